/*
 * Gson binds a JSON object's segmentid key to this one string field.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdSegmentResponse {

    @SerializedName("segmentid")
    @Expose
    public String segmentid;

}
