/*
 * Builds the profile screen, showing the current user's name, email and refer code, with buttons
 * that open links, a WhatsApp chat, the store page, a share chooser, a terms download, the team
 * screen and logout. Five Realtime Database children are watched from onStart to onStop, and
 * onDataChange copies their values into hidden text views. Several click handlers later read those
 * views as URIs, so those buttons act only on whatever text the database has delivered by then. On
 * creation the fragment asks Play for an immediate in-app update. Once the view exists, it binds
 * the views and then loads a banner ad and an interstitial ad.
 */
package com.seltarel.projecthelodemo.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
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
import com.seltarel.projecthelodemo.activity.LoginActivitySW;
import com.seltarel.projecthelodemo.activity.TeamActivity;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.utils.PrefUtil;

/**
 * One object serves as the click listener for every button and as the value listener for all five
 * database references, so both callbacks must tell their sources apart: by view id in onClick and
 * by snapshot key in onDataChange.
 */
public class ProfileFragmentSw extends Fragment implements View.OnClickListener, ValueEventListener {

    /**
     * The references are built when the fragment object is constructed, before any view exists.
     * Each child name below must match, character for character, the key literal compared in
     * onDataChange, or that value will never reach its view.
     */
    private FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
    private DatabaseReference databaseReference = firebaseDatabase.getReference();
    private DatabaseReference apikey = databaseReference.child("Api_key?=SERVER_KEY_PLACEHOLDER");
    private DatabaseReference video = databaseReference.child("How to use video link");
    private DatabaseReference helpline = databaseReference.child("Helpine whatsapp");
    private DatabaseReference uplineRefer = databaseReference.child("Show upline refer code ?");
    private DatabaseReference privay = databaseReference.child("About us Link");



    LinearLayout adContainer;

    private GoogleApiClient googleApiClient;

    GoogleSignInClient mGoogleSignInClient;

    TextView tv_videolink;
    TextView tv_helpline;
    TextView tv_about_us;
    TextView tv_upline_refer;
    TextView tv_apikey;
    ProgressDialog progressBar;

    private RelativeLayout
            btn_feedBack_sw,
            btn_team,
            btn_how_it_work,
            btn_share,
            btn_rate_us_sw,
            btn_update_sw;

    private RelativeLayout
            btn_terms_condition_sw,
            btn_privacy_policy_sw,
            btn_accountver_sw,
            btn_logout_sw;

    Intent intent;
    TextView name, email, refer;
    AppUpdateManager appUpdateManager;
    /**
     * Passed only to the update flow. onActivityResult handles codes 1 and 2, so a result with
     * this code is passed to super and not logged.
     */
    private int MY_REQUEST_API = 100;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The update query is asynchronous, so the success listener runs after onCreateView has
        // returned. The immediate flow starts only when an update is available and the immediate
        // type is allowed; a SendIntentException is printed and the screen stays as it is.
        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        appUpdateManager.startUpdateFlowForResult(
                                appUpdateInfo,
                                AppUpdateType.IMMEDIATE, getActivity(), MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before showBannerAd, because adContainer is assigned inside initView
        // and the banner is added to it.
        initView(view);
        showBannerAd();
        showInterstitialAd();
    }

