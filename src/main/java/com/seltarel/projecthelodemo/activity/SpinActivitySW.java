/*
 * Runs a daily-limited lucky wheel that awards 1 to 8 coins, with Audience Network banner and
 * interstitial ads. On create it builds eight wheel items, reads the daily limit from PrefUtil,
 * and asks the server how many spins this mobile number has used, disabling the spin button once
 * the limit is reached. A tap on spin picks a random slot and rotates the wheel there. When the
 * wheel stops, the reach-target listener sets coins from that slot and calls setuserlimit, which
 * posts the incremented count. On a successful reply it opens CongratsActivitySW with the won
 * value and finishes this screen.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bluehomestudio.luckywheel.LuckyWheel;
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget;
import com.bluehomestudio.luckywheel.WheelItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shared state: index is the slot chosen by the last spin, coins is the amount derived from it,
 * spinCount comes from the server, and limit comes from preferences.
 */
public class SpinActivitySW extends AppCompatActivity implements View.OnClickListener {

    TextView btn_spin;
    List<WheelItem> wheelItems;
    /**
     * Passed to CongratsActivitySW under the "spin" extra to label where the reward came from.
     */
    String type = "Spin Coins";
    PrefUtil prefUtil;
    int coins;
    ImageView btn_back;
    TextView spinValue;
    /**
     * Always 1 to 8 after a spin, because getRandomIndex adds one to a zero-based draw.
     */
    int index;
    private LuckyWheel luckyWheel;
    private InterstitialAd interstitialAd;
    LinearLayout adContainer;
    /**
     * spinCount stays 0 until getuserlimit gets a successful reply, so an early spin would post a
     * count of 1.
     */
    private int spinCount, limit;
    TextView spinLimit;

