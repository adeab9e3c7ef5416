/*
 * Holds one bonus record, recording which admin granted how much to which user and when. The
 * constructor sets all four values once, and they are read back only through getters, since the
 * class has no setters.
 */
package com.example.a123asd.model_classes;

public class Bonus {
    private String adminId;
    private int amount;
    private long timestamp;
    private String userId;

    public Bonus() {
    }

    public Bonus(String adminId, int amount, long timestamp, String userId) {
        this.adminId = adminId;
        this.amount = amount;
        this.timestamp = timestamp;
        this.userId = userId;
    }

    public String getAdminId() {
        return adminId;
    }

    public int getAmount() {
        return amount;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserId() {
        return userId;
    }
}
