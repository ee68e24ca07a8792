/*
 * Decodes a lighter search reply whose data list holds only each card's ctitle, plus a value
 * string.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTitleResponse {

    @SerializedName("data")
    @Expose
    public List<DataCard> data = null;
    @SerializedName("value")
    @Expose
    public String value;


    public class DataCard{

        @SerializedName("ctitle")
        @Expose
        public String ctitle;

    }
}
