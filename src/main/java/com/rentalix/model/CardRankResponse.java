/*
 * Gson binds a ranked card feed: scalar keys at the top, the cards in data, ad settings in
 * adsdetail and user settings in userdetail. The three lists are independent arrays, and any key
 * absent from the reply leaves its field null, lists included. Datum repeats every
 * BookmarkResponse.Datum key and adds rankid, adset, datediff, majorEntry, cardtype, trending,
 * frontpageapp and breakingtrending, so shared keys must be edited in both classes. Several
 * annotation values differ from their field names, so trace the JSON by annotation value rather
 * than by field name.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardRankResponse {

    /**
     * totalrec and nextstartfrom are Integer; a quoted whole number parses, while text or a
     * fraction makes Gson throw.
     */
    @SerializedName("totalrec")
    @Expose
    public Integer totalrec;
    @SerializedName("nextstartfrom")
    @Expose
    public Integer nextstartfrom;
    /**
     * passbackhashid and takeoverurl are set to null explicitly, the same as their default, and
     * they stay null whenever the reply omits them.
     */
    @SerializedName("passbackhashid")
    @Expose
    public String passbackhashid = null;
    @SerializedName("takeoverurl")
    @Expose
    public String takeoverurl = null;
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    @SerializedName("adsdetail")
    @Expose
    public List<Adsdetail> adsdetail = null;
    /**
     * The JSON key userdetail binds to the field userDetails; readers use the field name, while
     * the annotation must keep the JSON spelling.
     */
    @SerializedName("userdetail")
    @Expose
    public List<Userdetail> userDetails = null;

    public class Adsdetail {

        /**
         * Field names drop the underscores of the JSON keys, so ad_cat_fc becomes adCatFc and
         * mp_id becomes mpid; only the annotation value is matched against the reply.
         */
        @SerializedName("mp_id")
        @Expose
        public Integer mpid;
        @SerializedName("ad_swipe")
        @Expose
        public Integer adSwipe;
        @SerializedName("ad_cat_fc")
        @Expose
        public Integer adCatFc;
        @SerializedName("ad_fc")
        @Expose
        public Integer adFc;
        @SerializedName("ad_combined_fc")
        @Expose
        public Integer adCombinedFc;
        /**
         * Kept as a raw string; nothing here turns it into a date.
         */
        @SerializedName("todaydate")
        @Expose
        public String todaydate;
        @SerializedName("spmid")
        @Expose
        public Integer spmid;
        @SerializedName("hash_id")
        @Expose
        public String hashId;

    }

    public class Datum {

        @SerializedName("rankid")
        @Expose
        public Integer rankid;
        @SerializedName("cid")
        @Expose
        public Integer cid;
        @SerializedName("adset")
        @Expose
        public Integer adset;
        @SerializedName("ctype")
        @Expose
        public String ctype;
        @SerializedName("leftright")
        @Expose
        public String leftright;
        @SerializedName("fbcount")
        @Expose
        public Integer fbcount;
        /**
         * String, so a numeric JSON value such as 3 arrives as "3" and must be parsed before any
         * arithmetic.
         */
        @SerializedName("datediff")
        @Expose
        public String datediff;
        /**
         * majorEntry is the only camelCase key in this class; Gson matches it exactly, so a key
         * sent as majorentry would not bind.
         */
        @SerializedName("majorEntry")
        @Expose
        public String majorEntry;
        @SerializedName("cardtype")
        @Expose
        public String cardtype;
        @SerializedName("trending")
        @Expose
        public String trending;
        /**
         * frontpageapp is Integer whereas frontpage further down is String; a quoted number binds
         * to either, but only frontpage accepts non-numeric text.
         */
        @SerializedName("frontpageapp")
        @Expose
        public Integer frontpageapp;
        @SerializedName("breakingtrending")
        @Expose
        public String breakingtrending;
        @SerializedName("sharecount")
        @Expose
        public Integer sharecount;
        @SerializedName("addedon")
        @Expose
        public String addedon;
        @SerializedName("ctitle")
        @Expose
        public String ctitle;
        @SerializedName("cpath")
        @Expose
        public String cpath;
        @SerializedName("cpathnew")
        @Expose
        public String cpathnew;
        @SerializedName("piccredit")
        @Expose
        public String piccredit;
        @SerializedName("sourcelink")
        @Expose
        public String sourcelink;
        @SerializedName("sourcename")
        @Expose
        public String sourcename;
        @SerializedName("sourcelinkshorturl")
        @Expose
        public String sourcelinkshorturl;
        @SerializedName("nativelink")
        @Expose
        public String nativelink;
        @SerializedName("nativelinkshorturl")
        @Expose
        public String nativelinkshorturl;
        @SerializedName("nativetitle")
        @Expose
        public String nativetitle;
        @SerializedName("cdesc")
        @Expose
        public String cdesc;
        @SerializedName("nativedesc")
        @Expose
        public String nativedesc;
        @SerializedName("ordersort")
        @Expose
        public String ordersort;
        @SerializedName("createtimestamp")
        @Expose
        public String createtimestamp;
        @SerializedName("updatedon")
        @Expose
        public String updatedon;
        @SerializedName("publishedon")
        @Expose
        public String publishedon;
        @SerializedName("createdby")
        @Expose
        public String createdby;
        @SerializedName("postshorturl")
        @Expose
        public String postshorturl;
        @SerializedName("permalink")
        @Expose
        public String permalink;
        @SerializedName("adtypeid")
        @Expose
        public Integer adtypeid;
        @SerializedName("cmpltordraft")
        @Expose
        public String cmpltordraft;
        @SerializedName("permalinkcat")
        @Expose
        public String permalinkcat;
        @SerializedName("countrycode")
        @Expose
        public String countrycode;
        @SerializedName("languagecode")
        @Expose
        public String languagecode;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("audiourl")
        @Expose
        public String audiourl;
        @SerializedName("videourl")
        @Expose
        public String videourl;
        @SerializedName("duration")
        @Expose
        public String duration;
        @SerializedName("adname")
        @Expose
        public String adname;
        @SerializedName("footerimage")
        @Expose
        public String footerimage;
        @SerializedName("thumbnailimage")
        @Expose
        public String thumbnailimage;
        @SerializedName("thumbnailclicktracker")
        @Expose
        public String thumbnailclicktracker;
        @SerializedName("bottomclicktracker")
        @Expose
        public String bottomclicktracker;
        @SerializedName("bottomimptracker")
        @Expose
        public String bottomimptracker;
        @SerializedName("thumbnailimptracker")
        @Expose
        public String thumbnailimptracker;
        @SerializedName("bottomimpviewtracker")
        @Expose
        public String bottomimpviewtracker;
        @SerializedName("thumbnailimpviewtracker")
        @Expose
        public String thumbnailimpviewtracker;
        @SerializedName("frontpage")
        @Expose
        public String frontpage;
        /**
         * JSON key Comment is capitalised and matched case-sensitively against the reply.
         */
        @SerializedName("Comment")
        @Expose
        public String comment;
        @SerializedName("customtext")
        @Expose
        public String customtext;

    }

    /**
     * Gson binds one of these per element of the userdetail array; pro and DaysLeft are Integers
     * and segmentids is a single string, so a JSON array under segmentids makes Gson throw.
     */
    public class Userdetail {

        @SerializedName("pro")
        @Expose
        public Integer pro;
        /**
         * The JSON key daysleft binds to the capitalised field DaysLeft.
         */
        @SerializedName("daysleft")
        @Expose
        public Integer DaysLeft;

        @SerializedName("segmentids")
        @Expose
        public String segmentids;
    }
}
