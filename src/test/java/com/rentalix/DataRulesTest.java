/*
 * Checks, under Robolectric, the storage and helper rules the app's jobs depend on: card,
 * read-mark and bookmark rows in DbHelper, the daily-capped custom ad table, the queued analytics
 * events and their JSON form, SessionManager choices with their defaults, and CommonUtilities'
 * date, encoding, sizing and share helpers. Each test writes and reads through the one DbHelper
 * built on the application Context. Robolectric gives every test a new application, so rows
 * written in one test do not reach the next. The helpers filled and card build server-answer items
 * with their public String and Integer fields set, so the storing code meets a null only where a
 * test sets one on purpose.
 */
package com.rentalix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.info.CardSearchInfo;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.model.CardRankResponse;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The rules the jobs rest on: DbHelper's card, bookmark, ad-frequency and event tables; SessionManager; CommonUtilities. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {

    /**
     * JUnit makes a new instance for each test method, so ctx and db are created again for every
     * test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final DbHelper db = new DbHelper(ctx);

    /** Every text field of a server answer's item present (empty), every number 0. */
    private static <T> T filled(T d) throws Exception {
        // getFields returns only public fields, inherited ones included, so private fields keep
        // whatever the constructor gave them.
        for (Field f : d.getClass().getFields()) {
            if (f.getType() == String.class) f.set(d, "");
            // Only boxed Integer fields match; primitive int fields are a different class, are
            // skipped, and already hold 0.
            if (f.getType() == Integer.class) f.set(d, 0);
        }
        return d;
    }

    /** A card as card.php sends it: every text field present. */
    private static CardRankResponse.Datum card(int cid, String title) throws Exception {
        // Datum is an inner class, so it needs an enclosing CardRankResponse instance, hence the
        // outer.new form.
        CardRankResponse.Datum d = filled(new CardRankResponse().new Datum());
        d.cid = cid;
        d.ctitle = title;
        // The path is made from the id so the read-back check can tell which card's path came back
        // as cPath.
        d.cpathnew = "img/" + cid;
        d.createdby = "desk";
        return d;
    }

    @Test
    public void cardTablesKeepOneRowPerCardAndBookmarksToggle() throws Exception {
        db.fn_add_Main_Result(Arrays.asList(card(301, "old"), card(302, "b")));
        // Storing card 301 a second time must replace its row: the count stays 2 and the title
        // becomes "new".
        db.fn_add_Main_Result(Arrays.asList(card(301, "new")));
        List<CardSearchInfo> cards = db.getCardsMainPager();
        assertEquals(2, cards.size());
        // The order of the pager's rows is not assumed, so card 301 is picked from whichever
        // position holds it.
        CardSearchInfo first = cards.get(0).cId == 301 ? cards.get(0) : cards.get(1);
        assertEquals("new", first.cTitle);
        assertEquals("img/301", first.cPath);

        db.fn_Insert_Readed_Card("302");
        db.fn_Insert_Readed_Card("302");
        db.fn_Insert_Readed_Card("999"); // not a stored card
        // The repeated mark on 302 and the mark on the unknown card 999 add nothing, leaving one
        // read card.
        assertEquals(1, db.fn_get_card_readed_count());
        db.fn_Insert_Readed_Card_To_Main_Card();
        assertEquals(1, db.fn_get_cards_count());
        db.fn_Delete_Cardid(302);
        // Once card 302 is deleted, both the card count and the read-mark count must be 0, so the
        // delete clears both.
        assertEquals(0, db.fn_get_cards_count() + db.fn_get_card_readed_count());

        db.fn_add_Main_Result(Arrays.asList(card(303, "c")));
        // The toggle returns the state it found: 0 on the first call, which turns the icon on, and
        // 1 on the second, which turns it off.
        assertEquals(0, db.fn_update_bookmark(303));
        assertEquals(1, db.fn_get_bookmark_icon(303));
        assertEquals(1, db.fn_update_bookmark(303));
        assertEquals(0, db.fn_get_bookmark_icon(303));
        db.fn_update_bookmark(404); // only stored cards can be bookmarked
        assertEquals(0, db.fn_get_bookmark_icon(404));
        db.fn_update_bookmark(303);
        // The bookmark is set again just before this call, so the 0 that follows shows the
        // truncation cleared it.
        db.fn_truncate_user_table(); // logging out drops the bookmarks
        assertEquals(0, db.fn_get_bookmark_icon(303));
    }

    @Test
    public void cardsAndBookmarkListsWithAFieldSentAsNullAreStored() throws Exception {
        CardRankResponse.Datum noVideo = card(305, "no video");
        noVideo.videourl = null;
        db.fn_add_Main_Result(Arrays.asList(noVideo, card(306, "next")));
        assertEquals(2, db.fn_get_cards_count());
        // Either stored row gives "" here: 305's null was sent as null and 306's was filled as "",
        // so the check holds whatever order the rows come in.
        assertEquals("", db.getCardsMainPager().get(0).videoUrl);

        BookmarkResponse.Datum mark = filled(new BookmarkResponse().new Datum());
        mark.cid = 305;
        mark.videourl = null;
        db.fn_add_bookmark_result(Arrays.asList(mark));
        // "en" is the default language, the one the session test reads on a fresh install.
        assertEquals(1, db.fn_get_bookmark_count("en"));
    }

    @Test
    public void customAdsRespectTheirDailyCapsAndDayChange() {
        // Ads carry today's date so the day check further down treats them as current.
        String today = CommonUtilities.getTodayDate();
        db.fn_add_customads_Result(today, 1, 11, "h11", 2, 0, 0, 0);
        db.fn_add_customads_Result(today, 1, 12, "h12", 0, 1, 1, 0);
        db.fn_add_customads_Result(today, 2, 13, "h13", 0, 0, 0, 0);
        // Slot 0 of group 1 gives h11 with "0", its id 11 and "0"; group 2 holds only h13, so
        // group 1 has the two ads h11 and h12.
        assertArrayEquals(new String[] {"h11", "0", "11", "0"}, db.fn_get_ad_hashid(0, 1, 0));
        assertEquals("h12", db.fn_get_ad_hashid(1, 1, 0)[0]);
        // With two ads in group 1, slot 3 lands on 3 mod 2 = 1, the second ad, h12.
        assertEquals("h12", db.fn_get_ad_hashid(3, 1, 0)[0]); // slots past the list wrap round
        // Group 9 has no ads, so the hash comes back empty rather than as a null array.
        assertEquals("", db.fn_get_ad_hashid(0, 9, 0)[0]);

        db.fn_update_ad_counter("h11", 0, 0);
        db.fn_update_ad_counter("h11", 0, 0);
        // Two counts on h11 meet the 2 given when it was stored, so slot 0 moves on to h12.
        assertEquals("h12", db.fn_get_ad_hashid(0, 1, 0)[0]); // h11 reached its cap of 2
        db.fn_update_ad_counter("h12", 1, 0);
        assertEquals("h11", db.fn_get_ad_hashid(0, 1, 1)[0]); // h12's category cap of 1 is reached
        // With a last argument of 1, h12 is left out and h11 is offered at both slots 0 and 1.
        assertEquals("h11", db.fn_get_ad_hashid(1, 1, 1)[0]);

        // same day: all ads rest until the server sends them again, with their counts kept
        db.fn_check_and_truncate_customad_details(ctx);
        // Right after the same-day check no ad is offered, even for slot 0 of group 1.
        assertEquals("", db.fn_get_ad_hashid(0, 1, 0)[0]);
        db.fn_add_customads_Result(today, 1, 11, "h11", 2, 0, 0, 0);
        db.fn_add_customads_Result(today, 1, 12, "h12", 0, 1, 1, 0);
        // h12 now comes first at slot 0 because h11's count of 2 survived the re-add.
        assertEquals("h12", db.fn_get_ad_hashid(0, 1, 0)[0]);

        // a new day clears the ads and the ad position
        SessionManager session = new SessionManager(ctx);
        // A non-zero ad position is stored so the reset to 0 below can be seen.
        session.createAdPositionSession(5);
        db.fn_truncate_customads_table();
        db.fn_add_customads_Result("01-01-2000", 1, 11, "h11", 2, 0, 0, 0);
        // The only ad carries a past date, so the check treats the day as changed and clears the
        // ads and the position.
        db.fn_check_and_truncate_customad_details(ctx);
        assertEquals("", db.fn_get_ad_hashid(0, 1, 1)[0]);
        assertEquals(0, (int) session.getAdPositionDetails().get(SessionManager.KEY_AD_POSITION));
    }

    @Test
    public void eventQueueHonoursTheLogSwitchAndDeletesBySentTimestamp() throws Exception {
        CommonUtilities.sCity = "Pune";
        // With the log switch at 0, the plain call is dropped and only the everytime call is
        // queued; the ad click after the switch is set to 1 is queued as well, making 2.
        CommonUtilities.sTrackLog = 0;
        db.fn_track_custom_event("theme_tap_dark", "", "", "", "", "", "", "", "", "", "100", true, 1, "content");
        db.fn_track_custom_event_everytime("app_launch", "", "", "", "", "", "", "", "", "", "101", true, 1, "content");
        CommonUtilities.sTrackLog = 1;
        db.fn_track_custom_event("ad_click", "3", "Sports", "42", "t", "", "", "banner", "custom", "brand", "102", false, 0, "ads");
        JSONArray events = db.fn_get_custom_event();
        assertEquals(2, events.length());
        // Index 1 is the ad click, so the queue is expected back in the order the events were
        // stored.
        JSONObject ad = events.getJSONObject(1);
        assertEquals("102", ad.getString("timestamp"));
        assertEquals("ad_click", ad.getJSONObject("event").getString("name"));
        assertEquals("ads", ad.getJSONObject("event").getString("type"));
        JSONObject data = ad.getJSONObject("data");
        assertEquals("42", data.getString("cardid"));
        // The test expects the flag as the string "0" for this call.
        assertEquals("0", data.getString("appbackforeground"));
        // The city is not an argument of the call; it comes from the sCity value set at the start
        // of the test.
        assertEquals("Pune", data.getString("city"));

        // Deleting by the sent timestamp "101" removes only the app launch event.
        db.fn_Delete_Custom_Event("101");
        events = db.fn_get_custom_event();
        assertEquals(1, events.length());
        assertEquals("102", events.getJSONObject(0).getString("timestamp"));
    }

    @Test
    public void sessionDefaultsAndStoredChoicesLastAcrossInstances() {
        SessionManager session = new SessionManager(ctx);
        assertEquals("en", CommonUtilities.getLanguage(ctx));
        assertEquals("in", CommonUtilities.getCountry(ctx));
        assertEquals("Light", CommonUtilities.getTheme(ctx));
        assertTrue(CommonUtilities.getAudioAutoPlay(ctx));
        assertEquals("", CommonUtilities.getUserUid(ctx));
        assertEquals("", CommonUtilities.getMyFeedPosition(ctx));
        // On a fresh install these two keys are absent, not false.
        assertNull(session.getNotificationDetails().get(SessionManager.KEY_NOTIFICATION));
        assertNull(session.getFirstOpenDetails().get(SessionManager.KEY_FIRSTOPEN));

        session.createLanguageSession("hi");
        session.createAutoNextAudioSession(false);
        session.createThemeName("Dark");
        session.setMyFeedPosition("4");
        // A negative text size is kept as given and read back as -2.
        session.createTextSizeSession(-2);
        session.createMainCategorySession("3", "Sports");
        assertEquals("hi", CommonUtilities.getLanguage(ctx));
        assertFalse(CommonUtilities.getAudioAutoPlay(ctx));
        assertEquals("Dark", CommonUtilities.getTheme(ctx));
        assertEquals("4", CommonUtilities.getMyFeedPosition(ctx));
        assertEquals(-2, (int) CommonUtilities.getTextSize(ctx));
        // A second SessionManager sees the category, so choices are stored outside the instance
        // and last across instances.
        assertEquals("Sports", new SessionManager(ctx).getMainCatDetails().get(SessionManager.KEY_MAIN_CAT_NAME));
    }

    /**
     * Only the hour is set: noon keeps the moment well away from midnight, so the day count cannot
     * slip with the time the test runs.
     */
    private static long daysAgoAtNoon(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        c.set(Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis();
    }

    @Test
    public void timeRulesCountCalendarDaysAndMinutes() {
        Calendar c = Calendar.getInstance();
        c.set(2024, Calendar.MAY, 1, 23, 0, 0);
        long lateEvening = c.getTimeInMillis();
        // 23:00 plus two hours is 01:00 on the next day, so one calendar day counts though only
        // two hours pass.
        assertEquals(1, (int) CommonUtilities.getDateDiffInDays(String.valueOf(lateEvening), String.valueOf(lateEvening + 2 * 3_600_000L)));
        // 22:00 and 23:00 fall on the same day, giving 0.
        assertEquals(0, (int) CommonUtilities.getDateDiffInDays(String.valueOf(lateEvening - 3_600_000L), String.valueOf(lateEvening)));
        assertEquals(30, (int) CommonUtilities.getDateDiffInDays(String.valueOf(lateEvening), String.valueOf(lateEvening + 30 * 86_400_000L)));
        // 59 s and 60 s after 23:00 lie in different minutes, giving 1 for a one-second gap.
        assertEquals(1, (int) CommonUtilities.getDiffInMinutes(String.valueOf(lateEvening + 59_000), String.valueOf(lateEvening + 60_000)));
        // 60 s and 119 s lie in the same minute, giving 0 for a 59-second gap, so minutes are
        // counted by boundary and not by length.
        assertEquals(0, (int) CommonUtilities.getDiffInMinutes(String.valueOf(lateEvening + 60_000), String.valueOf(lateEvening + 119_000)));

        assertEquals("Yesterday", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(1)), ctx));
        assertEquals("3 days ago", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(3)), ctx));
        assertEquals("1 week ago", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(10)), ctx));
        assertEquals("about a month", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(45)), ctx));
        assertEquals("3 months", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(100)), ctx));
        assertEquals("about a year", CommonUtilities.getTimeAgo(new java.util.Date(daysAgoAtNoon(400)), ctx));
        // A date in the future gets no label at all.
        assertNull(CommonUtilities.getTimeAgo(new java.util.Date(System.currentTimeMillis() + 3_600_000L), ctx));
        // The date is two digits, two digits and four digits, joined by dashes.
        assertTrue(CommonUtilities.getTodayDate().matches("\\d\\d-\\d\\d-\\d{4}"));
    }

    @Test
    public void aShareWhosePictureCannotBeSavedStillSendsTheLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View screen = new View(activity);
        // The view is laid out at 20 by 20 so there is something to draw into a picture.
        screen.layout(0, 0, 20, 20);
        // the device cannot finish writing its first picture (its storage is full)
        ShadowContentResolver media = shadowOf(activity.getContentResolver());
        // Robolectric numbers inserted rows from 1, so this stream is expected to receive the
        // first picture inserted into the images table.
        media.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void close() throws IOException {
                throw new IOException("No space left on device");
            }
        });
        CommonUtilities.takeScreenShot(screen, activity, "https://share.example/s/1");
        // The started activity is a chooser, and the share intent travels inside it as
        // EXTRA_INTENT.
        Intent sent = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://share.example/s/1"));
    }

    @Test
    public void textRulesEncodeKeysAndSizeHindiSmaller() {
        // A first URL-encoding turns "/" into %2F and the space into +, and a second turns % into
        // %25 and + into %2B; the trailing newline leaves no trace in the result.
        assertEquals("a%252Fb%2Bc", CommonUtilities.encodeStringTwice("a/b c\n"));

        CommonUtilities.differentDensityAndScreenSize(ctx, "en");
        float english = CommonUtilities.sFontSizeNormal;
        String bucket = CommonUtilities.differentDensityAndScreenSize(ctx, "hi");
        // Robolectric's default screen is of normal size, so the bucket name starts with that
        // size.
        assertTrue(bucket, bucket.startsWith("normal-"));
        // The normal font size for Hindi is 3 less than for English on the same screen.
        assertEquals(english - 3, CommonUtilities.sFontSizeNormal, 0.001);

        TextView tv = new TextView(ctx);
        CommonUtilities.setTextViewStyle(ctx, tv, 15f, "hi", Typeface.BOLD);
        // The 15 ends up multiplied by the screen density, and no Hindi reduction is applied to
        // the size given here.
        assertEquals(15f * ctx.getResources().getDisplayMetrics().density, tv.getTextSize(), 0.01);
    }
}
