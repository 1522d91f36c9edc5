/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * WindH: an air-conditioner state; key is its part of the code-library key
 * mode_speed_temp_windV_windH_p0 (for example r_s1_26_u0_l0_p0).
 */
package com.yaokan.sdk.model.kyenum;

public enum WindH {
    ON("l1"), OFF("l0");

    private final String key;

    WindH(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
