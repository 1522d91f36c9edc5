/*
 * Runs the splash screen shown at app start and decides whether to open the login screen or the
 * main screen. Subclasses supply the layout, server host, port, suffix and the two jump actions.
 * init first checks for a forced update, then reads the saved credentials. It either schedules a
 * jump to login, or connects to the server and arms a fallback jump to main. Server replies arrive
 * through initListener on the main thread and drive the login, room and device requests. A device
 * list, a login error or a timer ends the screen, and each exit clears pending handler callbacks
 * first.
 */
package com.prirolia.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.dialog.DialogWithUpdate
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseWelcomeActivity : BaseActivity() {

    abstract val layoutID: Int

    abstract val host: String

    abstract val port: Int

    abstract val suffix: String

    private var isRemember: Boolean = false
    private var isLogin = false

    private var username = "username"

    private var password = "password"

    private var handler: Handler? = null

    /**
     * Creates the Handler lazily on the calling thread's looper; init makes the first call on the
     * main thread, so later posts run there.
     */
    fun getHandler(): Handler? {
        if (handler == null) {
            handler = Handler()
        }
        return handler
    }

    override fun onClick(view: View, id: Int) {

    }

    abstract fun onJumpLogin()
    
    abstract fun onJumpMain()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutID)
        EventBus.getDefault().register(this)
        init()
    }

    private fun init() {
        // When a forced update applies and a usable URL is stored, the dialog cannot be cancelled.
        // Both of its buttons end the process, and the early return skips the login flow entirely.
        if (Tool_Utlis.isNeedForceUpdate()) {
            val updateUrl = Tool_SharePreference.getUpdateUrl()
            if (!TextUtils.isEmpty(updateUrl) && "no_value" != updateUrl) {
                val update = DialogWithUpdate(this, getResString(R.string.o_tip_will_be_easy_to_use_after_the_update), object : DialogWithUpdate.OnUpdatekListener {

                    override fun onUpdate() {
                        startActivity(Intent(Intent.ACTION_VIEW,
                                Uri.parse(updateUrl)))
                        System.exit(0)
                    }

                    override fun onClose() {
                        System.exit(0)
                    }
                })
                update.setTitle(getResString(R.string.o_version_is_low))
                update.setContentGravity(Gravity.CENTER)
                update.setCancelable(false)
                update.show()
                return
            }
        }
        username = Tool_SharePreference.getUserName()
        // The if-expression yields a login mode, and let turns it into the password. Mode 1
        // selects the tenant password; an empty value, "no_value", a non-number or any other
        // number selects the normal one. For example, "1" gives getTenantPassWord() and "abc"
        // gives getPassWord().
        password = if ("" == Tool_SharePreference.getLoginModel() || "no_value" == Tool_SharePreference.getLoginModel()) {
            0
        } else {
            try {
                Integer.parseInt(Tool_SharePreference.getLoginModel())
            } catch (e: NumberFormatException) {
                e.printStackTrace()
                0
            }

        }.let {
            if (it == 1)
                Tool_SharePreference.getTenantPassWord()
            else
                Tool_SharePreference.getPassWord()
        }
        isRemember = Tool_SharePreference.isRemember()
        isLogin = Tool_SharePreference.isLogin()

        // Host and port are stored before branching, so both the login path and the auto-login
        // path see the current subclass values.
        Tool_SharePreference.setHost(host)
        Tool_SharePreference.setPort(port.toString())
        // Any missing credential or an unset remember or login flag sends the user to login after
        // 2 seconds, with no server connection.
        if ("no_value" == username || "no_value" == password || !isRemember || !isLogin) {
            getHandler()?.postDelayed({
                Tool_Utlis.clearHanderMessage()
                onJumpLogin()
                finish()
            }, 2000)
        } else {
            PublicServer.getInstance().connect(host, port, "")
            // Fallback that opens the main screen after 5 seconds if no device list or login error
            // arrives. Event type 5 and the login errors (7, 623, 109) cancel it.
            getHandler()?.postDelayed({
                Tool_Utlis.clearHanderMessage()
                onJumpMain()
                finish()
            }, 5000)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        when (event.type) {
            // After event 1 the saved username, password and suffix are sent as a login request
            // together with the app version code.
            1 -> PublicCmd.getInstance().receiveLogin(username, password, suffix, Tool_Utlis.getVersionCode())
            3 -> PublicCmd.getInstance().receiveRoomGet()
            105 -> roomListResult(event.obj as MutableList<RoomBean>)
            5 -> {
                // Cancels the pending fallback to main before handling the device list, which then
                // schedules its own shorter jump.
                getHandler()?.removeCallbacksAndMessages(null)
                deviceListResult(event.obj as MutableList<BaseBean>)
            }
            255 -> {
                errorResult(event.obj as ErrorBean)
            }
        }
    }

    /**
     * 查询成功
     */
    private fun roomListResult(roomList: List<RoomBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute(RoomListResultTask(roomList))
    }

    private fun deviceListResult(baseList: List<BaseBean>) {

        Tool_ThreadPool.getCachedThreadPool().execute {
            // Runs on a cached pool thread; the cast to ArrayList assumes the event carried that
            // concrete list type.
            PriroliaDBOperation.getInstance().insertAllBase(baseList as ArrayList<BaseBean>, Tool_SharePreference.getUserName())
            var gatewayList = baseList.filter { baseDeviceBean -> baseDeviceBean.type == 9 || baseDeviceBean.type == 14 || baseDeviceBean.type == 50 || baseDeviceBean.type == 45 }
            // Gateway-type entries are added to the shared gateway map by sn, and existing entries
            // for an sn are kept rather than replaced.
            gatewayList.forEach { base -> if (MemoryUtil.gatewayMap[base.sn] == null) MemoryUtil.gatewayMap[base.sn] = base }

            // Handler calls are allowed from this worker thread. The 500 ms jump runs on the
            // handler's looper, which is the main thread as noted above.
            getHandler()?.removeCallbacksAndMessages(null)

            getHandler()?.postDelayed({
                EventBus.getDefault().unregister(this@BaseWelcomeActivity)
                Tool_Utlis.clearHanderMessage()
                onJumpMain()
                finish()
            }, 500)
        }
    }

    /**
     * 服务器响应错误
     */
    private fun errorResult(errorBean: ErrorBean) {
        // Only codes 7, 623 and 109 return to the login screen. Any other code is only logged, and
        // the fallback jump to the main screen stays armed.
        when (errorBean.code) {
            7 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_username_or_password_is_incorrect))
                loginError()
            }
            623 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_username_not_exist))
                loginError()
            }
            109 -> {
                Tool_Utlis.showToast(getResString(R.string.o_tip_username_wrong_password))
                loginError()
            }
            else -> {
                Tool_Log4Trace.showError("Error:" + errorBean.code.toString())
            }
        }
    }

    /**
     * Drops every pending jump so the fallback to main cannot fire after the switch to login.
     */
    private fun loginError() {
        getHandler()?.removeCallbacksAndMessages(null)
        Tool_Utlis.clearHanderMessage()
        onJumpLogin()
        finish()
    }

    override fun onDestroy() {
        // Uses the field directly so that no Handler is created just to clear it.
        handler?.removeCallbacksAndMessages(null)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
