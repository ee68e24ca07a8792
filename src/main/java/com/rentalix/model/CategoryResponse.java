/*
 * Gson binds a reply of top-level scalar keys and four arrays, data, datavideo, datasplashads and
 * datafooterads, each element bound to its own inner class. The top-level Integer keys such as
 * multilogging, showlivematch and tracklog are plain numbers, so a JSON true or false in one of
 * them makes Gson throw. Each list stays null when its key is missing, so callers check before
 * iterating.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryResponse {

    @SerializedName("value")
    @Expose
    public String value;

    @SerializedName("multilogging")
    @Expose
    public Integer multilogging;
    @SerializedName("valuevideo")
    @Expose
    public String valuevideo;
    @SerializedName("splashadsvalue")
    @Expose
    public String splashadsvalue;
    @SerializedName("footeradsvalue")
    @Expose
    public String footeradsvalue;
    @SerializedName("showgreedygamesads")
    @Expose
    public Integer showgreedygamesads;
    @SerializedName("showgreedygamesadslist")
    @Expose
    public String showgreedygamesadslist;
    @SerializedName("livematchtap")
    @Expose
    public Integer livematchtap;
    @SerializedName("showlivematch")
    @Expose
    public Integer showlivematch;
    @SerializedName("tracklog")
    @Expose
    public Integer tracklog;

    /**
     * The JSON key domain binds to adBaseUrl, and passbackdomain below binds to passbackBaseUrl;
     * since field and key names differ, search by annotation value when tracing the JSON.
     */
    @SerializedName("domain")
    @Expose
    public String adBaseUrl;

    @SerializedName("passbackdomain")
    @Expose
    public String passbackBaseUrl;

    /**
     * Both bookmark text keys are plain strings bound as received.
     */
    @SerializedName("texttoshowonbookmark")
    @Expose
    public String texttoshowonbookmark;
    @SerializedName("texttoshowonunbookmark")
    @Expose
    public String texttoshowonunbookmark;
    @SerializedName("datatopicname")
    @Expose
    public String datatopicname;


    @SerializedName("data")
    @Expose
    public List<Datum> data = null;
    @SerializedName("datavideo")
    @Expose
    public List<Datavideo> datavideo = null;


    @SerializedName("datasplashads")
    @Expose
    public List<Datasplashads> datasplashads = null;

    @SerializedName("datafooterads")
    @Expose
    public List<Datafooterads> datafooterads = null;

    /**
     * dyn_static maps to dynStatic; id and name are Strings, so numeric JSON for them arrives as
     * text.
     */
    public class Datavideo {

        @SerializedName("dyn_static")
        @Expose
        public String dynStatic;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("imgpathdaynew")
        @Expose
        public String imgpathdaynew;
        @SerializedName("imgpathnightnew")
        @Expose
        public String imgpathnightnew;

    }


    /**
     * Carries only an image path and an eventvalue string per element; other keys in an element
     * are ignored.
     */
    public class Datasplashads {

        @SerializedName("imgpathdaynew")
        @Expose
        public String imgpathdaynew;
        @SerializedName("eventvalue")
        @Expose
        public String eventvalue;

    }


    /**
     * Holds a clicktracker string and an image path per element, both bound as raw text.
     */
    public class Datafooterads {

        @SerializedName("clicktracker")
        @Expose
        public String clicktracker;
        @SerializedName("imgpathdaynew")
        @Expose
        public String imgpathdaynew;

    }


    /**
     * catid is a String here, so a numeric catid such as 7 becomes "7"; cat_orgname maps to
     * catOrgname.
     */
    public class Datum {

        @SerializedName("catid")
        @Expose
        public String catid;
        @SerializedName("catcode")
        @Expose
        public String catcode;
        @SerializedName("catname")
        @Expose
        public String catname;
        @SerializedName("cat_orgname")
        @Expose
        public String catOrgname;
        @SerializedName("imgpathdaynew")
        @Expose
        public String imgpathdaynew;
        @SerializedName("imgpathnightnew")
        @Expose
        public String imgpathnightnew;

    }
}
