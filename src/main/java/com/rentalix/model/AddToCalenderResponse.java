package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Calendar events an ad page hands to the app: an id for the whole set and its events, with start
 * and end as epoch milliseconds in text.
 */
public class AddToCalenderResponse {

    @SerializedName("eventID")
    @Expose
    private String eventID;
    @SerializedName("events")
    @Expose
    private List<Event> events = null;

    public String getEventID() {
        return eventID;
    }

    public List<Event> getEvents() {
        return events;
    }

    public static class Event {

        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("desc")
        @Expose
        private String desc;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("startDate")
        @Expose
        private String startDate;
        @SerializedName("endDate")
        @Expose
        private String endDate;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getLocation() {
            return location;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
