/*
 * Profile data for one user: username, email, phone, referral code and link, and a double balance.
 * Every field has a getter and none has a setter.
 */
package com.example.a123asd.model_classes;

public class User {
    private String username;
    private String email;
    private String phone;
    private String referralCode;
    private String referallink;
    private double balance;

    public User() {
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public String getReferallink() {
        return referallink;
    }

    public double getBalance() {
        return balance;
    }
}
