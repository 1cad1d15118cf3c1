/*
 * Shows one row per team level in a RecyclerView with the level number, its total user count and
 * its active count. Tapping a row opens TeamByLevelActivity with that level's member list placed
 * in the intent under the key "team". Only the rows at positions 0 and 1 respond to taps. Errors
 * while filling a row's text are shown as a short toast and do not stop the bind.
 */
package com.seltarel.projecthelodemo.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.TeamByLevelActivity;
import com.seltarel.projecthelodemo.model.Teams;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class TeamLevelSWAdapter extends RecyclerView.Adapter<TeamLevelSWAdapter.ViewHolderClass> {

    Context mContext;
    List<Teams.Levels> models;

    public TeamLevelSWAdapter(List<Teams.Levels> models, Context mContext) {
        this.models=models;
        this.mContext=mContext;
    }
    @Override
    public ViewHolderClass onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.layout_team, parent, false);

        return new ViewHolderClass(view);

    }

    @Override
    public void onBindViewHolder(ViewHolderClass holder, int position) {

        Teams.Levels teamLevel=models.get(position);
        Calendar c = Calendar.getInstance();
        try {
            // Concatenating with an empty string turns the count into text; passing a raw int to
            // setText would make it look up a string resource with that id instead. String.valueOf
            // two lines below does the same job for the active count.
            holder.team_total_sw.setText(""+teamLevel.total_user);
            // For example, level 2 is shown as "Level 2".
            holder.team_level_sw.setText("Level "+teamLevel.level);
            holder.team_ruppes_sw.setText(String.valueOf(teamLevel.total_active));
        }catch (Exception e){
            // If any of the three setText calls throws, the toast shows the exception message, and
            // fields set before the failure keep their new text.
            Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        // Only the first two levels open the team list
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is captured at bind time, so the first two rows of the list open the
                // member screen and taps on any later row do nothing.
                if (position == 0 || position == 1){
                    Intent intent = new Intent(mContext, TeamByLevelActivity.class);
                    // The cast throws ClassCastException when the row is tapped if the list
                    // object's runtime type is not Serializable.
                    intent.putExtra("team", (Serializable) teamLevel.team);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolderClass extends RecyclerView.ViewHolder{
        TextView team_total_sw;
        TextView team_ruppes_sw;
        TextView team_level_sw;
        LinearLayout btn_winner;


        public ViewHolderClass(View view) {
            super(view);
            team_total_sw=view.findViewById(R.id.team_total);
            team_level_sw=view.findViewById(R.id.team_level);
            team_ruppes_sw=view.findViewById(R.id.team_ruppes);




        }
    }
}
