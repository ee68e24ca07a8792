/*
 * Checks the replacement server's answers by calling it through the app's own Retrofit interface,
 * so each request carries the parameters and apikey forms the app sends. The class rule is in
 * force around all tests, and startClient builds the one ApiInterface most calls share. params
 * turns alternating keys and values into a request map, and enc2 gives the twice-encoded apikey.
 * The tests cover the paged and filtered feed, search, weather and air quality, sign-in status
 * codes and phone updates, bookmark toggling, and apikey checking.
 */
package com.rentalix.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.rentalix.helpers.CommonUtilities;
import com.rentalix.helpers.MCrypt;
import com.rentalix.host.Host;
import com.rentalix.model.AirIndexResponse;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.model.CardRankResponse;
import com.rentalix.model.SearchResponse;
import com.rentalix.model.UserPNoDetResponse;
import com.rentalix.model.WeatherResponse;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

import retrofit2.Response;

/** The replacement server's rules, through ApiClient and ApiInterface as the app calls them. */
public class ReplacementServerTest {

    /**
     * This is used for every call except those through getClientAirIndex, getClientWeather and
     * getClientCricket, which build their own interfaces.
     */
    private static ApiInterface api;

    @ClassRule
    public static final ExternalResource SERVER = Host.server();

    @BeforeClass
    public static void startClient() {
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    /** The apikey as the app sends it. */
    private static String enc2() {
        return CommonUtilities.encodeStringTwice(CommonUtilities.getApiKey());
    }

    /**
     * This pairs consecutive arguments as key and value, so params("a","1","b","2") gives {a=1,
     * b=2}. An odd count throws ArrayIndexOutOfBoundsException on the last key, and a repeated key
     * keeps its last value.
     */
    private static HashMap<String, String> params(String... kv) {
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /**
     * This fetches one feed page as the app does. serial is the offset taken from the previous
     * page's nextstartfrom, and ncard names a card to put first on page 1, as the hindi check
     * shows.
     */
    private static CardRankResponse cards(String lang, String cat, String page, String serial, String ncard) throws Exception {
        return api.getCards(params("action", "getmaincatresult", "categoryid", cat, "languagecode", lang, "pageid", page,
                "sharelinkid", "", "countrycode", "in", "apikey", enc2(), "ncardid", ncard, "serialno", serial,
                "deviceid", "dev1", "useruid", "", "regid", "")).execute().body();
    }

    @Test
    public void feedPagesAndFiltersByCategoryLanguageAndText() throws Exception {
        // The first page holds 5 cards and gives 5 as the next offset, so each page is 5 cards
        // long.
        CardRankResponse first = cards("en", "0", "1", "0", "");
        assertEquals(5, first.data.size());
        assertEquals(Integer.valueOf(5), first.nextstartfrom);
        assertNotNull(first.adsdetail);
        assertNotNull(first.takeoverurl);
        Set<Integer> seen = new HashSet<>();
        int page = 1, next = 0;
        // Each page's nextstartfrom is fed back as serialno until it reaches totalrec. With
        // totalrec 12, offsets 0, 5 and 10 are asked. Page 1 is fetched again here, which is
        // harmless because seen starts empty.
        do {
            CardRankResponse r = cards("en", "0", String.valueOf(page++), String.valueOf(next), "");
            for (CardRankResponse.Datum d : r.data) {
                assertTrue("card repeated: " + d.cid, seen.add(d.cid));
                // Fields are found by reflection, so a new @Expose field on Datum is checked too
                // unless its name is added to the pattern. matches needs the whole name to match.
                for (Field f : CardRankResponse.Datum.class.getFields()) {
                    if (f.isAnnotationPresent(com.google.gson.annotations.Expose.class) && !f.getName().matches(
                            "rankid|datediff|majorEntry|trending|breakingtrending|addedon|ordersort|createtimestamp|updatedon|permalink|cmpltordraft|status|frontpage|comment")) {
                        assertNotNull(d.cid + "." + f.getName(), f.get(d));
                    }
                }
            }
            next = r.nextstartfrom;
        } while (next < first.totalrec);
        // The count of distinct cards equals totalrec, so paging neither skipped nor repeated a
        // card.
        assertEquals((int) first.totalrec, seen.size());

        CardRankResponse sports = cards("en", "2", "1", "0", "");
        for (CardRankResponse.Datum d : sports.data) {
            // Category 2 may still include CUSTOMCARD cards beside the sports ones.
            assertTrue(d.permalinkcat.equals("sports") || d.cardtype.equals("CUSTOMCARD"));
        }
        assertTrue(sports.totalrec < first.totalrec);
        // With ncardid 108, that card leads page 1, and the card after it shows the language
        // filter still applies.
        CardRankResponse hindi = cards("hi", "0", "1", "0", "108");
        assertEquals(Integer.valueOf(108), hindi.data.get(0).cid); // the pushed card leads page 1
        assertEquals("hi", hindi.data.get(1).languagecode);

        // The text ends in a space and still finds 2 records. Page 2 of the same search answers
        // value "false".
        SearchResponse found = api.getSearchRecords(params("action", "getsearchresult", "searchtext", "monsoon ", "pageid", "1",
                "countrycode", "in", "languagecode", "en", "screenwidth", "1", "screenheight", "1", "apikey", enc2())).execute().body();
        assertEquals("true", found.value);
        assertEquals(Integer.valueOf(2), found.totalrec);
        SearchResponse none = api.getSearchRecords(params("action", "getsearchresult", "searchtext", "monsoon", "pageid", "2",
                "countrycode", "in", "languagecode", "en", "screenwidth", "1", "screenheight", "1", "apikey", enc2())).execute().body();
        assertEquals("false", none.value);
    }

    @Test
    public void weatherAndAirQualityAreForThePlaceAsked() throws Exception {
        // Air quality is looked up by coordinates: 19.1, 72.9 must come back as Mumbai, India.
        AirIndexResponse air = ApiClient.getClientAirIndex().create(ApiInterface.class).getAirIndexReport("19.1", "72.9", "t").execute().body();
        assertEquals("Mumbai, India", air.data.city.name);
        // The place is named only inside the query text, so the server must read it from q; the
        // answer must be New Delhi with 5 forecast days.
        HashMap<String, String> q = params("q", URLEncoder.encode("select * from weather.forecast where woeid in "
                + "(select woeid from geo.places(1) where text=\"new delhi\") and u='c'", "UTF-8"), "format", "json");
        WeatherResponse weather = ApiClient.getClientWeather().create(ApiInterface.class).getWeatherReport(q).execute().body();
        assertEquals("New Delhi", weather.query.results.channel.location.city);
        assertEquals(5, weather.query.results.channel.item.forecast.size());
    }

    private static UserPNoDetResponse login(String uid, String email, String referral) throws Exception {
        return api.getUserDetails(params("action", "getfbgmaillogin", "emailid", email, "fullname", "A", "gender", "",
                "useruid", uid, "loggedon_provider", "gmail", "piclink", "", "deviceid", "d", "devicename", "n", "type", "android",
                "countrycode", "in", "referralcode", referral, "refpriority", "1", "apikey", enc2())).execute().body();
    }

    @Test
    public void usersAreFoundOrCreatedWithTheStatusCodesTheAppExpects() throws Exception {
        assertEquals("6", login("uidA", "a@x.org", "NOSUCHCODE").status);
        UserPNoDetResponse created = login("uidA", "a@x.org", "seedfriend01");
        assertEquals("1", created.status);
        assertEquals("1", created.data.get(0).emailidVerified);
        assertEquals("2", login("uidA", "", "").status);
        assertEquals("3", login("uidOther", "A@x.org", "").status); // same e-mail, another provider uid

        String uniqueid = created.data.get(0).uniqueid;
        // This action's apikey is the raw MCrypt.encryptString form, not enc2.
        HashMap<String, String> phone = params("action", "updatephoneno", "phoneno", "9800000001", "phonecountrycode", "+91",
                "uniqueid", uniqueid, "apikey", MCrypt.encryptString("1"));
        // 9800000001 belongs to a seed user, so status 2 refuses it. A free number gives 1 and
        // shows up on the next sign-in.
        assertEquals("2", api.updateUserPhoneNo(phone).execute().body().status); // the seed user's number
        phone.put("phoneno", "9800000002");
        assertEquals("1", api.updateUserPhoneNo(phone).execute().body().status);
        assertEquals("9800000002", login("uidA", "", "").data.get(0).phoneno);
    }

    @Test
    public void bookmarksToggleAndAreListedPerUser() throws Exception {
        // The answer names the opposite state: "unbookmark" comes back when the card was just
        // added, as the following list shows. This relies on U7001 not holding card 105 at the
        // start.
        HashMap<String, String> toggle = params("action", "updatecardbookmark", "uniqueid", "U7001", "cid", "105", "apikey", enc2());
        HashMap<String, String> list = params("action", "getcardbookmark", "countrycode", "in", "languagecode", "en", "uniqueid", "U7001");
        assertEquals("unbookmark", api.setBookmark(toggle).execute().body().value);
        BookmarkResponse mine = api.getBookmarks(list).execute().body();
        assertEquals(1, mine.data.size());
        assertEquals(Integer.valueOf(105), mine.data.get(0).cid);
        // Bookmarks are kept per uniqueid, so U7002 sees none of U7001's.
        list.put("uniqueid", "U7002");
        assertTrue(api.getBookmarks(list).execute().body().data.isEmpty());
        assertEquals("bookmark", api.setBookmark(toggle).execute().body().value);
        list.put("uniqueid", "U7001");
        assertTrue(api.getBookmarks(list).execute().body().data.isEmpty());
    }

    @Test
    public void apikeyMustDecryptWithTheSharedKey() throws Exception {
        // trackmodel accepts both key forms the app uses: the enc2 form and the raw encryptString
        // output.
        HashMap<String, String> model = params("action", "trackmodel", "devicename", "n", "heightwidth", "1x1", "apikey", enc2());
        assertTrue(api.insertModel(model).execute().isSuccessful());
        model.put("apikey", MCrypt.encryptString("42")); // raw form, as ProfileEditActivity sends it
        assertTrue(api.insertModel(model).execute().isSuccessful());
        // the cricket token is the key URL-encoded twice (MainMenuFragment), in the path
        assertFalse(ApiClient.getClientCricket().create(ApiInterface.class).getCricketInfo(enc2()).execute().body().data.isEmpty());

        // An apikey that does not decrypt with the shared key is refused with 403, and a request
        // with no apikey also fails.
        model.put("apikey", "bm90IGEga2V5");
        Response<?> refused = api.insertModel(model).execute();
        assertEquals(403, refused.code());
        model.remove("apikey");
        assertFalse(api.insertModel(model).execute().isSuccessful());
        // The other key is in force only while enc2 encrypts. The finally clears it before the
        // request is sent, so only the client's key differs and later tests are unaffected.
        System.setProperty(MCrypt.KEY_PROPERTY, "another key");
        try {
            model.put("apikey", enc2());
        } finally {
            System.clearProperty(MCrypt.KEY_PROPERTY);
        }
        assertFalse(api.insertModel(model).execute().isSuccessful());
    }
}
