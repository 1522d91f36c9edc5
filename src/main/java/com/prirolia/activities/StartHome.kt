package com.prirolia.activities

import android.content.Context
import android.content.Intent
import com.prirolia.main.R

/**
 * The home the start opens: the legacy home (MainActivity) when the "legacy_home" setting says so
 * (preference "legacy_home" in "start", else the start_legacy_home resource), Main2Activity
 * otherwise. Named by class name, as the settings screens name the login screen.
 */
fun homeIntent(context: Context): Intent {
    val legacy = context.getSharedPreferences("start", Context.MODE_PRIVATE)
            .getBoolean("legacy_home", context.resources.getBoolean(R.bool.start_legacy_home))
    return Intent().setClassName(context, if (legacy) "com.prirolia.activities.MainActivity" else "com.prirolia.ui.main2.activity.Main2Activity")
}
