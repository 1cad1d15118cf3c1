/*
 * Mutable bean holding a single name, filled through the setter after the empty constructor.
 */
package com.seltarel.projecthelodemo.model;

public class LifafaWinnerModel {

    String name;

    public LifafaWinnerModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
