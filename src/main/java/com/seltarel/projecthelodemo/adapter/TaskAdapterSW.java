/*
 * Shows task entries in a RecyclerView, one inflated row per model with its app name and an icon
 * that Picasso loads from the model's image link. Taps on the whole row and on its done button go
 * through one shared click handler to a single listener set from outside. That listener receives
 * the task and the position the row was bound at. If no listener has been set, taps are ignored.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.TaskListSWModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TaskAdapterSW extends RecyclerView.Adapter<TaskAdapterSW.ViewHolderClass> {

    Context mContext;
    List<TaskListSWModel> models;
    /**
     * Null until setOnItemClickListener is called; it is read at click time, so a listener set
     * after rows are bound still receives their taps.
     */
    private OnItemClickListener listener;
    public TaskAdapterSW(List<TaskListSWModel> models, Context mContext) {
        this.models=models;
        this.mContext=mContext;
    }
    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_task_list, parent, false);

        return new ViewHolderClass(view);

    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        TaskListSWModel task =models.get(position);
        holder.task_title.setText(task.getApp_name());
        Picasso.get().load(task.getImagelink()).into(holder.icon_task_app);
        // One handler object serves both the row and its done button, so both report the same task
        // and position.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // position is the value captured when this row was bound, not looked up again
                    // at the moment of the tap.
                    listener.onItemClick(task, position);
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.task_btn_done.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView task_title;
        Button task_btn_done;
        ImageView icon_task_app;
        RelativeLayout task_btn_sw;

        public ViewHolderClass(View view) {
            super(view);
            icon_task_app=view.findViewById(R.id.icon_task_app);
            task_title=view.findViewById(R.id.task_title);
            task_btn_done=view.findViewById(R.id.task_btn_done);




        }
    }

    /**
     * Replaces any earlier listener; passing null makes later taps do nothing.
     */
    public void setOnItemClickListener(TaskAdapterSW.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(TaskListSWModel task, int position);
    }
}
