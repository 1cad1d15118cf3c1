package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Register;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Starts the backend replacement on 127.0.0.1 and points the Firebase replacement at the tests' own seed. */
public abstract class Harness {
    protected BackendServer backend;
    protected File firebaseFile;

    @Before
    public void startReplacements() throws Exception {
        backend = new BackendServer(Paths.get("stubs/backend-settings.json"));
        System.setProperty("api.base.url", "http://127.0.0.1:" + backend.start(0) + "/");
        firebaseFile = File.createTempFile("firebase", ".json");
        Files.copy(Paths.get("src/test/resources/firebase-test.json"), firebaseFile.toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("firebase.database.file", firebaseFile.getPath());
        App.Companion.setU(null);
        // The host creates manifest providers at start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopReplacements() {
        backend.stop();
        firebaseFile.delete();
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers a user on the backend and signs it in the way the app keeps it (App and PrefUtil). */
    protected Register signIn(String email, String mobile, String referral) throws Exception {
        Register r = MyClient.getInstance().getMyApi().registration(email, mobile, "password", "User " + mobile,
                "1", "0", "100", "pending", "male", referral, "token", "device-" + mobile).execute().body();
        App.Companion.setU(r);
        PrefUtil prefUtil = new PrefUtil(RuntimeEnvironment.getApplication());
        prefUtil.setLogin(true);
        prefUtil.setEmail(email);
        prefUtil.setPhone(mobile);
        prefUtil.setDevice_id(r.user.get(0).device_id);
        prefUtil.setPoints(r.user.get(0).points);
        return r;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts another one and returns that intent. */
    protected static Intent waitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
