/*
 * Shows one share offer passed in through the launching intent, checks the user's daily share
 * count against a locally stored limit, and on tap records a higher count with the server before
 * opening the system share chooser. onCreate binds the views and reads the offer, loads a banner
 * and an interstitial ad, reads the limit from PrefUtil, then fetches the current count.
 * shareCount is shared state: getuserlimit sets it from the server, and setuserlimit sends
 * shareCount + 1 and then takes the server's returned value. When the chooser returns, a
 * congratulations screen opens with the bonus title, a timestamp and the shown coin value.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Shares;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;
import com.squareup.picasso.Picasso;

import org.jetbrains.annotations.NotNull;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDetailActivitySW extends AppCompatActivity implements View.OnClickListener {
    private ImageView iconss;
    private TextView coins;
    private TextView app_title;
    private ImageView back_btn;
    private TextView btn_share_sw;
    String AppLink;
    LinearLayout adContainer;
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Stays 0 until getuserlimit's response arrives, so a tap before then sends "1" as the new
     * count.
     */
    private int shareCount;
    TextView DisplayLimit_tv;
    PrefUtil prefUtil;
    /**
     * Daily cap read from preferences in onCreate; getuserlimit compares the server count against
     * it.
     */
    private int limit;
    TextView limits;

    /**
     * Lets onActivityResult tell the share chooser's result apart from other results.
     */
    private static final int SHARE_REQUEST_CODE=10;

    Shares.Share share;
    /**
     * Sent as the "share" extra to the congratulations screen in place of the offer's own title.
     */
    String title = "Share Bonus";

    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference apisharelimit = databaseReference.child("Share Daily Limit");

    private TextView sharelimit;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_detail);
        initview();

        showBannerAd();
        showInterstitialAd();

        prefUtil = new PrefUtil(this);
        // Set before getuserlimit is started, so the limit is already in place when the
        // asynchronous response compares against it.
        limit = prefUtil.getShareLimit();

        btn_share_sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap does not check the limit itself; it relies on getuserlimit having hidden
                // and disabled the button once the cap is reached.
                setuserlimit();
            }
        });
        // Runs after the click listener is attached, so the button stays usable until the server
        // reply arrives.
        getuserlimit();
    }

    private void setuserlimit() {
        ProgressDialog progressDialog  = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        Map<String, Object> map = new HashMap<>();
        // The count is sent as text, one above the local value; with shareCount 2 the request
        // carries "3".
        map.put("share_count", String.valueOf(shareCount + 1));
        // The phone number comes from the first entry of the app-wide user list, and the same key
        // is used by getuserlimit.
        map.put("mobile", App.Companion.getU().user.get(0).mobile);

        MyClient.getInstance().getMyApi().setuserlimit(map).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserLimitResponse> call, @NotNull Response<UserLimitResponse> response) {
                progressDialog.dismiss();
                // The chooser opens only for a successful reply with a body; any other reply just
                // closes the dialog.
                if(response.isSuccessful() && response.body()!=null){
                    // Taking the server's count means the next tap increments from what the server
                    // holds, not from a local guess.
                    shareCount = response.body().getShareCount();
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent.putExtra(Intent.EXTRA_TEXT, AppLink);
                        // Started for a result so that onActivityResult can open the
                        // congratulations screen afterwards.
                        startActivityForResult(Intent.createChooser(intent, "Share with"),SHARE_REQUEST_CODE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserLimitResponse> call, @NotNull Throwable t) {
                // On a network failure the count stays unchanged and no share is offered, only the
                // error message.
                progressDialog.dismiss();

                Toast.makeText(ShareDetailActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getuserlimit(){
        MyClient.getInstance().getMyApi().getuserlimit(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(@NotNull Call<UserLimitResponse> call, @NotNull Response<UserLimitResponse> response) {
                if(response.isSuccessful() && response.body()!=null){
                    UserLimitResponse limitResponse = response.body();

                    shareCount = limitResponse.getShareCount();

                    // With limit 5, a count of 5 or more ends sharing for the day; a count of 3
                    // shows "Remaining: 2".
                    if (shareCount >= limit) {
                        DisplayLimit_tv.setText("Today Share Limit: is over");
                        // The button is both hidden and disabled, so it can neither be seen nor
                        // tapped.
                        btn_share_sw.setVisibility(View.INVISIBLE);
                        btn_share_sw.setEnabled(false);
                    } else {
                        DisplayLimit_tv.setText("Share  Limit: " + limit + ", Remaining: " + (limit - shareCount));
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<UserLimitResponse> call, @NotNull Throwable t) {
                Toast.makeText(ShareDetailActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initview() {
        limits = findViewById(R.id.limits);
        DisplayLimit_tv = findViewById(R.id.displaylimit_tv);
        adContainer = findViewById(R.id.adView);
        iconss = findViewById(R.id.iconss);
        coins = findViewById(R.id.app_coin);
        back_btn = findViewById(R.id.back_btn);
        app_title = findViewById(R.id.app_title);
        btn_share_sw = findViewById(R.id.btn_share_sw);
        back_btn.setOnClickListener(this);

        // The offer arrives as a Serializable extra; its logo, title, url and points fill the
        // views, and the url becomes the shared text.
        share = (Shares.Share) getIntent().getSerializableExtra("share");
        // An empty logo skips Picasso, so the image keeps whatever the layout sets.
        if(!share.logo.isEmpty()) Picasso.get().load(share.logo).placeholder(R.drawable.team_whats).into(iconss);
        app_title.setText(share.share_title);
        AppLink=share.url;
        // This text is later forwarded as the coin value, so the screen and the reward stay the
        // same.
        coins.setText(String.valueOf(share.points));
    }

    public void showInterstitialAd() {
        // The Audience Network SDK is initialized before the interstitial is created.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

            private String TAG = StartingInviteActivity.class.getSimpleName();

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, with no user action, often right as the
                // screen opens.
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
         // The listener is attached through the load config, so the callbacks above fire for this
         // load.
         interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    private void showBannerAd() {
        // A 50dp banner is added to the container first and then loaded in place.
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            // Back starts the share list screen again and finishes this one, rather than only
            // popping the stack.
            startActivity(new Intent(this, ShareActivitySW.class));
            finish();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==SHARE_REQUEST_CODE){
            // The chooser usually reports a cancelled result even after a share went out.
            if(resultCode==RESULT_OK || resultCode==RESULT_CANCELED){
                // The pattern has two spaces between the date and the time, and that string is
                // passed on unchanged.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                Date date = new Date();
                Intent in = new Intent();
                in.setClass(this,CongratsActivitySW.class);
                in.putExtra("Uniqid","share");
                in.putExtra("share",title);
                in.putExtra("date_time", dateFormat.format(date));
                // The reward is read from the displayed coin text set in initview, not from the
                // offer object.
                in.putExtra("share_coin",coins.getText().toString());
                startActivity(in);
            }else {
                // Only chooser results other than OK or cancelled land here; the button shows
                // "Share" and takes no further taps.
                btn_share_sw.setText("Share");
                btn_share_sw.setClickable(false);
                btn_share_sw.setFocusable(false);
            }
        }else {
            // Results from any other request code relabel the button "Install" and make it
            // tappable again.
            btn_share_sw.setText("Install");
            btn_share_sw.setClickable(true);
            btn_share_sw.setFocusable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial is destroyed before super.onDestroy so the ad does not outlive the
        // activity.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
