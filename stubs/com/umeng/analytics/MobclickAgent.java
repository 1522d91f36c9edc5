/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (com.umeng.umsdk:analytics, not served).
 * Analytics is a remote service that answers nothing back to the app, so both calls BaseActivity makes
 * (screen resumed / paused) are accepted and dropped.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
