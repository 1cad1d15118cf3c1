/*
 * Shows the signed-in user's team summary. onCreate binds the views, attaches a banner ad and an
 * interstitial ad, then requests the team data for the mobile number of the first user stored in
 * App. The Retrofit callback fills the level list and the count and earning labels. When the shown
 * earning is not empty or "0", it also reveals the add-to-wallet button, whose click saves the
 * earning through PrefUtil and opens CongratsActivitySW. The interstitial appears as soon as it
 * finishes loading, and onDestroy releases it.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.TeamLevelSWAdapter;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Teams;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    TeamLevelSWAdapter teamLevelAdapter;
    ImageView btn_back;
    /**
     * Starts as an empty list so the null check in the success branch passes on the first load; it
     * is then replaced by the levels from the response rather than filled.
     */
    List<Teams.Levels> mList = new ArrayList<>();
    TextView total_team, current_earning, totalactive_count_tv;
    ProgressDialog progressBar;
    TextView addToWallet;
    private InterstitialAd interstitialAd;
    LinearLayout adContainer;
    /**
     * Holds the earning exactly as written into current_earning, so the wallet check compares the
     * displayed text, not the raw number.
     */
    String Totalearning;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);

        List<String> objectList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            objectList.add("Let's save the world " + i);
        }

        // initView must run first: showBannerAd adds to adContainer and the loadData callback
        // writes to the labels and the recycler, all of which are bound there.
        initView();
        showBannerAd();
        showInterstitialAd();
        loadData();

    }



    private void initView() {
        // The recycler gets its layout manager here but no adapter until a successful response
        // arrives, so it stays blank on failure.
        recyclerView = findViewById(R.id.team_level_recycle_sw);
        btn_back = findViewById(R.id.back_btn);
        adContainer = findViewById(R.id.adView);
        btn_back.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        addToWallet = findViewById(R.id.btn_add_to_wallet_sw);
        current_earning = findViewById(R.id.current_balance_sw);
        total_team = findViewById(R.id.total_team_sw);
        // This label receives the active-member count in loadData.
        totalactive_count_tv = findViewById(R.id.exp_earning_sw);

    }


    /**
     * The progress dialog cannot be cancelled, so the screen stays blocked until the answer or the
     * failure dismisses it. When no user is stored in App, no request is sent and it is dismissed
     * at once.
     */
    private void loadData() {

        progressBar = new ProgressDialog(this);
        progressBar.setTitle("Loading Team Details");
        progressBar.setMessage("Make sure you have good Internet ...");
        progressBar.setCancelable(false);
        progressBar.show();
        // team list loading
        if (App.Companion.getU() != null) {
            // Reads the first entry of the stored user's user list, so that list must be non-empty
            // or get(0) throws before any request is made.
            Call<Teams> call = MyClient.getInstance().getMyApi().getTeams(App.Companion.getU().user.get(0).mobile);
            // The request runs asynchronously; Retrofit on Android delivers these callbacks on the
            // main thread, which is what lets them touch views directly.
            call.enqueue(new Callback<Teams>() {
                @Override
                public void onResponse(Call<Teams> call, final Response<Teams> response) {
                    // Dismissing before any checks ensures the dialog goes away even when the body
                    // is null or success is not 1; in those cases the views keep their layout
                    // defaults.
                    progressBar.dismiss();
                    if (response.body() != null) {
                        final Teams teams = response.body();
                        Log.e("TeamActivity DATA", new Gson().toJson(teams));
                        if (teams.success == 1) {

                            if (mList != null) {
                                mList = teams.levels;
                                teamLevelAdapter = new TeamLevelSWAdapter(mList, TeamActivity.this);
                                recyclerView.setAdapter(teamLevelAdapter);

                            }

                            totalactive_count_tv.setText(String.valueOf(teams.total_active));
                            current_earning.setText(String.valueOf(teams.total_earning));
                            // Shows active over total members, for example total_active 3 and
                            // total_user 10 gives "3/10".
                            total_team.setText(teams.total_active+"/"+teams.total_user);

                            Totalearning = current_earning.getText().toString();
                            // Only the exact string "0" counts as zero here; any other rendering
                            // of the earning shows the button.
                            if (!Totalearning.equals("") && !Totalearning.equals("0")) {
                                addToWallet.setVisibility(View.VISIBLE);
                                addToWallet.setEnabled(true);
                                addToWallet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The format has two spaces between date and time. The
                                        // time recorded is the click time, not the load time.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                                        Date date = new Date();

                                        Intent intent = new Intent();
                                        intent.setClass(TeamActivity.this, CongratsActivitySW.class);
                                        intent.putExtra("Uniqid", "team");
                                        // teams is captured from this response, so the coins
                                        // passed and saved are the values from the last successful
                                        // load.
                                        intent.putExtra("coins", String.valueOf(teams.total_earning));
                                        intent.putExtra("date_time", sdf.format(date));

                                        // The points are stored before the next screen starts, so
                                        // they are in preferences by the time CongratsActivitySW
                                        // runs.
                                        new PrefUtil(TeamActivity.this).setTeamPoints(teams.total_earning);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                // GONE also frees the button's space in the layout, and disabling
                                // it blocks clicks even if it is shown again later.
                                addToWallet.setVisibility(View.GONE);
                                addToWallet.setEnabled(false);
                            }

                        }
                    }
                }

                @Override
                public void onFailure(Call<Teams> call, Throwable t) {
                    // Skips logging when the throwable has no message, since Log.e rejects a null
                    // message.
                    if (t.getMessage() != null)
                        Log.e("TeamActivity ERROR", t.getMessage());
                    progressBar.dismiss();
                    Toast.makeText(TeamActivity.this, "Slow Internet connection", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressBar.dismiss();
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_btn)
            finish();
    }

    /**
     * Initializes the Audience Network SDK and then loads one interstitial using the id from
     * resources. The listener shows the ad as soon as it loads, so it can appear over the progress
     * dialog.
     */
    public void showInterstitialAd() {

        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));

        final String TAG = TeamActivity.class.getSimpleName();
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Uses the field rather than the ad parameter. The field already holds this ad,
                // because it is assigned before loadAd is called.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous. The outcome reaches the listener as onAdLoaded, which shows the
        // ad, or as onError, which only logs.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void showBannerAd() {

        // Creates a 50dp-high banner from the resource id and loads it straight into the container
        // bound in initView.
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();

    }

    @Override
    protected void onDestroy() {
        // Guards the case where the activity is destroyed before showInterstitialAd assigned the
        // field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
