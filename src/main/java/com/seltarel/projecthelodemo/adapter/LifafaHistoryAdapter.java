/*
 * Shows a list of lifafa entries, one row per LifafaModel.Lifafa, with its date, a fixed "Lifafa"
 * label and its coin count. RecyclerView calls onCreateViewHolder to inflate a row and cache its
 * three TextViews, then onBindViewHolder to fill them from the list item at that position. Tapping
 * any row opens LuckyLifafaWinnerActivity.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.LuckyLifafaWinnerActivity;
import com.seltarel.projecthelodemo.model.LifafaModel;

import java.util.List;

public class LifafaHistoryAdapter extends RecyclerView.Adapter<LifafaHistoryAdapter.ViewHolderClass> {

    Context mContext;
    /**
     * Kept by reference as passed in, and getItemCount reads its size on each call, so a change to
     * the list shows only after the adapter is notified.
     */
    List<LifafaModel.Lifafa> models;

    public LifafaHistoryAdapter(List<LifafaModel.Lifafa> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_lifafa_history, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final LifafaModel.Lifafa lifafa = models.get(i);

        viewHolderClass.date.setText(lifafa.date);
        viewHolderClass.title.setText("Lifafa");
        // String.valueOf turns coins into text so the CharSequence overload of setText is used; a
        // bare int would be taken as a string resource id instead.
        viewHolderClass.coins.setText(String.valueOf(lifafa.coins));
        viewHolderClass.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras go on the intent, so the screen that opens is the same whichever row
                // was tapped.
                Intent intent = new Intent(mContext, LuckyLifafaWinnerActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView title, date, coins;

        public ViewHolderClass(@NonNull View view) {
            super(view);

            title = view.findViewById(R.id.l_title);
            date = view.findViewById(R.id.l_date);
            coins = view.findViewById(R.id.l_amount);
        }
    }

}
