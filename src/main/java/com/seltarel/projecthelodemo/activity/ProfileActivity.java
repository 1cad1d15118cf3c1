/*
 * Shows the signed-in user's profile screen: a set of action buttons, a banner and an interstitial
 * ad, and text values read live from the Firebase Realtime Database. onCreate binds the views and
 * routes the nine action buttons to onClick, then asks Play Core whether an immediate update is
 * allowed and starts it if so. Between onStart and onStop the activity itself listens on five
 * database children. Each change reaches onDataChange, which writes the value into the TextView
 * for that child's key. Several buttons later read those TextViews as the URL to open, so a tap
 * before the data arrives uses whatever text the layout holds.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.utils.PrefUtil;

/**
 * Acts as its own click listener and its own ValueEventListener, so one callback instance is
 * registered on all five references and each snapshot is told apart by its key.
 */
public class ProfileActivity extends AppCompatActivity implements View.OnClickListener, ValueEventListener {
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

    /**
     * Field initialisers run when the activity object is constructed, so these references already
     * exist when onStart attaches listeners to them.
     */
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    /**
     * Each child name here is also the exact key that onDataChange compares against. Renaming a
     * child here without the same change there means its value never reaches a view.
     */
    private DatabaseReference apikey = databaseReference.child("Api_key?=API_KEY_PLACEHOLDER");
    private DatabaseReference video = databaseReference.child("How to use video link");
    private DatabaseReference helpline = databaseReference.child("Helpine whatsapp");
    private DatabaseReference uplineRefer = databaseReference.child("Show upline refer code ?");
    private DatabaseReference privay = databaseReference.child("About us Link");

    private RelativeLayout btn_team, btn_how_it_work;
    private RelativeLayout btn_feedBack_sw, btn_share, btn_rate_us_sw, btn_terms_condition_sw, btn_privacy_policy_sw, btn_logout_sw, btn_update_sw;
    TextView name, email, refer;
    TextView tv_videolink, tv_helpline, tv_apikey, tv_about_us;

