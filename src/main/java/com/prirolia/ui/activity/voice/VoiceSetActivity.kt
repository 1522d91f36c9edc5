/*
 * Shows and edits the speech-recognition settings screen, saving each choice through
 * Tool_SharePreference and marking RESULT_OK for the caller whenever something changes. On
 * creation, initView reads the stored language and shows it. Tapping the language row opens a
 * selection dialog whose picked position decides the stored value. onActivityResult takes timeout
 * values back from other screens under request codes 102 and 103. It shows them on screen and
 * stores them as the vadbos and vadeos preferences.
 */
package com.prirolia.ui.activity.voice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.utils.Tool_SharePreference

class VoiceSetActivity: BaseActivity() {
    /**
     * The order of this list is what the dialog positions rely on: position 0 is mandarin and 1 is
     * cantonese, matching the branches in the callback below.
     */
    private val arrays_language = mutableListOf(getResString(R.string.o_mandarin), getResString(R.string.o_cantonese))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice_set)

        initView()
    }

    /**
     * 初始化
     */
    private fun initView() {
        initTitle(getResString(R.string.o_language_set))

        val language = Tool_SharePreference.getIflytekLanguage()
        setLanguage(language)
    }

    override fun onClick(view: View, id: Int) {
        when(id) {
            R.id.cl_language -> {
                val dialog = DialogWithSelectValue(this, getResString(R.string.o_select_language), arrays_language, object : SimpleOnCallBackListener() {
                    override fun callBack(v: String, p: Int) {
                        // p is the index picked in arrays_language; any index other than 0 or 1
                        // changes nothing.
                        when(p) {
                            0 -> {
                                setLanguage("mandarin")
                                Tool_SharePreference.setIflytekLanguage("mandarin")
                                // The activity stays open; the result is only reported when the
                                // user goes back, telling the caller that a setting was saved.
                                setResult(Activity.RESULT_OK)
                            }
                            1 -> {
                                setLanguage("cantonese")
                                Tool_SharePreference.setIflytekLanguage("cantonese")
                                setResult(Activity.RESULT_OK)
                            }
                        }
                    }
                })
                dialog.show()
                // Dismissing the dialog without a pick leaves the label, the preference and the
                // result untouched.
                dialog.setCancelable(true)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result keeps the stored timeouts as they were.
        if(resultCode != Activity.RESULT_OK) return

        when(requestCode) {
            102 -> {
                // A null intent or a missing extra falls back to "4000", which is both stored and
                // shown as "4000s".
                val value = data?.getStringExtra("frontTimeOut") ?: "4000"
                setFrontTimeOut(value)
                Tool_SharePreference.setIflytekVadbos(value)
                setResult(Activity.RESULT_OK)
            }
            103 -> {
                // The same fallback applies here with "1000".
                val value = data?.getStringExtra("backTimeOut") ?: "1000"
                setBaclTimeOut(value)
                Tool_SharePreference.setIflytekVadeos(value)
                setResult(Activity.RESULT_OK)
            }
        }
    }

    private fun setLanguage(language: String) {
        // Only the exact string "cantonese" selects the Cantonese label; any other stored value,
        // including an unset one, shows Mandarin.
        if(language == "cantonese") {
            findViewById<TextView>(R.id.txt_language).text = getResString(R.string.o_cantonese)
        } else {
            findViewById<TextView>(R.id.txt_language).text = getResString(R.string.o_mandarin)
        }
    }

    private fun setPunctuation(punctuation: String) {
        // Only "1" counts as punctuation on; every other value shows the "not" label.
        if(punctuation == "1") {
            findViewById<TextView>(R.id.txt_punctuation).text = getResString(R.string.o_puncatuation_has)
        } else {
            findViewById<TextView>(R.id.txt_punctuation).text = getResString(R.string.o_puncatuation_not)
        }
    }

    private fun setFrontTimeOut(time: String) {
        // The raw string gets "s" appended with no unit conversion, so "4000" is shown as "4000s".
        findViewById<TextView>(R.id.txt_front).text = "${time}s"
    }

    private fun setBaclTimeOut(time: String) {
        findViewById<TextView>(R.id.txt_back).text = "${time}s"
    }
}
