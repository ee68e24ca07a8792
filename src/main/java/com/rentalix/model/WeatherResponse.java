/*
 * Mirrors a nested weather reply so that Gson can decode it in one pass: query leads to Results,
 * then Channel, which holds Location, Units, Wind, Atmosphere, Astronomy, Image and an Item with
 * the current Condition and a Forecast list. Readers walk from query.results.channel down to the
 * value they want, and any missing level on that path is null, so each step needs a check. Every
 * value except Query.count is kept as a String, including numbers such as temperatures, so the
 * caller must parse them.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WeatherResponse{

/**
 * The only top-level field; a reply without a "query" key leaves the whole tree null.
 */
@SerializedName("query")
@Expose
public Query query;

    public class Astronomy{

        @SerializedName("sunrise")
        @Expose
        public String sunrise;
        @SerializedName("sunset")
        @Expose
        public String sunset;

    }

    public class Atmosphere{

        @SerializedName("humidity")
        @Expose
        public String humidity;
        @SerializedName("pressure")
        @Expose
        public String pressure;
        @SerializedName("rising")
        @Expose
        public String rising;
        @SerializedName("visibility")
        @Expose
        public String visibility;

    }

    /**
     * Channel is the hub of the tree: every section below Results is reached through one of its
     * fields, and each section is decoded only if its key is present.
     */
    public class Channel{

        @SerializedName("astronomy")
        @Expose
        public Astronomy astronomy;
        @SerializedName("atmosphere")
        @Expose
        public Atmosphere atmosphere;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("image")
        @Expose
        public Image image;
        @SerializedName("item")
        @Expose
        public Item item;
        @SerializedName("language")
        @Expose
        public String language;
        @SerializedName("lastBuildDate")
        @Expose
        public String lastBuildDate;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("location")
        @Expose
        public Location location;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("ttl")
        @Expose
        public String ttl;
        @SerializedName("units")
        @Expose
        public Units units;
        @SerializedName("wind")
        @Expose
        public Wind wind;

    }

    public class Condition{

        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("temp")
        @Expose
        public String temp;
        @SerializedName("text")
        @Expose
        public String text;

    }


    /**
     * Each Forecast entry keeps high, low, code, date, day and text as strings, and the entries
     * keep the order of the JSON array.
     */
    public class Forecast{

        @SerializedName("code")
        @Expose
        public String code;
        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("day")
        @Expose
        public String day;
        @SerializedName("high")
        @Expose
        public String high;
        @SerializedName("low")
        @Expose
        public String low;
        @SerializedName("text")
        @Expose
        public String text;

    }

    /**
     * Guid captures only the isPermaLink key, as a string; Gson ignores any other keys inside a
     * guid object.
     */
    public class Guid{

        @SerializedName("isPermaLink")
        @Expose
        public String isPermaLink;
    }

    public class Image{

        @SerializedName("height")
        @Expose
        public String height;
        @SerializedName("link")
        @Expose
        public String link;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("width")
        @Expose
        public String width;

    }

    /**
     * Item pairs the current Condition with a Forecast list that starts null and stays null if the
     * reply has no "forecast" key.
     */
    public class Item {

        @SerializedName("condition")
        @Expose
        public Condition condition;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("forecast")
        @Expose
        public List<Forecast> forecast = null;
        @SerializedName("guid")
        @Expose
        public Guid guid;
        @SerializedName("lat")
        @Expose
        public String lat;
        @SerializedName("link")
        @Expose
        public String link;
        /**
         * The JSON key "long" cannot be a Java field name because long is a keyword, so it maps to
         * _long while lat keeps its own name; both are strings.
         */
        @SerializedName("long")
        @Expose
        public String _long;
        @SerializedName("pubDate")
        @Expose
        public String pubDate;
        @SerializedName("title")
        @Expose
        public String title;


    }

    public class Location{

        @SerializedName("city")
        @Expose
        public String city;
        @SerializedName("country")
        @Expose
        public String country;
        @SerializedName("region")
        @Expose
        public String region;
    }

    public class Query{

        /**
         * count is the only Integer in the tree and is boxed, so it is null when its key is
         * absent; it is read from the reply, and nothing here checks it against the results.
         */
        @SerializedName("count")
        @Expose
        public Integer count;
        @SerializedName("created")
        @Expose
        public String created;
        @SerializedName("lang")
        @Expose
        public String lang;
        @SerializedName("results")
        @Expose
        public Results results;

    }

    public class Results{

        @SerializedName("channel")
        @Expose
        public Channel channel;


    }

    public class Units{

        @SerializedName("distance")
        @Expose
        public String distance;
        @SerializedName("pressure")
        @Expose
        public String pressure;
        @SerializedName("speed")
        @Expose
        public String speed;
        @SerializedName("temperature")
        @Expose
        public String temperature;
    }

    public class Wind{

        @SerializedName("chill")
        @Expose
        public String chill;
        @SerializedName("direction")
        @Expose
        public String direction;
        @SerializedName("speed")
        @Expose
        public String speed;

    }

}
