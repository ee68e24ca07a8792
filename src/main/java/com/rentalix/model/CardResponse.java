/*
 * Gson binds a card list reply: value, totalrec and adsvalue at the top, the cards in data and a
 * separate dataads list. Datum is a smaller card record than BookmarkResponse.Datum, lacking
 * leftright, adtypeid, permalinkcat, adname and the image and tracker keys. Dataad holds position,
 * atadsid and adslider as Integers and dynamicadurl as a string. Absent keys, lists included,
 * leave their fields null.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CardResponse {

    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("totalrec")
    @Expose
    public Integer totalrec;
    /**
     * String, so a numeric adsvalue arrives as text, for example 1 becomes "1".
     */
    @SerializedName("adsvalue")
    @Expose
    public String adsvalue;
    /**
     * data and dataads are separate arrays; each stays null when its key is absent, and nothing in
     * this class merges or orders them against each other.
     */
    @SerializedName("data")
    @Expose
    public List<Datum> data = null;

    @SerializedName("dataads")
    @Expose
    public List<Dataad> dataads = null;

    public class Datum {

        /**
         * cid is Integer; quoted digits parse, but non-numeric text makes the whole reply fail to
         * bind.
         */
        @SerializedName("cid")
        @Expose
        public Integer cid;
        @SerializedName("ctype")
        @Expose
        public String ctype;
        @SerializedName("fbcount")
        @Expose
        public Integer fbcount;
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
        @SerializedName("cmpltordraft")
        @Expose
        public String cmpltordraft;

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
        @SerializedName("frontpage")
        @Expose
        public String frontpage;
        /**
         * The JSON key Comment is capitalised and matched case-sensitively, so comment in
         * lowercase would not fill this.
         */
        @SerializedName("Comment")
        @Expose
        public String comment;
        @SerializedName("customtext")
        @Expose
        public String customtext;

    }

    public class Dataad {
        /**
         * position is read straight from the JSON with no range check, so a negative or very large
         * whole number reaches callers unchanged, while a fraction such as 2.5 makes Gson throw.
         */
        @SerializedName("position")
        @Expose
        public Integer position;
        @SerializedName("atadsid")
        @Expose
        public Integer atadsid;
        @SerializedName("adslider")
        @Expose
        public Integer adslider;
        /**
         * Kept exactly as received; no URL validation or decoding happens during binding.
         */
        @SerializedName("dynamicadurl")
        @Expose
        public String dynamicadurl;
    }
}
