/*
 * A full-screen voice panel for the camera: a hold-to-talk icon, a list of recognized text and a
 * volume animation. Pressing the icon shows the animation and starts recording through the
 * `VoiceModel`, and releasing or cancelling hides it and stops recording. During `show` the popup
 * registers itself as the model's voice listener. Recognized text then arrives in `onVoiceContent`
 * and is appended to the list, volume levels feed the animation, and scene results are sent back
 * to the model. `dismiss` clears and unregisters the model before closing.
 */
package com.prirolia.ui.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.bean.VoiceBean
import com.prirolia.config.iflytek.IflytekConfig
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.camerawsdk.adapter.WSDKVoiceAdapter
import com.prirolia.ui.activity.voice.model.VoiceModel
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HorVoiceView

/**
 * 摄像头 - 语音
 */
class PopWindowWithCameraWSDKVoice(private val context: Context) : PopupWindow(), View.OnClickListener, IflytekConfig.OnVoiceListener {
    var view: View? = null

    private var layout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null

    //头部布局
    private var img_voice: ImageView? = null
    private var img_close: ImageView? = null

    //动效
    private var txt_tip: TextView? = null
    private var view_black: View? = null
    private var horVoiceView: HorVoiceView? = null

    //AI讯飞
    private var cameraVoiceAdapter: WSDKVoiceAdapter? = null
    private var voiceModel: VoiceModel? = null
    /**
     * Creates the `VoiceModel` on first access and returns that same instance on every later
     * access, so register, listener setup, clear and unregister all act on one model; the instance
     * stays after `dismiss`.
     */
    private val getVoiceModel: VoiceModel
        get() {
            if (voiceModel == null)
                voiceModel = VoiceModel()
            return voiceModel!!
        }

    init {
        show()
        init()
    }

    fun show() {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.popwindow_with_camera_wsdk_voice, null)
        layout = view?.findViewById(R.id.layout)
        recyclerView = view?.findViewById(R.id.recyclerView)
        img_voice = view?.findViewById(R.id.img_voice)
        img_close = view?.findViewById(R.id.img_close)
        txt_tip = view?.findViewById(R.id.txt_tip)
        view_black = view?.findViewById(R.id.view_black)
        horVoiceView = view?.findViewById(R.id.horVoiceView)

        img_close?.setOnClickListener(this)
        // Returning true for every event keeps the whole gesture on the icon so the up event
        // arrives. CANCEL is handled like UP so recording stops when the gesture is taken away.
        img_voice?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    updateVoiceUI(true)

                    getVoiceModel.setVoiceStart()
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    updateVoiceUI(false)

                    getVoiceModel.setVoiceStop()
                }
            }
            true
        }

        //讯飞
        cameraVoiceAdapter = WSDKVoiceAdapter()
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = cameraVoiceAdapter

        //初始化
        getVoiceModel.register()
        if (context != null)
            getVoiceModel.setVoiceListener(context, this)
        else
            getVoiceModel.setVoiceListener(Tool_Utlis.context, this)
    }

    private fun init() {
        setBackgroundDrawable(null)
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // Unlike the resolution popup, this window is not focusable and has no outside-touch
        // handling; it closes through the close icon.
        isFocusable = false
    }

    /**
     * Resets the talk icon to its default selector image.
     */
    fun setNewVoice() {
        //恢复默认
        img_voice?.setImageResource(R.drawable.selector_ic_voice)
    }

    /**
     * Clears and unregisters the voice model before the window closes, so the model is released
     * whichever way the popup is dismissed.
     */
    override fun dismiss() {
        getVoiceModel.clear()
        getVoiceModel.unregister()
        super.dismiss()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.img_close) {
            dismiss()
        }
    }

    /**
     * 更新语音动效UI
     */
    private fun updateVoiceUI(isShow: Boolean) {
        if (isShow) {
            horVoiceView?.visibility = View.VISIBLE
            view_black?.visibility = View.VISIBLE
            txt_tip?.visibility = View.VISIBLE
        } else {
            horVoiceView?.visibility = View.INVISIBLE
            view_black?.visibility = View.INVISIBLE
            txt_tip?.visibility = View.INVISIBLE
        }
    }

    /**
     * 添加新的消息
     */
    private fun AddItem(bean: VoiceBean) {
        // Appends the bean, notifies the insertion at the last index and scrolls there; for
        // example, with 3 messages the new one lands at index 3, which is inserted and scrolled
        // to.
        if (cameraVoiceAdapter != null && cameraVoiceAdapter?.datas != null)
            cameraVoiceAdapter?.datas!!.add(bean)
        if (cameraVoiceAdapter != null) {
            val index = (if (cameraVoiceAdapter?.datas != null) cameraVoiceAdapter?.datas!!.size - 1 else 0)
            cameraVoiceAdapter?.notifyItemInserted(index)
        }
        if (recyclerView != null) {
            recyclerView?.scrollToPosition(if (cameraVoiceAdapter != null && cameraVoiceAdapter?.datas != null) cameraVoiceAdapter?.datas!!.size - 1 else 0)
        }
    }

    /**
     * No action is taken here, nor in the other empty listener callbacks below.
     */
    override fun onInitSuccess() {

    }

    /**
     * 初始化失败
     */
    override fun onInitFail() {

    }

    /**
     * 录音和识别的内容
     */
    override fun onVoiceContent(data: String) {
        // Builds a type-0 bean with the recognized text and appends it through the posted block,
        // passing 100 as the delay argument, because the adapter and `RecyclerView` are touched
        // there.
        Tool_Utlis.runOnUIThread({
            val bean = VoiceBean()
            bean.setType(0)
            bean.setContent(data)
            AddItem(bean)
        }, 100)
    }

    /**
     * 对于讯飞引擎返回错误场景处理
     */
    override fun onResultError() {

    }

    override fun onResultDevice() {

    }

    /**
     * 进行识别场景返回
     */
    override fun onResultScene(scene: SceneBean) {
        //控制场景
        getVoiceModel.sendScene(scene)
    }

    override fun onOffline() {

    }

    /**
     * 录音和识别的值
     */
    override fun onVoiceValue(volume: Int) {
        // The volume is scaled by 20 before it is drawn, so volume 3 becomes 60, and the call runs
        // on a cached pool thread rather than on the UI thread.
        Tool_ThreadPool.getCachedThreadPool().execute { horVoiceView?.addElement((volume * 20)) }
    }

    override fun onNotSupport() {

    }
}
