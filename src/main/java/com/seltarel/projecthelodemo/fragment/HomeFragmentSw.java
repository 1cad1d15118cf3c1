/*
 * Builds the home screen of a rewards-style app. It inflates the layout, wires six tile buttons to
 * their activities, sets up a toolbar with a navigation drawer, starts the Unity Ads and Audience
 * Network SDKs, and asks Play Core whether an immediate in-app update should start. Almost all
 * behaviour runs through callbacks registered in onCreateView: the fragment itself handles tile
 * clicks, an anonymous listener handles drawer items, and a success listener handles update info;
 * onResume queries update state again to resume an update already in progress. Logging out shows a
 * non-cancelable dialog and waits four seconds, then signs out. It clears the login flag and moves
 * to the login screen only when Google sign-out succeeds. The fields intent, progressBar, drawer
 * and timer are shared across these callbacks.
 */
package com.seltarel.projecthelodemo.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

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
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.seltarel.projecthelodemo.FaceBookAds;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.activity.Coinsupdate;
import com.seltarel.projecthelodemo.activity.LoginActivitySW;
import com.seltarel.projecthelodemo.activity.LuckyLifafaActivitySW;
import com.seltarel.projecthelodemo.activity.OfferActivitySW;
import com.seltarel.projecthelodemo.activity.ScratchActivitySW;
import com.seltarel.projecthelodemo.activity.ShareActivitySW;
import com.seltarel.projecthelodemo.activity.SpinActivitySW;
import com.seltarel.projecthelodemo.activity.TeamActivity;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.utils.PrefUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.misc.Utilities;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragmentSw extends Fragment implements View.OnClickListener,FaceBookAds {

    RelativeLayout btn_scratch, btn_lucky_lifafa,btn_spin, btn_share_earn, btn_offers, btn_team,btn_helogram;

    RelativeLayout ad_container;
    AdView adView;
    Intent intent;
    /**
     * Passed as the request code to both startUpdateFlowForResult calls, together with the host
     * activity.
     */
    private int MY_REQUEST_API = 100;
    AppUpdateManager appUpdateManager;
    ProgressDialog progressBar;
    GoogleSignInClient mGoogleSignInClient;

    UnityAdsImplementation unityAds;

    /**
     * These three values feed Unity Ads: the game id and testMode go to UnityAds.initialize, and
     * placementId names the placement that DisplayInterstitialAd checks and shows.
     */
    private String unityGameID = "YOUR_UNITY_GAME_ID";
    private Boolean testMode = true;
    private String placementId = "interstitial";

    private DrawerLayout drawer;
    /**
     * Replaced on each navDrawerClose call made while the drawer is open. The task it runs cancels
     * it once the countdown ends.
     */
    private Timer timer;

    /**
     * Because the field is static, it refers to the toolbar of whichever instance most recently
     * created its view, and other classes can reach it without a fragment reference.
     */
    public static Toolbar toolbar;
    NavigationView navigationView;

    TextView dev;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        btn_scratch = view.findViewById(R.id.btn_scratch_sw);
        btn_lucky_lifafa = view.findViewById(R.id.btn_lucky_lifafa_sw);
        btn_spin = view.findViewById(R.id.btn_spin_sw);
        btn_share_earn = view.findViewById(R.id.btn_share_earn_sw);
        btn_offers = view.findViewById(R.id.btn_offers_sw);
        btn_team = view.findViewById(R.id.btn_team);

        ad_container = view.findViewById(R.id.adView);

        dev = view.findViewById(R.id.developedby);

        // Both ad SDKs are initialized before the two ad calls below. DisplayInterstitialAd shows
        // an ad only if Unity reports the placement ready at that moment; otherwise it does
        // nothing.
        UnityAds.initialize(getActivity(),
                unityGameID, testMode);

        AudienceNetworkAds.initialize(getActivity());

        showInterstitialAd();

        DisplayInterstitialAd();

        listeners();

        // The manager is kept in a field because onResume reuses it. onCreateView always runs
        // before onResume, so the field is set by then.
        appUpdateManager = AppUpdateManagerFactory.create(getContext());

        // Returns a task that resolves to the current update info.
        com.google.android.play.core.tasks.Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // The full-screen update starts only when an update exists and the IMMEDIATE type
                // is allowed. If the intent cannot be sent, the trace is printed and the home
                // screen stays usable.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, getActivity(), MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        drawer = view.findViewById(R.id.drawer_layout);

        toolbar = view.findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_side_nav);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Hello India");

        // The toggle connects drawer and toolbar. addDrawerListener lets it follow the drawer's
        // slide, and syncState sets the indicator to match the drawer's current open or closed
        // state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawer, toolbar,
                R.string.navigation_drawer_open,R.string.navigation_drawer_close);

        drawer.addDrawerListener(actionBarDrawerToggle);

        actionBarDrawerToggle.syncState();

        navigationView = view.findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                // Only two menu ids are handled; any other item falls through and changes nothing.
                switch (menuItem.getItemId()) {
                    case R.id.Live_coins:
                        Intent intent = new Intent(getActivity(), Coinsupdate.class);
                        startActivity(intent);
                        break;
                    case R.id.logout:
                        // Kept in a field rather than a local so the delayed runnable can dismiss
                        // it.
                        progressBar = new ProgressDialog(getContext());
                        progressBar.setMessage("Logging you out !!!");
                        progressBar.setCancelable(false);
                        progressBar.show();

                        final Handler handler = new Handler();


                        // The Handler is created on the main thread inside the menu callback, so
                        // the runnable runs on the UI thread after a fixed 4000 ms. Sign-out
                        // begins only after that wait.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Dismiss errors are swallowed, and the finally clears the field
                                // so a later logout starts with a new dialog.
                                try {
                                    if (progressBar != null && progressBar.isShowing()) {
                                        progressBar.dismiss();
                                    }
                                } catch (final Exception e) {
                                } finally {
                                    progressBar = null;
                                }
                                // If the fragment was detached during the four-second wait, this
                                // returns early; requireActivity below would otherwise throw
                                // IllegalStateException.
                                if (!isAdded()) return;

                                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
                                mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
                                // Runs unconditionally, before the Google sign-out result is known
                                // and whatever that result turns out to be.
                                App.Companion.getAuth().signOut();
                                mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // On success, the login flag is cleared first, then the
                                        // login screen is started and the host activity is
                                        // finished so it is removed from the back stack.
                                        if (task.isSuccessful()) {
                                            new PrefUtil(getActivity()).setLogin(false);
                                            startActivity(new Intent(getActivity(), LoginActivitySW.class));
                                            requireActivity().finish();
                                        } else {
                                            Toast.makeText(requireContext(),
                                                    task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                            }
                        }, 4000);
                        break;
                }
                // Returning false tells NavigationView not to mark the tapped item as selected.
                return false;
            }
        });

        return view;
    }

    /**
     * Tries the Play Store app's market: link first. If no activity handles that scheme, it falls
     * back to the web page, started with request code 2.
     */
    private void rateUs() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 2);
        }
    }

    /**
     * When the drawer is open, a timer task runs at once and then every 1000 ms. Each tick shows
     * "Expires in:" with the current value of second, starting at 100, and decrements it on the UI
     * thread. Once second reaches 0, about 100 ticks later, the next tick cancels the timer and
     * closes the drawers.
     */
    public void navDrawerClose(){
        if(drawer.isDrawerOpen(Gravity.START)){
            timer = new Timer();

            // counts down once per second, then closes the drawer
            timer.schedule(new TimerTask() {
                int second = 100;
                @Override
                public void run() {
                    if (second <= 0){
                        Utilities.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                timer.cancel();
                                drawer.closeDrawers();
                            }
                        });

                    } else{
                        Utilities.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dev.setText("Expires in:" +second--);
                            }
                        });

                    }

                }
            },0,1000);
        }else{
            Toast.makeText(getContext(),
                    "Drawer is not opened", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers this fragment for all six tiles, so onClick must have a case for each of their
     * ids.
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
        // Each branch reuses the shared intent field before starting its activity. Ids without a
        // case are ignored.
        switch (view.getId()) {
            case R.id.btn_scratch_sw:
                PrefUtil prefUtil = new PrefUtil(requireContext());
                // The scratch screen opens only while the stored scratch count is below the stored
                // limit. For example, a count of 5 with a limit of 5 shows the toast instead.
                if (prefUtil.getScratch() < prefUtil.getScratchLimit()) {
                    intent = new Intent(getActivity(), ScratchActivitySW.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(requireContext(), "Today limit complete!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_lucky_lifafa_sw:
                intent = new Intent(getActivity(), LuckyLifafaActivitySW.class);
                startActivity(intent);
                break;
            case R.id.btn_spin_sw:
                intent = new Intent(getActivity(), SpinActivitySW.class);
                startActivity(intent);
                break;
            case R.id.btn_share_earn_sw:
                intent = new Intent(getActivity(), ShareActivitySW.class);
                startActivity(intent);
                break;
            case R.id.btn_offers_sw:
                intent = new Intent(getActivity(), OfferActivitySW.class);
                startActivity(intent);
                break;
            case R.id.btn_team:
                intent = new Intent(getActivity(), TeamActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showInterstitialAd() {
        // The listener below is attached before loadAd, so onAdLoaded and onError are in place
        // when loading finishes.
        InterstitialAd interstitialAd = new InterstitialAd(getActivity(), getString(R.string.interstitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // When the Audience Network ad fails, the code falls back to a Unity interstitial,
                // shown only if its placement is ready.
                DisplayInterstitialAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it loads, with no further check.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Builds a 50-dp-high Audience Network banner from the banner_id resource, adds it to
     * ad_container, and then loads it.
     */
    private void showBannerAd() {
        adView = new AdView(getActivity(),getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        ad_container.addView(adView);
        adView.loadAd();
    }

    /**
     * Shows the Unity interstitial only if its placement is ready at call time; there is no retry
     * or callback if it is not.
     */
    public void DisplayInterstitialAd() {
        if (UnityAds.isReady(placementId)) {
            UnityAds.show(getActivity(), placementId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(
                        new OnSuccessListener<AppUpdateInfo>() {
                            @Override
                            public void onSuccess(AppUpdateInfo appUpdateInfo) {

                                // This state means an immediate update started earlier is still
                                // running. Calling the flow again with the same type and request
                                // code brings its screen back.
                                if (appUpdateInfo.updateAvailability()
                                        == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                                    // If an in-app update is already running, resume the update.
                                    try {
                                        appUpdateManager.startUpdateFlowForResult(
                                                appUpdateInfo,
                                                AppUpdateType.IMMEDIATE,
                                                getActivity(),
                                                MY_REQUEST_API);
                                    } catch (IntentSender.SendIntentException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
    }

    /**
     * Adds nothing beyond the superclass behaviour, as does onStart below.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
