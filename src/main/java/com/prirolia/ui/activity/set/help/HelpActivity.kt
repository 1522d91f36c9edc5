/*
 * Shows a help page in a WebView, picked by the integer "type" extra from the launching intent.
 * onCreate reads the extra before initView sets the screen title and loadURL builds the address,
 * so both methods branch on the same value.
 */
package com.prirolia.ui.activity.set.help

import android.os.Bundle
import android.view.View
import android.webkit.WebView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.utils.Tool_Utlis

class HelpActivity : BaseActivity() {
    /**
     * -1 means the "type" extra was missing. Both initView and loadURL treat it as no page.
     */
    private var type = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        // Must run before initView and loadURL, because both branch on type.
        type = intent.getIntExtra("type", -1)
        initView()
        loadURL()
    }

    private fun initView() {
        if (type == -1) onBackPressed()
        // Types 2 and 3 share one title. Any value outside 1 to 4 sets no title.
        when (type) {
            1 -> {
                val title = resources.getString(R.string.o_commonc_problem)
                initTitle(title)
            }
            2 -> {
                val title = resources.getString(R.string.o_config_help)
                initTitle(title)
            }
            3 -> {
                val title = resources.getString(R.string.o_config_help)
                initTitle(title)
            }
            4 -> {
                val title = resources.getString(R.string.o_operation_description)
                initTitle(title)
            }
        }
    }
    private fun loadURL(){
        if (type == -1) return
        var url: String
        // Types 1 and 2 append a page path to the server base from R.string.start_server_http.
        // Every other type, including 3 and 4, falls to the fixed address in the else branch.
        when (type) {
            1 -> {
                url = if (Tool_Utlis.getCurrentLanguage() == "zh") {
                    getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help.html"
                } else {
                    getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help.html"
                }
            }
            2 -> {
                url = if (Tool_Utlis.getCurrentLanguage() == "zh") {
                    getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help_hotspot_gateway.html"
                } else {
                    getString(R.string.start_server_http) + "/rsq/HelpDocument/zh/app_help_hotspot_gateway.html"
                }
            }
            else ->{
                url = "http://www.vendor.example/"
            }
        }
        findViewById<WebView>(R.id.webView).isVerticalScrollBarEnabled = false
        findViewById<WebView>(R.id.webView).requestFocus()
        // Turns on JavaScript, uses loadWithOverviewMode to fit the page width to the view, and
        // hides the on-screen zoom buttons.
        findViewById<WebView>(R.id.webView).settings.apply {
            /*设置支持js*/
            javaScriptEnabled = true

            loadWithOverviewMode = true

            displayZoomControls = false

        }

        // Loads only after the settings above are applied, so the page renders with them.
        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override fun onClick(view: View, id: Int) {

    }
}
