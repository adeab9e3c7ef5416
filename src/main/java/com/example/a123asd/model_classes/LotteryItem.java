/*
 * Holds the display data for one lottery listing: image link, win amount, draw date, tickets left,
 * item id, price and a field named maybeinter. All seven are strings set by the full constructor
 * and exposed only through getters.
 */
package com.example.a123asd.model_classes;

public class LotteryItem {
    private String imgUrl;
    private String winAmt;
    private String drawDate;
    /**
     * Tickets left is stored as text, so the count must be parsed before any comparison or
     * arithmetic.
     */
    private String ticketsLeft;
    private String itemId;
    private String maybeinter;
    private String price;

    public LotteryItem() {
    }

    public String getMaybeinter() {
        return maybeinter;
    }
    public LotteryItem(String imgUrl, String winAmt, String drawDate, String ticketsLeft, String itemId, String maybeinter, String price) {
        this.imgUrl = imgUrl;
        this.winAmt = winAmt;
        this.drawDate = drawDate;
        this.ticketsLeft = ticketsLeft;
        this.itemId = itemId;
        this.maybeinter= maybeinter;
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWinAmt() {
        return winAmt;
    }

    public String getDrawDate() {
        return drawDate;
    }

    public String getTicketsLeft() {
        return ticketsLeft;
    }

    public String getItemId() {
        return itemId;
    }
}
