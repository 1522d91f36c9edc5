/*
 * Settings screen that sends taps on its rows to other activities, handles logout, and checks a
 * remote upgrade list for a newer build. onActivityCreated wires the click listener and then runs
 * a quiet version check. The update row runs the same check again with isShowTip set, so the user
 * sees a dialog or a toast. The check runs on a pooled background thread and parses a JSON array
 * of BrandBean entries. It stores the update URL and minimum version in shared preferences and
 * posts dialog, toast and loading calls back through Tool_Utlis.runOnUIThread.
 */
package com.prirolia.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.activities.login.LoginActivity
import com.prirolia.activities.other.AboutActivity
import com.prirolia.bean.BrandBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.main.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.add.ConfigTypeActivity
import com.prirolia.ui.activity.set.help.HelpActivity
import com.prirolia.ui.activity.set.helper.HelperActivity
import com.prirolia.ui.activity.set.user.ModifyInfodActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.dialog.DialogWithUpdate
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.fragment_setting.*

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * The fragment is its own click listener, so one onClick handles every row registered in initView.
 */
class SettingsFragment : AutoFragment(), View.OnClickListener {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_setting, container, false)
    }

    /**
     * Views come from the synthetic layout import, so initView and initVersion must run after
     * onCreateView has inflated fragment_setting.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initVersion()
    }

    private fun initView() {
        layout_config_device.setOnClickListener(this@SettingsFragment)
        layout_helper.setOnClickListener(this@SettingsFragment)
        layout_modify_info.setOnClickListener(this@SettingsFragment)
        layout_common_problem.setOnClickListener(this@SettingsFragment)
        layout_about_us.setOnClickListener(this@SettingsFragment)
        layout_version_update.setOnClickListener(this@SettingsFragment)

        // tv_exit shares the same listener but opens a confirmation dialog instead of another
        // screen.
        tv_exit.setOnClickListener(this@SettingsFragment)
    }

    private fun initVersion() {
        // The label shows the installed version name, while the comparison in detectVersion uses
        // the numeric version code.
        txt_version?.text = Tool_Utlis.getVersionName()
        // Passing false makes this launch-time check quiet: no dialog or toast, only preference
        // updates and loading dismissal.
        detectVersion(false)

        // Top padding equal to the status bar height keeps the bar content below the system status
        // bar.
        ll_bar?.setPadding(0, Tool_Utlis.stateBarHeght, 0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.letterpigeon.smart.R.id.layout_config_device -> startActivity(Intent(activity, ConfigTypeActivity::class.java))
            com.letterpigeon.smart.R.id.layout_helper -> startActivity(Intent(activity, HelperActivity::class.java))
            com.letterpigeon.smart.R.id.layout_modify_info -> startActivity(Intent(activity, ModifyInfodActivity::class.java))
            com.letterpigeon.smart.R.id.layout_about_us -> startActivity(Intent(activity, AboutActivity::class.java))
            com.letterpigeon.smart.R.id.layout_common_problem -> startActivity(Intent(activity, HelpActivity::class.java).putExtra("type", 1))
            com.letterpigeon.smart.R.id.layout_version_update -> {
                // The loading indicator is shown here, and detectVersion(true) hides it on the UI
                // thread once a result is known.
                Tool_Utlis.showLoading(activity,Tool_Utlis.getResString(R.string.o_checking))
                detectVersion(true)
            }
            com.letterpigeon.smart.R.id.tv_exit -> {
                // activity!! throws if the fragment is detached when the tap arrives.
                val dialog = DialogWithTip(activity!!)
                dialog.show()
                dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_exit_this_account_number))
                dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_exit), R.color.blue, R.color.red, object : SimpleOnCallBackListener() {
                    override fun callBack(witch: Int) {
                        // Only callback value 1 logs out; any other value closes the dialog with
                        // no effect.
                        if (witch == 1) {
                            // The reconnect flag and stored login are cleared before the server
                            // session exits, then LoginActivity opens and the host finishes so
                            // Back cannot return here.
                            Tool_Utlis.isAgainConnect = false
                            Tool_SharePreference.setLogin(false)
                            PublicServer.getInstance().exit()
                            startActivity(Intent(activity, LoginActivity::class.java))
                            activity?.finish()
                        }
                    }
                })
            }
        }
    }

    // Downloads the upgrade list and compares this app's entry with the installed version code
    private fun detectVersion(isShowTip: Boolean) {
        Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
            // The list is fetched from a fixed path under the server base URL held in string
            // resources.
            val url1 = URL(Tool_Utlis.getResString(R.string.start_server_http) + "/rsq/path/upgradePath.json");
            val connection = url1.openConnection()
            var input: InputStream? = null
            var con: HttpURLConnection? = null

            val buffer = StringBuffer()
            try {
                con = connection as HttpURLConnection

                con.doInput = true
                con.useCaches = false
                // Connecting and reading each wait at most 30 seconds before throwing, which lands
                // in the catch block.
                con.connectTimeout = 30 * 1000
                con.readTimeout = 30 * 1000
                con.connect()

                input = con.inputStream
                val code = con.responseCode
                if (code == 200) {
                    val bf = BufferedReader(InputStreamReader(input))

                    var str: String? = null
                    // readLine drops line breaks, so the buffer holds the lines joined together,
                    // which JSON parsing tolerates.
                    while (bf.readLine()?.also { str = it } != null) {
                        buffer.append(str)
                    }
                    val gson = Gson()
                    // The TypeToken keeps the generic element type so Gson builds BrandBean
                    // objects rather than maps.
                    val brandBeanList = gson.fromJson<ArrayList<BrandBean>>(buffer.toString(), object : TypeToken<ArrayList<BrandBean>>() {}.type)

                    // Entries are matched by package name, so one list can describe several apps.
                    val appid = activity?.packageName
                    val currentVersion = Tool_Utlis.getVersionCode()
                    brandBeanList.forEach {
                        if (appid == it.appid) {
                            if (activity != null) {
                                Tool_SharePreference.setUpdateUrl(it.appurl)
                                // version is a string, so with installed code 5 an entry of "7"
                                // takes the update branch while "5" or "4" reports latest; a
                                // non-numeric value throws and is handled by the catch.
                                if (currentVersion < it.version.toInt()) {
                                    Tool_SharePreference.setMinVersion(it.minVersion)
                                    if (isShowTip) {
                                        Tool_Utlis.runOnUIThread(Runnable {
                                            Tool_Utlis.hideLoading(activity)
                                            // Falls back to the application context if the
                                            // fragment detached after the null check above.
                                            val dialog = DialogWithUpdate(activity ?: Tool_Utlis.context, it.content, object : DialogWithUpdate.OnUpdatekListener {
                                                override fun onUpdate() {
                                                    // Opens the entry's appurl with ACTION_VIEW, which
                                                    // hands it to whatever app handles that link.
                                                    startActivity(Intent("android.intent.action.VIEW", Uri.parse(it.appurl)))
                                                }

                                                override fun onClose() {

                                                }

                                            })
                                            dialog.show()
                                        });
                                    } else {
                                        Tool_Utlis.runOnUIThread(Runnable {
                                            Tool_Utlis.hideLoading(activity)
                                        });
                                    }
                                } else {
                                    Tool_Utlis.runOnUIThread(Runnable {
                                        Tool_Utlis.hideLoading(activity)
                                        if (isShowTip) {
                                            Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_currently_the_latest_version))
                                        }
                                    });
                                }
                                return@forEach
                            }
                        }
                    }
                    // Covers the cases where no branch above posted anything: the fragment is
                    // detached, or no entry carries this package name; then only the loading
                    // indicator is dismissed.
                    if (isShowTip && (activity == null || brandBeanList.none { appid == it.appid })) {
                        Tool_Utlis.runOnUIThread(Runnable {
                            Tool_Utlis.hideLoading(activity)
                        });
                    }
                } else {
                    println("网络错误异常！!!!")
                }

            } catch (e: Exception) {
                // Network, JSON and number-format errors all end here; the indicator is hidden
                // only for the user-started check, since the quiet one never showed it.
                e.printStackTrace()
                if (isShowTip) Tool_Utlis.runOnUIThread(Runnable {
                    Tool_Utlis.hideLoading(activity)
                });
            } finally {
                // Runs on every path once the try has started, closing the stream before dropping
                // the connection.
                input?.close()
                con?.disconnect()
            }
        })
    }
}
