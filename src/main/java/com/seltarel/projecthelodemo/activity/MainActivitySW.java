/*
 * Home screen of a rewards app that ties together ads, daily usage limits, a navigation drawer and
 * a remotely stored link. onCreate shows a rating prompt and a one-time warning, then initViews
 * wires buttons and the drawer, starts both ad SDKs, checks for an immediate in-app update and
 * starts a timer that closes the drawer. getLimits then fetches limits from the backend into
 * PrefUtil, and onClick compares stored per-feature counters against those limits before opening
 * the scratch, lifafa or spin screens. onStart reads a link from Firebase into a TextView, and the
 * team button later reads that TextView and opens the link in a browser.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.seltarel.projecthelodemo.FaceBookAds;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;
import com.unity3d.ads.UnityAds;

import five.star.me.FiveStarMe;

import ir.androidexception.andexalertdialog.AndExAlertDialog;
import ir.androidexception.andexalertdialog.AndExAlertDialogListener;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener for the six home buttons, FaceBookAds for showInterstitialAd,
 * and ValueEventListener so the activity itself receives the Firebase link read started in
 * onStart.
 */
public class MainActivitySW extends AppCompatActivity implements View.OnClickListener, FaceBookAds, ValueEventListener {
    /**
     * Static, so it is shared by all instances and refers to the toolbar bound by the most
     * recently created instance in initViews.
     */
    public static Toolbar toolbar;
    /**
     * English and Hindi text shown once by showWarning.
     */
    static String AccountBlocked_MSG = "\nHelo App ban users permanently engaging in spam activities such as any trick or usage of any harmfull app to modify files etc . \n" +
            "\n" +
            "To increase wallet points or to create multiple accounts etc .\n" +
            "\n" +
            "It’s important to note that violators are automatically spotted by Helo App Algorithm system.\n" +
            "\n" +
            "It bans your account for an unintentional or little mistake. Helo App never gives a user a warning for such reasons\n" +
            "\n" +
            "हेलो ऐप उपयोगकर्ताओं को स्थायी रूप से स्पैम गतिविधियों में संलग्न करता है " +
            "जैसे कि फ़ाइलों आदि को संशोधित करने के लिए कोई भी ट्रिक या किसी भी हार्मफुल ऐप का उपयोग\n" +
            "\n" +
            "बटुआ अंक बढ़ाने के लिए या कई खाते आदि बनाने के लिए\n" +
            "\n" +
            "यह ध्यान रखना महत्वपूर्ण है कि उल्लंघनकर्ता हेलो ऐप एल्गोरिथम प्रणाली द्वारा स्वचालित रूप " +
            "से देखा जाता है।";
    /**
     * Body of the limit-reached dialog used by the scratch, lifafa and spin buttons.
     */
    static String AlertDialog_MSG = "Looks like you've hit your usage limit. " +
            "comeback tomorrow to continue without any limits.";
    /**
     * In this class it is read only by showWarning, which keeps its dialogShown flag in this file.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    TextView email, username, toolbartitle;
    NavigationView navigationView;


    private DrawerLayout drawer;

    RelativeLayout btn_spin, btn_scratch, btn_lucky_lifafa,
            btn_share_earn, btn_offers, btn_team;
    RelativeLayout ad_container;


    /**
     * Reused holder for every navigation intent; each branch overwrites it before calling
     * startActivity.
     */
    Intent intent;

    /**
     * helogramnetworklink doubles as storage: onDataChange writes the Firebase link into it and
     * the team button reads it back.
     */
    TextView dev,helogramnetworklink;

    PrefUtil prefUtil;
    /**
     * Dismissed and set to null during logout if it is showing.
     */
    ProgressDialog progressBar;


    /**
     * Created by navDrawerClose and cancelled in onDestroy, which calls cancel without a null
     * check and so relies on initViews having run.
     */
    private Timer timer;

    AppUpdateManager appUpdateManager;
    GoogleSignInClient mGoogleSignInClient;


