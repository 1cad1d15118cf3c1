/*
 * Keeps two parallel lists in step, the mapped video objects and their titles, and shows the
 * titles through an ArrayAdapter bound to the titles list. The database listener refills both
 * lists and then notifies the adapter. A click uses the row position to pick the matching video
 * and passes its fields on as extras.
 */
package com.seltarel.projecthelodemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.VideoObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the titles of the Firebase "videos"; a tap plays the video in VideoDetailActivity.
 */
public class EntertainmentActivity extends AppCompatActivity {

    ListView listView;
    /**
     * videos and titles share indexes: entry i of titles is the title of entry i of videos, and
     * the click handler relies on this.
     */
    List<VideoObj> videos = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entertainment);
        listView = findViewById(R.id.video_list);
        // The adapter wraps the titles list itself, so it shows changes to that list once
        // notifyDataSetChanged is called.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoObj video = videos.get(position);
                Intent intent = new Intent(EntertainmentActivity.this, VideoDetailActivity.class);
                intent.putExtra("VIDEO_URI", video.getVideoURL());
                intent.putExtra("SONG_TITLE", video.getVideoTitle());
                intent.putExtra("CATEGORY", video.getVideoCateg());
                intent.putExtra("VIEWS", video.getVideoViews());
                intent.putExtra("LIKES", video.getVideoLikes());
                startActivity(intent);
            }
        });

        // addValueEventListener fires once with the current data and again on every change under
        // videos, for as long as the listener stays registered.
        FirebaseDatabase.getInstance().getReference().child("videos").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Both lists are cleared first, so each delivery replaces the whole list instead
                // of adding to what is already there.
                videos.clear();
                titles.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    VideoObj video = child.getValue(VideoObj.class);
                    videos.add(video);
                    titles.add(video.getVideoTitle());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
    }
}
