/*
 * Holds a rebate total, three per-level amounts and a timestamp. Nothing here checks that the
 * levels add up to totalRebate.
 */
package com.example.a123asd.model_classes;

public class Rebate {
    private double totalRebate;
    private double level1;
    private double level2;
    private double level3;
    private long timestamp;

    public Rebate() {
    }

    public double getTotalRebate() {
        return totalRebate;
    }

    public double getLevel1() {
        return level1;
    }

    public double getLevel2() {
        return level2;
    }

    public double getLevel3() {
        return level3;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
