/*
 * Holds one deposit request: the user, the crypto type, the amount as typed text, the time and
 * date, the status and the proof image URL. The seven-argument constructor leaves depositId null;
 * setDepositId fills it in afterwards, and DepositTest shows it matching the record's database
 * key.
 */
package com.example.a123asd.model_classes;

public class DepositData {
    private String depositId;
    private String userId;
    private String cryptoType;
    /**
     * The amount stays text, for example "$50" with its dollar sign, exactly as DepositTest reads
     * it back.
     */
    private String amount;
    private long time;
    private String date;
    private String status;
    private String imageUrl;

    public DepositData() {
    }

    public DepositData(String userId, String cryptoType, String amount, long time, String date, String status, String imageUrl) {
        this.userId = userId;
        this.cryptoType = cryptoType;
        this.amount = amount;
        this.time = time;
        this.date = date;
        this.status = status;
        this.imageUrl = imageUrl;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public String getUserId() {
        return userId;
    }

    public String getCryptoType() {
        return cryptoType;
    }

    public String getAmount() {
        return amount;
    }

    public long getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
