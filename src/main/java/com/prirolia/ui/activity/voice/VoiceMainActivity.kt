/*
 * Runs a push-to-talk voice control screen. Holding the microphone icon starts recognition through
 * VoiceModel, and releasing it stops recognition; an animated background shows while the icon is
 * held. Recognized text and outcome messages arrive through the IflytekConfig.OnVoiceListener
 * callbacks. Each is posted with a delay on a main-looper handler and appended to a RecyclerView
 * chat list. onCreate wires the views first, then registers the model and its listener, then
 * checks the microphone permission; onDestroy clears and unregisters the model.
 */
package com.prirolia.ui.activity.voice

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.prirolia.BaseActivity
import com.prirolia.bean.VoiceBean
import com.prirolia.config.iflytek.IflytekConfig
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.voice.adapter.VoiceAdapter
import com.prirolia.ui.activity.voice.model.VoiceModel
import com.prirolia.ui.dialog.DialogWithHelp
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Permission
import com.prirolia.utils.Tool_Utlis

class VoiceMainActivity : BaseActivity(), IflytekConfig.OnVoiceListener {

    /**
     * The getter creates the model on first read and stores it, so every later read returns that
     * same instance and the model?. calls never get null.
     */
    private var model: VoiceModel? = null
        get() {
            if (field == null) field = VoiceModel()
            return field
        }

    /**
     * Created lazily on the main looper, so the delayed callbacks below run on the UI thread and
     * may touch the adapter and RecyclerView.
     */
    private var handler: Handler? = null
        get() {
            if (field == null) field = Handler(Looper.getMainLooper())
            return field
        }

    private var voiceAdapter: VoiceAdapter? = null
    private var tool_permission: Tool_Permission = Tool_Permission()

    /**
     * Order matters: initData needs the model and adapter ready before callbacks can arrive, and
     * the permission check comes last, after the UI exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voice)

        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init()

        initView()

        initData()

        initPermssion()

    }

    private fun initView() {

        voiceAdapter = VoiceAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = voiceAdapter

        // The listener returns true for every event, so it consumes ACTION_DOWN; that is what
        // keeps the later ACTION_UP coming to this view.
        findViewById<ImageView>(R.id.ic_vioce).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // The first press hides the hint panel and reveals the list; on later
                        // presses both are already in that state, so the checks do nothing.
                        if (findViewById<ConstraintLayout>(R.id.cl_hint).visibility == View.VISIBLE)
                            findViewById<ConstraintLayout>(R.id.cl_hint).visibility = View.GONE

                        if (findViewById<RecyclerView>(R.id.recyclerView).visibility == View.GONE)
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE

                        model?.setVoiceStart()

                        findViewById<ImageView>(R.id.ic_voice_bg).visibility = View.VISIBLE
                        startAnim()
                    }
                    // ACTION_CANCEL is treated like a release, so a gesture taken over by a parent
                    // still stops recording and clears the animation.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        model?.setVoiceStop()
                        findViewById<ImageView>(R.id.ic_voice_bg).visibility = View.GONE
                        findViewById<ImageView>(R.id.ic_voice_bg).clearAnimation()

                    }
                }

                return true
            }

        })
    }

    private fun initData() {
        model?.register()
        // The activity serves as both the context and the callback receiver for recognition
        // events.
        model?.setVoiceListener(this, this)

    }

    private fun startAnim() {
        val animation = AnimationUtils.loadAnimation(this, R.anim.voice_zoom_big)
        findViewById<ImageView>(R.id.ic_voice_bg).startAnimation(animation)
    }

    private fun initPermssion() {
        // The answer lands in onRequestPermissionsResult, which examines only request code 0 and
        // only the first grant result, matching this single permission.
        tool_permission.checkPermission(this, arrayOf(Manifest.permission.RECORD_AUDIO))
    }


    /**
     * Finishes with a downward slide-out animation and no enter animation.
     */
    override fun onBackPressed() {
        finish()
        overridePendingTransition(0, R.anim.anim_translate_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.clear()
        model?.unregister()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ImmersionBar.with(this).init()
    }

    /**
     * 点击事件
     */
    override fun onClick(view: View, resId: Int) {
        when (resId) {
            R.id.tv_set -> {
                // 语音设置
                val intent = Intent(this, VoiceSetActivity::class.java)
                // Request code 0x01 is matched in onActivityResult to reapply the voice parameters
                // when the settings screen returns.
                startActivityForResult(intent, 0x01)
            }
            R.id.iv_close -> {
                // 关闭
                onBackPressed()
            }

            R.id.img_help -> {
                val DialogWithHelp = DialogWithHelp(this, getResString(R.string.o_help_explain), content())
                DialogWithHelp.show()
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 9999 is the return from the app-information screen opened by the permission dialog.
        // If the microphone is still denied, the dialog shows again, so the user loops until they
        // grant it or cancel.
        if (requestCode == 9999) {
            val isHasPermission = tool_permission.isHasPermission(this, Manifest.permission.RECORD_AUDIO)
            if (!isHasPermission) showPermissionDialog()
        } else if (requestCode == 0x01) {
            // 设置语音参数
            model?.setVoiceParam(this)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 0) {
            // An empty grantResults, as with an interrupted request, is ignored rather than
            // treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED) showPermissionDialog()
        }

    }

    /**
     * Appends to the end, reports a single insertion at the last index, then scrolls to it. For
     * example, with 3 items the size becomes 4 and index 3 is notified and shown. If the adapter
     * is null, the fallbacks give index 0.
     */
    private fun AddItem(bean: VoiceBean) {

        voiceAdapter?.datas?.add(bean)
        voiceAdapter?.notifyItemInserted((voiceAdapter?.datas?.size ?: 1) - 1)

        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(voiceAdapter?.datas?.size?.minus(1)
                ?: 0)

    }

    override fun onInitFail() {
        Tool_Utlis.showToast("初始化失败")
    }

    override fun onInitSuccess() {

    }

    override fun onVoiceValue(value: Int) {
    }

    override fun onVoiceContent(data: String) {
        // Recognized speech is added as type 0 after 100 ms. The replies below use type 1 after
        // 1000 ms, so a reply normally lands after the spoken text.
        handler?.postDelayed({
            val bean = VoiceBean()
            bean.type = 0
            bean.content = data

            AddItem(bean)
        }, 100)

    }

    override fun onNotSupport() {
        handler?.postDelayed({
            val bean = VoiceBean()
            bean.type = 1
            bean.content = "该设备不支持语音控制"
            AddItem(bean)
        }, 1000)

    }

    override fun onOffline() {
        handler?.postDelayed({
            val bean = VoiceBean()
            bean.type = 1
            bean.content = "该设备不在线"
            AddItem(bean)
        }, 1000)
    }

    override fun onResultDevice() {
        handler?.postDelayed({
            val bean = VoiceBean()
            bean.type = 1
            bean.content = "执行成功"
            AddItem(bean)
        }, 1000)
    }

    override fun onResultScene(scene: SceneBean) {
        // Scene results go back to the model to send; no list entry is added here.
        model?.sendScene(scene)

    }

    override fun onResultError() {
        handler?.postDelayed({
            val bean = VoiceBean()
            bean.type = 1
            bean.content = "很抱歉，我没听懂"
            AddItem(bean)
        }, 1000)

    }

    private fun showPermissionDialog() {
        // The dialog is made non-cancellable, so the user must pick a button. Callback type 1
        // opens app settings with request code 9999; any other type shows a toast and finishes the
        // activity.
        val tipDialog = DialogWithTip(this)
        tipDialog.show()
        tipDialog.setTitle("麦克风不可用")
        tipDialog.setMessage("请在-应用信息-权限，开启麦克风权限。")
        // The 25 dp horizontal and 15 dp vertical padding are converted to pixels for the current
        // screen.
        tipDialog.setMessagePadding(RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt(), RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt())
        tipDialog.setTypeTwo("取消", "立即开启", R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
            override fun callBack(type: Int) {
                if (type == 1) {
                    tool_permission.jumpAppInformation(this@VoiceMainActivity, 9999)
                } else {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_voide_perssion_is_refuse))
                    finish()
                }
            }
        })
        tipDialog.setCancelable(false)
    }


