/*
 * Decodes a user lookup reply that holds exist and status strings beside a data list of UserDet
 * records, each field filled by Gson from its @SerializedName key.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserPNoDetResponse
{

    /**
     * data stays null when the reply has no "data" key, so check it before reading the first
     * record.
     */
    @SerializedName("data")
    @Expose
    public List<UserDet> data = null;
    @SerializedName("exist")
    @Expose
    public String exist;
    @SerializedName("status")
    @Expose
    public String status;


    public class UserDet {

        @SerializedName("countrycode")
        @Expose
        public String countrycode;
        /**
         * Where a JSON key has an underscore or different casing, the Java name is camel-cased,
         * for example daysleft to daysLeft and emailid_verified to emailidVerified, so code must
         * use the Java names.
         */
        @SerializedName("daysleft")
        @Expose
        public String daysLeft;
        @SerializedName("emailid")
        @Expose
        public String emailid;
        @SerializedName("emailid_verified")
        @Expose
        public String emailidVerified;
        @SerializedName("fullname")
        @Expose
        public String fullname;
        @SerializedName("gender")
        @Expose
        public String gender;
        @SerializedName("loggedon_provider")
        @Expose
        public String loggedonProvider;
        @SerializedName("phoneno")
        @Expose
        public String phoneno;
        @SerializedName("piclink")
        @Expose
        public String piclink;
        @SerializedName("proflag")
        @Expose
        public String proflag;
        @SerializedName("referrerurl")
        @Expose
        public String referrerurl;
        @SerializedName("uniqueid")
        @Expose
        public String uniqueid;
        @SerializedName("userid")
        @Expose
        public String userid;
        @SerializedName("useruid")
        @Expose
        public String useruid;

    }
}
