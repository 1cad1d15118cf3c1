/*
 * Shows the user's redeem history. Each RedeemHistoryListModel.History becomes a row from
 * layout_redeem_history showing its paytm_number, amount, status and date. Binding only copies
 * fields into TextViews; the rows have no click handling.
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
import com.seltarel.projecthelodemo.model.RedeemHistoryListModel;

import java.util.ArrayList;
import java.util.List;

public class RedeemHistoryAdapterSW extends RecyclerView.Adapter<RedeemHistoryAdapterSW.MyHolder> {

    /**
     * The empty list is replaced in the constructor, so the adapter works on the caller's list.
     */
    List<RedeemHistoryListModel.History> mvalues = new ArrayList<>();
    Context mCtx;

    public RedeemHistoryAdapterSW(List<RedeemHistoryListModel.History> mvalues, Context mCtx) {
        this.mvalues = mvalues;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public RedeemHistoryAdapterSW.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyHolder myHolder = new MyHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.layout_redeem_history, viewGroup,
                        false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RedeemHistoryAdapterSW.MyHolder myHolder, int i) {

        RedeemHistoryListModel.History h = mvalues.get(i);

        // The r_title view shows the paytm_number field rather than a fixed label.
        myHolder.title.setText(h.paytm_number);
        myHolder.amount.setText(h.amount);
        myHolder.status.setText(h.status);
        // Each bind sets all four views, so a recycled row never keeps text from the item it
        // showed before.
        myHolder.date.setText(h.date);

    }

    @Override
    public int getItemCount() {
        return mvalues.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView title,title_name, date, amount, status;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.r_title);
            title_name = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.r_date);
            amount = itemView.findViewById(R.id.r_amount);
            status = itemView.findViewById(R.id.r_status);
        }
    }
}
