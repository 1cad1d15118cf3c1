/*
 * Lists tasks, each row showing a Tasks item's info, its logo, and a button labelled with its
 * title. The completed flag decides whether the row shows the done mark or the button. Button taps
 * are not handled here: they go to an OnItemClickListener that the owning screen registers through
 * setOnItemClickListener, which receives the task and its position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.Tasks;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolderClass> {

    Context mContext;
    List<Tasks> models;
    /**
     * Null until setOnItemClickListener is called; one listener serves every row.
     */
    private TaskAdapter.OnItemClickListener listener;

    public TaskAdapter(List<Tasks> models, Context mContext) {
        this.models = models;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_task_list, viewGroup, false);
        return new ViewHolderClass(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderClass viewHolderClass, int i) {
        final Tasks tasks = models.get(i);

        viewHolderClass.task_title.setText(tasks.getInfo());
        // The button text is the task's title, while the row's text view shows its info.
        viewHolderClass.task_btn_done.setText(tasks.getTitle());
        // getLogo() must not be null here; an empty logo shows the launcher icon, and a URL shows
        // it while loading.
        if (!tasks.getLogo().isEmpty()) {
            Picasso.get().load(tasks.getLogo())
                    .placeholder(R.mipmap.ic_launcher).into(viewHolderClass.icon_task_app);
        } else {
            Picasso.get().load(R.mipmap.ic_launcher).into(viewHolderClass.icon_task_app);
        }

        // getCompleted() must not be null. For a value other than "no" or "yes" neither branch
        // runs, so both views keep whatever visibility the recycled holder had.
        if(tasks.getCompleted().equals("no")){
            viewHolderClass.task_completed.setVisibility(View.GONE);
            viewHolderClass.task_btn_done.setVisibility(View.VISIBLE);
        }else if (tasks.getCompleted().equals("yes")){
            viewHolderClass.task_completed.setVisibility(View.VISIBLE);
            viewHolderClass.task_btn_done.setVisibility(View.GONE);
        }

        viewHolderClass.task_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it can be set after the rows are bound;
                // if none is set, the tap does nothing.
                if (listener != null) {
                    // i is the position this row had when it was bound.
                    listener.onItemClick(tasks,i);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public void setOnItemClickListener(TaskAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the screen that owns the list, to act when a task's button is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(Tasks tasks, int pos);
    }


    public class ViewHolderClass extends RecyclerView.ViewHolder {

        ImageView icon_task_app, task_completed;
        TextView task_title;
        RelativeLayout task_btn_sw;
        Button task_btn_done;

        public ViewHolderClass(@NonNull View view) {
            super(view);

            icon_task_app = view.findViewById(R.id.icon_task_app);
            task_title = view.findViewById(R.id.task_title);
            task_completed = view.findViewById(R.id.sign_correct);
            task_btn_done = view.findViewById(R.id.task_btn_done);

        }
    }

}
