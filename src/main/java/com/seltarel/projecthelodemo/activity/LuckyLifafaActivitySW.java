/*
 * Lets the user open lifafa up to a limit, comparing a count from the server with a limit kept in
 * PrefUtil. onCreate loads the history list and the current count. The open button stays hidden
 * until the count shows that openings remain. Opening sends the count plus one back to the server;
 * once it answers, the screen moves to CongratsActivitySW with a timestamp and closes.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.LifafaHistoryAdapter;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.LifafaModel;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LuckyLifafaActivitySW extends AppCompatActivity {

    RecyclerView recyclerView;
    TextView btn_open, btn_winners, lifafaLimit;
    PrefUtil prefUtil;
    /**
     * lifafaCount holds the server's count from getuserlimit, and limit is read once from PrefUtil
     * in onCreate. setuserlimit builds on lifafaCount, so the count has to be loaded first.
     */
    private int lifafaCount, limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_lifafa_sw);
        recyclerView = findViewById(R.id.lifafa_recycle);
        btn_open = findViewById(R.id.btn_open_lifafa);
        btn_winners = findViewById(R.id.btn_lifafa_winners);
        lifafaLimit = findViewById(R.id.lifafa_limit);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        prefUtil = new PrefUtil(this);
        limit = prefUtil.getLifafaLimit();

        // Hidden by default so nothing can be opened before getuserlimit returns a count below the
        // limit; a failed or unsuccessful reply leaves it hidden.
        btn_open.setVisibility(View.GONE);
        btn_open.setOnClickListener(v -> {
            // Disabled on the first tap so further taps cannot send another update while the
            // request runs.
            btn_open.setEnabled(false);
            setuserlimit();
        });
        btn_winners.setOnClickListener(v -> startActivity(new Intent(this, LuckyLifafaWinnerActivity.class)));

        getHistory();
        getuserlimit();
    }

    private void getHistory() {
        // Keyed by the mobile of the first user in App.Companion.getU(), so login must already
        // have stored a response with at least one user.
        MyClient.getInstance().getMyApi().getLifafa(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<LifafaModel>() {
            @Override
            public void onResponse(Call<LifafaModel> call, Response<LifafaModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    recyclerView.setAdapter(new LifafaHistoryAdapter(response.body().lifafa, LuckyLifafaActivitySW.this));
                }
            }

            @Override
            public void onFailure(Call<LifafaModel> call, Throwable t) {
                Toast.makeText(LuckyLifafaActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getuserlimit() {
        MyClient.getInstance().getMyApi().getuserlimit(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    lifafaCount = response.body().getLifafaCount();
                    // Example: with limit 5 and count 3 the text shows Remaining: 2 and the button
                    // appears; with count 5 or more the over message shows and the button stays
                    // hidden.
                    if (lifafaCount >= limit) {
                        lifafaLimit.setText("Today Lifafa Limit: is over");
                    } else {
                        lifafaLimit.setText("Today Lifafa Limit: " + limit + ", Remaining: " + (limit - lifafaCount));
                        btn_open.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                Toast.makeText(LuckyLifafaActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setuserlimit() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        HashMap<String, Object> map = new HashMap<>();
        // The new count is sent as a string one above the last loaded value, so a count of 3 is
        // sent as "4".
        map.put("lifafa_count", String.valueOf(lifafaCount + 1));
        map.put("mobile", App.Companion.getU().user.get(0).mobile);
        MyClient.getInstance().getMyApi().setuserlimit(map).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    // The pattern puts two spaces between date and time and uses the device's
                    // default time zone.
                    String date_n = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date());
                    Intent i = new Intent(LuckyLifafaActivitySW.this, CongratsActivitySW.class);
                    i.putExtra("Uniqid", "lifafa");
                    i.putExtra("date_time", date_n);
                    // finish keeps this screen, whose count is now one behind, from showing again
                    // on back.
                    startActivity(i);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(LuckyLifafaActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
