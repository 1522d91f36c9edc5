/*
 * Picks one of two texts by the "flag" extra and shows it under a matching title: "privacy" shows
 * the privacy policy, and any other value or no extra shows the service agreement. The return
 * button, when present, gets this activity as its listener, whose onClick is empty.
 */
package com.prirolia.ui.activity.agreement

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.other.R

/**
 * Shows the service agreement ("flag" extra "permit") or the privacy policy ("privacy").
 */
class AgreementActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.start_agreement)
        val isPrivacy = "privacy" == intent.getStringExtra("flag")
        initTitle(getString(if (isPrivacy) R.string.start_privacy_title else R.string.start_permit_title))
        findViewById<TextView>(R.id.tv_content).setText(if (isPrivacy) R.string.start_privacy_text else R.string.start_permit_text)
        img_return?.setOnClickListener(this)
    }

    override fun onClick(v: View, id: Int) {
    }
}