    /**
     * These three references are built at field initialisation, before onCreate; helogramlink
     * points at the child whose key onDataChange checks.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference helogramlink = databaseReference.child("Helogram_Network_Link");

    /**
     * Request code passed to startUpdateFlowForResult by both the onCreate update check and the
     * onResume resume check.
     */
    private int MY_REQUEST_API = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_home);


        // The rating prompt and the one-time warning run before any view is bound.
        inAppRatingApi();

        showWarning();

        initViews();
        gethellonetworkLink();
        // prefUtil is assigned after initViews but before getLimits, which reads
        // prefUtil.getPhone() and writes every limit through this field; calling getLimits earlier
        // would dereference a null field.
        prefUtil = new PrefUtil(this);
        getLimits();

    }

    private void inAppRatingApi() {

        // Rating prompt conditions are 6 days since install and 1 launch with the debug flag on;
        // monitor records this launch before the show check below.
        FiveStarMe.with(this)
                .setInstallDays(6) // number of days since app installation
                .setLaunchTimes(1) // number of times user launches the app
                .setDebug(true)
                .monitor();

        // show me!
        FiveStarMe.showRateDialogIfMeetsConditions(this);

    }


    /**
     * Shows the safety dialog only while the dialogShown flag is false; the flag is set as soon as
     * the dialog is shown, so it never appears again even if the user never taps the agree button.
     */
    private void showWarning() {
        // SharedPreferences setting
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // Dialog already shown ?
        if (settings.getBoolean("dialogShown", false))
            return;
        else {

            new CFAlertDialog.Builder(this)
                    .setDialogStyle(CFAlertDialog.CFAlertStyle.ALERT)
                    .setTitle("Ｓａｆｅｔｙ　Ｗａｒｎｉｎｇ")
                    .setTextGravity(10)
                    .setMessage(AccountBlocked_MSG)
                    .addButton("i,agree", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> dialog.dismiss())

                    .show();


            // Show the dialog ...
            // Save 'already shown' flag
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean("dialogShown", true);
            // commit writes synchronously, so the flag is stored before onCreate goes on.
            editor.commit();
        }


    }


    /**
     * Binds views, starts the ads, registers click listeners, starts the update check and sets up
     * toolbar, drawer and menu. drawer must be assigned before navDrawerClose, whose timer task
     * later closes it.
     */
    private void initViews() {
        btn_scratch = findViewById(R.id.btn_scratch_sw);

        btn_lucky_lifafa = findViewById(R.id.btn_lucky_lifafa_sw);
        btn_spin = findViewById(R.id.btn_spin_sw);
        btn_share_earn = findViewById(R.id.btn_share_earn_sw);
        btn_offers = findViewById(R.id.btn_offers_sw);
        btn_team = findViewById(R.id.btn_team);
        ad_container = findViewById(R.id.adView);

        helogramnetworklink = findViewById(R.id.link);

        /*      Init Dev */
        dev = findViewById(R.id.developedby);
        // Text comes from a static field of SplashActivitySW.
        dev.setText(SplashActivitySW.devsplash);


        // unityGameID and testMode are instance fields declared further down; field initialisers
        // run at construction, so both already hold their values here.
        UnityAds.initialize(MainActivitySW.this, unityGameID, testMode);
        AudienceNetworkAds.initialize(this);

        // Loads an Audience Network interstitial, which shows itself once loaded.
        showInterstitialAd();


        //show unity ad
        DisplayInterstitialAd();


        listeners();


        //in-app update

        // Creates instance of the manager.
        appUpdateManager = AppUpdateManagerFactory.create(MainActivitySW.this);
        // Returns a task that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An update is requested only when one is available and the immediate type is
                // allowed; otherwise nothing happens.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        // For a flexible update, use AppUpdateType.FLEXIBLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Request the update.
                    try {
                        // Starts the full-screen immediate update flow, tagged with
                        // MY_REQUEST_API.
                        appUpdateManager.startUpdateFlowForResult(
                                // Pass the info that is returned by 'getAppUpdateInfo()'.
                                appUpdateInfo,
                                // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                                AppUpdateType.IMMEDIATE,
                                // The current activity making the update request.
                                MainActivitySW.this,
                                // Include a request code to later monitor this update request.
                                MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        // A failure to launch the flow is only printed; the home screen stays
                        // usable.
                        e.printStackTrace();
                    }
                }
            }
        });


        //nav header ui init
        drawer = findViewById(R.id.drawer_layout);

        toolbar = findViewById(R.id.toolbar);
        // The icon is set before setSupportActionBar, which then installs this toolbar as the
        // action bar.
        toolbar.setNavigationIcon(R.drawable.ic_side_nav);
        setSupportActionBar(toolbar);
        toolbartitle = findViewById(R.id.toolbar_title);


        getSupportActionBar().setTitle("");

        // The toggle ties the toolbar's navigation button to the drawer; syncState makes its
        // indicator match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        );
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        // Each menu item opens its own screen, except logout, which asks for confirmation first.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                switch (menuItem.getItemId()) {

                    case R.id.profile:
                        intent = new Intent(MainActivitySW.this, ProfileActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.Entertainment:
                        intent = new Intent(MainActivitySW.this, EntertainmentActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.Live_coins:
                        intent = new Intent(MainActivitySW.this, Coinsupdate.class);
                        startActivity(intent);
                        break;
             
                    case R.id.Wallet:
                        intent = new Intent(MainActivitySW.this, WalletActivity.class);
                        startActivity(intent);
                        break;
                    case R.id.team:
                        intent = new Intent(MainActivitySW.this, TeamActivity.class);
                        startActivity(intent);
                        break;

                    // Matches only a menu item that carries the same id as the home button; it
                    // opens the same screen as the team item.
                    case R.id.btn_team:
                        intent = new Intent(MainActivitySW.this, TeamActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.invite:
                        intent = new Intent(MainActivitySW.this, InviteActivity.class);
                        startActivity(intent);
                        break;

                    case R.id.logout:
                        // Logout clears any progress dialog and signs out of the App auth at once,
                        // then signs out of Google. Only a successful Google sign-out clears the
                        // login flag, opens LoginActivitySW and finishes this screen; on failure a
                        // toast shows the error and the user stays here.
                        new CFAlertDialog.Builder(MainActivitySW.this)
                                .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                                .setTitle("Are you sure you want to logout ?")
                                .setMessage("This will not delete your account , this will take you to login page again.")

                                .addButton("Yes , log me out ", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> {
                                    dialog.dismiss();

                                    //Add logout
                                    try {
                                        // The finally block sets progressBar to null even if
                                        // dismiss throws.
                                        if (progressBar != null && progressBar.isShowing())
                                            progressBar.dismiss();
                                    } catch (Exception ignored) {
                                    } finally {
                                        progressBar = null;
                                    }

                                    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                                    mGoogleSignInClient = GoogleSignIn.getClient(MainActivitySW.this, gso);

                                    // This sign-out runs synchronously before the asynchronous
                                    // Google sign-out starts, so it takes effect even if the
                                    // Google step later fails.
                                    App.Companion.getAuth().signOut();

                                    mGoogleSignInClient.signOut().addOnCompleteListener(
                                            task -> {
                                                if (task.isSuccessful()) {
                                                    new PrefUtil(MainActivitySW.this).setLogin(false);
                                                    startActivity(new Intent(MainActivitySW.this, LoginActivitySW.class));
                                                    finish();

                                                } else {
                                                    Toast.makeText(MainActivitySW.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                    );


                                })

                                .show();
                        break;


                    default:
                        break;

                }

                // Returning false means the tapped item is not shown as selected in the drawer.
                return false;
            }
        });
        navDrawerClose();

    }

    public void navDrawerClose() {

        int DELAY = 1000;
        // The task first runs immediately and then every 1000 ms on the Timer thread. UI work is
        // posted with runOnUiThread, and cancelling the timer from inside stops further runs. The
        // count drops by one per run, so the else branch closes the drawer after about ten seconds.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            // Counter belongs to this task instance; each call to navDrawerClose starts again from
            // 10.
            int second = 10;

            @Override
            public void run() {
                if (second > 0) {
                    second--;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling here stops later ticks, so the drawer close and the toast
                            // normally happen once.
                            timer.cancel();
                            // Closes the drawer whether the user opened it or not.
                            drawer.closeDrawers();

                            Toast.makeText(getApplicationContext(), "Drawer closed", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }, 0, DELAY);
    }

    /**
     * All six buttons route to this activity's onClick; the views must already be bound by
     * initViews.
     */
    private void listeners() {

        btn_scratch.setOnClickListener(this);

        btn_lucky_lifafa.setOnClickListener(this);
        btn_spin.setOnClickListener(this);
        btn_share_earn.setOnClickListener(this);
        btn_offers.setOnClickListener(this);
        btn_team.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Scratch, lifafa and spin are gated by counters in PrefUtil against limits last saved by
        // getLimits; share and offers open without a check.
        switch (view.getId()) {

            case R.id.btn_scratch_sw:
                // A fresh PrefUtil reads the stored values on every click. With a limit of 3, a
                // count of 2 opens ScratchActivitySW, and a count of 3 fails 3 < 3 and shows the
                // limit dialog instead.
                PrefUtil util = new PrefUtil(MainActivitySW.this);
                if (util.getScratch() < util.getScratchLimit()) {
                    intent = new Intent(MainActivitySW.this, ScratchActivitySW.class);
                    startActivity(intent);
                } else {
                    new CFAlertDialog.Builder(MainActivitySW.this)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                            .setTitle("Todays limit completed!")
                            .setMessage(AlertDialog_MSG)

                            .addButton("Dismiss", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> dialog.dismiss())

                            .show();
                }

                break;

            case R.id.btn_lucky_lifafa_sw:
                PrefUtil prefUtil = new PrefUtil(MainActivitySW.this);
                // Same rule as scratch: the screen opens only while the lifafa count is below its
                // stored limit.
                if (prefUtil.getLifafa() < prefUtil.getLifafaLimit()) {
                    intent = new Intent(MainActivitySW.this, LuckyLifafaActivitySW.class);
                    startActivity(intent);
                } else {
                    new CFAlertDialog.Builder(MainActivitySW.this)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                            .setTitle("Todays limit completed!")
                            .setMessage(AlertDialog_MSG)

                            .addButton("Dismiss", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> dialog.dismiss())

                            .show();

                }


                break;

            case R.id.btn_spin_sw:
                PrefUtil prefUtil1 = new PrefUtil(MainActivitySW.this);
                // Same rule as scratch: the screen opens only while the spin count is below its
                // stored limit.
                if (prefUtil1.getSpin() < prefUtil1.getSpinLimit()) {
                    intent = new Intent(MainActivitySW.this, SpinActivitySW.class);
                    startActivity(intent);
                } else {
                    new CFAlertDialog.Builder(MainActivitySW.this)
                            .setDialogStyle(CFAlertDialog.CFAlertStyle.BOTTOM_SHEET)
                            .setTitle("Todays limit completed!")
                            .setMessage(AlertDialog_MSG)

                            .addButton("Dismiss", -1, -1, CFAlertDialog.CFAlertActionStyle.POSITIVE, CFAlertDialog.CFAlertActionAlignment.END, (dialog, which) -> dialog.dismiss())

                            .show();

                }

                break;

            case R.id.btn_share_earn_sw:
                intent = new Intent(MainActivitySW.this, ShareActivitySW.class);
                startActivity(intent);
                break;

            case R.id.btn_offers_sw:
                intent = new Intent(MainActivitySW.this, OfferActivitySW.class);
                startActivity(intent);
                break;

            case R.id.btn_team:

                // Uses the dialog field declared near the end of the class; touches outside it are
                // ignored while the link is awaited.
                dialog = new ProgressDialog(MainActivitySW.this);
                dialog.setMessage("Please Wait getting helogram link from backend...");
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // give the Firebase link lookup time to finish before opening it
                Handler handler = new Handler();
                // The Handler posts to this thread's looper, so after 1500 ms the runnable runs on
                // the main thread. Whatever the TextView holds then is used; the delay does not
                // wait on the Firebase read itself.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }


                        String link = helogramnetworklink.getText().toString();
                        // If the named browser package is installed, the link opens with a plain
                        // ACTION_VIEW intent that is not tied to that package; otherwise the store
                        // page for that package opens through the market scheme.
                        boolean installed = InstalledOrNot("com.android.chrome");

                        if (installed) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            startActivity(browserIntent);

                        } else {
                            String url = "market://details?id=com.android.chrome";
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

                        }

                    }
                }, 1500);

                break;
            default:
                break;
        }
    }


    /**
     * getPackageInfo throws NameNotFoundException when the package is unknown to the
     * PackageManager, and that exception is the only way false is returned; the returned info
     * itself is not used.
     */
    private boolean InstalledOrNot(String packageName) {

        PackageManager pm = getPackageManager();
        boolean app_installed;

        try {

            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {

            app_installed = false;

        }

        return app_installed;

    }


    /**
     * Set by showInterstitialAd and released in onDestroy.
     */
    private InterstitialAd interstitialAd;

    @Override
    public void showInterstitialAd() {


        // Audience Network is initialised again here, after the call in initViews.
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_id));
        // Log lines from this ad use StartingInviteActivity's simple name as their tag.
        String TAG = StartingInviteActivity.class.getSimpleName();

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

        // Loading is asynchronous; the listener above drives everything that happens after this
        // call.
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());


    }

    private String unityGameID = "YOUR_UNITY_GAME_ID"; //Enter game Id here
    private Boolean testMode = false;



    /**
     * Placement id checked and shown by DisplayInterstitialAd.
     */
    private String placementId = "interstitial";


    /**
     * Shows the interstitial only if the SDK already reports this placement ready; otherwise
     * nothing is shown.
     */
    public void DisplayInterstitialAd() {

        if (UnityAds.isReady(placementId)) {
            UnityAds.show(MainActivitySW.this, placementId);
        }

    }


    private void getLimits() {
        // Two independent asynchronous calls, both keyed by the stored phone; Retrofit delivers
        // their callbacks on the main thread, and they may finish in either order.
        Call<JsonObject> getLimits = MyClient.getInstance().getMyApi().getLimits(prefUtil.getPhone());
        getLimits.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {
                    Log.e("LIMITS", response.body().toString());

                    JsonObject jsonObject = response.body();
                    // String.valueOf of a JSON element gives its JSON text, so each numeric field
                    // must be a JSON number: 5 gives 5, but a quoted "5" keeps its quotes and
                    // parseInt throws NumberFormatException.
                    int success = Integer.parseInt(String.valueOf(jsonObject.get("success")));

                    if (success == 1) {

                        int spin_limit = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("spin_limit")));
                        int share_limit = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("share_limit")));
                        // The scratch limit is read from the key sratch_limit.
                        int scratch_limit = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("sratch_limit")));
                        int lifafa_limit = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("lifafa_limit")));
                        int lifafa_points = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("lifafa_points")));
                        int coinsPerScratch = Integer.parseInt(String.valueOf(jsonObject.getAsJsonObject("data").get("coins_per_scratch")));
                        // For a JSON string this keeps the surrounding quotes; comparison still
                        // works because the stored current date is always written from this same
                        // form.
                        String date = String.valueOf(jsonObject.getAsJsonObject("data").get("date"));


                        Log.e("SPIN LIMIT", String.valueOf(spin_limit));
                        prefUtil.setSpinLimit(spin_limit);
                        prefUtil.setShareLimit(share_limit);
                        prefUtil.setLifafaLimit(lifafa_limit);
                        prefUtil.setLifafaPoint(lifafa_points);
                        prefUtil.setScratchLimit(scratch_limit);
                        prefUtil.setCoinsPerScratch(coinsPerScratch);
                        // A new server date starts the day's counters again.
                        if (!date.equals(prefUtil.getCurrentDate())) {
                            // The previous date is kept as the old date before it is overwritten.
                            // If the server date matches the stored one, counters keep their
                            // values; if it differs, a scratch count of 3 returns to 0 and the
                            // scratch button opens again.
                            prefUtil.setOldDate(prefUtil.getCurrentDate());
                            prefUtil.setCurrentDate(date);
                            prefUtil.setSpin(0);
                            prefUtil.setScratch(0);
                            prefUtil.setLifafa(0);
                            prefUtil.setShare(0);
                        }

                        Log.e("LIMITS DATA", success + "," + spin_limit + "," + scratch_limit + "," + coinsPerScratch);


                    }

                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                // The null check keeps a null message out of Log.e.
                if (t.getMessage() != null) {
                    Log.e("RESGISTRATION ERROR", t.getMessage());
                }
                Toast.makeText(MainActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });


        // Enqueued right away without waiting for the first call; the two responses write
        // different keys.
        Call<JsonObject> getWithdrawLimits = MyClient.getInstance().getMyApi().getWithdrawLimits(prefUtil.getPhone());
        getWithdrawLimits.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    Log.e("LIMITS", response.body().toString());

                    JsonObject jsonObject = response.body();
                    int success = Integer.parseInt(String.valueOf(jsonObject.get("success")));

                    if (success == 1) {

                        // withdraw_limit is read at the top level of the response, not under data.
                        int withdraw_limit = Integer.parseInt(String.valueOf(jsonObject.get("withdraw_limit")));
                        prefUtil.setWithdrawLimit(withdraw_limit);
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (t.getMessage() != null) {
                    Log.e("RESGISTRATION ERROR", t.getMessage());
                }
                Toast.makeText(MainActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }




    /**
     * Relies on drawer and appUpdateManager from initViews, which onCreate runs before the first
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The drawer is closed every time the screen returns to the front.
        drawer.closeDrawers();


        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Only an immediate update already started by the app is resumed; new updates are
                // handled in initViews.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // If an in-app update is already running, resume the update.
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivitySW.this, MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * The ad is released and the timer is cancelled before super.onDestroy; the timer would
     * otherwise keep ticking on its own thread and keep posting work to this activity.
     */
    @Override
    protected void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        timer.cancel();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; only when it is closed does the exit prompt
        // come into play.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
        } else {

            // The positive action finishes the activity through super.finish(), and the negative
            // action does nothing.
            AndExAlertDialog alertdialog = new AndExAlertDialog.Builder(this)
                    .setMessage("Are you sure you want to exit app?")
                    .setPositiveBtnText("Ok")
                    .setNegativeBtnText("Cancel")
                    .setCancelableOnTouchOutside(true)
                    .OnPositiveClicked(s -> MainActivitySW.super.finish())
                    .OnNegativeClicked(new AndExAlertDialogListener() {
                        @Override
                        public void OnClick(String data) {

                        }
                    }).build();

        }
    }

    /**
     * Progress dialog used by the team button while it waits for the link.
     */
    private ProgressDialog dialog;

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {


    }

    /**
     * Receives the single read started in onStart; only the Helogram_Network_Link key updates the
     * TextView.
     */
    @Override
    public void onDataChange(DataSnapshot snapshot) {

        String networkLink = snapshot.getValue(String.class);

        if (snapshot.getKey().equals("Helogram_Network_Link")) {

            String helo_link = snapshot.getValue(String.class);
            // If the node holds no value, getValue returns null and TextView shows empty text.
            helogramnetworklink.setText(helo_link);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // A single-value listener is removed after one delivery, so the link is read again each
        // time the activity starts.
        helogramlink.addListenerForSingleValueEvent(this);
    }

    private void gethellonetworkLink() {


    }

    @Override
    public void onCancelled(DatabaseError error) {

    }
}
