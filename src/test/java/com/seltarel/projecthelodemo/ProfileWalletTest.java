/*
 * Robolectric tests of the profile, live coins, wallet and redeem screens against the Harness
 * replacements. The wallet test chains screens: it launches each one from the intent the previous
 * screen started, from the wallet to method detail to payment. serverPoints asks the backend for a
 * user's balance through the login call, so tests can compare the server's value with what
 * PrefUtil holds. One test checks that database listeners are active only between start and stop.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.seltarel.projecthelodemo.activity.Coinsupdate;
import com.seltarel.projecthelodemo.activity.DeiceAlreadyExistSW;
import com.seltarel.projecthelodemo.activity.LoginActivitySW;
import com.seltarel.projecthelodemo.activity.ProfileActivity;
import com.seltarel.projecthelodemo.activity.RedeemOptionDetailSwActivity;
import com.seltarel.projecthelodemo.activity.RedeemPaymentActivitySW;
import com.seltarel.projecthelodemo.activity.StartingInviteActivity;
import com.seltarel.projecthelodemo.activity.WalletActivity;
import com.seltarel.projecthelodemo.fragment.RedeemFragment;
import com.seltarel.projecthelodemo.model.PaymentMethod;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ProfileWalletTest extends Harness {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads the points from the login answer for the user's email and the device id stored at
     * registration.
     */
    private static long serverPoints(Register r) throws Exception {
        Register.User u = r.user.get(0);
        return MyClient.getInstance().getMyApi().login(u.email, "t", u.device_id).execute().body().user.get(0).points;
    }

    /**
     * Reads a laid-out child, so the row must be on screen at that moment.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsUserAndLinksAndSignsOut() throws Exception {
        Register r = signIn("pro@example.com", "9000000011", "787878");
        ProfileActivity p = launch(ProfileActivity.class, null);
        // Polls until a text filled in after launch appears before reading the other fields.
        waitFor(() -> text(p, R.id.tv_privacy).length() > 0);
        // The refer field shows the referral code passed to signIn and is visible.
        assertEquals("787878", text(p, R.id.txt_user_refer));
        assertTrue(p.findViewById(R.id.txt_user_refer).isShown());
        assertEquals("User 9000000011", text(p, R.id.txt_user_name));
        assertEquals("pro@example.com", text(p, R.id.txt_user_email));

        assertEquals("https://example.com/how-to-use", click(p, R.id.btn_how_it_work_sw).getDataString());
        // The helpline button targets a fixed package, with the helpline number as its data.
        Intent helpline = click(p, R.id.btn_feedBack_sw);
        assertEquals("com.whatsapp", helpline.getPackage());
        assertEquals("1234567890", helpline.getDataString());
        // With checkActivities(true), an unresolvable start throws and the screen shows a toast;
        // the check is turned off again afterwards.
        shadowOf(p.getApplication()).checkActivities(true); // WhatsApp is not installed
        p.findViewById(R.id.btn_feedBack_sw).performClick();
        assertEquals("Please install whatsapp", ShadowToast.getTextOfLatestToast());
        shadowOf(p.getApplication()).checkActivities(false);
        assertEquals("https://example.com/about", click(p, R.id.btn_privacy_policy_sw).getDataString());
        // Both rate us and update open the store link built from this app's package name.
        String store = "market://details?id=" + p.getPackageName();
        assertEquals(store, click(p, R.id.btn_rate_us_sw).getDataString());
        assertEquals(store, click(p, R.id.btn_update_sw).getDataString());
        Intent share = click(p, R.id.btn_share_sw).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code: " + r.user.get(0).referral));
        p.findViewById(R.id.btn_terms_condition_sw).performClick();
        // The terms button queues exactly one DownloadManager request.
        assertEquals(1, shadowOf((DownloadManager) p.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());

        p.findViewById(R.id.btn_logout_sw).performClick();
        // Logout starts the login screen only after a delay, so four seconds of fake time pass
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(LoginActivitySW.class.getName(), waitStarted(p).getComponent().getClassName());
        assertFalse(new PrefUtil(p).isLogin());
    }

    /** Each screen takes database changes while started, and none once stopped. */
    @Test
    public void screensListenToTheDatabaseOnlyWhileStarted() throws Exception {
        signIn("listen@example.com", "9000000012", "787878");
        // Each row lists a screen class, a database key and the view that shows that key's value.
        // The keys differ, so a value written for one row does not affect the text checked in
        // another.
        Object[][] screens = {
                {ProfileActivity.class, "Helpine whatsapp", R.id.tv_helpline},
                {Coinsupdate.class, "Per Refer Level 1", R.id.tv_one},
                {DeiceAlreadyExistSW.class, "Device Already Registered Helpline Whatsapp", R.id.helpline},
                {StartingInviteActivity.class, "is Server Under Maintainence", R.id.tv_appentry}};
        for (Object[] screen : screens) {
            ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            TextView view = c.get().findViewById((Integer) screen[2]);
            waitFor(() -> view.getText().length() > 0);
            String before = view.getText().toString();
            // Once the screen is stopped, a new value for its key must not reach the view;
            // waitFor(() -> true) only idles the looper once.
            c.stop();
            FirebaseDatabase.getInstance().getReference().updateChildren(Collections.singletonMap((String) screen[1], "99"));
            waitFor(() -> true);
            assertEquals(before, view.getText().toString());
            // After restart, the view picks up the value written while it was stopped.
            c.start();
            waitFor(() -> view.getText().toString().equals("99"));
        }
    }

    @Test
    public void liveCoinsShowsTheTenLevelValues() {
        Coinsupdate c = launch(Coinsupdate.class, null);
        int[] ids = {R.id.tv_one, R.id.two, R.id.three, R.id.four, R.id.five,
                R.id.six, R.id.seven, R.id.eight, R.id.nine, R.id.ten};
        // Waits for the last level's text, then checks that level n shows 11 - n: level 1 shows 10
        // and level 10 shows 1.
        waitFor(() -> text(c, R.id.ten).length() > 0);
        for (int level = 1; level <= 10; level++) {
            assertEquals(String.valueOf(11 - level), text(c, ids[level - 1]));
        }
    }

    @Test
    public void walletRedeemsAPackageAndListsHistory() throws Exception {
        Register r = signIn("wal@example.com", "9000000021", "787878");
        // Registration gave 100 points and the server adds 1500, so 1600 is the server balance
        // that PrefUtil is set to by hand.
        MyClient.getInstance().getMyApi().addPoints("1500", r.user.get(0).mobile, "spin").execute();
        PrefUtil pref = new PrefUtil(org.robolectric.RuntimeEnvironment.getApplication());
        pref.setPoints(1600);
        pref.setWithdrawLimit(500);

        WalletActivity wallet = launch(WalletActivity.class, null);
        assertEquals("1600", text(wallet, R.id.current_balance_sw));
        RecyclerView methods = wallet.findViewById(R.id.rec_redeem_option_sw);
        // Waits for two laid-out method rows; row 1 reads UPI, and row 0 opens the detail for the
        // first method.
        waitFor(() -> methods.getChildCount() == 2);
        assertEquals("UPI", rowText(methods, 1, R.id.txt_redeem_option_sw));
        methods.getChildAt(0).performClick();

        RedeemOptionDetailSwActivity detail = launch(RedeemOptionDetailSwActivity.class, waitStarted(wallet));
        assertEquals("Paytm", text(detail, R.id.txt_redeem_option_sw));
        assertEquals("1600", text(detail, R.id.current_balance_sw));
        RecyclerView packages = detail.findViewById(R.id.rec_redeem_option_detail_sw);
        waitFor(() -> packages.getChildCount() > 0);
        assertEquals(2, packages.getAdapter().getItemCount());
        // The first package costs 1000, so redeeming it leaves 1600 - 1000 = 600 on the server, in
        // PrefUtil and on screen.
        assertEquals("1000", rowText(packages, 0, R.id.txt_amount));
        packages.getChildAt(0).findViewById(R.id.btn_redeem_now).performClick();

        RedeemPaymentActivitySW pay = launch(RedeemPaymentActivitySW.class, waitStarted(detail));
        ((EditText) pay.findViewById(R.id.edt_number_sw)).setText("9876543210");
        pay.findViewById(R.id.btn_redeem_sw).performClick();
        waitFor(() -> "Withdraw request received".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(600, serverPoints(r));
        assertEquals(600, pref.getPoints());
        assertEquals("600", text(pay, R.id.current_balance_sw));

        WalletActivity again = launch(WalletActivity.class, null);
        RecyclerView[] tabs = new RecyclerView[2];
        // RedeemFragment's list goes to index 0 and the other fragment's list to index 1.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            tabs[f instanceof RedeemFragment ? 0 : 1] = f.getView().findViewById(R.id.rec_sw);
        }
        waitFor(() -> tabs[0].getChildCount() == 1 && tabs[1].getChildCount() == 1);
        // The redeem history row shows the number entered and the amount 1000; the coin history
        // shows the 1500 added.
        assertEquals("9876543210", rowText(tabs[0], 0, R.id.r_title));
        assertEquals("1000", rowText(tabs[0], 0, R.id.r_amount));
        assertEquals("1500", rowText(tabs[1], 0, R.id.txt_coin));
    }

    @Test
    public void redeemRefusesTooFewCoinsEmptyNumberAndUnderWithdrawLimit() throws Exception {
        Register r = signIn("rule@example.com", "9000000031", "787878");
        // Builds the intent extras package and method from the backend's first payment method, so
        // the detail screen can be launched directly.
        PaymentMethod.Method paytm = MyClient.getInstance().getMyApi().getPaymentMethods().execute().body().paymentMethod.get(0);
        Intent open = new Intent().putExtra("package", (Serializable) paytm.paymentPackage).putExtra("method", paytm);
        RedeemOptionDetailSwActivity detail = launch(RedeemOptionDetailSwActivity.class, open);
        RecyclerView packages = detail.findViewById(R.id.rec_redeem_option_detail_sw);
        waitFor(() -> packages.getChildCount() > 0);
        PrefUtil pref = new PrefUtil(detail);

        // The first package costs 1000; 1000 points are refused and 1001 are accepted, so the
        // balance must exceed the price.
        pref.setPoints(1000);
        packages.getChildAt(0).findViewById(R.id.btn_redeem_now).performClick();
        assertEquals("Don't have enough coins, please select other option.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
        pref.setPoints(1001);
        packages.getChildAt(0).findViewById(R.id.btn_redeem_now).performClick();
        RedeemPaymentActivitySW pay = launch(RedeemPaymentActivitySW.class, shadowOf(detail).getNextStartedActivity());

        EditText number = pay.findViewById(R.id.edt_number_sw);
        // An empty number sets an error on the field instead of sending a request.
        pay.findViewById(R.id.btn_redeem_sw).performClick();
        assertEquals("Enter number", number.getError().toString());
        number.setText("9876543210");
        // A withdraw limit of 1002 is above the 1001 points, so the screen refuses locally.
        pref.setWithdrawLimit(1002);
        pay.findViewById(R.id.btn_redeem_sw).performClick();
        assertEquals("Minimum 1002 coins needed to redeem", ShadowToast.getTextOfLatestToast());
        // At 1001 the local checks pass, but the server holds only 100 points, so it refuses and
        // the balance stays 100.
        pref.setWithdrawLimit(1001);
        pay.findViewById(R.id.btn_redeem_sw).performClick();
        waitFor(() -> "Amount is more than your balance".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, serverPoints(r));
    }
}
