/*
 * Lists shareable items, one row per Shares.Share with its share_title, an "Install & Get N Coins"
 * line built from points, and a logo. onBindViewHolder loads the logo with Picasso, falling back
 * to the launcher icon, and makes the whole row open ShareDetailActivitySW with the share under
 * the "share" key.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.ShareDetailActivitySW;
import com.seltarel.projecthelodemo.model.Shares;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolderClass> {

    Context mContext;
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it live.
     */
    List<Shares.Share> models;

    public ShareAdapter(List<Shares.Share> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_share_list, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final Shares.Share shareListModel = models.get(i);

        viewHolderClass.appName.setText(shareListModel.share_title);
        // With points of 20 the line reads "Install & Get 20 Coins".
        viewHolderClass.coins.setText("Install & Get " + shareListModel.points + " Coins");
        // logo must not be null, as isEmpty is called on it; a real URL shows the launcher icon
        // while it downloads.
        if (!shareListModel.logo.isEmpty()) {
            Picasso.get().load(shareListModel.logo)
                    .placeholder(R.mipmap.ic_launcher).into(viewHolderClass.imageView);
        } else {
            // Picasso refuses an empty path, so a share without a logo shows the placeholder.
            Picasso.get().load(R.mipmap.ic_launcher).into(viewHolderClass.imageView);
        }

        viewHolderClass.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ShareDetailActivitySW.class);
                // The whole share object travels on the intent, and ShareDetailActivitySW must
                // read it back with the same "share" key.
                intent.putExtra("share", shareListModel);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView appName, coins;
        ImageView imageView;
        RelativeLayout btn_share_detail;

        public ViewHolderClass(@NonNull View view) {
            super(view);
            appName = view.findViewById(R.id.app_title_sw_share);
            coins = view.findViewById(R.id.app_data_sw_share);
            imageView = view.findViewById(R.id.app_icon_sw_share);
            btn_share_detail = view.findViewById(R.id.btn_share_detail_sw);
        }
    }

}
