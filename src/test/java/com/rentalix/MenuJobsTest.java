/*
 * Drives the menu page and the weather, air-quality and live-match screens end to end under
 * Robolectric, against the local server that Host.server runs for the class. openMenu walks a
 * first run from the splash screen through the English choice on the language screen to the main
 * screen and returns its menu fragment. The helper tap presses RecyclerView items the way a finger
 * would, and next reads which screen a press started. Tests set CommonUtilities' city, coordinates
 * and reload flag before building a screen, then wait with Host.await until the server's answer
 * reaches the views.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.rentalix.fragments.MainFragment;
import com.rentalix.fragments.MainMenuFragment;
import com.rentalix.helpers.CardJsonObject;
import com.rentalix.helpers.CommonUtilities;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs A13 (menu), A14 (weather), A15 (air pollution) and A16 (live match page). */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

    /**
     * A class rule starts the server once before the first test and stops it after the last, so
     * every test talks to the same server.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    /** First run: the launcher, English on the language screen, the main screen it opens; returns its menu page. */
    private static MainMenuFragment openMenu() throws Exception {
        // A device has an ANDROID_ID; the feed request sends it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen must finish before the language screen is built; the loop below then
        // drops every screen the splash screen started.
        Host.await(() -> splash.isFinishing());
        while (shadowOf(splash).getNextStartedActivity() != null) ;
        SelectLanguageActivity language = Robolectric.buildActivity(SelectLanguageActivity.class).setup().get();
        language.findViewById(R.id.iv_english).performClick();
        // The English choice leads on to the next screen only asynchronously, so the test waits
        // for a started intent before reading it.
        Host.await(() -> shadowOf(language).peekNextStartedActivity() != null);
        // The main screen is built from the very intent the language screen sent, so it receives
        // whatever that intent carries.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(language).getNextStartedActivity()).setup().get();
        // The menu fragment is then searched among all the fragments the main screen holds.
        MainActivity.changePagerCurrentItem(0);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainMenuFragment) return (MainMenuFragment) f;
        }
        throw new AssertionError("no menu page");
    }

    /** A finger tap on item i of a RecyclerView, as RecyclerTouchListener sees it. */
    private static void tap(RecyclerView rv, int i) {
        // findViewByPosition gives null for an item that is not laid out, so only items on screen
        // can be tapped.
        View child = rv.getLayoutManager().findViewByPosition(i);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart read as a single tap rather than a long
        // press or a scroll.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void weatherShowsConditionsAndForecastOfTheUsersPlace() throws Exception {
        // the place of the IP lookup: its city, else its coordinates
        CommonUtilities.sCity = "Mumbai";
        WeatherActivity weather = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        // The progress bar goes away once the answer has been shown, so the checks below do not
        // race the request.
        Host.await(() -> weather.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        assertEquals("Mumbai, MH, India", text(weather, R.id.tv_location));
        assertEquals("30°C", text(weather, R.id.tv_temp));
        assertEquals("Showers", text(weather, R.id.tv_condition));
        // Five forecast rows are expected in the answer the test server sends for this city.
        assertEquals(5, ((ViewGroup) weather.findViewById(R.id.ll_forecast)).getChildCount());

        // With an empty city, the weather screen falls back to the coordinates, and the answer for
        // them names a different city.
        CommonUtilities.sCity = "";
        CommonUtilities.sLatitute = 28.6;
        CommonUtilities.sLongtitude = 77.2;
        WeatherActivity delhi = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Host.await(() -> delhi.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        assertEquals("New Delhi, DL, India", text(delhi, R.id.tv_location));
        assertEquals(View.GONE, delhi.findViewById(R.id.tv_error).getVisibility());

        // no answer: the error line
        Host.withProperty(ApiClient.SERVER_PROPERTY, "http://127.0.0.1:9/", () -> {
            WeatherActivity offline = Robolectric.buildActivity(WeatherActivity.class).setup().get();
            Host.await(() -> offline.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        });
    }

    @Test
    public void airIndexShowsAqiAndPollutantsOfTheDeviceLocation() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.1);
        here.setLongitude(72.9);
        here.setTime(System.currentTimeMillis());
        // A fresh GPS fix near Mumbai is simulated for the air-quality screen to read.
        shadowOf(lm).simulateLocation(here);
        AirIndexActivity air = Robolectric.buildActivity(AirIndexActivity.class).setup().get();
        Host.await(() -> air.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        assertEquals("Mumbai, India", text(air, R.id.tv_location));
        assertEquals("74", text(air, R.id.tv_aqi));
        // An AQI of 74 is expected to map to the second entry of the level names.
        assertEquals(air.getResources().getStringArray(R.array.air_levels)[1], text(air, R.id.tv_level));
        assertTrue(text(air, R.id.tv_pollutants).contains("PM2.5: 74"));

        // without a fix, the coordinates of the IP lookup
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        CommonUtilities.sLatitute = 28.6;
        CommonUtilities.sLongtitude = 77.2;
        AirIndexActivity delhi = Robolectric.buildActivity(AirIndexActivity.class).setup().get();
        Host.await(() -> delhi.findViewById(R.id.pb_progress).getVisibility() == View.GONE);
        assertEquals("168", text(delhi, R.id.tv_aqi));
        assertEquals(delhi.getResources().getStringArray(R.array.air_levels)[3], text(delhi, R.id.tv_level));
    }

    /**
     * Throws ClassCastException if the id does not belong to a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String next(MainMenuFragment menu) {
        // The call removes the intent it returns, so a null from a later call proves no further
        // screen was started.
        Intent i = shadowOf(menu.getActivity()).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void menuOpensCategoriesWidgetsSearchSettingsAndLiveCricket() throws Exception {
        MainMenuFragment menu = openMenu();
        View v = menu.getView();

        // categories: a tap reloads the feed with that category
        GridView grid = v.findViewById(R.id.gv_category);
        assertEquals(4, grid.getAdapter().getCount());
        // Item 1 of the category grid moves the pager to page 1 and stores category "2".
        grid.performItemClick(null, 1, 0);
        assertEquals(1, MainActivity.mHorizontalViewPager.getCurrentItem());
        assertEquals("2", new SessionManager(menu.getContext()).getMainCatDetails().get("k_maincat_n"));
        // The feed is reloaded over the network, so the test waits until its first card has the
        // title this category returns.
        Host.await(() -> CardJsonObject.mainJsonCards != null && !CardJsonObject.mainJsonCards.isEmpty()
                && CardJsonObject.mainJsonCards.get(0).cTitle.equals("Home side wins the series opener"));

        // widgets: My Feed, quotes, weather
        RecyclerView widgets = v.findViewById(R.id.rv_horizontal_widgets);
        assertEquals(4, widgets.getAdapter().getItemCount());
        tap(widgets, 0);
        // The first widget stores category "0", the My Feed choice.
        assertEquals("0", new SessionManager(menu.getContext()).getMainCatDetails().get("k_maincat_n"));
        tap(widgets, 1);
        assertEquals(QuoteofdayActivity.class.getName(), next(menu));
        // a menu reload on resume (after a language change) binds the row again: a tap opens one screen
        CommonUtilities.sReloadMenu = true;
        menu.getParentFragmentManager().beginTransaction().setMaxLifecycle(menu, Lifecycle.State.STARTED).commitNow();
        // Lowering the fragment to STARTED and raising it to RESUMED runs its resume again without
        // rebuilding the fragment.
        menu.getParentFragmentManager().beginTransaction().setMaxLifecycle(menu, Lifecycle.State.RESUMED).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        tap(widgets, 1);
        assertEquals(QuoteofdayActivity.class.getName(), next(menu));
        // After the reload a single tap must start just one screen: a second started intent would
        // mean the row answers a tap twice.
        assertNull(next(menu));
        tap(widgets, 2);
        assertEquals(WeatherActivity.class.getName(), next(menu));
        // pollution: with the location permission, the settings offer while no location provider
        // is on, the air-quality screen once one is
        shadowOf(menu.getActivity().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) menu.getContext().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(widgets, 3);
        // With the permission granted but both providers off, no screen opens and a dialog offers
        // the location settings instead.
        assertNull(next(menu));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(widgets, 3);
        // Turning on GPS alone is enough for the same tap to open the air-quality screen.
        assertEquals(AirIndexActivity.class.getName(), next(menu));

        // search box, settings, bookmarks without a user
        v.findViewById(R.id.et_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(menu));
        v.findViewById(R.id.ib_settings).performClick();
        assertEquals(SettingsActivity.class.getName(), next(menu));
        v.findViewById(R.id.ib_bookmark).performClick();
        Intent login = shadowOf(menu.getActivity()).getNextStartedActivity();
        assertEquals(SettingsLoginActivity.class.getName(), login.getComponent().getClassName());
        // With no user signed in, bookmarks lead to the login screen, which is told it was opened
        // from bookmarks.
        assertEquals("bookmark", login.getStringExtra("camefrom"));

        // live cricket: two matches; the one playing opens its page, tomorrow's only says so
        RecyclerView matches = v.findViewById(R.id.horizontal_recycler_view);
        // The match list arrives over the network, so the test waits for the adapter and at least
        // one row.
        Host.await(() -> matches.getAdapter() != null && matches.getChildCount() > 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_widgets2).getVisibility());
        assertEquals(2, matches.getAdapter().getItemCount());
        View first = matches.getLayoutManager().findViewByPosition(0);
        assertEquals("IND", ((TextView) first.findViewById(R.id.tv_team_one)).getText().toString());
        first.findViewById(R.id.ll_cricket).performClick();
        Intent match = shadowOf(menu.getActivity()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("match", match.getStringExtra("type"));
        // The second match is off screen until the list scrolls, so its row is awaited before it
        // is clicked.
        matches.scrollToPosition(1);
        Host.await(() -> matches.getLayoutManager().findViewByPosition(1) != null);
        matches.getLayoutManager().findViewByPosition(1).findViewById(R.id.ll_cricket).performClick();
        assertNull(shadowOf(menu.getActivity()).getNextStartedActivity());
        // The match that has not started opens no screen and only shows a toast.
        assertEquals("Match Not Started", ShadowToast.getTextOfLatestToast());
        // the 20-s poll stops showing the row once live matches are switched off
        ((Global) menu.getActivity().getApplication()).setShowLiveMatch(0);
        // Moving the clock 21 s runs the 20-second poll once, which now hides the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals(View.GONE, v.findViewById(R.id.ll_widgets2).getVisibility());

        // A16: the match page loads the match's view
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, match).setup().get();
        // The WebView is added in code as the first child of the container.
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web_container)).getChildAt(0);
        assertEquals(match.getStringExtra("sourceurl"), shadowOf(web).getLastLoadedUrl());
        // The match page is expected to show an empty title.
        assertEquals("", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
