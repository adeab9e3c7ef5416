/*
 * Holds one match listing: a logo and a name for each of two teams, a start time and an item id.
 * These are set together by the full constructor and read through getters.
 */
package com.example.a123asd.model_classes;

public class MatchItem {
    private String logo1;
    private String logo2;
    private String teamName1;
    private String teamName2;
    /**
     * This is the only non-string field. It is stored exactly as given, with no unit conversion or
     * time zone applied here.
     */
    private long matchStartTime;
    private String itemId;

    public MatchItem() {
    }

    public long getMatchStartTime() {
        return matchStartTime;
    }

    public MatchItem(String logo1, String logo2, String teamName1, String teamName2, long matchStartTime, String itemId) {
        this.logo1 = logo1;
        this.logo2 = logo2;
        this.teamName1 = teamName1;
        this.teamName2 = teamName2;
        this.matchStartTime = matchStartTime;
        this.itemId = itemId;
    }

    public String getLogo1() {
        return logo1;
    }

    public String getLogo2() {
        return logo2;
    }

    public String getTeamName1() {
        return teamName1;
    }

    public String getTeamName2() {
        return teamName2;
    }

    public String getItemId() {
        return itemId;
    }
}
