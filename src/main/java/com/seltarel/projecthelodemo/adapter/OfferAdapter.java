/*
 * Lists offers, with one row per OfferListModel showing the app name, an "Install & Get N Coins"
 * line and an icon loaded by Picasso. onCreateViewHolder inflates layout_offer_list and the holder
 * caches its three views. onBindViewHolder fills them and sets a row click that hands the whole
 * model to OfferDetailActivitySW.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.OfferDetailActivitySW;
import com.seltarel.projecthelodemo.model.OfferListModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.ViewHolderClass> {

    Context mContext;
    /**
     * Held by reference; position i in this list is row i on screen.
     */
    List<OfferListModel> models;

    public OfferAdapter(List<OfferListModel> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_offer_list, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final OfferListModel offerListModel = models.get(i);

        viewHolderClass.appName.setText(offerListModel.getAppName());
        // A coin value of 50 reads "Install & Get 50 Coins".
        viewHolderClass.appDownloadcoins.setText("Install & Get " + offerListModel.getAppDataCoin() + " Coins");

        // getImage() must not be null here, since isEmpty is called on it; for a non-empty URL the
        // launcher icon shows until the download finishes.
        if (!offerListModel.getImage().isEmpty()) {
            Picasso.get().load(offerListModel.getImage())
                    .placeholder(R.mipmap.ic_launcher).into(viewHolderClass.appIcon);
        } else {
            Picasso.get().load(offerListModel.getImage()).into(viewHolderClass.appIcon);
        }

        viewHolderClass.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OfferDetailActivitySW.class);
                // The model object itself goes on the intent, so the detail screen must read it
                // back under the same "offer" key.
                intent.putExtra("offer", offerListModel);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView appName, appDownloadcoins;
        ImageView appIcon;

        public ViewHolderClass(@NonNull View view) {
            super(view);

            appName = view.findViewById(R.id.app_title_sw);
            appDownloadcoins = view.findViewById(R.id.app_data_sw);
            appIcon = view.findViewById(R.id.app_icon_sw);
        }
    }

}
