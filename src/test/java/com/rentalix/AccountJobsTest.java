/*
 * Drives the app's account screens under Robolectric against one HTTP server that all the tests
 * share: install tracking from the splash and intro, sign-in through the provider buttons and by
 * phone, referral codes, settings, profile editing, invite and log-out. Every test starts real
 * activities, clicks their views, and completes provider sign-ins by answering the
 * started-for-result intent with RESULT_OK. It then checks what was stored locally through
 * DbHelper, SessionManager and CommonUtilities, and what the server recorded through its _records
 * endpoint. Outside inputs such as the install referrer, the account e-mail and the SMS code are
 * passed as system properties, which the @After method clears again.
 */
package com.rentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.rentalix.fragments.BottomSheetWebviewFragment;
import com.rentalix.fragments.LoginFragment;
import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.DbHelper;
import com.rentalix.helpers.MCrypt;
import com.rentalix.helpers.SessionManager;
import com.rentalix.host.Host;
import com.rentalix.rest.ApiClient;
import com.smarteist.autoimageslider.SliderView;
import com.warkiz.widget.IndicatorSeekBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import standin.Settings;

/** Jobs A2, A3, A4, A5, A20, A21 and A25: install tracking, intro, sign-in, settings, profile, invite. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server for the whole class, so its records pile up across tests; counts are always
     * compared with a value read at the start of a test.
     */
    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    @Before
    public void deviceId() {
        // A device has an ANDROID_ID; the tracking and sign-in requests send it.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void clearSettings() {
        // These properties are read by the app on later runs, so leaving them set would leak one
        // test's referrer, account or code into the next test.
        System.clearProperty(Settings.INSTALL_REFERRER);
        System.clearProperty(Settings.ACCOUNT_EMAIL);
        System.clearProperty(Settings.SMS_CODE);
    }

    /** The replacement server's record of the given kind (installs, events, hits). */
    private static JSONArray records(String kind) throws Exception {
        // The server address comes from ApiClient's system property; appending _records gives a
        // JSON object whose arrays, keyed by kind, hold everything the server has received.
        try (InputStream in = new URL(System.getProperty(ApiClient.SERVER_PROPERTY) + "_records").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray(kind);
        }
    }

    /**
     * Counts the install records whose endpoint field equals the given name exactly; with no such
     * record the count is 0.
     */
    private static int count(String endpoint) throws Exception {
        JSONArray installs = records("installs");
        int n = 0;
        for (int i = 0; i < installs.length(); i++) {
            if (installs.getJSONObject(i).getString("endpoint").equals(endpoint)) n++;
        }
        return n;
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the next activity started after the one returned before.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> expected, Activity activity) {
        // Compares class names of the next started intent's component, which consumes that intent.
        assertEquals(expected.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void firstInstallIsTrackedOnceAndIntroSkipsToLanguage() throws Exception {
        // The install referrer the splash reports; it is checked below against the last install
        // record.
        System.setProperty(Settings.INSTALL_REFERRER, "utm_source=friend");
        // Baseline taken first, because earlier tests in the class may already have sent install
        // events.
        int before = count("firstinstalltrack.php");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishing alone is not enough; the wait also needs the server to have seen
        // exactly one new first-install request.
        Host.await(() -> splash.isFinishing() && count("firstinstalltrack.php") == before + 1);
        assertStarts(IntroActivity.class, splash);
        // The newest install record is the last element of the array, and it must carry the
        // referrer set above.
        assertEquals("utm_source=friend", records("installs").getJSONObject(records("installs").length() - 1).getString("referrer"));
        // A second splash launch in the same app state must not report a first install again.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.await(again::isFinishing);
        Thread.sleep(300); // time for a second first-install request, if one were sent
        Host.await(() -> true);
        // Checked only after the wait and the sleep, so that a second first-install request, had
        // one been sent, would already show in the count.
        assertEquals(before + 1, count("firstinstalltrack.php"));

        // Opening the intro sends a separate installtrack.php event, counted against its own
        // baseline.
        int installs = count("installtrack.php");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Host.await(() -> count("installtrack.php") == installs + 1);
        // The slider's first child is its ViewPager, whose adapter holds the intro slides; there
        // are three.
        assertEquals(3, ((ViewPager) ((SliderView) intro.findViewById(R.id.imageSlider)).getChildAt(0)).getAdapter().getCount());
        // The intro hosts the sign-in fragment under the tag "intro", and its view must exist once
        // setup() has run.
        LoginFragment login = (LoginFragment) intro.getSupportFragmentManager().findFragmentByTag("intro");
        assertNotNull(login.getView());
        // Skip leaves the intro for the language choice and finishes the intro itself.
        intro.findViewById(R.id.tv_skip).performClick();
        assertStarts(SelectLanguageActivity.class, intro);
        assertTrue(intro.isFinishing());
    }

    /** Signs in as the given account through the login screen's button (Google or Facebook). */
    private static void signIn(Activity host, String email, int button) throws Exception {
        // The e-mail the sign-in returns is chosen through this property before the button is
        // pressed.
        System.setProperty(Settings.ACCOUNT_EMAIL, email);
        host.findViewById(button).performClick();
        ShadowActivity.IntentForResult provider = shadowOf(host).getNextStartedActivityForResult();
        // The provider's own intent is handed back as the result data, so the activity's result
        // handler receives it with RESULT_OK as if the provider had answered.
        shadowOf(host).receiveResult(provider.intent, Activity.RESULT_OK, provider.intent);
    }

    @Test
    public void googleAndFacebookSignInStoreTheUserAndRouteByCameFrom() throws Exception {
        // The user row is read as a String array; the indices used here are 7 for the e-mail, 5
        // for the sign-in kind, 9 for the uid, 2 for the name, 4 for the phone and 6 for the
        // gender.
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        signIn(intro, "meera@example.org", R.id.google_login);
        Host.await(intro::isFinishing);
        assertStarts(SelectLanguageActivity.class, intro);
        String[] user = db.fn_get_user_details();
        assertEquals("meera@example.org", user[7]);
        assertEquals("gmail", user[5]);
        // The uid in the local user row must match the one CommonUtilities hands out.
        assertEquals(user[9], CommonUtilities.getUserUid(intro));

        // The camefrom extra picks where the sign-in screen goes afterwards; "invite" leads to the
        // referral screen.
        Intent invite = new Intent(RuntimeEnvironment.getApplication(), SettingsLoginActivity.class).putExtra("camefrom", "invite");
        SettingsLoginActivity login = Robolectric.buildActivity(SettingsLoginActivity.class, invite).setup().get();
        // The second sign-in replaces the stored user, so the e-mail and the sign-in kind now show
        // the new account.
        signIn(login, "ravi@example.org", R.id.fb_login);
        Host.await(login::isFinishing);
        assertStarts(Referafriend.class, login);
        assertEquals("ravi@example.org", db.fn_get_user_details()[7]);
        assertEquals("facebook", db.fn_get_user_details()[5]);

        // the seeded user again (known to the server): a card's bookmark button waits for this result
        Intent card = new Intent(RuntimeEnvironment.getApplication(), SettingsLoginActivity.class).putExtra("camefrom", "bookmarkcard");
        login = Robolectric.buildActivity(SettingsLoginActivity.class, card).setup().get();
        signIn(login, "asha@example.org", R.id.google_login);
        SettingsLoginActivity bookmarkLogin = login;
        Host.await(bookmarkLogin::isFinishing);
        // For a bookmark card the screen does not start another activity; it sets RESULT_OK with
        // bookmarkcard=yes for the card that is waiting.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("yes", shadowOf(login).getResultIntent().getStringExtra("bookmarkcard"));
        // The seeded account is known to the server, so its existing uid is stored rather than a
        // new one.
        assertEquals("seedfriend01", db.fn_get_user_details()[9]);
    }

    @Test
    public void referralCodeRejectedThenAcceptedFromAnInvite() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.tv_refcode).performClick();
        ((TextView) intro.findViewById(R.id.et_refcode)).setText("nosuchcode");
        signIn(intro, "kiran@example.org", R.id.google_login);
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Enter correct referral code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A rejected code leaves the intro open, stores no user (empty id at index 1) and no uid.
        assertFalse(intro.isFinishing());
        assertEquals("", new DbHelper(intro).fn_get_user_details()[1]);
        assertEquals("", CommonUtilities.getUserUid(intro));

        // a friend's invite link stored the referrer: its code is given and accepted, then cleared
        new SessionManager(intro).createReferrerIdSession("seedfriend01");
        IntroActivity invited = Robolectric.buildActivity(IntroActivity.class).setup().get();
        TextView code = invited.findViewById(R.id.et_refcode);
        assertEquals("seedfriend01", code.getText().toString());
        assertFalse(code.isEnabled());
        signIn(invited, "kiran@example.org", R.id.google_login);
        Host.await(invited::isFinishing);
        assertEquals("kiran@example.org", new DbHelper(intro).fn_get_user_details()[7]);
        // After a sign-in that accepts the referral, the stored referrer is emptied.
        assertEquals("", CommonUtilities.getReferrerId(intro));
    }

    private static String status(Activity activity) {
        // tv_status carries the phone screen's validation and sign-in messages.
        return ((TextView) activity.findViewById(R.id.tv_status)).getText().toString();
    }

    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    @Test
    public void phoneSignInOfNewAndKnownNumbers() throws Exception {
        // The code the sign-in expects; 111111 below differs from it and must fail.
        System.setProperty(Settings.SMS_CODE, "424242");
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // A referrer that matches no user, so the first phone sign-in ends in a rejected referral.
        new SessionManager(RuntimeEnvironment.getApplication()).createReferrerIdSession("nobody-invited-me");
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        intro.findViewById(R.id.phone_login).performClick();
        // The intro passes on both where the user came from and the stored referral code.
        Intent toPhone = next(intro);
        assertEquals("intro", toPhone.getStringExtra("camefrom"));
        assertEquals("nobody-invited-me", toPhone.getStringExtra("referralcode"));
        Phone_Reg_Tabs phone = Robolectric.buildActivity(Phone_Reg_Tabs.class, toPhone).setup().get();
        // Continue with no phone number typed is refused on the spot, without waiting for the
        // server.
        phone.findViewById(R.id.btn_continue).performClick();
        assertEquals(phone.getString(R.string.phone_invalid), status(phone));

        // An unknown number first asks for a full name, and Continue without one is refused.
        type(phone, R.id.et_phoneno, "9811112222");
        phone.findViewById(R.id.btn_continue).performClick();
        Host.await(() -> phone.findViewById(R.id.et_fullname).isShown());
        phone.findViewById(R.id.btn_continue).performClick();
        assertEquals(phone.getString(R.string.phone_enter_name), status(phone));
        type(phone, R.id.et_fullname, "Dev Kumar");
        phone.findViewById(R.id.btn_continue).performClick();
        Host.await(() -> phone.findViewById(R.id.btn_verify).isShown());
        type(phone, R.id.et_code, "111111");
        phone.findViewById(R.id.btn_verify).performClick();
        // A wrong code ends in the sign-in-failed status, and the code field stays open for a
        // retry.
        Host.await(() -> status(phone).equals(phone.getString(R.string.status_sign_in_failed)));
        type(phone, R.id.et_code, "424242");
        phone.findViewById(R.id.btn_verify).performClick();
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The right code still fails the referral check, and neither a user nor a referrer is
        // kept.
        assertEquals("Enter correct referral code.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", db.fn_get_user_details()[1]);
        assertEquals("", CommonUtilities.getReferrerId(phone));
        // a friend's code (a known user's uid) is accepted
        Phone_Reg_Tabs invited = Robolectric.buildActivity(Phone_Reg_Tabs.class, toPhone.putExtra("referralcode", "seedfriend01")).setup().get();
        type(invited, R.id.et_phoneno, "9811112222");
        invited.findViewById(R.id.btn_continue).performClick();
        Host.await(() -> invited.findViewById(R.id.et_fullname).isShown());
        type(invited, R.id.et_fullname, "Dev Kumar");
        invited.findViewById(R.id.btn_continue).performClick();
        Host.await(() -> invited.findViewById(R.id.btn_verify).isShown());
        type(invited, R.id.et_code, "424242");
        invited.findViewById(R.id.btn_verify).performClick();
        Host.await(invited::isFinishing);
        assertStarts(SelectLanguageActivity.class, invited);
        String[] user = db.fn_get_user_details();
        assertEquals("Dev Kumar", user[2]);
        assertEquals("9811112222", user[4]);
        // The stored uid matches the one the app hands out, and the stored phone is the number as
        // it was typed.
        assertEquals(user[9], CommonUtilities.getUserUid(phone));
        // A21 for an unverified e-mail: the profile screen from settings leaves the e-mail open
        ProfileEditActivity profile = openProfile(Robolectric.buildActivity(SettingsActivity.class).setup().get(), "0");
        type(profile, R.id.et_emailid, "dev@");
        profile.findViewById(R.id.btn_getverified).performClick();
        // An address without a domain is refused with a toast before anything is sent.
        assertEquals("Please enter correct emailid!", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_emailid, "dev@example.org");
        profile.findViewById(R.id.btn_getverified).performClick();
        Host.await(() -> "dev@example.org".equals(db.fn_get_user_details()[7]));
        // Once the e-mail is stored, the verify button is hidden.
        assertFalse(profile.findViewById(R.id.btn_getverified).isShown());

        // A number the server already knows skips the name step and goes straight to the code.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), Phone_Reg_Tabs.class).putExtra("camefrom", "settings");
        Phone_Reg_Tabs known = Robolectric.buildActivity(Phone_Reg_Tabs.class, settings).setup().get();
        type(known, R.id.et_phoneno, "9800000001");
        known.findViewById(R.id.btn_continue).performClick();
        Host.await(() -> known.findViewById(R.id.btn_verify).isShown());
        assertFalse(known.findViewById(R.id.et_fullname).isShown());
        type(known, R.id.et_code, "424242");
        known.findViewById(R.id.btn_verify).performClick();
        Host.await(known::isFinishing);
        // The stored name comes from the server's account for that number, not from anything typed
        // here.
        assertEquals("Asha Rao", db.fn_get_user_details()[2]);
    }

    @Test
    public void settingsSwitchNotificationsFontSizeLanguageAndOpenTheirScreens() throws Exception {
        // The language and country are set on the static fields directly instead of through a
        // prior language choice.
        CommonUtilities.sLanguage = "en";
        CommonUtilities.sCountry = "in";
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        SwitchCompat notifications = settings.findViewById(R.id.mySwitch);
        // Notifications start switched on; one click turns them off and stores "0" in the session.
        assertTrue(notifications.isChecked());
        notifications.performClick();
        assertEquals("0", session.getNotificationDetails().get("k_notification"));

        settings.findViewById(R.id.tv_rating).performClick();
        // Rating opens the store listing through a market: URI for the app's package.
        assertEquals("market://details?id=com.rentalix", next(settings).getDataString());
        settings.findViewById(R.id.tv_feedback).performClick();
        Intent mail = next(settings);
        assertEquals("mailto:support@sampleportal.example", mail.getDataString());
        // The feedback mail is addressed through a mailto: URI and its body carries the app
        // version.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App Version: 1.0"));
        settings.findViewById(R.id.tv_terms).performClick();
        // Terms open in a bottom sheet fragment, which is the only one the activity has added.
        Host.await(() -> !settings.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(settings.getSupportFragmentManager().getFragments().get(0) instanceof BottomSheetWebviewFragment);
        // For the brand set here, autostart shows a dialog first, and its positive button opens a
        // vendor settings screen, checked by package name.
        ShadowBuild.setBrand("xiaomi");
        settings.findViewById(R.id.tv_autostart).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals("com.miui.securitycenter", next(settings).getComponent().getPackageName());
        // signed out: sign-in and invite open the sign-in screen
        settings.findViewById(R.id.btn_login).performClick();
        // While signed out, both sign-in and invite open the sign-in screen, told apart only by
        // camefrom.
        assertEquals("settings", next(settings).getStringExtra("camefrom"));
        settings.findViewById(R.id.tv_invite).performClick();
        assertEquals("invite", next(settings).getStringExtra("camefrom"));

        settings.findViewById(R.id.tv_fontsize).performClick();
        ShadowActivity.IntentForResult toFont = shadowOf(settings).getNextStartedActivityForResult();
        // Font size is started for a result with request code 1001.
        assertEquals(1001, toFont.requestCode);
        FontSizeActivity font = Robolectric.buildActivity(FontSizeActivity.class, toFont.intent).setup().get();
        ((IndicatorSeekBar) font.findViewById(R.id.indicatorSeekbar)).setProgress(-2);
        font.findViewById(R.id.btn_ok).performClick();
        assertTrue(font.isFinishing());
        assertEquals(-2, CommonUtilities.getTextSize(font).intValue());

        // Choosing Hindi finishes settings, stores "hi", flags the cards and the menu for reload,
        // and stores categories fetched from the server.
        settings.findViewById(R.id.btn_hindi).performClick();
        Host.await(settings::isFinishing);
        assertEquals("hi", session.getLanguageDetails().get("k_language"));
        assertTrue(CommonUtilities.sReloadCards && CommonUtilities.sReloadMenu);
        assertFalse(new DbHelper(settings).fn_get_news_categories("news").isEmpty());
    }

    @Test
    public void settingsAndProfileAnswerAMissingStoreAndRefusals() throws Exception {
        CommonUtilities.sLanguage = "en";
        CommonUtilities.sCountry = "in";
        // The static ANDROID_ID is set because this test makes requests without going through the
        // splash.
        CommonUtilities.sAndroidId = "0123456789abcdef";
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // a device without an app store: rating opens nothing
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        settings.findViewById(R.id.tv_rating).performClick();
        // the server refuses the app's key (403): both language buttons can be tapped again
        Host.withProperty(MCrypt.KEY_PROPERTY, "not-the-server-key", () -> {
            settings.findViewById(R.id.btn_hindi).performClick();
            Host.await(() -> settings.getString(R.string.neterror).equals(ShadowToast.getTextOfLatestToast()));
        });
        // After the failure both language buttons are enabled again rather than left blocked.
        assertTrue(settings.findViewById(R.id.btn_english).isEnabled() && settings.findViewById(R.id.btn_hindi).isEnabled());

        // a profile the server does not know (status 0): its save is not reported as done
        new DbHelper(settings).fn_add_user_locally("7", "gone-from-server", "Noor", "+91", "", "", "noor@example.org", "1",
                "male", "gmail", "uid-gone", "", "0", "0");
        ProfileEditActivity profile = Robolectric.buildActivity(ProfileEditActivity.class, new Intent().putExtra("camefrom", "1")).setup().get();
        type(profile, R.id.et_fullname, "Noor Ali");
        // Toast count before saving: a save that the server does not confirm must show no new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        profile.findViewById(R.id.btn_Save).performClick();
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        // Waits until the shared client has no request in flight, then once more for the reply's
        // callback, before counting.
        Host.await(() -> client.dispatcher().runningCallsCount() == 0);
        Host.await(() -> true); // the reply's callback
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** Opens the profile screen from the settings' profile block, as a user does. */
    private static ProfileEditActivity openProfile(SettingsActivity settings, String camefrom) {
        // The profile block's click starts the profile screen, and its camefrom extra must be the
        // expected value.
        settings.findViewById(R.id.rl_user_details).performClick();
        Intent toProfile = next(settings);
        assertEquals(camefrom, toProfile.getStringExtra("camefrom"));
        return Robolectric.buildActivity(ProfileEditActivity.class, toProfile).setup().get();
    }

    @Test
    public void signInFromSettingsEditProfileInviteAndLogOut() throws Exception {
        System.setProperty(Settings.SMS_CODE, "515151");
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        // The profile block stays hidden until a user is signed in.
        assertFalse(settings.findViewById(R.id.rl_user_details).isShown());
        settings.findViewById(R.id.btn_login).performClick();
        SettingsLoginActivity login = Robolectric.buildActivity(SettingsLoginActivity.class, next(settings)).setup().get();
        signIn(login, "nila@example.org", R.id.google_login);
        Host.await(login::isFinishing);
        // Pausing and resuming settings makes it show the signed-in user; the expected name is the
        // part of the address before the @.
        controller.pause().resume();
        assertEquals("nila", ((TextView) settings.findViewById(R.id.tv_fullname)).getText().toString());

        ProfileEditActivity profile = openProfile(settings, "1");
        // A user signed in through a provider sees the profile e-mail as locked.
        assertFalse(profile.findViewById(R.id.et_emailid).isEnabled());
        type(profile, R.id.et_fullname, "Nil");
        profile.findViewById(R.id.btn_Save).performClick();
        // "Nil" is refused with the full-name toast, while "Nila Das" passes that check and is
        // stopped only by the missing gender.
        assertEquals("Please enter correct full name!", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_fullname, "Nila Das");
        profile.findViewById(R.id.btn_Save).performClick();
        assertEquals("Please select gender!", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.ib_girl).performClick();
        profile.findViewById(R.id.btn_Save).performClick();
        Host.await(() -> "Nila Das".equals(db.fn_get_user_details()[2]));
        // The ib_girl choice is stored as "female" together with the new name.
        assertEquals("female", db.fn_get_user_details()[6]);

        // The country picker's first child shows the default dial code, +91.
        assertTrue(((TextView) ((ViewGroup) profile.findViewById(R.id.ccp)).getChildAt(0)).getText().toString().endsWith("+91"));
        type(profile, R.id.fieldPhoneNumber, "98333");
        profile.findViewById(R.id.buttonStartVerification).performClick();
        // A short number is refused with a toast before any code is sent.
        assertEquals("Invalid phone number.", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.ccp).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the country by its label in the picker's list, then verifies a number for that
        // country.
        picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("Germany (+49)"));
        type(profile, R.id.fieldPhoneNumber, "15112345678");
        profile.findViewById(R.id.buttonStartVerification).performClick();
        Host.await(() -> profile.findViewById(R.id.buttonVerifyPhone).isShown());
        type(profile, R.id.fieldVerificationCode, "515151");
        profile.findViewById(R.id.buttonVerifyPhone).performClick();
        // The number is stored without its dial code, and the field is locked after verification.
        Host.await(() -> "15112345678".equals(db.fn_get_user_details()[4]));
        assertFalse(profile.findViewById(R.id.fieldPhoneNumber).isEnabled());
        controller.pause().resume();
        // Resuming settings shows the edited name.
        assertEquals("Nila Das", ((TextView) settings.findViewById(R.id.tv_fullname)).getText().toString());

        // A25: signed in, invite opens the referral screen with the user's code and link
        settings.findViewById(R.id.tv_invite).performClick();
        Referafriend refer = Robolectric.buildActivity(Referafriend.class, next(settings)).setup().get();
        String[] user = db.fn_get_user_details();
        assertEquals(user[9], ((TextView) refer.findViewById(R.id.tv_refcode)).getText().toString());
        refer.findViewById(R.id.btn_referafriend).performClick();
        // The share button starts a chooser; the text being shared sits in the intent wrapped
        // under EXTRA_INTENT.
        String text = next(refer).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text carries the user's value at index 10 and the uid labelled as the
        // referral code.
        assertTrue(text.contains(user[10]) && text.contains("Referral Code - " + user[9]));

        settings.findViewById(R.id.tv_logout).performClick();
        // Log-out asks first, and the positive button clears the stored user and uid and shows the
        // sign-in button again.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.await(() -> settings.findViewById(R.id.btn_login).isShown());
        assertEquals("", db.fn_get_user_details()[1]);
        assertEquals("", CommonUtilities.getUserUid(settings));
    }
}
