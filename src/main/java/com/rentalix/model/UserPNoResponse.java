/*
 * Holds just the value and exist strings that Gson reads from a reply.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPNoResponse
{


    @SerializedName("value")
    @Expose
    public String value;
    @SerializedName("exist")
    @Expose
    public String exist;
}
