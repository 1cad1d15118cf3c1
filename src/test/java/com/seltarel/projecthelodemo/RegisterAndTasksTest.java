/*
 * Drives the sign-up and starter-task screens under Robolectric and checks what each step stores
 * and which screen it opens next. Form tests type into the profile screen and click its buttons.
 * They then read the outcome from four places: the activity shadow's queue of started intents, the
 * preferences helper, the in-memory current user and the API client. Task tests feed results back
 * with receiveResult and read completion straight from the local database through a fresh
 * DatabaseHelper. The maintenance test rewrites the seeded remote-config file before signing in
 * and launching, so that edit has to come first.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.activity.CompleteProfileActivitySW;
import com.seltarel.projecthelodemo.activity.DeiceAlreadyExistSW;
import com.seltarel.projecthelodemo.activity.MainActivitySW;
import com.seltarel.projecthelodemo.activity.StartingInviteActivity;
import com.seltarel.projecthelodemo.activity.TaskActivitySW;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.model.Tasks;
import com.seltarel.projecthelodemo.model.Temp;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndTasksTest extends Harness {

    /**
     * Package name that installPartner registers with the shadow package manager; the install
     * task's store link is expected to name it.
     */
    private static final String PARTNER = "com.example.partner";

    /**
     * Writes the secure ANDROID_ID before launching, so each test controls the device id the
     * screen records (android-1 is read back from preferences later). The Temp extra supplies the
     * signed-in account's name and email.
     */
    private CompleteProfileActivitySW profile(String email, String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        Intent intent = new Intent().putExtra("temp", new Temp("g1", "Asha", email, "", ""));
        return launch(CompleteProfileActivitySW.class, intent);
    }

    /**
     * RecyclerView only creates view holders during layout, so the list is measured with
     * unspecified specs and laid out in a 1000 by 4000 box first. Without that,
     * findViewHolderForAdapterPosition returns null and reading itemView throws
     * NullPointerException.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Adding a bare PackageInfo to the shadow package manager is enough for the package to show up
     * as installed to code that queries the package manager.
     */
    private static void installPartner() {
        PackageInfo info = new PackageInfo();
        info.packageName = PARTNER;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * A new helper is opened on each call, so every read sees the rows the activity has written
     * since the previous check.
     */
    private static List<Tasks> tasks() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getAllTasks();
    }

    @Test
    public void registrationStoresUserAndOpensTasks() throws Exception {
        CompleteProfileActivitySW activity = profile("asha@example.com", "android-1");
        // Tapping the admin-refer link fills the reference field with 787878, so only the phone
        // number has to be typed by hand.
        activity.findViewById(R.id.tv_adminrefer).performClick();
        assertEquals("787878", ((EditText) activity.findViewById(R.id.edt_reffer)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_number_sw)).setText("9000000002");
        activity.findViewById(R.id.btn_next).performClick();

        // Submitting works asynchronously, so the test waits for the screen to finish before it
        // takes the started intent.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TaskActivitySW.class.getName(), next.getComponent().getClassName());
        // The stored record is fetched back through the API client by the same email, which shows
        // that the registration reached the backend and not just the local state.
        Register.User stored = MyClient.getInstance().getMyApi().login("asha@example.com", "t", "")
                .execute().body().user.get(0);
        assertEquals("9000000002", stored.mobile);
        assertEquals("Asha", stored.name);
        assertEquals(787878, stored.refercode);
        // Registration also sets the app-wide current user, which later screens read without
        // another lookup.
        assertEquals("9000000002", App.Companion.getU().user.get(0).mobile);
        PrefUtil pref = new PrefUtil(activity);
        assertEquals("9000000002", pref.getPhone());
        assertEquals("asha@example.com", pref.getEmail());
        assertEquals("android-1", pref.getDeviceId());
        // A new account starts with 100 points in preferences.
        assertEquals(100, pref.getPoints());
        // Only a digest of the account's own password is kept, not the built-in word "password".
        assertTrue(pref.getPassword().matches("[0-9a-f]{64}"));
        assertNotEquals("5e8d4429dcf0d91fefd5339ec971b1781d339b12122d5eebe1fdfa6b2e1a61e7", pref.getPassword());
    }

    @Test
    public void registrationFormRefusesEmptyFields() {
        CompleteProfileActivitySW activity = profile("asha@example.com", "android-1");
        EditText name = activity.findViewById(R.id.edt_name);
        EditText phone = activity.findViewById(R.id.edt_number_sw);
        EditText refer = activity.findViewById(R.id.edt_reffer);
        View next = activity.findViewById(R.id.btn_next);

        // The name is cleared first so that the name check is the one the click hits. Each
        // following click then fills one more field, which shows the form reports only the first
        // empty field, in the order name, phone, reference code.
        name.setText("");
        next.performClick();
        assertEquals("Enter full name", name.getError().toString());
        name.setText("Asha");
        next.performClick();
        assertEquals("Enter phone number", phone.getError().toString());
        phone.setText("9000000002");
        next.performClick();
        assertEquals("Enter reference code", refer.getError().toString());
        // The wait is on a condition that is already true, so any work it flushes runs before the
        // check that no screen was started.
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void refusedDeviceShowsHelpline() throws Exception {
        // The first account takes phone 9000000001, and the second profile then reuses the device
        // id device-9000000001, so the second registration is expected to be turned away as a
        // device already in use.
        signIn("first@example.com", "9000000001", "787878");
        // Clearing the current user means that any value seen after the refusal could only come
        // from the refused registration. The later null check shows that none was set.
        App.Companion.setU(null);
        CompleteProfileActivitySW activity = profile("second@example.com", "device-9000000001");
        ((EditText) activity.findViewById(R.id.edt_number_sw)).setText("9000000002");
        ((EditText) activity.findViewById(R.id.edt_reffer)).setText("787878");
        activity.findViewById(R.id.btn_next).performClick();

        // A refused device opens the already-exists screen instead of the task screen, and nothing
        // else is started after it.
        Intent next = waitStarted(activity);
        assertEquals(DeiceAlreadyExistSW.class.getName(), next.getComponent().getClassName());
        waitFor(() -> true);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(App.Companion.getU());

        // The refusal intent is launched as its own activity so that its helpline, contact and
        // exit buttons can be checked.
        DeiceAlreadyExistSW refused = launch(DeiceAlreadyExistSW.class, next);
        TextView helpline = refused.findViewById(R.id.helpline);
        // The helpline number arrives asynchronously, so the test waits until the text view is
        // non-empty.
        waitFor(() -> helpline.getText().length() > 0);
        assertEquals("1234567890", helpline.getText().toString());
        refused.findViewById(R.id.btncontact).performClick();
        // The contact button acts after a delay; idling the main looper for eight seconds of
        // virtual time runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent whatsapp = shadowOf(refused).getNextStartedActivity();
        // The contact intent is aimed at the WhatsApp package and carries the helpline number as
        // its data.
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("1234567890", whatsapp.getDataString());
        refused.findViewById(R.id.btnexit).performClick();
        assertTrue(refused.isFinishing());
    }

    @Test
    public void starterTasksAreDoneThenOpenInvite() throws Exception {
        signIn("asha@example.com", "9000000001", "787878");
        // The partner package is installed before the screen opens, so the install task is already
        // satisfied and the done click can complete it.
        installPartner();
        TaskActivitySW activity = launch(TaskActivitySW.class, null);
        RecyclerView list = activity.findViewById(R.id.taskRecycle);
        waitFor(() -> list.getAdapter() != null);
        // Two starter tasks are listed, and both start as not completed ("no").
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("no", tasks().get(0).getCompleted());
        View go = activity.findViewById(R.id.btn_go_to_app);
        // The go-to-app button stays hidden while any task remains open.
        assertEquals(View.GONE, go.getVisibility());

        for (int i = 0; i < 2; i++) {
            // Each done click starts an outside intent. Feeding RESULT_OK back for that intent is
            // what marks row i as "yes" in the database.
            row(activity, R.id.taskRecycle, i).findViewById(R.id.task_btn_done).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, null);
            assertEquals("yes", tasks().get(i).getCompleted());
        }
        // Completed rows show the check mark, and the go button becomes visible once both tasks
        // are done.
        assertEquals(View.VISIBLE, row(activity, R.id.taskRecycle, 0).findViewById(R.id.sign_correct).getVisibility());
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        // The go button leads to the invite screen.
        assertEquals(StartingInviteActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void installTaskCountsOnlyWhenInstalled() throws Exception {
        signIn("asha@example.com", "9000000001", "787878");
        // A controller is kept, instead of launch, so the activity can be recreated later in the
        // test.
        ActivityController<TaskActivitySW> controller = Robolectric.buildActivity(TaskActivitySW.class).setup();
        TaskActivitySW activity = controller.get();
        waitFor(() -> ((RecyclerView) activity.findViewById(R.id.taskRecycle)).getAdapter() != null);

        row(activity, R.id.taskRecycle, 0).findViewById(R.id.task_btn_done).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The first row is the install task, and its done click opens the store page for the
        // partner package.
        assertEquals("market://details?id=" + PARTNER, store.getDataString());
        // A new-document launch would hand back a cancelled result before the install.
        assertEquals(0, store.getFlags() & (Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK));
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        // RESULT_OK alone does not complete the task while the partner is not installed;
        // completion depends on the package being present.
        assertEquals("no", tasks().get(0).getCompleted());

        installPartner();
        row(activity, R.id.taskRecycle, 0).findViewById(R.id.task_btn_done).performClick();
        // The system may recreate the screen while the store is in front.
        TaskActivitySW recreated = controller.recreate().get();
        // The result is delivered to the recreated instance with RESULT_CANCELED and request code
        // 0. The task still completes, so the check relies on the package being installed, not on
        // the result code or on state kept from before recreation.
        recreated.onActivityResult(0, Activity.RESULT_CANCELED, null);
        assertEquals("yes", tasks().get(0).getCompleted());
        // With one task still open, the go button stays hidden.
        assertEquals(View.GONE, recreated.findViewById(R.id.btn_go_to_app).getVisibility());
    }

    @Test
    public void taskRowsInsertOncePerUrlAndCountRemaining() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertTask("Join", "info", "", "https://t.me/a", "Join telegram", "no");
        db.insertTask("Join again", "info", "", "https://t.me/a", "Join telegram", "no");
        db.insertTask("Share", "info", "", "https://example.com/s", "share app", "no");
        assertEquals(2, db.getCount());
        assertEquals(2, db.getRemainingTasks());

        Tasks first = db.getAllTasks().get(0);
        assertEquals("Join", first.getTitle());
        // updateTasks returns the number of rows changed, here 1. Setting the first row to "yes"
        // drops the remaining count from 2 to 1.
        assertEquals(1, db.updateTasks(new Tasks(first.getId(), first.getTitle(), first.getInfo(),
                first.getLogo(), first.getUrl(), first.getType(), "yes")));
        assertEquals(1, db.getRemainingTasks());
        assertEquals("yes", db.getAllTasks().get(0).getCompleted());
        // Inserting the same URL again does not reset a completed row, so the remaining count
        // stays at 1.
        db.insertTask("Join", "info", "", "https://t.me/a", "Join telegram", "no");
        assertEquals(1, db.getRemainingTasks());
    }

    @Test
    public void leaderboardShareAndSkip() throws Exception {
        Register me = signIn("asha@example.com", "9000000001", "787878");
        StartingInviteActivity activity = launch(StartingInviteActivity.class, null);
        RecyclerView board = activity.findViewById(R.id.team_self_recycle);
        waitFor(() -> board.getAdapter() != null);
        View first = row(activity, R.id.team_self_recycle, 0);
        // The leaderboard's first row shows the signed-in user as "User 9000000001" with 500.
        assertEquals("User 9000000001", ((TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("500", ((TextView) first.findViewById(R.id.txt_price)).getText().toString());

        activity.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser; the actual send intent is wrapped inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Join me on this app and earn rewards with my refer code."));
        // The share text opens with a fixed invitation and ends with the user's own referral code.
        assertTrue(text, text.endsWith("Refer Code: " + me.user.get(0).referral));

        activity.findViewById(R.id.img_skip).performClick();
        // Skip disables itself at once, so a second tap during the delay cannot open home twice.
        assertFalse("a second tap would open home twice", activity.findViewById(R.id.img_skip).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After the six-second delay, home is opened exactly once; the next poll finding nothing
        // shows there was no second start.
        assertEquals(MainActivitySW.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Leaving before the delay ends opens nothing.
        ActivityController<StartingInviteActivity> left = Robolectric.buildActivity(StartingInviteActivity.class).setup();
        left.get().findViewById(R.id.img_skip).performClick();
        // The screen is destroyed before the delay runs out, and nothing opens afterwards, so the
        // pending navigation is dropped along with the screen.
        left.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void maintenanceFlagKeepsUserOnInvite() throws Exception {
        String seed = new String(Files.readAllBytes(firebaseFile.toPath()), StandardCharsets.UTF_8);
        // The maintenance flag in the seeded config file is switched from "No" to "Yes" before
        // sign-in and launch, so the screen reads the changed value.
        Files.write(firebaseFile.toPath(), seed.replace("\"is Server Under Maintainence\": \"No\"",
                "\"is Server Under Maintainence\": \"Yes\"").getBytes(StandardCharsets.UTF_8));
        signIn("asha@example.com", "9000000001", "787878");
        StartingInviteActivity activity = launch(StartingInviteActivity.class, null);
        waitFor(() -> true);

        activity.findViewById(R.id.img_skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Under maintenance, skip opens nothing even after the delay. Instead the no-entry panel
        // appears with the maintenance message.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_noentry).getVisibility());
        assertEquals("The server is under maintenance. Please try again later.",
                ((TextView) activity.findViewById(R.id.msg)).getText().toString());
    }
}
