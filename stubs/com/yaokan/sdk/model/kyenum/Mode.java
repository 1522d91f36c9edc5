/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * Mode: an air-conditioner state; key is its part of the code-library key
 * mode_speed_temp_windV_windH_p0 (for example r_s1_26_u0_l0_p0). A class of constants with values()
 * rather than an enum: the app switches over some of them with non-exhaustive whens.
 */
package com.yaokan.sdk.model.kyenum;

public final class Mode {
    public static final Mode COOL = new Mode("COOL", "r");
    public static final Mode HOT = new Mode("HOT", "h");

    private static final Mode[] VALUES = {COOL, HOT};

    private final String name;
    private final String key;

    private Mode(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /** All constants, in order. */
    public static Mode[] values() {
        return VALUES.clone();
    }

    public String getKey() {
        return key;
    }

    public String name() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
