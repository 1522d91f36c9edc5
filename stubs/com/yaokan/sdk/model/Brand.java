/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * Brand: a brand of a device type (bid, name).
 */
package com.yaokan.sdk.model;

public class Brand {
    private int bid;
    private String name;

    public Brand() {
    }

    public Brand(int bid, String name) {
        this.bid = bid;
        this.name = name;
    }

    public int getBid() {
        return bid;
    }

    public void setBid(int bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
