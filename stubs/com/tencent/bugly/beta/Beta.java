/*
 * Stand-in for Tencent Bugly's com.tencent.bugly.beta.Beta (com.tencent.bugly:crashreport_upgrade).
 * The served AAR carries native libraries that cannot load on the JVM, so this plain stand-in is used.
 * An upgrade check asks Bugly's cloud for a newer build; with no such service there is never an upgrade.
 */
package com.tencent.bugly.beta;

public class Beta {
    /**
     * @param isManual   true when the user asked for the check
     * @param isSilence  true to show nothing when no upgrade is found
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
    }
}
