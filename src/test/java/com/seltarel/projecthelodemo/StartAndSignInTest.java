/*
 * Follows the launch path: the splash screen routes to sign-in or to home, depending on whether an
 * account is known. The Google sign-in result is simulated by feeding extras back through
 * receiveResult. For a new email, the login screen passes the account on to profile completion
 * inside a serializable Temp extra. For a known account, the splash screen restores the current
 * user before opening home.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.seltarel.projecthelodemo.activity.CompleteProfileActivitySW;
import com.seltarel.projecthelodemo.activity.LoginActivitySW;
import com.seltarel.projecthelodemo.activity.MainActivitySW;
import com.seltarel.projecthelodemo.activity.SplashActivitySW;
import com.seltarel.projecthelodemo.helpers.App;
import com.seltarel.projecthelodemo.model.Temp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest extends Harness {

    /**
     * The id, displayName and email extras stand in for a successful Google sign-in result.
     */
    private static Intent signInResult(String email) {
        return new Intent().putExtra("id", "g1").putExtra("displayName", "Asha").putExtra("email", email);
    }

    @Test
    public void newUserSignsInAndCompletesProfile() {
        SplashActivitySW splash = launch(SplashActivitySW.class, null);
        Intent next = waitStarted(splash);
        assertEquals(LoginActivitySW.class.getName(), next.getComponent().getClassName());

        LoginActivitySW login = launch(LoginActivitySW.class, next);
        login.findViewById(R.id.btn_google_sign_in).performClick();
        Intent signIn = shadowOf(login).getNextStartedActivity();
        // An email with no registered account sends the login screen to profile completion instead
        // of home.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, signInResult("new@example.com"));

        Intent profile = waitStarted(login);
        assertEquals(CompleteProfileActivitySW.class.getName(), profile.getComponent().getClassName());
        Temp temp = (Temp) profile.getSerializableExtra("temp");
        assertEquals("new@example.com", temp.getEmail());
        assertEquals("Asha", temp.getName());
    }

    @Test
    public void knownUserLandsOnHome() throws Exception {
        signIn("known@example.com", "9000000001", "787878");
        // The in-memory user is cleared so that the splash screen has to restore it; the final
        // check shows it was reloaded with the account's mobile.
        App.Companion.setU(null);

        SplashActivitySW splash = launch(SplashActivitySW.class, null);
        Intent next = waitStarted(splash);
        assertEquals(MainActivitySW.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", App.Companion.getU().user.get(0).mobile);
    }
}
