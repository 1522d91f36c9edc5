/*
 * Drives device migration: query, cancel, move and receive each send a CMD84_DeviceMove through
 * the shared server connection, and replies come back later through initListener as ResultEvents.
 * A move result is converted into beans, grouped into gateways with their child devices, and
 * handed to the registered listener with its act and transfer code, while an ErrorBean forwards
 * only its code. getWanInfo and getRoom read the current user's records from the local database.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.model

import android.util.Log

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SnInfo
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.protocol.cmd.client.CMD84_DeviceMove
import com.prirolia.protocol.cmd.server.CMD85_DeviceMoveResult
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.means.PublicConnectServer
import com.prirolia.sdk.means.PublicDeviceConvert
import com.prirolia.utils.Tool_SharePreference

class MigrateModel : BaseDeviceModel() {

    /**
     * Only one listener is held; a later setMigrateListener replaces it, and while it is null
     * results and errors are dropped.
     */
    private var listener: OnMigrateListener? = null

    fun setMigrateListener(listener: OnMigrateListener) {
        this.listener = listener
    }

    override fun initListener(event: ResultEvent) {
        when (event.type) {
            133 -> {
                val obj = event.obj
                if (obj is CMD85_DeviceMoveResult) {
                    Log.e("zl", obj.act)
                    Log.e("zl", obj.deviceids.toString())
                    if (obj.transfercode != null) Log.e("zl", obj.transfercode)
                    // With no devices in the result, list stays null, nothing is grouped and the
                    // listener receives an empty list.
                    val devices = obj.devices?.map {
                        PublicDeviceConvert.getInstance().convertBean(it)
                    }
                    // gateways are the devices whose serial number starts with "00"
                    val list = devices?.filter {
                        it.sn.substring(0, 2) == "00"
                    }
                    val result = ArrayList<SnInfo<BaseBean, List<BaseBean>>>()
                    list?.forEach { bean ->
                        val cilds = devices.orEmpty().filter {
                            it.pid != null && it.pid == bean.sn
                        }
                        result.add(SnInfo(bean, cilds, intArrayOf()))
                    }
                    // A missing transfer code reaches the listener as an empty string.
                    listener?.transfercode(obj.act, obj.transfercode ?: "", result)
                }
            }
            255 -> {
                val obj = event.obj
                if (obj is ErrorBean) {
                    listener?.error(obj.code)
                }
            }
        }
    }

    fun getWanInfo(): List<SnInfo<BaseBean, List<BaseBean>>> {
        val username = Tool_SharePreference.getUserName()
        val dba = PriroliaDBOperation.getInstance().queryBaseList(username)
        val wans = dba.filter {
            // The type sets here and below share no values, so no record lands in both groups.
            it.type in listOf(9, 14, 50, 45) || (it.sn.substring(0, 2) == "00" && it.type == 1)
        }
        val others = dba.filter {
            it.type in listOf(32, 255, 254) || (it.sn.substring(0, 2) == "00" && it.type == 25)
        }
        val result = ArrayList<SnInfo<BaseBean, List<BaseBean>>>()
        wans.forEach { bean ->
            val cilds = dba.filter {
                it.pid != null && it.pid == bean.sn
            }
            // The result holds all gateways first, in database order, followed by the other
            // entries.
            result.add(SnInfo(bean, cilds, intArrayOf()))
        }
        others.forEach {
            // These entries carry a null child list, unlike gateways, whose list may merely be
            // empty.
            result.add(SnInfo(it, null, intArrayOf()))
        }
        return result
    }

    fun getRoom(): ArrayList<RoomBean> {
        val username = Tool_SharePreference.getUserName()
        return PriroliaDBOperation.getInstance().queryRoomList(username)
    }

    fun query() {
        // Only the action is sent; the answer arrives afterwards through initListener.
        PublicConnectServer.getInstance().send(CMD84_DeviceMove("query",null,null,null))
    }

    fun cancel() {
        PublicConnectServer.getInstance().send(CMD84_DeviceMove("cancel",null,null,null))
    }

    fun move(list: List<String>) {
        PublicConnectServer.getInstance().send(CMD84_DeviceMove("send", list, 30))
    }

    fun receive(psw : String,roomId :String,roomName : String){
        Log.e("zl","${roomId},${roomName}")
        // The password and the target room travel with the receive action.
        PublicConnectServer.getInstance().send(CMD84_DeviceMove("receive",psw,roomId,roomName))
    }
    interface OnMigrateListener {
        fun transfercode(act: String, code: String, list: ArrayList<SnInfo<BaseBean, List<BaseBean>>>)
        fun error(code: Int)
    }
}
