/*
 * Shows the current user's redeem history, fetched once per view creation through the Retrofit
 * client and keyed by the first user's mobile number. The list is drawn in reverse order under a
 * banner ad. Like the profile screen, it also checks Play for an immediate in-app update, and it
 * keeps that check from acting after the fragment has been detached.
 */
package com.seltarel.projecthelodemo.fragment;

import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.google.gson.Gson;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.RedeemHistoryAdapterSW;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.RedeemHistoryListModel;
import com.seltarel.projecthelodemo.network.MyClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedeemFragment extends Fragment {

    private static final String TAG ="REDEEM" ;
    RedeemHistoryAdapterSW adapter;
    /**
     * Starts empty, and a successful response replaces this reference with the response's own list
     * instead of filling it.
     */
    List<RedeemHistoryListModel.History> redeemHistoryList = new ArrayList<>();
    AppUpdateManager appUpdateManager;
    private int MY_REQUEST_API = 100;
    LinearLayout adContainer;
    RecyclerView recyclerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redeem, container, false);
        adContainer = view.findViewById(R.id.adView);
        recyclerView= view.findViewById(R.id.rec_sw);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // With reverse layout, the first element is drawn at the bottom and the last element at
        // the top.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // Both calls rely on views assigned above: loadata may set an adapter on recyclerView, and
        // showBannerAd adds its banner to adContainer.
        loadata();
        showBannerAd();

        appUpdateManager = AppUpdateManagerFactory.create(getContext());
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // isAdded() stops the update flow from starting if the fragment has been detached
                // before this asynchronous result arrives.
                if (isAdded() && appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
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

        return  view;
    }


    /**
     * The network call runs only when a user is present; otherwise the list stays empty and no
     * adapter is ever set.
     */
    private void loadata() {
        redeemHistoryList.clear();
        if (App.Companion.getU() != null) {
            MyClient.getInstance()
                    .getMyApi()
                    .getRedeemHistory(App.Companion.getU().user.get(0).mobile)
                    .enqueue(new Callback<RedeemHistoryListModel>() {
                        @Override
                        public void onResponse(Call<RedeemHistoryListModel> call, Response<RedeemHistoryListModel> response) {
                            RedeemHistoryListModel redeemHistoryListModel = response.body();
                            // The whole response body is logged as JSON, and a null body logs as
                            // "null".
                            Log.e(TAG, new Gson().toJson(redeemHistoryListModel));
                            // A null body, for example from an error response, or any success
                            // value other than 1 leaves the current adapter unchanged. A valid
                            // response builds a fresh adapter over the returned list.
                            if (redeemHistoryListModel != null && redeemHistoryListModel.success == 1) {
                                redeemHistoryList = redeemHistoryListModel.data;
                                if (redeemHistoryList != null) {
                                    adapter = new RedeemHistoryAdapterSW(redeemHistoryList, getActivity());
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<RedeemHistoryListModel> call, Throwable t) {
                            // Log.e throws on a null message, so only a message is logged.
                            if (t.getMessage() != null)
                                Log.e("REDEEM ERROR", t.getMessage());
                        }
                    });

        }
    }


    /**
     * Same behaviour as on the profile screen: the ad shows as soon as it loads, and every other
     * callback does nothing.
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
     * adContainer must already be assigned, which onCreateView does before calling this.
     */
    private void showBannerAd() {
        AdView adView = new AdView(getActivity(), getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();
    }


}
