/*
 * Drives the search and quote-of-the-day screens end to end under Robolectric, against the stub
 * server that the class rule starts for the whole class. Both tests first boot through the splash
 * screen to store the language, main category and device id. They then build each screen from the
 * intent the one before it started, and check what the server's replies put on screen. Waiting
 * goes through Host.await, which runs the main looper until a condition holds. The page helper
 * finds a shown fragment by type and position, and expected values are read from the app's static
 * card lists.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.rentalix.fragments.EndRecordFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.fragments.QuoteSlidingFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.MCrypt;
import com.rentalix.helpers.SessionManager;
import com.rentalix.helpers.VerticalViewPager;
import com.rentalix.host.Host;
import com.rentalix.info.ViewSearchInfo;
import com.rentalix.rest.ApiClient;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs A18 (search) and A19 (quote of the day), for a user who reads in English. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuoteJobsTest {

    /**
     * One stub server process serves both tests: Host.server starts it before the first test,
     * points ApiClient's server property at its port, and stops it after the last test.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /** The launcher with English chosen, and the main screen it opens: they fill the device details screens send. */
    private static Intent splash() throws Exception {
        // A fixed ANDROID_ID, so any screen that reads the device id from the secure settings sees
        // the same value on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        // setup takes the splash through its start-up calls, and the await below polls until the
        // splash has finished itself, by which time it has started the next screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> splash.isFinishing());
        // The first screen the splash started that nothing has taken yet, which is the main
        // screen's intent with whatever extras the splash put on it.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Polls until a fragment of the given type has a view and either has no arguments or carries
     * the given "position" argument. When several match, the last one in the fragment manager's
     * list wins, and fragments without arguments match any position. If none appears within
     * Host.await's 200 rounds, it fails with "condition not reached".
     */
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type, int position) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Object[] found = new Object[1];
        Host.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null
                        && (f.getArguments() == null || f.getArguments().getInt("position") == position)) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void searchSuggestsFindsAndOpensResultsAndTheirSource() throws Exception {
        // The main screen is built from the splash's intent, so it starts the way the splash
        // launched it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        // Clicking the search field on the menu page (position 0) starts the search screen, which
        // is built next from that started intent.
        page(main, MainMenuFragment.class, 0).getView().findViewById(R.id.et_search).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText box = search.findViewById(R.id.et_search);
        ListView suggestions = search.findViewById(R.id.lv_suggestions), results = search.findViewById(R.id.lv_news);

        // an empty search asks nothing and keeps the background
        search.findViewById(R.id.ib_search).performClick();
        // With blank text, the background image stays and the result list stays hidden.
        assertEquals(View.VISIBLE, search.findViewById(R.id.iv_search_background).getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        // typing: suggestions; the search key: the result list
        box.setText("monsoon");
        org.robolectric.shadows.ShadowLog.stream = System.out;
        // Changing the text alone brings suggestions, and the test expects two for "monsoon" from
        // the stub server.
        Host.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 2);
        // The keyboard's search action, not the button, runs this search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 2);
        // Results are ViewSearchInfo items, and the first one's cTitle is checked.
        assertEquals("Monsoon reaches the coast two days early", ((ViewSearchInfo) results.getAdapter().getItem(0)).cTitle);

        // a result opens the result pages on it; the next page is its story's source
        results.performItemClick(null, 1, 1);
        Intent pages = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchActivityPageView.class.getName(), pages.getComponent().getClassName());
        SearchActivityPageView view = Robolectric.buildActivity(SearchActivityPageView.class, pages).setup().get();
        // The result pages open on the clicked card, at position 1 of the search cards.
        SlidingFragment card = page(view, SlidingFragment.class, 1);
        assertEquals("Satellite sends first pictures of the monsoon", text(card.getView(), R.id.tv_title));
        // Moves the result pager to page 1, the source page.
        SearchActivityPageView.changePagerCurrentItem(1);
        RightWebviewFragment source = page(view, RightWebviewFragment.class, 0);
        // The source page's title shows that card's sourceLink from the shared static search card
        // list; it fills in after the pager move, hence the wait.
        Host.await(() -> CardJsonObject.searchJsonCards.get(1).sourceLink.equals(text(source.getView(), R.id.tv_title)));

        // a suggestion searches for its title
        box.setText("metro");
        // One suggestion is expected for "metro".
        Host.await(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() == 1);
        // Choosing the suggestion writes its full title into the box and runs a search on it, as
        // the next two checks show.
        suggestions.performItemClick(null, 0, 0);
        assertEquals("New metro line opens to commuters", box.getText().toString());
        Host.await(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);

        // nothing found
        box.setText("zzzz");
        search.findViewById(R.id.ib_search).performClick();
        // When no cards are found, a toast with the nocards string is shown; the wait is needed
        // because the reply comes from the network.
        Host.await(() -> search.getString(R.string.nocards).equals(ShadowToast.getTextOfLatestToast()));

        // replies to text typed over, and to a search replaced by another, are dropped
        box.setText("metro");
        box.setText("monsoon");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.setText("metro");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The call factory of ApiClient.getClient is an OkHttpClient here, and its dispatcher
        // counts the calls still queued or running.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) ApiClient.getClient().callFactory()).dispatcher();
        // Waits until every request from the four quick changes has been answered.
        Host.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // Then delivers their callbacks, which are queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // "monsoon" brings two entries and "metro" one, so counts of 1 show that the later "metro"
        // answers won and the "monsoon" replies were dropped.
        assertEquals(1, suggestions.getAdapter().getCount());
        assertEquals(1, results.getAdapter().getCount());

        // no answer from the server: the spinner goes
        Host.withProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:1/", () -> {
            // Built inside the block, while ApiClient's property holds the unreachable address;
            // this screen needs no intent.
            SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
            ((EditText) offline.findViewById(R.id.et_search)).setText("monsoon");
            offline.findViewById(R.id.ib_search).performClick();
            // A failed request must still hide the progress bar.
            Host.await(() -> offline.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        });
    }

    /** A finger drag up the pager: the user asks for the page after the one shown. Each move is followed by a frame's layout pass, as on a device. */
    private static void dragUp(View pager) {
        // The drag starts halfway across and 80% of the way down.
        float x = pager.getWidth() / 2f, y = pager.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, each 10% of the height higher and 10 ms later; for a 1000 px pager they
            // land at 700, 600, 500, 400 and 300.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - i * pager.getHeight() * 0.1f, 0));
            // EXACTLY specs keep the pager at its current size and place during each pass.
            pager.measure(View.MeasureSpec.makeMeasureSpec(pager.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
            pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        }
        // The release comes half the height above the start (300 px in the example) and 60 ms
        // after the down, a fast drag over half the page.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y - pager.getHeight() * 0.5f, 0));
    }

    @Test
    public void quotesPageOnToTheEndAndShare() throws Exception {
        // Called only for its side effects (language, category and device id in the session); the
        // intent it returns is not used.
        splash();
        // Built with an explicit intent and no extras: the ordinary entry rather than a pushed
        // quote.
        QuoteofdayActivity quotes = Robolectric.buildActivity(QuoteofdayActivity.class, new Intent(RuntimeEnvironment.getApplication(), QuoteofdayActivity.class)).setup().get();
        VerticalViewPager pager = quotes.findViewById(R.id.fullscreen_content);
        // Five quotes are expected in the first loaded page.
        Host.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5);
        View first = page(quotes, QuoteSlidingFragment.class, 0).getView();
        assertEquals("Well begun is half done.", text(first, R.id.tv_quote));
        assertEquals("- Aristotle", text(first, R.id.tv_author));

        // a page the server refuses: the loading layer goes, and the next drag asks again
        pager.setCurrentItem(4, false);
        // A wrong MCrypt key is set while the drag runs, so the server refuses the request; the
        // right key comes back after the block.
        Host.withProperty(MCrypt.KEY_PROPERTY, "not-the-server-key", () -> {
            dragUp(pager);
            Host.await(() -> quotes.findViewById(R.id.loadlayout).getVisibility() == View.GONE);
        });

        // past the last loaded quote: the next page of quotes, on its first quote; past the last quote, the end page
        dragUp(pager);
        // 7 = 5 quotes + 2 new ones, and the pager lands on index 5, the first new quote.
        Host.await(() -> pager.getAdapter().getCount() == 7);
        assertEquals(5, pager.getCurrentItem());
        assertEquals("Stay hungry, stay foolish.", text(page(quotes, QuoteSlidingFragment.class, 5).getView(), R.id.tv_quote));
        // Index 6 is the last quote, so a drag past it adds one end page, making 8 with the end
        // page at index 7.
        pager.setCurrentItem(6, false);
        dragUp(pager);
        Host.await(() -> pager.getAdapter().getCount() == 8);
        assertEquals(7, pager.getCurrentItem());
        // Waits for the end page fragment at position 7 and fails the test if it never shows.
        page(quotes, EndRecordFragment.class, 7);

        // share: a picture of the quote with the app's link
        shadowOf(quotes.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        quotes.findViewById(R.id.ib_share).performClick();
        Intent share = shadowOf(quotes).getNextStartedActivity();
        // A chooser that wraps the real share intent in EXTRA_INTENT, whose text must hold a link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("http"));

        // a pushed quote comes first
        QuoteofdayActivity pushed = Robolectric.buildActivity(QuoteofdayActivity.class,
                new Intent(quotes, QuoteofdayActivity.class).putExtra("quoteid", "3")).setup().get();
        // A quoteid extra of "3" asks for that quote first; once the adapter exists, page 0 must
        // show it.
        Host.await(() -> ((VerticalViewPager) pushed.findViewById(R.id.fullscreen_content)).getAdapter() != null);
        assertEquals("Knowledge speaks, but wisdom listens.", text(page(pushed, QuoteSlidingFragment.class, 0).getView(), R.id.tv_quote));
    }
}
