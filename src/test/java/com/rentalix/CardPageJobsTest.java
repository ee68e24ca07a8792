/*
 * Drives the feed's card pages under Robolectric: zoom, search, the source web view, sponsor
 * trackers, the bottom-sheet web view, video players, bookmark, share and theme. Static helpers
 * are shared by all tests: openFeed opens the feed through the splash screen, page swipes to a
 * card and waits for its fragment, sheet finds a shown bottom sheet and records reads what the
 * server received. Cards and the vertical pager are read from the app's static fields
 * (CardJsonObject.mainJsonCards, MainFragment.mVerticalViewPager), so the helpers only work once
 * openFeed has finished.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.samples.zoomable.ZoomableDraweeView;
import com.rentalix.fragments.BottomSheetWebviewFragment;
import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.host.Host;
import com.rentalix.rest.ApiClient;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Jobs A9 (card page), A10 (source web view), A11 (bottom sheet) and A24 (full-screen YouTube). */
@RunWith(RobolectricTestRunner.class)
public class CardPageJobsTest {

    /**
     * One server for the class, so tracker hits and request records accumulate across its tests.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /** The feed as the launcher opens it for an English reader of My Feed. */
    static MainActivity openFeed(String deviceId) throws Exception {
        // Each test passes its own device id, written into ANDROID_ID before the splash screen
        // starts.
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(splash::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits for both a non-empty card list and an attached adapter, since page lookups need
        // both.
        Host.await(() -> CardJsonObject.mainJsonCards != null && !CardJsonObject.mainJsonCards.isEmpty()
                && MainFragment.mVerticalViewPager.getAdapter() != null);
        return main;
    }

    /** Swipes the feed to a card and returns its page once shown. */
    static <T extends Fragment> T page(MainActivity main, int position, Class<T> type) throws Exception {
        MainFragment.mVerticalViewPager.setCurrentItem(position);
        // Assumes the activity's first fragment is the feed; the cast throws otherwise.
        MainFragment feed = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        Fragment[] found = new Fragment[1];
        // Scans the feed's child fragments for one of the wanted type with a view and a "position"
        // argument equal to the target; the last such match wins, and the array carries it out of
        // the lambda.
        Host.await(() -> {
            for (Fragment f : feed.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null && f.getArguments().getInt("position") == position) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** A drag near the end of the feed fetches its next page. */
    static void nextPage() throws Exception {
        // Records the list size first, so the wait ends only when the drag has appended more
        // cards.
        int loaded = CardJsonObject.mainJsonCards.size();
        // A fake drag with no movement, at the end of the loaded cards, is enough to request the
        // next page.
        MainFragment.mVerticalViewPager.beginFakeDrag();
        MainFragment.mVerticalViewPager.endFakeDrag();
        Host.await(() -> CardJsonObject.mainJsonCards.size() > loaded);
    }

    static String records() throws Exception {
        try (InputStream in = new URL(System.getProperty(ApiClient.SERVER_PROPERTY) + "_records").openStream()) {
            // The "\A" delimiter makes the Scanner return the whole stream as one token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    static WebView webViewIn(View root) {
        // The page's web view is the first child of its web_container; the cast assumes nothing
        // else sits there.
        ViewGroup container = root.findViewById(R.id.web_container);
        return (WebView) container.getChildAt(0);
    }

    /** The bottom sheet a page has shown in its fragment manager. */
    static BottomSheetWebviewFragment sheet(FragmentManager manager) throws Exception {
        // Waits until at least one bottom sheet is attached, then the loop keeps the last one in
        // fragment order.
        Host.await(() -> manager.getFragments().stream().anyMatch(f -> f instanceof BottomSheetWebviewFragment));
        BottomSheetWebviewFragment sheet = null;
        for (Fragment f : manager.getFragments()) {
            if (f instanceof BottomSheetWebviewFragment) sheet = (BottomSheetWebviewFragment) f;
        }
        return sheet;
    }

    /**
     * For the first two cards, checks zoom and the source page, then opens search from card 0.
     */
    @Test
    public void cardOpensZoomSearchAndItsSourceInTheRightWebView() throws Exception {
        MainActivity main = openFeed("a9-story");
        for (int position = 0; position < 2; position++) {
            SlidingFragment card = page(main, position, SlidingFragment.class);
            String source = CardJsonObject.mainJsonCards.get(position).sourceLink;

            card.getView().findViewById(R.id.sdv_news).performClick();
            Intent zoom = shadowOf(main).getNextStartedActivity();
            assertEquals(ZoomableActivity.class.getName(), zoom.getComponent().getClassName());
            ZoomableActivity zoomed = Robolectric.buildActivity(ZoomableActivity.class, zoom).setup().get();
            // The zoom screen shows the card title, passed with the intent that opened it.
            assertEquals(CardJsonObject.mainJsonCards.get(position).cTitle, ((TextView) zoomed.findViewById(R.id.tv_title)).getText().toString());

            // A10: a swipe to the right page shows the card's source
            MainActivity.changePagerCurrentItem(2);
            View right = main.getSupportFragmentManager().getFragments().get(2).getView();
            assertEquals(source, shadowOf(webViewIn(right)).getLastLoadedUrl());
            right.findViewById(R.id.ib_back).performClick();
            assertEquals(1, MainActivity.mHorizontalViewPager.getCurrentItem());
        }
        page(main, 0, SlidingFragment.class).getView().findViewById(R.id.rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sponsorCardFiresTrackersAndOpensNativeLinkInTheBottomSheet() throws Exception {
        // Card 3 is a sponsor card; showing it makes the server record impression and view tracker
        // hits whose paths end with the card id.
        MainActivity main = openFeed("a9-sponsor");
        SlidingFragment card = page(main, 3, SlidingFragment.class);
        int cid = CardJsonObject.mainJsonCards.get(3).cId;
        Host.await(() -> records().contains("track/imp/thumbnail" + cid) && records().contains("track/view/thumbnail" + cid));

        card.getView().findViewById(R.id.tv_nativetitle).performClick();
        // The native title opens a bottom sheet in the card's parent fragment manager that loads
        // the card's nativeLink.
        BottomSheetWebviewFragment sheet = sheet(card.getParentFragmentManager());
        assertEquals(CardJsonObject.mainJsonCards.get(3).nativeLink, shadowOf(webViewIn(sheet.getView())).getLastLoadedUrl());
        sheet.getView().findViewById(R.id.ib_back).performClick();
        // The back button must remove the sheet before the thumbnail tap, so sheet() then finds
        // only the new one.
        Host.await(() -> card.getParentFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomSheetWebviewFragment));

        card.getView().findViewById(R.id.sdv_thumbnailleft).performClick();
        // The left thumbnail opens a sheet loading the server's click tracker path for this card.
        assertEquals(System.getProperty(ApiClient.SERVER_PROPERTY) + "track/click/thumbnail" + cid, shadowOf(webViewIn(sheet(card.getParentFragmentManager()).getView())).getLastLoadedUrl());
    }

    @Test
    public void bottomSheetSendsThirdPartyLinksOutAndRejectsAnEmptySource() throws Exception {
        MainActivity main = openFeed("a11");
        BottomSheetWebviewFragment out = new BottomSheetWebviewFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("sourceurl", "https://ads.example/x?sp_open_thirdparty=true&url=https%3A%2F%2Fshop.example%2F");
        out.setArguments(args);
        out.show(main.getSupportFragmentManager(), null);
        Host.await(() -> out.getView() != null);
        Intent view = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/", view.getDataString());

        BottomSheetWebviewFragment empty = new BottomSheetWebviewFragment();
        args = new android.os.Bundle();
        // An empty source shows the "Source is not defined!" toast.
        args.putString("sourceurl", "");
        empty.setArguments(args);
        empty.show(main.getSupportFragmentManager(), null);
        Host.await(() -> empty.getView() != null);
        assertEquals("Source is not defined!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void videoCardsPlayInlineOrInTheSheetAndGoFullScreen() throws Exception {
        // Card 2 plays inline once its player view is visible; the full-screen button starts the
        // full-screen activity with the id "vid" plus the card id.
        MainActivity main = openFeed("a9-video");
        SlidingFragment video = page(main, 2, SlidingFragment.class);
        View player = video.getView().findViewById(R.id.youtube_player_view);
        Host.await(() -> player.getVisibility() == View.VISIBLE);
        player.findViewById(R.id.enter_fullscreen_button).performClick();
        Intent full = shadowOf(main).getNextStartedActivity();
        assertEquals(Youtube_FullScreen_Activity.class.getName(), full.getComponent().getClassName());
        assertEquals("vid" + CardJsonObject.mainJsonCards.get(2).cId, full.getStringExtra("videoid"));

        // A24: the full-screen player loads the video, close ends it
        Youtube_FullScreen_Activity fullScreen = Robolectric.buildActivity(Youtube_FullScreen_Activity.class, full).setup().get();
        // The full-screen player logs "loaded" under tag "on" once the video is loaded.
        Host.await(() -> ShadowLog.getLogsForTag("on").stream().anyMatch(l -> l.msg.equals("loaded")));
        fullScreen.findViewById(R.id.ib_close).performClick();
        assertTrue(fullScreen.isFinishing());

        // a video that is not on YouTube opens in the bottom sheet
        nextPage();
        int web = 0;
        while (!CardJsonObject.mainJsonCards.get(web).videoUrl.contains("/video/")) web++;
        SlidingFragment other = page(main, web, SlidingFragment.class);
        // For such a card, the play icon opens the bottom sheet on its videoUrl instead of the
        // inline player.
        other.getView().findViewById(R.id.iv_youtube).performClick();
        assertEquals(CardJsonObject.mainJsonCards.get(web).videoUrl, shadowOf(webViewIn(sheet(other.getParentFragmentManager()).getView())).getLastLoadedUrl());
    }

    @Test
    public void zoomShowsAPictureWithoutCreditAndFullScreenVideoMayBeLeftBeforeItsPlayerStarts() throws Exception {
        // The zoom screen gets only a picture URI and a title, with no credit extra, and still
        // sets up its zoomable view's controller.
        Intent picture = new Intent(RuntimeEnvironment.getApplication(), ZoomableActivity.class)
                .setData(Uri.parse(System.getProperty(ApiClient.SERVER_PROPERTY) + "img/harbour.png")).putExtra("title", "Harbour");
        ZoomableActivity zoomed = Robolectric.buildActivity(ZoomableActivity.class, picture).setup().get();
        assertNotNull(((ZoomableDraweeView) zoomed.findViewById(R.id.zoomable)).getController());

        Intent video = new Intent(RuntimeEnvironment.getApplication(), Youtube_FullScreen_Activity.class)
                .putExtra("videoid", "vid1").putExtra("seekto", 0f).putExtra("title", "Harbour");
        // The full-screen video activity goes through its whole lifecycle at once, so it is closed
        // before its player starts; the test passes if no step throws.
        Robolectric.buildActivity(Youtube_FullScreen_Activity.class, video).create().start().resume().pause().stop().destroy();
    }

    @Test
    public void bookmarkAsksForSignInFirstThenTogglesAndThemeAndShareWork() throws Exception {
        MainActivity main = openFeed("a9-actions");
        SlidingFragment card = page(main, 0, SlidingFragment.class);
        int cid = CardJsonObject.mainJsonCards.get(0).cId;
        // With no user stored, the bookmark tap starts the sign-in screen tagged "bookmarkcard"
        // instead of saving.
        card.getView().findViewById(R.id.rl_bookmark).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("bookmarkcard", login.getStringExtra("camefrom"));

        DbHelper db = new DbHelper(main);
        db.fn_add_user_locally("1", "u-bookmark", "Reader", "+91", "", "", "r@example.org", "1", "", "gmail", "uid-r", "", "0", "0");
        // After a user is stored, returning RESULT_OK with bookmarkcard "yes" completes the
        // pending bookmark, so the icon state becomes 1; a second tap clears it to 0.
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("bookmarkcard", "yes"));
        Host.await(() -> db.fn_get_bookmark_icon(cid) == 1);
        card.getView().findViewById(R.id.rl_bookmark).performClick();
        Host.await(() -> db.fn_get_bookmark_icon(cid) == 0);
        // a server that answers with an error: nothing changes and the failure is said
        Host.withProperty(ApiClient.SERVER_PROPERTY, System.getProperty(ApiClient.SERVER_PROPERTY) + "gone/", () -> {
            card.getView().findViewById(R.id.rl_bookmark).performClick();
            Host.await(() -> main.getString(R.string.neterror).equals(ShadowToast.getTextOfLatestToast()));
        });
        assertEquals(0, db.fn_get_bookmark_icon(cid));

        // Storage permissions are granted first so the share tap goes straight to the chooser.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        card.getView().findViewById(R.id.rl_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertNotNull(share);
        // The chooser wraps the real share intent in EXTRA_INTENT; its text ends with the card's
        // short post URL.
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(CardJsonObject.mainJsonCards.get(0).postShortUrl));

        // The theme tap switches to Dark and restarts the feed: a new MainActivity starts and this
        // one finishes.
        card.getView().findViewById(R.id.rl_theme).performClick();
        assertEquals("Dark", CommonUtilities.getTheme(main));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
