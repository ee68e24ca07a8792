/*
 * Gson binds a JSON object whose match array becomes the list field data, with one Match per
 * element. Match is a flat record built from team1_ and team2_ key pairs plus keys that apply to
 * the whole match, such as series, ground, status and break. Scores, overs and run rates are
 * Strings while ball limits, ball counts, inning numbers, targets and team ids are Integers, so
 * the text values need parsing before any arithmetic. Absent keys leave their fields null.
 */
package com.rentalix.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CricResponse {

    /**
     * The JSON key is match but the field is named data; a JSON object instead of an array under
     * match makes Gson throw.
     */
    @SerializedName("match")
    @Expose
    public List<Match> data = null;

    public class Match {

        @SerializedName("hashid")
        @Expose
        public String hashid;
        /**
         * Each team1_ field has a team2_ twin of the same type further down; keep the pairs in
         * step when adding or changing keys.
         */
        @SerializedName("team1_score")
        @Expose
        public String team1Score;
        @SerializedName("team1_ball_limit")
        @Expose
        public Integer team1BallLimit;
        @SerializedName("team1_over")
        @Expose
        public String team1Over;
        /**
         * Integer, so a quoted count such as "45" parses, but a fractional value such as 45.5
         * makes the whole reply fail.
         */
        @SerializedName("team1_balls")
        @Expose
        public Integer team1Balls;
        @SerializedName("team1_inning_status")
        @Expose
        public String team1InningStatus;
        @SerializedName("team1_inningnumber")
        @Expose
        public Integer team1Inningnumber;
        @SerializedName("team1_target")
        @Expose
        public Integer team1Target;
        @SerializedName("team1_runrate")
        @Expose
        public String team1Runrate;
        @SerializedName("team1_logo")
        @Expose
        public String team1Logo;
        @SerializedName("team1_shortname")
        @Expose
        public String team1Shortname;
        @SerializedName("team1_batting_team_id")
        @Expose
        public Integer team1BattingTeamId;
        @SerializedName("team1_bowling_team_id")
        @Expose
        public Integer team1BowlingTeamId;
        @SerializedName("team2_score")
        @Expose
        public String team2Score;
        @SerializedName("team2_ball_limit")
        @Expose
        public Integer team2BallLimit;
        @SerializedName("team2_over")
        @Expose
        public String team2Over;
        @SerializedName("team2_balls")
        @Expose
        public Integer team2Balls;
        @SerializedName("team2_inning_status")
        @Expose
        public String team2InningStatus;
        @SerializedName("team2_inningnumber")
        @Expose
        public Integer team2Inningnumber;
        @SerializedName("team2_target")
        @Expose
        public Integer team2Target;
        @SerializedName("team2_runrate")
        @Expose
        public String team2Runrate;
        @SerializedName("team2_logo")
        @Expose
        public String team2Logo;
        @SerializedName("team2_shortname")
        @Expose
        public String team2Shortname;
        @SerializedName("team2_batting_team_id")
        @Expose
        public Integer team2BattingTeamId;
        @SerializedName("team2_bowling_team_id")
        @Expose
        public Integer team2BowlingTeamId;
        /**
         * Kept as a string, so a value like 24 arrives as "24"; convert it before comparing
         * numerically.
         */
        @SerializedName("need_runs_to_win")
        @Expose
        public String needRunsToWin;
        @SerializedName("rrr")
        @Expose
        public String rrr;
        @SerializedName("seriesname")
        @Expose
        public String seriesname;
        @SerializedName("matchdate")
        @Expose
        public String matchdate;
        @SerializedName("groundname")
        @Expose
        public String groundname;
        /**
         * batting_teamname and battingteam_id differ in underscore placement; each annotation must
         * match its JSON key exactly.
         */
        @SerializedName("batting_teamname")
        @Expose
        public String battingTeamname;
        @SerializedName("battingteam_id")
        @Expose
        public Integer battingteamId;
        /**
         * The JSON key is spelled bolling_teamname and binds to bollingTeamname; the annotation
         * must keep this exact spelling for the field to fill.
         */
        @SerializedName("bolling_teamname")
        @Expose
        public String bollingTeamname;
        @SerializedName("bowlingteam_id")
        @Expose
        public Integer bowlingteamId;
        @SerializedName("seriestype")
        @Expose
        public String seriestype;
        /**
         * matchstart_time_ist maps to matchstarttimeist; the value stays raw text with no time
         * zone conversion here.
         */
        @SerializedName("matchstart_time_ist")
        @Expose
        public String matchstarttimeist;

        @SerializedName("live_status")
        @Expose
        public String liveStatus;

        @SerializedName("matchdescription")
        @Expose
        public String matchdescription;
        @SerializedName("clickview")
        @Expose
        public String clickview;

        /**
         * team1_name and team2_name are separate from the team1_shortname and team2_shortname keys
         * above, and each binds only its own key.
         */
        @SerializedName("team1_name")
        @Expose
        public String team1Name;
        @SerializedName("team2_name")
        @Expose
        public String team2Name;
        @SerializedName("matchtitle")
        @Expose
        public String matchtitle;

        @SerializedName("status")
        @Expose
        public String status;
        /**
         * match_status_num is declared String, so numeric JSON arrives as text, for example 2
         * becomes "2".
         */
        @SerializedName("match_status_num")
        @Expose
        public String matchStatusNum;
        @SerializedName("match_break")
        @Expose
        public String matchBreak;

    }

}
