/*
 * Adds a camera to the user's account and then registers it with the home server, driving
 * everything through chained callbacks. Each start method resets the run state, asks YSconfig for
 * an access token and queries whether the device is online and already owned. Depending on the
 * answer, an owned device is deleted first, then the run goes either through Wi-Fi setup (smart or
 * AP) or straight to lan. lan adds and decrypts the device through YSconfig and then sends the add
 * request to the server, which answers later through initListener. The fields uid, rc, roomId,
 * roomName, isFail, ys_add_flag and isAddServer are shared across these steps, and
 * setConfigCameraListener must be called before a run for any outcome to be reported.
 */
package com.prirolia.ui.activity.device.camerays.model

import android.content.Context
import android.os.Handler
import android.util.Log

import com.prirolia.BaseDeviceModel
import com.prirolia.config.camerays.YSconfig
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.ConfigListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.ConnectedListener
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.videogo.openapi.EZOpenSDK

import java.util.Arrays
import java.util.HashMap

/**
 * Server results for the add request reach this model through the overridden initListener of
 * BaseDeviceModel.
 */
class CameraYSConfigModel : BaseDeviceModel() {
    private var context: Context? = null
    /**
     * Every outcome is reported through this listener, and each call is null-checked, so a run
     * started before setConfigCameraListener proceeds without notifying anyone.
     */
    private var configCameraListener: ConfigListener? = null
    /**
     * One YSconfig instance serves all three start flows, and stopConfig uses the same instance to
     * stop Wi-Fi setup and the LAN side.
     */
    val ySconfig = YSconfig()
    fun setConfigCameraListener(context: Context, listener: ConfigListener) {
        this.context = context
        this.configCameraListener = listener
    }

