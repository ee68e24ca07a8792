/*
 * Models a quote listing: Gson fills data with QuoteDetails entries, totalrec with a count, and
 * value with a string beside them.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuoteResponse {

    /**
     * data starts null and stays null when the reply has no "data" key, so callers check it before
     * iterating; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    public List<QuoteDetails> data = null;
    @SerializedName("totalrec")
    @Expose
    public Integer totalrec;
    @SerializedName("value")
    @Expose
    public String value;


    /**
     * QuoteDetails keeps every field as a String except quoteid, whose boxed Integer is null when
     * its key is absent.
     */
    public class QuoteDetails{

        @SerializedName("apprejby")
        @Expose
        public String apprejby;
        @SerializedName("author")
        @Expose
        public String author;
        @SerializedName("createdby")
        @Expose
        public String createdby;
        @SerializedName("createdon")
        @Expose
        public String createdon;
        @SerializedName("languageid")
        @Expose
        public String languageid;
        @SerializedName("publishedon")
        @Expose
        public String publishedon;
        @SerializedName("quotedesc")
        @Expose
        public String quotedesc;
        @SerializedName("quoteid")
        @Expose
        public Integer quoteid;
        @SerializedName("sent")
        @Expose
        public String sent;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("verified")
        @Expose
        public String verified;
        @SerializedName("verifiedby")
        @Expose
        public String verifiedby;
    }
}
