/*
 * Lists the members of one team level. The member list arrives as the serializable "team" extra.
 * When the extra is present, it is handed to TeamByLevelAdapterSw. When it is missing, the
 * recycler gets no adapter and stays blank. The back button only finishes the activity.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.TeamByLevelAdapterSw;
import com.seltarel.projecthelodemo.model.Teams;

import java.util.ArrayList;
import java.util.List;

public class TeamByLevelActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    TeamByLevelAdapterSw teamByLevelAdapterSw;
    ImageView back_btn;
    TextView empty;
    List<Teams.Team> teamList = new ArrayList<>();
    List<Teams.Levels> model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_by_level);

        back_btn = findViewById(R.id.back_btn);
        empty = findViewById(R.id.empty);
        back_btn.setOnClickListener(this);
        recyclerView = findViewById(R.id.rec_team_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        model = new ArrayList<>();

        // The cast is unchecked for the element type. A missing extra yields null, and a non-List
        // value throws ClassCastException.
        teamList = (List<Teams.Team>) getIntent().getSerializableExtra("team");
        if (teamList != null) {
            teamByLevelAdapterSw = new TeamByLevelAdapterSw(teamList, this);
            recyclerView.setAdapter(teamByLevelAdapterSw);
        }

        loadData();
    }


    private void loadData() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn)
            finish();
    }
}