    RelativeLayout spinlayout;
    private View progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin);
        spinlayout = findViewById(R.id.spinlayout);
        spinValue = findViewById(R.id.spinValue);
        adContainer = findViewById(R.id.adView);
        btn_spin = findViewById(R.id.btn_spin);
        btn_back = findViewById(R.id.back_btn);
        progress = findViewById(R.id.progress);

        btn_back.setOnClickListener(this);

        // The items must exist before addWheelItems, because generateWheelItems fills the
        // wheelItems field that it reads.
        generateWheelItems();
        luckyWheel = findViewById(R.id.lwv);
        luckyWheel.addWheelItems(wheelItems);
        luckyWheel.setTarget(9);
        // With the wheel view disabled, a spin starts only through rotateWheelTo in the spin
        // button's handler.
        luckyWheel.setEnabled(false);

        prefUtil = new PrefUtil(this);
        limit = prefUtil.getSpinLimit();
        // The call is asynchronous, and Retrofit delivers its callbacks on the main thread after
        // onCreate returns, so spinLimit, assigned a few lines below, is set before the callback
        // uses it.
        getuserlimit();
        // Registers the reach-target listener once; every later rotation ends in that callback.
        setSpinCoins();

        spinLimit = findViewById(R.id.spin_limit);


        btn_spin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so a second tap cannot start another rotation or post another
                // count. It is not re-enabled here because a successful save finishes the
                // activity.
                btn_spin.setEnabled(false);

                btn_spin.setAlpha(1.0f);
                btn_spin.setTextColor(getResources().getColor(R.color.black));

                // The draw is also stored in the index field, which the reach-target listener
                // reads when the rotation ends.
                index = getRandomIndex();
                luckyWheel.rotateWheelTo(index);
            }
        });

        showBannerAd();
        showInterstitialAd();
    }

    private void getuserlimit() {

        // Hides the wheel and shows the progress view until the server answers; both callbacks
        // undo this.
        spinlayout.setVisibility(View.GONE);
        progress.setVisibility(View.VISIBLE);
        // Uses the mobile number of the first user in App's user list as the key for the count.
        MyClient.getInstance().getMyApi().getuserlimit(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {

                spinlayout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);
                // On an unsuccessful status or an empty body, spinCount keeps its old value, the
                // spin button keeps its state, and no limit text is shown.
                if (response.isSuccessful() && response.body() != null) {
                    spinCount = response.body().getSpinCount();

                    Log.i("dfjkvhjkdf", "onResponse: " + prefUtil.getPhone());
                    Log.i("dfjkvhjkdf", "onResponse: " + spinCount);
                    Log.i("dfjkvhjkdf", "onResponse: " + limit);


                    // For example, with limit 5 and spinCount 5 the button is disabled; with
                    // spinCount 2 the else branch shows "Remaining: 3".
                    if (spinCount >= limit) {

                        btn_spin.setEnabled(false);
                        btn_spin.setTextColor(getResources().getColor(R.color.black));
                        spinLimit.setText("Today Spin Limit: is over");
                    } else {

                        spinLimit.setText("Today Spin Limit: " + limit + ", Remaining: " + ((limit - spinCount)));
                    }
                }


            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                spinlayout.setVisibility(View.VISIBLE);
                progress.setVisibility(View.GONE);

                // On a network failure only the error message is shown, and the spin button is
                // left as it was.
                Toast.makeText(SpinActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the count after this spin and navigates on success. It is called only from the
     * reach-target listener, so it always runs after coins and spinValue have been set for the
     * current spin.
     */
    private void setuserlimit() {
        // The dialog blocks the screen during the request and is dismissed in both callbacks.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        Log.i("dfjvnk", "setuserlimit: ");
        HashMap<String, Object> map = new HashMap<>();
        // Sends the next count instead of having the server increment it. With spinCount 2 it
        // posts "3".
        map.put("spin_count", String.valueOf(spinCount + 1));
        map.put("mobile", App.Companion.getU().user.get(0).mobile);
        Log.i("dfjvnk", "response: " + map.toString());
        MyClient.getInstance().getMyApi().setuserlimit(map).enqueue(new Callback<UserLimitResponse>() {
            @Override
            public void onResponse(Call<UserLimitResponse> call, Response<UserLimitResponse> response) {
                progressDialog.dismiss();

                Log.i("dfjvnk", "response: ");
                Log.i("dfjvnk", "response: " + response.toString());
                if (response.isSuccessful() && response.body() != null) {

                    Log.i("dfjvnk", "response.body() : " + response.body());
                    Log.i("dfjvnk", "response.body() : " + spinValue.getText().toString());
                    Log.i("dfjvnk", "response.body() : " + coins);


                    // The reward screen opens only if a value was shown or coins is non-zero;
                    // otherwise the user sees "try again" and stays on this screen.
                    if (spinValue.getText().toString().isEmpty() && coins == 0) {
                        Toast.makeText(SpinActivitySW.this, "try again", Toast.LENGTH_SHORT).show();

                    } else {
                        // The android.icu SimpleDateFormat needs API level 24 or higher. The
                        // timestamp uses two spaces between the date and the time.
                        String date_n = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date());
                        Intent i = new Intent();
                        i.setClass(SpinActivitySW.this, CongratsActivitySW.class);
                        i.putExtra("Uniqid", "spin");
                        // The shown text is passed on as it is, including the trailing space added
                        // in the listener, for example "5 ".
                        i.putExtra("spin_coin", spinValue.getText().toString());
                        i.putExtra("date_time", date_n);
                        i.putExtra("spin", type);

                        SpinActivitySW.this.startActivity(i);
                        // Finishing removes this screen from the back stack, so Back from the
                        // reward screen does not return to the spun wheel.
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<UserLimitResponse> call, Throwable t) {
                progressDialog.dismiss();
                Log.i("dfjvnk", "response: " + t.getMessage());

                Toast.makeText(SpinActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View v) {

        // The activity listens only on the back button. The spin button has its own listener.
        switch (v.getId()) {

            case R.id.back_btn:
                // Starts MainActivitySW fresh instead of returning to whatever was below this
                // activity.
                startActivity(new Intent(SpinActivitySW.this, MainActivitySW.class));
                finish();
                break;

        }

    }

    private void setSpinCoins() {

        luckyWheel.setLuckyWheelReachTheTarget(new OnLuckyWheelReachTheTarget() {
            @Override
            public void onReachTarget() {

                if (spinValue.equals("point") || spinValue.equals("")) {

                    coins = 8;
                    spinValue.setText(coins);

                    Toast.makeText(SpinActivitySW.this, "You won" + coins + "\uD83D\uDC48", Toast.LENGTH_SHORT).show();

                }

                // Each branch sets coins to the slot number, so slot 5 awards 5. This matches the
                // label "5" that generateWheelItems gave the fifth item.
                if (index == 1) {
                    coins = 1;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 2) {
                    coins = 2;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 3) {
                    coins = 3;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 4) {
                    coins = 4;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 5) {
                    coins = 5;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 6) {
                    coins = 6;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 7) {
                    coins = 7;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (index == 8) {
                    coins = 8;
                    Toast.makeText(SpinActivitySW.this, "You won " + coins + " \uD83D\uDC48", Toast.LENGTH_SHORT).show();


                    spinValue.setText(coins + " ");
                }

                if (spinValue != null) {
                    prefUtil.getSpin();
                    prefUtil.getSpinLimit();

                    // Saving the count happens after the reward is shown, so the reward screen
                    // opens only once the server has accepted the new count.
                    setuserlimit();
                } else {
                    btn_spin.setEnabled(false);
                    btn_spin.setTextColor(getResources().getColor(R.color.black));
                    Toast.makeText(SpinActivitySW.this, "Today limit complete!", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Builds eight items in wheel order, each with a color, an icon and a label from "1" to "8".
     * Some icons and colors repeat. The size of this list sets the range used by getRandomIndex.
     */
    private void generateWheelItems() {
        wheelItems = new ArrayList<>();
        wheelItems.add(new WheelItem(Color.parseColor("#fc6c6c"), BitmapFactory.decodeResource(getResources(),
                R.drawable.chat), "1"));
        wheelItems.add(new WheelItem(Color.parseColor("#00E6FF"), BitmapFactory.decodeResource(getResources(),
                R.drawable.coupon), "2"));
        wheelItems.add(new WheelItem(Color.parseColor("#F00E6F"), BitmapFactory.decodeResource(getResources(),
                R.drawable.ice_cream), "3"));
        wheelItems.add(new WheelItem(Color.parseColor("#00E6FF"), BitmapFactory.decodeResource(getResources(),
                R.drawable.lemonade), "4"));
        wheelItems.add(new WheelItem(Color.parseColor("#fc6c6c"), BitmapFactory.decodeResource(getResources(),
                R.drawable.orange), "5"));
        wheelItems.add(new WheelItem(Color.parseColor("#00E6FF"), BitmapFactory.decodeResource(getResources(),
                R.drawable.shop), "6"));
        wheelItems.add(new WheelItem(Color.parseColor("#00E6FF"), BitmapFactory.decodeResource(getResources(),
                R.drawable.coupon), "7"));
        wheelItems.add(new WheelItem(Color.parseColor("#F00E6F"), BitmapFactory.decodeResource(getResources(),
                R.drawable.ice_cream), "8"));
    }

    private int getRandomIndex() {
        Random rand = new Random();
        // nextInt(8) returns 0 to 7, and adding one gives the 1-based slot range 1 to 8 that the
        // listener branches expect.
        return rand.nextInt(wheelItems.size()) + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    /**
     * Initializes the Audience Network SDK and loads an interstitial. The listener shows the ad as
     * soon as it loads, so it appears while the user is on this screen.
     */
    public void showInterstitialAd() {

        AudienceNetworkAds.initialize(this);

        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
        // The log tag uses the simple name of StartingInviteActivity, so these log lines appear
        // under that class name.
        String TAG = StartingInviteActivity.class.getSimpleName();

        InterstitialAdListener listener = new InterstitialAdListener() {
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


                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Calls show from inside onAdLoaded, so the ad is never shown before its content
                // is ready.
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

        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());


    }

    /**
     * Creates a 50dp banner, adds it to the adView container and loads it. The banner is not kept
     * in a field, so it has no destroy call here.
     */
    private void showBannerAd() {


        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);

        adContainer.addView(adView);
        adView.loadAd();


    }

    @Override
    protected void onDestroy() {
        // interstitialAd is null only if showInterstitialAd never ran, so the check avoids a null
        // dereference on that path.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
