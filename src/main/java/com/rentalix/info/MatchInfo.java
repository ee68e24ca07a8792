/*
 * Holds one match summary for two teams as twelve public String fields set by a positional
 * constructor.
 */
package com.rentalix.info;

public class MatchInfo {
    public String hashid;
    public String team1Logo;
    public String team2Logo;
    /**
     * Scores, like matchStatusNum, are kept as Strings with no parsing, so any numeric comparison
     * needs an explicit conversion that can fail on non-numeric text.
     */
    public String team1Score;
    public String team2Score;
    public String team1Shortname;
    public String team2Shortname;
    public String status;
    public String matchStatusNum;
    public String matchstartTimeIst;
    public String clickview;
    public String team1over;

    /**
     * Copies each argument to the same-named field; all parameters are Strings, so a misordered
     * call still compiles.
     */
    public MatchInfo(String hashid, String team1Logo, String team2Logo, String team1Score, String team2Score, String team1Shortname, String team2Shortname,
                     String status, String matchStatusNum, String matchstartTimeIst, String clickview, String team1over) {

        this.hashid = hashid;
        this.team1Logo = team1Logo;
        this.team2Logo = team2Logo;
        this.team1Score = team1Score;
        this.team2Score = team2Score;
        this.team1Shortname = team1Shortname;
        this.team2Shortname = team2Shortname;
        this.status = status;
        this.matchStatusNum = matchStatusNum;
        this.matchstartTimeIst = matchstartTimeIst;
        this.clickview = clickview;
        this.team1over = team1over;
    }
}
