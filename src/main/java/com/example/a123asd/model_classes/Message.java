/*
 * One chat message with its sender id, text, send time and seen flag. ChatTest builds admin
 * replies with senderId "admin" and seen false through the four-argument constructor.
 */
package com.example.a123asd.model_classes;

public class Message {
    private String senderId;
    private String text;
    private long timestamp;
    private boolean seen;

    public Message() {
    }

    public Message(String senderId, String text, long timestamp, boolean seen) {
        this.senderId = senderId;
        this.text = text;
        this.timestamp = timestamp;
        this.seen = seen;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isSeen() {
        return seen;
    }
}
