/*
 * Keeps the home screen's rooms, devices and favourites in step between the server, the local
 * database and the screen. Server replies arrive as ResultEvent objects in initListener, and each
 * is sent by its type to a handler. Most handlers write to the database on a pooled thread and
 * then call init, which rebuilds the room lists and the favourites from the database and pushes
 * them to the two listeners. The public methods only send requests through PublicCmd; their
 * results come back later as events. setHomeListener should come before setLoveListener, because
 * setLoveListener starts the first load.
 */
package com.prirolia.ui.activity.home.main.model

import android.content.Context
import android.text.TextUtils
import com.videogo.openapi.EZOpenSDK
import com.prirolia.BaseDeviceModel
import com.prirolia.config.camerays.YSconfig
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.device.DeviceFF
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.DeviceInfoSupplyUtil
import com.prirolia.utils.DeviceStateManage
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import org.greenrobot.eventbus.EventBus

/**
 * Desc    Home首页的增删改查功能
 */
class MainHomeModel : BaseDeviceModel() {

    /**
     * Gets the rebuilt room list and the result and error callbacks; the callbacks from init run
     * on a pool thread, not the UI thread.
     */
    internal var listener: OnHomeListener? = null
    private var loveListener: OnLoveListener? = null
    /**
     * Used only by deleteDevice for camera deletion; if it is null, that deletion does nothing and
     * no error is reported.
     */
    private var context: Context? = null

    /**
     * Told about rename and delete results before the database is updated, on the thread that
     * delivers the event.
     */
    var wanDetailsListener: OnWanDetailsListener? = null

    interface OnHomeListener {
        fun onDatas(datas: MutableList<RoomBean>)

        fun onDeviceModifyResult()

        fun onDeviceDeleteResult()

        fun onDeviceAddResult()

        fun onRoomDeleteResult()

        fun onRoomAddResult()

        fun onCommonAddResult()

        /**
         * 10 ： 萤石摄像头删除失败
         */
        fun onError(code: Int)

        /**
         * Called with the device type when deleteDevice finds shunt entries that still belong to
         * the device, so the device is not deleted.
         */
        fun onShuntExists(type: Int)

        //相同设备名称
        fun onDeviceNameRepeat()
    }

    interface OnLoveListener {
        fun onDatas(datas: MutableList<BaseBean>)
    }

    /**
     * @param context 环境
     * @param ls 回调
     */
    fun setHomeListener(context: Context, ls: OnHomeListener) {
        this.listener = ls
        this.context = context
    }

    /**
     * 环境初始化完之后调用进行数据读取
     */
    fun setLoveListener(ls: OnLoveListener) {
        this.loveListener = ls
        // The first data load runs here, so a home listener set after this call misses that load.
        init()
    }

    /**
     * The casts of event.obj assume each type carries the bean named in its branch; a mismatched
     * payload throws ClassCastException. Types not listed are ignored.
     */
    override fun initListener(event: ResultEvent) {
        when (event.type) {
            5, //从后台拿到的DeviceList
            141 ->  //从后台拿到的DeviceList
                queryDeviceResult(event)
            7, //从后台拿到的Device单个状态刷新,与修改设备公用此返回
            9,
            252 -> //从后台拿到的Device单个状态刷新,与修改设备公用此返回
                DeviceStateManage.deviceStateRefresh(event.obj as BaseBean)

            105 -> //从后台拿到的RoomList
                queryRoomResult(event)
            109 -> //排序房间返回
                sortRoomResult(event.obj as MutableList<RoomBean>)
            107 -> //房间修改返回
                modifyRoomResult(event.obj as RoomBean)
            106 -> //增加房间返回
                addRoomResult(event.obj as RoomBean)
            108 -> //删除房间返回
                deleteRoomResult(event.obj as RoomBean)

            19 -> //修改Device名称
                resultEditName(event.obj as BaseBean)
            17 -> //删除Device
                deleteDeviceResult(event.obj as BaseBean)
            13, //添加Device
            15 -> //添加网关下的WAN口
                addDeviceResult(event.obj as BaseBean)
            39 -> //添加到常用设备的信息返回
                addCommonResult()

            255 -> //异常返回
                listener?.onError((event.obj as ErrorBean).code)
        }
    }