    private void initView(View view) {
        tv_videolink = view.findViewById(R.id.tv_videolink);
        tv_helpline= view.findViewById(R.id.tv_helpline);
        // The privacy policy button reads its link from this view, which onDataChange fills from
        // the "About us Link" child.
        tv_about_us= view.findViewById(R.id.tv_privacy);
        tv_apikey= view.findViewById(R.id.tv_apikey);
        adContainer = view.findViewById(R.id.adView);

        btn_feedBack_sw = view.findViewById(R.id.btn_feedBack_sw);
        btn_team = view.findViewById(R.id.btn_team);

        btn_how_it_work = view.findViewById(R.id.btn_how_it_work_sw);
        btn_share = view.findViewById(R.id.btn_share_sw);
        btn_rate_us_sw = view.findViewById(R.id.btn_rate_us_sw);
        btn_update_sw = view.findViewById(R.id.btn_update_sw);
        btn_terms_condition_sw = view.findViewById(R.id.btn_terms_condition_sw);
        btn_privacy_policy_sw = view.findViewById(R.id.btn_privacy_policy_sw);
        btn_logout_sw = view.findViewById(R.id.btn_logout_sw);

        name = view.findViewById(R.id.txt_user_name);
        email = view.findViewById(R.id.txt_user_email);
        refer = view.findViewById(R.id.txt_user_refer);

        // Every button routes to the single onClick below, which branches on the clicked view's
        // id.
        btn_how_it_work.setOnClickListener(this);

        btn_feedBack_sw.setOnClickListener(this);
        btn_rate_us_sw.setOnClickListener(this);
        btn_team.setOnClickListener(this);
        btn_update_sw.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        btn_terms_condition_sw.setOnClickListener(this);
        btn_privacy_policy_sw.setOnClickListener(this);
        btn_logout_sw.setOnClickListener(this);

        // Profile text comes from the first entry of the app-wide user list. When getU() is null,
        // the three views keep their layout text. When it is not null, the list must hold at least
        // one entry, or get(0) throws.
        if (App.Companion.getU() != null) {
            name.setText(App.Companion.getU().user.get(0).name);
            email.setText(App.Companion.getU().user.get(0).email);
            // String.valueOf turns the stored refer code into text whatever its type, and turns a
            // null into the word "null".
            refer.setText(String.valueOf(App.Companion.getU().user.get(0).refercode));

        }

        // The comparison is exact and case-sensitive, so only the text "Yes" shows the view.
        // INVISIBLE, unlike GONE, keeps the view's space in the layout.
        tv_upline_refer = view.findViewById(R.id.txt_upline_refer);
        // Later, onDataChange writes the flag value into this view but does not update its
        // visibility.
        if(tv_upline_refer.getText().toString().equals("Yes")){
            tv_upline_refer.setVisibility(View.VISIBLE);
        }else {
            tv_upline_refer.setVisibility(View.INVISIBLE);
        }
   }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btn_how_it_work_sw: {
                // If the database has not yet delivered the video link, this parses whatever text
                // the view holds at that moment.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_videolink.getText().toString()));
                startActivity(browserIntent);
                break;
            }
            case R.id.btn_feedBack_sw: {
                Intent feedbackIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_helpline.getText().toString()));
                // Restricted to the WhatsApp package; without that app the user is asked to install it.
                feedbackIntent.setPackage("com.whatsapp");
                try {
                    startActivity(feedbackIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "Please install whatsapp", Toast.LENGTH_SHORT).show();
                }
                break;

            }

            // The update and rate buttons do the same thing: both open the app's store page
            // through rateUs.
            case R.id.btn_update_sw: {
                rateUs();
                break;
            }


            case R.id.btn_rate_us_sw: {
                rateUs();
                break;
            }

            case R.id.btn_share_sw: {
                    shareApp();
                break;
            }

            case R.id.btn_privacy_policy_sw: {
                // Opens the link that onDataChange copied from the "About us Link" child.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_about_us.getText().toString()));
                startActivity(browserIntent);
                break;
            }

            case R.id.btn_terms_condition_sw: {
                downloadtermsAndConditions();
                break;
            }

            case R.id.btn_logout_sw: {
                // A new dialog is created on every logout tap and is made non-cancellable, so the
                // user cannot dismiss it during the wait.
                progressBar = new ProgressDialog(getContext());
                progressBar.setMessage("Logging you out !!!");

                progressBar.setCancelable(false);
                progressBar.show();
                // After a fixed 4000 ms delay the dialog is closed and sign-out begins. The delay
                // is measured from the tap, not from any network event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception from dismissing is swallowed, and finally always
                            // clears the field, so a later logout starts from a null dialog.
                            if (progressBar != null && progressBar.isShowing()) {
                                progressBar.dismiss();
                            }
                        } catch (Exception e) {
                        } finally {
                            progressBar = null;
                        }
                        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                                .requestEmail()
                                .build();
                        // A fragment detached during the 4000 ms delay has no activity to sign out from.
                        if (!isAdded()) return;
                        mGoogleSignInClient = GoogleSignIn.getClient(requireActivity(), gso);
                        // The app's own auth is signed out at once. The Google sign-out result
                        // decides the next step: on success the login flag is cleared, the login
                        // screen opens and this activity finishes; on failure only a toast with
                        // the exception message appears.
                        App.Companion.getAuth().signOut();
                        mGoogleSignInClient.signOut().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful()) {
                                    new PrefUtil(getActivity()).setLogin(false);
                                    Intent intent = new Intent(getActivity(), LoginActivitySW.class);
                                    startActivity(intent);
                                    // Finishing the host activity keeps Back from returning to the
                                    // profile after logout.
                                    requireActivity().finish();
                                } else {
                                    Toast.makeText(requireContext(), task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }
                }, 4000);


                break;
            }

            case R.id.btn_team: {
                // The intent is kept in the field rather than a local, so it outlives this click.
                intent = new Intent(getContext(), TeamActivity.class);
                startActivity(intent);
                break;

            }

        }
    }

    /**
     * popBackStack only queues a pop, so the entry count read in the loop condition does not fall
     * while the loop runs. With 3 entries, i runs 0, 1, 2 and three pops are queued. The method
     * needs an attached activity, because getActivity() is dereferenced on each pass.
     */
    public void backStackRemove() {
        for (int i = 0; i < getActivity().getSupportFragmentManager().getBackStackEntryCount(); i++) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The market: scheme is tried first with plain startActivity, so that path gives no result.
     * Only when no app handles it does the https store page open, with request code 2, which
     * onActivityResult logs.
     */
    private void rateUs() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(rateIntent);
        } catch (ActivityNotFoundException e) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), 2);
        }
    }

    /**
     * Nothing is shared when getU() is null. Any exception while building or sending is printed
     * and swallowed, so a tap can end silently.
     */
    public void shareApp() {
        try {
            if (App.Companion.getU() != null) {
                String shareMessage;
                // The message is fixed text. Its only runtime parts are the package name and the
                // first user's referral field, which differs from the refercode field shown on the
                // profile.
                shareMessage ="\uD83D\uDEA8 HELLO INDIA ,HELLO INDIA \uD83D\uDEA8\n\n" +
                        "\uD83D\uDC49 INSTALL HELL INDIA APP TO EARN DAILY 5000Rs.\n\n" +
                        "\uD83D\uDC8C INVITE FRIEND & GET 250 COINS \uD83D\uDC8C\n\n" +
                        "\uD83C\uDF81 Lucky Lifafa : Earn 600 coins\n\n" +
                        "\uD83C\uDFB0 Lucky Spin : Earn 500 coins\n\n" +
                        "\uD83D\uDCB0 Scratch card : Earn 500 coins\n\n" +
                        "\uD83D\uDCB0 MANY OTHER OPTION TO EARN DAILY 10000 \uD83D\uDCB0\n\n" +
                        "\uD83D\uDCB0 Auto Fill 3x3 Matrix Plan (Daily Active rahne par apki team automatic ban jayegi) \uD83D\uDCB0\n\n" +
                        "\uD83D\uDC49 INVITE FRIEND TO GET INSTANT 250 & 10 LEVEL TEAM INCOME\n" +
                        "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n" +
                        "1   |\t3.               | 150.    | 450     \n" +
                        "2.  |\t9.               | 150.    | 1350\n" +
                        "3.  |\t27.             | 150.    | 4050\n" +
                        "4.  |\t81.             | 240.    | 19440\n" +
                        "5.  |\t243            | 240.    | 58320\n" +
                        "6.  |\t729            | 150.    | 109350\n" +
                        "7.  |\t2187          | 150.    | 328050\n" +
                        "8.  |\t6561          | 90.      | 590490\n" +
                        "9.  |\t19683.       | 60.      | 1180980\n" +
                        "10.|\t59049.       | 30.      | 1771470\n" +
                        "11. |\t177147.     | 30.      | 5314410\n" +
                        "\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\u2014\n" +
                        "*This is monthly team income chart.\n\n" +
                        "\uD83D\uDC49 MINIMUM REDEEM 5000 COINS\n\n" +
                        "INSTALL APP :\n" +
                        "http://play.google.com/store/apps/details?id=" + requireActivity().getPackageName() + "\n"
                        + "Refer Code: " + String.valueOf(App.Companion.getU().user.get(0).referral)
                        + "\n\nHello India App फ्रेंड एंड फैमिली को शेयर करे. और उसको LockDown के समय में घरे बैठे";
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");

                i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                i.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // Request code 1 is also used by showFileChooser, so onActivityResult logs a share
                // message for either result.
                startActivityForResult(Intent.createChooser(i, "Share with"), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for any openable file type, local content only, and uses request code 1, which
     * onActivityResult treats as a share result.
     */
    public void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        startActivityForResult(intent, 1);
    }

    /**
     * Only codes 1 and 2 are logged, each split into RESULT_OK and every other result code. Any
     * other request code, such as the update code 100, is ignored here.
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
     * Queues a system download allowed over Wi-Fi or mobile data. The completion notification
     * stays visible, and the file is saved in the app-specific external Downloads directory.
     */
    private void downloadtermsAndConditions() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse("https://terms-host.example/terms.php"));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setTitle("Terms&Condition Helo App");
        request.setDescription("Downloading...");
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the current time in milliseconds with no extension, so each tap saves a
        // new file and never overwrites an earlier one.
        request.setDestinationInExternalFilesDir(getActivity(), Environment.DIRECTORY_DOWNLOADS, System.currentTimeMillis() + "");

        DownloadManager manager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
    }


    // Each database child fills the matching hidden text view with its configured value
    @Override
    public void onDataChange(@NonNull DataSnapshot snapshot) {


        // One callback serves all five references, and each snapshot matches at most one key
        // below. A child with no value gives null, and setText(null) shows empty text.
        String value = snapshot.getValue(String.class);
        String key = snapshot.getKey();

        if (key.equals("Api_key?=SERVER_KEY_PLACEHOLDER")) {
            String apiValue = snapshot.getValue(String.class);
            tv_apikey.setText(apiValue);
        }


        value = snapshot.getValue(String.class);
        key = snapshot.getKey();

        if (key.equals("How to use video link")) {
            String videoValue = snapshot.getValue(String.class);
            tv_videolink.setText(videoValue);
        }


        value = snapshot.getValue(String.class);
        key = snapshot.getKey();

        if (key.equals("Helpine whatsapp")) {
            String helpine = snapshot.getValue(String.class);
            tv_helpline.setText(helpine);
        }

        value = snapshot.getValue(String.class);
        key = snapshot.getKey();

        if (key.equals("Show upline refer code ?")) {
            String showUplineRefer = snapshot.getValue(String.class);
           tv_upline_refer.setText(showUplineRefer);
        }

        value = snapshot.getValue(String.class);
        key = snapshot.getKey();

        if (key.equals("About us Link")) {
            String aboutUs = snapshot.getValue(String.class);
            tv_about_us.setText(aboutUs);
        }

    }

    @Override
    public void onCancelled(@NonNull DatabaseError error) {
        // Any read error from the five references is shown as a long toast. The views keep their
        // last text.
        Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are added on each start and removed again in onStop.
        apikey.addValueEventListener(this);
        video.addValueEventListener(this);
        helpline.addValueEventListener(this);
        uplineRefer.addValueEventListener(this);
        privay.addValueEventListener(this);
    }

    @Override
    public void onStop() {
        // Removing the same listener object from each reference balances the adds in onStart, so
        // repeated start and stop cycles never stack duplicate callbacks.
        apikey.removeEventListener(this);
        video.removeEventListener(this);
        helpline.removeEventListener(this);
        uplineRefer.removeEventListener(this);
        privay.removeEventListener(this);
        super.onStop();
    }


    /**
     * Creates a 50 dp banner with the banner id from resources, adds it to the container and loads
     * it. Each call adds another banner view to the container.
     */
    private void showBannerAd() {
        AdView adView = new AdView(getActivity(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }


    /**
     * The interstitial is shown as soon as it loads. Every other callback is empty, so load
     * errors, dismissals and clicks have no effect on the screen.
     */
    private void showInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(getActivity(), getString(R.string.interstitial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd();
    }



    }
