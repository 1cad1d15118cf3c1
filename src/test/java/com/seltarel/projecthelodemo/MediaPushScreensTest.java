/*
 * Robolectric tests of invite sharing, the video list and detail screens, push notifications, and
 * fragments placed in bare activities, all using the Harness replacements. The video tests read
 * the database replacement's JSON file straight from disk to see what the app wrote, and push
 * changes through FirebaseDatabase to check which screens still listen. The helper click returns
 * the next started intent, so each call takes one start from the shadow queue. The helper host
 * lets fragment tests run without their own activity.
 */
package com.seltarel.projecthelodemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltarel.projecthelodemo.activity.EntertainmentActivity;
import com.seltarel.projecthelodemo.activity.InviteActivity;
import com.seltarel.projecthelodemo.activity.RedeemActivity;
import com.seltarel.projecthelodemo.activity.SplashActivitySW;
import com.seltarel.projecthelodemo.activity.SurveyOfferWallSWActivity;
import com.seltarel.projecthelodemo.activity.TransactionActivity;
import com.seltarel.projecthelodemo.activity.VideoDetailActivity;
import com.seltarel.projecthelodemo.fragment.HomeFragmentSw;
import com.seltarel.projecthelodemo.fragment.ProfileFragmentSw;
import com.seltarel.projecthelodemo.utils.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaPushScreensTest extends Harness {

    /**
     * Casts the view to TextView, so it throws ClassCastException for ids of other view types.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Rereads and parses the whole file on each call, so polling loops see writes made after the
     * test started. It returns null when the key is absent.
     */
    private JsonObject video(String key) throws Exception {
        String json = new String(Files.readAllBytes(firebaseFile.toPath()), "UTF-8");
        return JsonParser.parseString(json).getAsJsonObject().getAsJsonObject("videos").getAsJsonObject(key);
    }

    @Test
    public void inviteShowsReferCodeAndShares() throws Exception {
        // String.valueOf turns the referral field from the registration answer into the text
        // compared with the screen.
        String code = String.valueOf(signIn("inv@example.com", "9000000041", "787878").user.get(0).referral);
        InviteActivity invite = launch(InviteActivity.class, null);
        assertEquals(code, text(invite, R.id.reffer_code_sw));

        // The three share buttons differ: one targets a package directly, one sends an ACTION_SEND
        // with no package, and the third wraps its target intent in EXTRA_INTENT, which the test
        // unwraps.
        Intent whatsApp = click(invite, R.id.btn_whatsApp_sw);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertTrue(whatsApp.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code: " + code));
        Intent other = click(invite, R.id.btn_other_sw);
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertNull(other.getPackage());
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code: " + code));
        Intent facebook = click(invite, R.id.btn_facebook_sw).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertTrue(facebook.getStringExtra(Intent.EXTRA_TEXT).contains("Refer Code: " + code));

        // Copy puts the same refer text on the clipboard and shows a toast.
        invite.findViewById(R.id.btn_copy_sw).performClick();
        ClipboardManager clipboard = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("Refer Code: " + code));
        assertEquals("successfully copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoIsListedPlayedCountedAndDownloaded() throws Exception {
        EntertainmentActivity list = launch(EntertainmentActivity.class, null);
        ListView videos = list.findViewById(R.id.video_list);
        // Polls until the adapter holds four entries loaded from the database file.
        waitFor(() -> videos.getAdapter().getCount() == 4);
        assertEquals("Sample Video 1", videos.getAdapter().getItem(0));
        // A null view is enough for the item click; the detail screen is then built from the
        // intent the list started.
        videos.performItemClick(null, 0, 0);

        VideoDetailActivity detail = launch(VideoDetailActivity.class, waitStarted(list));
        assertEquals("Sample Video 1", text(detail, R.id.title_txt));
        // The VideoView is the first child of the container with id video_view.
        VideoView view = (VideoView) ((ViewGroup) detail.findViewById(R.id.video_view)).getChildAt(0);
        ShadowVideoView player = shadowOf(view);
        assertEquals("https://example.com/videos/1.mp4", player.getVideoURIString());
        // Nothing plays under Robolectric, so onPrepared is called by hand; the START state shows
        // that the listener starts playback.
        player.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        detail.findViewById(R.id.like_img).performClick();
        waitFor(() -> {
            try {
                return "3".equals(video("v1").get("videoLikes").getAsString());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Opening the screen adds one view to the stored count, not to the intent's count: v1
        // holds 10 in the seed (the next test reads it untouched) and reads 11 here.
        assertEquals("11", video("v1").get("videoViews").getAsString());
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Before any download, the whatsapp_img button only shows a toast.
        detail.findViewById(R.id.whatsapp_img).performClick();
        assertEquals("Download video first", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.download_txt).performClick();
        // The requested permissions must match in this order. The grant is then delivered by hand
        // with request code 123, and only after it is a download request queued.
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        assertArrayEquals(storage, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        detail.onRequestPermissionsResult(123, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        DownloadManager manager = (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // Shadow.extract exposes the ShadowRequest so the test can read its URI and set its
        // status.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(0));
        assertEquals("https://example.com/videos/1.mp4", request.getUri().toString());

        // Marking the request successful and broadcasting its id makes the screen's receiver run
        // on the next idle and relabel the button.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, request.getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Downloaded ✔", text(detail, R.id.download_txt));
        detail.findViewById(R.id.whatsapp_img).performClick();
        assertTrue(ShadowMediaScannerConnection.getSavedPaths()
                .contains(request.getDestination().toString().replace("file://", "")));
    }

    /**
     * The tall screen qualifier makes the related list lay out its rows, so getChildAt(0) below
     * returns a row.
     */
    @Test
    @Config(qualifiers = "h2000dp")
    public void videoCountsWriteOnlyTheMatchingVideoAndTheListFollows() throws Exception {
        Intent open = new Intent().putExtra("VIDEO_URI", "https://example.com/videos/3.mp4")
                .putExtra("SONG_TITLE", "Sample Video 3").putExtra("CATEGORY", "Music")
                .putExtra("VIEWS", "5").putExtra("LIKES", "0"); // older than the stored 7 and 1
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class, open).setup();
        VideoDetailActivity detail = controller.get();
        RecyclerView related = detail.findViewById(R.id.recycler_view);
        // Waits for laid-out rows, not only adapter items, because a row is clicked later.
        waitFor(() -> related.getChildCount() > 0);
        assertEquals(2, related.getAdapter().getItemCount());
        JsonObject v3 = video("v3");
        // Worked example: the intent says 5 views, the stored value is 7, and the written value is
        // 8, so the count is taken from the database. Likes stay 1 even though the intent says 0.
        assertEquals("8", v3.get("videoViews").getAsString());
        assertEquals("Sample Video 3", v3.get("videoTitle").getAsString());
        assertEquals("1", v3.get("videoLikes").getAsString());
        // v4 and v1 keep their values, so only the matching video was written.
        assertEquals("40", video("v4").get("videoViews").getAsString());
        assertEquals("10", video("v1").get("videoViews").getAsString());
        detail.findViewById(R.id.like_img).performClick();
        // With a condition that is already true, waitFor skips its loop and only idles the main
        // looper once. Two likes on a stored 1 give 3.
        waitFor(() -> true);
        detail.findViewById(R.id.like_img).performClick();
        waitFor(() -> true);
        assertEquals("3", video("v3").get("videoLikes").getAsString());

        // Clicking the first related row restarts the detail screen with the updated view count
        // and finishes the current one.
        related.getChildAt(0).findViewById(R.id.card_view).performClick();
        Intent again = shadowOf(detail).getNextStartedActivity();
        assertEquals("https://example.com/videos/3.mp4", again.getStringExtra("VIDEO_URI"));
        assertEquals("8", again.getStringExtra("VIEWS"));
        assertTrue(detail.isFinishing());
        // After destroy, a new video in the same category is added; the adapter count stays at 2,
        // so the destroyed screen's listener no longer fires.
        controller.pause().stop().destroy();
        Map<String, Object> added = new HashMap<>();
        added.put("videoCateg", "Music");
        added.put("videoURL", "https://example.com/videos/9.mp4");
        FirebaseDatabase.getInstance().getReference().child("videos").child("v9").updateChildren(added);
        waitFor(() -> true);
        assertEquals("a closed screen no longer follows the list", 2, related.getAdapter().getItemCount());
    }

    @Test
    public void pushMessageShowsNotificationOpeningUrlOrSplash() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message of type update with a URL gives a notification whose first action opens that
        // URL with ACTION_VIEW.
        service.onMessageReceived(new RemoteMessage(push("update", "https://example.com/app.apk")));
        Notification update = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New version", update.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent opens = shadowOf(update.actions[0].actionIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://example.com/app.apk", opens.getDataString());

        // A message of type offer with an empty URL gives a notification whose content intent
        // starts SplashActivitySW.
        service.onMessageReceived(new RemoteMessage(push("offer", "")));
        Notification offer = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Please look", offer.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivitySW.class.getName(),
                shadowOf(offer.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Builds the data map of a push message; only type and url vary between the calls.
     */
    private static Map<String, String> push(String type, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "New version");
        data.put("message", "Please look");
        data.put("url", url);
        data.put("type", type);
        return data;
    }

    @Test
    public void plainScreensOpenWithTheirLayouts() throws Exception {
        signIn("plain@example.com", "9000000051", "787878");
        // These screens are only checked for a known view after launch.
        assertNotNull(launch(RedeemActivity.class, null).findViewById(R.id.rec_sw));
        assertNotNull(launch(TransactionActivity.class, null).findViewById(R.id.rec_sw));
        ViewGroup survey = launch(SurveyOfferWallSWActivity.class, null).findViewById(android.R.id.content);
        assertTrue(survey.getChildAt(0) instanceof LinearLayout);

        AppCompatActivity home = host(new HomeFragmentSw());
        assertNotNull(home.findViewById(R.id.btn_scratch_sw));
        // The title shows that the home fragment sets the host's action bar.
        assertEquals("Hello India", home.getSupportActionBar().getTitle());
        assertEquals("User 9000000051", text(host(new ProfileFragmentSw()), R.id.txt_user_name));
    }

    @Test
    public void fragmentsLeftDuringLogoutAndFeedbackWithoutWhatsAppDoNotCrash() throws Exception {
        // Starts logout in the home fragment and feedback and logout in the profile fragment, then
        // removes both fragments before any delayed work runs.
        signIn("frag@example.com", "9000000052", "787878");
        HomeFragmentSw home = new HomeFragmentSw();
        AppCompatActivity homeHost = host(home);
        ((NavigationView) homeHost.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        ProfileFragmentSw profile = new ProfileFragmentSw();
        AppCompatActivity profileHost = host(profile);
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for intents no
        // installed activity resolves, which the screen turns into a toast.
        shadowOf(profileHost.getApplication()).checkActivities(true); // WhatsApp is not installed
        profileHost.findViewById(R.id.btn_feedBack_sw).performClick();
        assertEquals("Please install whatsapp", ShadowToast.getTextOfLatestToast());
        shadowOf(profileHost.getApplication()).checkActivities(false);
        profileHost.findViewById(R.id.btn_logout_sw).performClick();

        homeHost.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        profileHost.getSupportFragmentManager().beginTransaction().remove(profile).commitNow();
        // Four seconds of fake time let any delayed logout navigation run; no activity starts,
        // since the fragments are already removed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertNull(shadowOf(homeHost).getNextStartedActivity());
        assertNull(shadowOf(profileHost).getNextStartedActivity());
    }

    /**
     * The theme is set on the not yet created activity so that it applies in onCreate; commitNow
     * adds the fragment at once, so its views exist when host returns.
     */
    private static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_NoActionBar);
        AppCompatActivity activity = controller.setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }
}
