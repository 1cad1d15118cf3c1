/*
 * Collects a name, phone number and referral code to finish signing up a user whose name and email
 * come from a Temp object in the launching intent. On tapping next, and after non-empty checks, it
 * fetches the Firebase instance-ID token. It then sends a registration request through MyClient
 * with fixed starting values, a random password, the token and a device identifier from
 * getIMEIDeviceId. A success flag of 1 stores the returned user in App.Companion and PrefUtil and
 * opens TaskActivitySW as a new task; any other flag opens DeiceAlreadyExistSW. Banner and
 * interstitial ads load on create, and the interstitial is destroyed with the activity.
 */
package com.seltarel.projecthelodemo.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.seltarel.projecthelodemo.FaceBookAds;
import com.seltarel.projecthelodemo.R;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Temp;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * FaceBookAds is satisfied by showInterstitialAd, which onCreate calls.
 */
public class CompleteProfileActivitySW extends AppCompatActivity implements FaceBookAds{
    private EditText fullName, phoneNumber, referCode;
    LinearLayout ad_container;
    AdView adView;
    private TextView btn_next, tvcompanyrefer;
    ProgressDialog progressDialog;
    private static final int REQUEST_CODE = 101;
    private String[] permissionArray;
    private TextView btn_permission;
    /**
     * These are filled by the click handlers. name, phone and password are read back inside the
     * asynchronous callbacks, and companyReferCode is set only when the company-refer label is
     * tapped.
     */
    String companyReferCode, name, phone, password, enteredReferCode;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);

        // Clears translucent status and opts into drawing the system bar background, which
        // setStatusBarColor needs in order to take effect.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.light_purple));

        // initview must run first because showBannerAd adds the banner into the ad_container it
        // finds.
        initview();

        showBannerAd();
        showInterstitialAd();

        // The Temp extra is required: its name pre-fills the name field and its email is sent and
        // saved on registration. Without the extra, temp is null and the next line throws.
        Temp temp = (Temp) getIntent().getSerializableExtra("temp");
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");

        fullName.setText(temp.getName());

        // Tapping the label hides it, puts a fixed value in it and copies that value into the
        // referral field, so the user need not type one.
        tvcompanyrefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvcompanyrefer.setVisibility(View.INVISIBLE);
                tvcompanyrefer.setText("787878");
                companyReferCode = tvcompanyrefer.getText().toString().trim();
                referCode.setText(companyReferCode);
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read fresh on each tap, and a new random UUID password is generated
                // on every attempt. Level, amount, points, status and gender are fixed starting
                // values sent as strings.
                name = fullName.getText().toString();
                phone = phoneNumber.getText().toString();
                password = UUID.randomUUID().toString();
                String level = "1";
                String amount = "0";
                String points = "100";
                String status = "pending";
                String gender = "male";
                enteredReferCode = referCode.getText().toString();
                // Checks stop at the first empty field and mark only that one; whitespace-only
                // input passes because the text is not trimmed.
                if (name.isEmpty()) {
                    fullName.setError("Enter full name");
                } else if (phone.isEmpty()) {
                    phoneNumber.setError("Enter phone number");
                } else if (enteredReferCode.isEmpty()) {
                    referCode.setError("Enter reference code");
                } else {
                    // The dialog stays up across both asynchronous steps, and each exit path of
                    // the token and registration callbacks dismisses it.
                    progressDialog.show();
                    FirebaseInstanceId.getInstance().getInstanceId()
                            .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                                @Override
                                public void onComplete(Task<InstanceIdResult> task) {
                                    // The token is fetched first because it is one of the
                                    // registration parameters. If the task fails, its exception
                                    // message is toasted and no request is sent.
                                    if (task.isSuccessful()) {
                                        String deviceToken = task.getResult().getToken();
                                        Log.e("TOKEN", deviceToken);
                                        // Argument order must match the registration call: email,
                                        // phone, password, name, level, amount, points, status,
                                        // gender, referral code, device token, device id. The
                                        // device id is computed at send time and is an empty
                                        // string on Android 6 to 9 when phone-state permission is
                                        // missing.
                                        MyClient.getInstance().getMyApi().registration(temp.getEmail(), phone, password, name, level, amount, points, status, gender, enteredReferCode, deviceToken, getIMEIDeviceId(CompleteProfileActivitySW.this)).enqueue(new Callback<Register>() {
                                            @Override
                                            public void onResponse(Call<Register> call, Response<Register> response) {
                                                progressDialog.dismiss();
                                                if (response.isSuccessful()) {
                                                    Intent intent = new Intent(CompleteProfileActivitySW.this, DeiceAlreadyExistSW.class);
                                                    // Any success flag other than 1 opens
                                                    // DeiceAlreadyExistSW while this screen stays in the
                                                    // back stack. A non-2xx HTTP reply only dismisses
                                                    // the dialog, with no message.
                                                    if (response.body().success != 1) startActivity(intent);
                                                    Log.e("RESGISTRATION", response.body().toString());
                                                    if (response.body().success == 1) {
                                                        // The response is stored app-wide first, and uid and
                                                        // device_id come from its first user entry, so a
                                                        // success reply must carry at least one user.
                                                        App.Companion.setU(response.body());
                                                        final String uid = App.Companion.getU().user.get(0).id;
                                                        Log.e("USER_REGISTER_ID", uid + " ");

                                                        String device_id = App.Companion.getU().user.get(0).device_id;
                                                        Log.e("USER_REGISTER_ID", device_id + " ");

                                                        // Each setter uses its own PrefUtil instance to save
                                                        // the login flag, phone, email, the server's device
                                                        // id, the generated password, the user id and the
                                                        // returned points.
                                                        new PrefUtil(CompleteProfileActivitySW.this).setLogin(true);
                                                        new PrefUtil(CompleteProfileActivitySW.this).setPhone(phone);
                                                        new PrefUtil(CompleteProfileActivitySW.this).setEmail(temp.getEmail());
                                                        new PrefUtil(CompleteProfileActivitySW.this).setDevice_id(device_id);
                                                        new PrefUtil(CompleteProfileActivitySW.this).setPassword(password);
                                                        new PrefUtil(CompleteProfileActivitySW.this).setUserId(uid);
                                                        new PrefUtil(CompleteProfileActivitySW.this).setPoints(response.body().user.get(0).points);
                                                        // The clear-task flags make TaskActivitySW the only
                                                        // activity in a fresh task, so Back cannot return to
                                                        // signup; finish() ends this one as well.
                                                        Intent i = new Intent(CompleteProfileActivitySW.this, TaskActivitySW.class);
                                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                        startActivity(i);
                                                        finish();
                                                    }
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<Register> call, Throwable t) {
                                                progressDialog.dismiss();
                                                // Only a non-null message is logged, while the toast
                                                // is shown in every failure case.
                                                if (t.getMessage() != null) {
                                                    Log.e("RESGISTRATION ERROR", t.getLocalizedMessage());
                                                }
                                                Toast.makeText(CompleteProfileActivitySW.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    } else {
                                        progressDialog.dismiss();
                                        Toast.makeText(CompleteProfileActivitySW.this, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });


                }
            }
        });
    }

    private void initview() {
        tvcompanyrefer = findViewById(R.id.tv_adminrefer);
        ad_container = findViewById(R.id.adView);
        referCode = findViewById(R.id.edt_reffer);
        fullName = findViewById(R.id.edt_name);
        phoneNumber = findViewById(R.id.edt_number_sw);
        btn_next = findViewById(R.id.btn_next);
        btn_permission = findViewById(R.id.btn_permission);
    }

    /**
     * Returns an identifier for the device. From Android 10 (Q) on, it is always ANDROID_ID. Below
     * that, on Android 6 (M) or later without READ_PHONE_STATE, it returns an empty string.
     * Otherwise it uses the IMEI when getDeviceId is non-null (getImei on Android 8 or later,
     * getDeviceId before that), and ANDROID_ID when it is null. Example: API 27 with the
     * permission granted and a non-null id takes getImei.
     */
    public static String getIMEIDeviceId(Context context) {
        String deviceId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        } else {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The runtime permission is checked only from M on, since earlier versions grant it at
            // install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }

            if (telephonyManager.getDeviceId() != null){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    deviceId = telephonyManager.getImei();
                }else{
                    deviceId = telephonyManager.getDeviceId();
                }
            }else {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        Log.d("deviceId",deviceId);
        return deviceId;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void showInterstitialAd(){
        AudienceNetworkAds.initialize(this);
        interstitialAd = new InterstitialAd(this,getString(R.string.interstitial_id));
        String TAG = StartingInviteActivity.class.getSimpleName();
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e(TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(TAG, "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(TAG, "Interstitial ad impression logged!");
            }
        };
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Relies on initview having set ad_container; the AdView is kept in a field.
     */
    private void showBannerAd(){
        adView = new AdView(this, getString(R.string.banner_id), AdSize.BANNER_HEIGHT_50);
        ad_container.addView(adView);

        //request for ads
        adView.loadAd();
    }

    @Override
    protected void onDestroy() {
        // Destroys the interstitial created in onCreate before the activity goes away.
        if (interstitialAd!=null){
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
}
