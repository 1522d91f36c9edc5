/*
 * Wraps three JD play SDK presenters in one process-wide singleton: one for the device list, one
 * for music resources and one for playback control. Callers first register their view with an
 * initListener overload, then call the matching init method, which builds the presenter with the
 * listener stored at that moment. The destroy methods release the presenters. The object itself
 * serves as the device-list view, turning device updates into online flags on stored device
 * records and posting those records on EventBus. Each request method forwards to its presenter and
 * does nothing while that presenter is still null.
 */
package com.prirolia.ui.activity.device.music.manager

import android.app.Application
import com.judian.support.jdplay.api.data.JdDeviceInfo
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdDeviceListContract
import com.judian.support.jdplay.sdk.JdDeviceListPresenter
import com.judian.support.jdplay.sdk.JdMusicResourceContract
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter
import com.judian.support.jdplay.sdk.JdPlayControlContract
import com.judian.support.jdplay.sdk.JdPlayControlPresenter
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.device.DeviceFE
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import org.greenrobot.eventbus.EventBus

object JDManager : JdDeviceListContract.View {
    private var jdPlayControlPresenter: JdPlayControlPresenter? = null
    private var jdMusicResourcePresenter: JdMusicResourcePresenter? = null
    /**
     * Set by init. Until init runs it is null, and that null is what any presenter built earlier
     * receives.
     */
    private var context: Application? = null
    private var jdDeviceListPresenter: JdDeviceListPresenter? = null
    private var jdDeviceListContractlistener: JdDeviceListContract.View? = null
    private var jdMusicResourceContractlistener: JdMusicResourceContract.View? = null
    private var jdPlayControlContractlistener: JdPlayControlContract.View? = null

    fun init(context: Application) {
        this.context = context
        initListener(this as JdDeviceListContract.View)
    }

    /**
     * Private, so only init can set the device-list view, and it always installs this object.
     */
    private fun initListener(listener: JdDeviceListContract.View) {
        jdDeviceListContractlistener = listener
    }

    fun initListener(listener: JdMusicResourceContract.View) {
        jdMusicResourceContractlistener = listener
    }

    fun initListener(listener: JdPlayControlContract.View) {
        jdPlayControlContractlistener = listener
    }

    override fun onJdDeviceInfoChange(jdDeviceInfoList: List<JdDeviceInfo>?) {
        // The work runs on a cached pool thread, so the database lookups and event posts happen
        // off the caller's thread. A null list does nothing.
        Tool_ThreadPool.getCachedThreadPool().execute {
            // The lookup key drops the uuid's first character and prefixes "FE00", so uuid "A123"
            // gives "FE00123". The uuid must therefore be at least one character long. Records
            // that are not DeviceFE are skipped.
            jdDeviceInfoList?.forEach { jdDeviceInfo ->
                val bean = PriroliaDBOperation.getInstance().queryBase("FE00" + jdDeviceInfo.uuid.substring(1))
                if (bean is DeviceFE) {
                    bean.setUUid(jdDeviceInfo.uuid)
                    // Only an onlineStatus of 1 counts as online; any other value marks the record
                    // offline.
                    bean.isOnline = jdDeviceInfo.onlineStatus == 1
                    Tool_Log4Trace.showError("聚点背景音乐状态更新 : ${bean.isOnline}")
                    val resultEvent = ResultEvent()
                    resultEvent.setType(252)
                    resultEvent.setObj(bean)
                    EventBus.getDefault().post(resultEvent)
                }
            }
        }
    }

    fun initDeviceList() {
        try {
            // Each call constructs a new presenter and replaces the previous reference. If
            // construction throws, the error is only printed and the field keeps its old value.
            jdDeviceListPresenter = JdDeviceListPresenter(context, jdDeviceListContractlistener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initResource() {
        try {
            // Captures jdMusicResourceContractlistener now, so a view registered later gets no
            // results from this presenter until initResource runs again.
            jdMusicResourcePresenter = JdMusicResourcePresenter(context, jdMusicResourceContractlistener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun initControl() {
        try {
            // Unlike the other two, the control presenter is fetched once from getInstance and
            // reused. Each call adds the current control listener to that same instance.
            if (jdPlayControlPresenter == null) {
                jdPlayControlPresenter = JdPlayControlPresenter.getInstance(context)
            }
            jdPlayControlPresenter?.addJdPlayControlContractView(jdPlayControlContractlistener)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    fun destroyDeviceList() {
        jdDeviceListPresenter?.destroy()
    }

    fun destroyResource() {
        jdMusicResourcePresenter?.destroy()
    }

    fun destroyControl() {
        // The reference is not cleared here, so a later initControl reuses this instance instead
        // of calling getInstance again.
        jdPlayControlPresenter?.destroy()
    }

    fun getAllResource() {
        // A null category asks for the top level. The results arrive in the registered view's
        // setMusicResource.
        jdMusicResourcePresenter?.getMusicResource(null)
    }

    fun getResoucreDetails(bCategory: BCategory) {
        jdMusicResourcePresenter?.getMusicResource(bCategory)
    }

    fun saveUUID(uuid: String) {
        // Passes the chosen device uuid to the device-list presenter. Nothing happens before
        // initDeviceList has built it.
        jdDeviceListPresenter?.selectDevice(uuid)
    }

    fun controlTogglePlay() {
        jdPlayControlPresenter?.togglePlay()
    }

    fun controlPlayList(list: List<EglSong>, postion: Int) {
        // Goes through the resource presenter, not the control presenter, so initResource must
        // have run for this to have any effect.
        jdMusicResourcePresenter?.play(list, postion)
    }

    fun controlPlay(bCategory: BCategory) {
        jdMusicResourcePresenter?.play(bCategory)
    }

    fun controlNext() {
        jdPlayControlPresenter?.next()
    }

    fun controlPrev() {
        jdPlayControlPresenter?.prev()
    }

    fun controlChangeMode() {
        jdPlayControlPresenter?.changePlayMode()
    }

    fun controlplayPlaylistWithPos(postion: Int) {
        jdPlayControlPresenter?.playPlaylistWithPos(postion)
    }

    fun controlVolume(postion: Int) {
        jdPlayControlPresenter?.setVolume(postion)
    }

    fun controlSeekTo(postion: Int) {
        jdPlayControlPresenter?.seekTo(postion)
    }
}
