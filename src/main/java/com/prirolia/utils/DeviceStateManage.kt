/*
 * Persists each device state update on a background thread and then passes the update to up to
 * three registered listeners. Each listener slot holds a single listener that its setter replaces.
 * Every refresh writes the base state to the database before any listener is called. DeviceFE
 * objects also get a separate music record written first.
 */
package com.prirolia.utils

import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFE
import com.prirolia.sdk.tool.Tool_ThreadPool

/**
 * 描述   ：设备管理器，集中管理设备，获取最新的设备状态信息
 */
object DeviceStateManage {

    /**
     * 监听数据刷新
     */
    private var deviceStateRefreshListener: StateRefreshListener? = null
    /**
     * Like the device listener slot, each slot keeps one listener, so a later setter call replaces
     * the earlier one.
     */
    private var normalStateRefreshListener: StateRefreshListener? = null
    private var loveStateRefreshListener: StateRefreshListener? = null

    /**
     * 刷新数据，更新到数据库
     */
    @Synchronized
    fun deviceStateRefresh(baseBean: BaseBean) {
        // The work runs on a pooled thread, so @Synchronized only serializes submission. Listeners
        // are called off the caller's thread, and two refreshes may run concurrently.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                if (baseBean is DeviceFE) {
                    PriroliaDBOperation.getInstance().insertOrupdateJDMusic(baseBean)
                }
                // Listeners are invoked only after this database write, in the order device,
                // normal, love, skipping unset slots.
                PriroliaDBOperation.getInstance().updateBaseState(baseBean)
                if (deviceStateRefreshListener != null) {
                    deviceStateRefreshListener!!.CallBack(baseBean)
                }
                if (normalStateRefreshListener != null) {
                    normalStateRefreshListener!!.CallBack(baseBean)
                }
                if (loveStateRefreshListener != null) {
                    loveStateRefreshListener!!.CallBack(baseBean)
                }
            }
        })
    }

    /**
     * The parameter is non-null, so once set, a slot can only be replaced, never cleared, through
     * these setters.
     */
    fun setDeviceStateListener(li: StateRefreshListener) {
        deviceStateRefreshListener = li
    }

    fun setNormalStateListener(li: StateRefreshListener) {
        normalStateRefreshListener = li
    }

    fun setLoveStateListener(li: StateRefreshListener) {
        loveStateRefreshListener = li
    }

    interface StateRefreshListener {
        fun CallBack(baseBean: BaseBean)
    }


}