    /**初始化数据*/
    @Synchronized
    fun init() {
        // The outer @Synchronized only guards handing the task to the pool; the inner block on the
        // same monitor makes full rebuilds run one at a time.
        Tool_ThreadPool.getCachedThreadPool().execute { synchronized(this@MainHomeModel) {
            //数据库房间+Common, 首先整理Common归属到指定的房间
            val username = Tool_SharePreference.getUserName()
            val roomList = PriroliaDBOperation.getInstance().queryRoomList(username)
            val baseList = PriroliaDBOperation.getInstance().queryBaseList(username)

            // A device with both groupid and place empty is put into the first room as read from
            // the database, before the sort below. The change is only made on these beans and is
            // not written back here.
            if (roomList.isNotEmpty()) {
                baseList.forEach { base ->
                    if (TextUtils.isEmpty(base.groupid) && TextUtils.isEmpty(base.place)) {
                        base.groupid = roomList[0].id
                        base.place = roomList[0].roomName
                    }
                }
            }

            /*根据房间进行数据制作*/
            if (roomList.size > 1) roomList.sortBy { it.id }
            //先整理设备进入房间
            roomList.forEach { room ->
                room.deviceList.clear()
                // After each add the room's list is sorted again by sortidx, so the final order is
                // ascending sortidx. An exception skips the rest of that room but not the other
                // rooms.
                try {
                    baseList.filter { it.groupid == room.id }.forEach { base ->
                        room.deviceList.add(base)
                        room.deviceList.apply {
                            if (size > 1) sortBy { it.sortidx }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            //返回房间列表的副本
            val tempList = ArrayList<RoomBean>()
            // This is a new list, but it holds the same RoomBean objects that were just filled.
            tempList.addAll(roomList)

            // The home listener gets its rooms before the favourites are queried and sent to the
            // love listener.
            listener?.onDatas(tempList)

            /*根据常用进行数据制作*/
            loveListener?.onDatas(handlerList(PriroliaDBOperation.getInstance().queryLoveBaseList(username), baseList))
        } }
    }

    /**处理排序标签, 如果该设备找不到则删除此标签;否则跟随排序*/
    private fun handlerList(loveList: List<BaseBean>, baseList: List<BaseBean>): MutableList<BaseBean> {
        // For each stored favourite it finds the live device with the same sn, copies the
        // favourite's order onto it, and sorts by that order. A favourite with no matching device
        // is deleted from the database. For example, favourites A(order 1) and B(order 0), where
        // only B exists, give the list [B], and A is removed.
        val lastList = ArrayList<BaseBean>()
        loveList.forEach { love ->
            val index = baseList.indexOfFirst { love.sn == it.sn }
            if (index == -1) {
                PriroliaDBOperation.getInstance().delLoveBase(love.sn)
            } else {
                val base = baseList[index]
                base.order = love.order
                lastList.add(base)
            }
        }
        if (lastList.size > 1) {
            lastList.sortBy { it.order }
        }
        return lastList
    }

    //从后台拿到的RoomList
    private fun queryRoomResult(event: ResultEvent) {
        // The rooms are stored first and then the device list is requested; the reply comes back
        // as event 5 or 141 and reaches queryDeviceResult, which triggers the rebuild.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val roomList = event.obj as ArrayList<RoomBean>
            PriroliaDBOperation.getInstance().insertAllRoom(roomList, Tool_SharePreference.getUserName())
            getDeviceList()
        }
    }

    //从后台拿到的DeviceList
    private fun queryDeviceResult(event: ResultEvent) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val orgilist = event.obj as ArrayList<BaseBean>
            val username = Tool_SharePreference.getUserName()

            // Every device from the server is stored, and then gateway-type beans are added to
            // MemoryUtil.gatewayMap.
            PriroliaDBOperation.getInstance().insertAllBase(orgilist, username)
            //网关类设备
            val baseList = orgilist.filter { it.type == 9 || it.type == 14 || it.type == 50 || it.type == 45 }

            baseList.forEach { base ->
                if (MemoryUtil.gatewayMap.get(base.sn) == null) {
                    // An sn already in the map keeps its old bean; it is not replaced.
                    MemoryUtil.gatewayMap.put(base.sn, base)
                }
            }

            init()

            // If a device is currently being controlled, its fresh bean is filled in by
            // DeviceInfoSupplyUtil and posted as event 252. That event comes back to initListener
            // and refreshes the device state.
            if (!TextUtils.isEmpty(MemoryUtil.currentControDev)) {
                val currentSN = MemoryUtil.currentControDev!!
                orgilist.forEach { base ->
                    if (base.sn == currentSN) {
                        val result = DeviceInfoSupplyUtil.supply(base)
                        result?.also { EventBus.getDefault().post(ResultEvent(252, it)) }
                    }
                }
            }
        }
    }

    //排序房间返回
    private fun sortRoomResult(rooms: MutableList<RoomBean>) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val username = Tool_SharePreference.getUserName()
            // All rooms are deleted and then inserted again in the order the server returned, so
            // the stored order matches the new sort.
            PriroliaDBOperation.getInstance().delAllRoom(username)
            PriroliaDBOperation.getInstance().insertAllRoom(rooms as ArrayList<RoomBean>, username)
            init()
        }
    }

    //房间修改返回
    private fun modifyRoomResult(room: RoomBean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().insertOrupdateRoom(room, Tool_SharePreference.getUserName())
            init()
        }
    }

    //增加房间返回
    private fun addRoomResult(room: RoomBean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().insertRoom(room, Tool_SharePreference.getUserName())
            // The listener is told about the added room before init has rebuilt the lists, so any
            // list it reads right away may still be out of date.
            listener?.onRoomAddResult()
            init()
        }
    }

    //删除房间返回
    private fun deleteRoomResult(room: RoomBean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().delRoom(room.id)
            listener?.onRoomDeleteResult()
            init()
        }
    }

    /**名称修改结果*/
    private fun resultEditName(base: BaseBean) {
        // Both listeners are told at once on the delivering thread; the database write and the
        // rebuild come after them on the pool.
        wanDetailsListener?.modify(base)
        listener?.onDeviceModifyResult()
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().updateBaseState(base)
            init()
        }
    }

    //删除Device
    private fun deleteDeviceResult(base: BaseBean) {
        wanDetailsListener?.delete(base)
        listener?.onDeviceDeleteResult()
        Tool_ThreadPool.getCachedThreadPool().execute {
            PriroliaDBOperation.getInstance().delBase(base.sn)
            init()
        }
    }

    //添加Device
    private fun addDeviceResult(base: BaseBean) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // If the insert fails, the error is only printed and init still runs, so the screen
            // shows whatever the database holds.
            try {
                PriroliaDBOperation.getInstance().insertBase(base, Tool_SharePreference.getUserName())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            init()
        }
    }

    /**添加到常用返回*/
    private fun addCommonResult() {
        // This only notifies the listener; no database change or rebuild happens for this event.
        listener?.onCommonAddResult()
    }

    /***********↓↓↓用户主动发起↓↓↓************/
    /**从后台发起获取Device*/
    fun getDeviceList() {
        PublicCmd.getInstance().receiveDeviceList()
    }

    /**从后台发起获取Group*/
    fun getRoomList() {
        PublicCmd.getInstance().receiveRoomGet()
    }

    /**同步本地常用收藏至服务器*/
    fun addCommon(sn: String) {
        PublicCmd.getInstance().receiveNormalAdd(sn)
    }

    /**修改Device名称*/
    fun modityDeviceName(base: BaseBean, name: String) {
        // An empty name returns without sending anything or calling back.
        if (TextUtils.isEmpty(name)) {
            return
        }
        Tool_ThreadPool.getCachedThreadPool().execute {
            if (base.type == 251) {
                //四合一分流: 向后台保存对应路的别名
                val sn = base.sn
                // For an 18-character sn, characters 2 to 15 are the target sn and the last two
                // are hex for the way number. For example, an sn ending in "0A" saves the alias
                // under key "Way10".
                if (sn.length == 18) {
                    changeName(sn.substring(2, 16), sn.substring(16, 18).toInt(16), name)
                }
            }
            base.name = name
            base.sortidx = 6
            // The rename result comes back as event 19 and is handled by resultEditName.
            PublicCmd.getInstance().receiveDeviceModify(base)
        }
    }

    /**改分流名称*/
    fun changeName(sn: String?, way: Int, name: String) {
        val map = mapOf(Pair("Way$way", name))
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, map)
    }

    /**删除Device*/
    fun deleteDevice(base: BaseBean) {
        if (base.type == 32) {//网关下的门锁
            PublicCmd.getInstance().receiveDeviceDelete(base.sn)
        } else if (base.type == 255 && base.subtype == 2 && base is DeviceFF) {
            // The camera path clears the SDK access token and gets a new one, then queries the
            // device. If it supports PTZ, it is removed from the camera service first and from the
            // server only after that succeeds; otherwise it goes straight to the server. Any
            // failure along the way reports error 10.
            context?.also { con ->
                val ycon = YSconfig()
                EZOpenSDK.getInstance().setAccessToken(null)
                ycon.currentAccessToken(object : YSconfig.AccessTokenStateListener {
                    override fun success(accessToken: String) {
                        ycon.queryDevice(con, base.uid, base.pwd, object : YSconfig.DevcieQureyListener {
                            // The config list is not used by this path.
                            override fun onConfig(list: MutableList<Int>) {
                            }

                            override fun callback(supportSecuritysignle: Boolean, supportPTZ: Boolean) {
                                if (supportPTZ) {
                                    ycon.deleteDevice(base.uid, object : YSconfig.YSDeleteDeviceListener {
                                        override fun success() {
                                            PublicCmd.getInstance().receiveDeviceDelete(base.sn)
                                        }

                                        override fun fail(code: Int, msg: String) {
                                            listener?.onError(10)
                                        }
                                    })
                                } else {
                                    PublicCmd.getInstance().receiveDeviceDelete(base.sn)
                                }
                            }

                            override fun fail(msg: String) {
                                listener?.onError(10)
                            }
                        })
                    }

                    override fun fail(code: Int, msg: String) {
                        listener?.onError(10)
                    }
                })
            }
        } else if (base.type == 1 || base.type == 2 || base.type == 3) {
            //存在分流时不直接删除
            Tool_ThreadPool.getCachedThreadPool().execute {
                // Shunt devices are found by an 18-character sn containing "FB" directly followed
                // by this device's sn. If any exist, the listener is told on the UI thread and no
                // delete request is sent.
                val baseList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
                val shutList = baseList.filter {
                    val sn = it.sn
                    sn.length == 18 && sn.contains("FB" + base.sn)
                }
                if (shutList.isNotEmpty()) {
                    Tool_Utlis.runOnUIThread {
                        listener?.onShuntExists(base.type)
                    }
                } else {
                    PublicCmd.getInstance().receiveDeviceDelete(base.sn)
                }
            }
        } else {
            // In every branch, a delete that the server accepts comes back as event 17 and is
            // handled by deleteDeviceResult.
            PublicCmd.getInstance().receiveDeviceDelete(base.sn)
        }
    }

    /***********↓↓↓常用操作↓↓↓************/
    /**常用-新增*/
    fun addLove(base: BaseBean) {
        val name = Tool_SharePreference.getUserName()
        // The new favourite's order is the current count, so with three stored favourites it gets
        // order 3 and is placed after those with lower orders.
        base.order = PriroliaDBOperation.getInstance().queryLoveBaseCount(name)
        PriroliaDBOperation.getInstance().insertLoveBase(base, name)
        init()
    }

    /**常用-移除*/
    fun delLove(base: BaseBean) {
        // The entry is removed by sn only, and init then sends the rebuilt favourites.
        PriroliaDBOperation.getInstance().delLoveBase(base.sn)
        init()
    }

    /**常用-是否存在*/
    fun isExistLove(bean: BaseBean): Boolean {
        // This runs a database query on the caller's thread.
        val loveList = PriroliaDBOperation.getInstance().queryLoveBaseList(Tool_SharePreference.getUserName())
        val i = loveList.indexOfFirst { it.sn == bean.sn }
        return i != -1
    }

    /**wandetails的删除与修改返回回调*/
    interface OnWanDetailsListener {
        fun modify(base: BaseBean)
        fun delete(base: BaseBean)
    }

}
