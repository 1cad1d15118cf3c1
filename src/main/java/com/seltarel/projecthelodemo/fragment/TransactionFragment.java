/*
 * Fills the wallet's transactions tab. It sets a vertical LinearLayoutManager on the list, then
 * asks the backend for the history of the current user's mobile. If the reply reports success, the
 * list is shown through TransactionHistoryAdapterSW. Without a current user in App, no request is
 * made and the list stays empty.
 */
package com.seltarel.projecthelodemo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.TransactionHistoryAdapterSW;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.TransactionHistoryListModel;
import com.seltarel.projecthelodemo.network.MyClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The wallet's transactions tab.
 */
public class TransactionFragment extends Fragment {

    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction, container, false);
        recyclerView = view.findViewById(R.id.rec_sw);
        // The layout manager is set before any adapter, so rows can be laid out as soon as the
        // reply arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs on every onCreateView, so each time the tab's view is recreated the history is
        // fetched again.
        loadData();
        return view;
    }

    private void loadData() {
        // The mobile comes from the first entry of the current user's list.
        if (App.Companion.getU() != null) {
            MyClient.getInstance().getMyApi()
                    .getTransaactionHistory(App.Companion.getU().user.get(0).mobile)
                    .enqueue(new Callback<TransactionHistoryListModel>() {
                        @Override
                        public void onResponse(Call<TransactionHistoryListModel> call, Response<TransactionHistoryListModel> response) {
                            TransactionHistoryListModel model = response.body();
                            // Needs all three checks: the body is null on non-2xx replies, the
                            // success flag must be 1, and data must be present.
                            if (model != null && model.success == 1 && model.data != null) {
                                recyclerView.setAdapter(new TransactionHistoryAdapterSW(model.data, getActivity()));
                            }
                        }

                        @Override
                        public void onFailure(Call<TransactionHistoryListModel> call, Throwable t) {
                            // String.valueOf turns a null message into "null", because Log.e will
                            // not accept a null message.
                            Log.e("TRANSACTION ERROR", String.valueOf(t.getMessage()));
                        }
                    });
        }
    }
}
