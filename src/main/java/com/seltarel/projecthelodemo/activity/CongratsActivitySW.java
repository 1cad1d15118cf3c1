/*
 * Shows the coins a user won from one reward source and, when the add-to-wallet button is tapped,
 * credits them to the account through the network API. onCreate reads a source tag ("Uniqid") from
 * the launching Intent and takes the amount from that source's extra or from PrefUtil, putting it
 * in both coin_value and coins_text. onClick sends coin_value with the user's mobile number and
 * the tag. On a successful response it updates the local record for that source, stores the
 * server's point total and returns to MainActivitySW with the task cleared. Cancel instead goes
 * back to the screen for the same source.
 */
package com.seltarel.projecthelodemo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.AddPoints;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CongratsActivitySW extends AppCompatActivity implements View.OnClickListener {
    LinearLayout add_wallet;
    LinearLayout btn_cancel;
    /**
     * Amount as text. It is set in onCreate, sent by the add button and set to null after a
     * successful credit.
     */
    String coin_value;
    TextView coins_text;
    /**
     * Read from the Intent for scratch, spin and share, but only ever cleared afterwards.
     */
    String title_type;
    /**
     * Used only by onClick's navigation. onCreate's local variable of the same name hides it.
     */
    Intent intent;
    private com.facebook.ads.InterstitialAd interstitialAd;
    LinearLayout adContainer;
    /**
     * Read from the Intent for every source and cleared after success. It is never sent to the
     * server.
     */
    String date_time;
    /**
     * Source tag. It picks the branch in onCreate, the API overload, the local update after
     * success and the cancel target.
     */
    String unique_data;
    /**
     * Set only for "offer". It names the stored record that is deleted once the server accepts the
     * credit.
     */
    String appid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrats);
        // Must run first, because showBannerAd adds to adContainer and the branches below write to
        // coins_text, both of which are bound here.
        initViews();
        showBannerAd();


        Intent intent = getIntent();
        if (intent != null) {
            unique_data = getIntent().getExtras().getString("Uniqid");
            // Each tag reads its own extra keys. A tag other than the six handled here leaves
            // coin_value unset.
            if (unique_data.equals("scratch")) {
                coin_value = getIntent().getExtras().getString("scratch_coin");
                title_type = getIntent().getExtras().getString("Scratch");
                date_time = getIntent().getExtras().getString("date_time");
                coins_text.setText(coin_value);
            }

            if (unique_data.equals("spin")) {
                coin_value = getIntent().getExtras().getString("spin_coin");
                title_type = getIntent().getExtras().getString("spin");
                date_time = getIntent().getExtras().getString("date_time");
                coins_text.setText(coin_value);
                // A spin result of "point", "" or "0" is replaced by 8 for both display and
                // sending. For example, a "0" extra is shown and credited as "8".
                if (coin_value.equals("point") || coin_value.equals("") || coin_value.equals("0")) {
                    coin_value = "8";
                    coins_text.setText(coin_value);
                }
            }
            if (unique_data.equals("share")) {
                title_type = getIntent().getExtras().getString("share");
                date_time = getIntent().getExtras().getString("date_time");
                coin_value = getIntent().getExtras().getString("share_coin");
                coins_text.setText(coin_value);
            }
            if (unique_data.equals("lifafa")) {
                // Lifafa and team amounts come from PrefUtil rather than the Intent and are turned
                // into text with String.valueOf.
                coin_value = String.valueOf(new PrefUtil(this).getLifafaPoint());
                date_time = getIntent().getExtras().getString("date_time");
                coins_text.setText(coin_value);
            }

            if (unique_data.equals("offer")) {
                // Read as an int with a default of 10, so an offer launched without a "coins"
                // extra credits "10".
                coin_value = String.valueOf(getIntent().getIntExtra("coins", 10));
                date_time = getIntent().getExtras().getString("date_time");
                coins_text.setText(coin_value);
                appid = getIntent().getStringExtra("appid");
            }
            if (unique_data.equals("team")) {
                date_time = getIntent().getExtras().getString("date_time");
                coin_value = String.valueOf(new PrefUtil(this).getTeamPoints());
                coins_text.setText(coin_value);
            }
        } else {
            // With no Intent the add button is disabled, so nothing can be credited.
            add_wallet.setEnabled(false);
        }
    }


    /**
     * Binds the amount text, the ad container and the three buttons, and routes all three clicks
     * to this activity's onClick.
     */
    private void initViews() {
        adContainer = findViewById(R.id.adView);
        coins_text = findViewById(R.id.txt_amount_sw);
        add_wallet = findViewById(R.id.btn_add_to_wallet_sw);
        btn_cancel = findViewById(R.id.btn_cancel_sw);
        ImageView back_btn = findViewById(R.id.back_btn);
        add_wallet.setOnClickListener(this);
        back_btn.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_to_wallet_sw: {
                // Disabled at once so a second tap cannot send a second request. It is re-enabled
                // only when the request fails.
                add_wallet.setEnabled(false);
                // An empty or zero amount only shows a toast, and the button stays disabled.
                if (coin_value.equals("") || coin_value.equals("0")) {
                    Toast.makeText(this ,"" + "0 Cant be added ,Try next Time",Toast.LENGTH_SHORT).show();
                }
                else if (coins_text.getText().toString().equals("") || coins_text.getText().toString().equals("0")) {
                    // If the displayed text is empty or "0", the button is also hidden.
                    Toast.makeText(this ,"" + "0 Cant be added ,Try next Time",Toast.LENGTH_SHORT).show();
                    add_wallet.setVisibility(View.GONE);
                }else if (coins_text != null || coin_value.equalsIgnoreCase("0")) {
                    // Hidden while the request is in flight. It comes back only through the
                    // failure paths below.
                    add_wallet.setVisibility(View.GONE);
                    // A logged-in user from App is required. Without one, the button stays hidden
                    // and disabled and nothing is sent.
                    if (App.Companion.getU()!=null)
                    {
                        Call<AddPoints> call;
                        // There are three overloads. Sources other than spin and scratch send
                        // amount, mobile and tag. Spin also sends the spin counter followed by the
                        // scratch counter, and scratch sends the same two counters in the opposite
                        // order.
                        if (!unique_data .equals("spin") && !unique_data.equals("scratch")){
                            call = MyClient.getInstance().getMyApi().addPoints(coin_value ,App.Companion.getU().user.get(0).mobile
                                    ,unique_data);
                        }else if (unique_data.equals("spin")){
                            call = MyClient.getInstance().getMyApi().addPoints(coin_value ,App.Companion.getU().user.get(0).mobile
                                    ,unique_data,String.valueOf(new PrefUtil(this).getSpin())
                                    ,String.valueOf(new PrefUtil(this).getScratch()));
                        }else{
                            call = MyClient.getInstance().getMyApi().addPoints(coin_value ,App.Companion.getU().user.get(0).mobile
                                    ,unique_data,String.valueOf(new PrefUtil(this).getScratch())
                                    ,String.valueOf(new PrefUtil(this).getSpin()));
                        }
                    // Retrofit runs the request in the background and on Android delivers these
                    // callbacks on the main thread, so they can touch views directly.
                    call.enqueue(new  Callback<AddPoints>(){
                        @Override
                        public void onResponse(Call<AddPoints> call ,Response<AddPoints> response){
                            if (response.isSuccessful()){
                                Toast.makeText(CongratsActivitySW.this ,"Coins added succefully",Toast.LENGTH_SHORT).show();
                                // Local bookkeeping happens only after the server accepts. Lifafa,
                                // spin and scratch counters each rise by one (for example, spin 2
                                // becomes 3), team points are reset to 0, the offer's record is
                                // deleted by appid, and share changes nothing locally.
                                if (unique_data.equals("lifafa"))
                                {
                                    new PrefUtil(CongratsActivitySW.this).setLifafa(new PrefUtil(CongratsActivitySW.this).getLifafa()+1);
                                }else if (unique_data.equals("spin"))
                                {
                                    new PrefUtil(CongratsActivitySW.this).setSpin(new PrefUtil(CongratsActivitySW.this).getSpin()+1);
                                }else if (unique_data.equals("scratch"))
                                {
                                    new PrefUtil(CongratsActivitySW.this).setScratch(new PrefUtil(CongratsActivitySW.this).getScratch()+1);
                                }else if (unique_data.equals("team"))
                                {
                                    new PrefUtil(CongratsActivitySW.this).setTeamPointsZero(0L);
                                }else if (unique_data.equals("offer"))
                                {
                                    new DatabaseHelper(CongratsActivitySW.this).deleteApp(appid);
                                }
                                // The total returned by the server replaces the stored points
                                // instead of being added locally.
                                new PrefUtil(CongratsActivitySW.this).setPoints(response.body().points);
                                // Clears the reward state once it has been credited.
                                title_type=null;
                                date_time = null;
                                coin_value = null;
                                Intent intent = new Intent(CongratsActivitySW.this ,MainActivitySW.class);
                                // CLEAR_TASK together with NEW_TASK empties the task, so this
                                // screen is not left on the back stack to be revisited.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                CongratsActivitySW.this.overridePendingTransition(0 ,0);
                                startActivity(intent);
                            }else
                            {
                                // A non-2xx response shows and re-enables the button so the user
                                // can retry.
                                add_wallet.setVisibility(View.VISIBLE);
                                add_wallet.setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Call<AddPoints> call ,Throwable t){
                            // A network or conversion failure restores the button in the same way
                            // as a rejected response.
                            add_wallet.setVisibility(View.VISIBLE);
                            add_wallet.setEnabled(true);
                        }
                    });
                }
                }
            }
            break;
            case R.id.btn_cancel_sw: {
                // Cancel opens the screen for the same source and clears the task. Only the lifafa
                // branch also calls finish.
                if(unique_data.equals("lifafa"))
                {
                        intent = new Intent(this,LuckyLifafaActivitySW.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        overridePendingTransition(1,1);
                        startActivity(intent);
                        finish();
                }
                else if(unique_data.equals("team")){

                    intent = new Intent(this,TeamActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(1,1);
                    startActivity(intent);
                }
                else if(unique_data.equals("spin")){
                    intent = new Intent(this,SpinActivitySW.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(1,1);
                    startActivity(intent);
                }else if (unique_data.equals("offer"))
                {
                        intent = new Intent(this,OfferActivitySW.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        overridePendingTransition(1,1);
                        startActivity(intent);
                }else if(unique_data.equals("share")){
                    intent = new Intent(this,ShareActivitySW.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(1,1);
                    startActivity(intent);
                }else if(unique_data.equals("scratch")){
                    intent = new Intent(this,ScratchActivitySW.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    overridePendingTransition(1,1);
                    startActivity(intent);
                }
                break;
            }
            // Back opens MainActivitySW without any flags, so this activity stays underneath it on
            // the stack.
            case R.id.back_btn:
                intent = new Intent(this, MainActivitySW.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Initializes the Audience Network SDK and creates an interstitial with the resource id. The
     * ad is shown from onAdLoaded as soon as it loads, and the other callbacks only log.
     */
    public void showInterstitialAd() {
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this , getString(R.string.interstitial_id));
        String TAG = CongratsActivitySW.class.getSimpleName();
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(TAG ,"Interstitial ad displayed.");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG ,"Interstitial ad dismissed.");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onError(Ad ad ,AdError adError) {
                // Ad error callback
                Log.e(TAG ,"Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG ,"Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG ,"Interstitial ad clicked!");
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG ,"Interstitial ad impression logged!");
            }
        };
        // Loading is asynchronous. Display happens later, inside the listener's onAdLoaded.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
    /**
     * Adds a 50dp-high banner to adContainer and starts loading it. adContainer must already be
     * bound by initViews.
     */
    private void showBannerAd() {
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }
    @Override
    protected void onDestroy() {
        // interstitialAd stays null unless showInterstitialAd has run, which is why it is checked
        // before destroy.
        if (interstitialAd!= null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
