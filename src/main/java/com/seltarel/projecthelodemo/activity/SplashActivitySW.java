/*
 * Shows a caption from a string resource, then routes by the saved login flag. A logged-in user
 * first gets a Firebase instance-id token. That token is sent to the backend login together with
 * the stored email and device id. On a successful reply, the returned Register becomes the shared
 * current user in App and the home screen opens. Without the flag, the login screen opens at once.
 * Both paths call finish(), so back does not return to the splash.
 */
package com.seltarel.projecthelodemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivitySW extends AppCompatActivity {

    /**
     * Public and static, and overwritten with the dev_splash_sw string on every onCreate.
     */
    public static String devsplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_sw);
        devsplash = getString(R.string.dev_splash_sw);
        TextView dev = findViewById(R.id.txt_dev_splash);
        dev.setText(devsplash);

        PrefUtil prefUtil = new PrefUtil(this);
        // If the token task fails, or the login reply is not a 2xx status, nothing navigates and
        // the splash stays on screen. Only a transport failure shows a message.
        if (prefUtil.isLogin()) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(Task<InstanceIdResult> task) {
                            if (task.isSuccessful()) {
                                String deviceToken = task.getResult().getToken();
                                MyClient.getInstance().getMyApi().login(prefUtil.getEmail(), deviceToken, prefUtil.getDeviceId()).enqueue(new Callback<Register>() {
                                    @Override
                                    public void onResponse(Call<Register> call, Response<Register> response) {
                                        if (response.isSuccessful()) {
                                            // The user is stored before MainActivitySW starts, so
                                            // screens opened from there can read it through
                                            // App.Companion.getU().
                                            App.Companion.setU(response.body());
                                            startActivity(new Intent(SplashActivitySW.this, MainActivitySW.class));
                                            finish();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Register> call, Throwable t) {
                                        // MyClient posts callbacks to the main looper, so the
                                        // toast can be shown straight from this callback.
                                        Toast.makeText(SplashActivitySW.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
        } else {
            startActivity(new Intent(this, LoginActivitySW.class));
            finish();
        }
    }
}
