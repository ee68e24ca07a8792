/*
 * Gson binds a reply made of a top-level string value and a data array, turning each array element
 * into a Datum. Datum is a flat record of forty-six fields, all String except cid, fbcount,
 * sharecount and adtypeid, which are Integer. Every key here also appears in
 * CardRankResponse.Datum, which adds further keys; the two classes are separate, so a key rename
 * must be made in both.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BookmarkResponse {

    /**
     * String, so a number or boolean sent here still binds: Gson converts it to text, and 1
     * arrives as "1".
     */
    @SerializedName("value")
    @Expose
    public String value;
    /**
     * Stays null rather than empty when the data key is missing, so check before iterating; an
     * empty JSON array gives an empty list.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    public class Datum {

        /**
         * cid is Integer while most fields are String; quoted digits such as "15" still parse, but
         * non-numeric text makes Gson throw for the whole response.
         */
        @SerializedName("cid")
        @Expose
        public Integer cid;
        @SerializedName("ctype")
        @Expose
        public String ctype;
        @SerializedName("leftright")
        @Expose
        public String leftright;
        @SerializedName("fbcount")
        @Expose
        public Integer fbcount;
        @SerializedName("sharecount")
        @Expose
        public Integer sharecount;
        /**
         * Date and time values here and below are kept as raw strings; no parsing or time zone
         * handling happens during binding, so callers must convert them.
         */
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
         * The JSON key is the capitalised Comment while the field is lowercase; matching is
         * case-sensitive, so a key sent as comment would leave this null.
         */
        @SerializedName("Comment")
        @Expose
        public String comment;
        @SerializedName("customtext")
        @Expose
        public String customtext;

    }

}
