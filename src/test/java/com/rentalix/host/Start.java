/*
 * Drives the app under Robolectric from its launcher activity through each activity it goes on to
 * start. start sets a device id and, for a returning user, seeds the sign-in and sessions through
 * returningUser. Each loop pass builds the activity named by the last started intent, moves the
 * old screen through pause and stop around the new one's setup, waits, and hands the screen to
 * report. report prints the texts that collect finds visible and saves a PNG of the window. The
 * loop ends after a screen that has started no activity by the end of its wait.
 */
package com.rentalix.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.SessionManager;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.rest.ApiClient;
import com.rentalix.rest.ApiInterface;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's start (./start), not a test: the host launches the manifest's launcher activity and
 * follows each activity the app starts, against the replacement server. Settings: start.user
 * (first or returning), start.language, standin.account.* and rentalix.port.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    @Test
    public void start() throws Exception {
        // A device has an ANDROID_ID (Robolectric leaves it unset); the feed request sends it.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // This must run before the launch intent is built and the first activity is set up, so the
        // launcher screen already finds the seeded user and sessions.
        if ("returning".equals(System.getProperty("start.user"))) returningUser();
        Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // This holds the activity from the previous pass. It is paused before the new one is set
        // up and stopped after, the order Android uses when one activity starts another.
        ActivityController<? extends Activity> shown = null;
        // screen numbers the printed reports and PNG names from 1. The loop stops when
        // getNextStartedActivity gives null, which happens when the last screen started nothing.
        for (int screen = 1; next != null; screen++) {
            // The class is loaded from the component name in the started intent, so each started
            // intent must name its activity explicitly. The intent is passed on so its extras
            // reach the new activity.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            if (shown != null) shown.pause();
            controller.setup();
            if (shown != null) {
                shown.stop();
                // Only a finishing activity is destroyed; one that stays on the back stack is left
                // stopped.
                if (shown.get().isFinishing()) shown.destroy();
            }
            shown = controller;
            Activity activity = controller.get();
            activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
            // steps is a one-element array so the lambda can count its calls. The condition turns
            // true on its 60th check if nothing was started, which ends the loop after this
            // screen; once an activity is peeked, the count stops rising.
            int[] steps = {0};
            // Idles through the splash delay and the network answers until it starts another activity.
            Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                    || ++steps[0] >= 60);
            report(screen, activity);
            // Unlike the peek in the wait, getNextStartedActivity takes the intent off the list,
            // so the next pass waits for a new one.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    /** The app data a signed-in user who chose a language leaves: the app's sign-in call for the account, then its sessions. */
    private static void returningUser() throws Exception {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // With no google account in the settings, only the language, notification and category
        // sessions are written.
        org.json.JSONObject account = standin.Settings.account("google");
        if (account != null) {
            HashMap<String, String> p = new HashMap<>();
            p.put("action", "getfbgmaillogin");
            p.put("emailid", account.getString("email"));
            p.put("fullname", account.getString("name"));
            p.put("useruid", standin.Settings.id("firebase", account.getString("email")));
            p.put("loggedon_provider", "gmail");
            p.put("piclink", account.optString("picture"));
            p.put("apikey", CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey()));
            // The sign-in goes through the app's own ApiClient and keeps the first user of the
            // answer. A failed call or an empty data list throws here.
            UserPNoDetResponse.UserDet u = ApiClient.getClient().create(ApiInterface.class).getUserDetails(p).execute().body().data.get(0);
            new DbHelper(RuntimeEnvironment.getApplication()).fn_add_user_locally(u.userid, u.uniqueid, u.fullname, u.countrycode,
                    u.phoneno, u.piclink, u.emailid, u.emailidVerified, u.gender, u.loggedonProvider, u.useruid, u.referrerurl,
                    u.proflag, u.daysLeft);
            session.createUserdidSession(u.useruid);
            session.createProFlagSession(Integer.parseInt(u.proflag));
        }
        session.createLanguageSession(System.getProperty("start.language", "en"));
        session.createNotificationSession("1");
        session.createMainCategorySession("0", "My Feeds");
    }

    /** Prints the screen's activity and visible texts and writes it to target/screens/. */
    private static void report(int screen, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        System.out.println("Screen " + screen + ": " + activity.getClass().getName());
        for (String text : texts) System.out.println("    " + text);
        // The bitmap takes the decor view's laid-out size; a width or height of 0 makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Fresco's fade-in starts at the first draw: draw, let it finish, draw again.
        decor.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The second draw paints over the same bitmap, so only the frame after the fade is saved.
        decor.draw(new Canvas(bitmap));
        // For example, screen 3 showing an activity named X gives 3-X.png. The number keeps a
        // revisited activity from overwriting its earlier file.
        File file = new File("target/screens", screen + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    -> " + file);
    }

    /**
     * This walks the tree depth-first in child order. It adds each shown TextView's trimmed text
     * with whitespace runs collapsed to one space, so "  Top\n  stories " becomes "Top stories".
     */
    private static void collect(View view, List<String> texts) {
        // A hidden or fully clipped view is skipped together with all of its children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        // Buttons and EditTexts are TextViews, so their texts are listed too.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim().replaceAll("\\s+", " "));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
