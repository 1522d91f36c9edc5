/*
 * Collects the settings for adding a device: the current Wi-Fi network with any password saved for
 * it, the user's rooms and the eligible gateways. Each search method runs its database lookup on a
 * cached thread pool and reports through the listener registered by setConfigInfoListener, so
 * callbacks arrive on a pool thread rather than the caller's. The room and gateway searches first
 * reset roomList or centerList to empty and refill them when the lookup finishes. selectRoom and
 * selectGateWay read those lists. Call setConfigInfoListener before searching, because no callback
 * fires while the listener is null.
 */
package com.prirolia.ui.activity.set.add.model

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import com.prirolia.BaseDeviceModel
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnConfigInfoListener
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.prirolia.utils.Tool_WIFIManager

/**
 * @function 配置信息Model
 */
class ConfigInfoModel : BaseDeviceModel() {

    /**
     * Set by setConfigInfoListener; searchWIFI falls back to Tool_Utlis.context while it is null.
     */
    private var context: Context? = null
    private var listener: SimpleOnConfigInfoListener? = null

    /**
     * Volatile because pool threads replace these lists while selectRoom and selectGateWay read
     * them from the caller's thread.
     */
    @Volatile
    var roomList: MutableList<RoomBean> = arrayListOf()
    @Volatile
    var centerList: MutableList<BaseBean> = arrayListOf()

    fun setConfigInfoListener(context: Context, li: SimpleOnConfigInfoListener) {
        this.context = context
        this.listener = li
    }

    /**
     * @function 搜索WIFI
     */
    fun searchWIFI() {
        val tool_wifiManager = Tool_WIFIManager()
        val mContext = if (context != null) context else Tool_Utlis.context
        if (!tool_wifiManager.isWifi(mContext!!)) {
            if (null != listener) listener!!.resultNoWifi()
            return
        }
        val wifiInfo = tool_wifiManager.getWifiInfoO(mContext)
        val wifiBean = tool_wifiManager.getWifiInfo(mContext)
        // Both Wi-Fi reads must yield an SSID; otherwise the method returns without any callback.
        if (!TextUtils.isEmpty(wifiInfo.ssid) && !TextUtils.isEmpty(wifiBean.ssid)) {
            wifiBean.pwd = ""
            // The saved-password lookup runs off the caller's thread, and wifiInfo reaches the
            // listener from that pool thread.
            Tool_ThreadPool.getCachedThreadPool().execute {
                // 从本地数据库读取已保存的WIFI密码
                val bean = PriroliaDBOperation.getInstance().queryWifi(wifiBean.ssid)
                if (null == bean || TextUtils.isEmpty(bean.pwd)) {
                    wifiBean.pwd = ""
                } else {
                    wifiBean.pwd = bean.pwd
                }
                if (null != listener) listener!!.wifiInfo(wifiInfo, wifiBean.ssid, wifiBean.pwd, wifiBean.bssid, wifiBean.ip, wifiBean.cipherType, wifiBean.networkId)
            }
        }
    }

    /**
     * @function 获取房间列表
     */
    fun searchRoom(isDefaultRoom: Boolean = true) {
        // Emptied up front, so selectRoom called during the lookup reports no rooms instead of
        // showing a stale list.
        roomList = arrayListOf()
        Tool_ThreadPool.getCachedThreadPool().execute {
            val list = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
            // Rooms are ordered by ascending sortidx, so the default sent below is the room with
            // the smallest sortidx.
            if (list.size > 1) {
                list.sortBy { it.sortidx }
            }
            if (list.size == 0) {
                if (null != listener) listener!!.resultNoRoom()
                return@execute
            }
            roomList = list
            // With isDefaultRoom false, roomList is still filled but no roomInfo is sent.
            if (isDefaultRoom && list.size > 0) { //房间数量大于0，默认设置第一个房间
                if (null != listener) listener!!.roomInfo(list[0].id, list[0].roomName)
            }
        }
    }

    /**
     * @function 获取房间列表，并回传指定房间
     */
    fun searchRoom(room: RoomBean?) {
        roomList = arrayListOf()
        Tool_ThreadPool.getCachedThreadPool().execute {
            val list = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
            if (list.size > 1) {
                list.sortBy { it.sortidx }
            }
            if (list.size == 0) {
                if (null != listener) listener!!.resultNoRoom()
                return@execute
            }
            roomList = list
            // A null room sends the first room. Otherwise roomInfo is sent once for each room
            // whose id matches, and nothing is sent if no id matches.
            if (room == null) {
                if (list.size > 0) { //房间数量大于0，默认设置第一个房间
                    if (null != listener) listener!!.roomInfo(list[0].id, list[0].roomName)
                }
            } else {
                if (list.size > 0) {
                    list.forEach {
                        if (it.id == room?.id) {
                            if (null != listener) listener!!.roomInfo(it.id, it.roomName)
                        }
                    }
                }
            }
        }
    }

    /**
     * @function 获取DTU（网关）信息
     */
    fun searchGateWay(sn: String) {
        centerList = arrayListOf()
        Tool_ThreadPool.getCachedThreadPool().execute {
            val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            if (list.size == 0) {
                if (null != listener) listener!!.resultNoGateWay()
                return@execute
            }
            var newList: List<BaseBean>
            // 序列号前两位（十六进制）决定可选的网关类型
            val type = sn.substring(0, 2).toInt(16)
            if (type != 0x2C) {
                // Characters 2 through 5 are uppercased before comparing, so "1a5359ff" gives
                // "5359". This path needs an sn at least six characters long.
                val str = sn.substring(2, 6).toUpperCase()
                if ("5359" == str) {
                    newList = list.filter { it != null && it.isOnline && it.isIscenter && (it.type == 0x32 || (it.type == 0x0e && it.subtype == 2)) }
                } else {
                    newList = list.filter { it != null && it.isOnline && it.isIscenter }
                    newList = newList.filter { !(it.type == 0x32 && it.subtype == 0x03) }
                }
            } else {
                // For this prefix isIscenter is not checked; only online devices of type 0x2D
                // qualify.
                newList = list.filter { it != null && it.isOnline && it.type == 0x2D }
            }
            // A non-empty database list can still filter down to nothing, which gets the same
            // no-gateway callback as an empty one.
            if (newList.isEmpty()) {
                if (null != listener) listener!!.resultNoGateWay()
                return@execute
            }
            centerList = newList as MutableList<BaseBean>
            if (newList.size > 0) { //网关数量大于0，默认设置第一个设备
                if (null != listener) listener!!.gateWayInfo(newList[0].sn, newList[0].name)
            }
        }
    }

    /**
     * @function 弹出选择房间框
     */
    fun selectRoom(parent: View, activity: Activity) {
        // Reports no rooms while roomList is empty, including while a searchRoom lookup is still
        // running after its reset.
        if (roomList.size == 0) {
            if (null != listener) listener!!.resultNoRoom()
        }
    }

    /**
     * @function 弹出选择模块框
     */
    fun selectGateWay(parent: View, activity: Activity) {
        // Reports no gateway while centerList is empty, including right after searchGateWay has
        // reset it.
        if (centerList.size == 0) {
            if (null != listener) listener!!.resultNoGateWay()
        }

    }
}
