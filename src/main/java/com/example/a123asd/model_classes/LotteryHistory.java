/*
 * Read-only holder for one lottery purchase. It has no setters and no constructor that takes
 * values, so nothing in this class assigns its fields.
 */
package com.example.a123asd.model_classes;

public class LotteryHistory {
    private String lotteryId;
    /**
     * winAmount is text while ticketPrice is an int, so the two cannot be compared without
     * parsing.
     */
    private String winAmount;
    private String drawDate;
    private int ticketPrice;
    private String ticketNumber;
    private int ticketsPurchased;
    private long purchaseTimestamp;
    private String status;

    public LotteryHistory() {
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public String getWinAmount() {
        return winAmount;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public int getTicketPrice() {
        return ticketPrice;
    }

    public String getTicketNumber() {
        return ticketNumber;
    }

    public int getTicketsPurchased() {
        return ticketsPurchased;
    }

    public long getPurchaseTimestamp() {
        return purchaseTimestamp;
    }

    public String getStatus() {
        return status;
    }
}
