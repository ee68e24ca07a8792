package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.text.Html;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.fragments.RightWebviewFragment;
import com.rentalix.fragments.SlidingFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.host.Host;


import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Jobs A1, A6, A7 and A8: the app started as its users start it, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        Host.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        Host.stopServer();
    }

    private static Intent splashRoute() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(() -> splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesFirstRunSignedInUserAndKnownLanguage() throws Exception {
        assertEquals(IntroActivity.class.getName(), splashRoute().getComponent().getClassName());

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        session.createUserdidSession("uid-1");
        assertEquals(SelectLanguageActivity.class.getName(), splashRoute().getComponent().getClassName());

        session.createLanguageSession("en");
        session.createMainCategorySession("0", "My Feeds");
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        Host.await(() -> !db.fn_get_news_categories("news").isEmpty());
    }

    @Test
    public void languageChoiceFetchesCategoriesAndOpensMain() throws Exception {
        SelectLanguageActivity activity = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        activity.findViewById(R.id.iv_hindi).performClick();
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("hi", CommonUtilities.getLanguage(activity));
        assertFalse(new DbHelper(activity).fn_get_news_categories("news").isEmpty());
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
        MainFragment feedFragment = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        Host.await(() -> {
            for (Fragment f : feedFragment.getChildFragmentManager().getFragments()) {
                if (f instanceof SlidingFragment && f.getView() != null) return true;
            }
            return false;
        });
        SlidingFragment first = null;
        for (Fragment f : feedFragment.getChildFragmentManager().getFragments()) {
            if (f instanceof SlidingFragment && f.getArguments().getInt("position") == 0) first = (SlidingFragment) f;
        }
        assertNotNull(first);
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
}
