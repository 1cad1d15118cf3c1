/*
 * Hands out one scratch card per tap up to a limit, with the same server-count steps as the lifafa
 * screen. onCreate reads the limit and the coins per scratch from PrefUtil and asks the server for
 * the current count. The card is enabled only when that count is below the limit. A tap shows the
 * coin amount and sends the count plus one; on a reply it moves to CongratsActivitySW with the
 * coins, the type label and a timestamp.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScratchActivitySW extends AppCompatActivity {

    TextView scratchCard, scratchLimit;
    /**
     * Fixed label passed to CongratsActivitySW under the Scratch extra.
     */
    String type = "Scratch Coins";
    PrefUtil prefUtil;
    /**
     * scratchCount comes from getuserlimit; limit and coins are read once from PrefUtil and stay
     * the same for as long as the screen is open.
     */
    private int scratchCount, limit, coins;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scratch_sw);
        scratchCard = findViewById(R.id.scratch_card);
        scratchLimit = findViewById(R.id.scratch_limit);

        prefUtil = new PrefUtil(this);
        limit = prefUtil.getScratchLimit();
        coins = prefUtil.getCoinsPerScratch();

        // Disabled until getuserlimit confirms a count below the limit; a failed reply leaves the
        // card unusable.
        scratchCard.setEnabled(false);
        scratchCard.setOnClickListener(v -> {
            // Disabling before the request stops a second tap from sending another update. The
            // text change shows the reward at once, before the server answers.
            scratchCard.setEnabled(false);
            scratchCard.setText(String.valueOf(coins));
            setuserlimit();
        });
        getuserlimit();
    }

    private void getuserlimit() {
        MyClient.getInstance().getMyApi().getuserlimit(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    scratchCount = response.body().getSratchCount();
                    // Example: with limit 3 and count 1 the text shows Remaining: 2 and the card
                    // is enabled; with count 3 the over message shows.
                    if (scratchCount >= limit) {
                        scratchLimit.setText("Today Scratch Limit: is over");
                    } else {
                        scratchLimit.setText("Today Scratch Limit: " + limit + ", Remaining: " + (limit - scratchCount));
                        scratchCard.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                Toast.makeText(ScratchActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setuserlimit() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        HashMap<String, Object> map = new HashMap<>();
        // Sent as a string one above the loaded count, so with count 1 the server receives "2".
        map.put("sratch_count", String.valueOf(scratchCount + 1));
        map.put("mobile", App.Companion.getU().user.get(0).mobile);
        MyClient.getInstance().getMyApi().setuserlimit(map).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {
                progressDialog.dismiss();
                if (response.isSuccessful() && response.body() != null) {
                    String date_n = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date());
                    Intent i = new Intent(ScratchActivitySW.this, CongratsActivitySW.class);
                    i.putExtra("Uniqid", "scratch");
                    // The coin amount is the PrefUtil value read in onCreate, sent as text, not a
                    // value from the server reply.
                    i.putExtra("scratch_coin", String.valueOf(coins));
                    i.putExtra("Scratch", type);
                    i.putExtra("date_time", date_n);
                    startActivity(i);
                    // finish keeps this screen, with its now outdated count, from showing again on
                    // back.
                    finish();
                }
            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(ScratchActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
