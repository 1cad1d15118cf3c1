/*
 * Loads the share list for the first user's mobile from App.Companion.getU() and hands the
 * response's sharem list to ShareAdapter in a vertical RecyclerView. A network failure only shows
 * its message as a toast.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.ShareAdapter;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Shares;
import com.seltarel.projecthelodemo.network.MyClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareActivitySW extends AppCompatActivity {

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_sw);
        recyclerView = findViewById(R.id.share_recycle);
        // The layout manager is set before the request, so the list can be drawn as soon as the
        // adapter arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        MyClient.getInstance().getMyApi().getShares(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<Shares>() {
            @Override
            public void onResponse(Call<Shares> call, Response<Shares> response) {
                // The adapter is set only for a successful reply with a body; otherwise the list
                // stays empty and no message is shown.
                if (response.isSuccessful() && response.body() != null) {
                    recyclerView.setAdapter(new ShareAdapter(response.body().sharem, ShareActivitySW.this));
                }
            }

            @Override
            public void onFailure(Call<Shares> call, Throwable t) {
                Toast.makeText(ShareActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