    /**
     * Retry marker for lan: 0 means the cloud add has not failed yet, 1 means one retry has been
     * used; each start method and each successful add reset it to 0.
     */
    var ys_add_flag = 0
    /**
     * Smart-config flow: an offline device is put on the network with the given SSID and password,
     * while an online device skips Wi-Fi setup and goes straight to lan.
     */
    fun startConfig(context: Context, uid: String, rc: String, original_ssid: String,
                    original_password: String, roomId: String, roomName: String) {
        isFail = false
        ys_add_flag = 0
        this.uid = uid
        this.rc = rc
        this.roomId = roomId
        this.roomName = roomName
        // The chain below continues only from currentAccessToken's success callback; its failure
        // marks the run failed and reports configFail.
        EZOpenSDK.getInstance().setAccessToken(null)
        ySconfig.currentAccessToken(object : YSconfig.AccessTokenStateListener {
            override fun success(token: String) {
                ySconfig.queryDevice(context, uid, rc, object : YSconfig.DevcieQureyListener {
                    override fun callback(isOnline: Boolean, isMy: Boolean) {

                        Log.e("zl", "isOnline:" + isOnline + ",isAdd:" + isMy)
                        // Decision table: offline and owned leads to delete then smartConfig;
                        // offline and not owned leads to smartConfig; online and owned leads to
                        // delete then lan; online and not owned leads to lan.
                        if (!isOnline) {
                            if (isMy) {
                                // The owned device is removed from the account first, and the run
                                // continues only if deletion succeeds; lan later adds it again.
                                ySconfig.deleteDevice(uid, object : YSconfig.YSDeleteDeviceListener {
                                    override fun success() {
                                        smartConfig(context, uid, rc, original_ssid, original_password, roomId, roomName)
                                    }

                                    override fun fail(code: Int, err: String) {
                                        isFail = true
                                        if (configCameraListener != null) {
                                            configCameraListener!!.configFail()
                                        }
                                    }
                                })
                            } else {
                                smartConfig(context, uid, rc, original_ssid, original_password, roomId, roomName)
                            }
                        } else {
                            if (isMy) {
                                ySconfig.deleteDevice(uid, object : YSconfig.YSDeleteDeviceListener {
                                    override fun success() {
                                        lan(context, uid, rc)
                                    }

                                    override fun fail(code: Int, err: String) {
                                        isFail = true
                                        if (configCameraListener != null) {
                                            configCameraListener!!.configFail()
                                        }
                                    }
                                })
                            } else {
                                lan(context, uid, rc)
                            }
                        }
                    }

                    // The query's config list is only logged here and does not affect the flow.
                    override fun onConfig(configs: MutableList<Int>) {
                        Log.e("zl", Arrays.toString(configs.toIntArray()))
                    }

                    override fun fail(err: String) {
                        isFail = true
                        if (configCameraListener != null) {
                            configCameraListener!!.configFail()
                        }
                    }
                })
            }

            override fun fail(code: Int, err: String) {
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configFail()
                }
            }
        })
    }

    /**
     * Same decision table as startConfig, but an offline device goes through apConfig; each
     * failure path logs its own marker from err:ap1 to err:ap4, so the log shows which step
     * stopped the run.
     */
    fun startAPConfig(context: Context, uid: String, rc: String, original_ssid: String,
                      original_password: String, roomId: String, roomName: String) {
        isFail = false
        ys_add_flag = 0
        this.uid = uid
        this.rc = rc
        this.roomId = roomId
        this.roomName = roomName
        EZOpenSDK.getInstance().setAccessToken(null)
        ySconfig.currentAccessToken(object : YSconfig.AccessTokenStateListener {
            override fun success(token: String) {
                ySconfig.queryDevice(context, uid, rc, object : YSconfig.DevcieQureyListener {
                    override fun onConfig(configs: MutableList<Int>) {
                        Log.e("zl", Arrays.toString(configs.toIntArray()))
                    }

                    override fun callback(isOnline: Boolean, isMy: Boolean) {

                        Log.e("zl", "isOnline:" + isOnline + ",isAdd:" + isMy)
                        if (!isOnline) {
                            if (isMy) {
                                ySconfig.deleteDevice(uid, object : YSconfig.YSDeleteDeviceListener {
                                    override fun success() {
                                        apConfig(context, uid, rc, original_ssid, original_password, roomId, roomName)
                                    }

                                    override fun fail(code: Int, err: String) {
                                        Log.e("zl", "err:ap1")
                                        isFail = true
                                        if (configCameraListener != null) {
                                            configCameraListener!!.configFail()
                                        }
                                    }
                                })
                            } else {
                                apConfig(context, uid, rc, original_ssid, original_password, roomId, roomName)
                            }
                        } else {
                            if (isMy) {
                                ySconfig.deleteDevice(uid, object : YSconfig.YSDeleteDeviceListener {
                                    override fun success() {
                                        lan(context, uid, rc)
                                    }

                                    override fun fail(code: Int, err: String) {
                                        Log.e("zl", "err:ap2")
                                        isFail = true
                                        if (configCameraListener != null) {
                                            configCameraListener!!.configFail()
                                        }
                                    }
                                })
                            } else {
                                lan(context, uid, rc)
                            }
                        }
                    }

                    override fun fail(err: String) {
                        Log.e("zl", "err:ap3")
                        isFail = true
                        if (configCameraListener != null) {
                            configCameraListener!!.configFail()
                        }
                    }
                })
            }

            override fun fail(code: Int, err: String) {
                Log.e("zl", "err:ap4")
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configFail()
                }
            }
        })
    }

    /**
     * stopConfig closes the LAN side only while this is true and then clears it.
     */
    var isLAN = false

    /**
     * 配网成功后,进行添加.
     */
    internal fun addDevice(context: Context, uid: String, rc: String, roomId: String, roomName: String) {
        // uid must be non-empty, because its first character is read with substring(0, 1).
        // Example: uid "A1B2" starts with a hex character, so mac becomes "000A1B2".
        var mac = uid
        // A hex first character is padded with zeros; any other is replaced by its char code in hex
        if ((mac.substring(0, 1).startsWith("0") || mac.substring(0, 1).startsWith("1")
                || mac.substring(0, 1).startsWith("2") || mac.substring(0, 1).startsWith("3")
                || mac.substring(0, 1).startsWith("4") || mac.substring(0, 1).startsWith("5")
                || mac.substring(0, 1).startsWith("6") || mac.substring(0, 1).startsWith("7")
                || mac.substring(0, 1).startsWith("8") || mac.substring(0, 1).startsWith("9")
                || mac.substring(0, 1).startsWith("A") || mac.substring(0, 1).startsWith("B")
                || mac.substring(0, 1).startsWith("C") || mac.substring(0, 1).startsWith("D")
                || mac.substring(0, 1).startsWith("E") || mac.substring(0, 1).startsWith("F"))) {
            mac = "000" + mac
        } else {
            // Example: uid "Q12" has 'Q' with char code 81, which is 0x51, so mac becomes "00" +
            // "51" + "12" = "005112".
            mac = "00" + String.format("%02X", mac.substring(0, 1).toCharArray()[0].toInt()) +
                    mac.substring(1)
        }
        Log.e("zl", mac)
        // Cleared before the request is sent; initListener sets it when an event of type 13 or 255
        // arrives.
        isAddServer = false
        // The device name is the string resource, a dash and the last three characters of mac, for
        // example "1B2" for "000A1B2". The prefix always adds at least three characters, so mac is
        // long enough for this substring.
        handler.post {
            PublicCmd.getInstance().receiveDeviceAddCenter(mac,
                    context.resources.getString(R.string.o_type_22) + "-" +
                            mac.substring(mac.length - 3, mac.length), roomName, roomId)
        }
        // Twenty-second watchdog: if no server result has set isAddServer by then, the run is
        // marked failed and configFail is reported. A result event clears every handler callback,
        // which also cancels this check.
        handler.postDelayed(object : Runnable {
            override fun run() {

                if (isAddServer) {
                    handler.removeCallbacks(this)

                } else {
                    isFail = true
                    if (configCameraListener != null) {
                        configCameraListener!!.configFail()
                    }
                    Log.e("zl", "err:ap5")
                }
            }
        }, 20000)
    }

    /**
     * Gives YSconfig a 180000 ms (180 s) limit for smart config. Success moves on to lan, an error
     * reports configFail, and running out of time reports configTimeOut instead, so the UI can
     * tell the two apart.
     */
    internal fun smartConfig(context: Context, uid: String, rc: String, original_ssid: String, original_password: String, roomId: String, roomName: String) {
        Log.e("zl", "smartConfig")
        Log.e("zl", original_ssid)
        ySconfig.smartConfig(context, uid, rc, original_ssid, original_password, 180000, object : YSconfig.ConfigListener {
            override fun success() {
                lan(context, uid, rc)
            }

            override fun fail(code: Int, err: String) {
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configFail()
                }
            }

            override fun configTiemOut() {
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configTimeOut()
                }
            }
        })
    }

    /**
     * Every attempt waits 10 s on the handler before calling ySconfig.addDevice, so stopConfig or
     * a server event can cancel a pending attempt. On success, the device is decrypted with uid
     * and rc before the server add. The first add failure sets ys_add_flag to 1 and calls lan
     * again. Example: a failure at 10 s schedules a retry at 20 s, and a second failure ends the
     * run with configFail.
     */
    fun lan(context: Context, uid: String, rc: String) {
        handler.postDelayed({
            ySconfig.addDevice(context, uid, rc, object : YSconfig.YSAddDeviceListener {
                override fun success() {
                    ys_add_flag = 0
                    ySconfig.decrypt(uid, rc, object : YSconfig.DecryptListener {
                        override fun success() {
                            Log.e("zl", "解密成功")
                            // A run already marked failed does not go on to the server add, even
                            // when decryption succeeds. roomId and roomName come from the fields
                            // set by the start method, not from lan's parameters.
                            if (!isFail) {
                                addDevice(context, uid, rc, roomId, roomName)
                            }
                        }

                        override fun fail() {
                            isFail = true
                            if (configCameraListener != null) {
                                configCameraListener!!.configFail()
                            }
                        }
                    })
                }

                override fun fail(code: Int, err: String) {
                    if (ys_add_flag == 0) {
                        ys_add_flag = 1
                        lan(context, uid, rc)
                    } else {
                        isFail = true
                        if (configCameraListener != null) {
                            configCameraListener!!.configFail()
                        }
                    }
                }
            })
        }, 10000)
    }

    /**
     * AP-config flow with a 180 s limit. On success, lan starts at once if PublicServer is already
     * connected; otherwise the server connection is rebuilt from stored host and port, and lan
     * starts only once login has succeeded.
     */
    internal fun apConfig(context: Context, uid: String, rc: String, original_ssid: String,
                          original_password: String, roomId: String, roomName: String) {
        Log.e("zl", "smartConfig")
        Log.e("zl", original_ssid)
        Log.e("zl", uid)
        ySconfig.aPConfig(context, original_ssid, original_password, uid, rc, 180000, object : YSconfig.ConfigListener {
            override fun success() {
                if (PublicServer.getInstance().isConnected) {
                    lan(context, uid, rc)
                } else {
                    val host = Tool_SharePreference.getHost()
                    // The stored port string must parse as an integer, otherwise Integer.valueOf
                    // throws NumberFormatException.
                    val port = Integer.valueOf(Tool_SharePreference.getPort())
                    PublicConnectServer.getInstance().srarConnect(host, port, "", object : ConnectedListener {
                        override fun connectedAndLoginSucced() {
                            lan(context, uid, rc)
                        }

                    })
                }
            }

            override fun fail(code: Int, err: String) {
                // Clearing all handler callbacks before reporting means no pending lan attempt or
                // watchdog can fire after the run has been reported failed.
                handler.removeCallbacksAndMessages(null)
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configFail()
                }
                Log.e("zl", "err:ap6")
            }

            override fun configTiemOut() {
                // Timeout takes the same cleanup path as an error but reports configTimeOut
                // instead of configFail.
                handler.removeCallbacksAndMessages(null)
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configTimeOut()
                }
                Log.e("zl", "err:ap7")
            }
        })
    }

    /**
     * Cancels every delayed step on the handler, such as a waiting lan attempt or the add
     * watchdog, and stops Wi-Fi setup. It does not reset isFail and does not notify the listener.
     */
    fun stopConfig() {
        handler.removeCallbacksAndMessages(null)
        ySconfig.stopWIFI()
        if (isLAN) {
            ySconfig.lanClose()
            isLAN = false
        }
    }

    /**
     * Handler() with no Looper argument binds to the Looper of the thread that creates the model,
     * so the model must be built on a thread that has one. All delayed steps share this handler,
     * so any removeCallbacksAndMessages(null) cancels them all.
     */
    private var handler = Handler()
    /**
     * Set by every failure path and by error event 255, reset by each start method, and checked
     * before the server add in lan.
     */
    var isFail = false
    /**
     * Flow without Wi-Fi credentials: only an online device can proceed, being deleted first if it
     * is owned and then passed to lan. An offline device gets notSupportedConfig, and isFail stays
     * false in that case.
     */
    fun startConfig(context: Context, uid: String, rc: String, roomId: String, roomName: String) {
        isFail = false
        ys_add_flag = 0
        this.uid = uid
        this.rc = rc
        this.roomId = roomId
        this.roomName = roomName
        EZOpenSDK.getInstance().setAccessToken(null)
        ySconfig.currentAccessToken(object : YSconfig.AccessTokenStateListener {
            override fun success(token: String) {
                ySconfig.queryDevice(context, uid, rc, object : YSconfig.DevcieQureyListener {
                    override fun onConfig(configs: MutableList<Int>) {
                    }

                    override fun callback(isOnline: Boolean, isMy: Boolean) {

                        Log.e("zl", "" + isOnline + "," + isMy)
                        if (isOnline) {
                            if (isMy) {
                                ySconfig.deleteDevice(uid, object : YSconfig.YSDeleteDeviceListener {
                                    override fun success() {
                                        lan(context, uid, rc)
                                    }

                                    override fun fail(code: Int, err: String) {
                                        isFail = true
                                        if (configCameraListener != null) {
                                            configCameraListener!!.configFail()
                                        }
                                    }
                                })
                            } else {
                                lan(context, uid, rc)
                            }
                        } else {
                            if (configCameraListener != null) {
                                configCameraListener!!.notSupportedConfig()
                            }
                        }
                    }

                    override fun fail(err: String) {
                        isFail = true
                        if (configCameraListener != null) {
                            configCameraListener!!.configFail()
                        }
                    }
                })
            }

            override fun fail(code: Int, err: String) {
                isFail = true
                if (configCameraListener != null) {
                    configCameraListener!!.configFail()
                }
            }
        })
    }


    /**
     * uid, rc, roomId and roomName are stored by each start method and read later by lan and
     * addCameraResult, so a new start overwrites the values of any unfinished run.
     */
    private var uid = ""
    private var rc = ""
    private var roomId = ""
    private var roomName = ""
    /**
     * Set by initListener on either result event and read by the watchdog in addDevice.
     */
    var isAddServer = false

    /**
     * After the base handling runs, only event types 13 and 255 are handled here, and other types
     * are ignored. Both set isAddServer and clear all handler callbacks, which cancels the 20 s
     * watchdog before the result is handled.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
        //添加设备返回
            13 -> {
                isAddServer = true
                handler.removeCallbacksAndMessages(null)
                addCameraResult(event.obj as BaseBean)
            }
        //添加设备返回码
            255 -> {
                isAddServer = true
                // An error reply also marks the run failed, so a lan step still in progress will
                // not start another server add.
                isFail = true
                handler.removeCallbacksAndMessages(null)
                errerResult(event.obj as ErrorBean)
            }
        }
    }

    /**
     * 添加设备返回
     */
    private fun addCameraResult(obj: BaseBean) {
        // The result must be a DeviceFF, or the cast throws. The device record is given the
        // camera's uid and rc, then a modify command is sent, followed by the extra info keyed by
        // device.sn with CameraCode set to rc and CameraSn set to uid.
        val device = (obj as DeviceFF)
        device.uid = uid
        device.pwd = rc
        PublicCmd.getInstance().receiveDeviceModify(device)
        var map: MutableMap<String, String>?
        map = HashMap()
        map.put("CameraCode", rc)
        map.put("CameraSn", uid)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(device.sn, map)

        // The camera is stored in the database on a pooled thread under device.sn with the value
        // uid + "-" + rc, for example "A1B2-XYZ". resultAddSuccess below is called without waiting
        // for this write to finish.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                PriroliaDBOperation.getInstance().insertOrupdateCamera(device.sn, uid + "-" + rc)
            }

        })
        if (configCameraListener != null) {
            configCameraListener!!.resultAddSuccess()
        }
    }

    /**
     * 相关错误返回
     */
    private fun errerResult(obj: ErrorBean) {
        // Codes 108 (no record) and 110 (already added) have their own callbacks; any other error
        // code is reported as a failed run.
        when (obj.code) {
            108 -> if (configCameraListener != null) {
                configCameraListener!!.resultNoRecord()
            }
            110 -> if (configCameraListener != null) {
                configCameraListener!!.resultAdded()
            }
            else -> if (configCameraListener != null) {
                configCameraListener!!.configFail()
            }
        }
    }
}
