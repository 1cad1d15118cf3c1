/*
 * Signs the user in with a Google account and then logs in against the app's server. A button
 * launches the sign-in intent, and onActivityResult passes the account on to login. login gets a
 * device id and a messaging instance token, then sends email, token and device id. A success code
 * of 1 stores the response in App.Companion and the user's details in PrefUtil, then opens
 * MainActivitySW. Any other code sends the account data as a Temp extra to
 * CompleteProfileActivitySW.
 */
package com.seltarel.projecthelodemo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Temp;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivitySW extends AppCompatActivity {

    /**
     * Request code that ties the result in onActivityResult back to the launch from the button.
     */
    private static final int RC_SIGN_IN = 100;
    GoogleSignInClient mGoogleSignInClient;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_sw);

        // requestEmail makes account.getEmail() available, and that value is what the server login
        // call sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // A single dialog, shown when login starts and dismissed in both network callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");

        findViewById(R.id.btn_google_sign_in).setOnClickListener(v ->
                startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // getSignedInAccountFromIntent returns a task that has already completed, so
            // isSuccessful and getResult can be read here without adding a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            if (task.isSuccessful()) {
                login(task.getResult());
            } else {
                Toast.makeText(this, "Sign in failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void login(GoogleSignInAccount account) {
        progressDialog.show();
        // The device id is read up front so the same value goes both to the server and into the
        // Temp extra.
        String deviceId = CompleteProfileActivitySW.getIMEIDeviceId(this);
        // The token lookup runs asynchronously; the server call is made only inside its completion
        // callback, and only when a token was obtained.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (task.isSuccessful()) {
                            String deviceToken = task.getResult().getToken();
                            MyClient.getInstance().getMyApi().login(account.getEmail(), deviceToken, deviceId).enqueue(new Callback<Register>() {
                                @Override
                                public void onResponse(Call<Register> call, Response<Register> response) {
                                    progressDialog.dismiss();
                                    if (response.isSuccessful()) {
                                        // On success 1 the first user in the response is copied
                                        // into PrefUtil (login flag, phone, email, device id, id
                                        // and points) for later screens.
                                        if (response.body().success == 1) {
                                            App.Companion.setU(response.body());
                                            Register.User user = response.body().user.get(0);
                                            PrefUtil prefUtil = new PrefUtil(LoginActivitySW.this);
                                            prefUtil.setLogin(true);
                                            prefUtil.setPhone(user.mobile);
                                            prefUtil.setEmail(account.getEmail());
                                            prefUtil.setDevice_id(user.device_id);
                                            prefUtil.setUserId(user.id);
                                            prefUtil.setPoints(user.points);
                                            // finish removes this screen from the back stack, so
                                            // going back from MainActivitySW does not return to
                                            // login.
                                            startActivity(new Intent(LoginActivitySW.this, MainActivitySW.class));
                                            finish();
                                        } else {
                                            // getPhotoUrl can be null for accounts without a
                                            // photo, so an empty string is passed in its place.
                                            String photo = account.getPhotoUrl() != null ? account.getPhotoUrl().toString() : "";
                                            Intent intent = new Intent(LoginActivitySW.this, CompleteProfileActivitySW.class);
                                            intent.putExtra("temp", new Temp(account.getId(), account.getDisplayName(), account.getEmail(), photo, deviceId));
                                            startActivity(intent);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<Register> call, Throwable t) {
                                    progressDialog.dismiss();
                                    Toast.makeText(LoginActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                });
    }
}
