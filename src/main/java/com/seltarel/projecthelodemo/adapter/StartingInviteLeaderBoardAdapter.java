/*
 * Fills a leaderboard list. Each SettingModel becomes one row from layout_invite_board showing its
 * rank number, name, earning and price in four TextViews. The holder looks the views up once,
 * binding only copies getter results into them, and the rows have no click handling.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.SettingModel;

import java.util.List;

public class StartingInviteLeaderBoardAdapter extends RecyclerView.Adapter<StartingInviteLeaderBoardAdapter.ViewHolderClass> {

    Context mContext;
    /**
     * Held by reference; list order is row order, so the rows show ranks in whatever order the
     * caller supplies.
     */
    List<SettingModel> models;

    public StartingInviteLeaderBoardAdapter(List<SettingModel> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_invite_board, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final SettingModel settingModel = models.get(i);

        viewHolderClass.rankText.setText(settingModel.getRankNumber());
        viewHolderClass.txt_name.setText(settingModel.getName());
        viewHolderClass.txt_amount.setText(settingModel.getEarning());
        // All four views are set on every bind, so a recycled row shows only this item's values.
        viewHolderClass.txt_price.setText(settingModel.getPrice());

    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView rankText, txt_name, txt_amount, txt_price;

        public ViewHolderClass(@NonNull View view) {
            super(view);

            rankText = view.findViewById(R.id.txt_rank);
            txt_name = view.findViewById(R.id.txt_name);
            txt_amount = view.findViewById(R.id.txt_amount);
            txt_price = view.findViewById(R.id.txt_price);
        }
    }

}
