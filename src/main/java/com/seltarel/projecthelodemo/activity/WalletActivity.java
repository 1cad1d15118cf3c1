/*
 * Builds the wallet screen. The balance comes from local preferences and is read once. A two-tab
 * pager holds the redeem history and the transactions. The redeem options are fetched from the
 * backend and fill the RecyclerView when the reply arrives.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.adapter.RedeemAdapter;
import com.seltarel.projecthelodemo.adapter.WalletNewDataAdapter;
import com.seltarel.projecthelodemo.fragment.RedeemFragment;
import com.seltarel.projecthelodemo.fragment.TransactionFragment;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Balance, redeem methods, and tabs with the redeem history and the transactions.
 */
public class WalletActivity extends AppCompatActivity {

    TextView currentBalance;
    RecyclerView recyclerView;
    ViewPager viewPager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        currentBalance = findViewById(R.id.current_balance_sw);
        recyclerView = findViewById(R.id.rec_redeem_option_sw);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        // This is the locally stored balance, not a server value. It is not refreshed while the
        // screen stays open.
        currentBalance.setText(String.valueOf(new PrefUtil(this).getPoints()));

        // With this behaviour, only the visible tab's fragment reaches RESUMED and the other stays
        // STARTED. The order of the addFrag calls sets the tab order.
        WalletNewDataAdapter adapter = new WalletNewDataAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        adapter.addFrag(new RedeemFragment(), "Redeem History");
        adapter.addFrag(new TransactionFragment(), "Transactions");
        viewPager.setAdapter(adapter);
        // The tabs are built from the adapter set just above, so the two calls keep this order.
        tabLayout.setupWithViewPager(viewPager);

        loadPaymentMethods();
    }

    /**
     * Fetches the payment methods asynchronously. A null body or a success flag other than 1
     * leaves the list without an adapter. A transport failure shows its message as a toast.
     */
    private void loadPaymentMethods() {
        MyClient.getInstance().getMyApi().getPaymentMethods().enqueue(new Callback<PaymentMethod>() {
            @Override
            public void onResponse(Call<PaymentMethod> call, Response<PaymentMethod> response) {
                // Retrofit gives a null body for non-2xx replies, which the null check below
                // covers.
                PaymentMethod paymentMethod = response.body();
                if (paymentMethod != null && paymentMethod.success == 1) {
                    recyclerView.setAdapter(new RedeemAdapter(paymentMethod.paymentMethod, WalletActivity.this));
                }
            }

            @Override
            public void onFailure(Call<PaymentMethod> call, Throwable t) {
                Toast.makeText(WalletActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
