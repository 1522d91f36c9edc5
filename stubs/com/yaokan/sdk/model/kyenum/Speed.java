/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * Speed: an air-conditioner state; key is its part of the code-library key
 * mode_speed_temp_windV_windH_p0 (for example r_s1_26_u0_l0_p0).
 */
package com.yaokan.sdk.model.kyenum;

public enum Speed {
    S1("s1"), S2("s2"), S3("s3");

    private final String key;

    Speed(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
