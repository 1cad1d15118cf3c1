/*
 * Lists the redeem packages of one payment method, each row showing a package's coins and a redeem
 * button. When the button is tapped it compares the user's stored points from PrefUtil with the
 * package's limit. Above the limit it opens RedeemPaymentActivitySW with the method as "rm" and
 * the package as "ra"; otherwise it shows a toast. The method is fixed for the adapter and shared
 * by every row.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.RedeemPaymentActivitySW;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.util.ArrayList;
import java.util.List;

public class RedeemOptionDetailAdapterSW extends RecyclerView.Adapter<RedeemOptionDetailAdapterSW.MyHolder> {

    List<PaymentMethod.Package> mvalues = new ArrayList<>();
    /**
     * The payment method these packages belong to; it goes out on every payment intent next to the
     * chosen package.
     */
    PaymentMethod.Method model;
    Context mCtx;

    public RedeemOptionDetailAdapterSW(List<PaymentMethod.Package> mvalues, PaymentMethod.Method model, Context mCtx) {
        this.mvalues = mvalues;
        this.mCtx = mCtx;
        this.model = model;
    }

    @NonNull
    @Override
    public RedeemOptionDetailAdapterSW.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyHolder myHolder = new MyHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.layout_redeem_option_detail_items, viewGroup,
                        false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RedeemOptionDetailAdapterSW.MyHolder myHolder, int i) {

        final PaymentMethod.Package m = mvalues.get(i);

        myHolder.amount.setText(m.coins);

        myHolder.redeemNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Points are read when the button is tapped, not at bind time, so a balance
                // changed since the list was drawn is still used.
                long user_coins = new PrefUtil(mCtx).getPoints();
                int u_limit = m.limit;

                // The comparison is strict: with a limit of 100, a user with 101 points goes on
                // and a user with exactly 100 sees the toast.
                if (user_coins > u_limit) {
                    Intent intent = new Intent(mCtx, RedeemPaymentActivitySW.class);
                    intent.putExtra("rm",model);
                    intent.putExtra("ra",m);
                    mCtx.startActivity(intent);

                } else {
                    Toast.makeText(mCtx, "Don't have enough coins, please select other option.", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mvalues.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        TextView amount, condition, redeemNow;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            amount = itemView.findViewById(R.id.txt_amount);
            condition = itemView.findViewById(R.id.txt_redeem_condition);
            redeemNow = itemView.findViewById(R.id.btn_redeem_now);
        }
    }
}
