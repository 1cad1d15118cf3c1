/*
 * Mutable bean with four text fields (price, earning, rank number and name) plus getters and
 * setters. With no constructor that sets them, each field stays null until its setter runs.
 * Numeric-looking values are kept as strings.
 */
package com.seltarel.projecthelodemo.model;

public class SettingModel {

    private String price;
    private String earning;
    private String rankNumber;
    private String name;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEarning() {
        return earning;
    }

    public void setEarning(String earning) {
        this.earning = earning;
    }

    public String getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(String rankNumber) {
        this.rankNumber = rankNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
