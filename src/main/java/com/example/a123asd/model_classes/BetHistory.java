/*
 * Holds one bet record with an empty constructor and getters only, the bean shape that Firebase
 * Realtime Database object mapping reads and writes. No code in this class assigns the fields.
 */
package com.example.a123asd.model_classes;

public class BetHistory {
    /**
     * betId and userId have no getters, so code using this class cannot read them.
     */
    private String betId;
    private String userId;
    private double betAmount;
    private double profit;
    private String score;
    private String percentage;
    private String matchId;
    private String status;
    private String date;
    private long time;
    private String itemid;
    private String team1;
    private String team2;

    public BetHistory() {
    }

    public double getBetAmount() {
        return betAmount;
    }

    public double getProfit() {
        return profit;
    }

    public String getScore() {
        return score;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getMatchId() {
        return matchId;
    }

    public String getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public String getItemid() {
        return itemid;
    }

    public String getTeam1() {
        return team1;
    }

    public String getTeam2() {
        return team2;
    }
}
