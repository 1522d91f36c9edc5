/*
 * Sends a Wi-Fi SSID, BSSID and password to a gateway by running an Esptouch task inside an
 * AsyncTask, and passes each device it finds, as MAC and IP, to a registered listener. start
 * builds a fresh inner task and passes it byte arrays in fixed positions. doInBackground reads
 * them by index, builds the Esptouch task under a lock and then blocks in executeForResults. stop
 * and cancelEsptouch interrupt that run. onPostExecute reports a time-out when the first result is
 * neither cancelled nor successful.
 */
package com.prirolia.config

import android.annotation.SuppressLint
import android.app.Activity
import android.os.AsyncTask
import com.prirolia.config.jade.esptouch.EsptouchTask
import com.prirolia.config.jade.esptouch.IEsptouchListener
import com.prirolia.config.jade.esptouch.IEsptouchResult
import com.prirolia.config.jade.esptouch.IEsptouchTask
import com.prirolia.config.jade.esptouch.util.ByteUtil
import com.prirolia.config.jade.esptouch.util.EspNetUtil
import com.prirolia.sdk.tool.Tool_Log4Trace
import java.lang.ref.WeakReference
import java.net.InetAddress

class JadeSafeGateWayOneKeyConfig {

    /**
     * Replaced by each start; onPostExecute clears it only when the result list is not empty.
     */
    private var mTask: EsptouchAsyncTask? = null


    /**
     * Set this before start: callbacks read the field when they fire, and events are dropped while
     * it is null.
     */
    fun setConfigListener(li: ConfigStateListener) {
        listener = li
    }

    /**
     *    发送配置 WIFI 账户、密码给网关
     */
    fun start(activity: Activity,ssid: String ,bssid:String,password:String,deviceCount:Int) {
        Tool_Log4Trace.showError("开始配置")
        // A new task is built on each call because an AsyncTask instance can be executed only
        // once.
        mTask = EsptouchAsyncTask(activity)
        // Order is a contract with doInBackground, which reads indexes 0 to 3; the count travels
        // as decimal text, e.g. 1 becomes the bytes of "1" and is parsed back to 1.
        mTask?.execute(
            ssid.toByteArray(),
            EspNetUtil.parseBssid2bytes(bssid),
            ByteUtil.getBytesByString(password),
            deviceCount.toString().toByteArray(),
            "0".toByteArray()
        )
    }

    fun stop() {
        Tool_Log4Trace.showError("停止配置")
        mTask?.cancelEsptouch()
        mTask?.cancel(true)
    }

    /**
     * 配置 配置 WIFI 给网关
     */
    @SuppressLint("StaticFieldLeak")
    internal inner class EsptouchAsyncTask internal constructor(activity: Activity) :
        AsyncTask<ByteArray, Void, List<IEsptouchResult>>() {
        /**
         * Stays null until doInBackground creates it under mLock, so a cancel that comes earlier
         * only marks the AsyncTask as cancelled.
         */
        internal var mEsptouchTask: IEsptouchTask? = null
        /**
         * The weak reference may yield null, and that null is then passed to EsptouchTask as is.
         */
        private val mActivity: WeakReference<Activity> = WeakReference(activity)
        /**
         * Guards creation of the Esptouch task against cancelEsptouch, so a cancel cannot slip
         * between creating the task and checking isCancelled.
         */
        private val mLock = Any()

        /**
         * 中断 配置
         */
        internal fun cancelEsptouch() {
            synchronized(mLock) {
                cancel(true)
                if (mEsptouchTask != null) {
                    mEsptouchTask!!.interrupt()
                }
            }
        }

        /**
         * Only the first result decides the outcome; success has already been reported by
         * onEsptouchResultAdded, so only the failure case is reported here.
         */
        override fun onPostExecute(result: List<IEsptouchResult>) {
            if (result.isEmpty()) {
                return
            }
            val firstResult = result[0]
            if (!firstResult.isCancelled) {
                stop()
                if (!firstResult.isSuc) {
                    listener?.configTimeOut()
                }
            }
            mTask = null;
        }

        override fun doInBackground(vararg params: ByteArray): List<IEsptouchResult> {
            val activity = mActivity.get()
            var taskResultCount: Int
            synchronized(mLock) {
                val apSsid = params[0]
                val apBssid = params[1]
                val apPassword = params[2]
                val taskResultCountStr = params[3]
                // An empty count gives -1; any text that is not a number makes parseInt throw
                // NumberFormatException.
                taskResultCount = if (taskResultCountStr.isNotEmpty()) {
                    Integer.parseInt(String(taskResultCountStr))
                } else -1

                mEsptouchTask = EsptouchTask(apSsid, apBssid, apPassword, activity)
                mEsptouchTask?.setEsptouchListener(object : IEsptouchListener {
                    // Reports the MAC and IP, then interrupts the Esptouch task straight after the
                    // first reported device.
                    override fun onEsptouchResultAdded(result: IEsptouchResult) {
                        var mac = result.bssid
                        var adress = result.inetAddress
                        Tool_Log4Trace.showError("mac:"+mac+"   ip:"+adress.hostAddress)
                        listener?.configSuccess(mac,adress)
                        mEsptouchTask?.interrupt()
                    }
                })
                // Handles a stop that arrived before mEsptouchTask existed.
                if (isCancelled) {
                    mEsptouchTask?.interrupt()
                }
            }
            // Called outside the lock so that cancelEsptouch can take mLock and interrupt while
            // this call blocks; a null result becomes an empty list, which onPostExecute ignores.
            val resultList = mEsptouchTask?.executeForResults(taskResultCount)

            if (resultList != null) {
                return resultList
            }
            return ArrayList()
        }
    }

    /**
     * Shared with the inner task, which reads it when events arrive.
     */
    private var listener: ConfigStateListener? = null
    interface ConfigStateListener {
        fun configSuccess(mac:String,address:InetAddress)
        fun configTimeOut()
    }
}
