/*
 * Checks the stub backend's rules by calling it through the app's own ApiSw. Each call uses
 * execute(), so replies are read synchronously on the test thread. Harness supplies signIn and a
 * backend whose current date can be set. The tests cover refused duplicate registrations, team
 * levels built from referral codes, active counts, withdraw limits with pending history, point
 * additions with their records, and the daily reset of spin and scratch counts.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.seltarel.projecthelodemo.model.AddPoints;
import com.seltarel.projecthelodemo.model.RedeemHistoryListModel;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Teams;
import com.seltarel.projecthelodemo.model.TransactionHistoryListModel;
import com.seltarel.projecthelodemo.model.UserLimitResponse;
import com.seltarel.projecthelodemo.network.ApiSw;
import com.seltarel.projecthelodemo.network.MyClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.HashMap;

/** The backend replacement's rules, called through the app's own API client. */
@RunWith(RobolectricTestRunner.class)
public class BackendRulesTest extends Harness {

    /**
     * A fixed date keeps the date-dependent active and day counts repeatable.
     */
    private static final LocalDate DAY = LocalDate.of(2024, 3, 1);

    /**
     * Fetched on each call, so it follows whatever base URL is set when the call runs.
     */
    private static ApiSw api() {
        return MyClient.getInstance().getMyApi();
    }

    /**
     * Only email, mobile and device vary. Every other registration field is the same fixed value.
     */
    private static Register register(String email, String mobile, String device) throws Exception {
        return api().registration(email, mobile, "password", "Other", "1", "0", "100", "pending", "male",
                "787878", "token", device).execute().body();
    }

    @Test
    public void duplicateEmailOrDeviceIsRefusedAndNotStored() throws Exception {
        // signIn's device id is "device-" plus the mobile, which is how later logins here find the
        // user.
        signIn("a@example.com", "9000000001", "787878");

        // The email is already taken but the device is new, and the registration is still refused
        // with a message.
        Register sameEmail = register("a@example.com", "9000000002", "device-new");
        assertEquals(0, sameEmail.success);
        assertFalse(sameEmail.message.isEmpty());
        // The email is new but the device id is the first user's, which is also refused.
        Register sameDevice = register("b@example.com", "9000000002", "device-9000000001");
        assertEquals(0, sameDevice.success);
        assertFalse(sameDevice.message.isEmpty());

        // The login finds no user, which shows that neither refused registration was stored.
        Register login = api().login("b@example.com", "token", "device-9000000001").execute().body();
        assertEquals(0, login.success);
        assertTrue(login.user.isEmpty());
    }

    @Test
    public void teamLevelsFollowReferralCodes() throws Exception {
        backend.setToday(DAY);
        // The referral code passed as signIn's third argument links each user to the one above.
        // This builds a chain a, then b, then c, while d is linked elsewhere.
        Register a = signIn("a@example.com", "9000000001", "787878");
        Register b = signIn("b@example.com", "9000000002", String.valueOf(a.user.get(0).referral));
        signIn("c@example.com", "9000000003", String.valueOf(b.user.get(0).referral));
        signIn("d@example.com", "9000000004", "787878");

        Teams team = api().getTeams("9000000001").execute().body();
        // a's team holds two users: b at level 1 and c at level 2, while d is excluded. No one has
        // earned yet, so none are active.
        assertEquals(2, team.total_user);
        assertEquals(0, team.total_active);
        assertEquals("User 9000000002", team.levels.get(0).team.get(0).name);
        assertEquals(1, team.levels.get(0).total_user);
        assertEquals(9000000003L, team.levels.get(1).team.get(0).mobile);
        assertEquals(1, team.levels.get(1).total_user);
        assertEquals(0, team.levels.get(2).total_user);

        // Earning points today makes c active, which shows up at level 2 only.
        api().addPoints("5", "9000000003", "scratch").execute();
        team = api().getTeams("9000000001").execute().body();
        assertEquals(1, team.total_active);
        assertEquals(0, team.levels.get(0).total_active);
        assertEquals(1, team.levels.get(1).total_active);
        assertEquals(1, team.levels.get(1).team.get(0).active);
        // Only c has earned, so level 2's earning equals the team total and is above zero.
        assertTrue(team.levels.get(1).total_earning > 0);
        assertEquals(team.levels.get(1).total_earning, team.total_earning);
    }

    @Test
    public void withdrawNeedsTheBalanceAndIsListedPending() throws Exception {
        signIn("a@example.com", "9000000001", "787878");

        // signIn starts a user at 100 points, so asking for 101 is one over. It is refused and
        // leaves no history entry.
        JsonObject over = api().withdraw("9000000001", "101", "8000000000").execute().body();
        assertEquals(0, over.get("success").getAsInt());
        assertFalse(over.get("message").getAsString().isEmpty());
        assertTrue(api().getRedeemHistory("9000000001").execute().body().data.isEmpty());

        // 100 minus 40 leaves 60, which a fresh login confirms.
        JsonObject under = api().withdraw("9000000001", "40", "8000000000").execute().body();
        assertEquals(1, under.get("success").getAsInt());
        assertEquals(60, api().login("a@example.com", "token", "device-9000000001").execute().body()
                .user.get(0).points);
        // The one withdrawal is listed with its amount and number as strings and a pending status.
        RedeemHistoryListModel history = api().getRedeemHistory("9000000001").execute().body();
        assertEquals(1, history.data.size());
        assertEquals("40", history.data.get(0).amount);
        assertEquals("8000000000", history.data.get(0).paytm_number);
        assertEquals("pending", history.data.get(0).status);
    }

    @Test
    public void addPointsRaisesBalanceAndRecordsTransaction() throws Exception {
        signIn("a@example.com", "9000000001", "787878");

        // The 100 starting points plus 25 give 125, both in the reply and after a fresh login.
        AddPoints added = api().addPoints("25", "9000000001", "spin", "1", "0").execute().body();
        assertEquals(125, added.points);
        assertEquals(125, api().login("a@example.com", "token", "device-9000000001").execute().body()
                .user.get(0).points);
        TransactionHistoryListModel list = api().getTransaactionHistory("9000000001").execute().body();
        assertEquals(1, list.data.size());
        assertEquals("25", list.data.get(0).points);
        assertEquals("spin", list.data.get(0).type);
    }

    @Test
    public void dayCountsStartAgainOnANewDay() throws Exception {
        backend.setToday(DAY);
        signIn("a@example.com", "9000000001", "787878");
        // The map's keys must match these spellings exactly for the server to store the counts.
        HashMap<String, Object> counts = new HashMap<>(); // as SpinActivitySW sends it
        counts.put("mobile", "9000000001");
        counts.put("spin_count", "2");
        counts.put("sratch_count", "3");
        api().setuserlimit(counts).execute();
        UserLimitResponse today = api().getuserlimit("9000000001").execute().body();
        assertEquals(2, today.getSpinCount());
        assertEquals(3, today.getSratchCount());

        // Moving the date on by one day resets both counts to 0 without any further call.
        backend.setToday(DAY.plusDays(1));
        UserLimitResponse next = api().getuserlimit("9000000001").execute().body();
        assertEquals(0, next.getSpinCount());
        assertEquals(0, next.getSratchCount());
    }
}
