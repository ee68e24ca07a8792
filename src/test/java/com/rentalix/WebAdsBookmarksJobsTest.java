/*
 * Checks three web-facing jobs on the main card feed, run under Robolectric against the stub
 * server that the class rule starts. They are the takeover and custom-card ads calling the app
 * through their JavaScript bridges, the right-hand web page after a card link that leaves the app,
 * and the bookmark list. Feed setup, paging and fragment lookup come from CardPageJobsTest's
 * static helpers, and expected values are read from the app's static card lists. Bridge methods
 * are called directly on the objects each WebView registers as "app", standing in for page script.
 */
package com.rentalix;

import static com.rentalix.CardPageJobsTest.nextPage;
import static com.rentalix.CardPageJobsTest.openFeed;
import static com.rentalix.CardPageJobsTest.page;
import static com.rentalix.CardPageJobsTest.webViewIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CalendarContract;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalix.fragments.AdInterstitialBanner;
import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.DbHelper;
import com.rentalix.host.Host;
import com.rentalix.rest.ApiClient;

import java.util.concurrent.FutureTask;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs A10 (right web view after a third-party link), A12 (web ads with their JavaScript bridge, takeover ad) and A17 (bookmarks). */
@RunWith(RobolectricTestRunner.class)
public class WebAdsBookmarksJobsTest {

