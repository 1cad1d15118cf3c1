/*
 * Shows a referral screen that builds a share message holding the current user's referral code.
 * The message goes to one fixed messaging app, a social app through a chooser, any plain-text
 * share target, or the clipboard, while banner and interstitial ads load and an immediate Play
 * update check runs. onCreateView starts the asynchronous update check. onViewCreated then runs
 * initView, which binds views, registers this fragment as click listener and fills the share
 * field, before the banner is attached to the container initView found. onClick and shareApp read
 * the share field, and request-coded results come back to onActivityResult.
 */
package com.seltarel.projecthelodemo.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;

public class InviteFragment extends Fragment implements View.OnClickListener {
    /**
     * Message text built once in initView and reused by every share and copy action; it stays null
     * when App.Companion.getU() returned null at that point.
     */
    String share;
    TextView referCode;
    LinearLayout btn_whatsApp, btn_other_sw, btn_facebook;
    LinearLayout btn_contest;
    TextView btn_copy_sw;
    ImageView inviteCopyCode;
    /**
     * Request code handed to the immediate update flow started in onCreateView.
     */
    private int MY_REQUEST_API = 100;
    RelativeLayout adContainer;
/**
 * Kept as a field so the anonymous success listener can start the flow on the same manager that
 * produced the update info.
 */
AppUpdateManager appUpdateManager;
    public InviteFragment() {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite, container, false);
        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        // The check is asynchronous, so the view is returned before this listener runs, and the
        // listener can fire after the fragment has detached, which is why it tests isAdded first.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // Both conditions must hold, so an available update that allows only a flexible
                // flow is ignored.
                if (isAdded() && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    try {
                        // Only an attached fragment has an activity here. The result for
                        // MY_REQUEST_API goes to the activity, not to this fragment's onActivityResult.
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, getActivity(), MY_REQUEST_API);
                    } catch (IntentSender.SendIntentException e) {
                        // A failed launch is only printed; the screen keeps working without the
                        // update.
                        e.printStackTrace();
                    }
                }
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run before showBannerAd, because the banner is added to adContainer, which
        // initView looks up; swapping the calls would throw a NullPointerException.
        initView(view);
        showBannerAd();
        showInterstitialAd();
    }

    private void initView(View v) {
        referCode = v.findViewById(R.id.reffer_code_sw);
        btn_whatsApp = v.findViewById(R.id.btn_whatsApp_sw);
        btn_other_sw = v.findViewById(R.id.btn_other_sw);
        btn_contest = v.findViewById(R.id.btn_contest);
        btn_copy_sw = v.findViewById(R.id.btn_copy_sw);
        btn_facebook = v.findViewById(R.id.btn_facebook_sw);
        inviteCopyCode = v.findViewById(R.id.inviteCopyCode);
        adContainer = v.findViewById(R.id.adView);

        // Only these four views route to onClick, whose switch picks the action by view id.
        btn_whatsApp.setOnClickListener(this);
        btn_other_sw.setOnClickListener(this);
        btn_facebook.setOnClickListener(this);
        btn_copy_sw.setOnClickListener(this);

        showInterstitialAd();

        // Without a user object neither the share text nor the code field is set, so later shares
        // carry a null text extra.
        if (App.Companion.getU() != null) {
            // requireActivity cannot throw here because the view is attached during onViewCreated;
            // the referral is read from the first entry of the user list, so an empty list would
            // throw IndexOutOfBoundsException.
            share = "\uD83D\uDEA8 HELLO INDIA , HELLO INDIA  \uD83D\uDEA8\n" +
                    "\n" +
                    "\uD83D\uDC49 INSTALL HELLO INDIA  APP TO EARN DAILY 5000Rs.\n" +
                    "\n" +
                    "\uD83D\uDC8C INVITE FRIEND & GET 250 COINS \uD83D\uDC8C\n" +
                    "\n" +
                    "\uD83C\uDF81 Lucky Lifafa : Earn 600 coins\n" +
                    "\n" +
                    "\uD83C\uDFB0 Lucky Spin : Earn 500 coins\n" +
                    "\n" +
                    "\uD83D\uDCB0 Scratch card : Earn 500 coins\n" +
                    "\n" +
                    "\uD83D\uDCB0 MANY OTHER OPTION TO EARN DAILY 10000 \uD83D\uDCB0\n" +
                    "\n" +
                    "\uD83D\uDCB0 Auto Fill 3x3 Matrix Plan (Daily Active rahne par apki team automatic ban jayegi) \uD83D\uDCB0\n" +
                    "\n" +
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
                    "*This is monthly team income chart.\n" +
                    "\n" +
                    "\uD83D\uDC49 MINIMUM REDEEM 5000 COINS\n" +
                    "\n" +
                    "INSTALL APP :\n" +
                    "http://play.google.com/store/apps/details?id=" + requireActivity().getPackageName() +
                    "\nRefer Code: " + App.Companion.getU().user.get(0).referral + "\n\n" +
                    "Hello India App फ्रेंड एंड फैमिली को शेयर करे. और उसको LockDown के समय में घरे बैठे";

            // String.valueOf turns the referral into text whatever its declared type, so setText
            // always receives a CharSequence rather than an int it would treat as a resource id.
            referCode.setText(String.valueOf(App.Companion.getU().user.get(0).referral));
        }

    }

    @Override
    public void onClick(View v) {

        // Every branch first requests a new interstitial, so each tap starts one more ad load
        // alongside its action.
        switch (v.getId()) {
            case R.id.btn_whatsApp_sw:
                showInterstitialAd();
                Intent msg = new Intent(Intent.ACTION_SEND);
                msg.setType("text/plain");
                // Restricting the intent to one package makes startActivity throw
                // ActivityNotFoundException when that app is absent, and the catch turns that into
                // a toast instead of a crash.
                msg.setPackage("com.whatsapp");
                msg.putExtra(Intent.EXTRA_TEXT, share);
                try {
                    getActivity().startActivity(msg);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "Please install whatsapp", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_other_sw:
                showInterstitialAd();
                // No package is set, so the system offers every app that accepts plain text.
                Intent msgother = new Intent(Intent.ACTION_SEND);
                msgother.setType("text/plain");
                msgother.putExtra(Intent.EXTRA_TEXT, share);
                try {
                    getActivity().startActivity(msgother);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getContext(), "please install facebook", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.btn_facebook_sw:
                showInterstitialAd();
                shareApp();
                break;

            case R.id.btn_copy_sw:
                showInterstitialAd();
                // The toast and setPrimaryClip run inside the same null check, so nothing is
                // copied or announced if the clipboard service is unavailable.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", share);
                if (clipboard != null && clip != null) {
                    Toast.makeText(getContext(), "successfully copied", Toast.LENGTH_SHORT).show();
                    clipboard.setPrimaryClip(clip);
                }
                break;
        }


    }


    /**
     * Runs only when a user object exists. The package-restricted intent is wrapped in a chooser
     * and started with request code 1, so its outcome is logged by the first branch of
     * onActivityResult. Any exception from building or starting it is printed and not shown to the
     * user.
     */
    public void shareApp() {
        try {
            if (App.Companion.getU() != null) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.setPackage("com.facebook.katana");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT, share);
                startActivityForResult(Intent.createChooser(sharingIntent, "Share with"), 1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for any openable file of any MIME type, limited to local content; it reuses request
     * code 1, so its result lands in the same branch as shareApp's.
     */
    public void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The method only logs: code 1 reports a share outcome, code 2 a rating outcome, and any
        // other code, such as the update request, passes through without effect.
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
     * Each call creates a fresh ad object and starts an asynchronous load; the local is final so
     * the listener can call show on it. Errors, dismissals and clicks are ignored, so a failed
     * load simply shows nothing.
     */
    private void showInterstitialAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(getContext(), getString(R.string.interstitial_id));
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
                // Show the interstitial as soon as it has loaded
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

    /**
     * Builds a 50dp-high banner from the banner_id string and adds it to adContainer before
     * loading, so the container must already be bound; each call adds one more banner view.
     */
    private void showBannerAd() {
        AdView adView = new AdView(getActivity(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }

}
