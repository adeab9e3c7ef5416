/*
 * Holds one lottery win together with the buyer and the ticket behind it. It records the user's
 * identity and phone, the lottery, position, draw date, win amount and win time, a prize flag, and
 * the ticket's key, number, price, count, total and purchase time. There is no explicit
 * constructor, so Java supplies the empty default one, and every field is filled through its
 * setter.
 */
package com.example.a123asd.model_classes;

public class Winner {
    //user details
    private String userId;
    private String userName;
    private String userPhone;
    //lottery details
    private String lotteryId;
    /**
     * Win amount and position are strings, while ticket price and total are doubles. Comparing a
     * win with its stake therefore needs parsing first.
     */
    private String winAmount;
    /**
     * Two timestamps are kept, winTimestamp for the win and purchaseTimestamp for the ticket
     * purchase, both stored as raw longs.
     */
    private long winTimestamp;
    private  String position;
    private String drawDate;
    /**
     * prizeGiven is an int with no range checked here, and what each value means is decided by the
     * code that sets it.
     */
    private int prizeGiven;
    //ticket details
    private String ticketKey;
    private double ticketPrice;
    private int ticketsPurchased;
    /**
     * totalAmount is stored rather than computed from ticketPrice times ticketsPurchased, so the
     * three values can disagree. For example, a price of 50.0 and 3 tickets give a total of 150.0
     * only if the caller sets it that way.
     */
    private double totalAmount;
    private long purchaseTimestamp;
    private String ticketNumber;

    public String getTicketNumber() {
        return ticketNumber;
    }

    public void setTicketNumber(String ticketNumber) {
        this.ticketNumber = ticketNumber;
    }

    public long getWinTimestamp() {
        return winTimestamp;
    }

    public int getPrizeGiven() {
        return prizeGiven;
    }

    public void setPrizeGiven(int prizeGiven) {
        this.prizeGiven = prizeGiven;
    }

    public void setWinTimestamp(long winTimestamp) {
        this.winTimestamp = winTimestamp;
    }

    public String getWinAmount() {
        return winAmount;
    }

    public void setWinAmount(String winAmount) {
        this.winAmount = winAmount;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTicketsPurchased() {
        return ticketsPurchased;
    }

    public void setTicketsPurchased(int ticketsPurchased) {
        this.ticketsPurchased = ticketsPurchased;
    }

    public double getTicketPrice() {
        return ticketPrice;
    }

    public void setTicketPrice(double ticketPrice) {
        this.ticketPrice = ticketPrice;
    }

    public String getTicketKey() {
        return ticketKey;
    }

    public void setTicketKey(String ticketKey) {
        this.ticketKey = ticketKey;
    }

    public long getPurchaseTimestamp() {
        return purchaseTimestamp;
    }

    public void setPurchaseTimestamp(long purchaseTimestamp) {
        this.purchaseTimestamp = purchaseTimestamp;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLotteryId() {
        return lotteryId;
    }

    public void setLotteryId(String lotteryId) {
        this.lotteryId = lotteryId;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public void setDrawDate(String drawDate) {
        this.drawDate = drawDate;
    }
}
