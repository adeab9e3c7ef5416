/*
 * Holds one withdrawal request: the user, the destination account with its holder name and ID card
 * number, the amount asked for and its converted value, a time and a status. Every field has a
 * getter and a setter. The object can therefore be built empty and filled piece by piece, or built
 * in one call with the full constructor.
 */
package com.example.a123asd.model_classes;

public class EasyPaisaModel {
    private String userId;
    private String easypaisaAccount;
    private String accountHolderName;
    private String idCardNumber;
    /**
     * Both amounts are kept as strings, so they must be parsed before any arithmetic. Nothing here
     * checks their format.
     */
    private String withdrawAmount;
    private String convertedAmount;
    /**
     * This is the only numeric field. CombinedItem.getTimestamp returns it when this record is the
     * one present in an entry.
     */
    private long timestamp;
    /**
     * Status is free text, and no set of allowed values is enforced here.
     */
    private String status;

    // Constructor
    public EasyPaisaModel() {
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EasyPaisaModel(String userId, String easypaisaAccount, String accountHolderName, String idCardNumber, String withdrawAmount, String convertedAmount, long timestamp, String status) {
        this.userId = userId;
        this.easypaisaAccount = easypaisaAccount;
        this.accountHolderName = accountHolderName;
        this.idCardNumber = idCardNumber;
        this.withdrawAmount = withdrawAmount;
        this.convertedAmount = convertedAmount;
        this.timestamp = timestamp;
        this.status = status;
    }

    // Getters and setters
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEasypaisaAccount() {
        return easypaisaAccount;
    }

    public void setEasypaisaAccount(String easypaisaAccount) {
        this.easypaisaAccount = easypaisaAccount;
    }

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public void setAccountHolderName(String accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public void setIdCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public void setWithdrawAmount(String withdrawAmount) {
        this.withdrawAmount = withdrawAmount;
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
}
