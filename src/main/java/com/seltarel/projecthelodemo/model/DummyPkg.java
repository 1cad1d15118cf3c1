/*
 * Serializable holder for a coins string, an int limit and a user id. Coins and limit are fixed by
 * the two-argument constructor and have no setters, while the user id is set afterwards through
 * its setter.
 */
package com.seltarel.projecthelodemo.model;

import java.io.Serializable;

public class DummyPkg  implements Serializable{

    private String coins;
    private int limit;
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public DummyPkg() {
    }

    public DummyPkg(String coins, int limit){
        this.coins = coins;
        this.limit = limit;
    }

    public String getCoins() {
        return coins;
    }

    public int getLimit() {
        return limit;
    }
}
