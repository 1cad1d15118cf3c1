/*
 * Exercises the three earning games reached from the home screen: scratch, lucky lifafa and spin.
 * Each test signs in, waits until home has loaded its limits, taps a button and launches the
 * screen from the intent that was started. It then checks the limit text, the intent handed to
 * CongratsActivitySW and the server's counts for the day. The spin test also plays five spins to
 * reach the daily limit and samples the wheel's picker through reflection.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.activity.CongratsActivitySW;
import com.seltarel.projecthelodemo.activity.LuckyLifafaActivitySW;
import com.seltarel.projecthelodemo.activity.LuckyLifafaWinnerActivity;
import com.seltarel.projecthelodemo.activity.MainActivitySW;
import com.seltarel.projecthelodemo.activity.ScratchActivitySW;
import com.seltarel.projecthelodemo.activity.SpinActivitySW;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EarnTest extends Harness {
    /**
     * The same mobile is used for signing in and for reading the server counts.
     */
    private static final String MOBILE = "9000000020";

    /** Signs in, waits for home's limits and taps the earning button; returns the screen's intent. */
    private Intent fromHome(int button) throws Exception {
        signIn("earn@example.com", MOBILE, "787878");
        PrefUtil pref = new PrefUtil(RuntimeEnvironment.getApplication());
        MainActivitySW main = launch(MainActivitySW.class, null);
        // A coins-per-scratch value above 0 is the sign that home has finished loading its
        // settings.
        waitFor(() -> pref.getCoinsPerScratch() > 0);
        main.findViewById(button).performClick();
        return waitStarted(main);
    }

    private static UserLimitResponse counts() throws Exception {
        return MyClient.getInstance().getMyApi().getuserlimit(MOBILE).execute().body();
    }

    /**
     * Checks that the next screen is CongratsActivitySW with the expected Uniqid, and returns its
     * intent for further checks.
     */
    private static Intent congrats(Activity screen, String uniqid) {
        Intent next = waitStarted(screen);
        assertEquals(CongratsActivitySW.class.getName(), next.getComponent().getClassName());
        assertEquals(uniqid, next.getStringExtra("Uniqid"));
        return next;
    }

    @Test
    public void scratchRevealsCoinsCountsItAndOpensCongrats() throws Exception {
        ScratchActivitySW scratch = launch(ScratchActivitySW.class, fromHome(R.id.btn_scratch_sw));
        TextView card = scratch.findViewById(R.id.scratch_card);
        // The card becomes enabled once the screen has its limits, so the test waits before
        // tapping it.
        waitFor(card::isEnabled);
        // The limit is 5 and none have been used yet.
        assertEquals("Today Scratch Limit: 5, Remaining: 5",
                ((TextView) scratch.findViewById(R.id.scratch_limit)).getText().toString());
        card.performClick();
        // The card shows 4 coins. The same value goes to congrats as scratch_coin, and the
        // server's scratch count becomes 1.
        assertEquals("4", card.getText().toString());
        Intent next = congrats(scratch, "scratch");
        assertEquals("4", next.getStringExtra("scratch_coin"));
        assertEquals("Scratch Coins", next.getStringExtra("Scratch"));
        assertEquals(1, counts().getSratchCount());
    }

    @Test
    public void lifafaListsHistoryOpensOneAndShowsWinners() throws Exception {
        Intent open = fromHome(R.id.btn_lucky_lifafa_sw);
        // Adds a lifafa transaction before the screen opens, so its history shows exactly one row.
        MyClient.getInstance().getMyApi().addPoints("10", MOBILE, "lifafa").execute();
        LuckyLifafaActivitySW lifafa = launch(LuckyLifafaActivitySW.class, open);
        RecyclerView history = lifafa.findViewById(R.id.lifafa_recycle);
        View openButton = lifafa.findViewById(R.id.btn_open_lifafa);
        // Waits for both the history adapter and the visible open button.
        waitFor(() -> history.getAdapter() != null && openButton.getVisibility() == View.VISIBLE);
        assertEquals(1, history.getAdapter().getItemCount());
        assertEquals("Today Lifafa Limit: 3, Remaining: 3",
                ((TextView) lifafa.findViewById(R.id.lifafa_limit)).getText().toString());

        lifafa.findViewById(R.id.btn_lifafa_winners).performClick();
        // The winners list also has one entry.
        LuckyLifafaWinnerActivity winners = launch(LuckyLifafaWinnerActivity.class, waitStarted(lifafa));
        RecyclerView list = winners.findViewById(R.id.winner_recycle);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        openButton.performClick();
        congrats(lifafa, "lifafa");
        // Opening one lifafa raises the server count to 1.
        assertEquals(1, counts().getLifafaCount());
    }

    @Test
    public void spinLandsOnASliceCountsEachAndStopsAtTheLimit() throws Exception {
        Intent open = fromHome(R.id.btn_spin_sw);
        // Each pass shows 6 - n remaining before spinning, so the first shows 5 and the fifth
        // shows 1.
        for (int n = 1; n <= 5; n++) {
            SpinActivitySW spin = launch(SpinActivitySW.class, open);
            TextView limit = spin.findViewById(R.id.spin_limit);
            waitFor(() -> limit.getText().length() > 0);
            assertEquals("Today Spin Limit: 5, Remaining: " + (6 - n), limit.getText().toString());
            spin.findViewById(R.id.btn_spin).performClick();
            // Moves the main looper clock on by four seconds, so the wheel stops and congrats
            // starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = congrats(spin, "spin");
            assertEquals("Spin Coins", next.getStringExtra("spin"));
            // The extra is trimmed before parsing, and the coin value must be a slice number from
            // 1 to 8.
            int coins = Integer.parseInt(next.getStringExtra("spin_coin").trim());
            assertTrue("slice " + coins, coins >= 1 && coins <= 8);
            assertEquals(n, counts().getSpinCount());
        }
        // A sixth launch shows that the limit is over and disables the spin button.
        SpinActivitySW spin = launch(SpinActivitySW.class, open);
        TextView limit = spin.findViewById(R.id.spin_limit);
        waitFor(() -> limit.getText().length() > 0);
        assertEquals("Today Spin Limit: is over", limit.getText().toString());
        assertFalse(spin.findViewById(R.id.btn_spin).isEnabled());
        // The wheel numbers its slices 1..8; every one of them can come up.
        java.lang.reflect.Method pick = SpinActivitySW.class.getDeclaredMethod("getRandomIndex");
        // Lets the test call the method whatever its declared access.
        pick.setAccessible(true);
        java.util.Set<Object> slices = new java.util.TreeSet<>();
        // The TreeSet keeps distinct results in sorted order, so its string can be compared with
        // the full list of slices.
        for (int i = 0; i < 400; i++) slices.add(pick.invoke(spin));
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", slices.toString());
    }
}
