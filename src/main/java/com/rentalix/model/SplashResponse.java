/*
 * Maps a splash reply: the datasplashads key fills a list whose elements are
 * CategoryResponse.Datasplashads, and splashadsvalue fills a plain string; a missing list stays
 * null.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashResponse {

    @SerializedName("datasplashads")
    @Expose
    public List<CategoryResponse.Datasplashads> datasplashads = null;
    @SerializedName("splashadsvalue")
    @Expose
    public String splashadsvalue;


    public class Datasplashads {

        @SerializedName("eventvalue")
        @Expose
        public String eventvalue;
        @SerializedName("imgpathdaynew")
        @Expose
        public String imgpathdaynew;

    }
}
