/*
 * Drives the collect screen and the team screens under Robolectric against the stub backend.
 * Collect tests build an intent with a Uniqid type and a date, tap add to wallet, then check local
 * preferences, the server balance and the recorded transaction. They also check that zero coins
 * are refused, that cancel returns to the screen matching the type, and that a failed request
 * brings the button back. Team tests check that a refused answer closes the progress dialog. They
 * also check that the level rows, member contact buttons and the add-to-wallet button pass on the
 * right data.
 */
package com.seltarel.projecthelodemo;

import static com.seltarel.projecthelodemo.ShareOfferTest.row;
import static com.seltarel.projecthelodemo.ShareOfferTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.activity.CongratsActivitySW;
import com.seltarel.projecthelodemo.activity.MainActivitySW;
import com.seltarel.projecthelodemo.activity.OfferActivitySW;
import com.seltarel.projecthelodemo.activity.ScratchActivitySW;
import com.seltarel.projecthelodemo.activity.TeamActivity;
import com.seltarel.projecthelodemo.activity.TeamByLevelActivity;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Teams;
import com.seltarel.projecthelodemo.model.TransactionHistoryListModel;
import com.seltarel.projecthelodemo.network.ApiSw;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollectTeamTest extends Harness {

    /**
     * The Uniqid extra chooses which kind of collect the screen handles.
     */
    private static Intent collect(String type) {
        return new Intent().putExtra("Uniqid", type).putExtra("date_time", "2024-01-01  10:00:00");
    }

    /** Opens the collect screen, taps add to wallet and waits for the home screen. */
    private static Intent addToWallet(Intent extras) {
        CongratsActivitySW congrats = launch(CongratsActivitySW.class, extras);
        congrats.findViewById(R.id.btn_add_to_wallet_sw).performClick();
        return waitStarted(congrats);
    }

    private static ApiSw api() {
        return MyClient.getInstance().getMyApi();
    }

    /**
     * Reads the server balance by logging in again with the "device-" plus mobile id that signIn
     * used.
     */
    private static long serverPoints(String email, String mobile) throws Exception {
        return api().login(email, "token", "device-" + mobile).execute().body().user.get(0).points;
    }

    @Test
    public void collectsCoinsIntoTheWallet() throws Exception {
        signIn("collect@example.com", "9300000001", "787878");
        PrefUtil pref = new PrefUtil(RuntimeEnvironment.getApplication());

        // The starting 100 plus 4 gives 104, both locally and on the server. The local scratch
        // counter goes from 0 to 1.
        Intent home = addToWallet(collect("scratch").putExtra("scratch_coin", "4"));
        assertEquals(MainActivitySW.class.getName(), home.getComponent().getClassName());
        assertEquals(104, pref.getPoints());
        assertEquals(104, serverPoints("collect@example.com", "9300000001"));
        assertEquals(1, pref.getScratch());
        // The one transaction records type scratch and 4 points as text.
        TransactionHistoryListModel.History added = api().getTransaactionHistory("9300000001").execute().body().data.get(0);
        assertEquals("scratch", added.type);
        assertEquals("4", added.points);
    }

    @Test
    public void refusesZeroCoinsAndCancelGoesBack() throws Exception {
        signIn("zero@example.com", "9300000002", "787878");
        // A coin amount of "0" shows the toast below and starts no screen.
        CongratsActivitySW congrats = launch(CongratsActivitySW.class, collect("scratch").putExtra("scratch_coin", "0"));
        congrats.findViewById(R.id.btn_add_to_wallet_sw).performClick();
        waitFor(() -> true);
        assertEquals("0 Cant be added ,Try next Time", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(congrats).getNextStartedActivity());

        congrats.findViewById(R.id.btn_cancel_sw).performClick();
        // Cancel returns to the screen that matches the type: ScratchActivitySW for scratch and
        // OfferActivitySW for offer.
        assertEquals(ScratchActivitySW.class.getName(), shadowOf(congrats).getNextStartedActivity().getComponent().getClassName());
        CongratsActivitySW offer = launch(CongratsActivitySW.class, collect("offer"));
        offer.findViewById(R.id.btn_cancel_sw).performClick();
        assertEquals(OfferActivitySW.class.getName(), shadowOf(offer).getNextStartedActivity().getComponent().getClassName());
        // Neither the refused add nor cancel changed the server balance of 100.
        assertEquals(100, serverPoints("zero@example.com", "9300000002"));
    }

    @Test
    public void failedAddCanBeTriedAgain() throws Exception {
        signIn("retry@example.com", "9300000004", "787878");
        CongratsActivitySW congrats = launch(CongratsActivitySW.class, collect("scratch").putExtra("scratch_coin", "4"));
        View add = congrats.findViewById(R.id.btn_add_to_wallet_sw);
        // Stopping the backend makes the add request fail. The button must come back visible and
        // enabled so the user can try again.
        backend.stop();
        add.performClick();
        waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertTrue(add.isEnabled());
    }

    @Test
    public void eachTypeCountsItsCollect() throws Exception {
        signIn("types@example.com", "9300000003", "787878");
        PrefUtil pref = new PrefUtil(RuntimeEnvironment.getApplication());
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Lifafa and team amounts come from preferences, spin from the spin_coin extra, and offer
        // from the coins extra plus the id of the inserted app row.
        pref.setLifafaPoint(10);
        pref.setTeamPoints(15);
        db.insertApp("Game", "https://example.com/game", "", 50, "no");

        addToWallet(collect("lifafa"));
        addToWallet(collect("spin").putExtra("spin_coin", "3"));
        addToWallet(collect("team"));
        addToWallet(collect("offer").putExtra("coins", 50).putExtra("appid", db.getApps().get(0).getId()));
        assertEquals(1, pref.getLifafa());
        assertEquals(1, pref.getSpin());
        assertEquals(0, pref.getTeamPointsZero());
        assertTrue(db.getApps().isEmpty());
        // 100 + 10 + 3 + 15 + 50 = 178. Collecting also empties the offer table and sets the team
        // points back to 0.
        assertEquals(100 + 10 + 3 + 15 + 50, serverPoints("types@example.com", "9300000003"));
    }

    @Test
    public void refusedTeamAnswerReleasesTheScreen() throws Exception {
        Register stranger = signIn("s@example.com", "9400000009", "787878");
        // Changes the returned Register in place to a mobile the server does not know. The test
        // then waits for the progress dialog to close anyway.
        stranger.user.get(0).mobile = "9499999999"; // not known to the server
        launch(TeamActivity.class, null);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheTeamAndSendsItsEarningsToCollect() throws Exception {
        Register a = signIn("a@example.com", "9400000001", "787878");
        Register b = signIn("b@example.com", "9400000002", String.valueOf(a.user.get(0).referral));
        signIn("c@example.com", "9400000003", String.valueOf(b.user.get(0).referral));
        // Each of b and c earns 5 points today, which marks them active.
        api().addPoints("5", "9400000002", "spin").execute(); // B and C earn today, so they count as active
        api().addPoints("5", "9400000003", "spin").execute();
        // Makes a the current user, so the screen lists a's team.
        App.Companion.setU(a);

        TeamActivity team = launch(TeamActivity.class, null);
        RecyclerView levels = team.findViewById(R.id.team_level_recycle_sw);
        View level1 = row(levels, 0);
        // The team total reads 2/2, and the team balance reads 15.
        assertEquals("2/2", text(team.getWindow().getDecorView(), R.id.total_team_sw));
        assertEquals("15", text(team.getWindow().getDecorView(), R.id.current_balance_sw));
        assertEquals("Level 1", text(level1, R.id.team_level));
        // Level 1 holds one member, b.
        assertEquals("1", text(level1, R.id.team_total));

        level1.performClick();
        // The member list is opened with the intent that the level-1 click started.
        TeamByLevelActivity members = launch(TeamByLevelActivity.class, waitStarted(team));
        View member = row(members.findViewById(R.id.rec_team_list), 0);
        assertEquals("9400000002", text(member, R.id.txt_phone));
        member.findViewById(R.id.btn_call).performClick();
        // Call and message use tel: and sms: URIs with the mobile exactly as stored.
        assertEquals("tel:9400000002", shadowOf(members).getNextStartedActivity().getDataString());
        member.findViewById(R.id.btn_message).performClick();
        assertEquals("sms:9400000002", shadowOf(members).getNextStartedActivity().getDataString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        // The WhatsApp package is registered in the shadow package manager before the tap. The
        // expected link puts 91 in front of the ten-digit mobile.
        shadowOf(members.getPackageManager()).installPackage(whatsApp);
        member.findViewById(R.id.btn_whatsApp).performClick();
        assertEquals("https://wa.me/919400000002", shadowOf(members).getNextStartedActivity().getDataString());

        row(levels, 1).performClick();
        // The level-2 members travel as a serializable "team" extra, which holds c.
        List<Teams.Team> level2 = (List<Teams.Team>) waitStarted(team).getSerializableExtra("team");
        assertEquals(9400000003L, level2.get(0).mobile);
        row(levels, 2).performClick();
        // Level 3 is empty, so tapping it starts nothing.
        assertNull(shadowOf(team).getNextStartedActivity());

        // Add to wallet opens the collect screen with type team, and that screen shows the same
        // 15.
        team.findViewById(R.id.btn_add_to_wallet_sw).performClick();
        Intent earnings = waitStarted(team);
        assertEquals("team", earnings.getStringExtra("Uniqid"));
        Activity congrats = launch(CongratsActivitySW.class, earnings);
        assertEquals("15", text(congrats.getWindow().getDecorView(), R.id.txt_amount_sw));
    }
}
