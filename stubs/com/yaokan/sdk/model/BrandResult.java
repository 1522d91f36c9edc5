/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * BrandResult: the brands of one device type.
 */
package com.yaokan.sdk.model;

import java.util.List;

public class BrandResult extends BaseResult {
    private List<Brand> rs;

    public BrandResult(List<Brand> rs) {
        this.rs = rs;
    }

    public List<Brand> getRs() {
        return rs;
    }
}
