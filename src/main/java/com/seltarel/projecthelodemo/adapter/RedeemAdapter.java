/*
 * Lists payment methods, one row per PaymentMethod.Method with its title and a logo loaded by
 * Picasso. Tapping a row opens RedeemOptionDetailSwActivity with the method under "method" and its
 * paymentPackage under "package".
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
import com.seltarel.projecthelodemo.activity.RedeemOptionDetailSwActivity;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RedeemAdapter extends RecyclerView.Adapter<RedeemAdapter.MyHolder> {

    /**
     * The empty list is replaced by the constructor's argument, so the adapter reads the caller's
     * list directly.
     */
    List<PaymentMethod.Method> mvalues = new ArrayList<>();
    Context mCtx;

    public RedeemAdapter(List<PaymentMethod.Method> mvalues, Context mCtx) {
        this.mvalues = mvalues;
        this.mCtx = mCtx;
    }

    @NonNull
    @Override
    public RedeemAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        MyHolder myHolder = new MyHolder(LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.layout_redeem_options, viewGroup,
                        false));
        return myHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RedeemAdapter.MyHolder myHolder, int i) {

        final PaymentMethod.Method m = mvalues.get(i);

        myHolder.title.setText(m.title);
        // NO_CACHE skips reading Picasso's disk cache and NO_STORE skips writing to it, so each
        // bind that misses the memory cache fetches the logo over the network.
        Picasso.get().load(m.logo)
                .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                .into(myHolder.image);

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mCtx, RedeemOptionDetailSwActivity.class);
                // The cast picks the Serializable overload of putExtra, so the receiving screen
                // has to read "package" back as a Serializable.
                intent.putExtra("package",(Serializable) m.paymentPackage);
                intent.putExtra("method",m);
                mCtx.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mvalues.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.txt_redeem_option_sw);
            image = itemView.findViewById(R.id.img_redeem_option_sw);
        }
    }
}
