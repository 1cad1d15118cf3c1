/*
 * Downloads the offers for the current user's mobile and inserts each one through
 * DatabaseHelper.insertApp. showApps then lists whatever the table holds. showApps runs after both
 * a response and a failure, so rows already stored still appear when the network call fails.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.OfferAdapter;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Offers;
import com.seltarel.projecthelodemo.network.MyClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the server's offers in the apps table and lists the stored rows.
 */
public class OfferActivitySW extends AppCompatActivity {

    RecyclerView recyclerView;
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer_sw);
        recyclerView = findViewById(R.id.rec_offer_sw);
        databaseHelper = new DatabaseHelper(this);
        loadOffers();
    }

    private void loadOffers() {
        MyClient.getInstance().getMyApi().getOffers(App.Companion.getU().user.get(0).mobile).enqueue(new Callback<Offers>() {
            @Override
            public void onResponse(Call<Offers> call, Response<Offers> response) {
                Offers offers = response.body();
                if (offers != null && offers.success == 1) {
                    for (Offers.Offer offer : offers.offers) {
                        // Each offer is stored with its title, url, logo and points, plus the
                        // fixed value "no" as the last argument.
                        databaseHelper.insertApp(offer.offer_title, offer.url, offer.logo, offer.points, "no");
                    }
                }
                // Called outside the success check, so a reply that is empty or reports failure
                // still shows rows saved earlier.
                showApps();
            }

            @Override
            public void onFailure(Call<Offers> call, Throwable t) {
                Toast.makeText(OfferActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                showApps();
            }
        });
    }

    private void showApps() {
        // A new adapter is built from a fresh getApps read, so the list includes the rows inserted
        // above.
        recyclerView.setAdapter(new OfferAdapter(databaseHelper.getApps(), OfferActivitySW.this));
    }
}
