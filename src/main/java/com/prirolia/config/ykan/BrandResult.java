/*
 * Holds a brand list; rs starts as an empty ArrayList, so getRs never returns null unless
 * setRs(null) is called.
 */
package com.prirolia.config.ykan;

import java.util.ArrayList;
import java.util.List;

/**
 * The brands of one device type.
 */
public class BrandResult {
    private List<Brand> rs = new ArrayList<>();

    public List<Brand> getRs() {
        return rs;
    }

    public void setRs(List<Brand> rs) {
        this.rs = rs;
    }
}