    /**
     * The help text for the dialog opened from img_help.
     */
    private fun content(): String {
        val content: String

        content = "1.欢迎使用语音控制,首次进入功能,系统提示是否允许App访问手机麦克风,请选择允许使用麦克风。\n\n" + "2.操作说明:请按住主界面上的麦克风按钮,进行语音控制,完成语音输入后,松开麦克风按钮。您给出的语音指令会显示在屏幕的右方,执行结果会显示在屏幕的左方。\n\n" + "3.语音控制指令说明:\n\n" + "①控制设备:\n\n" + "目前控制设备的语音指令语法:设备名称+控制命令关键字\n\n" + "例如:客厅灯打开。客厅灯调为蓝色。打开卧室插座。\n\n" + "控制命令关键字包括（以下X代表 数字表达）\n\n" + "插座类,开关类,灯控盒类,热水器控制器类:开,关;\n\n" + "灯类:开,关,蓝,红,绿,紫,粉,橙,白色,彩色,亮,暗,夜灯,冷,暖,亮百分之X,暗百分之X;\n\n" + "空调类:开,关,模式自动,制冷,制热,除湿,送风,风速高,风速中,风速低,自动风速,温度高,温度低,温度X度,X模式温度X度;\n\n" + "窗帘类:开,关,停,开X,关X;\n\n" + "晾衣架类:上升,下降,停,消毒,烘干,风干,照明,X操作开关;\n\n" + "②控制情景模式:\n\n" + "目前控制情景模式的语音指令语法:情景模式名称\n\n" + "例如:回家模式。离家模式。\n\n" + "通过直接说出情景模式名称,即可完成控制。\n\n" + "小提示:部分语音识别存在多音字,同音字不易识别,可修改设备名称或情景模式名称以提高识别效果。\n\n" + "4.语音控制设置说明\n\n①语音设置:可选普通话和粤语两种语言进行识别控制。\n\n" + "②标点符号:可设置是否有标点和无标点两种识别方式。\n\n" + "③前端点超时:进行语音控制前的空白时间,超过时间没有语音录入,终止识别。\n\n" + "④后端点超时:进行语音控制时的空白时间,超过时间没有语音录入,终止识别。\n\n\n" + "祝您使用愉快！\n"
        return content
    }


}
