/*
 * Carries the single status string that Gson reads from an install reply.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InstallResponse {

    @SerializedName("status")
    @Expose
    public String status;
}
