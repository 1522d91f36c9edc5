/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * Temp: an air-conditioner state; key is its part of the code-library key
 * mode_speed_temp_windV_windH_p0 (for example r_s1_26_u0_l0_p0).
 */
package com.yaokan.sdk.model.kyenum;

public enum Temp {
    T16("16"), T17("17"), T18("18"), T19("19"), T20("20"), T21("21"), T22("22"), T23("23"), T24("24"), T25("25"), T26("26"), T27("27"), T28("28"), T29("29"), T30("30");

    private final String key;

    Temp(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
