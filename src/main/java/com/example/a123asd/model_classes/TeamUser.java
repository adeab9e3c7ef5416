/*
 * One team member's id, username and int balance. userId has no getter, so only the name and the
 * balance can be read.
 */
package com.example.a123asd.model_classes;

public class TeamUser {
    private String userId;
    private String username;
    private int balance;

    public TeamUser() {
    }

    public TeamUser(String userId, String username, int balance) {
        this.userId = userId;
        this.username = username;
        this.balance = balance;
    }

    public String getUsername() {
        return username;
    }

    public int getBalance() {
        return balance;
    }
}
