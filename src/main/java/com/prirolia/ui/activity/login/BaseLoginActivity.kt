/*
 * Drives a login screen that connects to a server, follows its replies until the scene list
 * arrives, and then opens the main screen. Subclasses supply the layout, host, port, default room
 * name and the jump to the main screen, and receive field values through a LoginListener. login()
 * opens the connection and sets isLogin. Each ResultEvent then arrives on the main thread while
 * the activity is resumed, and the matching LoginModel step runs. The saved account list for the
 * drop-down is loaded on a pool thread. Normal mode (loginModel other than 1) and tenant mode (1)
 * read different passwords and lists.
 */
package com.prirolia.ui.activity.login

import android.Manifest
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.BaseActivity
import com.prirolia.interfaces.LoginListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.UserBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.login.adapter.LoginAdapter
import com.prirolia.ui.activity.login.model.LoginModel
import com.prirolia.ui.dialog.DialogWithPermitPrivacy
import com.prirolia.utils.Tool_Permission
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Subclasses must call setOnLoginListener and setShowPermitPrivacy inside their onCreate(),
 * because the base onCreate reads both fields right after it.
 */
abstract class BaseLoginActivity : BaseActivity() {

    private var loginListener: LoginListener? = null
    private var handler: Handler? = null

    private var model: LoginModel? = null
    /**
     * Set only by login() and cleared only by closeDialogOrMsg(); it decides whether Back cancels
     * the loading dialog or leaves the screen, and whether the scene-list reply moves on to the
     * main screen.
     */
    private var isLogin = false // 是否已点击登录按钮

    /**
     * Credentials reused by the type 1 and type 3 replies; initCurrent, login() and a drop-down
     * selection overwrite them.
     */
    private var username: String = ""
    private var password = ""
    private var loginAdapter: LoginAdapter? = null
    //普通用户账号列表
    private var userList: MutableList<UserBean> = mutableListOf()

    //租客用户账号列表
    private var tenantList: MutableList<UserBean> = mutableListOf()

    /**
     * Subclass opt-in for the privacy dialog; it is read only once, in initPermitPrivacy during
     * onCreate.
     */
    private var isShowPermitPrivacy = false

    private var isremember = false

    //0 默认为普通登陆，1物业租客登录
    private var loginModel: Int = 0

    /**
     * 获取Handler对象
     * @return Handler
     */
    private fun getHandler(): Handler {
        // Bound to the main looper so that the delayed jump after the scene list runs on the UI
        // thread, and closeDialogOrMsg can cancel it.
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler!!
    }

