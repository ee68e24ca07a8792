/*
 * Holds one IP lookup reply decoded by Gson, with each public field filled from the JSON key named
 * in its @SerializedName; a key absent from the reply leaves its field null.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IPResponse
{
    @SerializedName("as")
    @Expose
    public String as;
    @SerializedName("city")
    @Expose
    public String city;
    @SerializedName("country")
    @Expose
    public String country;
    @SerializedName("countryCode")
    @Expose
    public String countryCode;
    @SerializedName("isp")
    @Expose
    public String isp;
    /**
     * lat and lon are boxed Double, so a missing coordinate stays null, and unboxing it throws
     * NullPointerException.
     */
    @SerializedName("lat")
    @Expose
    public Double lat;
    @SerializedName("lon")
    @Expose
    public Double lon;
    @SerializedName("org")
    @Expose
    public String org;
    /**
     * The JSON key "query" lands in IP, so code reading the address uses this field name rather
     * than the key.
     */
    @SerializedName("query")
    @Expose
    public String IP;
    @SerializedName("region")
    @Expose
    public String region;
    @SerializedName("regionName")
    @Expose
    public String regionName;
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("timezone")
    @Expose
    public String timezone;
    @SerializedName("zip")
    @Expose
    public String zip;

}
