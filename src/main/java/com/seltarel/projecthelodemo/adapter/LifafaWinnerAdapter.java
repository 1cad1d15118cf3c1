/*
 * Lists lifafa winners by name. Each LifafaWinnerModel in the list becomes one row inflated from
 * layout_lifafa_winners, and onBindViewHolder writes only its name into the row's TextView. The
 * rows have no click handling.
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
import com.seltarel.projecthelodemo.model.LifafaWinnerModel;

import java.util.List;

public class LifafaWinnerAdapter extends RecyclerView.Adapter<LifafaWinnerAdapter.ViewHolderClass> {

    Context mContext;
    List<LifafaWinnerModel> models;

    public LifafaWinnerAdapter(List<LifafaWinnerModel> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_lifafa_winners, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final LifafaWinnerModel lifafaWinnerModel = models.get(i);

        // The holder looked this view up once when it was created, so each reuse of the row costs
        // only this one setText.
        viewHolderClass.name.setText(lifafaWinnerModel.getName());
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        TextView name, email;

        public ViewHolderClass(@NonNull View view) {
            super(view);

            name = view.findViewById(R.id.txt_lifafa_name);
        }
    }

}
