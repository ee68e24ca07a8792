/*
 * Starts the app the way its users do, from the splash with launcher, link and notification
 * intents, under Robolectric against a shared HTTP server. Each test checks which activity the
 * splash or language screen opens and what was stored in DbHelper and SessionManager. The main
 * screen's tests follow the feed through its static fields (MainActivity.mHorizontalViewPager,
 * MainFragment.mVerticalViewPager, CardJsonObject.mainJsonCards), which the feed fills as its card
 * requests return. A single test stops and restarts the server, serves its own answer, or cuts the
 * network, to check how the feed behaves offline, on retry and on refresh.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rentalix.fragments.AdInterstitialBanner;
import com.rentalix.fragments.LoginFragment;
import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.FetchIPDetails;
import com.rentalix.helpers.SessionManager;
import com.rentalix.host.Host;
import com.rentalix.rest.ApiClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Jobs A1, A2 (the install event), A3, A6, A7 and A8: the app started as its users start it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    /**
     * One server for the whole class; tests that point the app elsewhere do so only for a block,
     * through Host.withProperty.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /**
     * A null start intent stands for launching from the launcher.
     */
    private static Intent splashRoute() throws Exception {
        return splashRoute(null);
    }

    /** The activity the splash opens for a start intent (null: the launcher's). */
    private static Intent splashRoute(Intent start) throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, start).setup().get();
        // peekNextStartedActivity leaves the intent queued, so the wait does not consume it;
        // getNextStartedActivity then takes it.
        Host.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** An English reader of My Feed on a device with an ANDROID_ID (the feed request sends it). */
    private static void reader() {
        // Presets the language and the My Feeds main category, so the splash routes to the feed
        // rather than to the intro or the language choice.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Opens the feed the splash hands on to, once it shows the given card first. */
    private static ActivityController<MainActivity> feed(Intent toMain, int first) throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        // The feed counts as open only once its pager has an adapter and the first stored card has
        // the expected id.
        Host.await(() -> MainFragment.mVerticalViewPager.getAdapter() != null && CardJsonObject.mainJsonCards.get(0).cId == first);
        return controller;
    }

    /** A pull on an enabled SwipeRefreshLayout shows its spinner and ends in its listener (its animation does not run here). */
    private static void pull(View swipe) throws Exception {
        assertTrue(swipe.isEnabled());
        ((SwipeRefreshLayout) swipe).setRefreshing(true);
        // The pull gesture's animation does not run here, so the listener is read from
        // SwipeRefreshLayout's private mListener and called directly after the spinner is switched
        // on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static boolean shows(View v, String text) {
        // contentEquals compares the text as a CharSequence, so styled text with the same
        // characters matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        // Depth-first search through every nested child; a view that is not a ViewGroup ends the
        // loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** How many first-install events the replacement server has received. */
    private static int firstInstalls() throws Exception {
        try (InputStream in = new URL(System.getProperty(ApiClient.SERVER_PROPERTY) + "_records").openStream()) {
            // Counts occurrences of the quoted endpoint in the raw JSON: with limit -1 trailing
            // empty pieces are kept, so two occurrences always give three pieces and a count of 2.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\"firstinstalltrack.php\"", -1).length - 1;
        }
    }

    @Test
    public void firstInstallIsTrackedWhenTheIpLookupAnswersAnError() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        int before = firstInstalls();
        // the IP lookup answers 404
        Host.withProperty(ApiClient.SERVER_PROPERTY, System.getProperty(ApiClient.SERVER_PROPERTY) + "down/",
                () -> new FetchIPDetails().trackFirstInstall(RuntimeEnvironment.getApplication(), "utm_source=friend"));
        Host.await(() -> firstInstalls() == before + 1);
    }

    @Test
    public void splashRoutesFirstRunSignedInUserAndKnownLanguage() throws Exception {
        // With nothing stored the splash opens the intro; a stored uid leads to the language
        // choice; a language plus a main category leads to the feed.
        assertEquals(IntroActivity.class.getName(), splashRoute().getComponent().getClassName());

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createUserdidSession("uid-1");
        assertEquals(SelectLanguageActivity.class.getName(), splashRoute().getComponent().getClassName());

        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // The route to the feed also fetches and stores the news categories.
        Host.await(() -> !db.fn_get_news_categories("news").isEmpty());
    }

    @Test
    public void languageChoiceFetchesCategoriesAndOpensMain() throws Exception {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        // Tapping Hindi stores "hi", fetches the categories and then opens the main screen.
        activity.findViewById(R.id.iv_hindi).performClick();
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("hi", CommonUtilities.getLanguage(activity));
        assertFalse(new DbHelper(activity).fn_get_news_categories("news").isEmpty());
    }

    @Test
    public void languageChoiceWithSplashRowsButNoCategoriesReplacesTheOldSplashRows() throws Exception {
        CommonUtilities.sCountry = "in";
        CommonUtilities.sAndroidId = "0123456789abcdef";
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        String stub = System.getProperty(ApiClient.SERVER_PROPERTY);
        // An old splash row is stored first; the language choice must replace it rather than add
        // beside it.
        db.fn_add_splashfooter(stub + "img/old.png", "old_splash");
        // a server answer with no category list, but a splash row
        byte[] answer = ("{\"value\":\"false\",\"splashadsvalue\":\"true\",\"datatopicname\":\"news_en\",\"showlivematch\":0,"
                + "\"livematchtap\":0,\"showgreedygamesads\":0,\"datasplashads\":"
                + "[{\"imgpathdaynew\":\"" + stub + "img/splash.png\",\"eventvalue\":\"brand_splash\"}]}").getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is then read back to build the app's
        // server URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The length is sent up front, and every request, whatever its path, gets this same
            // answer.
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
            ex.close();
        });
        server.start();
        try {
            Host.withProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/", () -> {
                SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
                activity.findViewById(R.id.iv_english).performClick();
                Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
            });
        } finally {
            // Stopped in finally, so a failed wait still frees the port.
            server.stop(0);
        }
        // Exactly one splash row is left, and its URL is the one from this answer.
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "tbl_splashfooter"));
        assertEquals(stub + "img/splash.png", db.fn_get_splastfooter_url()[0]);
    }

    @Test
    public void introKeepsOneSignInAfterARotation() throws Exception {
        ActivityController<IntroActivity> intro = Robolectric.buildActivity(IntroActivity.class).setup();
        // After a recreate, the restored fragments and the new activity together must still hold a
        // single sign-in fragment.
        intro.recreate();
        int logins = 0;
        for (Fragment f : intro.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginFragment) logins++;
        }
        assertEquals(1, logins);
    }

    @Test
    public void mainPagerShowsMenuFeedAndSourceAndFeedShowsFirstCard() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        // A device has an ANDROID_ID; the feed request sends it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        Intent toMain = splashRoute();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        MainActivity main = controller.get();

        // Three pages with the feed in the middle, so the menu is page 0 and the web view page 2.
        assertEquals(1, MainActivity.mHorizontalViewPager.getCurrentItem());
        assertEquals(3, MainActivity.mHorizontalViewPager.getAdapter().getCount());
        boolean menu = false, feed = false, right = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            menu |= f instanceof MainMenuFragment;
            feed |= f instanceof MainFragment;
            right |= f instanceof RightWebviewFragment;
        }
        assertTrue(menu && feed && right);

        // A8: the feed fetches card.php and its first page shows the first card
        Host.await(() -> CardJsonObject.mainJsonCards != null && !CardJsonObject.mainJsonCards.isEmpty()
                && MainFragment.mVerticalViewPager.getAdapter() != null);
        // The first fragment of the main activity is taken to be the feed, and its child fragments
        // are the card pages.
        MainFragment feedFragment = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        Host.await(() -> {
            for (Fragment f : feedFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof SlidingFragment && f.getView() != null) return true;
            }
            return false;
        });
        SlidingFragment first = null;
        for (Fragment f : feedFragment.getChildFragmentManager().getFragments()) {
            // The first card page is the one whose arguments hold position 0.
            if (f instanceof SlidingFragment && f.getArguments().getInt("position") == 0) first = (SlidingFragment) f;
        }
        assertNotNull(first);
        // The title is shown as the HTML-decoded text of the first card's cTitle.
        assertEquals(Html.fromHtml(CardJsonObject.mainJsonCards.get(0).cTitle).toString(),
                ((TextView) first.getView().findViewById(R.id.tv_title)).getText().toString());

        // A7: the menu page and back to the feed; back from the feed exits
        MainActivity.changePagerCurrentItem(0);
        assertEquals(0, MainActivity.mHorizontalViewPager.getCurrentItem());
        main.onBackPressed();
        assertEquals(1, MainActivity.mHorizontalViewPager.getCurrentItem());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void splashShowsItsFooterAndHandsLinksAndNotificationsToTheFeed() throws Exception {
        reader();
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // The first splash run stores the categories and the footer image; only the second splash
        // has a footer to show.
        splashRoute(); // a returning reader's splash stores the categories and the footer image
        Host.await(() -> !db.fn_get_splastfooter_url()[0].isEmpty());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With a footer stored, the ad area is visible and the default layout is hidden.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.rl_default).getVisibility());
        assertTrue(((SimpleDraweeView) splash.findViewById(R.id.sdv_footer)).hasController());
        Host.await(splash::isFinishing);
        // Takes the intent this splash started, so that it does not count as the next activity
        // started later.
        shadowOf(splash).getNextStartedActivity();

        // an app link and a dynamic link: the card of the link's share id first
        String[][] links = {{"https://share.example/news/rain-sl00000105", "105"},
                {"https://link.sampleportal.example/?link=" + Uri.encode("https://share.example/n/x-sl00000107"), "107"}};
        for (String[] link : links) {
            Intent toMain = splashRoute(new Intent(Intent.ACTION_VIEW, Uri.parse(link[0])));
            assertEquals("sl00000" + link[1], toMain.getStringExtra("sharellinkid"));
            feed(toMain, Integer.parseInt(link[1]));
        }
        // a card notification's tap: its card first; a quote notification's: the quote on top
        feed(splashRoute(new Intent().putExtra("cid", "103").putExtra("ctitle", "Wi-Fi")), 103);
        MainActivity main = feed(splashRoute(new Intent().putExtra("quoteid", "7")), 101).get();
        Intent quote = shadowOf(main).getNextStartedActivity();
        assertEquals(QuoteofdayActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("7", quote.getStringExtra("quoteid"));

        // a dynamic invite link: the inviter becomes the referrer, who signs in through the intro
        Intent invited = splashRoute(new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.sampleportal.example/?link="
                + Uri.encode("https://share.example/invite?invitedby=Asha"))));
        assertEquals("Asha", CommonUtilities.getReferrerId(RuntimeEnvironment.getApplication()));
        assertEquals(IntroActivity.class.getName(), invited.getComponent().getClassName());
    }

    @Test
    public void feedRetriesOfflineShowsAdSlotRefreshesAndReusesReadCards() throws Exception {
        reader();
        // the server out of reach: a feed with nothing stored shows no-internet; Retry loads it
        String server = System.getProperty(ApiClient.SERVER_PROPERTY);
        Host.stopServer();
        Intent toMain = splashRoute();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        View feedView = controller.get().getSupportFragmentManager().getFragments().get(0).getView();
        Host.await(() -> feedView.findViewById(R.id.nointernet).getVisibility() == View.VISIBLE);
        // The port is handed to startServer through rentalix.port and cleared at once, so later
        // starts are not pinned to it.
        System.setProperty("rentalix.port", String.valueOf(Uri.parse(server).getPort()));
        Host.startServer();
        System.clearProperty("rentalix.port");
        feedView.findViewById(R.id.btn_retry).performClick();
        // Retry loads page 1 with five cards, card 101 first, and hides the no-internet view.
        Host.await(() -> CardJsonObject.mainJsonCards.size() == 5); // today's front-page story first
        assertEquals(101, (int) CardJsonObject.mainJsonCards.get(0).cId);
        assertEquals(View.GONE, feedView.findViewById(R.id.nointernet).getVisibility());

        // the custom ad slot shows the ad the feed's ad rules pick
        CardPageJobsTest.nextPage();
        int slot = 0;
        while (!CardJsonObject.mainJsonCards.get(slot).cardType.equals("CUSTOMCARD")) slot++;
        AdInterstitialBanner ad = CardPageJobsTest.page(controller.get(), slot, AdInterstitialBanner.class);
        assertTrue(shadowOf(CardPageJobsTest.webViewIn(ad.getView())).getLastLoadedUrl().contains("ad-one/"));

        // pull to refresh on the first card loads page 1 afresh
        View swipe = feedView.findViewById(R.id.swipe_to_refresh);
        MainFragment.mVerticalViewPager.setCurrentItem(0);
        // The pull is only made once the refresh view is enabled at the first card.
        Host.await(swipe::isEnabled);
        pull(swipe);
        Host.await(() -> CardJsonObject.mainJsonCards.size() == 5);

        // My Feed reopened the same day: the read cards at the stored place; the front-page story only once
        CardPageJobsTest.page(controller.get(), 2, SlidingFragment.class);
        controller.pause().stop().destroy();
        MainActivity reopened = feed(splashRoute(), 102).get();
        assertEquals(2, MainFragment.mVerticalViewPager.getCurrentItem());

        // page 1 afresh leaves out the front-page story shown today, so a fetch past the last
        // card finds none: the loading ends all the same
        View progress = reopened.findViewById(R.id.pb_progress);
        MainFragment.mVerticalViewPager.setCurrentItem(0);
        pull(reopened.findViewById(R.id.swipe_to_refresh));
        Host.await(() -> progress.getVisibility() == View.GONE);
        // Loads pages 2 and 3 from the last card each time, which gives 12 cards.
        for (int page = 2; page <= 3; page++) {
            MainFragment.mVerticalViewPager.setCurrentItem(CardJsonObject.mainJsonCards.size() - 1);
            CardPageJobsTest.nextPage();
        }
        assertEquals(12, CardJsonObject.mainJsonCards.size());
        MainFragment.mVerticalViewPager.setCurrentItem(11);
        // A drag past the last card asks for more; none come, and the progress bar must still
        // hide.
        MainFragment.mVerticalViewPager.beginFakeDrag();
        MainFragment.mVerticalViewPager.endFakeDrag();
        Host.await(() -> progress.getVisibility() == View.GONE);

        // offline, pull to refresh keeps the cards and says so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked as disconnected, so the next pull cannot reach the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        int cards = CardJsonObject.mainJsonCards.size();
        MainFragment.mVerticalViewPager.setCurrentItem(0);
        View main = reopened.getWindow().getDecorView();
        pull(main.findViewById(R.id.swipe_to_refresh));
        Host.await(() -> shows(main, reopened.getString(R.string.neterror)));
        // The pull keeps the same cards, shows the network error somewhere in the window and stops
        // the spinner.
        assertEquals(cards, CardJsonObject.mainJsonCards.size());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_to_refresh)).isRefreshing());
    }
}
