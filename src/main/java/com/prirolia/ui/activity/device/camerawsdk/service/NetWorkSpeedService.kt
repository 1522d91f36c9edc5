/*
 * Every five seconds after creation, samples the device's total received bytes through
 * TrafficStats, converts the change since the previous sample into a per-second rate and posts it
 * on the default EventBus as a netWorkSpeed event. onCreate starts a runnable that reposts itself;
 * onDestroy clears the handler queue to stop it.
 */
package com.prirolia.ui.activity.device.camerawsdk.service

import android.app.Service
import android.content.Intent
import android.net.TrafficStats
import android.os.Handler
import android.os.IBinder

import com.prirolia.ui.activity.device.camerawsdk.event.NetWordSpeedEvent
import com.prirolia.ui.activity.device.camerawsdk.param.ParamCameraType

import org.greenrobot.eventbus.EventBus

/**
 * @description：网速
 */
class NetWorkSpeedService : Service() {
    private var netWordSpeedEvent: NetWordSpeedEvent? = null
    private val handler: Handler = Handler()
    /**
     * Baseline taken when the service is built; each netSpeed read replaces it, so a sample covers
     * only the interval since the last one.
     */
    private var total_data: Long = TrafficStats.getTotalRxBytes()
    private val speedEvent: NetWordSpeedEvent
        get() {
            if (null == netWordSpeedEvent) netWordSpeedEvent = NetWordSpeedEvent()
            return netWordSpeedEvent!!
        }

    override fun onCreate() {
        super.onCreate()
        removeHandlerRun()
        handler?.postDelayed(object : Runnable {
            override fun run() {
                val tNet = netSpeed
                var speed: String
                // Integer division: 5120 bytes/s shows as "5kb/s", while exactly 1024 stays
                // "1024b/s".
                if (tNet > 1024) {
                    speed = (tNet / 1024).toString() + "kb/s"
                } else {
                    speed = tNet.toString() + "b/s"
                }
                speedEvent?.apply {
                    this.type = ParamCameraType.netWorkSpeed
                    this.msg = speed
                }
                EventBus.getDefault().post(speedEvent)
                handler?.postDelayed(this, (1000 * 5).toLong())
            }
        }, (1000 * 5).toLong())
    }


    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        removeHandlerRun()
    }

    private fun removeHandlerRun() {
        handler?.removeCallbacksAndMessages(null)
    }

    private val netSpeed: Int
        get() {
            val total_data_new = TrafficStats.getTotalRxBytes()
            val net_speed = total_data_new - total_data
            total_data = total_data_new
            // Divided by 5 to match the five-second posting interval.
            return net_speed.toInt() / 5
        }
}
