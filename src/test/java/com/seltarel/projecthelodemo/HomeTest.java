/*
 * Robolectric tests of the home screen, MainActivitySW, run against the backend and database
 * replacements that Harness starts before each test. The first test signs in and waits until the
 * settings fetched from the backend are stored in PrefUtil. It then clicks the home buttons and
 * drawer items in turn, checking which activity each one starts, and finishes with the exit dialog
 * and logout. The second test restarts the backend with altered settings and checks that the day
 * counters kept in PrefUtil block the buttons until the backend reports a later date. Both tests
 * read the PrefUtil of the shared Robolectric application between screen actions.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crowdfire.cfalertdialog.CFAlertDialog;
import com.google.android.material.navigation.NavigationView;
import com.seltarel.projecthelodemo.activity.*;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.LocalDate;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends Harness {
    private final PrefUtil pref = new PrefUtil(RuntimeEnvironment.getApplication());

    /**
     * Searches the view tree depth first and returns the first TextView, in child order, whose
     * text equals the given string exactly; it returns null when nothing matches. The instanceof
     * test in the loop condition stops descent at leaf views.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Blocks through waitStarted until the activity starts another one, then compares class names.
     * getNextStartedActivity removes the intent from the shadow queue, so consecutive calls match
     * consecutive starts.
     */
    private static void opens(Activity from, Class<?> screen) {
        assertEquals(screen.getName(), waitStarted(from).getComponent().getClassName());
    }

    /**
     * The wait is on a value, not on a change, so it passes at once if the spin limit is already
     * 5; a caller that reuses it must first reset that key.
     */
    private MainActivitySW home() {
        MainActivitySW main = launch(MainActivitySW.class, null);
        waitFor(() -> pref.getSpinLimit() == 5);
        return main;
    }

    @Test
    public void homeOpensEveryScreenAndAsksBeforeExit() throws Exception {
        signIn("home@example.com", "9000000010", "787878");
        MainActivitySW main = home();
        // The first launch shows a CFAlertDialog warning; the second launch later in this test
        // checks that it is not shown again.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CFAlertDialog);
        waitFor(() -> pref.getWithdrawLimit() == 500);
        assertEquals(3, pref.getLifafaLimit());
        assertEquals(10, pref.getLifafaPoint());
        assertEquals(5, pref.getScratchLimit());
        assertEquals(4, pref.getCoinsPerScratch());

        // Parallel arrays: buttons[i] must start screens[i], and each click is matched before the
        // next one because opens consumes one start.
        int[] buttons = {R.id.btn_scratch_sw, R.id.btn_lucky_lifafa_sw, R.id.btn_spin_sw, R.id.btn_share_earn_sw,
                R.id.btn_offers_sw};
        Class<?>[] screens = {ScratchActivitySW.class, LuckyLifafaActivitySW.class, SpinActivitySW.class,
                ShareActivitySW.class, OfferActivitySW.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            opens(main, screens[i]);
        }

        NavigationView nav = main.findViewById(R.id.nav_view);
        // Two items, team and btn_team, both lead to TeamActivity.
        int[] items = {R.id.profile, R.id.Entertainment, R.id.Live_coins, R.id.Wallet, R.id.team, R.id.btn_team,
                R.id.invite};
        Class<?>[] drawerScreens = {ProfileActivity.class, EntertainmentActivity.class, Coinsupdate.class,
                WalletActivity.class, TeamActivity.class, TeamActivity.class, InviteActivity.class};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            opens(main, drawerScreens[i]);
        }

        // Registers a package under this name in the shadow package manager before the home
        // btn_team button is clicked.
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(main.getPackageManager()).installPackage(chrome);
        main.findViewById(R.id.btn_team).performClick();
        // idleFor moves the fake clock on by 1500 ms so that tasks posted with a delay up to that
        // length run; plain idle() runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://example.com/network", link.getDataString());

        // A back press only shows the exit AlertDialog; the activity finishes after the positive
        // button is pressed and the looper is idled.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(main.isFinishing());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        MainActivitySW again = launch(MainActivitySW.class, null);
        assertFalse("warning shown once", ShadowDialog.getLatestDialog() instanceof CFAlertDialog);
        nav = again.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.logout, 0);
        // The label must match exactly, including the space before the comma and the trailing
        // space, because find uses equals.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes , log me out ").performClick();
        opens(again, LoginActivitySW.class);
        assertFalse(pref.isLogin());
    }

    @Test
    public void dayCountersGateTheButtonsUntilANewServerDate() throws Exception {
        // share_limit unlike spin_limit, so each must land in its own key
        backend.stop();
        // The replace works only if the settings file contains that literal text; if its
        // formatting differs, nothing changes and the share limit assertion fails.
        backend = new BackendServer(new String(Files.readAllBytes(Paths.get("stubs/backend-settings.json")),
                StandardCharsets.UTF_8).replace("\"share_limit\": 5", "\"share_limit\": 7"));
        // The new server listens on a fresh port picked by start(0), so the base URL must be set
        // again before signIn calls the API.
        System.setProperty("api.base.url", "http://127.0.0.1:" + backend.start(0) + "/");
        Register r = signIn("limits@example.com", "9000000011", "787878");
        // Stored before launch so the assertion after home() shows that loading the home screen
        // leaves the user id as set.
        pref.setUserId(r.user.get(0).id);
        MainActivitySW main = home();
        assertEquals(7, pref.getShareLimit());
        assertEquals(r.user.get(0).id, pref.getUserId());

        int[] buttons = {R.id.btn_scratch_sw, R.id.btn_lucky_lifafa_sw, R.id.btn_spin_sw};
        Class<?>[] screens = {ScratchActivitySW.class, LuckyLifafaActivitySW.class, SpinActivitySW.class};
        // Each counter is set equal to its limit (scratch 5 of 5, lifafa 3 of 3, spin 5 of 5), so
        // each button should refuse with a dialog instead of starting its screen.
        pref.setScratch(5);
        pref.setLifafa(3);
        pref.setSpin(5);
        for (int button : buttons) {
            // Kept so the test can prove a new dialog appeared for this click and is not an older
            // one.
            Dialog before = ShadowDialog.getLatestDialog();
            main.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertNotSame(before, ShadowDialog.getLatestDialog());
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Todays limit completed!"));
        }

        // Resetting the spin limit makes home() wait for a fresh settings answer. The scratch
        // count stays 5 afterwards because the server date is unchanged.
        pref.setSpinLimit(0);
        home();
        assertEquals("same server date keeps the count", 5, pref.getScratch());

        // With the backend's date one day later, the next launch should zero all three counters,
        // so the same buttons open their screens again.
        backend.setToday(LocalDate.now().plusDays(1));
        main = launch(MainActivitySW.class, null);
        waitFor(() -> pref.getScratch() == 0 && pref.getLifafa() == 0 && pref.getSpin() == 0);
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            opens(main, screens[i]);
        }
    }
}
