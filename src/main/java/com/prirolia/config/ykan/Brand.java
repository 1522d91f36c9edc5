package com.prirolia.config.ykan;

import java.io.Serializable;

/**
 * A brand of a device type in the IR code library.
 */
public class Brand implements Serializable {
    private int bid;
    private String name;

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
