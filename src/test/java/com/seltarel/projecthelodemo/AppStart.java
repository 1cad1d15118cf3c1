/*
 * Starts the app at the splash screen under Robolectric and follows each activity it launches, for
 * at most five hops. It then prints the final screen's class and its visible texts. If
 * api.base.url is not set, it starts a local BackendServer from the stub settings and points
 * MyClient at it.
 */
package com.seltarel.projecthelodemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.projecthelodemo.activity.SplashActivitySW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import backend.BackendServer;

/** The README's start command: launches SplashActivitySW as the launcher does and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer backend = null;
        // A preset property means an outside backend is used, so only a server started here is
        // stopped at the end.
        if (System.getProperty("api.base.url") == null) {
            backend = new BackendServer(Paths.get("stubs/backend-settings.json"));
            // The server is started with 0, and the port it returns forms the base URL that
            // MyClient reads.
            System.setProperty("api.base.url", "http://127.0.0.1:" + backend.start(0) + "/");
        }
        Activity screen = Robolectric.buildActivity(SplashActivitySW.class).setup().get();
        // The five-hop cap ends the walk even if screens keep starting one another.
        for (int hop = 0; hop < 5; hop++) {
            Intent next = null;
            // Polls up to 300 times, with a 10 ms sleep plus a Harness.waitFor pass each time,
            // until the current screen has started another activity.
            for (int i = 0; i < 300 && next == null; i++) {
                Harness.waitFor(() -> true);
                Thread.sleep(10);
                next = shadowOf(screen).getNextStartedActivity();
            }
            // The walk stops on the current screen if nothing started or the intent names no
            // component.
            if (next == null || next.getComponent() == null) break;
            // Passing the intent itself means the new screen receives the extras its caller put
            // in.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        if (backend != null) backend.stop();
    }

    private static void print(View view) {
        // Walks the view tree depth-first in child order. Invisible views and everything under
        // them are skipped, and only non-empty TextView text is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
