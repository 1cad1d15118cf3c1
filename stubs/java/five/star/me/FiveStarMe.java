// Replacement for the FiveStarMe library: counts launches, keeps the install date and asks for a rating.
package five.star.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class FiveStarMe {
    private static final String PREFS = "five_star_me";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static FiveStarMe instance;

    private final Context context;
    private int installDays;
    private int launchTimes;
    private boolean debug;

    private FiveStarMe(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FiveStarMe with(Context context) {
        instance = new FiveStarMe(context);
        return instance;
    }

    public FiveStarMe setInstallDays(int installDays) {
        this.installDays = installDays;
        return this;
    }

    public FiveStarMe setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
        return this;
    }

    public FiveStarMe setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** Counts this launch and stores the install date on the first one. */
    public void monitor() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(LAUNCH_TIMES, prefs.getInt(LAUNCH_TIMES, 0) + 1);
        editor.apply();
    }

    public static void showRateDialogIfMeetsConditions(final Activity activity) {
        if (instance == null) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long installDate = prefs.getLong(INSTALL_DATE, System.currentTimeMillis());
        boolean met = prefs.getInt(LAUNCH_TIMES, 0) >= instance.launchTimes
                && System.currentTimeMillis() - installDate >= instance.installDays * 24L * 60 * 60 * 1000;
        if (!instance.debug && !met) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton("Later", null)
                .show();
    }
}
