/*
 * Shows a serialized OfferListModel and opens its url when install is tapped. The install check
 * sits in onResume, so it runs on first display and again each time the user comes back, for
 * example from the store page. When it finds the package, it passes the coins, the offer id and a
 * timestamp to CongratsActivitySW and finishes.
 */
package com.seltarel.projecthelodemo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.model.OfferListModel;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows one offer; install opens its link, and once the app named by the link's id= value is
 * installed the offer's coins go to CongratsActivitySW.
 */
public class OfferDetailActivitySW extends AppCompatActivity {

    OfferListModel offer;
    TextView appName, appCoins;
    Button btnInstall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_detail_sw);
        // onCreate and onResume both dereference offer, so the launching intent has to carry this
        // extra.
        offer = (OfferListModel) getIntent().getSerializableExtra("offer");
        appName = findViewById(R.id.app_name_sw);
        appCoins = findViewById(R.id.app_coins_sw);
        btnInstall = findViewById(R.id.btn_install_sw);

        appName.setText(offer.getAppName());
        appCoins.setText("Install & Get " + offer.getAppDataCoin() + " Coins");
        btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getUrl())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a url ending in ?id=a.b.c gives a.b.c; a url with no id parameter gives null,
        // and the check is skipped.
        String packageName = Uri.parse(offer.getUrl()).getQueryParameter("id");
        // onResume also runs on first open, so a package that was installed beforehand passes
        // straight to CongratsActivitySW.
        if (packageName != null && isInstalled(packageName)) {
            Intent intent = new Intent(this, CongratsActivitySW.class);
            intent.putExtra("Uniqid", "offer");
            intent.putExtra("coins", offer.getAppDataCoin());
            intent.putExtra("appid", offer.getId());
            intent.putExtra("date_time", new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(new Date()));
            startActivity(intent);
            finish();
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed; the
            // flag only asks for activity data, and the lookup itself is the test.
            getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
