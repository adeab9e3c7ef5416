/*
 * Record of one spin: the user, the int bet and prize amounts, a text result and the time. The
 * full constructor builds new records, while the empty one leaves every field null or zero.
 */
package com.example.a123asd.model_classes;

public class SpinHistory {
    private String userId;
    private int betAmount;
    private String result;
    private long timestamp;
    private int prizeAmount;

    public SpinHistory() {
    }

    public SpinHistory(String userId, int betAmount, String result, long timestamp, int prizeAmount) {
        this.userId = userId;
        this.betAmount = betAmount;
        this.result = result;
        this.timestamp = timestamp;
        this.prizeAmount = prizeAmount;
    }

    public String getUserId() {
        return userId;
    }

    public int getBetAmount() {
        return betAmount;
    }

    public String getResult() {
        return result;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getPrizeAmount() {
        return prizeAmount;
    }
}
