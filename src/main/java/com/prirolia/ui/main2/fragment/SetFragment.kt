/*
 * Builds the settings screen, whose rows open other activities, check for a newer app version and
 * log the user out. onViewCreated applies the status bar style, shows the version name and then
 * attaches this fragment as the click listener for every row. The modify-info row first passes
 * through verificationCode, which may demand account verification in a dialog. The update row
 * either hands off to Bugly or runs detectVersion, which downloads a JSON list on a pool thread
 * and posts its dialog, toast or loading cleanup back to the UI thread.
 */
package com.prirolia.ui.main2.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.bugly.beta.Beta
import com.prirolia.BaseApplication
import com.prirolia.bean.BrandBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.add.ConfigTypeActivity
import com.prirolia.ui.activity.set.help.HelpActivity
import com.prirolia.ui.activity.set.helper.HelperActivity
import com.prirolia.ui.activity.set.user.ModifyInfodActivity
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.dialog.DialogWithUpdate
import com.prirolia.ui.main2.activity.set.manage.ManageMainActivity
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.fragment_set.*
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

class SetFragment : AutoFragment(),View.OnClickListener {

    companion object {
        @JvmStatic
        fun newInstance() :SetFragment = SetFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_set,container,false)
    }

    override fun onViewCreated(view: View,savedInstanceState: Bundle?) {
        // The synthetic view properties resolve only after the layout is inflated, so the setup
        // runs here rather than in onCreate.
        setStatus()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        txt_version.text = Tool_Utlis.getVersionName()
    }

    private fun initListener() {
        layout_config_device.setOnClickListener(this)
        layout_device_manage.setOnClickListener(this)
        layout_helper.setOnClickListener(this)
        layout_modify_info.setOnClickListener(this)
        layout_common_problem.setOnClickListener(this)
        layout_about_us.setOnClickListener(this)
        layout_version_update.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden fragments get no new onViewCreated call, so the status bar style is reapplied
        // each time this one is shown again.
        if(!hidden){
            setStatus()
        }
    }

    private fun setStatus(){
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.background)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch, so the click is ignored.
        when(v?.id){
            R.id.layout_config_device ->{
                startActivity(Intent(activity,ConfigTypeActivity::class.java))
            }

            R.id.layout_device_manage ->{
                startActivity(Intent(activity,ManageMainActivity::class.java))
            }

            R.id.layout_helper ->{
                startActivity(Intent(activity,HelperActivity::class.java))
            }

            R.id.layout_modify_info ->{
                verificationCode {
                    startActivity(Intent(activity,ModifyInfodActivity::class.java))
                }
            }

            R.id.layout_about_us ->{
                // The target is named by a class-name string, so this call does not depend on the
                // About activity's class at compile time.
                Tool_Utlis.jump(activity,"com.prirolia.activities.other.AboutActivity",null)
            }

            R.id.layout_common_problem ->{
                startActivity(Intent(activity,HelpActivity::class.java).putExtra("type",1))
            }

            R.id.layout_version_update ->{
                // The loading indicator is shown only on the manual path, because detectVersion
                // hides it in its finally block.
                if (BaseApplication.isBugly()) {
                    Beta.checkUpgrade(true, false)
                } else {
                    Tool_Utlis.showLoading(activity, Tool_Utlis.getResString(R.string.o_checking))
                    detectVersion()
                }
            }

            R.id.tv_exit ->{
                // activity!! throws if the fragment is detached when the exit row is tapped.
                val dialog = DialogWithTip(activity!!)
                dialog.show()
                dialog.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_exit_this_account_number))
                dialog.setTypeTwo(
                    Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_exit), R.color.blue, R.color.red, object : SimpleOnCallBackListener() {
                        override fun callBack(i: Int) {
                            // Only callback value 1 logs out. The steps clear the reconnect flag
                            // and the stored login flag, then exit the server session, open the
                            // login screen and finish this activity, so Back does not return to
                            // it.
                            if (1 == i) {
                                Tool_Utlis.isAgainConnect = false
                                Tool_SharePreference.setLogin(false)
                                PublicServer.getInstance().exit()
                                Tool_Utlis.jump(activity, "com.prirolia.activities.login.LoginActivity", null)
                                activity?.finish()
                            }
                        }
                    })
            }
        }
    }

    /**
     * 验证码
     */
    private fun verificationCode(function: () -> Unit) {
        // The result is non-empty only when the stored user name appears in
        // verificationCodeAccount.
        val accounts = OverLayerVerificationCode.verificationCodeAccount.filter {
            it == Tool_SharePreference.getUserName()
        }
        if (accounts.isNotEmpty()){
            // The dialog is required only when all three checks hold: the account is listed, the
            // suffix is "20000" and the stored host equals the start_server_host resource. In
            // every other case the action runs at once.
            if ("20000" == Tool_SharePreference.getSuffix() && Tool_Utlis.getResString(R.string.start_server_host) == Tool_SharePreference.getHost()){
                val dialogWithDialogWithMainAccountVerification = DialogWithMainAccountVerification(activity!!)
                dialogWithDialogWithMainAccountVerification.show()
                dialogWithDialogWithMainAccountVerification.setListener(object : DialogWithMainAccountVerification.CallbackListener{
                    override fun onCallback() {
                        // The action runs before the dialog is dismissed. The dialog closes only
                        // through this callback, or through whatever
                        // DialogWithMainAccountVerification does itself.
                        function()
                        dialogWithDialogWithMainAccountVerification.dismiss()
                    }
                })
            }else{
                function()
            }
        }else{
            function()
        }
    }

    /**! 检测版本 */
    private fun detectVersion() {
        // Android forbids network I/O on the main thread, so the request runs on the cached pool.
        Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
            val connection = URL(Tool_Utlis.getResString(R.string.start_server_http) + "/rsq/path/upgradePath.json").openConnection()
            var urlConn: HttpURLConnection? = null
            var input: InputStream? = null
            val buffer = StringBuffer()
            try {
                urlConn = connection as HttpURLConnection
                urlConn.doInput = true
                urlConn.useCaches = false
                // Both limits are 30000 ms, which is 30 seconds each for connecting and for
                // reading.
                urlConn.connectTimeout = 30000
                urlConn.readTimeout = 30000
                urlConn.connect()

                input = urlConn.inputStream
                // For status codes of 400 or above, reading inputStream above already throws and
                // control goes to the catch. Other non-200 codes return here. The finally block
                // runs on both paths.
                if (urlConn.responseCode != HttpURLConnection.HTTP_OK) {
                    println("网络错误异常！!!!")
                    return@Runnable
                }
                // Lines are joined without separators, which leaves the JSON parse unaffected.
                val reader = BufferedReader(InputStreamReader(input))
                var line: String? = reader.readLine()
                while (line != null) {
                    buffer.append(line)
                    line = reader.readLine()
                }
                // The anonymous TypeToken keeps the generic ArrayList<BrandBean> type, which plain
                // class literals lose to erasure.
                val list = Gson().fromJson<ArrayList<BrandBean>>(buffer.toString(), object : TypeToken<ArrayList<BrandBean>>() {

                }.type)
                val packName = activity?.packageName
                val versionCode = Tool_Utlis.getVersionCode()

                // Only entries whose appid equals this package name are used. Each match stores
                // its appurl, even when no update follows.
                for (bean in list) {
                    if (packName == bean.appid) {
                        if (activity != null) {
                            Tool_SharePreference.setUpdateUrl(bean.appurl)
                            // For example, versionCode 12 against version "13" shows the update
                            // dialog, while "12" shows the latest-version toast. A non-numeric
                            // version throws NumberFormatException, which the catch absorbs.
                            if (versionCode < Integer.parseInt(bean.version)) {
                                Tool_SharePreference.setMinVersion(bean.minVersion)
                                Tool_Utlis.runOnUIThread(Runnable {
                                    Tool_Utlis.hideLoading(activity)
                                    // activity can become null between posting this runnable and
                                    // running it, so the application context is used as a
                                    // fallback.
                                    val context: Context = activity ?: Tool_Utlis.context
                                    DialogWithUpdate(context, bean.content, object : DialogWithUpdate.OnUpdatekListener {
                                        override fun onUpdate() {
                                            // ACTION_VIEW hands the download URL to whatever app
                                            // handles it, typically a browser.
                                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.appurl)))
                                        }

                                        override fun onClose() {
                                        }
                                    }).show()
                                })
                            } else {
                                Tool_Utlis.runOnUIThread(Runnable {
                                    Tool_Utlis.hideLoading(activity)
                                    Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_currently_the_latest_version))
                                })
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // This always runs, after success, an early return or an exception. On success
                // hideLoading is therefore called a second time after the branch above.
                Tool_Utlis.runOnUIThread(Runnable {
                    Tool_Utlis.hideLoading(activity)
                })
                if (input != null) {
                    input.close()
                }
                if (urlConn != null) {
                    urlConn.disconnect()
                }
            }
        })
    }

    /**
     * Empty, but still called from onViewCreated after initView.
     */
    private fun initData() {

    }
}
