/*
 * Holds one withdrawal request paid to a USD address. It records the user, payment method,
 * address, the requested, final and converted amounts, a status, a time and a text field named
 * pkr_text. Each field has a getter and a setter, and the empty constructor allows the object to
 * be built in steps.
 */
package com.example.a123asd.model_classes;

public class USDWithdrawalData {
    private String userId;
    private String paymentMethod;
    private String usdAddress;
    /**
     * The three amounts are strings with no link between them enforced here. This class stores
     * whatever values it is given and derives none of them from the others.
     */
    private String withdrawAmount;
    private String finalAmount;
    private String convertedAmount;
    private String status;
    /**
     * The field is named time rather than timestamp, so CombinedItem.getTimestamp calls getTime
     * for this kind of record.
     */
    private long time;
    /**
     * The getter and setter keep the underscore in their names: getPkr_text and setPkr_text.
     */
    private String pkr_text;


    public USDWithdrawalData() {
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public USDWithdrawalData(String userId, String paymentMethod, String usdAddress, String withdrawAmount, String finalAmount, String convertedAmount, String status, long time, String pkr_text) {
        this.userId = userId;
        this.paymentMethod = paymentMethod;
        this.usdAddress = usdAddress;
        this.withdrawAmount = withdrawAmount;
        this.finalAmount = finalAmount;
        this.convertedAmount = convertedAmount;
        this.status = status;
        this.time = time;
        this.pkr_text = pkr_text;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getUsdAddress() {
        return usdAddress;
    }

    public void setUsdAddress(String usdAddress) {
        this.usdAddress = usdAddress;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
    }

    public String getFinalAmount() {
        return finalAmount;
    }

    public void setFinalAmount(String finalAmount) {
        this.finalAmount = finalAmount;
    }

    public String getConvertedAmount() {
        return convertedAmount;
    }

    public void setConvertedAmount(String convertedAmount) {
        this.convertedAmount = convertedAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPkr_text() {
        return pkr_text;
    }

    public void setPkr_text(String pkr_text) {
        this.pkr_text = pkr_text;
    }
}
