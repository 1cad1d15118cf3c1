/*
 * Checks the share and offer screens and the adapters behind their lists under Robolectric. The
 * share and offer tests follow a tap from a list row to a detail screen and on to an outside
 * intent, either a chooser or a store page. They then return a result or resume the screen, which
 * leads to the collect screen, whose extras are checked. What got recorded is read back through
 * the API client's share count and DatabaseHelper's stored app rows. The adapter and database
 * tests build their objects directly, without launching any screen.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seltarel.projecthelodemo.activity.CongratsActivitySW;
import com.seltarel.projecthelodemo.activity.OfferActivitySW;
import com.seltarel.projecthelodemo.activity.OfferDetailActivitySW;
import com.seltarel.projecthelodemo.activity.ShareActivitySW;
import com.seltarel.projecthelodemo.activity.ShareDetailActivitySW;
import com.seltarel.projecthelodemo.adapter.ShareAdapter;
import com.seltarel.projecthelodemo.adapter.TaskAdapter;
import com.seltarel.projecthelodemo.adapter.TaskAdapterSW;
import com.seltarel.projecthelodemo.database.DatabaseHelper;
import com.seltarel.projecthelodemo.model.OfferListModel;
import com.seltarel.projecthelodemo.model.Shares;
import com.seltarel.projecthelodemo.model.TaskListSWModel;
import com.seltarel.projecthelodemo.model.Tasks;
import com.seltarel.projecthelodemo.network.MyClient;
import com.seltarel.projecthelodemo.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareOfferTest extends Harness {

    /** Waits for the list's rows, lays the list out as the screen would and returns one row. */
    static View row(RecyclerView list, int position) {
        // Waits until the adapter holds more than position rows, then lays the list out at exactly
        // 1080 by 1920. findViewByPosition returns null for a row that falls outside that height.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void sharesTheLinkAndGoesToCollect() throws Exception {
        signIn("share@example.com", "9200000001", "787878");
        new PrefUtil(RuntimeEnvironment.getApplication()).setShareLimit(5); // as the home screen stores `limits`
        ShareActivitySW shares = launch(ShareActivitySW.class, null);
        View row = row(shares.findViewById(R.id.share_recycle), 0);
        assertEquals("Share on WhatsApp", text(row, R.id.app_title_sw_share));

        row.performClick();
        ShareDetailActivitySW detail = launch(ShareDetailActivitySW.class, waitStarted(shares));
        TextView limit = detail.findViewById(R.id.displaylimit_tv);
        waitFor(() -> limit.getText().length() > 0);
        // A limit of 5 with no shares yet gives Remaining 5; the double space is part of the
        // expected text.
        assertEquals("Share  Limit: 5, Remaining: 5", limit.getText().toString());

        detail.findViewById(R.id.btn_share_sw).performClick();
        Intent chooser = waitStarted(detail);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.seltarel.projecthelodemo",
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The backend share count goes up to 1 as soon as the share starts, before the chooser
        // answers.
        assertEquals(1, MyClient.getInstance().getMyApi().getuserlimit("9200000001").execute().body().getShareCount());

        shadowOf(detail).receiveResult(chooser, Activity.RESULT_CANCELED, null); // as the chooser answers
        Intent collect = waitStarted(detail);
        // Even a cancelled chooser leads to the collect screen, so the result code is not what
        // opens it.
        assertEquals(CongratsActivitySW.class.getName(), collect.getComponent().getClassName());
        assertEquals("share", collect.getStringExtra("Uniqid"));
        // Collect receives its extras as strings: the source "share" and a reward of "20".
        assertEquals("20", collect.getStringExtra("share_coin"));

        detail.findViewById(R.id.btn_share_sw).performClick();
        waitStarted(detail);
        // A second share raises the count to 2, so each share increments it once.
        assertEquals(2, MyClient.getInstance().getMyApi().getuserlimit("9200000001").execute().body().getShareCount());
    }

    @Test
    public void installsAnOfferAndGoesToCollect() throws Exception {
        signIn("offer@example.com", "9200000002", "787878");
        OfferActivitySW offers = launch(OfferActivitySW.class, null);
        View row = row(offers.findViewById(R.id.rec_offer_sw), 0);
        String url = "https://play.google.com/store/apps/details?id=com.example.game";
        // Loading the offer list saves the offers locally; one row with the game's Play Store URL
        // is stored.
        List<OfferListModel> stored = new DatabaseHelper(offers).getApps();
        assertEquals(1, stored.size());
        assertEquals(url, stored.get(0).getUrl());
        assertEquals("Install & Get 50 Coins", text(row, R.id.app_data_sw));

        row.performClick();
        ActivityController<OfferDetailActivitySW> detail =
                Robolectric.buildActivity(OfferDetailActivitySW.class, waitStarted(offers)).setup();
        detail.get().findViewById(R.id.btn_install_sw).performClick();
        Intent store = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The install button opens the offer URL with ACTION_VIEW.
        assertEquals(url, store.getDataString());

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(detail.get().getPackageManager()).installPackage(game);
        // Once the game package is installed, pausing and resuming the detail screen makes it open
        // collect. The extras carry the source "offer", 50 coins and the stored row's id.
        detail.pause().resume();
        Intent collect = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(CongratsActivitySW.class.getName(), collect.getComponent().getClassName());
        assertEquals("offer", collect.getStringExtra("Uniqid"));
        assertEquals(50, collect.getIntExtra("coins", 0));
        assertEquals(stored.get(0).getId(), collect.getStringExtra("appid"));
    }

    @Test
    public void listRowsTakeAnEmptyLogoAndHandOnTaps() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView parent = new RecyclerView(context);
        parent.setLayoutManager(new LinearLayoutManager(context));
        Shares.Share share = new Shares.Share();
        share.share_title = "Share";
        share.logo = "";
        // Rows bound with an empty logo string must not throw.
        ShareAdapter shares = new ShareAdapter(Collections.singletonList(share), context);
        shares.onBindViewHolder(shares.onCreateViewHolder(parent, 0), 0);
        TaskAdapter tasks = new TaskAdapter(Collections.singletonList(
                new Tasks("1", "Join", "info", "", "https://t.me/a", "Join telegram", "no")), context);
        tasks.onBindViewHolder(tasks.onCreateViewHolder(parent, 0), 0);

        TaskAdapterSW apps = new TaskAdapterSW(Collections.singletonList(new TaskListSWModel("file:///game.png", "Game")), context);
        TaskAdapterSW.ViewHolderClass row = apps.onCreateViewHolder(parent, 0);
        apps.onBindViewHolder(row, 0);
        List<String> tapped = new ArrayList<>();
        // Tapping the row and tapping its done button both reach the listener with the same item
        // and position 0, so each of the two taps records "Game0".
        apps.setOnItemClickListener((task, position) -> tapped.add(task.getApp_name() + position));
        row.itemView.performClick();
        row.itemView.findViewById(R.id.task_btn_done).performClick();
        assertEquals(Arrays.asList("Game0", "Game0"), tapped);
    }

    @Test
    public void appRowsAreStoredOncePerUrlAndDeleted() {
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        db.insertApp("Game", "https://example.com/a", "", 50, "no");
        db.insertApp("Game again", "https://example.com/a", "", 70, "no");
        db.insertApp("Other", "https://example.com/b", "", 30, "no");
        List<OfferListModel> apps = db.getApps();
        assertEquals(2, apps.size());
        assertEquals("Game", apps.get(0).getAppName());
        assertEquals(50, apps.get(0).getAppDataCoin());

        // deleteApp removes the row by id, leaving only the other URL.
        db.deleteApp(apps.get(0).getId());
        apps = db.getApps();
        assertEquals(1, apps.size());
        assertEquals("https://example.com/b", apps.get(0).getUrl());
    }
}
