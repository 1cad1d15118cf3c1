/*
 * Lists wallet transaction history in a RecyclerView, one row per entry with a title, a creation
 * date and a points value taken straight from the model. An entry whose type is "team" gets a
 * fixed referral label as its title. Every other type shows its own type string as the title.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.TransactionHistoryListModel;

import java.util.List;

public class TransactionHistoryAdapterSW extends RecyclerView.Adapter<TransactionHistoryAdapterSW.ViewHolderClass> {

    Context mContext;
    List<TransactionHistoryListModel.History> models;
    private final int ITEM_TYPE_DATA = 0;
    private final int ITEM_TYPE_AD = 1;
    public TransactionHistoryAdapterSW(List<TransactionHistoryListModel.History> models, Context mContext) {
        this.models=models;
        this.mContext=mContext;
    }
    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_transaction_history, parent, false);

        return new ViewHolderClass(view);

    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        TransactionHistoryListModel.History history=models.get(position);
        // equals is called on type, so a null type throws NullPointerException while the row is
        // bound; comparing is case-sensitive, so "Team" falls to the else branch.
        if (history.type.equals("team")){
            holder.txt_title.setText("Referal Amount");
        }else {
            holder.txt_title.setText(history.type);
        }
        // The date string is shown exactly as stored, with no parsing or formatting.
        holder.txt_date.setText(history.createdat);
        holder.txt_coin.setText(history.points);

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView txt_title;
        TextView txt_date;
        TextView txt_coin;
        LinearLayout btn_winner;


        public ViewHolderClass(View view) {
            super(view);
            txt_coin=view.findViewById(R.id.txt_coin);
            txt_title=view.findViewById(R.id.txt_title);
            txt_date=view.findViewById(R.id.txt_date);




        }
    }
}
