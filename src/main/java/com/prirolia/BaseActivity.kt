/*
 * Provides a shared base screen for the app's activities. After each setContentView it looks up
 * the common title-bar views, so subclasses can set the title, the right-hand text or image slot
 * and the back controls, and it routes clicks through onClick(v) to the abstract onClick(v, id).
 * When isHasVerificationCode is set before setContentView(layoutResId), a four-box keypad panel is
 * laid over the content; the typed digits are compared with currentPsw, and a match removes the
 * panel and calls the removeLayout hook. It also keeps Bluetooth-related flags that control()
 * reads to choose between two callbacks, offers checks for network, location and Bluetooth state,
 * and shows a dialog that sends the user to system settings. Resume and pause are forwarded to
 * MobclickAgent.
 */
package com.prirolia

import android.bluetooth.BluetoothManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.umeng.analytics.MobclickAgent
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoActivity
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.dialog.DialogWithDeviceErrorTip
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.PermissionType
import com.prirolia.utils.Tool_Utlis

/**
 * Subclasses implement onClick(v, id). The View.OnClickListener entry point below handles the
 * shared back controls before delegating to it.
 */
abstract class BaseActivity : AutoActivity(), View.OnClickListener {
    /** 需要操作的所有输入框 */
    private lateinit var et_list: List<EditText>

    /** 设备控制类型0 表示 不在蓝牙模式下 1 表示在蓝牙模式下 */
    @get:JvmName("controlTypeValue") @set:JvmName("controlTypeValue") var controlType = 0
    /**
     * The JvmName renames on these accessors keep their JVM names apart from the hand-written
     * getControlType, isCheckDevice, getBtn and similar functions below, which would otherwise
     * have the same signatures. deviceErrorRun sets this flag back to false.
     */
    @get:JvmName("isCheckDeviceValue") @set:JvmName("isCheckDeviceValue") protected var isCheckDevice = false

    /** 是否需要验证码，需要在 setContentView前 设置为true */
    var isHasVerificationCode = false

    /** 当前的密码 */
    @set:JvmName("currentPswValue") var currentPsw: String? = null

    /** 界面上的公共元素 */
    var txt_title :TextView? = null
    @get:JvmName("btnView") var btn : ImageView? = null
    @get:JvmName("txtView") var txt : TextView? = null
    var img_return : ImageView? = null
    var tv_return : TextView? = null

    /** 公共权限提示框 */
    var dialogPermission: DialogWithTip? = null

    /** 手机是否支持低功耗蓝牙 */
    @get:JvmName("isPhoneSupportBleValue") var isPhoneSupportBle = false

    /** 设备是否支持低功耗蓝牙 */
    @get:JvmName("isDeviceSupportBleValue") var isDeviceSupportBle = false

    /**
     * When run, it hides the loading indicator, shows the device error dialog and clears
     * isCheckDevice. Because it is a single val, the same instance can be handed to anything that
     * later needs to cancel it.
     */
    @get:JvmName("deviceErrorRunValue") val deviceErrorRun = Runnable {
        Tool_Utlis.hideLoading(this)
        DialogWithDeviceErrorTip(this).show()
        isCheckDevice = false
    }

    // the screens read these both as properties and with Java-style getters
    fun getControlType() = controlType
    fun setControlType(type: Int) { controlType = type }
    fun setCheckDevice(check: Boolean) { isCheckDevice = check }
    fun setCurrentPsw(psw: String?) { currentPsw = psw }
    fun isCheckDevice() = isCheckDevice
    fun getBtn() = btn
    fun getTxt() = txt
    fun isPhoneSupportBle() = isPhoneSupportBle
    fun isDeviceSupportBle() = isDeviceSupportBle
    fun getDeviceErrorRun() = deviceErrorRun

