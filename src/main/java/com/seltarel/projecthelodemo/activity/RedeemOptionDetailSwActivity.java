/*
 * Lists the packages offered by one redeem method, together with the method's title and logo and
 * the user's stored point balance. onCreate shows a blocking progress dialog and reads a
 * serialized "package" list and "method" object from the starting intent. It then passes both to
 * RedeemOptionDetailAdapterSW on the RecyclerView. A banner and a self-showing interstitial ad are
 * loaded, and the back arrow finishes the screen.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.RedeemOptionDetailAdapterSW;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.utils.PrefUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RedeemOptionDetailSwActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    RedeemOptionDetailAdapterSW adapter;
    List<PaymentMethod.Package> packageList = new ArrayList<>();
    PaymentMethod.Method model;
    TextView method,title,currentBalance;
    ImageView img_redeem_option, imageBack;
    ProgressDialog progressBar;
    private InterstitialAd interstitialAd;
    LinearLayout adContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_option_detail_sw);
        // The non-cancelable dialog is dismissed only after the adapter is set, which happens only
        // when the package extra is present. Without that extra, the dialog stays over the screen.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Loading ...");
        progressBar.setTitle("Please Wait");
        progressBar.setCancelable(false);
        progressBar.show();

        method = findViewById(R.id.txt_redeem_option_sw);
        img_redeem_option = findViewById(R.id.img_redeem_option_sw);
        title = findViewById(R.id.txt_redeem_type);
        currentBalance = findViewById(R.id.current_balance_sw);

        recyclerView = findViewById(R.id.rec_redeem_option_detail_sw);
        adContainer = findViewById(R.id.adView);

        // The caller must put Serializable values under the keys "package" and "method". The list
        // cast is unchecked, so the element type is not verified here.
        packageList=(List<PaymentMethod.Package>) getIntent().getSerializableExtra("package");
        model=(PaymentMethod.Method) getIntent().getSerializableExtra("method");
        method.setText(model.title);
        // Picasso fetches the logo from model.logo in the background and sets it on the image view
        // once it loads.
        Picasso.get().load(model.logo).into(img_redeem_option);

        title.setText(model.title);
        // Shows the points stored locally by PrefUtil, read once, so the balance does not refresh
        // while this screen stays open.
        currentBalance.setText(String.valueOf(new PrefUtil(RedeemOptionDetailSwActivity.this).getPoints()));


        if (packageList !=null){
            // The adapter receives the chosen method along with its packages, plus this activity
            // as its context.
            adapter = new RedeemOptionDetailAdapterSW(packageList,model,RedeemOptionDetailSwActivity.this);
            recyclerView.setAdapter(adapter);

            progressBar.dismiss();
        }
        showBannerAd();
        showInterstitialAd();
        getBack();

    }

    /**
     * Adds a 50 dp banner into adContainer, which onCreate binds before calling this.
     */
    private void showBannerAd() {
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }
    public void getBack(){

        imageBack=findViewById(R.id.back_btn);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });

    }

    /**
     * Initialises the SDK, loads an interstitial and shows it from onAdLoaded, so the ad appears
     * without user action once loading finishes. Log lines are tagged with
     * StartingInviteActivity's simple name.
     */
    public void showInterstitialAd() {
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, this.getString(R.string.interstitial_id));
        String TAG = StartingInviteActivity.class.getSimpleName();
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

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());

    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before showInterstitialAd has assigned the
        // field.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

}
