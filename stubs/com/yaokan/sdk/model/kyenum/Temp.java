/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * Temp: an air-conditioner state; key is its part of the code-library key
 * mode_speed_temp_windV_windH_p0 (for example r_s1_26_u0_l0_p0). A class of constants with values()
 * rather than an enum: the app switches over some of them with non-exhaustive whens.
 */
package com.yaokan.sdk.model.kyenum;

public final class Temp {
    public static final Temp T16 = new Temp("T16", "16");
    public static final Temp T17 = new Temp("T17", "17");
    public static final Temp T18 = new Temp("T18", "18");
    public static final Temp T19 = new Temp("T19", "19");
    public static final Temp T20 = new Temp("T20", "20");
    public static final Temp T21 = new Temp("T21", "21");
    public static final Temp T22 = new Temp("T22", "22");
    public static final Temp T23 = new Temp("T23", "23");
    public static final Temp T24 = new Temp("T24", "24");
    public static final Temp T25 = new Temp("T25", "25");
    public static final Temp T26 = new Temp("T26", "26");
    public static final Temp T27 = new Temp("T27", "27");
    public static final Temp T28 = new Temp("T28", "28");
    public static final Temp T29 = new Temp("T29", "29");
    public static final Temp T30 = new Temp("T30", "30");

    private static final Temp[] VALUES = {T16, T17, T18, T19, T20, T21, T22, T23, T24, T25, T26, T27, T28, T29, T30};

    private final String name;
    private final String key;

    private Temp(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /** All constants, in order. */
    public static Temp[] values() {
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
