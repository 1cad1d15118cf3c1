/*
 * Fetches the lifafa winners as a raw string and parses it by hand with org.json into a list that
 * LifafaWinnerAdapter shows. The request uses the mobile of the first user from
 * App.Companion.getU(). A successful non-null body goes to writeRecycler, and a network failure
 * only shows a toast.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.LifafaWinnerAdapter;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.LifafaWinnerModel;
import com.seltarel.projecthelodemo.network.MyClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LuckyLifafaWinnerActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_lifafa_winner);
        recyclerView = findViewById(R.id.winner_recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The callback is typed as String, so the body arrives unparsed and writeRecycler checks
        // its structure.
        MyClient.getInstance().getMyApi().getLifafawinners(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    writeRecycler(response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Toast.makeText(LuckyLifafaWinnerActivity.this, "Slow Internet Connection", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void writeRecycler(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            // optInt returns 0 when success is missing or not a number, so only an explicit 1
            // fills the list; anything else leaves the recycler without an adapter.
            if (obj.optInt("success") == 1) {
                List<LifafaWinnerModel> dataList = new ArrayList<>();
                JSONArray winners = obj.getJSONArray("winners");
                for (int i = 0; i < winners.length(); i++) {
                    // Only the name field of each winner is read. A winner without it throws
                    // JSONException, which ends the loop before the adapter is set.
                    LifafaWinnerModel winner = new LifafaWinnerModel();
                    winner.setName(winners.getJSONObject(i).getString("name"));
                    dataList.add(winner);
                }
                recyclerView.setAdapter(new LifafaWinnerAdapter(dataList, this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
