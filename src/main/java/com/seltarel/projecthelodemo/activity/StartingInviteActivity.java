/*
 * Shows a leaderboard screen with banner and interstitial ads, plus a share button and a skip
 * button. The skip button decides, after a delay, whether to move on to MainActivitySW. Between
 * onStart and onStop this activity listens to four Firebase Realtime Database children, and
 * onDataChange writes each value into a TextView. Those views then act as shared state: the skip
 * check reads tv_entry and shareApp reads tv_sharetxt. On each onResume the leaderboard is fetched
 * as a raw string, and writeRecycler parses it into SettingModel rows for a new adapter.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltarel.projecthelodemo.FaceBookAds;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.StartingInviteLeaderBoardAdapter;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.SettingModel;
import com.seltarel.projecthelodemo.network.ApiSw;
import com.seltarel.projecthelodemo.network.MyClient;
import com.skydoves.progressview.ProgressView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Implementing ValueEventListener lets the one activity instance serve all four database
 * references; the callback tells them apart by snapshot key.
 */
public class StartingInviteActivity extends AppCompatActivity implements FaceBookAds,ValueEventListener {

    //variables initiaize
    TextView tv_Apikey, tv_entry, tv_sharetxt;
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    /**
     * These child paths are used as literal keys, and onDataChange compares snapshot keys against
     * the same strings, so any change here must be made there too.
     */
    private DatabaseReference apikeymsf = databaseReference.child("Api_key?=AAAAk55f8rg:AJA91bG14RkwwQ4CW6:msfApi>");
    private DatabaseReference serverdown = databaseReference.child("is Server Under Maintainence");
    private DatabaseReference serverdownmsg = databaseReference.child("Maintainence>Msg");
    private DatabaseReference sharetext = databaseReference.child("Share Text");
    TextView down_helpline;
    RelativeLayout noentry, entry;
    StartingInviteLeaderBoardAdapter adapter;
    RecyclerView team_recycle;
    List<SettingModel> leaderModel = new ArrayList<>();
    ProgressView progressView;
    ProgressDialog progressBar;
    ImageView btn_share, image_skip;
    /**
     * Built while the activity is constructed on the main thread, so the delayed skip check runs
     * on the main looper and may touch views.
     */
    private final Handler skipHandler = new Handler();
    String mobile = "03000000000";
    List<String> list=new ArrayList<>();
    private static final int REQUEST_STORAGE_CODE = 123;
    LinearLayout adContainer;
    /**
     * Holds only the most recent interstitial, because each showInterstitialAd call replaces it;
     * onDestroy destroys whichever one is current.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting_invite);

        List<String> testList = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            testList.add("Let's save the world " + i);
        }

        //assigning variable
        tv_Apikey = findViewById(R.id.tv_apikey);
        tv_entry = findViewById(R.id.tv_appentry);
        noentry = findViewById(R.id.layout_noentry);
        entry = findViewById(R.id.layout_entry);
        down_helpline = findViewById(R.id.msg);
        tv_sharetxt=findViewById(R.id.tv_share);

        team_recycle = findViewById(R.id.team_self_recycle);
        btn_share = findViewById(R.id.btn_share);
        adContainer = findViewById(R.id.adView);
        progressView=findViewById(R.id.progressView1);

        //banner ad
        showBannerAd();

        // One tap opens the share chooser and starts an interstitial load; the ad appears later,
        // from onAdLoaded, possibly over the chooser.
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
                showInterstitialAd();
            }
        });



        leaderModel.clear();
        team_recycle.setLayoutManager(new LinearLayoutManager(this));

        //skip entry of startingInviteActivity
        image_skip = findViewById(R.id.img_skip);
        image_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the icon stops repeated taps from queueing several delayed checks,
                // each of which could start MainActivitySW.
                image_skip.setEnabled(false);
                showInterstitialAd();
                progressView.setAnimating(true);
                progressView.setVisibility(View.VISIBLE);
                        // After 6000 ms the check reads tv_entry, whose text comes from the 'is
                        // Server Under Maintainence' child. Exactly 'Yes' shows the noentry layout
                        // and stays on this screen. Any other text, including an empty view when
                        // no value has arrived yet, opens MainActivitySW and finishes this screen.
                        skipHandler.postDelayed(() -> {
                            if (tv_entry.getText().toString().equals("Yes")) {
                                entry.setVisibility(View.INVISIBLE);
                                noentry.setVisibility(View.VISIBLE);
                            } else {
                                entry.setVisibility(View.VISIBLE);
                                Intent intents = new Intent(StartingInviteActivity.this, MainActivitySW.class);
                                startActivity(intents);
                                finish();
                            }
                        }, 6000);
                progressView.setOnProgressChangeListener(progress -> {});
            }
        });
    }

    /**
     * A new Retrofit instance is built on every call with the scalars converter, so the body
     * arrives as a plain String for writeRecycler to parse. Callbacks are posted to the main
     * looper, so they may show toasts and set the adapter directly. Nothing is sent without a
     * current user; otherwise the first user's mobile is used.
     */
    private void fetchJSON() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(MyClient.baseUrl())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        ApiSw api = retrofit.create(ApiSw.class);
        if (App.Companion.getU() != null) {
            Call<String> call = api.getleaders(App.Companion.getU().user.get(0).mobile);
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.i("Responsestring", String.valueOf(response.body()));

                    //Checking if response has some body response,
                    //this also checks inside the success

                    if (response.isSuccessful()) {
                        // A successful status with a null body gets the same toast as a failed
                        // call.
                        if (response.body() != null) {
                            //Getting the string values from the response
                            Log.i("onSuccess", response.body().toString());

                            writeRecycler(response.body().toString());


                        } else {
                            Log.i("onEmptyResponse", "Returned empty response");

                            Toast.makeText(StartingInviteActivity.this, "Slow Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    Toast.makeText(StartingInviteActivity.this, "Slow Internet Connection", Toast.LENGTH_SHORT).show();

                }
            });
        }
    }


    /**
     * Needs success equal to 1 and a leaders array whose objects each have price, earning,
     * ranknumber and name; two such entries give two rows, in that order. optInt returns 0 when
     * success is missing or not numeric, which leads to the toast with the server's message. A
     * missing field in any entry throws JSONException, so no adapter is set and the previous list
     * stays on screen.
     */
    private void writeRecycler(String response) {

        try {
            JSONObject obj = new JSONObject(response);
            if (obj.optInt("success") == 1) {

                ArrayList<SettingModel> dataList = new ArrayList<>();
                //now looping through all the elements of the json array
                JSONArray contentArray = obj.getJSONArray("leaders");


                for (int i = 0; i < contentArray.length(); i++) {
                    SettingModel Data = new SettingModel();
                    JSONObject json = null;
                    json = contentArray.getJSONObject(i);


                    Data.setPrice(json.getString("price"));
                    Data.setEarning(json.getString("earning"));
                    Data.setRankNumber(json.getString("ranknumber"));
                    Data.setName(json.getString("name"));

                    dataList.add(Data);
                }


                // The adapter is replaced on every fetch, and onResume triggers the fetch, so each
                // return to this screen rebuilds the list.
                adapter = new StartingInviteLeaderBoardAdapter(dataList, StartingInviteActivity.this);
                team_recycle.setAdapter(adapter);
                team_recycle.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

            } else {
                Toast.makeText(StartingInviteActivity.this, "" + obj.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //Share intent
    public static String staticshare;

    /**
     * The message is the current tv_sharetxt text, directly followed by the store link built from
     * getPackageName, then a new line and the first user's referral code. For example, referral
     * 'AB12' ends the message with 'Refer Code: AB12'. The text is also kept in the static
     * staticshare. Without a current user nothing is shared, and any exception is only printed.
     */
    public void shareApp() {
        try {
            if (App.Companion.getU() !=null) {
                staticshare = tv_sharetxt.getText().toString()
                        + "http://play.google.com/store/apps/details?id="
                        + getPackageName() + "\nRefer Code: " + App.Companion.getU().user.get(0).referral;

                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                share.putExtra(Intent.EXTRA_TEXT, staticshare);
                startActivityForResult(Intent.createChooser(share, "Share with"), 1);//REQUEST_SHARE It's 1
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the outcome; request code 1 matches the one shareApp passes to the chooser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Just to know which type of request it is
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Success
                Log.e("onActivityResult", "Successfully share!");
            } else {
                // Cancelled or something went wrong
                Log.e("onActivityResult", "cancelled share!");
            }
        } else if (requestCode == 2) {//REQUEST_RATE It's 2
            if (resultCode == RESULT_OK) {
                // Success
                Log.e("onActivityResult", "Successfully rated!");
            } else {
                // Cancelled or something went wrong
                Log.e("onActivityResult", "cancelled rated!");
            }
        }
    }

    //Audience Network banner
    private void showBannerAd() {
        // Creates a 50dp-high Audience Network banner from the banner_id resource, adds it to
        // adContainer, and starts loading; the view fills in when the load completes.
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }



    /**
     * Initializes Audience Network and creates a new interstitial on every call, so each share or
     * skip tap starts its own load. The listener drives display: onAdLoaded calls show, and load
     * errors are only logged, so the screen carries on without an ad.
     */
    @Override
    public void showInterstitialAd() {
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
        final String TAG = StartingInviteActivity.class.getSimpleName();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Interstitial ad was clicked.
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Interstitial ad impression logged!
                Log.d(TAG, "Interstitial ad impression logged!");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e(TAG, "Interstitial ad displayed.");
            }
        };
        interstitialAd.loadAd(
                interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }


    /**
     * Refetching here refreshes the leaderboard on first display and again whenever the user
     * returns, such as after the share chooser closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchJSON();
    }

    /**
     * Runs for the first value and each later change of any watched child. A null value leaves
     * every view unchanged. Otherwise the snapshot key picks the target view, so it must equal the
     * string passed to child() exactly.
     */
    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        String value = dataSnapshot.getValue(String.class);
        if (value != null) {
            String key = dataSnapshot.getKey();
            if (key.equals("Api_key?=AAAAk55f8rg:AJA91bG14RkwwQ4CW6:msfApi>")) {
                value = dataSnapshot.getValue(String.class);
                tv_Apikey.setText(value);
            }
            if (key.equals("is Server Under Maintainence")) {
                value = dataSnapshot.getValue(String.class);
                tv_entry.setText(value);
            }
            if (key.equals("Maintainence>Msg")) {
                value = dataSnapshot.getValue(String.class);
                down_helpline.setText(value);
            }
            if (key.equals("Share Text")) {
                value = dataSnapshot.getValue(String.class);
                tv_sharetxt.setText(value);
            }
        }

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    /**
     * Stops any progress animation left running by an earlier skip tap when the screen becomes
     * visible again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (progressView.isAnimating()) {
            progressView.setAnimating(false);
        }
        // Listeners are added on every start and removed again in onStop.
        apikeymsf.addValueEventListener(this);
        serverdown.addValueEventListener(this);
        serverdownmsg.addValueEventListener(this);
        sharetext.addValueEventListener(this);

    }

    @Override
    protected void onStop() {
        apikeymsf.removeEventListener(this);
        serverdown.removeEventListener(this);
        serverdownmsg.removeEventListener(this);
        sharetext.removeEventListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending skip check keeps it from touching views or starting MainActivitySW
        // after the activity is destroyed.
        skipHandler.removeCallbacksAndMessages(null);
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
