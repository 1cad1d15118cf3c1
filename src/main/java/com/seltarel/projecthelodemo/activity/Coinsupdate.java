/*
 * Shows ten per-level referral values read live from the Firebase Realtime Database, alongside a
 * banner and an interstitial ad. onCreate inflates the layout, starts both ads, wires the back
 * arrow and looks up the ten text views. onStart then attaches this activity as the value listener
 * on ten child nodes directly under the root, and onStop detaches it. Every change on any of those
 * nodes arrives in onDataChange, which routes the snapshot to the matching text view by its key.
 * onDestroy releases the interstitial.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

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
import com.seltarel.projecthelodemo.R;

public class Coinsupdate extends AppCompatActivity implements ValueEventListener {

    ImageView imageBack;


    LinearLayout adContainer;
    private InterstitialAd interstitialAd;

    /**
     * The database handles are built when the activity object is constructed, before onCreate. The
     * ten references point at sibling nodes under the root, and their names must match the keys
     * tested in onDataChange.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference one = databaseReference.child("Per Refer Level 1");
    private DatabaseReference two = databaseReference.child("Per Refer Level 2");
    private DatabaseReference three = databaseReference.child("Per Refer Level 3");
    private DatabaseReference four = databaseReference.child("Per Refer Level 4");
    private DatabaseReference five = databaseReference.child("Per Refer Level 5");
    private DatabaseReference six = databaseReference.child("Per Refer Level 6");
    private DatabaseReference seven = databaseReference.child("Per Refer Level 7");
    private DatabaseReference eight = databaseReference.child("Per Refer Level 8");
    private DatabaseReference nine = databaseReference.child("Per Refer Level 9");
    private DatabaseReference ten = databaseReference.child("Per Refer Level 10");

    /**
     * These are set in onCreate and written by onDataChange, so they must be looked up before
     * onStart registers the listeners.
     */
    TextView tv_five, tv_four, tv_one, tv_six, tv_seven, tv_eight, tv_nine, tv_ten, tv_two, tv_three;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coinsupdate);


        // Ads and the back button are set up before the text views are looked up; no data callback
        // can arrive until onStart, so this order does no harm.
        showInterstitialAd();
        showBannerAd();
        getBack();



        tv_one = findViewById(R.id.tv_one);
        tv_two = findViewById(R.id.two);
        tv_three = findViewById(R.id.three);
        tv_four = findViewById(R.id.four);
        tv_five = findViewById(R.id.five);
        tv_six = findViewById(R.id.six);
        tv_seven = findViewById(R.id.seven);
        tv_eight = findViewById(R.id.eight);
        tv_nine = findViewById(R.id.nine);
        tv_ten = findViewById(R.id.ten);


    }

    /**
     * Closing with finish() leads to onStop, which detaches the database listeners.
     */
    public void getBack(){
        imageBack = findViewById(R.id.back_btnn);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void showBannerAd(){
        adContainer = findViewById(R.id.adView);
        // The banner uses the banner_id string resource and is added to the adView container
        // before loading, so it fills in place when served.
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);

        //request for ads
        adView.loadAd();
    }

    public void showInterstitialAd(){
        // Initializes the Audience Network SDK, then requests an interstitial whose listener shows
        // it as soon as it loads. The ad is kept in a field so onDestroy can destroy it.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(Coinsupdate.this,getString(R.string.interstitial_id));
        String TAG = Coinsupdate.class.getSimpleName();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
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
                // Show the ad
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
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();

        if (key.equals("Per Refer Level 1")) {
            tv_one.setText(dataSnapshot.getValue(String.class));
        }

        if (key.equals("Per Refer Level 2")) {
            tv_two.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 3")) {
            tv_three.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 4")) {
            tv_four.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 5")) {
            tv_five.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 6")) {
            tv_six.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 7")) {
            tv_seven.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 8")) {
            tv_eight.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 9")) {
            tv_nine.setText(dataSnapshot.getValue(String.class));
        }
        if (key.equals("Per Refer Level 10")) {
            tv_ten.setText(dataSnapshot.getValue(String.class));
        }
    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {

    }

    @Override
    protected void onStart() {
        super.onStart();


        // Registering here and removing in onStop keeps one registration per reference while the
        // screen is visible. Each addValueEventListener also delivers the current value once, so
        // the views refill on every return to the screen.
        one.addValueEventListener(this);
        two.addValueEventListener(this);
        three.addValueEventListener(this);
        four.addValueEventListener(this);
        five.addValueEventListener(this);
        six.addValueEventListener(this);
        seven.addValueEventListener(this);
        eight.addValueEventListener(this);
        nine.addValueEventListener(this);
        ten.addValueEventListener(this);
    }

    @Override
    protected void onStop() {
        // Listeners are removed with the same instance that was added, before super.onStop, so no
        // updates reach the views while the screen is hidden.
        one.removeEventListener(this);
        two.removeEventListener(this);
        three.removeEventListener(this);
        four.removeEventListener(this);
        five.removeEventListener(this);
        six.removeEventListener(this);
        seven.removeEventListener(this);
        eight.removeEventListener(this);
        nine.removeEventListener(this);
        ten.removeEventListener(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // interstitialAd is assigned in onCreate; destroying it releases the ad before the
        // activity goes away.
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
