/*
 * Decodes a search reply into a list of DataCard records plus a totalrec count and a value string,
 * all mapped by Gson through @SerializedName keys. Each DataCard is a flat set of public fields
 * with no logic, and callers read whichever keys they need. Any key missing from the JSON leaves
 * its field null, including the boxed Integer ones.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    /**
     * Null rather than empty when the reply lacks "data", because Gson assigns only the fields
     * whose keys it sees.
     */
    @SerializedName("data")
    @Expose
    public List<DataCard> data = null;
    /**
     * totalrec is a boxed Integer and may be null; it is read from the reply, not computed from
     * data.size(), so the two are independent.
     */
    @SerializedName("totalrec")
    @Expose
    public Integer totalrec;
    @SerializedName("value")
    @Expose
    public String value;


    /**
     * DataCard has no constructor or methods, so Gson writes straight into its public fields; Gson
     * turns a JSON number into text for String fields, but a non-numeric value for an Integer
     * field throws JsonSyntaxException.
     */
    public class DataCard{

        @SerializedName("addedon")
        @Expose
        public String addedon;
        @SerializedName("adname")
        @Expose
        public String adname;
        /**
         * adset, adtypeid and the other Integer fields below throw NullPointerException on
         * unboxing when their keys are absent.
         */
        @SerializedName("adset")
        @Expose
        public Integer adset;
        @SerializedName("adtypeid")
        @Expose
        public Integer adtypeid;

        @SerializedName("audiourl")
        @Expose
        public String audiourl;
        /**
         * The bottom and thumbnail tracker groups each come as click, imp and impview strings,
         * decoded independently, so any one may be null while its siblings are set.
         */
        @SerializedName("bottomclicktracker")
        @Expose
        public String bottomclicktracker;
        @SerializedName("bottomimptracker")
        @Expose
        public String bottomimptracker;
        @SerializedName("bottomimpviewtracker")
        @Expose
        public String bottomimpviewtracker;

        @SerializedName("cardtype")
        @Expose
        public String cardtype;
        @SerializedName("cdesc")
        @Expose
        public String cdesc;
        @SerializedName("cid")
        @Expose
        public Integer cid;
        @SerializedName("cmpltordraft")
        @Expose
        public String cmpltordraft;
        @SerializedName("countrycode")
        @Expose
        public String countrycode;
        @SerializedName("cpath")
        @Expose
        public String cpath;
        @SerializedName("cpathnew")
        @Expose
        public String cpathnew;
        @SerializedName("createdby")
        @Expose
        public String createdby;
        /**
         * Timestamps such as createtimestamp, addedon, publishedon and updatedon stay raw strings;
         * nothing here parses them as dates.
         */
        @SerializedName("createtimestamp")
        @Expose
        public String createtimestamp;
        @SerializedName("ctitle")
        @Expose
        public String ctitle;
        @SerializedName("ctype")
        @Expose
        public String ctype;
        @SerializedName("customtext")
        @Expose
        public String customtext;
        @SerializedName("duration")
        @Expose
        public String duration;

        @SerializedName("fbcount")
        @Expose
        public Integer fbcount;

        @SerializedName("footerimage")
        @Expose
        public String footerimage;
        @SerializedName("frontpage")
        @Expose
        public String frontpage;
        @SerializedName("frontpageapp")
        @Expose
        public Integer frontpageapp;

        @SerializedName("languagecode")
        @Expose
        public String languagecode;
        @SerializedName("leftright")
        @Expose
        public String leftright;
        @SerializedName("nativedesc")
        @Expose
        public String nativedesc;
        /**
         * nativelink and sourcelink each have a separate shorturl field filled from its own key,
         * so a long link can be present without its short form.
         */
        @SerializedName("nativelink")
        @Expose
        public String nativelink;
        @SerializedName("nativelinkshorturl")
        @Expose
        public String nativelinkshorturl;
        @SerializedName("nativetitle")
        @Expose
        public String nativetitle;
        @SerializedName("permalink")
        @Expose
        public String permalink;
        @SerializedName("permalinkcat")
        @Expose
        public String permalinkcat;
        @SerializedName("piccredit")
        @Expose
        public String piccredit;

        @SerializedName("postshorturl")
        @Expose
        public String postshorturl;
        @SerializedName("publishedon")
        @Expose
        public String publishedon;

        @SerializedName("sharecount")
        @Expose
        public Integer sharecount;
        @SerializedName("sourcelink")
        @Expose
        public String sourcelink;
        @SerializedName("sourcelinkshorturl")
        @Expose
        public String sourcelinkshorturl;
        @SerializedName("sourcename")
        @Expose
        public String sourcename;
        @SerializedName("status")
        @Expose
        public String status;

        @SerializedName("thumbnailclicktracker")
        @Expose
        public String thumbnailclicktracker;
        @SerializedName("thumbnailimage")
        @Expose
        public String thumbnailimage;
        @SerializedName("thumbnailimptracker")
        @Expose
        public String thumbnailimptracker;
        @SerializedName("thumbnailimpviewtracker")
        @Expose
        public String thumbnailimpviewtracker;
        @SerializedName("updatedon")
        @Expose
        public String updatedon;

        @SerializedName("videourl")
        @Expose
        public String videourl;

    }



}