    /**
     * One stub server process for the class, started before the first test and stopped after the
     * last.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /**
     * Sends one ACTION_DOWN at (10, 10) straight to the pager's onTouchEvent and returns whether
     * it was consumed; the tests read true as swiping allowed and false as swiping locked.
     */
    private static boolean swipeOn(View pager) {
        long now = SystemClock.uptimeMillis();
        return pager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    @Test
    public void takeoverAndCustomAdCardRunTheirBridges() throws Exception {
        // The stub server's base address with its trailing slash, set by Host.startServer; ad and
        // takeover URLs are checked against it.
        String base = System.getProperty(ApiClient.SERVER_PROPERTY);
        MainActivity main = openFeed("a12");
        // The feed is the first fragment the activity's manager holds.
        View feed = main.getSupportFragmentManager().getFragments().get(0).getView();
        View takeover = feed.findViewById(R.id.homescreenad);
        WebView takeoverWeb = webViewIn(takeover);
        // The takeover ad is requested with the session's category 0.
        assertTrue(shadowOf(takeoverWeb).getLastLoadedUrl().startsWith(base + "takeover?category=0"));
        // The object the WebView exposes to page script as "app"; calling it directly stands in
        // for the page's JavaScript.
        MainFragment.WebViewJavaScriptInterface home = (MainFragment.WebViewJavaScriptInterface) shadowOf(takeoverWeb).getJavascriptInterface("app");
        // renderWebview shows the takeover and closeWindow hides it again; both take effect
        // through the main looper, hence the waits.
        home.renderWebview();
        Host.await(() -> takeover.getVisibility() == View.VISIBLE);
        home.closeWindow();
        Host.await(() -> takeover.getVisibility() == View.GONE);

        // The custom ad card is looked for after moving to the next page of cards.
        nextPage();
        // Finds the index of the first CUSTOMCARD in the shared main card list, which is also its
        // pager position.
        int slot = 0;
        while (!CardJsonObject.mainJsonCards.get(slot).cardType.equals("CUSTOMCARD")) slot++;
        AdInterstitialBanner ad = page(main, slot, AdInterstitialBanner.class);
        WebView adWeb = webViewIn(ad.getView());
        assertTrue(shadowOf(adWeb).getLastLoadedUrl().startsWith(base + "ads/"));
        AdInterstitialBanner.WebViewJavaScriptInterface app = (AdInterstitialBanner.WebViewJavaScriptInterface) shadowOf(adWeb).getJavascriptInterface("app");

        // After enable_both_swipe the pager refuses the touch, and after disable_both_swipe it
        // takes touches again.
        app.enable_both_swipe();
        assertFalse(swipeOn(MainActivity.mHorizontalViewPager));
        app.disable_both_swipe();
        assertTrue(swipeOn(MainActivity.mHorizontalViewPager));
        // the page's disableSwipe comes on the bridge's thread and brings the feed back on the main one
        MainActivity.changePagerCurrentItem(0);
        // Runs disableSwipe on a new thread, as a WebView bridge call would be; get waits for it
        // and rethrows anything it threw.
        FutureTask<Void> bridge = new FutureTask<>(app::disableSwipe, null);
        new Thread(bridge).start();
        bridge.get();
        // The switch back to page 1 happens on the main thread, so the looper must run before it
        // shows; swiping is locked afterwards.
        Host.await(() -> MainActivity.mHorizontalViewPager.getCurrentItem() == 1);
        assertFalse(swipeOn(MainActivity.mHorizontalViewPager));

        // a link stays in the ad on the ad's own host and leaves for any other host
        assertFalse(shadowOf(adWeb).getWebViewClient().shouldOverrideUrlLoading(adWeb, base + "ads/next"));
        // Returns true for another host, which is handed off: an activity is started with that URL
        // as its data.
        assertTrue(shadowOf(adWeb).getWebViewClient().shouldOverrideUrlLoading(adWeb, "https://other-news.example/"));
        assertEquals("https://other-news.example/", shadowOf(main).getNextStartedActivity().getDataString());

        app.vibrationClicked();
        // vibrationClicked starts the device vibrator.
        assertTrue(shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        // shareSlider shares the image URL, so the chooser's inner intent text starts with it.
        app.shareSlider(base + "img/slide1.png");
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(base + "img/slide1.png"));

        // Calendar permissions are granted first so the events can be written.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // One event ID covers two events. Times are epoch milliseconds: each event lasts one hour
        // (3600000 ms), and the second starts 86400000 ms (one day) after the first.
        String events = "{\"eventID\":\"sale-7\",\"events\":[{\"title\":\"Sale\",\"desc\":\"Day one\",\"location\":\"Online\",\"startDate\":\"1900000000000\",\"endDate\":\"1900003600000\"},"
                + "{\"title\":\"Sale\",\"desc\":\"Day two\",\"location\":\"Online\",\"startDate\":\"1900086400000\",\"endDate\":\"1900090000000\"}]}";
        app.setCalendarEventsID(events);
        assertEquals("Added Successfully!", ShadowToast.getTextOfLatestToast());
        // Counts insert statements into CalendarContract.Events, one per event, so 2.
        long added = shadowOf(main.getContentResolver()).getInsertStatements().stream()
                .filter(s -> s.getUri().equals(CalendarContract.Events.CONTENT_URI)).count();
        assertEquals(2, added);
        // The same eventID a second time is reported as already added.
        app.setCalendarEventsID(events);
        assertEquals("Already added!", ShadowToast.getTextOfLatestToast());

        // appInvite opens the settings login screen with camefrom=invite.
        app.appInvite();
        Intent invite = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsLoginActivity.class.getName(), invite.getComponent().getClassName());
        assertEquals("invite", invite.getStringExtra("camefrom"));
    }

    @Test
    public void rightPageLoadsACardsLinkAfterAThirdPartyLinkLeftTheApp() throws Exception {
        MainActivity main = openFeed("a10");
        // The right web page is the third fragment (index 2) in the manager.
        RightWebviewFragment right = (RightWebviewFragment) main.getSupportFragmentManager().getFragments().get(2);
        // A link whose query flags a third-party open and carries the real target,
        // percent-encoded.
        right.displayReceivedData("Shop", "https://src.example/?sp_open_thirdparty=true&url=https%3A%2F%2Fshop.example%2F", "0", 1, "Shop", 0, "My Feeds");
        MainActivity.changePagerCurrentItem(2);
        // Showing the right page opens the decoded url outside the app.
        assertEquals("https://shop.example/", shadowOf(main.getApplication()).getNextStartedActivity().getDataString());
        // Back on card 1 and then right again, the right WebView now loads the selected card's
        // sourceLink, not the third-party link.
        MainActivity.changePagerCurrentItem(1);
        page(main, 1, SlidingFragment.class);
        MainActivity.changePagerCurrentItem(2);
        assertEquals(CardJsonObject.mainJsonCards.get(1).sourceLink, shadowOf(webViewIn(right.getView())).getLastLoadedUrl());
    }

