/*
 * Holds the IflytekConfig used for voice recording and reacts to device result events.
 * setVoiceListener builds a listener-backed config. setVoiceParam pushes the stored language,
 * vadbos, vadeos and punc preferences into it, and the start, stop and clear calls pass straight
 * through to it. Events 9 and 252 carry Device2B payloads whose light values are copied into
 * Device2BUtil. sendScene sends only a scene id through PublicCmd.
 */
package com.prirolia.ui.activity.voice.model

import android.content.Context

import com.prirolia.BaseDeviceModel
import com.prirolia.config.iflytek.IflytekConfig
import com.prirolia.config.iflytek.util.Device2BUtil
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device2B
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.Tool_SharePreference

class VoiceModel: BaseDeviceModel() {
    private var iflytekConfig: IflytekConfig? = null

    /**
     * Creates a config with no arguments when none exists and keeps it. Calls made before
     * setVoiceListener therefore act on that instance until setVoiceListener replaces it.
     */
    internal fun getIflytekConfig(): IflytekConfig {
        if(null == iflytekConfig) iflytekConfig = IflytekConfig()
        return iflytekConfig!!
    }

    /**
     * 设置科大讯飞监听
     */
    fun setVoiceListener(context: Context, li: IflytekConfig.OnVoiceListener) {
        // Built on the calling thread, so the calls that follow act on this listener-backed config.
        iflytekConfig = IflytekConfig(context, li)
    }

    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // All other event types get only the base class handling.
        when(event.type) {
            9 -> {
                result(event.obj)
            }
            252 -> {
                result(event.obj)
            }
        }
    }

    private fun result(obj: Any?) {
        // A null payload, or any payload that is not a Device2B, is ignored.
        if(obj !is Device2B) return

        val warm = obj.whiteLight
        val cold = obj.yellowLight
        // Only the case where both values are 0 is skipped, so Device2BUtil keeps its previous
        // values. For example, whiteLight 0 with yellowLight 30 still updates both, passing 0 to
        // setCold.
        if(warm != 0 || cold != 0)
        {
            Device2BUtil.setCold(warm) //白灯
            Device2BUtil.setWarm(cold) //黄灯
        }
    }

    /**
     * 设置科大讯飞参数
     */
    fun setVoiceParam(context: Context) {
        getIflytekConfig()?.let {
            // The preferences are read when this is called, so changes saved in VoiceSetActivity
            // take effect only after setVoiceParam runs again.
            val language = Tool_SharePreference.getIflytekLanguage()
            val vadbos = Tool_SharePreference.getIflytekVadbos()
            val vadeos = Tool_SharePreference.getIflytekVadeos()
            val punc = Tool_SharePreference.getIflytekPunc()
            it.setParam(language, vadbos, vadeos, punc)
        }
    }

    /**
     * 开始录制
     */
    fun setVoiceStart() {
        getIflytekConfig()?.let {
            it.setVoiceStart()
        }
    }

    /**
     * 结束录制
     */
    fun setVoiceStop() {
        getIflytekConfig()?.let {
            it.setVoiceStop()
        }
    }

    /**
     * The config reference is kept after clear, so later calls reuse the same instance.
     */
    fun clear() {
        getIflytekConfig()?.let {
            it.clear()
        }
    }

    /**
     * 控制情景
     */
    fun sendScene(scene: SceneBean) {
        // Only the scene's id is sent; the other fields of SceneBean are not used here.
        PublicCmd.getInstance().receiveSceneOneKeyControl(scene.id)
    }
}