    /**
     * 获取呢登陆界面绑定实体对象
     */
    private fun getModel(): LoginModel {
        if (model == null) {
            model = LoginModel()
        }
        return model!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutID())
        // Order matters: the subclass hook runs first so its listener and privacy flag exist
        // before the privacy check and the prefill callbacks use them.
        onCreate()
        initPermitPrivacy()
        initCurrent(getLoginModel())
        initUserRecord()
    }

    /**
     * 初始化是否显示用户隐私协议
     */
    private fun initPermitPrivacy() {
        // These locals shadow the fields; the field is reached through this.isShowPermitPrivacy in
        // the condition below.
        val isLogin = Tool_SharePreference.isLogin()
        val isShowPermitPrivacy = Tool_SharePreference.isShowPermitPrivacy()
        // The dialog shows only when no login is stored, the subclass asked for it and it has not
        // been agreed before; for example a first run with the flag set hides the content until
        // the user agrees.
        if (!isLogin && this.isShowPermitPrivacy && !isShowPermitPrivacy) {
            val rootView = window.decorView.findViewById<View>(android.R.id.content)
            rootView.visibility = View.GONE

            // Only agreeing restores the content and records the choice; the dialog offers no
            // other path back in this code.
            DialogWithPermitPrivacy(this).setOnAgreeListener(object : DialogWithPermitPrivacy.OnAgreeListener {
                override fun onAgree() {
                    rootView.visibility = View.VISIBLE
                    Tool_SharePreference.setShowPermitPrivacy(true)
                }
            }).show()
        }
    }

    protected fun setShowPermitPrivacy(show: Boolean) {
        isShowPermitPrivacy = show
    }


    /**
     * 注册事件监听
     */
    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so server replies that arrive while
        // the screen is paused are not handled here.
        EventBus.getDefault().register(this)
    }

    /**
     * 监听点击事件
     */
    override fun onClick(view: View, id: Int) {
        onClick(id)
    }


    /**
     * 监听服务器返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        val msg_type = event.type
        // Each reply type moves one step along the login sequence; any type not listed is ignored.
        when (msg_type) {
            // The mode chosen by initCurrent picks the normal or the tenant login request, both
            // using the credentials stored by login().
            1 -> if (loginModel != 1) {
                //普通用户登陆
                val model = getModel()
                model?.loginFront(username, password, getSuffix())
            } else {
                //租客用户登陆
                val model = getModel()
                model?.loginTenantFront(username, password, getSuffix())
            }
            3 -> {
                val model = getModel()
                // The reply object must be a UserBean; a different type throws ClassCastException
                // on the main thread.
                model?.loginResult(getHost(), getPort(), username, password, getSuffix(), getRemember(), getFileName(), event.obj as UserBean)
            }
            105 -> {
                val list = event.obj as MutableList<RoomBean>
                // An empty room list is passed with the flags false/true and the subclass default
                // room name; a non-empty list is passed with true/false and an empty name.
                if (list.size == 0) {
                    val model = getModel()
                    model?.roomListResult(list, false, true, getDefaultRoomName())
                } else {
                    val model = getModel()
                    model?.roomListResult(list, true, false, "")
                }

            }
            106 -> {
                val model = getModel()
                model?.addRoomResult(event.obj as RoomBean)
            }
            5 -> {
                val model = getModel()
                model?.deviceListResult(event.obj as MutableList<BaseBean>)
            }
            53 -> {
                val model = getModel()
                model?.sceneListResult(event.obj as ArrayList<SceneBean>)
                // The scene list ends the sequence. The jump waits 300 ms on the handler, so
                // calling closeDialogOrMsg in that window (by Back or by an error) removes it.
                if (isLogin) getHandler()?.postDelayed({
                    closeDialogOrMsg()
                    onJumpMain()
                    finish()
                }, 300)
            }
            255 -> errorResult(event.obj as ErrorBean)
        }
    }

    /**
     * 初始化activity
     */
    private fun init() {
        Tool_Utlis.hideInputWindow(this);
        val permissions = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        Tool_Permission().checkPermission(this, permissions, Tool_Permission.CallBackListener { })
    }

    /**
     * 初始化上次登陆的用户名和密码
     */
    protected fun initCurrent(loginModel: Int) {
        // The mode is stored before the saved name is read, so later replies and initUserRecord
        // use the same mode.
        this.loginModel = loginModel;

        //初始化上次登陆用户名
        username = Tool_SharePreference.getUserName();
        // An empty name or the stored text "no_value" counts as no previous login and goes to the
        // reset branch.
        if (!TextUtils.isEmpty(username) && "no_value" != username) {
            //初始化上次登陆是否保存密码
            isremember = Tool_SharePreference.isRemember()
            // Normal mode prefills the normal saved password and tenant mode the tenant one;
            // without "remember" only the name is prefilled.
            if (loginModel != 1) {
                //普通用户登陆
                if (isremember) {//保存密码
                    //初始化上次登陆密码
                    password = Tool_SharePreference.getPassWord()
                    loginListener?.onUserName(username)
                    loginListener?.onPassword(password)
                    loginListener?.onRemember(true)
                } else {//不保存密码
                    loginListener?.onUserName(username)
                    loginListener?.onPassword("")
                    loginListener?.onRemember(false)
                }
            } else {
                //租客用户登陆
                if (isremember) {
                    //租客用户密码
                    password = Tool_SharePreference.getTenantPassWord()
                    loginListener?.onUserName(username)
                    loginListener?.onPassword(password)
                    loginListener?.onRemember(true)
                } else {
                    loginListener?.onUserName(username)
                    loginListener?.onPassword("")
                    loginListener?.onRemember(false)
                }
            }
        } else {
            // The fields are also cleared, so a stale value is not sent if the server replies
            // before the user types.
            username = ""
            password = ""
            isremember = false
            loginListener?.onUserName(username)
            loginListener?.onPassword(password)
            loginListener?.onRemember(isremember)
        }
    }


    /**
     * 查询登陆记录
     */
    private fun initUserRecord() {
        // Reads and parses the saved accounts off the main thread; the results land in userList
        // and tenantList, which the drop-down reads later.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                // The lock is a string literal, so any other code that synchronizes on the same
                // interned text shares this lock.
                synchronized("BaseLoginActivity-lock") {
                    if (loginModel != 1) {
                        //初始化一般用户登陆列表
                        val userInfos = Tool_SharePreference.getUserInfos()
                        // Normal mode takes the whole saved list and leaves tenantList as it was.
                        userList = if (!TextUtils.isEmpty(userInfos) && "no_value" != userInfos) {
                            Gson().fromJson(userInfos, object : TypeToken<ArrayList<UserBean>>() {

                            }.type)
                        } else ArrayList()
                    } else {
                        //初始化租客用户登陆列表
                        val userInfos = Tool_SharePreference.getUserInfos()
                        val users: MutableList<UserBean> =
                            if (!TextUtils.isEmpty(userInfos) && "no_value" != userInfos)
                            //用户登陆实体集合
                                Gson().fromJson(userInfos, object : TypeToken<ArrayList<UserBean>>() {

                                }.type)
                            else {
                                //用户登陆实体集合
                                ArrayList()
                            }
                        // Both lists are cleared before the split so that running it again does
                        // not add duplicates.
                        userList.clear()
                        tenantList.clear()
                        if (!TextUtils.isEmpty(userInfos) && "no_value" != userInfos) {
                            for (i in users.indices) {
                                val bean = users[i]
                                val password = bean.password
                                val tenantPassword = bean.tenantPassword
                                // An account with no normal password but a tenant password goes to
                                // the tenant list; any other, including one with both or neither,
                                // goes to the normal list.
                                if (TextUtils.isEmpty(password) && !TextUtils.isEmpty(tenantPassword)) {
                                    tenantList.add(bean)
                                } else {
                                    userList.add(bean)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 用户登陆操作
     */
    protected fun login(name: String, pwd: String) {
        username = name
        password = pwd
        // An empty name or password shows a toast and stops before any connection or loading
        // dialog starts.
        if (TextUtils.isEmpty(username)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_username))
            return
        }
        if (TextUtils.isEmpty(password)) {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_input_password))
            return
        }
        //连接服务器
        val host = getHost()
        val port = getPort()
        // Only the connection is opened here; the login request itself is sent when the type 1
        // reply arrives.
        PublicServer.getInstance().connect(host, port, "")
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
        // Set after the loading dialog is shown, so Back during this wait dismisses it instead of
        // leaving the screen.
        isLogin = true;
    }

    /**
     * 获取默认房间名称
     */
    abstract fun getDefaultRoomName(): String

    /**
     * 获取布局文件
     */
    abstract fun getLayoutID(): Int

    /**
     * 初始化相关
     */
    abstract fun onCreate()


    /**
     * 按钮点击事件
     */
    abstract fun onClick(id: Int)

    /**
     * 获取服务器地址
     */
    abstract fun getHost(): String

    /**
     * 获取端口
     */
    abstract fun getPort(): Int

    /**
     * 获取子用户显示标识
     */
    abstract fun getSuffix(): String

    /**
     * 获取是否保存
     */
    abstract fun getRemember(): Boolean

    /**
     * 获取配置名
     */
    abstract fun getFileName(): String

    /**
     * 再登录成功时,操作
     */
    abstract fun onLogin()

    /**
     * 跳转主界面
     */
    abstract fun onJumpMain()

    /**
     * 获取登陆模式
     */
    abstract fun getLoginModel(): Int

    /**
     * 错误说明处理
     */
    private fun errorResult(errormsg: ErrorBean) {
        // Codes 7, 109 and 623 map to user messages; any other code is only logged.
        when (errormsg.code) {
            7 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_or_password_is_incorrect))
            109 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_wrong_password))
            623 -> Tool_Utlis.showToast(getResString(R.string.o_tip_username_not_exist))
            else -> Tool_Log4Trace.showError("Error:" + errormsg.code.toString())
        }
        // Every error ends the attempt: it hides loading, clears isLogin and cancels a pending
        // jump to the main screen.
        closeDialogOrMsg()
    }


    /**
     * 用户按了返回键
     */
    override fun onBackPressed() {
        // While a login is in progress, Back cancels it and keeps the screen open.
        if (isLogin) {
            closeDialogOrMsg()
        } else {
            super.onBackPressed()
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the register in onResume; registering twice without this
        // throws in EventBus.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        closeDialogOrMsg()
        super.onDestroy()
    }

    /**
     * 关闭弹框或者信息
     */
    private fun closeDialogOrMsg() {
        // Removing every callback on the handler also drops the delayed jump posted for the
        // scene-list reply.
        Tool_Utlis.clearHanderMessage()
        getHandler()?.removeCallbacksAndMessages(null)
        Tool_Utlis.hideLoading(this)
        isLogin = false
    }

    /**
     * @param img_more 下拉图标
     * @param recyclerView
     */
    protected fun setUserAdapter(img_more: ImageView, img_clear: ImageView, recyclerView: RecyclerView, edit: EditText, pwd: EditText) {
        setUserAdapter(img_more, img_clear, recyclerView, edit, pwd, null, null)
    }

    /**
     * @param img_more 下拉图标
     * @param recyclerView
     * @param tv_Login 登录按钮
     * @param img_clear 密码清除
     */
    protected fun setUserAdapter(img_more: ImageView, img_clear: ImageView?, recyclerView: RecyclerView, edit: EditText, pwd: EditText, tv_Login: TextView?, img_show: ImageView?) {
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        // A new adapter is made on each call, replacing any earlier one and its item listener.
        loginAdapter = LoginAdapter()
        loginAdapter?.setOnItemListener(object : LoginAdapter.onItemListener {
            override fun onSelector(userbean: UserBean) {
                username = userbean.username
                // In tenant mode the tenant password is copied; otherwise the normal password is
                // copied, and an empty one becomes "".
                password = if (loginModel == 1 && !TextUtils.isEmpty(userbean.tenantPassword)) {
                    userbean.tenantPassword
                } else if (TextUtils.isEmpty(userbean.password)) {
                    ""
                } else {
                    userbean.password
                }
                loginListener?.onUserName(username)
                loginListener?.onPassword(password)
                recyclerView.visibility = View.GONE

            }

            // The position indexes the list for the current mode, which is the list the adapter
            // was last given by the drop-down button.
            override fun onDelete(userbean: UserBean, position: Int) {
                //隐藏账号列表
                recyclerView.visibility = View.GONE
                // Only the in-memory list changes; the saved accounts are not rewritten here.
                if (loginModel != 1) {
                    userList.removeAt(position)
                } else {
                    tenantList.removeAt(position)
                }
                // The adapter gets the shortened list again so the deleted row no longer shows.
                Tool_Utlis.runOnUIThread(object : Runnable {
                    override fun run() {
                        if (loginModel != 1) {
                            loginAdapter?.datas = userList
                        } else {
                            loginAdapter?.datas = tenantList
                        }
                    }
                })
            }

        })
        recyclerView.adapter = loginAdapter

        /**
         * 账号输入监听
         */
        edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                // The login button is enabled only when both fields are non-empty, checked from
                // either watcher; for example "a" and "" leaves it disabled.
                tv_Login?.isEnabled = !(TextUtils.isEmpty(edit.text.toString()) || TextUtils.isEmpty(pwd.text.toString()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //隐藏账号列表
                recyclerView.visibility = View.GONE
            }
        })

        /**
         * 密码输入监听
         */
        pwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable) {
                tv_Login?.isEnabled = !(TextUtils.isEmpty(edit.text.toString()) || TextUtils.isEmpty(pwd.text.toString()))
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                //隐藏账号列表
                recyclerView.visibility = View.GONE
                val pwdtext = pwd.text.toString()
                // Whitespace-only text counts as empty, so "  " hides the clear icon even though
                // the field is not empty.
                if (TextUtils.isEmpty(pwdtext.trim())) {
                    img_clear?.visibility = View.GONE
                } else {
                    img_clear?.visibility = View.VISIBLE
                }
            }
        })

        /**
         * 清除密码
         */
        img_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                pwd.setText("")
            }
        })

        /**
         * 显示密码
         */
        img_show?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The selected state of the icon records whether the password is visible. Setting
                // the input type moves the cursor, so it is placed back at the end each time.
                if (!img_show.isSelected) {
                    pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    Selection.setSelection(pwd.text, pwd.text.length)
                    img_show.isSelected = true
                } else {
                    pwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    Selection.setSelection(pwd.text, pwd.text.length)
                    img_show.isSelected = false
                }
            }
        })

        img_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (loginModel != 1) {
                    // With no saved accounts for the current mode, the button does nothing, so an
                    // empty drop-down never opens.
                    if (userList.size == 0) {
                        return
                    }
                } else {
                    if (tenantList.size == 0) {
                        return
                    }
                }
                Tool_Utlis.runOnUIThread(object : Runnable {
                    override fun run() {
                        // One tap toggles the list; opening it reloads the adapter with the list
                        // for the current mode, so the mode chosen in initCurrent takes effect.
                        val visibility = recyclerView.visibility
                        if (visibility == View.VISIBLE) {
                            recyclerView.visibility = View.GONE
                        } else {
                            if (loginModel != 1) {
                                loginAdapter?.datas = userList
                            } else {
                                loginAdapter?.datas = tenantList
                            }
                            recyclerView.visibility = View.VISIBLE
                        }
                    }
                })
            }
        })
    }

    /**
     * 注册监听
     */
    protected fun setOnLoginListener(ls: LoginListener) {
        // The base onCreate calls initCurrent right after the subclass hook, so the listener must
        // be set in onCreate() to receive the prefilled values.
        loginListener = ls
    }
}