    @Test
    public void bookmarkedCardsListWithTheirSourceAndAnEmptyListSaysSo() throws Exception {
        MainActivity main = openFeed("a17");
        // Direct access to the app's local database, used to add users and check bookmark state.
        DbHelper db = new DbHelper(main);
        // A local user is stored first; the bookmarks below belong to that reader, as the empty
        // list for the second user at the end shows.
        db.fn_add_user_locally("7", "u-a17", "Reader", "+91", "", "", "r@example.org", "1", "", "gmail", "uid-a17", "", "0", "0");
        for (int position = 0; position < 2; position++) {
            SlidingFragment card = page(main, position, SlidingFragment.class);
            // Bookmarks the cards on pages 0 and 1; the database's bookmark icon state for each
            // card id turns 1 once the bookmark is saved.
            card.getView().findViewById(R.id.rl_bookmark).performClick();
            int cid = CardJsonObject.mainJsonCards.get(position).cId;
            Host.await(() -> db.fn_get_bookmark_icon(cid) == 1);
        }

        // Page 0 holds the menu, whose bookmark button opens the bookmark screen.
        MainActivity.changePagerCurrentItem(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment) f.getView().findViewById(R.id.ib_bookmark).performClick();
        }
        Intent toBookmarks = shadowOf(main).getNextStartedActivity();
        assertEquals(BookmarkActivity.class.getName(), toBookmarks.getComponent().getClassName());

        // Cleared so that the wait below passes only once the bookmark screen has loaded its own
        // list.
        CardJsonObject.bookmarkJsonCards = null;
        BookmarkActivity bookmarks = Robolectric.buildActivity(BookmarkActivity.class, toBookmarks).setup().get();
        Host.await(() -> CardJsonObject.bookmarkJsonCards != null);
        // Both bookmarked cards come back.
        assertEquals(2, CardJsonObject.bookmarkJsonCards.size());
        SlidingFragment[] first = new SlidingFragment[1];
        // Looks up, on the bookmark screen, the SlidingFragment that has a view and a position
        // argument of 0.
        Host.await(() -> {
            for (Fragment f : bookmarks.getSupportFragmentManager().getFragments()) {
                if (f instanceof SlidingFragment && f.getView() != null && f.getArguments().getInt("position") == 0) first[0] = (SlidingFragment) f;
            }
            return first[0] != null;
        });
        // Bookmarked cards carry the category label "Bookmark".
        assertEquals("Bookmark", ((TextView) first[0].getView().findViewById(R.id.tv_category)).getText().toString());
        assertEquals(CardJsonObject.bookmarkJsonCards.get(0).cTitle, ((TextView) first[0].getView().findViewById(R.id.tv_title)).getText().toString());

        // A10 for bookmarks: the right page shows the selected card's source
        BookmarkActivity.changePagerCurrentItem(1);
        // Page 1 of the bookmark pager is the right web page, which loads the first bookmark's
        // source.
        assertEquals(CardJsonObject.bookmarkJsonCards.get(0).sourceLink, shadowOf(webViewIn(bookmarks.findViewById(R.id.vpHorizontal))).getLastLoadedUrl());

        // a reader with no bookmarks sees the no-content page
        db.fn_add_user_locally("8", "u-none", "Other", "+91", "", "", "o@example.org", "1", "", "gmail", "uid-none", "", "0", "0");
        // The same intent is reused, and this time the no-content view must show.
        BookmarkActivity none = Robolectric.buildActivity(BookmarkActivity.class, toBookmarks).setup().get();
        Host.await(() -> none.findViewById(R.id.nocontent).getVisibility() == View.VISIBLE);
    }
}
