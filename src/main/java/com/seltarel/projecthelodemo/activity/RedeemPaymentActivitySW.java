/*
 * Reads the chosen method and package from the intent and shows the method title, the package
 * coins and the balance cached in PrefUtil. On tap, redeem checks the typed number and the cached
 * balance against PrefUtil's withdraw limit before calling the server. A reply with success 1
 * carries the new coin balance, which is saved to PrefUtil and shown.
 */
package com.seltarel.projecthelodemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Withdraws the chosen package ("ra") of a redeem method ("rm") to the number typed in.
 */
public class RedeemPaymentActivitySW extends AppCompatActivity {

    PaymentMethod.Method method;
    PaymentMethod.Package paymentPackage;
    TextView title, amount, currentBalance;
    EditText number;
    Button btnRedeem;
    /**
     * Source of the cached points and the withdraw limit; the balance shown is only as current as
     * the last setPoints.
     */
    PrefUtil prefUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem_payment_sw);
        method = (PaymentMethod.Method) getIntent().getSerializableExtra("rm");
        paymentPackage = (PaymentMethod.Package) getIntent().getSerializableExtra("ra");
        prefUtil = new PrefUtil(this);

        title = findViewById(R.id.txt_redeem_option_sw);
        amount = findViewById(R.id.txt_amount);
        currentBalance = findViewById(R.id.current_balance_sw);
        number = findViewById(R.id.edt_number_sw);
        btnRedeem = findViewById(R.id.btn_redeem_sw);

        title.setText(method.title);
        amount.setText(paymentPackage.coins);
        currentBalance.setText(String.valueOf(prefUtil.getPoints()));
        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem();
            }
        });
    }

    private void redeem() {
        String paytmNumber = number.getText().toString().trim();
        // Because of trim, a number made only of spaces counts as empty and marks the field with
        // an error.
        if (paytmNumber.isEmpty()) {
            number.setError("Enter number");
            return;
        }
        // Compares the cached balance, not the package size, with the limit: 40 points against a
        // limit of 50 is refused with a toast, while 60 points passes.
        if (prefUtil.getPoints() < prefUtil.getWithdrawLimit()) {
            Toast.makeText(this, "Minimum " + prefUtil.getWithdrawLimit() + " coins needed to redeem", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled while the request is open and enabled again in both callbacks, so a second tap
        // cannot send another withdrawal in the meantime.
        btnRedeem.setEnabled(false);
        MyClient.getInstance().getMyApi().withdraw(App.Companion.getU().user.get(0).mobile, paymentPackage.coins, paytmNumber)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        btnRedeem.setEnabled(true);
                        if (response.body() != null) {
                            // The server's message is shown whatever the success value; only
                            // success 1 replaces the cached balance with the returned coins.
                            Toast.makeText(RedeemPaymentActivitySW.this, response.body().get("message").getAsString(), Toast.LENGTH_SHORT).show();
                            if (response.body().get("success").getAsInt() == 1) {
                                prefUtil.setPoints(response.body().get("coins").getAsLong());
                                currentBalance.setText(String.valueOf(prefUtil.getPoints()));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        btnRedeem.setEnabled(true);
                        Toast.makeText(RedeemPaymentActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
