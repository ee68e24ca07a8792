/*
 * Drives the app's audio player, push-message service, splash-screen lookups, event-upload
 * service, app-indexing service and native-ad screen under Robolectric. Each test checks effects
 * through shadows of system services, the local database, the log and the server started by the
 * class rule, whose "_records" path is read back to see what the app uploaded. Asynchronous work
 * is waited on either by idling the main looper or by polling with Host.await until a condition
 * holds. App-wide static state (the EventBus default instance, CommonUtilities fields,
 * CardJsonObject card lists) persists across tests, so some tests reset the parts they depend on
 * before starting.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rentalix.fragments.MainFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.helpers.SessionManager;
import com.rentalix.host.Host;
import com.rentalix.info.CardSearchInfo;
import com.rentalix.player.MediaNotificationManager;
import com.rentalix.player.RadioService;
import com.rentalix.rest.ApiClient;
import com.rentalix.service.AppIndexingService;
import com.rentalix.service.EventSyncService;
import com.rentalix.service.MyFirebaseMessagingService;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Jobs A22 audio player, A23 push messages, A26 IP lookup, A27 event upload, A28 retention, A29 app indexing, A30 native ad sample. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Started once for the whole class, so every test talks to the same server and sees its
     * accumulated record of requests.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /**
     * Robolectric's application object, used as the context for sessions, settings, the database
     * and system services.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Fetches a server path as UTF-8 text, building the URL from the same system property the
     * app's API client is keyed on, so the test reads back the server the app talks to.
     */
    private static String server(String path) throws Exception {
        try (InputStream in = new URL(System.getProperty(ApiClient.SERVER_PROPERTY) + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Counts rows through a new DbHelper each call, so it sees whatever the app has committed to
     * the table so far.
     */
    private static long rows(String table) {
        return DatabaseUtils.queryNumEntries(new DbHelper(app()).getReadableDatabase(), table);
    }

    /** Delivers a data message as FCM does: the service started with the RECEIVE intent. */
    private static void push(String data) {
        // The payload travels as one "data" string extra beside a topic "from" extra; each call
        // builds a new service instance and runs create plus a single startCommand, so nothing in
        // the service object carries over between messages.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "/topics/news").putExtra("data", data);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)); // time passes between messages
    }

    /**
     * Builds a category 1 card payload; the id goes into both cid and the title, so card(501)
     * gives the title "Rain <b>warning</b> 501", which the notification later shows as "Rain
     * warning 501" with the tags removed.
     */
    private static String card(int cid) {
        StringBuilder json = new StringBuilder("{\"category\":\"1\",\"cid\":\"" + cid + "\",\"adset\":0,\"frontpageapp\":0,\"adtypeid\":0,"
                + "\"ctitle\":\"Rain <b>warning</b> " + cid + "\",\"customdesc\":\"\",\"timestamp\":\"2024-05-01 10:00:00\"");
        // Every listed key is appended so the payload carries the full card field set; fbcount and
        // sharecount get "0" and every other key an empty string.
        for (String f : ("cardtype ctype videourl cpath cdesc sourcename sourcelink sourcelinkshorturl nativetitle nativelink publishedon createdby"
                + " fbcount sharecount postshorturl nativelinkshorturl customtext nativedesc countrycode languagecode audiourl duration piccredit"
                + " permalinkcat adname leftright thumbnailimage thumbnailclicktracker thumbnailimptracker thumbnailimpviewtracker footerimage"
                + " bottomclicktracker bottomimptracker bottomimpviewtracker").split(" ")) {
            json.append(",\"").append(f).append("\":\"").append(f.equals("fbcount") || f.equals("sharecount") ? "0" : "").append("\"");
        }
        return json.append("}").toString();
    }

    /**
     * Returns the first posted notification whose content title, as plain text, equals the given
     * title, or null when none matches.
     */
    private static Notification shown(NotificationManager nm, String title) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) return n;
        }
        return null;
    }

    /**
     * Plays feed cards through the bound RadioService, checks play/pause, the foreground
     * notification, auto-next, forward and stop, then runs the indexing service over the stored
     * cards.
     */
    @Test
    public void listenPlaysFeedCardsWithNotificationAndAutoNextAndCardsAreIndexed() throws Exception {
        SessionManager session = new SessionManager(app());
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        // Fixes the device's Android ID before the splash screen runs.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // a fresh process: feeds left by earlier tests (never destroyed) leave the event bus
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the private static field to null makes EventBus.getDefault() create a new bus on
        // its next call, dropping subscribers left by earlier feeds.
        bus.set(null, null);
        // the device's part: the player service's binder, and streams the media player can open
        RadioService radio = Robolectric.setupService(RadioService.class);
        // Binding to RadioService hands back this same instance's binder, so the radio object the
        // test inspects is the one the app drives.
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), RadioService.class), radio.onBind(null));
        // One-element arrays let the create listener update values from inside the lambda:
        // player[0] keeps the latest created shadow and players[0] counts creations.
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        int[] players = {0};
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> { player[0] = shadow; players[0]++; });
        // The splash screen finishes once it is done, and its next started intent is reused to
        // open the feed twice.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(splash::isFinishing);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        // the feed restarted, as a theme switch does: only the new feed may follow the player
        Robolectric.buildActivity(MainActivity.class, toMain).setup().pause().stop().destroy();
        // This second feed is the one kept open and used for the rest of the test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Host.await(() -> ((VerticalViewPager) main.findViewById(R.id.fullscreen_content)).getAdapter() != null);
        List<CardSearchInfo> cards = CardJsonObject.mainJsonCards;
        int silent = -1, withAudio = -1;
        // Only cards with at least two more after them are scanned, so the later step forward by
        // up to two cards stays inside the list; silent is the first card without an audio URL and
        // withAudio the first with one.
        for (int i = 0; i + 2 < cards.size(); i++) {
            if (cards.get(i).audiourl.isEmpty() && silent < 0) silent = i;
            if (!cards.get(i).audiourl.isEmpty() && withAudio < 0) withAudio = i;
            if (!cards.get(i).audiourl.isEmpty()) {
                // Each audio URL is registered with 30,000 ms of duration and no preparation
                // delay, so the shadow player can open it.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cards.get(i).audiourl), new ShadowMediaPlayer.MediaInfo(30_000, 0));
            }
        }
        assertTrue(silent >= 0 && withAudio >= 0 && silent != withAudio);
        ImageButton play = main.findViewById(R.id.btn_play);

        // a card without a stream: the error is shown and nothing plays
        MainFragment.mVerticalViewPager.setCurrentItem(silent);
        main.findViewById(R.id.ll_listen).performClick();
        // Host.await polls until the latest toast shows the connection error.
        Host.await(() -> "Please check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(radio.isPlaying());
        // with the player open, the next card shown plays
        MainFragment.mVerticalViewPager.setCurrentItem(withAudio);
        Host.await(radio::isPlaying);
        // The play button's tag holds the drawable resource it shows, which is how the test reads
        // the play/pause state.
        assertEquals(R.drawable.ic_audio_button_with_pause, play.getTag());
        Notification n = shadowOf(radio).getLastForegroundNotification();
        assertEquals(MediaNotificationManager.NOTIFICATION_ID, shadowOf(radio).getLastForegroundNotificationId());
        // The notification title is the card title passed through Html.fromHtml, so markup in
        // cTitle does not appear in it.
        assertEquals(Html.fromHtml(cards.get(withAudio).cTitle).toString(), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Two taps: pause, then play again, each awaited before the next.
        play.performClick();
        Host.await(radio::isPaused);
        assertEquals(R.drawable.ic_audio_button_with_play, play.getTag());
        play.performClick();
        Host.await(radio::isPlaying);
        // closing the panel on a paused card leaves it paused; Listen resumes it
        play.performClick();
        Host.await(radio::isPaused);
        main.findViewById(R.id.ll_close).performClick();
        // Runs the tasks posted by the close click before checking that the player stayed paused.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(radio.isPaused());
        main.findViewById(R.id.ll_listen).performClick();
        Host.await(radio::isPlaying);

        // the end of the stream moves on to the next card (auto-next is on by default)
        player[0].invokeCompletionListener();
        // Auto-next skips a CUSTOMCARD that directly follows; with withAudio at 4 and card 5 a
        // CUSTOMCARD, next is 6, otherwise 5.
        int next = withAudio + ("CUSTOMCARD".equals(cards.get(withAudio + 1).cardType) ? 2 : 1);
        Host.await(() -> MainFragment.mVerticalViewPager.getCurrentItem() >= next);
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting for at least next and then checking equality after idling makes an overshoot
        // past the expected card fail.
        assertEquals(next, MainFragment.mVerticalViewPager.getCurrentItem());
        String queued = new DbHelper(app()).fn_get_custom_event().toString();
        // Playing and finishing the stream queued both audio events in the local event table.
        assertTrue(queued.contains("\"audio_start\"") && queued.contains("\"audio_end\""));
        // forward: the card the pager moves to is loaded once
        int made = players[0];
        main.findViewById(R.id.ll_forward).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next + 1, MainFragment.mVerticalViewPager.getCurrentItem());
        assertEquals(made + 1, players[0]);

        // the notification's close button stops the player and closes the panel
        radio.onStartCommand(new Intent(RadioService.ACTION_STOP), 0, 2);
        Host.await(() -> main.findViewById(R.id.ll_listen).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.ll_audio).getVisibility());
        assertFalse(radio.isPlaying());
        // Releases the app's radio manager binding before the indexing step.
        Global.getRadioManager().unbind();

        // A29: the system asks the app to index its stored cards
        ShadowLog.clear();
        // handleIntent runs the service's onHandleIntent synchronously, so its log lines exist
        // when the next line reads them.
        Robolectric.buildIntentService(AppIndexingService.class, new Intent("com.google.firebase.appindexing.UPDATE_INDEX")).create().handleIntent();
        List<ShadowLog.LogItem> indexed = ShadowLog.getLogsForTag("AppIndex");
        // One "AppIndex" log line per stored card, and the first names the first card's title
        // followed by " News".
        assertEquals(new DbHelper(app()).fn_get_cards_count(), indexed.size());
        assertTrue(indexed.get(0).msg.contains("name=" + cards.get(0).cTitle + " News"));
    }

    /**
     * Checks the push service against the notification setting, duplicate cards, quotes, the tap
     * path into the feed and the category 5 message.
     */
    @Test
    public void pushMessagesShowCardsQuotesAndMarkEmailVerified() throws Exception {
        SessionManager session = new SessionManager(app());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // notifications switched off in the settings: a data message shows nothing
        session.createNotificationSession("0");
        push(card(501));
        assertEquals(0, shadowOf(nm).size());

        // Three pushes but two notifications and two stored rows, since the repeated card 501 is
        // dropped.
        session.createNotificationSession("1");
        session.createLanguageSession("en");
        push(card(501));
        push(card(501)); // the same card again is skipped
        push(card(502));
        assertEquals(2, shadowOf(nm).size());
        assertNotNull(shown(nm, "Rain warning 501"));
        assertEquals(2, rows("tbl_notification"));
        // A received card also queues a notification_received event.
        assertTrue(new DbHelper(app()).fn_get_custom_event().toString().contains("notification_received"));

        // A category 3 message is a quote: the title is "Quote of the day - " plus the quote, a
        // newline, then "-" and the author, and it is stored in its own table.
        push("{\"category\":\"3\",\"quoteid\":\"77\",\"quotedesc\":\"Well begun is half done\",\"author\":\"Aristotle\",\"timestamp\":\"1714557600000\"}");
        assertNotNull(shown(nm, "Quote of the day - Well begun is half done\n-Aristotle"));
        assertEquals(1, rows("tbl_quote_notification"));

        // the tap opens the splash screen with the card, which hands it on to the feed
        Intent tap = shadowOf(shown(nm, "Rain warning 502").contentIntent).getSavedIntent();
        assertEquals("502", tap.getStringExtra("cid"));
        // Sets the main category before the splash run, as the other splash runs in these tests
        // do.
        session.createMainCategorySession("0", "My Feeds");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        Host.await(splash::isFinishing);
        Intent toMain = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("502", toMain.getStringExtra("cid"));

        DbHelper db = new DbHelper(app());
        // A user must exist locally for the category 5 message to have a record to change.
        db.fn_add_user_locally("7", "u7", "Asha", "+91", "9800000000", "", "asha@example.com", "0", "F", "google", "uid7", "", "0", "0");
        push("{\"category\":\"5\"}");
        // After the message, element 8 of the stored user details reads "1".
        assertEquals("1", db.fn_get_user_details()[8]);
    }

    @Test
    public void splashLooksUpIpAndFiresEachRetentionDayOnce() throws Exception {
        SessionManager session = new SessionManager(app());
        // The first open is set 86,400,000 ms back, exactly one day, so this launch falls on
        // retention day 1.
        session.createFirstOpenSession(String.valueOf(System.currentTimeMillis() - 86_400_000L));
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        // Emptying sIP lets the wait below detect when the lookup has written a new value.
        CommonUtilities.sIP = "";
        ShadowLog.clear();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> splash.isFinishing() && !CommonUtilities.sIP.isEmpty());
        assertEquals("127.0.0.1", CommonUtilities.sIP);
        assertEquals("New Delhi", CommonUtilities.sCity);
        assertEquals(28.61, CommonUtilities.sLatitute, 0.001);
        assertEquals("1", session.getRetentionOnedaySession().get(SessionManager.KEY_RETENTION_ONEDAY));

        Robolectric.buildActivity(SplashActivity.class).setup();
        // The log is not cleared between the two splash runs, so a count of one means day 1 fired
        // once across both; the trailing comma keeps a name like Retention_Day_10 from matching.
        long fired = ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("name=Retention_Day_1,")).count();
        assertEquals(1, fired);
        // day 3 is no milestone
        session.createFirstOpenSession(String.valueOf(System.currentTimeMillis() - 3 * 86_400_000L));
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("Retention_Day_3")));
    }

    /**
     * Checks that queued events wait while offline, upload once online, and that destroying the
     * sync service queues a session end.
     */
    @Test
    public void eventQueueIsUploadedWhenOnlineAndSessionEndRecorded() throws Exception {
        DbHelper db = new DbHelper(app());
        // Two events, one through each tracking method, so the upload must carry both kinds.
        db.fn_track_custom_event("myfeed_tap", "0", "My Feeds", "", "", "", "", "", "", "", "1000", true, 0, "content");
        db.fn_track_custom_event_everytime("app_launch", "", "", "", "", "", "", "", "", "", "1001", true, 0, "content");
        ServiceController<EventSyncService> sync = Robolectric.buildService(EventSyncService.class).create().startCommand(0, 1);

        // no network: the queue waits
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored after the offline phase.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Six seconds of looper time let any scheduled upload run; with no active network both
        // events stay queued and the server has none.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(2, db.fn_get_custom_event().length());
        assertFalse(server("_records").contains("myfeed_tap"));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Restoring the network lets the service drain the queue; the wait ends when the local
        // queue is empty.
        Host.await(() -> db.fn_get_custom_event().length() == 0);
        String sent = server("_records");
        assertTrue(sent.contains("\"myfeed_tap\"") && sent.contains("\"app_launch\""));

        // The app open time is put five seconds back before the service is destroyed, after which
        // the queue holds exactly one event, session_end.
        CommonUtilities.sAppOpenTime = String.valueOf(System.currentTimeMillis() - 5000);
        sync.destroy();
        JSONArray left = db.fn_get_custom_event();
        assertEquals(1, left.length());
        assertEquals("session_end", left.getJSONObject(0).getJSONObject("event").getString("name"));
    }

    /**
     * The ad request gets no fill, and the screen's status text shows the ads library's NO_FILL
     * message while the call-to-action button still exists.
     */
    @Test
    public void nativeAdSampleShowsWhyNoAdCame() throws Exception {
        NativeAd activity = Robolectric.buildActivity(NativeAd.class).setup().get();
        Host.await(() -> ((TextView) activity.findViewById(R.id.tv_ad_status)).getText().length() > 0);
        assertNotNull(activity.findViewById(R.id.btn_cta));
        assertEquals(com.facebook.ads.AdError.NO_FILL.getErrorMessage(), ((TextView) activity.findViewById(R.id.tv_ad_status)).getText().toString());
    }
}