    AppUpdateManager appUpdateManager;
    /**
     * Request code for the immediate update flow. onActivityResult handles only codes 1 and 2, so
     * the result of this flow is not acted on.
     */
    private int MY_REQUEST_API = 100;
    private InterstitialAd interstitialAd;
    LinearLayout adContainer;
    Intent intent;
    ImageView imageBack;
    TextView tv_upline_refer;
    ProgressDialog progressBar;
    GoogleSignInClient mGoogleSignInClient;
    ImageView isVerified;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_profile);
        // initView must run before showBannerAd, which adds its view into the adContainer bound
        // there.
        initView();
        getBack();
        showBannerAd();
        showInterstitialAd();
        loadData();



        appUpdateManager = AppUpdateManagerFactory.create(this);
        // Only an available update that allows the IMMEDIATE type starts the flow. No update, or
        // an update that allows only the flexible type, leaves the screen as it is. No failure
        // listener is attached, so a failed info request has no visible effect.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo result) {
                if(result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && result.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)){
                    try {
                        // The update UI takes over the screen, with this activity as the host that
                        // receives the result.
                        appUpdateManager.startUpdateFlowForResult(result,AppUpdateType.IMMEDIATE,ProfileActivity.this,MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        // If the update intent cannot be sent, the stack trace is printed and the
                        // user stays on the profile.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * The back arrow finishes this activity, which returns the user to whatever screen started it.
     */
    public void getBack() {

        imageBack = findViewById(R.id.back_btn);
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Only binds the verification badge; nothing else in this class reads or changes it.
     */
    private void loadData() {
        isVerified = findViewById(R.id.isverified);

    }

    /**
     * Binds every view by id and registers this activity as the click handler for the nine action
     * buttons. Every id must exist in fragment_profile, or the first setOnClickListener on a
     * missing view fails.
     */
    private void initView() {

        tv_videolink = findViewById(R.id.tv_videolink);

        tv_helpline = findViewById(R.id.tv_helpline);
        tv_about_us = findViewById(R.id.tv_privacy);
        tv_apikey = findViewById(R.id.tv_apikey);
        adContainer = findViewById(R.id.adView);

        btn_feedBack_sw = findViewById(R.id.btn_feedBack_sw);
        btn_team = findViewById(R.id.btn_team);
        btn_how_it_work = findViewById(R.id.btn_how_it_work_sw);
        btn_share = findViewById(R.id.btn_share_sw);
        btn_rate_us_sw = findViewById(R.id.btn_rate_us_sw);
        btn_update_sw = findViewById(R.id.btn_update_sw);
        btn_terms_condition_sw = findViewById(R.id.btn_terms_condition_sw);
        btn_privacy_policy_sw = findViewById(R.id.btn_privacy_policy_sw);
        btn_logout_sw = findViewById(R.id.btn_logout_sw);
        name = findViewById(R.id.txt_user_name);
        email = findViewById(R.id.txt_user_email);
        refer = findViewById(R.id.txt_user_refer);

        btn_how_it_work.setOnClickListener(this);
        btn_feedBack_sw.setOnClickListener(this);
        btn_rate_us_sw.setOnClickListener(this);
        btn_team.setOnClickListener(this);
        btn_update_sw.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_terms_condition_sw.setOnClickListener(this);
        btn_privacy_policy_sw.setOnClickListener(this);
        btn_logout_sw.setOnClickListener(this);

        // User details come from the first entry of the app-wide user list. When no user is
        // loaded, the three fields keep their layout text. An empty list makes get(0) throw here.
        if (App.Companion.getU()!=null){
            name.setText(App.Companion.getU().user.get(0).name);
            email.setText(App.Companion.getU().user.get(0).email);
            refer.setText(String.valueOf(App.Companion.getU().user.get(0).refercode));
        }

        // Visibility is decided once here. Later text set from the "Show upline refer code ?"
        // child does not change it.
        tv_upline_refer = findViewById(R.id.txt_upline_refer);
        if (tv_upline_refer.getText().toString().equals("Yes")) {
            tv_upline_refer.setVisibility(View.VISIBLE);
        } else {
            tv_upline_refer.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // Each case label is a view id from R.id, and only the nine buttons registered in initView
        // reach this switch.
        switch (v.getId()) {

            // The update button reuses rateUs, so both buttons lead to this app's store listing.
            case R.id.btn_update_sw:
                rateUs();
                break;
            case R.id.btn_rate_us_sw:
                rateUs();
                break;
            case R.id.btn_share_sw:
                shareApp();
                break;
            case R.id.btn_how_it_work_sw:
                // The URL is whatever onDataChange last wrote from the "How to use video link"
                // child.
                Intent htw = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_videolink.getText().toString()));
                startActivity(htw);
                break;
            case R.id.btn_feedBack_sw:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_helpline.getText().toString()));
                // Restricted to the WhatsApp package, so the helpline link opens only there and
                // not in a browser; without that app the user is asked to install it.
                i.setPackage("com.whatsapp");
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ProfileActivity.this, "Please install whatsapp", Toast.LENGTH_SHORT).show();
                }
                break;
            // Stored in the intent field and started at once; nothing else reads the field.
            case R.id.btn_team:
                intent = new Intent(ProfileActivity.this, TeamActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_terms_condition_sw:
                downloadtermsAndConditions();
                break;
            case R.id.btn_privacy_policy_sw:
                // tv_about_us holds the "About us Link" child, although it is bound from the
                // tv_privacy id.
                Intent privacy = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_about_us.getText().toString()));
                startActivity(privacy);
                break;
            case R.id.btn_logout_sw:

                // A non-cancelable dialog blocks the screen for a fixed 4000 ms before sign-out
                // begins. A Handler created with no arguments uses the current thread's looper, so
                // the Runnable runs on the main thread.
                progressBar = new ProgressDialog(ProfileActivity.this);
                progressBar.setMessage("Logging you out !!!");
                progressBar.setCancelable(false);
                progressBar.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from dismiss is swallowed. The field is set to null in
                        // finally either way, so each logout tap builds a fresh dialog.
                        try{
                            if(progressBar!=null && progressBar.isShowing()){
                                progressBar.dismiss();
                            }}catch (Exception exception){ }
                        finally {
                            progressBar=null;
                        }

                        // A client built with DEFAULT_SIGN_IN plus email is used only to sign the
                        // Google account out.
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();

                        mGoogleSignInClient = GoogleSignIn.getClient(ProfileActivity.this, gso);
                        // The app-level auth object is signed out at once, with no wait for a
                        // result. Only the Google sign-out is awaited, so if it fails, that
                        // session is already gone while the stored login flag stays true.
                        App.Companion.getAuth().signOut();
                        mGoogleSignInClient.signOut()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // On success the login flag is cleared before
                                        // LoginActivitySW starts. This screen then finishes, so
                                        // Back does not return to it.
                                        if (task.isSuccessful()){
                                            new PrefUtil(ProfileActivity.this).setLogin(false);
                                            startActivity(new Intent(ProfileActivity.this,LoginActivitySW.class));
                                            finish();
                                        }else {
                                            // On failure the exception message is shown and the
                                            // user stays on this screen.
                                            Toast.makeText(ProfileActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });

                    }
                }, 4000);
                break;


        }
    }

    /**
     * Tries the market: scheme first, which only a store app resolves. If none is installed,
     * ActivityNotFoundException switches to the https listing. Only that browser fallback uses
     * startActivityForResult with code 2, so only it gets logged in onActivityResult.
     */
    private void rateUs() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent rate = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rate);
        } catch (ActivityNotFoundException ex) {
            // if Google Play is not installed, use normal browser intent
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
            Intent rate = new Intent(Intent.ACTION_VIEW, uri);
            startActivityForResult(rate, 2);
        }
    }

    /**
     * Builds a fixed promotional text that ends with this package's store link and the user's
     * referral value. It offers the text through the system chooser with request code 1. Nothing
     * is shared when no user is loaded. Any exception, including get(0) on an empty user list, is
     * only printed.
     */
    public void shareApp() {

        try {

            if (App.Companion.getU()!=null){
                String shareMessage = "🚨 HELLO INDIA ,HELLO INDIA 🚨\n\n👉 INSTALL HELL INDIA APP TO EARN DAILY 5000Rs.\n"
                        + "\n💌 INVITE FRIEND & GET 250 COINS 💌"
                        + "\n\n🎁 Lucky Lifafa : Earn 600 coins"
                        + "\n\n🎰 Lucky Spin : Earn 500 coins"
                        + "\n\n💰 Scratch card : Earn 500 coins"
                        + "\n\n💰 MANY OTHER OPTION TO EARN DAILY 10000 💰"
                        + "\n\n💰 Auto Fill 3x3 Matrix Plan (Daily Active rahne par apki team automatic ban jayegi) 💰"
                        + "\n\n👉 INVITE FRIEND TO GET INSTANT 250 & 10 LEVEL TEAM INCOME"
                        + "\n———————————————————"
                        + "\n1   |\t3.               | 150.    | 450     "
                        + "\n2.  |\t9.               | 150.    | 1350"
                        + "\n3.  |\t27.             | 150.    | 4050"
                        + "\n4.  |\t81.             | 240.    | 19440"
                        + "\n5.  |\t243            | 240.    | 58320"
                        + "\n6.  |\t729            | 150.    | 109350"
                        + "\n7.  |\t2187          | 150.    | 328050"
                        + "\n8.  |\t6561          | 90.      | 590490"
                        + "\n9.  |\t19683.       | 60.      | 1180980"
                        + "\n10.|\t59049.       | 30.      | 1771470"
                        + "\n11. |\t177147.     | 30.      | 5314410"
                        + "\n——————————————————"

                        + "\n*This is monthly team income chart."
                        + "\n\n👉 MINIMUM REDEEM 5000 COINS"

                        + "\n\nINSTALL APP :\nhttp://play.google.com/store/apps/details?id="
                        + getPackageName() +
                        "\nRefer Code: "
                        + App.Companion.getU().user.get(0).referral +"\n\nHello India App फ्रेंड एंड फैमिली को शेयर करे. और उसको LockDown के समय में घरे बैठे";
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the message body from EXTRA_TEXT.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Request code 1 sends the chooser's result to the share branch of
                // onActivityResult.
                startActivityForResult(Intent.createChooser(i, "Share with"), 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Logs the outcome only for codes 1 (share chooser) and 2 (browser fallback of rateUs). Any
     * other code, including 100 from the update flow, only reaches super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("onActivityResult", "Successfully share!");
            } else {
                Log.e("onActivityResult", "cancelled share!");
            }
        } else if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                Log.e("onActivityResult", "Successfully rated!");
            } else {
                Log.e("onActivityResult", "cancelled rated!");
            }
        }
    }

    /**
     * Queues a system download of the terms page instead of opening it in a view. The file name is
     * the current time in milliseconds with no extension, so repeated taps write separate files
     * into the app's external Downloads directory.
     */
    private void downloadtermsAndConditions() {
        Uri uri = Uri.parse("https://terms-host.example/privacyshareinINDIA.php"); // Address of the file to download.
        DownloadManager.Request request = new DownloadManager.Request(uri);  // Creating request to store sources and set setting.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);  // Allow download over Wi-Fi and mobile data.
        request.setTitle("Terms&Condition Helo App");                             // Title of notification shown in Notification bar of mobile.
        request.setDescription("Downloading...");  // Description of notification.
        request.allowScanningByMediaScanner(); // making file scannable by system.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED); // Keep the notification visible after the download completes.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "" + System.currentTimeMillis()); // Set destination where downloaded file should be placed.
        DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);  // creating instance of Download manager.
        manager.enqueue(request);  // enqueue the request to get downloaded.
    }

    /**
     * Called once per change of any of the five children. Each block writes only when the snapshot
     * key matches its child name, so one TextView is updated per call. A child with no value
     * yields null, which setText shows as empty text.
     */
    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        String apikey;

        apikey = dataSnapshot.getValue(String.class);
        if (dataSnapshot.getKey().equals("Api_key?=API_KEY_PLACEHOLDER")) {
            apikey = dataSnapshot.getValue(String.class);
            tv_apikey.setText(apikey);
        }

        String videolink;
        videolink = dataSnapshot.getValue(String.class);
        if (dataSnapshot.getKey().equals("How to use video link")) {
            videolink = dataSnapshot.getValue(String.class);
            tv_videolink.setText(videolink);
        }

        // The helpline value is later used as a URI for the intent that is restricted to the
        // com.whatsapp package in onClick.
        if (dataSnapshot.getKey().equals("Helpine whatsapp")) {
            tv_helpline.setText(dataSnapshot.getValue(String.class));
        }

        String upline_refer;
        upline_refer = dataSnapshot.getValue(String.class);
        if (dataSnapshot.getKey().equals("Show upline refer code ?")) {
            upline_refer = dataSnapshot.getValue(String.class);
            this.tv_upline_refer.setText(upline_refer);
        }

        String about_us;
        about_us = dataSnapshot.getValue(String.class);
        if (dataSnapshot.getKey().equals("About us Link")) {
            about_us = dataSnapshot.getValue(String.class);
            this.tv_about_us.setText(about_us);
        }
    }

    /**
     * Every reference registered with this listener can report a cancellation, so one refused read
     * can show up to five toasts.
     */
    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        Toast.makeText(ProfileActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Listeners attach on every start and detach in onStop, so the views update only while the
     * screen is visible. On each attach, Firebase delivers the current value again, which
     * refreshes the views after the app returns to the foreground.
     */
    @Override
    public void onStart() {
        super.onStart();
        apikey.addValueEventListener(this);
        video.addValueEventListener(this);
        helpline.addValueEventListener(this);
        uplineRefer.addValueEventListener(this);
        privay.addValueEventListener(this);
    }

    @Override
    public void onStop() {
        // The same instance was added to each reference, so removing this on all five stops every
        // callback before the activity stops.
        apikey.removeEventListener(this);
        video.removeEventListener(this);
        helpline.removeEventListener(this);
        uplineRefer.removeEventListener(this);
        privay.removeEventListener(this);
        super.onStop();
    }

    /**
     * Adds a 50 dp banner into adContainer and starts loading it.
     */
    private void showBannerAd() {
        AdView adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Initialises the Audience Network SDK and loads an interstitial that shows itself as soon as
     * onAdLoaded fires, so it can cover the profile at any moment after onCreate. Log lines use
     * StartingInviteActivity's simple name as their tag.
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
                // The ad is shown straight from the load callback, so it appears without any user
                // action.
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
        // The listener is passed through the load config, and each callback above only logs except
        // onAdLoaded.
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