    /**
     * The View-based overloads only refresh the title-bar references. The keypad panel is built
     * only by the layout-id overload.
     */
    override fun setContentView(view: View) {
        super.setContentView(view)
        inieView()
    }


    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        super.setContentView(view, params)
        inieView()
    }

    /**
     * The panel is added before inieView runs. Because it becomes a later child of the content
     * view, lookups by shared ids such as txt_title reach the screen's own views first when the
     * screen has them.
     */
    override fun setContentView(layoutResId: Int) {
        super.setContentView(layoutResId)
        setOverLayerVerificationCode()
        inieView()
    }

    /**
     * Receives every click passed to onClick(v), including clicks on the shared back controls
     * after they have already triggered onBackPressed.
     */
    abstract fun onClick(v: View, id: Int)

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Inflates against the content view with attachToRoot false and then adds the panel itself, so
     * it becomes the topmost child. It gets the id layout_psw_view so reMovePswLayout,
     * hidePswLayout and showPswLayout can find it again.
     */
    private fun setOverLayerVerificationCode() {
        if (isHasVerificationCode) {
            val vg = window.decorView.findViewById<ViewGroup>(android.R.id.content)
            val view = LayoutInflater.from(this).inflate(R.layout.activity_verification_code, vg, false)
            view.id = R.id.layout_psw_view
            vg.addView(view)
            // 拦截触摸事件，不传递到下层界面
            view.setOnTouchListener { _, _ -> true }
            val txt_title = view.findViewById<TextView>(R.id.txt_title)
            val img_return = view.findViewById<ImageView>(R.id.img_return)
            val tv_run = view.findViewById<TextView>(R.id.tv_run)
            val et_code1 = view.findViewById<EditText>(R.id.et_code1)
            val et_code2 = view.findViewById<EditText>(R.id.et_code2)
            val et_code3 = view.findViewById<EditText>(R.id.et_code3)
            val et_code4 = view.findViewById<EditText>(R.id.et_code4)
            et_list = listOf(et_code1, et_code2, et_code3, et_code4)
            val tv_num0 = view.findViewById<TextView>(R.id.tv_num0)
            val tv_num1 = view.findViewById<TextView>(R.id.tv_num1)
            val tv_num2 = view.findViewById<TextView>(R.id.tv_num2)
            val tv_num3 = view.findViewById<TextView>(R.id.tv_num3)
            val tv_num4 = view.findViewById<TextView>(R.id.tv_num4)
            val tv_num5 = view.findViewById<TextView>(R.id.tv_num5)
            val tv_num6 = view.findViewById<TextView>(R.id.tv_num6)
            val tv_num7 = view.findViewById<TextView>(R.id.tv_num7)
            val tv_num8 = view.findViewById<TextView>(R.id.tv_num8)
            val tv_num9 = view.findViewById<TextView>(R.id.tv_num9)
            val iv_delete = view.findViewById<ImageView>(R.id.iv_delete)
            val v_line1 = view.findViewById<View>(R.id.v_line1)
            val v_line2 = view.findViewById<View>(R.id.v_line2)
            val v_line3 = view.findViewById<View>(R.id.v_line3)
            val v_line4 = view.findViewById<View>(R.id.v_line4)
            val v_line_list = listOf(v_line1, v_line2, v_line3, v_line4)
            // The over-layer view also consumes its touches, so taps on it never reach the screen
            // underneath.
            view.findViewById<View>(R.id.v_over_layer).setOnTouchListener { _, _ -> true }
            // Focus is the only cursor state: obtainCursor finds the box that currently has focus.
            // So the first box is focused and its underline is drawn blue to mark where the next
            // digit goes.
            et_code1.requestFocus()
            v_line1.setBackgroundResource(R.color.blue)
            txt_title.text = getResString(R.string.o_verification)
            // The panel's own return icon leaves the whole screen through onBackPressed, which
            // also finishes it.
            img_return.setOnClickListener { onBackPressed() }
            // Each digit key passes its own digit, plus the panel, its parent and both lists, to
            // setCodeText. Delete goes to deleteText.
            tv_num0.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "0") }
            tv_num1.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "1") }
            tv_num2.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "2") }
            tv_num3.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "3") }
            tv_num4.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "4") }
            tv_num5.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "5") }
            tv_num6.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "6") }
            tv_num7.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "7") }
            tv_num8.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "8") }
            tv_num9.setOnClickListener { setCodeText(vg, view, tv_run, et_list, v_line_list, "9") }
            iv_delete.setOnClickListener { deleteText(et_list, v_line_list) }
        }
    }

    /**
     * Writes one digit into the focused box and advances. For example, with box 1 focused, tapping
     * "7" writes "7", greys underline 1 and moves focus and the blue underline to box 2. With no
     * focused box (index -1), nothing changes.
     */
    fun setCodeText(vg:ViewGroup,v:View, tv_run: TextView, et_list: List<EditText>, v_line_list: List<View>, code: String) {
        var index = obtainCursor(et_list)
        if (index == -1) return
        if (index < et_list.size - 1) {
            val et_code = et_list[index]
            val v_line = v_line_list[index]
            v_line.setBackgroundResource(R.color.text_default_8)
            // Focus has to leave this box before the next box takes it, so that obtainCursor sees
            // only the next box on the following key press.
            et_code.clearFocus()
            et_code.setText(code)
            index++
            val next_et_code = et_list[index]
            val next_v_line = v_line_list[index]
            next_v_line.setBackgroundResource(R.color.blue)
            next_et_code.requestFocus()
        } else {
            val et_code = et_list[index]
            val v_line = v_line_list[index]
            v_line.setBackgroundResource(R.color.text_default_8)
            et_code.clearFocus()
            et_code.setText(code)
            // Joins the trimmed box texts in order. For example, "1", "2", "3", "4" becomes
            // "1234", which must equal currentPsw exactly.
            val psw = StringBuffer()
            for (et in et_list) {
                val s = et.text.toString()
                psw.append(s.trim())
            }
            if (currentPsw !== null) {
                if (currentPsw == psw.toString()) {
                    // On a match the panel is detached from the content view, then removeLayout
                    // lets the subclass react.
                    vg.removeView(v)
                    removeLayout()
                } else {
                    // On a mismatch all four boxes are emptied, and focus and the blue underline
                    // return to the first box for a fresh attempt.
                    for (et_code in et_list) {
                        et_code.setText("")
                    }
                    et_list[0].requestFocus()
                    v_line_list[0].setBackgroundResource(R.color.blue)
                    Tool_Utlis.showToast(getResString(R.string.o_tip_verification_code_error))
                }
            } else {
                Tool_Utlis.showToast("未获取到密码数据")
            }
        }
    }

    /**
     * Steps the cursor back one box and clears that box. For example, with box 2 focused, box 1 is
     * emptied and focused. With no focused box, as after a full entry that was neither accepted
     * nor reset, the last box is cleared and refocused. With box 0 focused, nothing changes.
     */
    private fun deleteText(et_list: List<EditText>, v_line_list: List<View>) {
        var index = obtainCursor(et_list)
        if (index > 0) {
            val et_code = et_list[index]
            val v_line = v_line_list[index]
            et_code.clearFocus()
            v_line.setBackgroundResource(R.color.text_default_8)
            index--
            val before_et_code = et_list[index]
            val before_v_line = v_line_list[index]
            before_v_line.setBackgroundResource(R.color.blue)
            before_et_code.setText("")
            before_et_code.requestFocus()
        } else if (index == -1) {
            val et_code = et_list.last()
            val v_line = v_line_list.last()
            v_line.setBackgroundResource(R.color.blue)
            et_code.setText("")
            et_code.requestFocus()
        }
    }

    /**
     * Returns the index of the first box that holds focus, or -1 when none does.
     */
    private fun obtainCursor(et_list: List<EditText>): Int {
        for ((index, edit) in et_list.withIndex()) {
            if (edit.hasFocus()) {
                return index
            }
        }
        return -1
    }

    private fun defautCursor(et_list: List<EditText>) {
        for (edit in et_list) {
            edit.clearFocus()
        }
    }
    // Func： 移除密码界面
    protected fun reMovePswLayout() {
        // Does nothing, and skips removeLayout, when the panel is absent or already detached.
        val v = findViewById<View>(R.id.layout_psw_view)
        val parent = v?.parent
        if (parent is ViewGroup) {
            parent.removeView(v)
            removeLayout()
        }
    }
    // Func： 隐藏密码界面
    protected fun hidePswLayout() {
        // Only hides the panel, so its view and the typed digits stay in place for showPswLayout.
        val v = findViewById<View>(R.id.layout_psw_view)
        if (v != null) {
            v.visibility = View.GONE
        }
    }
    // Func： 显示密码界面
    protected fun showPswLayout() {
        val v = findViewById<View>(R.id.layout_psw_view)
        if (v != null) {
            v.visibility = View.VISIBLE
        }
        // Returns the cursor to the first box. This needs et_list, so the panel must have been
        // built by setContentView(layoutResId).
        et_list[0].requestFocus()
    }

    /**
     * 初始化view
     */
    private fun inieView(){
        // Each lookup may yield null when the current layout lacks that id, which is why every
        // title-bar helper below checks for null first.
        txt_title = findViewById<TextView>(R.id.txt_title)
        btn = findViewById<ImageView>(R.id.btn)
        txt = findViewById<TextView>(R.id.txt)
        img_return = findViewById<ImageView>(R.id.img_return)
        tv_return = findViewById<TextView>(R.id.tv_return)
    }

    /**
     * 设置标题名称
     */
    protected fun initTitle(title : String){
        if(txt_title!=null) txt_title!!.text = title
    }

    /**
     * 设置txt按钮为文字框并设置文字
     */
    protected fun initTxt(content:String){
        // txt and btn share one slot in the title bar: showing the text hides the image button,
        // and initImg does the reverse.
        if(btn!=null) btn!!.visibility = View.GONE
        if(txt!=null) txt!!.visibility = View.VISIBLE
        if(txt!=null) txt!!.text = content
    }

    /**
     * 修改txt文字颜色
     */
    protected fun initTxt(color : Int){
        // color is a color resource id, resolved through ContextCompat.getColor, not a packed ARGB
        // value.
        if(txt!=null) txt!!.setTextColor(ContextCompat.getColor(this@BaseActivity,color))
    }

    /**
     * 修改txt是否可用
     */
    protected fun initTxt(isEnable : Boolean){
        if(txt!=null) txt!!.isEnabled = isEnable
    }

    /**
     * 设置txt按钮为文字框并设置文字和颜色
     */
    protected fun initTxt(content:String,color : Int){
        if(btn!=null) btn!!.visibility = View.GONE
        if(txt!=null) txt!!.visibility = View.VISIBLE
        if(txt!=null) txt!!.text = content
        if(txt!=null) txt!!.setTextColor(ContextCompat.getColor(this@BaseActivity,color))
    }

    /**
     * 设置txt按钮为图片框
     */
    protected fun initImg(img:Int){
        if(btn!=null) btn!!.visibility = View.VISIBLE
        if(txt!=null) txt!!.visibility = View.GONE
        if(btn!=null)  btn!!.setImageResource(img)
    }

    /**
     * 隐藏txt按钮
     */
    protected fun hideTxt(){
        if(txt!=null) txt!!.visibility = View.GONE
    }

    /**
     * 隐藏img按钮
     */
    protected fun hideImg(){
        if(btn!=null) btn!!.visibility = View.GONE
    }

    /**
     * 显示txt按钮
     */
    protected fun showTxt(){
        if(txt!=null) txt!!.visibility = View.VISIBLE
    }

    /**
     * 显示img按钮
     */
    protected fun showImg(){
        if(btn!=null) btn!!.visibility = View.VISIBLE
    }

    /**
     * 设置返回键是否显示
     */
    protected fun initReturn(isShow : Boolean = true){
        // Shows or hides the back icon and back text together. Called with no argument, it shows
        // both.
        if(isShow){
            if(img_return!=null) img_return!!.visibility = View.VISIBLE
            if(tv_return!=null) tv_return!!.visibility = View.VISIBLE
        }else{
            if(img_return!=null) img_return!!.visibility = View.GONE
            if(tv_return!=null) tv_return!!.visibility = View.GONE
        }
    }

    /**
     * 设置返回键文字及显示
     */
    protected fun initReturn(content:String){
        // Switches the back control to text only: it sets and shows the text and hides the icon.
        if(tv_return!=null)tv_return!!.text = content
        if(tv_return!=null)tv_return!!.visibility = View.VISIBLE
        if(img_return!=null)img_return!!.visibility = View.GONE
    }

    /**
     * Calls finish after the default handling. The shared back controls and the panel's return
     * icon both come through here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Back ids are handled first, and the click is still forwarded to onClick(v, id) in every
     * case, so a subclass also sees back clicks.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.img_return, R.id.tv_return -> onBackPressed()
        }
        onClick(v,v.id)
    }

    /**
     * Empty hook. It runs after the panel is removed, either by a correct code or by
     * reMovePswLayout.
     */
    open fun removeLayout(){

    }

    /**
     * 快捷 获取 对应 资源 string
     */
    fun getResString (res: Int) = BaseApplication.Instance.resources.getString(res)

    /**
     * 快捷 获取 对应 资源 color
     */
    fun getResColor(res : Int)  = ContextCompat.getColor(BaseApplication.Instance,res)

    /**
     * 判断设备是否支持蓝牙 sn的4,5,6,7位 5359 并在type是38的情况下  true 支持低功耗  false 不支持低功耗
     */
    fun isCheckDeviceSupportBle(base:BaseBean):Boolean{
        // The decision depends on the sn length. At 18 characters, the result is true only if type
        // is 251 and characters 4..7 are "5359". At 16 it is always true. At 14, characters 2..5
        // must be "5359" and either type is 38 or subtype is at least 10001. Any other length
        // leaves the previous flag value and returns it. For example, a 14-character sn with
        // "5359" at 2..5, type 40 and subtype 10001 gives true; the same sn with subtype 9999
        // gives false.
        when(base.sn.length){
            18 -> {
                isDeviceSupportBle = if(base.type==251&&base.sn.substring(4,8)=="5359"){
                    true
                }else{
                    false
                }
            }
            16 -> {
                isDeviceSupportBle = true
            }
            14 -> {
                isDeviceSupportBle = if(base.type==38){
                    base.sn.substring(2,6)=="5359"
                }else if(base.sn.substring(2,6)=="5359"&&base.subtype>=10001){
                    true
                }else{
                    false
                }
            }
        }
        return isDeviceSupportBle
    }

    /**
     * 判断当前手机是否支持低功耗蓝牙  true 支持   false 不支持
     */
    fun isCheckPhoneSupportBle():Boolean{
        // Before Lollipop the result is always false, and the flag is stored too.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            isPhoneSupportBle = false
            return false
        }
        val bluetoothManager = getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val mBluetoothAdapter = bluetoothManager.adapter
        // Only checks that the manager returns an adapter; whether Bluetooth is switched on is not
        // read here.
        isPhoneSupportBle = mBluetoothAdapter != null
        return isPhoneSupportBle
    }

    /**
     * 根据控制类型进行选择执行逻辑 bleFun 蓝牙操作   wanFun 广域网操作
     */
    fun control(bleFun :()->Unit,wanFun : ()->Unit){
        // Exactly one callback runs, synchronously: bleFun only when controlType is 1, wanFun for
        // any other value, including the default 0.
        if(controlType==1){
            bleFun.invoke()
        }else{
            wanFun.invoke()
        }
    }
    // Func： 判断权限
    protected fun checkfPermission(permission: String): Int {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this activity.
        return ContextCompat.checkSelfPermission(this, permission)
    }
    // Func： 申请权限
    protected fun applyPermissions(permissions: Array<String>, requestCode: Int) {
        // The user's answer arrives later in onRequestPermissionsResult, tagged with requestCode.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
    // Func： 显示权限提示框
    protected fun showPermissionTip(@PermissionType permissionType: Int, cancelListener: SimpleOnCallBackListener?) {
        // One dialog is created lazily and reused. Each call shows it and then overwrites its
        // title, message and buttons for the given type.
        if(dialogPermission == null) dialogPermission = DialogWithTip(this)
        if(dialogPermission != null) dialogPermission!!.show()
        if(dialogPermission != null) dialogPermission!!.setTitle(getResString(R.string.o_tip))

        if (permissionType == PermissionType.PERMISSION_TYPE_CAMERA) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的应用相机权限未打开，是否打开相机权限?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_CAMERA_PROHIBIT) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的应用相机权限已禁止，是否打开相机权限?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_BLE) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的手机蓝牙未打开，是否打开蓝牙?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_WIFI) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的手机WiFi未打开，是否去系统设置打开WiFi?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_WIFI_CONTENT) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的手机未连接WiFi，是否去系统设置连接WiFi?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_LOCATION_SERVICE) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的手机位置服务未打开，是否去系统设置打开位置服务?")
        } else if (permissionType == PermissionType.PERMISSION_TYPE_FINE_LOCATION_PROHIBIT) {
            if(dialogPermission != null) dialogPermission!!.setMessage("您的应用定位权限已禁止，是否打开定位权限?")
        }

        // The confirm button opens the settings screen that matches the type. The camera type and
        // both prohibit types open this package's app details page, BLE asks to enable the
        // adapter, both WiFi types open WiFi settings, and the location-service type opens
        // location source settings. The type is passed on as the request code so onActivityResult
        // can tell which one returned. cancelListener may be null.
        if(dialogPermission != null) dialogPermission!!.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_curtains_bs_open), cancelListener, object : SimpleOnCallBackListener() {
            override fun callBack() {
                if (permissionType == PermissionType.PERMISSION_TYPE_CAMERA) {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.parse("package:" + packageName)
                    jump(intent, PermissionType.PERMISSION_TYPE_CAMERA)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_BLE) {
                    jump(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), PermissionType.PERMISSION_TYPE_BLE)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_WIFI) {
                    jump(Intent("android.settings.WIFI_SETTINGS"), PermissionType.PERMISSION_TYPE_WIFI)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_WIFI_CONTENT) {
                    jump(Intent("android.settings.WIFI_SETTINGS"), PermissionType.PERMISSION_TYPE_WIFI_CONTENT)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_LOCATION_SERVICE) {
                    jump(Intent("android.settings.LOCATION_SOURCE_SETTINGS"), PermissionType.PERMISSION_TYPE_LOCATION_SERVICE)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_FINE_LOCATION_PROHIBIT) {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.parse("package:" + packageName)
                    jump(intent, PermissionType.PERMISSION_TYPE_FINE_LOCATION_PROHIBIT)
                } else if (permissionType == PermissionType.PERMISSION_TYPE_CAMERA_PROHIBIT) {
                    val intent = Intent()
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.parse("package:" + packageName)
                    jump(intent, PermissionType.PERMISSION_TYPE_CAMERA_PROHIBIT)
                }
            }
        })
    }
    // Func： 显示权限提示框（取消 listener null）
    protected fun showPermissionTip(@PermissionType permissionType: Int) {
        // Same dialog with no cancel callback.
        showPermissionTip(permissionType, null)
    }
    // Func： 跳转设置权限界面
    protected fun jump(intent: Intent, requestCode: Int = -1) {
        // The default -1 means a plain start. Any other code starts for a result. If no activity
        // handles the intent, the general settings screen opens instead, with the same request
        // code.
        if (requestCode == -1) {
            try {
                startActivity(intent)
            } catch (should_not_happen: ActivityNotFoundException) {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }

        } else {
            try {
                startActivityForResult(intent, requestCode)
            } catch (should_not_happen: ActivityNotFoundException) {
                startActivityForResult(Intent(Settings.ACTION_SETTINGS), requestCode)
            }

        }
    }
    // Func： 手机是否处于 WiFi 连接状态
    // Note： 注意，系统 设置-WiFi 打开、但未连接，也返回false
    fun isWiFi(context: Context): Boolean {
        val connectivityManager = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        // Mobile data or the absence of an active network gives false.
        return activeNetInfo != null && activeNetInfo.type == ConnectivityManager.TYPE_WIFI
    }
    // Func： 当前网络是否已连接，或移动网络类型为 UMTS
    fun isWifiEnabled(context: Context): Boolean {
        val cm = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // True when the active network of any type is CONNECTED. Otherwise it falls back to the
        // telephony network type, and only UMTS yields true. The WiFi radio state itself is never
        // read.
        if (cm.activeNetworkInfo != null) {
            val currentNetworkInfo = cm.activeNetworkInfo
            if (currentNetworkInfo.state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        return if (telephonyManager.networkType == TelephonyManager.NETWORK_TYPE_UMTS) {
            true
        } else {
            false
        }
    }
    // Func： 判断 定位服务 是否开启
    fun isLocatonServiceEnable(context: Context): Boolean {
        val locationManager = context
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // gps定位
        val isGpsProvider = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER)
        // 网络定位
        val isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        // Either provider being enabled counts as the location service being on.
        return isGpsProvider || isNetworkProvider

    }
    // Func： 判断蓝牙是否已开启
    fun isBleEnable(context: Context): Boolean {
        // Before Lollipop this reports false, even when Bluetooth is on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false
        }
        val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (bluetoothManager != null) {
            val adapter = bluetoothManager.adapter
            if (adapter != null) {
                // A missing manager or adapter falls through to false.
                return adapter.isEnabled
            }
        }
        return false
    }

    /**
     * sn 符合条件时隐藏配对相关控件
     */
    fun setPair(base: BaseBean){
        // && binds tighter than ||, so the panel controls are hidden when characters 2..5 are
        // "5359", or when sn starts with "FB" (ignoring case) and characters 4..7 are "5359". sn
        // must have at least 6 characters, or substring throws StringIndexOutOfBoundsException.
        if(base.sn.substring(2,6)=="5359"||base.sn.startsWith("FB",true)&&base.sn.substring(4,8)=="5359"){
            // The safe calls skip any of these ids that the current layout lacks.
            findViewById<View>(R.id.iv_pair_6200)?.visibility = View.GONE
            findViewById<View>(R.id.tv_pair_6200)?.visibility = View.GONE
            findViewById<View>(R.id.layout_pair_6200)?.visibility = View.GONE
        }
    }
}
