/*
 * Holds one dated rebate summary with three per-level rebate amounts and a total, all of which can
 * be changed after construction.
 */
package com.example.a123asd.model_classes;

/**
 * There is no empty constructor, so every instance starts from the five-argument constructor.
 */
public class RebateItem {
    private String date;
    private double level1rebate;
    private double level2rebate;
    private double level3rebate;
    /**
     * The total is stored separately and never computed from the three levels. Changing one level
     * through its setter leaves the total unchanged. For example, levels 1.5, 2.0 and 0.5 add up
     * to a total of 4.0 only if the caller passes 4.0.
     */
    private double total;

    // Constructor
    public RebateItem(String date, double level1rebate, double level2rebate, double level3rebate, double total) {
        this.date = date;
        this.level1rebate = level1rebate;
        this.level2rebate = level2rebate;
        this.level3rebate = level3rebate;
        this.total = total;
    }

    // Getters and Setters
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getLevel1rebate() {
        return level1rebate;
    }

    public void setLevel1rebate(double level1rebate) {
        this.level1rebate = level1rebate;
    }

    public double getLevel2rebate() {
        return level2rebate;
    }

    public void setLevel2rebate(double level2rebate) {
        this.level2rebate = level2rebate;
    }

    public double getLevel3rebate() {
        return level3rebate;
    }

    public void setLevel3rebate(double level3rebate) {
        this.level3rebate = level3rebate;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
