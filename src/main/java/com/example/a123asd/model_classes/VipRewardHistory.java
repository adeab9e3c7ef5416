/*
 * One VIP reward entry with the user id, the added amount as text, and its time. Only userId has a
 * setter, so it can be assigned after construction.
 */
package com.example.a123asd.model_classes;

public class VipRewardHistory {
    private String userId;
    private String addedAmount;
    private long timestamp;

    public VipRewardHistory() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddedAmount() {
        return addedAmount;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
