/*
 * Keeps the app's local SQLite store for a feed of content cards and their bookmark, search,
 * category, read and notification copies, plus quotes, videos, the signed-in user's profile,
 * custom ad rotation and a queue of analytics events. SQLiteOpenHelper creates the tables in
 * onCreate and drops and recreates them in onUpgrade; each other method opens the helper's
 * writable handle, runs one query, insert, update or copy, and mostly closes it again. The card
 * tables share one column layout, so cards move between them with INSERT ... SELECT *. Custom ads
 * are picked by fn_get_ad_hashid, counted by fn_update_ad_counter and recounted per adset, and
 * many read methods reuse the shared cursor field.
 */
package com.rentalix.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.rentalix.info.CardSearchInfo;
import com.rentalix.info.CategoryInfo;
import com.rentalix.info.QuoteSearchInfo;
import com.rentalix.info.VerticalCategoryInfo;
import com.rentalix.model.BookmarkResponse;
import com.rentalix.model.CardRankResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every table name and CREATE statement is a constant here, so onCreate and both onUpgrade
 * branches build the same schema. A column added to one card table has to be added to every card
 * table in the same position, or the INSERT ... SELECT * copies between them stop working.
 */
public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored and new versions
	 * the next time the database opens. A fresh install goes straight to onCreate and never runs
	 * onUpgrade.
	 */
	public static final int DATABASE_VERSION = 39;
	public static final String DATABASE_NAME = "shortpedia.db";
	/**
	 * News categories. tbl_cat_video below has the same four columns and holds the video
	 * categories; fn_get_news_categories chooses between the two tables by its argument.
	 */
	private static final String DATABASE_TABLE_CREATE_CAT = "CREATE TABLE tbl_cat"
			+ "(categoryid int, categoryname TEXT, imgpathday TEXT, imgpathnight TEXT);";
	public static final String DATABASE_TABLE_NAME_CAT = "tbl_cat";

	/**
	 * Video categories, read by bindVerticalCategoryList and by fn_get_news_categories when it is
	 * given "videos".
	 */
	private static final String DATABASE_TABLE_CREATE_CAT_VIDEO = "CREATE TABLE tbl_cat_video"
			+ "(categoryid int, categoryname TEXT, imgpathday TEXT, imgpathnight TEXT);";
	public static final String DATABASE_TABLE_NAME_CAT_VIDEO = "tbl_cat_video";

	/**
	 * Profile of the signed-in user. The update methods pass no WHERE clause, so they change every
	 * row, and the getters keep the last row they read, so the code treats this table as holding a
	 * single user.
	 */
	private static final String DATABASE_TABLE_CREATE_USER = "CREATE TABLE tbl_user"
			+ "(userid int, uniqueid text, fullname TEXT, countrycode text, phoneno text, piclink TEXT, emailid TEXT,"
			+ "emailid_verified int, gender TEXT, loggedon_provider TEXT, useruid TEXT, referrerurl TEXT, proflag TEXT, daysleft TEXT);";
	public static final String DATABASE_TABLE_NAME_USER = "tbl_user";

	/**
	 * Feed cards. These 39 columns appear in the same order in the clone, bookmark, search, search
	 * pager, category, notification and read tables. UNIQUE(cid) exists only here, so only this
	 * table refuses a second row with the same cid; the batch insert turns such a clash into a
	 * replace.
	 */
	private static final String DATABASE_TABLE_CREATE_MAIN_CARD = "CREATE TABLE tbl_maincard"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT, fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT,UNIQUE(cid));";
	public static final String DATABASE_TABLE_NAME_MAIN_CARD = "tbl_maincard";

	/**
	 * Staging table for fn_Insert_Notification. It has no UNIQUE constraint, so it can hold the
	 * notification card and then the whole feed before they are copied back into tbl_maincard.
	 */
	private static final String DATABASE_TABLE_CREATE_MAIN_CARD_CLONE = "CREATE TABLE tbl_maincard_clone"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT, fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_MAIN_CARD_CLONE = "tbl_maincard_clone";

	/**
	 * Bookmarked cards, filled by copying a row from the feed, category or search pager table by
	 * cid. The table has no UNIQUE constraint, so the toggle methods look for an existing cid
	 * before they insert.
	 */
	private static final String DATABASE_TABLE_CREATE_BOOKMARK = "CREATE TABLE tbl_bookmark"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT, fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_BOOKMARK = "tbl_bookmark";

	/**
	 * Search results as they arrive, one row per fn_add_Search_Result call. fn_copy_search_data
	 * copies them into tbl_search_pager, and the search getter and search bookmarks read that
	 * pager table.
	 */
	private static final String DATABASE_TABLE_CREATE_SEARCH = "CREATE TABLE tbl_search"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT,"
			+ "fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_SEARCH = "tbl_search";

	/**
	 * Rows read by getSearchCardsPager and copied from by fn_Insert_Bookmark_Search. It is filled
	 * either from tbl_search or directly by fn_add_Search_Result_Pager.
	 */
	private static final String DATABASE_TABLE_CREATE_SEARCH_PAGER = "CREATE TABLE tbl_search_pager"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT,"
			+ "fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_SEARCH_PAGER = "tbl_search_pager";

	/**
	 * Rows read by getCatCardsPager. Besides category results, fn_add_bookmark_result and
	 * fn_Copy_Bookmark clear it and fill it with bookmarked cards, and fn_get_bookmark_count
	 * counts it, so what it holds depends on which of these ran last.
	 */
	private static final String DATABASE_TABLE_CREATE_CATEGORY_CARD = "CREATE TABLE tbl_catcard"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT,"
			+ "fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_CATEGORY_CARD = "tbl_catcard";

	/**
	 * Cards delivered by notification. fn_add_notification_Result deletes before it inserts, so
	 * there is one row per cid, and fn_Insert_Notification copies one of these rows to the head of
	 * the feed.
	 */
	private static final String DATABASE_TABLE_CREATE_NOTIFICATION_CARD = "CREATE TABLE tbl_notification"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT,"
			+ "fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_NOTIFICATION_CARD = "tbl_notification";

	/**
	 * Pairs of userid and cid, one per like. fn_Remove_Facebooklike deletes by cid alone, so it
	 * removes that card's rows for every userid.
	 */
	private static final String DATABASE_TABLE_CREATE_FACEBOOK_LIKES = "CREATE TABLE tbl_facebook"
			+ "(userid int, cid int);";
	public static final String DATABASE_TABLE_NAME_FACEBOOK_LIKES = "tbl_facebook";

	/**
	 * Cards already read. fn_Insert_Readed_Card copies each one from the feed at most once per
	 * cid, and fn_Insert_Readed_Card_To_Main_Card can rebuild the feed from this table.
	 */
	private static final String DATABASE_TABLE_CREATE_CARD_READED = "CREATE TABLE tbl_cardreaded"
			+ "(cid int, cardtype TEXT, adset INT, ctype TEXT, videourl TEXT, cpath TEXT,"
			+ "ctitle TEXT, cdesc TEXT, sourcename TEXT, sourcelink TEXT, sourcelinkshorturl TEXT,"
			+ "nativetitle TEXT, nativelink TEXT, publishedon TEXT, username TEXT, fbcount int, sharecount int, postshorturl TEXT, nativelinkshorturl TEXT,"
			+ " customtext TEXT, nativedesc TEXT, countrycode TEXT, languagecode TEXT,"
			+ "audiourl TEXT, duration TEXT, piccredit TEXT, frontpageapp INT, permalinkcat TEXT,"
			+ "adname TEXT, adtypeid int, leftright TEXT, thumbnailimage TEXT, thumbnailclicktracker TEXT, thumbnailimptracker TEXT, thumbnailimpviewtracker TEXT,"
			+ "footerimage TEXT, bottomclicktracker TEXT, bottomimptracker TEXT, bottomimpviewtracker TEXT);";
	public static final String DATABASE_TABLE_NAME_CARD_READED = "tbl_cardreaded";

	/**
	 * The quote tables use IF NOT EXISTS, so running their CREATE against a database that already
	 * has the table does nothing instead of throwing, unlike the plain CREATE TABLE statements of
	 * the other tables.
	 */
	private static final String DATABASE_TABLE_CREATE_QUOTE = "Create table if not exists tbl_quote"
			+ "(quoteid int, quotedesc text, author TEXT, language text);";
	public static final String DATABASE_TABLE_QUOTE = "tbl_quote";

	private static final String DATABASE_TABLE_CREATE_QUOTE_NOTIFICATION = "Create table if not exists tbl_quote_notification"
			+ "(quoteid int, quotedesc text, author TEXT, language text);";
	public static final String DATABASE_TABLE_QUOTE_NOTIFICATION = "tbl_quote_notification";

	/**
	 * Staging table for fn_Insert_Notification_Quote. It lets a notification quote be placed ahead
	 * of the existing quotes before tbl_quote is refilled.
	 */
	private static final String DATABASE_TABLE_CREATE_QUOTE_CLONE = "Create table if not exists tbl_quote_clone"
			+ "(quoteid int, quotedesc text, author TEXT, language text);";
	public static final String DATABASE_TABLE_QUOTE_CLONE = "tbl_quote_clone";

	/**
	 * One row per ad, keyed in code by mp_id. ad_fc and ad_cat_fc are caps for feed and category
	 * slots, where 0 means uncapped in the eligibility queries. counter and catcounter count uses
	 * against those caps. The two total columns cache how many ads of the adset were eligible at
	 * the last recount. status 1 marks rows that are active for selection.
	 */
	private static final String DATABASE_TABLE_CREATE_CUSTOMADS = "Create table if not exists tbl_customads"
			+ "(todaydate text, adset INT, mp_id INT, " + " hash_id text, "
			+ "ad_fc INT, ad_cat_fc INT, ad_combined_fc INT, ad_swipe INT, " + "counter INT, catcounter INT, "
			+ "totalactiveadcount INT, totalactivecatadcount INT, status INT);";
	public static final String DATABASE_TABLE_NAME_CUSTOMADS = "tbl_customads";

	/**
	 * Video items. tbl_bookmark_video repeats these 14 columns in the same order, so
	 * fn_Insert_Bookmark_Video can copy a row with SELECT *.
	 */
	private static final String DATABASE_TABLE_CREATE_VIDEO = "CREATE TABLE tbl_video"
			+ "(vid int, vtype TEXT, videourl TEXT, vpath TEXT,"
			+ "vtitle TEXT, vdesc TEXT, sourcename TEXT, publishedon TEXT, vtime TEXT,"
			+ "likenum int, dislikenum int, userid int, bookmark int, shorturl TEXT);";
	public static final String DATABASE_TABLE_NAME_VIDEO = "tbl_video";

	/**
	 * Bookmarked videos. They are copied from tbl_video, so later updates to a tbl_video row do
	 * not reach a bookmark taken earlier.
	 */
	private static final String DATABASE_TABLE_CREATE_VIDEO_BOOKMARK = "CREATE TABLE tbl_bookmark_video"
			+ "(vid int, vtype TEXT, videourl TEXT, vpath TEXT,"
			+ "vtitle TEXT, vdesc TEXT, sourcename TEXT, publishedon TEXT, vtime TEXT,"
			+ "likenum int, dislikenum int, userid int, bookmark int, shorturl TEXT);";
	public static final String DATABASE_TABLE_NAME_BOOKMARK_VIDEO = "tbl_bookmark_video";

	/**
	 * Splash footer rows. fn_get_splastfooter_url returns imgpathday and eventname from the last
	 * row it reads, so a truncate followed by an add controls what it returns.
	 */
	private static final String DATABASE_TABLE_CREATE_SPLASH_FOOTER = "CREATE TABLE tbl_splashfooter"
			+ "(imgpathday TEXT, imgpathnight TEXT, eventname TEXT);";
	public static final String DATABASE_TABLE_NAME_SPLASH_FOOTER = "tbl_splashfooter";

	/**
	 * Footer ad rows, read the same way by fn_get_footer_Ad_det: the last row wins, and missing
	 * rows give empty strings.
	 */
	private static final String DATABASE_TABLE_CREATE_FOOTER_AD = "CREATE TABLE tbl_footerad"
			+ "(imgpathday TEXT, imgpathnight TEXT, clicktracker TEXT);";
	public static final String DATABASE_TABLE_NAME_FOOTER_AD = "tbl_footerad";

	private static final String DATABASE_TABLE_CREATE_CUSTOM_NOTIFICATION = "CREATE TABLE tbl_custom_notification"
			+ "(nid int, ntitle TEXT, ndesc TEXT, mtitle TEXT,"
			+ "mdesc TEXT);";
	public static final String DATABASE_TABLE_NAME_CUSTOM_NOTIFICATION = "tbl_custom_notification";

	/**
	 * Queue of analytics events. The fn_track_custom_event methods write to it,
	 * fn_get_custom_event turns it into JSON without removing anything, and fn_Delete_Custom_Event
	 * (by timestamp) or fn_truncate_customevent_table empties it.
	 */
	private static final String DATABASE_TABLE_CREATE_CUSTOMEVENT = 
			"CREATE TABLE " + "tbl_custom_event" + "("
			+ "event_name TEXT, categoryid TEXT, category TEXT, cardid TEXT,"
			+ " cardtitle TEXT, content_card_type TEXT, duration TEXT,"
			+ "ad_cat TEXT, ad_type TEXT, brand TEXT, timestamp TEXT, appbackforeground TEXT, sourceavailable INT,"
			+ " type TEXT" + " );";
	public static final String DATABASE_TABLE_NAME_CUSTOMEVENT = "tbl_custom_event";
	/**
	 * Cursor slot shared by most query methods; each query replaces the reference held here. A
	 * method must be done with it before it calls another method of this class that also assigns
	 * it, which is why fn_get_ad_hashid closes it before it triggers a recount.
	 */
	Cursor cursor;

	/**
	 * Only records the name and version. The file is opened, and created or upgraded if needed, on
	 * the first getWritableDatabase call.
	 */
	public DbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * SQLiteOpenHelper runs this only for a database that has no schema yet. The plain CREATE
	 * TABLE statements here would fail against tables that already exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_TABLE_CREATE_CAT);
		database.execSQL(DATABASE_TABLE_CREATE_CAT_VIDEO);
		database.execSQL(DATABASE_TABLE_CREATE_USER);
		database.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD);
		database.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD_CLONE);
		database.execSQL(DATABASE_TABLE_CREATE_BOOKMARK);
		database.execSQL(DATABASE_TABLE_CREATE_SEARCH);
		database.execSQL(DATABASE_TABLE_CREATE_SEARCH_PAGER);
		database.execSQL(DATABASE_TABLE_CREATE_CATEGORY_CARD);
		database.execSQL(DATABASE_TABLE_CREATE_NOTIFICATION_CARD);
		database.execSQL(DATABASE_TABLE_CREATE_CARD_READED);
		database.execSQL(DATABASE_TABLE_CREATE_FACEBOOK_LIKES);
		database.execSQL(DATABASE_TABLE_CREATE_QUOTE);
		database.execSQL(DATABASE_TABLE_CREATE_QUOTE_NOTIFICATION);
		database.execSQL(DATABASE_TABLE_CREATE_QUOTE_CLONE);
		database.execSQL(DATABASE_TABLE_CREATE_CUSTOMADS);
		database.execSQL(DATABASE_TABLE_CREATE_VIDEO);
		database.execSQL(DATABASE_TABLE_CREATE_VIDEO_BOOKMARK);
		database.execSQL(DATABASE_TABLE_CREATE_SPLASH_FOOTER);
		database.execSQL(DATABASE_TABLE_CREATE_FOOTER_AD);
		database.execSQL(DATABASE_TABLE_CREATE_CUSTOM_NOTIFICATION);
		database.execSQL(DATABASE_TABLE_CREATE_CUSTOMEVENT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase oDbSQLiteDatabase, int oldVersion, int newVersion) {
		// Any exception from a DROP or CREATE is caught here. The remaining statements and
		// onUpgradetables are skipped, and no error reaches SQLiteOpenHelper, which then records
		// newVersion as it would after a clean upgrade.
		try {
			// Versions before 7 rebuild every table; later versions rebuild all but the Facebook likes and category card tables
			if (oldVersion < 7) {
				// Each pair of statements drops one table and recreates it, so every stored row is
				// lost. IF EXISTS keeps the drop from failing on a table that an old schema never
				// had.
				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CAT);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CAT);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CAT_VIDEO);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CAT_VIDEO);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_USER);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_USER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_MAIN_CARD);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_MAIN_CARD_CLONE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD_CLONE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_BOOKMARK);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_BOOKMARK);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SEARCH);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_SEARCH);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SEARCH_PAGER);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_SEARCH_PAGER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CATEGORY_CARD);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CATEGORY_CARD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_NOTIFICATION_CARD);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_NOTIFICATION_CARD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CARD_READED);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CARD_READED);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_FACEBOOK_LIKES);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_FACEBOOK_LIKES);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_QUOTE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE_NOTIFICATION);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_QUOTE_NOTIFICATION);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE_CLONE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_QUOTE_CLONE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOMADS);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CUSTOMADS);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_VIDEO);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_VIDEO);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_BOOKMARK_VIDEO);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_VIDEO_BOOKMARK);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SPLASH_FOOTER);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_SPLASH_FOOTER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_FOOTER_AD);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_FOOTER_AD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOM_NOTIFICATION);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_CUSTOM_NOTIFICATION);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOMEVENT);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_CUSTOMEVENT);

			} else if (newVersion > oldVersion) {

				// SQLiteOpenHelper calls onUpgrade only when the new version is higher, so this
				// branch covers every upgrade from version 7 on; an upgrade from 38 to 39 lands
				// here. tbl_facebook and tbl_catcard keep their rows and their old layout.
				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_MAIN_CARD);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_MAIN_CARD_CLONE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_MAIN_CARD_CLONE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_BOOKMARK);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_BOOKMARK);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SEARCH);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_SEARCH);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SEARCH_PAGER);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_SEARCH_PAGER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_NOTIFICATION_CARD);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_NOTIFICATION_CARD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_USER);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_USER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_QUOTE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE_NOTIFICATION);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_QUOTE_NOTIFICATION);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_QUOTE_CLONE);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_QUOTE_CLONE);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOMADS);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CUSTOMADS);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CAT);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CAT);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CAT_VIDEO);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CAT_VIDEO);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_VIDEO);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_VIDEO);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_BOOKMARK_VIDEO);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_VIDEO_BOOKMARK);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_SPLASH_FOOTER);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_SPLASH_FOOTER);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_FOOTER_AD);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_FOOTER_AD);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOM_NOTIFICATION);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_CUSTOM_NOTIFICATION);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CARD_READED);
				oDbSQLiteDatabase.execSQL(DATABASE_TABLE_CREATE_CARD_READED);

				oDbSQLiteDatabase.execSQL("DROP TABLE IF EXISTS "
						+ DATABASE_TABLE_NAME_CUSTOMEVENT);
				oDbSQLiteDatabase
						.execSQL(DATABASE_TABLE_CREATE_CUSTOMEVENT);
			}

			// Reached only if every statement in the chosen branch succeeded, because a throw
			// jumps straight to the catch.
			onUpgradetables(oDbSQLiteDatabase);
		} catch (Exception e) {
		}
	}

	// Hook for further per-version table changes; currently empty
	public void onUpgradetables(SQLiteDatabase oDbSQLiteDatabase) {

	}

	/**
	 * Stores a batch of feed cards in one transaction with a single compiled statement that is
	 * rebound for each card. Because of UNIQUE(cid), a card whose cid is already stored replaces
	 * the old row instead of adding a second one. The handle is closed at the end.
	 */
	public void fn_add_Main_Result(List<CardRankResponse.Datum> dm) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		String sql = "INSERT OR REPLACE INTO "
				+ DATABASE_TABLE_NAME_MAIN_CARD
				+ "    (cid, cardtype, adset, ctype, videourl, cpath, ctitle, cdesc, sourcename,"
				+ "   sourcelink, sourcelinkshorturl, nativetitle, nativelink, publishedon,"
				+ "   username, fbcount, sharecount, postshorturl, nativelinkshorturl,"
				+ "   customtext, nativedesc, countrycode, languagecode, audiourl,"
				+ "   duration, piccredit, frontpageapp, permalinkcat, adname, adtypeid, leftright,"
				+ "    thumbnailimage, thumbnailclicktracker, thumbnailimptracker, thumbnailimpviewtracker,"
				+ "    footerimage, bottomclicktracker, bottomimptracker, bottomimpviewtracker) values"
				+ "    (?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?);";
		// Bind positions below must follow the column list in sql: 39 columns and 39 placeholders.
		// For example, position 6 is cpath and is filled from the response's cpathnew, and
		// position 15 is username and is filled from createdby.
		SQLiteStatement stmt = db.compileStatement(sql);

		// SQLiteStatement.bindString rejects null, so a string field sent as null is stored as "".
		for (int i = 0; i < dm.size(); i++) {
			// The six integer columns (cid, adset, fbcount, sharecount, frontpageapp, adtypeid)
			// are bound with bindLong. They unbox the response fields directly, so they get no
			// empty-string fallback.
			stmt.bindLong(1, dm.get(i).cid);
			stmt.bindString(2, Objects.toString(dm.get(i).cardtype, ""));
			stmt.bindLong(3, dm.get(i).adset);
			stmt.bindString(4, Objects.toString(dm.get(i).ctype, ""));
			stmt.bindString(5, Objects.toString(dm.get(i).videourl, ""));
			stmt.bindString(6, Objects.toString(dm.get(i).cpathnew, ""));
			stmt.bindString(7, Objects.toString(dm.get(i).ctitle, ""));
			stmt.bindString(8, Objects.toString(dm.get(i).cdesc, ""));
			stmt.bindString(9, Objects.toString(dm.get(i).sourcename, ""));
			stmt.bindString(10, Objects.toString(dm.get(i).sourcelink, ""));
			stmt.bindString(11, Objects.toString(dm.get(i).sourcelinkshorturl, ""));
			stmt.bindString(12, Objects.toString(dm.get(i).nativetitle, ""));
			stmt.bindString(13, Objects.toString(dm.get(i).nativelink, ""));
			stmt.bindString(14, Objects.toString(dm.get(i).publishedon, ""));
			stmt.bindString(15, Objects.toString(dm.get(i).createdby, ""));
			stmt.bindLong(16, dm.get(i).fbcount);
			stmt.bindLong(17, dm.get(i).sharecount);
			stmt.bindString(18, Objects.toString(dm.get(i).postshorturl, ""));
			stmt.bindString(19, Objects.toString(dm.get(i).nativelinkshorturl, ""));
			stmt.bindString(20, Objects.toString(dm.get(i).customtext, ""));
			stmt.bindString(21, Objects.toString(dm.get(i).nativedesc, ""));
			stmt.bindString(22, Objects.toString(dm.get(i).countrycode, ""));
			stmt.bindString(23, Objects.toString(dm.get(i).languagecode, ""));
			stmt.bindString(24, Objects.toString(dm.get(i).audiourl, ""));
			stmt.bindString(25, Objects.toString(dm.get(i).duration, ""));
			stmt.bindString(26, Objects.toString(dm.get(i).piccredit, ""));
			stmt.bindLong(27, dm.get(i).frontpageapp);
			stmt.bindString(28, Objects.toString(dm.get(i).permalinkcat, ""));
			stmt.bindString(29, Objects.toString(dm.get(i).adname, ""));
			stmt.bindLong(30, dm.get(i).adtypeid);
			stmt.bindString(31, Objects.toString(dm.get(i).leftright, ""));
			stmt.bindString(32, Objects.toString(dm.get(i).thumbnailimage, ""));
			stmt.bindString(33, Objects.toString(dm.get(i).thumbnailclicktracker, ""));
			stmt.bindString(34, Objects.toString(dm.get(i).thumbnailimptracker, ""));
			stmt.bindString(35, Objects.toString(dm.get(i).thumbnailimpviewtracker, ""));
			stmt.bindString(36, Objects.toString(dm.get(i).footerimage, ""));
			stmt.bindString(37, Objects.toString(dm.get(i).bottomclicktracker, ""));
			stmt.bindString(38, Objects.toString(dm.get(i).bottomimptracker, ""));
			stmt.bindString(39, Objects.toString(dm.get(i).bottomimpviewtracker, ""));
			// clearBindings resets every parameter before the next card, so a value from this card
			// cannot be carried into the next one.
			stmt.executeInsert();
			stmt.clearBindings();
		}
		// The inserts become visible together only once the transaction is marked successful and
		// ended. If any bind or insert throws, control never reaches this line.
		db.setTransactionSuccessful();
		db.endTransaction();

		db.close();
	}

	/**
	 * Replaces the contents of tbl_catcard with bookmark results from the server, so
	 * getCatCardsPager and fn_get_bookmark_count then work on the bookmark list. It uses the same
	 * 39-column insert as the feed batch, but plain INSERT, so a repeated cid is stored twice.
	 */
	public void fn_add_bookmark_result(List<BookmarkResponse.Datum> dm) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Clears the category table before refilling it, so cards from an earlier category or
		// bookmark fill do not remain. This delete runs outside the transaction that follows.
		db.delete(DATABASE_TABLE_NAME_CATEGORY_CARD, "", null);
		db.beginTransaction();
		String sql = "INSERT INTO "
				+ DATABASE_TABLE_NAME_CATEGORY_CARD
				+ "    (cid, cardtype, adset, ctype, videourl, cpath, ctitle, cdesc, sourcename,"
				+ "   sourcelink, sourcelinkshorturl, nativetitle, nativelink, publishedon,"
				+ "   username, fbcount, sharecount, postshorturl, nativelinkshorturl,"
				+ "   customtext, nativedesc, countrycode, languagecode, audiourl,"
				+ "   duration, piccredit, frontpageapp, permalinkcat,"
				+ "   adname, adtypeid, leftright, thumbnailimage, thumbnailclicktracker, thumbnailimptracker, thumbnailimpviewtracker,"
				+ "   footerimage, bottomclicktracker, bottomimptracker, bottomimpviewtracker) values"
				+ "    (?, ?, ?, ?, ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?,"
				+ "    ?, ?, ?, ?, ?);";
		SQLiteStatement stmt = db.compileStatement(sql);

		for (int i = 0; i < dm.size(); i++) {
			stmt.bindLong(1, dm.get(i).cid);
			// Every bookmark row is stored with cardtype NEWS, adset 0 and frontpageapp 0
			// (position 27), whatever the response holds, because these three positions are fixed
			// here and not read from dm.
			stmt.bindString(2, "NEWS");
			stmt.bindLong(3, 0);
			stmt.bindString(4, Objects.toString(dm.get(i).ctype, ""));
			stmt.bindString(5, Objects.toString(dm.get(i).videourl, ""));
			stmt.bindString(6, Objects.toString(dm.get(i).cpathnew, ""));
			stmt.bindString(7, Objects.toString(dm.get(i).ctitle, ""));
			stmt.bindString(8, Objects.toString(dm.get(i).cdesc, ""));
			stmt.bindString(9, Objects.toString(dm.get(i).sourcename, ""));
			stmt.bindString(10, Objects.toString(dm.get(i).sourcelink, ""));
			stmt.bindString(11, Objects.toString(dm.get(i).sourcelinkshorturl, ""));
			stmt.bindString(12, Objects.toString(dm.get(i).nativetitle, ""));
			stmt.bindString(13, Objects.toString(dm.get(i).nativelink, ""));
			stmt.bindString(14, Objects.toString(dm.get(i).publishedon, ""));
			stmt.bindString(15, Objects.toString(dm.get(i).createdby, ""));
			stmt.bindLong(16, dm.get(i).fbcount);
			stmt.bindLong(17, dm.get(i).sharecount);
			stmt.bindString(18, Objects.toString(dm.get(i).postshorturl, ""));
			stmt.bindString(19, Objects.toString(dm.get(i).nativelinkshorturl, ""));
			stmt.bindString(20, Objects.toString(dm.get(i).customtext, ""));
			stmt.bindString(21, Objects.toString(dm.get(i).nativedesc, ""));
			stmt.bindString(22, Objects.toString(dm.get(i).countrycode, ""));
			stmt.bindString(23, Objects.toString(dm.get(i).languagecode, ""));
			stmt.bindString(24, Objects.toString(dm.get(i).audiourl, ""));
			stmt.bindString(25, Objects.toString(dm.get(i).duration, ""));
			stmt.bindString(26, Objects.toString(dm.get(i).piccredit, ""));
			stmt.bindLong(27, 0);
			stmt.bindString(28, Objects.toString(dm.get(i).permalinkcat, ""));
			stmt.bindString(29, Objects.toString(dm.get(i).adname, ""));
			stmt.bindLong(30, dm.get(i).adtypeid);
			stmt.bindString(31, Objects.toString(dm.get(i).leftright, ""));
			stmt.bindString(32, Objects.toString(dm.get(i).thumbnailimage, ""));
			stmt.bindString(33, Objects.toString(dm.get(i).thumbnailclicktracker, ""));
			stmt.bindString(34, Objects.toString(dm.get(i).thumbnailimptracker, ""));
			stmt.bindString(35, Objects.toString(dm.get(i).thumbnailimpviewtracker, ""));
			stmt.bindString(36, Objects.toString(dm.get(i).footerimage, ""));
			stmt.bindString(37, Objects.toString(dm.get(i).bottomclicktracker, ""));
			stmt.bindString(38, Objects.toString(dm.get(i).bottomimptracker, ""));
			stmt.bindString(39, Objects.toString(dm.get(i).bottomimpviewtracker, ""));
			stmt.executeInsert();
			stmt.clearBindings();
		}
		db.setTransactionSuccessful();
		db.endTransaction();

		db.close();
	}

	/**
	 * Inserts one feed card through ContentValues. Only 27 columns are set, so the permalink, ad,
	 * thumbnail and footer columns stay NULL. A null argument is stored as NULL, not as the empty
	 * string the batch insert uses.
	 */
	public void fn_add_Main_Result(Integer cid, String cardtype, Integer adset, String ctype, String videourl,
			String cpath, String ctitle, String cdesc, String sourcename, String sourcelink,
			String sourcelinkshorturl, String nativetitle, String nativelink, String publishedon, String username,
			Integer fbcount, Integer sharecount, String postshorturl, String nativelinkshorturl, String customtext,
			String nativedesc, String countrycode, String languagecode, String audiourl, String duration,
			String piccredit, Integer frontpageapp) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("cardtype", cardtype);
		values.put("adset", adset);
		values.put("ctype", ctype);
		values.put("videourl", videourl);
		values.put("cpath", cpath);
		values.put("ctitle", ctitle);
		values.put("cdesc", cdesc);
		values.put("sourcename", sourcename);
		values.put("sourcelink", sourcelink);
		values.put("sourcelinkshorturl", sourcelinkshorturl);
		values.put("nativetitle", nativetitle);
		values.put("nativelink", nativelink);
		values.put("publishedon", publishedon);
		values.put("username", username);
		values.put("fbcount", fbcount);
		values.put("sharecount", sharecount);
		values.put("postshorturl", postshorturl);
		values.put("nativelinkshorturl", nativelinkshorturl);
		values.put("customtext", customtext);
		values.put("nativedesc", nativedesc);
		values.put("countrycode", countrycode);
		values.put("languagecode", languagecode);
		values.put("audiourl", audiourl);
		values.put("duration", duration);
		values.put("piccredit", piccredit);
		values.put("frontpageapp", frontpageapp);
		try {
			// A cid already in tbl_maincard breaks UNIQUE(cid). SQLiteDatabase.insert reports that
			// by returning -1 instead of throwing, so the existing row stays unchanged.
			db.insert(DATABASE_TABLE_NAME_MAIN_CARD, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	// Track Custom Events
	public void fn_track_custom_event(String event_name, String categoryid, String category, String cardid,
			String cardtitle, String content_card_type, String duration, String ad_cat, String ad_type, String brand,
			String timestamp, Boolean appbackforeground, Integer sourceavailable, String type) {
		// When sTrackLog holds anything but 1, the call does nothing and the event is dropped.
		// fn_track_custom_event_everytime below records without this check.
		if (CommonUtilities.sTrackLog == 1) {
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("event_name", event_name);
			values.put("categoryid", categoryid);
			values.put("category", category);
			values.put("cardid", cardid);
			values.put("cardtitle", cardtitle);
			values.put("content_card_type", content_card_type);
			values.put("duration", duration);
			values.put("ad_cat", ad_cat);
			values.put("ad_type", ad_type);
			values.put("brand", brand);
			values.put("timestamp", timestamp);
			values.put("appbackforeground", appbackforeground);
			values.put("sourceavailable", sourceavailable);
			values.put("type", type);
			try {
				db.insert(DATABASE_TABLE_NAME_CUSTOMEVENT, null, values);
				db.close();
			} catch (Exception e) {
			}
		}
	}

	// Track Custom Events
	public void fn_track_custom_event_everytime(String event_name, String categoryid, String category, String cardid,
			String cardtitle, String content_card_type, String duration, String ad_cat, String ad_type, String brand,
			String timestamp, Boolean appbackforeground, Integer sourceavailable, String type) {
		// Writes the same row as fn_track_custom_event but skips the sTrackLog check, so events
		// sent through here are queued whatever that flag holds.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("event_name", event_name);
		values.put("categoryid", categoryid);
		values.put("category", category);
		values.put("cardid", cardid);
		values.put("cardtitle", cardtitle);
		values.put("content_card_type", content_card_type);
		values.put("duration", duration);
		values.put("ad_cat", ad_cat);
		values.put("ad_type", ad_type);
		values.put("brand", brand);
		values.put("timestamp", timestamp);
		values.put("appbackforeground", appbackforeground);
		values.put("sourceavailable", sourceavailable);
		values.put("type", type);
		try {
			db.insert(DATABASE_TABLE_NAME_CUSTOMEVENT, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Inserts or refreshes the row for one ad. The lookup keys on mp_id alone, not on adset or
	 * date, so a second call for the same mp_id updates the first row instead of adding another.
	 */
	public void fn_add_customads_Result(String todaydate, Integer adset, Integer mp_id, String hash_id,
			Integer ad_fc, Integer ad_cat_fc, Integer ad_swipe, Integer ad_combined_fc) {
		Integer default_value = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Integer myfeed_id = default_value;
		// If a row exists, myfeed_id takes its mp_id; otherwise it stays at the default 0. This
		// cursor is left open and is replaced by the next query that uses the shared field.
		cursor = db.rawQuery("SELECT mp_id FROM " + DATABASE_TABLE_NAME_CUSTOMADS + " where mp_id = " + mp_id, null);
		if (cursor.moveToFirst()) {
			do {
				myfeed_id = cursor.getInt(cursor.getColumnIndex("mp_id"));
			} while (cursor.moveToNext());
		}
		// A match is recognised only by myfeed_id differing from 0, so an mp_id of 0 always takes
		// the insert path. A new row starts with both counters and both totals at 0 and status 1.
		// For example, the first call for mp_id 12 inserts a row, and a second call for 12 goes to
		// the update branch.
		if (myfeed_id.equals(default_value)) {
			ContentValues values = new ContentValues();
			values.put("todaydate", todaydate);
			values.put("adset", adset);
			values.put("mp_id", mp_id);
			values.put("hash_id", hash_id);
			values.put("ad_fc", ad_fc);
			values.put("ad_cat_fc", ad_cat_fc);
			values.put("ad_swipe", ad_swipe);
			values.put("ad_combined_fc", ad_combined_fc);
			values.put("counter", default_value);
			values.put("catcounter", default_value);
			values.put("status", 1);
			values.put("totalactiveadcount", default_value);
			values.put("totalactivecatadcount", default_value);
			try {
				db.insert(DATABASE_TABLE_NAME_CUSTOMADS, null, values);
			} catch (Exception e) {
			}
		} else {
			// An existing row keeps its date, adset, counters and totals, and only the hash, caps,
			// swipe flag and status change. Status 1 makes the ad eligible again after
			// fn_check_and_truncate_customad_details set every row to 0 on the same day.
			ContentValues values = new ContentValues();
			values.put("hash_id", hash_id);
			values.put("ad_fc", ad_fc);
			values.put("ad_cat_fc", ad_cat_fc);
			values.put("ad_combined_fc", ad_combined_fc);
			values.put("ad_swipe", ad_swipe);
			values.put("status", 1);
			try {
				// The row is matched by the stored mp_id written as a quoted literal; the int
				// affinity of the column lets '12' match 12.
				db.update(DATABASE_TABLE_NAME_CUSTOMADS, values, "mp_id='" + myfeed_id + "'", null);
			} catch (Exception e) {
			}
		}
		db.close();
	}

	/**
	 * Picks the ad for slot pos_count in one adset and returns hash_id, ad_swipe, mp_id and
	 * ad_combined_fc as strings. Type 0 uses the feed cap and counter, and any other type uses the
	 * category ones. When no ad is eligible, or any step throws, all four entries are empty
	 * strings.
	 */
	public String[] fn_get_ad_hashid(Integer pos_count, Integer adset, Integer type) {
		String hash_id = "", ad_swipe = "", mp_id = "", ad_combined = "";
		try {
			Integer value = 0;
			Integer total_ad_fc_ads = 0;
			List<String> hash_idlist = new ArrayList<String>();
			List<String> ad_swipelist = new ArrayList<String>();
			List<String> mp_idlist = new ArrayList<String>();
			List<String> ad_combinedlist = new ArrayList<String>();
			SQLiteDatabase db = this.getWritableDatabase();

			String selectQuery = "";
			// An ad is eligible when it is active and is either uncapped (cap 0) or below its cap.
			// For example, ad_fc 3 with counter 2 qualifies, while counter 3 does not, because 3 >
			// 3 is false.
			if (type.equals(0)) {
				selectQuery = "SELECT hash_id, ad_swipe, mp_id, adset, totalactiveadcount, ad_fc, counter, ad_combined_fc"
						+ "  FROM "
						+ DATABASE_TABLE_NAME_CUSTOMADS
						+ " where status = 1 and (ad_fc = 0 Or ad_fc > counter) and adset = " + adset + "";
			} else {
				selectQuery = "SELECT hash_id, ad_swipe, mp_id, adset, totalactivecatadcount, ad_cat_fc, catcounter, ad_combined_fc"
						+ " FROM "
						+ DATABASE_TABLE_NAME_CUSTOMADS
						+ " where status = 1 and (ad_cat_fc = 0 Or ad_cat_fc > catcounter) and adset = " + adset + "";
			}

			// The four lists are filled in cursor order, so one index picks the same ad in each.
			// value ends as the number of eligible rows.
			cursor = db.rawQuery(selectQuery, null);
			if (cursor.moveToFirst()) {
				do {
					value++;
					hash_idlist.add(cursor.getString(cursor.getColumnIndex("hash_id")));
					ad_swipelist.add(cursor.getString(cursor.getColumnIndex("ad_swipe")));
					mp_idlist.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("mp_id"))));
					ad_combinedlist.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("ad_combined_fc"))));
					if (type.equals(0)) {
						// Each row overwrites total_ad_fc_ads, so the last row's cached total is
						// kept. A recount writes one total to every row of an adset, so any
						// eligible row gives the same number.
						total_ad_fc_ads = cursor.getInt(cursor.getColumnIndex("totalactiveadcount"));
					} else {
						total_ad_fc_ads = cursor.getInt(cursor.getColumnIndex("totalactivecatadcount"));
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
			db.close();
			// A slot inside the eligible list is used directly. For example, pos_count 1 with 3
			// eligible ads returns the second ad.
			if (pos_count < value) {
				hash_id = hash_idlist.get(pos_count);
				ad_swipe = ad_swipelist.get(pos_count);
				mp_id = mp_idlist.get(pos_count);
				ad_combined = ad_combinedlist.get(pos_count);
			} else {
				// A cached total above the live eligible count means some ads reached their cap
				// since the last recount, so the stored totals are refreshed. The lists already
				// built still come from the query above, and the slot wraps round them.
				if (total_ad_fc_ads > value) {
					// A new row stores a total of 0, so this refresh runs only after an earlier
					// recount stored a larger total. For example, a cached total of 4 with only 3
					// ads still eligible recounts the adset and stores 3. The refresh opens its
					// own handle, since this one is already closed.
					if (type.equals(0)) {
						fn_update_active_myfeed_ads_count();
					} else {
						fn_update_active_cat_ads_count();
					}
				}
				// With no eligible ads at all, the four strings stay empty and no slot is chosen.
				if (value > 0) {
					Integer pos = Constants.sMod(pos_count, value);
					hash_id = hash_idlist.get(pos);
					ad_swipe = ad_swipelist.get(pos);
					mp_id = mp_idlist.get(pos);
					ad_combined = ad_combinedlist.get(pos);
				}
			}
		} catch (Exception e) {
		}
		// Callers read the result by index: 0 is hash_id, 1 is ad_swipe, 2 is mp_id and 3 is
		// ad_combined_fc, all as text.
		return new String[] { hash_id, ad_swipe, mp_id, ad_combined };
	}

	/**
	 * Records one showing of the ad with this hash_id. ad_combined 1 advances both counters at
	 * once, so one showing counts against the feed and category caps together. Otherwise type 0
	 * advances the feed counter and any other type the category counter. Rows whose matching cap
	 * is 0 are left alone, since an uncapped ad passes the eligibility filter whatever its counter
	 * holds.
	 */
	public void fn_update_ad_counter(String hash_id, Integer type, Integer ad_combined) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (ad_combined.equals(1)) {
				// In the combined case the filter checks only ad_fc, so catcounter moves only for
				// ads that have a feed cap.
				db.execSQL("Update " + DATABASE_TABLE_NAME_CUSTOMADS
						+ " set counter = counter + 1, catcounter = catcounter + 1 where hash_id = ? and ad_fc != 0",
						new Object[] { hash_id });
			} else if (type.equals(0)) {
				db.execSQL("Update " + DATABASE_TABLE_NAME_CUSTOMADS
						+ " set counter = counter + 1 where hash_id = ? and ad_fc != 0", new Object[] { hash_id });
			} else {
				db.execSQL("Update " + DATABASE_TABLE_NAME_CUSTOMADS
						+ " set catcounter = catcounter + 1 where hash_id = ? and ad_cat_fc != 0",
						new Object[] { hash_id });
			}
			db.close();
		} catch (Exception e) {

		}

	}

	/**
	 * Stores one notification card with all 39 columns. cid, fbcount and sharecount arrive as
	 * strings and are stored in int-affinity columns, where numeric text is kept as an integer.
	 */
	public void fn_add_notification_Result(String cid, String cardtype, Integer adset, String ctype, String videourl,
			String cpath, String ctitle, String cdesc, String sourcename, String sourcelink,
			String sourcelinkshorturl, String nativetitle, String nativelink, String publishedon, String username,
			String fbcount, String sharecount, String postshorturl, String nativelinkshorturl, String customtext,
			String nativedesc, String countrycode, String languagecode, String audiourl, String duration,
			String piccredit, Integer frontpageapp, String permalinkcat, String adname, Integer adtypeid,
			String leftright, String thumbnailimage, String thumbnailclicktracker, String thumbnailimptracker,
			String thumbnailimpviewtracker, String footerimage, String bottomclicktracker, String bottomimptracker,
			String bottomimpviewtracker) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("cardtype", cardtype);
		values.put("adset", adset);
		values.put("ctype", ctype);
		values.put("videourl", videourl);
		values.put("cpath", cpath);
		values.put("ctitle", ctitle);
		values.put("cdesc", cdesc);
		values.put("sourcename", sourcename);
		values.put("sourcelink", sourcelink);
		values.put("sourcelinkshorturl", sourcelinkshorturl);
		values.put("nativetitle", nativetitle);
		values.put("nativelink", nativelink);
		values.put("publishedon", publishedon);
		values.put("username", username);
		values.put("fbcount", fbcount);
		values.put("sharecount", sharecount);
		values.put("postshorturl", postshorturl);
		values.put("nativelinkshorturl", nativelinkshorturl);
		values.put("customtext", customtext);
		values.put("nativedesc", nativedesc);
		values.put("countrycode", countrycode);
		values.put("languagecode", languagecode);
		values.put("audiourl", audiourl);
		values.put("duration", duration);
		values.put("piccredit", piccredit);
		values.put("frontpageapp", frontpageapp);
		values.put("permalinkcat", permalinkcat);
		values.put("adname", adname);
		values.put("adtypeid", adtypeid);
		values.put("leftright", leftright);
		values.put("thumbnailimage", thumbnailimage);
		values.put("thumbnailclicktracker", thumbnailclicktracker);
		values.put("thumbnailimptracker", thumbnailimptracker);
		values.put("thumbnailimpviewtracker", thumbnailimpviewtracker);
		values.put("footerimage", footerimage);
		values.put("bottomclicktracker", bottomclicktracker);
		values.put("bottomimptracker", bottomimptracker);
		values.put("bottomimpviewtracker", bottomimpviewtracker);
		try {
			// Deleting by cid first means a repeated notification for the same card replaces its
			// earlier row instead of adding a second one.
			db.delete(DATABASE_TABLE_NAME_NOTIFICATION_CARD, "cid=?", new String[] { String.valueOf(cid) });
			db.insert(DATABASE_TABLE_NAME_NOTIFICATION_CARD, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	// Quote Notification
	public void fn_add_notification_Result_Quote(String quoteid, String quotedesc, String author, String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("quoteid", quoteid);
		values.put("quotedesc", quotedesc);
		values.put("author", author);
		values.put("language", language);
		try {
			// Uses the same delete-then-insert as the card version, keeping one row per quoteid in
			// tbl_quote_notification.
			db.delete(DATABASE_TABLE_QUOTE_NOTIFICATION, "quoteid=?", new String[] { String.valueOf(quoteid) });
			db.insert(DATABASE_TABLE_QUOTE_NOTIFICATION, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	// Update User's PhoneNo
	public void fn_update_user_phoneno_locally(String countrycode, String phoneno) {
		// Sets phone number and country code on the user row; with an empty tbl_user the update
		// matches nothing and nothing is stored.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("phoneno", phoneno);
		values.put("countrycode", countrycode);
		try {
			// No WHERE clause, so every row of tbl_user gets the new number, which fits the
			// single-user use of the table.
			db.update(DATABASE_TABLE_NAME_USER, values, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	// Update User's Proflag
	public void fn_update_user_proflag(String proflag, String daysleft) {
		// Writes proflag and daysleft as text onto every user row; fn_get_user_details returns
		// them in slots 11 and 12.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("proflag", proflag);
		values.put("daysleft", daysleft);
		try {
			db.update(DATABASE_TABLE_NAME_USER, values, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	public void fn_update_user_emailid_locally(String emailid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("emailid", emailid);
		// Changing the email resets emailid_verified to 0 until
		// fn_update_user_emailid_verification_locally sets it back to 1.
		values.put("emailid_verified", "0");
		try {
			db.update(DATABASE_TABLE_NAME_USER, values, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	public void fn_update_user_basic_locally(String fullname, String gender) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fullname", fullname);
		values.put("gender", gender);
		try {
			db.update(DATABASE_TABLE_NAME_USER, values, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Marks the stored email as verified on every user row. The string "1" lands in an int column
	 * and is kept as the integer 1.
	 */
	public void fn_update_user_emailid_verification_locally() {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("emailid_verified", "1");
		try {
			db.update(DATABASE_TABLE_NAME_USER, values, null, null);
			db.close();
		} catch (Exception e) {
		}
	}

	// update Card's fbcount
	public void fn_update_main_post(Integer cid, Integer fbcount) {
		// Changes fbcount only in the feed table. fn_update_main_post_cat and
		// fn_update_search_main_card also update the category or search copies.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("fbcount", fbcount);
		try {
			// Only the row with this cid changes, and cid is written back unchanged next to the
			// new fbcount. If the card is not in the feed, nothing happens.
			db.update(DATABASE_TABLE_NAME_MAIN_CARD, values, "cid=" + cid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the userid of the last row read, or 0 when tbl_user is empty.
	 */
	public Integer fn_get_userid() {
		Integer userid = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_USER, null);
		if (cursor.moveToFirst()) {
			do {
				userid = cursor.getInt(cursor.getColumnIndex("userid"));
			} while (cursor.moveToNext());
		}
		db.close();
		return userid;
	}

	/**
	 * Gives an empty string when no user row exists. A NULL uniqueid column comes back as null.
	 */
	public String fn_get_user_uniqueid() {
		String uniqueid = "";
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT uniqueid FROM " + DATABASE_TABLE_NAME_USER, null);
		if (cursor.moveToFirst()) {
			do {
				uniqueid = cursor.getString(cursor.getColumnIndex("uniqueid"));
			} while (cursor.moveToNext());
		}
		db.close();
		return uniqueid;
	}

	/**
	 * Same pattern for piclink, which fn_get_user_details does not return.
	 */
	public String fn_get_user_profilepic() {
		String piclink = "";
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT piclink FROM " + DATABASE_TABLE_NAME_USER, null);
		if (cursor.moveToFirst()) {
			do {
				piclink = cursor.getString(cursor.getColumnIndex("piclink"));
			} while (cursor.moveToNext());
		}
		db.close();
		return piclink;
	}

	/**
	 * Slot 0 holds imgpathday and slot 1 holds eventname, both from the last row read. With no
	 * rows, both stay empty strings.
	 */
	public String[] fn_get_splastfooter_url() {
		String[] url_array = new String[2];
		url_array[0] = "";
		url_array[1] = "";
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_SPLASH_FOOTER, null);
		if (cursor.moveToFirst()) {
			do {
				url_array[0] = cursor.getString(cursor.getColumnIndex("imgpathday"));
				url_array[1] = cursor.getString(cursor.getColumnIndex("eventname"));
			} while (cursor.moveToNext());
		}
		db.close();
		return url_array;
	}

	/**
	 * Slot 0 holds imgpathday and slot 1 holds clicktracker from the last footer ad row. With no
	 * rows, both stay empty strings.
	 */
	public String[] fn_get_footer_Ad_det() {
		String[] url_array = new String[2];
		url_array[0] = "";
		url_array[1] = "";
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_FOOTER_AD, null);
		if (cursor.moveToFirst()) {
			do {
				url_array[0] = cursor.getString(cursor.getColumnIndex("imgpathday"));
				url_array[1] = cursor.getString(cursor.getColumnIndex("clicktracker"));
			} while (cursor.moveToNext());
		}
		db.close();
		return url_array;
	}

	/**
	 * Writes likenum and userid only for the tbl_video row with this vid. A copy already in
	 * tbl_bookmark_video keeps its old values.
	 */
	public void fn_update_video_post(Integer vid, Integer likenum, Integer userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vid", vid);
		values.put("likenum", likenum);
		values.put("userid", userid);
		try {
			db.update(DATABASE_TABLE_NAME_VIDEO, values, "vid=" + vid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	// update Video bookmark
	public void fn_update_video_bookmark(Integer vid, Integer bookmark) {
		// Sets the bookmark column on the tbl_video row. It does not add or remove rows in
		// tbl_bookmark_video; fn_Insert_Bookmark_Video and fn_Remove_Bookmark_Video do that.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vid", vid);
		values.put("bookmark", bookmark);
		try {
			db.update(DATABASE_TABLE_NAME_VIDEO, values, "vid=" + vid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears tbl_catcard, the table behind both category pages and bookmark listings; errors are
	 * only printed.
	 */
	public void fn_truncate_category_page_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CATEGORY_CARD);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Empties the whole event queue, including events that fn_get_custom_event has not returned
	 * yet.
	 */
	public void fn_truncate_customevent_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CUSTOMEVENT);
			db.close();
			Log.i("DbTrace", "Done");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the card from both the feed and the read table, so
	 * fn_Insert_Readed_Card_To_Main_Card cannot bring it back.
	 */
	public void fn_Delete_Cardid(Integer cardid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(DATABASE_TABLE_NAME_MAIN_CARD, "cid=" + cardid, null);
			db.delete(DATABASE_TABLE_NAME_CARD_READED, "cid=" + cardid, null);
			db.close();
		} catch (Exception e) {
		}

	}

	/**
	 * Inserts one card into tbl_catcard with 23 columns. cardtype, countrycode, languagecode,
	 * frontpageapp and the ad, thumbnail and footer columns stay NULL. A repeated cid adds a
	 * second row, because this table has no UNIQUE constraint.
	 */
	public void fn_add_Category_Result(Integer cid, String ctype, Integer adset, String videourl, String cpath,
			String ctitle, String cdesc, String sourcename, String sourcelink, String sourcelinkshorturl,
			String nativetitle, String nativelink, String publishedon, String username, Integer fbcount,
			Integer sharecount, String postshorturl, String nativelinkshorturl, String customtext, String nativedesc,
			String audiourl, String duration, String piccredit) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("ctype", ctype);
		values.put("adset", adset);
		values.put("videourl", videourl);
		values.put("cpath", cpath);
		values.put("ctitle", ctitle);
		values.put("cdesc", cdesc);
		values.put("sourcename", sourcename);
		values.put("sourcelink", sourcelink);
		values.put("sourcelinkshorturl", sourcelinkshorturl);
		values.put("nativetitle", nativetitle);
		values.put("nativelink", nativelink);
		values.put("publishedon", publishedon);
		values.put("username", username);
		values.put("fbcount", fbcount);
		values.put("sharecount", sharecount);
		values.put("postshorturl", postshorturl);
		values.put("nativelinkshorturl", nativelinkshorturl);
		values.put("customtext", customtext);
		values.put("nativedesc", nativedesc);
		values.put("audiourl", audiourl);
		values.put("duration", duration);
		values.put("piccredit", piccredit);
		try {
			db.insert(DATABASE_TABLE_NAME_CATEGORY_CARD, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Plain insert with no duplicate check, so reloading quotes without calling
	 * fn_truncate_quote_page_table first stores them again.
	 */
	public void fn_add_quote_Result(Integer quoteid, String quotedesc, String author, String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("quoteid", quoteid);
		values.put("quotedesc", quotedesc);
		values.put("author", author);
		values.put("language", language);
		try {
			db.insert(DATABASE_TABLE_QUOTE, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a splash footer row. Because the getter keeps the last row read, the most recent add
	 * after a truncate is the one that is returned.
	 */
	public void fn_add_splashfooter(String imgpathday, String eventname) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("imgpathday", imgpathday);
		values.put("eventname", eventname);

		try {
			db.insert(DATABASE_TABLE_NAME_SPLASH_FOOTER, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes through a handle that the caller passes in and leaves it open, so it works where the
	 * caller already holds the database, and closing it stays the caller's job.
	 */
	public void fn_add_default_splashfooter(SQLiteDatabase db, String imgpathday, String eventname) {
		ContentValues values = new ContentValues();
		values.put("imgpathday", imgpathday);
		values.put("eventname", eventname);
		try {
			db.insert(DATABASE_TABLE_NAME_SPLASH_FOOTER, null, values);
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a footer ad row. fn_truncate_footer_ad_table clears earlier rows so the getter returns
	 * only this one.
	 */
	public void fn_add_footerAd(String imgpathday, String clicktracker) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("imgpathday", imgpathday);
		values.put("clicktracker", clicktracker);

		try {
			db.insert(DATABASE_TABLE_NAME_FOOTER_AD, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	public void fn_truncate_quote_page_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_QUOTE);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// update Card's fbcount
	public void fn_update_main_post_cat(Integer cid, Integer fbcount) {
		// Updates the same cid in the feed and in tbl_catcard, so both lists show the new count.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("fbcount", fbcount);
		try {
			db.update(DATABASE_TABLE_NAME_MAIN_CARD, values, "cid=" + cid, null);
			db.update(DATABASE_TABLE_NAME_CATEGORY_CARD, values, "cid=" + cid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes every tbl_bookmark row with this cid, so any duplicate copies are removed together.
	 */
	public void fn_Remove_Bookmark(Integer cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(DATABASE_TABLE_NAME_BOOKMARK, "cid=" + cid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Same for videos: every tbl_bookmark_video row with this vid is removed.
	 */
	public void fn_Remove_Bookmark_Video(Integer vid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(DATABASE_TABLE_NAME_BOOKMARK_VIDEO, "vid=" + vid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Adds a like row with no duplicate check, so liking twice stores two rows until
	 * fn_Remove_Facebooklike deletes all rows for the cid.
	 */
	public void fn_Insert_Facebooklike(Integer cid, Integer userid) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("userid", userid);
		try {
			db.insert(DATABASE_TABLE_NAME_FACEBOOK_LIKES, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Clears the like for this cid regardless of which userid stored it.
	 */
	public void fn_Remove_Facebooklike(Integer cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(DATABASE_TABLE_NAME_FACEBOOK_LIKES, "cid=" + cid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the feed row for this cid into tbl_bookmark. If the card is not in the feed, nothing
	 * is inserted and no error is raised. The copy works only while both tables keep the same
	 * columns in the same order.
	 */
	public void fn_Insert_Bookmark(Integer cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_BOOKMARK + " SELECT * FROM " + DATABASE_TABLE_NAME_MAIN_CARD
					+ " Where cid = '" + cid + "'");
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
			Log.i("DbTrace", e.toString());
		}
	}

	/**
	 * Copies the tbl_video row for this vid into tbl_bookmark_video, relying on the two tables
	 * sharing their 14 columns in order.
	 */
	public void fn_Insert_Bookmark_Video(Integer vid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_BOOKMARK_VIDEO + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_VIDEO + " Where vid = '" + vid + "'");
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	/**
	 * Bookmarks a card from the current category list. The card must still be in tbl_catcard or
	 * nothing is copied.
	 */
	public void fn_Insert_Bookmark_Category(Integer cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			String dbString = ("INSERT INTO " + DATABASE_TABLE_NAME_BOOKMARK + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_CATEGORY_CARD + " Where cid = " + cid);
			db.execSQL(dbString);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	/**
	 * Bookmarks a card from tbl_search_pager. A search result that was never copied to the pager
	 * cannot be bookmarked this way.
	 */
	public void fn_Insert_Bookmark_Search(Integer cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_BOOKMARK + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_SEARCH_PAGER + " Where cid = " + cid);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	// Replace the main cards with the read cards
	public void fn_Insert_Readed_Card_To_Main_Card() {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Read cards are unique by cid, because fn_Insert_Readed_Card checks before copying,
			// so refilling the UNIQUE(cid) feed from them does not clash.
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_MAIN_CARD);
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_MAIN_CARD + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_CARD_READED);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}

	}

	// Insert Notification Card on first position of main card
	public void fn_Insert_Notification(String cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Removing this cid from the feed first keeps the card from appearing twice and from
			// breaking UNIQUE(cid) when the clone is copied back.
			db.execSQL("Delete FROM " + DATABASE_TABLE_NAME_MAIN_CARD + " where cid = ?", new Object[] { cid });
			db.execSQL("Delete FROM " + DATABASE_TABLE_NAME_MAIN_CARD_CLONE);
			// The notification card goes into the empty clone before the feed rows, so it is
			// inserted first. The readers use SELECT * without ORDER BY and rely on that insertion
			// order to show it first.
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_MAIN_CARD_CLONE + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_NOTIFICATION_CARD + " Where cid = ?", new Object[] { cid });
			db.execSQL(
					"INSERT INTO " + DATABASE_TABLE_NAME_MAIN_CARD_CLONE + " SELECT * FROM " + DATABASE_TABLE_NAME_MAIN_CARD);
			// The feed is rebuilt from the clone. For example, a feed of 7, 8, 9 plus notification
			// card 5 becomes 5, 7, 8, 9. If card 5 is not in tbl_notification, the feed is simply
			// 7, 8, 9 again.
			db.execSQL("Delete FROM " + DATABASE_TABLE_NAME_MAIN_CARD);
			db.execSQL(
					"INSERT INTO " + DATABASE_TABLE_NAME_MAIN_CARD + " SELECT * FROM " + DATABASE_TABLE_NAME_MAIN_CARD_CLONE);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}

	}

	// Copy a main card into the read cards once
	public void fn_Insert_Readed_Card(String cid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			Cursor cursor = db
					.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_CARD_READED + " WHERE cid = ?",
							new String[] { String.valueOf(cid) });
			// Copies only when no row with this cid is in the read table yet, so marking a card
			// read twice stores it once. If the card is no longer in the feed, the copy inserts
			// nothing.
			if (cursor.getCount() == 0) {
				db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_CARD_READED + " SELECT * FROM "
						+ DATABASE_TABLE_NAME_MAIN_CARD + " Where cid = ?", new Object[] { cid });
			}
			cursor.close();
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}

	}

	/**
	 * Clears the read cards. After this, fn_Insert_Readed_Card_To_Main_Card would leave the feed
	 * empty.
	 */
	public void fn_truncate_Readed_Card_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CARD_READED);
			db.close();
		} catch (Exception e) {
		}
	}

	// Insert Notification Quote on first position of main Quote
	public void fn_Insert_Notification_Quote(String quoteid) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.execSQL("Delete FROM " + DATABASE_TABLE_QUOTE_CLONE);
			// Uses the same clone-and-copy-back as fn_Insert_Notification: the notification quote
			// goes in first, then the existing quotes, and tbl_quote is refilled from the clone so
			// the new quote leads.
			db.execSQL("INSERT INTO " + DATABASE_TABLE_QUOTE_CLONE + " SELECT * FROM "
					+ DATABASE_TABLE_QUOTE_NOTIFICATION + " Where quoteid = ?", new Object[] { quoteid });
			db.execSQL("INSERT INTO " + DATABASE_TABLE_QUOTE_CLONE + " SELECT * FROM " + DATABASE_TABLE_QUOTE);
			db.execSQL("Delete FROM " + DATABASE_TABLE_QUOTE);
			db.execSQL("INSERT INTO " + DATABASE_TABLE_QUOTE + " SELECT * FROM " + DATABASE_TABLE_QUOTE_CLONE);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}

	}

	/**
	 * Refills tbl_catcard with the bookmarks whose languagecode equals language, highest cid
	 * first. Rows with another or a NULL languagecode are left out, so the category getter then
	 * shows only that language's bookmarks.
	 */
	public void fn_Copy_Bookmark(String language) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			db.delete(DATABASE_TABLE_NAME_CATEGORY_CARD, "", null);
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_CATEGORY_CARD + " SELECT * FROM "
					+ DATABASE_TABLE_NAME_BOOKMARK + " where languagecode = ? order by cid desc",
					new Object[] { language });
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the video category list from tbl_cat_video using only the image path and name.
	 * categoryid is not read here, unlike in fn_get_news_categories.
	 */
	public List<VerticalCategoryInfo> bindVerticalCategoryList() {
		List<VerticalCategoryInfo> oCategoryList = new ArrayList<VerticalCategoryInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_CAT_VIDEO, null);
		if (cursor.moveToFirst()) {
			do {
				VerticalCategoryInfo cincome = new VerticalCategoryInfo(
						cursor.getString(cursor.getColumnIndex("imgpathday")),
						cursor.getString(cursor.getColumnIndex("categoryname")));
				oCategoryList.add(cincome);
			} while (cursor.moveToNext());
		}
		db.close();
		return oCategoryList;
	}

	/**
	 * Empties the feed. fn_get_cards_count returns 0 until cards are added again.
	 */
	public void fn_truncate_main_card_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_MAIN_CARD);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Also called by fn_check_and_truncate_customad_details when the stored ad date differs from
	 * today, which drops all caps and counters.
	 */
	public void fn_truncate_customads_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CUSTOMADS);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fn_truncate_splashfooter_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_SPLASH_FOOTER);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void fn_truncate_footer_ad_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_FOOTER_AD);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the user row and tbl_bookmark together, so bookmarks do not carry over to the next
	 * user stored with fn_add_user_locally.
	 */
	public void fn_truncate_user_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_USER);
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_BOOKMARK);
			db.close();
		} catch (Exception e) {
		}
	}

	public void fn_truncate_fb_like_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_FACEBOOK_LIKES);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Replaces what the pager held with a snapshot of tbl_search. tbl_search itself keeps its
	 * rows.
	 */
	public void fn_copy_search_data() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_SEARCH_PAGER);
			db.execSQL("INSERT INTO " + DATABASE_TABLE_NAME_SEARCH_PAGER + " SELECT * FROM " + DATABASE_TABLE_NAME_SEARCH);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears both search tables, so the pager and the incoming results start empty together.
	 */
	public void fn_truncate_search_table_data() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_SEARCH);
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_SEARCH_PAGER);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears tbl_video only. Bookmarked videos stay in tbl_bookmark_video.
	 */
	public void fn_truncate_video_table_data() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_VIDEO);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts one result with all 39 columns into tbl_search. There is no duplicate check, so the
	 * same cid can be stored twice and is then copied twice by fn_copy_search_data.
	 */
	public void fn_add_Search_Result(Integer cid, String cardtype, Integer adset, String ctype, String videourl,
			String cpath, String ctitle, String cdesc, String sourcename, String sourcelink,
			String sourcelinkshorturl, String nativetitle, String nativelink, String publishedon, String username,
			Integer fbcount, Integer sharecount, String postshorturl, String nativelinkshorturl, String customtext,
			String nativedesc, String countrycode, String languagecode, String audiourl, String duration,
			String piccredit, Integer frontpageapp, String permalinkcat, String adname, Integer adtypeid,
			String leftright, String thumbnailimage, String thumbnailclicktracker, String thumbnailimptracker,
			String thumbnailimpviewtracker, String footerimage, String bottomclicktracker, String bottomimptracker,
			String bottomimpviewtracker) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("cardtype", cardtype);
		values.put("adset", adset);
		values.put("ctype", ctype);
		values.put("videourl", videourl);
		values.put("cpath", cpath);
		values.put("ctitle", ctitle);
		values.put("cdesc", cdesc);
		values.put("sourcename", sourcename);
		values.put("sourcelink", sourcelink);
		values.put("sourcelinkshorturl", sourcelinkshorturl);
		values.put("nativetitle", nativetitle);
		values.put("nativelink", nativelink);
		values.put("publishedon", publishedon);
		values.put("username", username);
		values.put("fbcount", fbcount);
		values.put("sharecount", sharecount);
		values.put("postshorturl", postshorturl);
		values.put("nativelinkshorturl", nativelinkshorturl);
		values.put("customtext", customtext);
		values.put("nativedesc", nativedesc);
		values.put("countrycode", countrycode);
		values.put("languagecode", languagecode);
		values.put("audiourl", audiourl);
		values.put("duration", duration);
		values.put("piccredit", piccredit);
		values.put("frontpageapp", frontpageapp);
		values.put("permalinkcat", permalinkcat);
		values.put("adname", adname);
		values.put("adtypeid", adtypeid);
		values.put("leftright", leftright);
		values.put("thumbnailimage", thumbnailimage);
		values.put("thumbnailclicktracker", thumbnailclicktracker);
		values.put("thumbnailimptracker", thumbnailimptracker);
		values.put("thumbnailimpviewtracker", thumbnailimpviewtracker);
		values.put("footerimage", footerimage);
		values.put("bottomclicktracker", bottomclicktracker);
		values.put("bottomimptracker", bottomimptracker);
		values.put("bottomimpviewtracker", bottomimpviewtracker);
		try {
			db.insert(DATABASE_TABLE_NAME_SEARCH, null, values);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	/**
	 * tbl_video has no UNIQUE on vid, so the same video is stored twice unless
	 * fn_truncate_video_table_data runs before a reload.
	 */
	public void fn_add_Video_Result(Integer vid, String vtype, String videourl, String vpath, String vtitle,
			String vdesc, String sourcename, String publishedon, String vtime, Integer likenum, Integer dislikenum,
			Integer userid, Integer bookmark, String shorturl) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("vid", vid);
		values.put("vtype", vtype);
		values.put("videourl", videourl);
		values.put("vpath", vpath);
		values.put("vtitle", vtitle);
		values.put("vdesc", vdesc);
		values.put("sourcename", sourcename);
		values.put("publishedon", publishedon);
		values.put("vtime", vtime);
		values.put("likenum", likenum);
		values.put("dislikenum", dislikenum);
		values.put("userid", userid);
		values.put("bookmark", bookmark);
		values.put("shorturl", shorturl);
		try {
			db.insert(DATABASE_TABLE_NAME_VIDEO, null, values);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	// update Card's fbcount
	public void fn_update_search_main_card(Integer cid, String fbcount) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("fbcount", fbcount);
		try {
			// The same count goes to the feed, the search pager and the raw search table, so it
			// matches whichever list shows the card next. fbcount arrives as a string and is kept
			// as an integer by the int column.
			db.update(DATABASE_TABLE_NAME_MAIN_CARD, values, "cid=" + cid, null);
			db.update(DATABASE_TABLE_NAME_SEARCH_PAGER, values, "cid=" + cid, null);
			db.update(DATABASE_TABLE_NAME_SEARCH, values, "cid=" + cid, null);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Writes straight into tbl_search_pager, bypassing tbl_search. A later fn_copy_search_data
	 * replaces these rows.
	 */
	public void fn_add_Search_Result_Pager(Integer cid, String cardtype, Integer adset, String ctype, String videourl,
			String cpath, String ctitle, String cdesc, String sourcename, String sourcelink,
			String sourcelinkshorturl, String nativetitle, String nativelink, String publishedon, String username,
			Integer fbcount, Integer sharecount, String postshorturl, String nativelinkshorturl, String customtext,
			String nativedesc, String countrycode, String languagecode, String audiourl, String duration,
			String piccredit, Integer frontpageapp, String permalinkcat, String adname, Integer adtypeid,
			String leftright, String thumbnailimage, String thumbnailclicktracker, String thumbnailimptracker,
			String thumbnailimpviewtracker, String footerimage, String bottomclicktracker, String bottomimptracker,
			String bottomimpviewtracker) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("cid", cid);
		values.put("cardtype", cardtype);
		values.put("adset", adset);
		values.put("ctype", ctype);
		values.put("videourl", videourl);
		values.put("cpath", cpath);
		values.put("ctitle", ctitle);
		values.put("cdesc", cdesc);
		values.put("sourcename", sourcename);
		values.put("sourcelink", sourcelink);
		values.put("sourcelinkshorturl", sourcelinkshorturl);
		values.put("nativetitle", nativetitle);
		values.put("nativelink", nativelink);
		values.put("publishedon", publishedon);
		values.put("username", username);
		values.put("fbcount", fbcount);
		values.put("sharecount", sharecount);
		values.put("postshorturl", postshorturl);
		values.put("nativelinkshorturl", nativelinkshorturl);
		values.put("customtext", customtext);
		values.put("nativedesc", nativedesc);
		values.put("countrycode", countrycode);
		values.put("languagecode", languagecode);
		values.put("audiourl", audiourl);
		values.put("duration", duration);
		values.put("piccredit", piccredit);
		values.put("frontpageapp", frontpageapp);
		values.put("permalinkcat", permalinkcat);
		values.put("adname", adname);
		values.put("adtypeid", adtypeid);
		values.put("leftright", leftright);
		values.put("thumbnailimage", thumbnailimage);
		values.put("thumbnailclicktracker", thumbnailclicktracker);
		values.put("thumbnailimptracker", thumbnailimptracker);
		values.put("thumbnailimpviewtracker", thumbnailimpviewtracker);
		values.put("footerimage", footerimage);
		values.put("bottomclicktracker", bottomclicktracker);
		values.put("bottomimptracker", bottomimptracker);
		values.put("bottomimpviewtracker", bottomimpviewtracker);
		try {
			db.insert(DATABASE_TABLE_NAME_SEARCH_PAGER, null, values);
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	public void fn_truncate_search_page_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_SEARCH_PAGER);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the news and video category tables together, so both lists are reloaded from scratch.
	 */
	public void fn_truncate_category_table() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CAT);
			db.execSQL("DELETE FROM " + DATABASE_TABLE_NAME_CAT_VIDEO);
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Add Category To table
	public void fn_add_category(Integer categoryid, String categoryname, String imgpathday, String imgpathnight) {
		// Plain insert, so calling fn_truncate_category_table first is what keeps a reload from
		// doubling the list.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("categoryid", categoryid);
		values.put("categoryname", categoryname);
		values.put("imgpathday", imgpathday);
		values.put("imgpathnight", imgpathnight);
		try {
			db.insert(DATABASE_TABLE_NAME_CAT, null, values);
			db.close();
		} catch (Exception e) {
		}

	}

	// Add Category To table
	public void fn_add_category_video(Integer categoryid, String categoryname, String imgpathday, String imgpathnight) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("categoryid", categoryid);
		values.put("categoryname", categoryname);
		values.put("imgpathday", imgpathday);
		values.put("imgpathnight", imgpathnight);

		try {
			db.insert(DATABASE_TABLE_NAME_CAT_VIDEO, null, values);
			db.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Inserts a user row. Existing rows are not removed, and the getters return the last row read,
	 * so a new sign-in normally follows fn_truncate_user_table.
	 */
	public void fn_add_user_locally(String userid, String uniqueid, String fullname, String countrycode, String phoneno,
			String piclink, String emailid, String emailid_verified, String gender, String loggedon_provider,
			String Useruid, String referrerurl, String proflag, String daysleft) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// userid and emailid_verified are parsed before the try block, so a non-numeric or null
		// value throws NumberFormatException to the caller and nothing is written.
		values.put("userid", Integer.parseInt(userid));
		values.put("uniqueid", uniqueid);
		values.put("fullname", fullname);
		values.put("countrycode", countrycode);
		values.put("phoneno", phoneno);
		values.put("piclink", piclink);
		values.put("emailid", emailid);
		values.put("emailid_verified", Integer.parseInt(emailid_verified));
		values.put("gender", gender);
		values.put("loggedon_provider", loggedon_provider);
		values.put("useruid", Useruid);
		values.put("referrerurl", referrerurl);
		values.put("proflag", proflag);
		values.put("daysleft", daysleft);
		try {
			db.insert(DATABASE_TABLE_NAME_USER, null, values);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 13 strings in a fixed order: userid, uniqueid, fullname, countrycode, phoneno,
	 * loggedon_provider, gender, emailid, emailid_verified, useruid, referrerurl, proflag,
	 * daysleft. piclink is left out and has its own getter. Integer columns come back in text
	 * form, so userid 42 is "42". With no row, every slot is an empty string, and a NULL column
	 * gives null in its slot.
	 */
	public String[] fn_get_user_details() {
		String[] val = new String[13];
		for (int i = 0; i < val.length; i++)
			val[i] = "";
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_USER, null);
		if (cursor.moveToFirst()) {
			do {
				val[0] = cursor.getString(cursor.getColumnIndex("userid"));
				val[1] = cursor.getString(cursor.getColumnIndex("uniqueid"));
				val[2] = cursor.getString(cursor.getColumnIndex("fullname"));
				val[3] = cursor.getString(cursor.getColumnIndex("countrycode"));
				val[4] = cursor.getString(cursor.getColumnIndex("phoneno"));
				val[5] = cursor.getString(cursor.getColumnIndex("loggedon_provider"));
				val[6] = cursor.getString(cursor.getColumnIndex("gender"));
				val[7] = cursor.getString(cursor.getColumnIndex("emailid"));
				val[8] = cursor.getString(cursor.getColumnIndex("emailid_verified"));
				val[9] = cursor.getString(cursor.getColumnIndex("useruid"));
				val[10] = cursor.getString(cursor.getColumnIndex("referrerurl"));
				val[11] = cursor.getString(cursor.getColumnIndex("proflag"));
				val[12] = cursor.getString(cursor.getColumnIndex("daysleft"));
			} while (cursor.moveToNext());
		}
		db.close();
		return val;
	}

	// Delete Event
	public void fn_Delete_Custom_Event(String time_stamp) {
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// Removes every queued event whose timestamp text is exactly this value, so events
			// recorded with the same timestamp go together.
			db.delete(DATABASE_TABLE_NAME_CUSTOMEVENT, "timestamp=?", new String[] { String.valueOf(time_stamp) });
			db.close();
		} catch (Exception e) {
			// that means something went wrong.
		}
	}

	// Get JSONArray for Custom Event
	public JSONArray fn_get_custom_event() {
		// Builds one JSON object per queued event in the form {timestamp, event:{name,type},
		// data:{...}}. data mixes the row's columns with device, location and app values read from
		// CommonUtilities statics when this method runs, not when the event was recorded.
		JSONObject mainobj;
		JSONObject eventobj;
		JSONObject dataobj;
		JSONArray jsonarray = new JSONArray();
		HashMap<String, JSONObject> jsonobjects = new HashMap<String, JSONObject>();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery("SELECT * FROM " + DATABASE_TABLE_NAME_CUSTOMEVENT, null);
			// rcount stays fixed for the whole loop, so every row is stored under the same map key
			// and read straight back. The map entry is overwritten each time, while the array
			// gains one object per row in cursor order.
			int rcount = cursor.getCount();
			if (cursor.moveToFirst()) {
				do {
					mainobj = new JSONObject();
					eventobj = new JSONObject();
					dataobj = new JSONObject();
					// A failure while building one event skips only that event, and the loop
					// continues with the next row.
					try {
						mainobj.put("timestamp", cursor.getString(cursor.getColumnIndex("timestamp")));
						eventobj.put("name", cursor.getString(cursor.getColumnIndex("event_name")));
						eventobj.put("type", cursor.getString(cursor.getColumnIndex("type")));
						mainobj.put("event", eventobj);
						dataobj.put("categoryid", cursor.getString(cursor.getColumnIndex("categoryid")));
						dataobj.put("category", cursor.getString(cursor.getColumnIndex("category")));
						dataobj.put("cardid", cursor.getString(cursor.getColumnIndex("cardid")));
						dataobj.put("content_card_type", cursor.getString(cursor.getColumnIndex("content_card_type")));
						dataobj.put("duration", cursor.getString(cursor.getColumnIndex("duration")));
						dataobj.put("ad_cat", cursor.getString(cursor.getColumnIndex("ad_cat")));
						dataobj.put("ad_type", cursor.getString(cursor.getColumnIndex("ad_type")));
						dataobj.put("brand", cursor.getString(cursor.getColumnIndex("brand")));
						dataobj.put("appbackforeground", cursor.getString(cursor.getColumnIndex("appbackforeground")));
						dataobj.put("sourceavailable", cursor.getInt(cursor.getColumnIndex("sourceavailable")));
						dataobj.put("user_lang", CommonUtilities.sLanguage);
						dataobj.put("country", CommonUtilities.sCountry);
						dataobj.put("region", CommonUtilities.sRegion);
						dataobj.put("city", CommonUtilities.sCity);
						dataobj.put("ctx", CommonUtilities.sCTX);
						dataobj.put("ad_id", CommonUtilities.sAdvertisingId);
						dataobj.put("isp", CommonUtilities.sISP);
						dataobj.put("lat", CommonUtilities.sLatitute);
						dataobj.put("long", CommonUtilities.sLongtitude);
						dataobj.put("pincode", CommonUtilities.sZip);
						dataobj.put("appversioncode", CommonUtilities.sAppVersionCode);
						dataobj.put("appversion", CommonUtilities.sAppVersion);
						dataobj.put("dev_id", CommonUtilities.sAndroidId);
						dataobj.put("dev_manuf", CommonUtilities.sManufacturer);
						dataobj.put("dev_model", CommonUtilities.sModel);
						dataobj.put("ip", CommonUtilities.sIP);
						mainobj.put("data", dataobj);
						jsonobjects.put("json" + rcount, mainobj);
						jsonarray.put(jsonobjects.get("json" + rcount));
					} catch (Exception ex) {
					}
				} while (cursor.moveToNext());
			}
			db.close();
		} catch (Exception e) {
		}
		// On an outer failure the events collected so far are returned. The queue is never changed
		// here, so sent events have to be removed with fn_Delete_Custom_Event or
		// fn_truncate_customevent_table.
		return jsonarray;
	}

	// COUNTING RECORDS

	// Toggle bookmark of a main card; returns 1 if it was removed
	public int fn_update_bookmark(Integer cid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_BOOKMARK + " Where cid = " + cid, null);
			// Any existing row means the card is bookmarked, so every row for the cid is removed
			// and 1 is returned; otherwise the feed row is copied in and 0 is returned. For
			// example, the first call for cid 9 inserts and returns 0, and the second removes and
			// returns 1.
			if (cursor.moveToFirst()) {
				do {
					fn_Remove_Bookmark(cid);
					fb = 1;
				} while (cursor.moveToNext());
			} else {
				fn_Insert_Bookmark(cid);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return fb;
	}

	// Count main cards with this id
	public int fn_get_cardid_count(Integer cid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_MAIN_CARD + " where cid = " + cid, null);
			// UNIQUE(cid) on the feed table means this count is 0 or 1, which tells whether the
			// card is currently in the feed.
			fb = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
		}
		return fb;
	}

	// Get bookmark count
	public int fn_get_bookmark_count(String language) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Counts tbl_catcard, which holds the bookmark list after fn_Copy_Bookmark or
			// fn_add_bookmark_result has filled it. The count reflects whatever that table holds
			// at that moment.
			Cursor cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_CATEGORY_CARD, null);
			fb = cursor.getCount();
			cursor.close();
		} catch (Exception e) {
		}
		return fb;
	}

	// Toggle bookmark of a category card; returns 1 if it was removed
	public int fn_update_bookmark_category(Integer cid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_BOOKMARK + " Where cid = " + cid, null);
			if (cursor.moveToFirst()) {
				do {
					fn_Remove_Bookmark(cid);
					fb = 1;
				} while (cursor.moveToNext());
			} else {
				// The insert copies from tbl_catcard, so the card must be in the current category
				// list. The check above still looks in tbl_bookmark, which all three toggles
				// share.
				fn_Insert_Bookmark_Category(cid);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return fb;
	}

	// Toggle bookmark of a search card; returns 1 if it was removed
	public int fn_update_bookmark_search(Integer cid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_BOOKMARK + " Where cid = " + cid, null);
			if (cursor.moveToFirst()) {
				do {
					fn_Remove_Bookmark(cid);
					fb = 1;
				} while (cursor.moveToNext());
			} else {
				// The insert copies from tbl_search_pager. A card found in tbl_bookmark is removed
				// whichever list it was bookmarked from.
				fn_Insert_Bookmark_Search(cid);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return fb;
	}

	// Get if bookmark exixts
	public int fn_get_bookmark_icon(Integer cid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Returns 1 when tbl_bookmark holds the cid and 0 otherwise, without changing
			// anything.
			cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_BOOKMARK + " Where cid = " + cid, null);
			if (cursor.moveToFirst()) {
				do {
					fb = 1;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		}
		return fb;
	}

	// Returns 1 if the video row exists
	public int fn_get_facebook_icon_video(Integer vid) {
		int fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Only the existence of the vid row matters. The selected bookmark value is not read,
			// so a row with bookmark 0 still returns 1.
			cursor = db.rawQuery("SELECT bookmark FROM " + DATABASE_TABLE_NAME_VIDEO + " Where vid = " + vid, null);
			if (cursor.moveToFirst()) {
				do {
					fb = 1;
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {

		}
		return fb;
	}

	/**
	 * "news" reads tbl_cat and "videos" reads tbl_cat_video. A null argument throws from equals
	 * before any query runs.
	 */
	public List<CategoryInfo> fn_get_news_categories(String Categorywisedata) {
		List<CategoryInfo> oCategoryList = new ArrayList<CategoryInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		String select = "";
		if (Categorywisedata.equals("news")) {
			select = "SELECT * FROM " + DATABASE_TABLE_NAME_CAT;
		} else if (Categorywisedata.equals("videos")) {
			select = "SELECT * FROM " + DATABASE_TABLE_NAME_CAT_VIDEO;
		}
		cursor = db.rawQuery(select, null);
		if (cursor.moveToFirst()) {
			do {
				CategoryInfo cincome = new CategoryInfo(cursor.getInt(cursor.getColumnIndex("categoryid")),
						cursor.getString(cursor.getColumnIndex("categoryname")),
						cursor.getString(cursor.getColumnIndex("imgpathday")));
				oCategoryList.add(cincome);
			} while (cursor.moveToNext());
		}
		db.close();
		return oCategoryList;
	}

	/**
	 * Number of cards in the feed. A failure leaves it at 0.
	 */
	public int fn_get_cards_count() {
		Integer fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_MAIN_CARD, null);
			fb = cursor.getCount();
			cursor.close();
		} catch (Exception e) {

		}
		return fb;
	}

	/**
	 * Number of read cards. It can be compared with fn_get_cards_count to see how much of the feed
	 * has been read.
	 */
	public int fn_get_card_readed_count() {
		Integer fb = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery("SELECT cid FROM " + DATABASE_TABLE_NAME_CARD_READED, null);
			fb = cursor.getCount();
			cursor.close();
		} catch (Exception e) {

		}
		return fb;
	}

	// Recount active my-feed ads for every active adset
	public void fn_update_active_myfeed_ads_count() {
		Integer active_ad_count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT distinct adset FROM " + DATABASE_TABLE_NAME_CUSTOMADS + " where status = 1", null);
		if (cursor.moveToFirst()) {
			do {
				Integer adset = cursor.getInt(cursor.getColumnIndex("adset"));
				// Uses the same eligibility filter as fn_get_ad_hashid with type 0 and counts the
				// eligible rows. For example, an adset with 3 active ads, one of them at ad_fc 2
				// and counter 2, gets a total of 2.
				Cursor curs = db.rawQuery("SELECT mp_id FROM " + DATABASE_TABLE_NAME_CUSTOMADS + " where status = 1"
						+ " and (ad_fc = 0 Or ad_fc > counter) and adset = " + adset + "", null);
				active_ad_count = curs.getCount();
				curs.close();
				ContentValues values = new ContentValues();
				values.put("totalactiveadcount", active_ad_count);
				// The total is written to every row of the adset, inactive rows included, so any
				// row can later report it.
				db.update(DATABASE_TABLE_NAME_CUSTOMADS, values, "adset=" + adset, null);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
	}

	// Recount active category ads for every active adset
	public void fn_update_active_cat_ads_count() {
		Integer active_ad_count = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		cursor = db.rawQuery("SELECT distinct adset FROM " + DATABASE_TABLE_NAME_CUSTOMADS + " where status = 1", null);
		if (cursor.moveToFirst()) {
			do {
				Integer adset = cursor.getInt(cursor.getColumnIndex("adset"));
				// Category version of the same recount, using ad_cat_fc and catcounter and storing
				// the result in totalactivecatadcount.
				Cursor curs = db.rawQuery("SELECT mp_id FROM " + DATABASE_TABLE_NAME_CUSTOMADS + " where status = 1"
						+ " and (ad_cat_fc = 0 Or ad_cat_fc > catcounter) and adset = " + adset + "", null);
				active_ad_count = curs.getCount();
				curs.close();
				ContentValues values = new ContentValues();
				values.put("totalactivecatadcount", active_ad_count);
				db.update(DATABASE_TABLE_NAME_CUSTOMADS, values, "adset=" + adset, null);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();

	}

	// Clear custom ads on a new day, otherwise mark them all inactive
	public void fn_check_and_truncate_customad_details(Context oContext) {
		try {

			String get_todaydate = "";
			SQLiteDatabase db = this.getWritableDatabase();
			// Only the date of the last row read is kept. Rows carry the date their caller passed
			// in, so this compares one sample with today.
			cursor = db.rawQuery("SELECT todaydate FROM " + DATABASE_TABLE_NAME_CUSTOMADS, null);
			if (cursor.moveToFirst()) {
				do {
					get_todaydate = cursor.getString(cursor.getColumnIndex("todaydate"));
				} while (cursor.moveToNext());
			}
			db.close();
			// On a new day it calls createAdPositionSession(0) and clears all ad rows, so caps and
			// counters start again. On the same day the rows stay but are marked inactive, and
			// fn_add_customads_Result sets status back to 1 for each ad it receives again.
			if (!CommonUtilities.getTodayDate().equals(get_todaydate)) {
				SessionManager oSessionManager = new SessionManager(oContext);
				oSessionManager.createAdPositionSession(0);
				fn_truncate_customads_table(); // truncate custom ads if day change
			} else {
				// Setting status 0 on every row hides all ads from fn_get_ad_hashid until their
				// rows are refreshed.
				SQLiteDatabase db1 = this.getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("status", 0);
				db1.update(DATABASE_TABLE_NAME_CUSTOMADS, values, null, null);
			}
		} catch (Exception e) {
		}
	}

	// Get main cards
	public List<CardSearchInfo> getCardsMainPager() {
		// Maps every feed row to a CardSearchInfo in the order the rows come back. With no ORDER
		// BY, this is the order fn_Insert_Notification relies on to show its card first. NULL
		// integer columns read as 0 and NULL text columns as null.
		List<CardSearchInfo> oCardList = new ArrayList<CardSearchInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT  * FROM " + DATABASE_TABLE_NAME_MAIN_CARD;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Integer cid = cursor.getInt(cursor.getColumnIndex("cid"));
				String cardtype = cursor.getString(cursor.getColumnIndex("cardtype"));
				Integer adset = cursor.getInt(cursor.getColumnIndex("adset"));
				String ctype = cursor.getString(cursor.getColumnIndex("ctype"));
				String ctitle = cursor.getString(cursor.getColumnIndex("ctitle"));
				String cdesc = cursor.getString(cursor.getColumnIndex("cdesc"));
				String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
				String cpath = cursor.getString(cursor.getColumnIndex("cpath"));
				String sourcename = cursor.getString(cursor.getColumnIndex("sourcename"));
				String sourcelink = cursor.getString(cursor.getColumnIndex("sourcelink"));
				String sourcelinkshorturl = cursor.getString(cursor.getColumnIndex("sourcelinkshorturl"));
				String nativetitle = cursor.getString(cursor.getColumnIndex("nativetitle"));
				String nativelink = cursor.getString(cursor.getColumnIndex("nativelink"));
				String publishedon = cursor.getString(cursor.getColumnIndex("publishedon"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				Integer fbcount = cursor.getInt(cursor.getColumnIndex("fbcount"));
				Integer sharecount = cursor.getInt(cursor.getColumnIndex("sharecount"));
				String postshorturl = cursor.getString(cursor.getColumnIndex("postshorturl"));
				String nativelinkshorturl = cursor.getString(cursor.getColumnIndex("nativelinkshorturl"));
				String customtext = cursor.getString(cursor.getColumnIndex("customtext"));
				String nativedesc = cursor.getString(cursor.getColumnIndex("nativedesc"));
				String countrycode = cursor.getString(cursor.getColumnIndex("countrycode"));
				String languagecode = cursor.getString(cursor.getColumnIndex("languagecode"));
				String audiourl = cursor.getString(cursor.getColumnIndex("audiourl"));
				String duration = cursor.getString(cursor.getColumnIndex("duration"));
				String piccredit = cursor.getString(cursor.getColumnIndex("piccredit"));
				Integer frontpageapp = cursor.getInt(cursor.getColumnIndex("frontpageapp"));
				String permalinkcat = cursor.getString(cursor.getColumnIndex("permalinkcat"));
				String adname = cursor.getString(cursor.getColumnIndex("adname"));
				Integer adtypeid = cursor.getInt(cursor.getColumnIndex("adtypeid"));
				String leftright = cursor.getString(cursor.getColumnIndex("leftright"));
				String thumbnailimage = cursor.getString(cursor.getColumnIndex("thumbnailimage"));
				String thumbnailclicktracker = cursor.getString(cursor.getColumnIndex("thumbnailclicktracker"));
				String thumbnailimptracker = cursor.getString(cursor.getColumnIndex("thumbnailimptracker"));
				String thumbnailimpviewtracker = cursor.getString(cursor.getColumnIndex("thumbnailimpviewtracker"));
				String footerimage = cursor.getString(cursor.getColumnIndex("footerimage"));
				String bottomclicktracker = cursor.getString(cursor.getColumnIndex("bottomclicktracker"));
				String bottomimptracker = cursor.getString(cursor.getColumnIndex("bottomimptracker"));
				String bottomimpviewtracker = cursor.getString(cursor.getColumnIndex("bottomimpviewtracker"));

				// Constructor arguments follow the table's column order, not the order of the
				// reads above; ctitle is read before videourl but passed after cpath.
				CardSearchInfo oCardSearchInfo = new CardSearchInfo(cid, cardtype, adset, ctype, videourl, cpath, ctitle,
						cdesc, sourcename, sourcelink, sourcelinkshorturl, nativetitle, nativelink, publishedon, username,
						fbcount, sharecount, postshorturl, nativelinkshorturl, customtext, nativedesc, countrycode,
						languagecode, audiourl, duration, piccredit, frontpageapp, permalinkcat, adname, adtypeid, leftright,
						thumbnailimage, thumbnailclicktracker, thumbnailimptracker, thumbnailimpviewtracker, footerimage,
						bottomclicktracker, bottomimptracker, bottomimpviewtracker);
				oCardList.add(oCardSearchInfo);
			} while (cursor.moveToNext());
		}
		db.close();
		return oCardList;
	}

	// Get Cards Search
	public List<CardSearchInfo> getSearchCardsPager() {
		// Reads tbl_search_pager, not tbl_search, so new results show up only after
		// fn_copy_search_data or fn_add_Search_Result_Pager.
		List<CardSearchInfo> oCardList = new ArrayList<CardSearchInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT  * FROM " + DATABASE_TABLE_NAME_SEARCH_PAGER;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Integer cid = cursor.getInt(cursor.getColumnIndex("cid"));
				String cardtype = cursor.getString(cursor.getColumnIndex("cardtype"));
				Integer adset = cursor.getInt(cursor.getColumnIndex("adset"));
				String ctype = cursor.getString(cursor.getColumnIndex("ctype"));
				String ctitle = cursor.getString(cursor.getColumnIndex("ctitle"));
				String cdesc = cursor.getString(cursor.getColumnIndex("cdesc"));
				String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
				String cpath = cursor.getString(cursor.getColumnIndex("cpath"));
				String sourcename = cursor.getString(cursor.getColumnIndex("sourcename"));
				String sourcelink = cursor.getString(cursor.getColumnIndex("sourcelink"));
				String sourcelinkshorturl = cursor.getString(cursor.getColumnIndex("sourcelinkshorturl"));
				String nativetitle = cursor.getString(cursor.getColumnIndex("nativetitle"));
				String nativelink = cursor.getString(cursor.getColumnIndex("nativelink"));
				String publishedon = cursor.getString(cursor.getColumnIndex("publishedon"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				Integer fbcount = cursor.getInt(cursor.getColumnIndex("fbcount"));
				Integer sharecount = cursor.getInt(cursor.getColumnIndex("sharecount"));
				String postshorturl = cursor.getString(cursor.getColumnIndex("postshorturl"));
				String nativelinkshorturl = cursor.getString(cursor.getColumnIndex("nativelinkshorturl"));
				String customtext = cursor.getString(cursor.getColumnIndex("customtext"));
				String nativedesc = cursor.getString(cursor.getColumnIndex("nativedesc"));
				String countrycode = cursor.getString(cursor.getColumnIndex("countrycode"));
				String languagecode = cursor.getString(cursor.getColumnIndex("languagecode"));
				String audiourl = cursor.getString(cursor.getColumnIndex("audiourl"));
				String duration = cursor.getString(cursor.getColumnIndex("duration"));
				String piccredit = cursor.getString(cursor.getColumnIndex("piccredit"));
				Integer frontpageapp = cursor.getInt(cursor.getColumnIndex("frontpageapp"));
				String permalinkcat = cursor.getString(cursor.getColumnIndex("permalinkcat"));
				String adname = cursor.getString(cursor.getColumnIndex("adname"));
				Integer adtypeid = cursor.getInt(cursor.getColumnIndex("adtypeid"));
				String leftright = cursor.getString(cursor.getColumnIndex("leftright"));
				String thumbnailimage = cursor.getString(cursor.getColumnIndex("thumbnailimage"));
				String thumbnailclicktracker = cursor.getString(cursor.getColumnIndex("thumbnailclicktracker"));
				String thumbnailimptracker = cursor.getString(cursor.getColumnIndex("thumbnailimptracker"));
				String thumbnailimpviewtracker = cursor.getString(cursor.getColumnIndex("thumbnailimpviewtracker"));
				String footerimage = cursor.getString(cursor.getColumnIndex("footerimage"));
				String bottomclicktracker = cursor.getString(cursor.getColumnIndex("bottomclicktracker"));
				String bottomimptracker = cursor.getString(cursor.getColumnIndex("bottomimptracker"));
				String bottomimpviewtracker = cursor.getString(cursor.getColumnIndex("bottomimpviewtracker"));

				CardSearchInfo oCardSearchInfo = new CardSearchInfo(cid, cardtype, adset, ctype, videourl, cpath, ctitle,
						cdesc, sourcename, sourcelink, sourcelinkshorturl, nativetitle, nativelink, publishedon, username,
						fbcount, sharecount, postshorturl, nativelinkshorturl, customtext, nativedesc, countrycode,
						languagecode, audiourl, duration, piccredit, frontpageapp, permalinkcat, adname, adtypeid, leftright,
						thumbnailimage, thumbnailclicktracker, thumbnailimptracker, thumbnailimpviewtracker, footerimage,
						bottomclicktracker, bottomimptracker, bottomimpviewtracker);
				oCardList.add(oCardSearchInfo);
			} while (cursor.moveToNext());
		}
		db.close();
		return oCardList;
	}

	// Get Category Cards
	public List<CardSearchInfo> getCatCardsPager() {
		// Returns category cards or bookmarks, depending on which method last filled tbl_catcard.
		List<CardSearchInfo> oCardList = new ArrayList<CardSearchInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT  * FROM " + DATABASE_TABLE_NAME_CATEGORY_CARD;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Integer cid = cursor.getInt(cursor.getColumnIndex("cid"));
				String cardtype = cursor.getString(cursor.getColumnIndex("cardtype"));
				Integer adset = cursor.getInt(cursor.getColumnIndex("adset"));
				String ctype = cursor.getString(cursor.getColumnIndex("ctype"));
				String ctitle = cursor.getString(cursor.getColumnIndex("ctitle"));
				String cdesc = cursor.getString(cursor.getColumnIndex("cdesc"));
				String videourl = cursor.getString(cursor.getColumnIndex("videourl"));
				String cpath = cursor.getString(cursor.getColumnIndex("cpath"));
				String sourcename = cursor.getString(cursor.getColumnIndex("sourcename"));
				String sourcelink = cursor.getString(cursor.getColumnIndex("sourcelink"));
				String sourcelinkshorturl = cursor.getString(cursor.getColumnIndex("sourcelinkshorturl"));
				String nativetitle = cursor.getString(cursor.getColumnIndex("nativetitle"));
				String nativelink = cursor.getString(cursor.getColumnIndex("nativelink"));
				String publishedon = cursor.getString(cursor.getColumnIndex("publishedon"));
				String username = cursor.getString(cursor.getColumnIndex("username"));
				Integer fbcount = cursor.getInt(cursor.getColumnIndex("fbcount"));
				Integer sharecount = cursor.getInt(cursor.getColumnIndex("sharecount"));
				String postshorturl = cursor.getString(cursor.getColumnIndex("postshorturl"));
				String nativelinkshorturl = cursor.getString(cursor.getColumnIndex("nativelinkshorturl"));
				String customtext = cursor.getString(cursor.getColumnIndex("customtext"));
				String nativedesc = cursor.getString(cursor.getColumnIndex("nativedesc"));
				String countrycode = cursor.getString(cursor.getColumnIndex("countrycode"));
				String languagecode = cursor.getString(cursor.getColumnIndex("languagecode"));
				String audiourl = cursor.getString(cursor.getColumnIndex("audiourl"));
				String duration = cursor.getString(cursor.getColumnIndex("duration"));
				String piccredit = cursor.getString(cursor.getColumnIndex("piccredit"));
				Integer frontpageapp = cursor.getInt(cursor.getColumnIndex("frontpageapp"));
				String permalinkcat = cursor.getString(cursor.getColumnIndex("permalinkcat"));
				String adname = cursor.getString(cursor.getColumnIndex("adname"));
				Integer adtypeid = cursor.getInt(cursor.getColumnIndex("adtypeid"));
				String leftright = cursor.getString(cursor.getColumnIndex("leftright"));
				String thumbnailimage = cursor.getString(cursor.getColumnIndex("thumbnailimage"));
				String thumbnailclicktracker = cursor.getString(cursor.getColumnIndex("thumbnailclicktracker"));
				String thumbnailimptracker = cursor.getString(cursor.getColumnIndex("thumbnailimptracker"));
				String thumbnailimpviewtracker = cursor.getString(cursor.getColumnIndex("thumbnailimpviewtracker"));
				String footerimage = cursor.getString(cursor.getColumnIndex("footerimage"));
				String bottomclicktracker = cursor.getString(cursor.getColumnIndex("bottomclicktracker"));
				String bottomimptracker = cursor.getString(cursor.getColumnIndex("bottomimptracker"));
				String bottomimpviewtracker = cursor.getString(cursor.getColumnIndex("bottomimpviewtracker"));

				CardSearchInfo oCardSearchInfo = new CardSearchInfo(cid, cardtype, adset, ctype, videourl, cpath, ctitle,
						cdesc, sourcename, sourcelink, sourcelinkshorturl, nativetitle, nativelink, publishedon, username,
						fbcount, sharecount, postshorturl, nativelinkshorturl, customtext, nativedesc, countrycode,
						languagecode, audiourl, duration, piccredit, frontpageapp, permalinkcat, adname, adtypeid, leftright,
						thumbnailimage, thumbnailclicktracker, thumbnailimptracker, thumbnailimpviewtracker, footerimage,
						bottomclicktracker, bottomimptracker, bottomimpviewtracker);
				oCardList.add(oCardSearchInfo);
			} while (cursor.moveToNext());
		}
		db.close();
		return oCardList;
	}

	// Get Quote
	public List<QuoteSearchInfo> getQuotePager() {
		// Returns quotes in stored order. After fn_Insert_Notification_Quote, the notification
		// quote comes first.
		List<QuoteSearchInfo> oQuoteList = new ArrayList<QuoteSearchInfo>();
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "SELECT  * FROM " + DATABASE_TABLE_QUOTE;
		Cursor cursor = db.rawQuery(query, null);
		if (cursor.moveToFirst()) {
			do {
				Integer quoteid = cursor.getInt(cursor.getColumnIndex("quoteid"));
				String quotedesc = cursor.getString(cursor.getColumnIndex("quotedesc"));
				String author = cursor.getString(cursor.getColumnIndex("author"));
				String language = cursor.getString(cursor.getColumnIndex("language"));
				QuoteSearchInfo oQuoteSearchInfo = new QuoteSearchInfo(quoteid, quotedesc, author, language);
				oQuoteList.add(oQuoteSearchInfo);
			} while (cursor.moveToNext());
		}
		db.close();
		return oQuoteList;
	}
}
