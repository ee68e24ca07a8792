/*
 * Gson maps a JSON reply onto this tree: status at the top, then data, which holds attribution and
 * city lists, value wrappers grouped under iaqi, and time and debug objects. Each wrapper class
 * holds one number under the key v, so a value is reached through data.iaqi, then a field such as
 * pm25, then v. A key missing from the JSON leaves its field null, so each step of that chain
 * needs a null check.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AirIndexResponse {

    @SerializedName("status")
    @Expose
    public String status;
    /**
     * Holds everything except status; it is null when the data key is absent or JSON null.
     */
    @SerializedName("data")
    @Expose
    public Data data;

    public class Attribution {

        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("name")
        @Expose
        public String name;

    }

    public class City {

        @SerializedName("geo")
        @Expose
        public List<Double> geo = null;
        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("url")
        @Expose
        public String url;

    }


    public class Co {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class Data {

        /**
         * Integer, so a whole number or a quoted one such as "42" parses, but a fractional value
         * such as 42.5 makes Gson throw and the whole reply fails.
         */
        @SerializedName("aqi")
        @Expose
        public Integer aqi;
        @SerializedName("idx")
        @Expose
        public Integer idx;
        @SerializedName("attributions")
        @Expose
        public List<Attribution> attributions = null;
        @SerializedName("city")
        @Expose
        public City city;
        /**
         * The annotation value must match the JSON key dominentpol exactly, because Gson matches
         * key names by exact spelling and case.
         */
        @SerializedName("dominentpol")
        @Expose
        public String dominentpol;
        @SerializedName("iaqi")
        @Expose
        public Iaqi iaqi;
        @SerializedName("time")
        @Expose
        public Time time;
        @SerializedName("debug")
        @Expose
        public Debug debug;

    }

    public class Debug {

        @SerializedName("sync")
        @Expose
        public String sync;

    }

    public class H {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    /**
     * Each field maps one short JSON key to its own wrapper class; keys not listed here are
     * ignored by Gson, and listed keys that are absent stay null.
     */
    public class Iaqi {

        @SerializedName("co")
        @Expose
        public Co co;
        @SerializedName("h")
        @Expose
        public H h;
        @SerializedName("no2")
        @Expose
        public No2 no2;
        @SerializedName("o3")
        @Expose
        public O3 o3;
        @SerializedName("p")
        @Expose
        public P p;
        @SerializedName("pm10")
        @Expose
        public Pm10 pm10;
        @SerializedName("pm25")
        @Expose
        public Pm25 pm25;
        @SerializedName("so2")
        @Expose
        public So2 so2;
        @SerializedName("t")
        @Expose
        public T t;
        @SerializedName("w")
        @Expose
        public W w;
        @SerializedName("wd")
        @Expose
        public Wd wd;

    }

    public class No2 {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class O3 {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class P {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    /**
     * Pm10 and Pm25 declare v as Integer, unlike the other wrappers' Double, so their JSON value
     * must be a whole number within int range.
     */
    public class Pm10 {

        @SerializedName("v")
        @Expose
        public Integer v;

    }

    public class Pm25 {

        @SerializedName("v")
        @Expose
        public Integer v;

    }

    public class So2 {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class T {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class Time {

        @SerializedName("s")
        @Expose
        public String s;
        @SerializedName("tz")
        @Expose
        public String tz;
        /**
         * Integer, so a JSON value above 2147483647 makes parsing fail instead of wrapping around.
         */
        @SerializedName("v")
        @Expose
        public Integer v;

    }

    public class W {

        @SerializedName("v")
        @Expose
        public Double v;

    }

    public class Wd {

        @SerializedName("v")
        @Expose
        public Double v;

    }
}
