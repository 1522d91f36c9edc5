/*
 * Keeps a multi-way switch device's per-way on/off states and way names in step with a listener,
 * and sends control, pairing, rename and add-shunt requests through gateway or Bluetooth command
 * singletons. setStateListener must be called first: it stores the device bean, takes its power
 * list, loads saved way names on a pool thread and asks the gateway for the current state. Names
 * collect in mapName and states in power, and merge copies the names onto the power entries before
 * handing the list to the listener. Incoming events replace the bean when the serial number
 * matches, refresh names from additional info, or hide loading.
 */
package com.prirolia.ui.activity.device.road.model

import com.prirolia.BaseDeviceModel
import com.prirolia.bean.RoadNameBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicControl_Ble
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.utils.DeviceAdditionalUtil
import com.prirolia.utils.Tool_SharePreference

class Road_02s10013_s10016_Model : BaseDeviceModel() {


    /**
     * Stays null until setStateListener runs, so callbacks before that are dropped.
     */
    private var listener: OnCurrentStateListener? = null
    /**
     * Replaced from the bean on each matching status result; merge then overwrites its names.
     */
    private var power: List<PowerBean> = arrayListOf()
    /**
     * Maps way index to display name and is filled from both the local database and type 103
     * events. Only keys 0 to 7 are written, and getRoadName writes it from a pool thread.
     */
    private var mapName: HashMap<Int, String> = hashMapOf()
    /**
     * Created on the first type 103 event and reused afterwards.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null
    /**
     * If the gateway map has no entry for the device's pid, this stays null and readState sends
     * nothing.
     */
    private var gateWayBean: BaseBean? = null

    interface OnCurrentStateListener {
        fun onData(list: List<PowerBean>)
        fun hideLoading()
        /**
         * isRepeat means a stored record already has this name; isAdd means a record with the
         * derived way serial already exists.
         */
        fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String)
    }


    /**
     * 开始获取数据
     */
    fun setStateListener(base: BaseBean, li: OnCurrentStateListener) {
        setBaseBean(base)
        listener = li
        power = getBaseBean()?.power ?: arrayListOf()
        // Name loading runs on a pool thread, so its merge can reach the listener before or after
        // the state read returns.
        getRoadName()
        readState()
    }

    /**
     * 控制
     */
    fun control(isOn: Boolean = true, index: Int) {
        val bean = getBaseBean()
        // All flags are cleared first, so only the chosen entry goes out marked as a request.
        // index must be a valid position in power, otherwise the list access throws.
        bean?.let {
            //关闭所有请求
            bean.power.forEach {
                //关闭所有请求标识
                it.flag = 0
            }

            //做成这个控制值
            bean.power[index].on = isOn
            //并且标记为请求
            bean.power[index].flag = 1
            PublicControl.getInstance().control(bean)
        }
    }

    /**
     * 修改名字
     */
    fun changeName(way: Int, name: String) {
        // The key is "Way" plus the decimal way number, for example way 3 gives "Way3".
        val map = mapOf("Way$way" to name)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(getBaseBean()?.sn, map);
        Tool_ThreadPool.executors.execute {
            val base = getBaseBean()
            base?.let {
                // The same serial pattern is built in addShunt and checkName, so all three must
                // match. If no record has this serial, the rename is saved only through additional
                // info.
                val roadSn = "FB" + base.sn + Tool_TypeTranslated.decimal2hex(way, 2)
                val querybase = PriroliaDBOperation.getInstance().queryBase(roadSn)
                querybase?.let {
                    querybase.name = name
                    PublicCmd.getInstance().receiveDeviceModify(querybase)
                }
            }
        }
    }


    /**
     * 配对
     */
    fun pair(channelid: String) {
        val bean = getBaseBean()
        bean?.let {
            // Nothing is sent unless a gateway for the device's pid is cached.
            val fbBean = MemoryUtil.getGatewayMap()[bean.getPid()]
            fbBean?.let {
                PublicControl.getInstance().con32_pair(fbBean, getBaseBean()?.getSn(), channelid);
            }
        }
    }


    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        val `object` = event.obj
        // Other event types are handled only by the base class.
        when (event.type) {
            //状态返回或上报
            9, 252 -> result(`object`)

            //返回回来的额外信息的更改的状态
            103 -> {
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }

                val baseBean = getBaseBean()
                baseBean?.let {
                    // A null result becomes an empty list, so merge still runs and loading is
                    // still hidden.
                    val manyRoad = deviceAdditionalUtil?.analysisManyRoad(baseBean.sn, `object` as AdditionalInfoBean)
                            ?: arrayListOf()
                    (manyRoad).forEach {
                        // Entries without a way are skipped, and ways other than "0" to "7" match
                        // no branch.
                        val rooptwo = it.way ?: return@forEach
                        when (rooptwo) {
                            "0" -> mapName[0] = it.name
                            "1" -> mapName[1] = it.name
                            "2" -> mapName[2] = it.name
                            "3" -> mapName[3] = it.name
                            "4" -> mapName[4] = it.name
                            "5" -> mapName[5] = it.name
                            "6" -> mapName[6] = it.name
                            "7" -> mapName[7] = it.name
                        }
                    }
                    merge()
                    listener?.hideLoading()
                }
            }

            //控制失败
            19 -> listener?.hideLoading()
        }
    }

    /**
     * 处理返回的设备状态
     */
    private fun result(`object`: Any?) {
        if (`object` !is BaseBean) {
            return
        }

        // Status for other devices is ignored; a match replaces the stored bean and rebuilds
        // power.
        if (`object`.sn == getBaseBean()?.sn) {
            setBaseBean(`object`)
            resolution()
        }
    }

    /**
     * 合并数据
     */
    private fun merge() {
        power.forEach {
            // A way with no stored name keeps the name already in its power entry.
            if (mapName[it.way] != null) {
                it.name = mapName[it.way]
            }
        }
        // getRoadName and checkName-like pool work call this too, so onData can run off the
        // caller's thread.
        listener?.onData(power)
    }


    /**
     * 读取状态
     */
    fun readState() {
        //得到网关
        gateWayBean = MemoryUtil.getGatewayMap().get(getBaseBean()?.pid)
        gateWayBean?.let { fb ->
            PublicControl.getInstance().con32_readState(fb, getBaseBean()?.sn)
        }
    }

    /**
     * 数据的解析
     */
    private fun resolution() {
        power = getBaseBean()?.power ?: arrayListOf()
        merge()
    }


    /**
     * 得到当前路的名字
     */
    private fun getRoadName() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val userdb = getBaseBean()?.sn
            var nameDB = PriroliaDBOperation.getInstance().queryRoadName(userdb)
            // The reply arrives later as a type 103 event, and its names override these local ones
            // for the same ways.
            PublicCmd.getInstance().receiveDeviceAdditionalInfoLoad(userdb)
            nameDB.forEach {
                val rooptwo = it.way ?: return@forEach
                when (rooptwo) {
                    "0" -> mapName[0] = it.name
                    "1" -> mapName[1] = it.name
                    "2" -> mapName[2] = it.name
                    "3" -> mapName[3] = it.name
                    "4" -> mapName[4] = it.name
                    "5" -> mapName[5] = it.name
                    "6" -> mapName[6] = it.name
                    "7" -> mapName[7] = it.name
                }
            }
            merge()
        }
    }

    /**
     * 添加分流
     */
    fun addShunt(way: Int, name: String) {
        val bean = getBaseBean()
        bean?.let {
            val roadSn = "FB" + bean.sn + Tool_TypeTranslated.decimal2hex(way, 2)
            // The new shunt reuses the device's pid, groupid and place.
            PublicCmd.getInstance().receiveDeviceAddShunt(roadSn, "123", bean.pid, name, bean.groupid, bean.place, way)
        }
    }

    /**
     * 作用:检测名字是否重复
     */
    fun checkName(way: Int, name: String) {
        Tool_ThreadPool.getCachedThreadPool().execute {
            // Every record stored for the current user is checked, not just this device's ways.
            val querybaseList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())

            //名字是否重复的数量
            val mapNameSize = querybaseList.filter { it.name.equals(name) }

            //sn是否重复的数量
            val mapSnSize = querybaseList.filter { it.sn.equals("FB" + getBaseBean()?.sn + Tool_TypeTranslated.decimal2hex(way, 2)) }

            // Runs on a pool thread, so the listener gets the result there.
            listener?.addShuntNameRepeat(mapNameSize.isNotEmpty(), mapSnSize.isNotEmpty(), way, name)
        }
    }


    /**
     * 蓝牙
     */
    fun control_ble(isOn: Boolean = true, index: Int) {
        val bean = getBaseBean()
        // Follows the same single-flag rule as control, but sends over Bluetooth.
        bean?.let {
            //关闭所有请求
            bean.power.forEach {
                //关闭所有请求标识
                it.flag = 0
            }

            //做成这个控制值
            bean.power[index].on = isOn
            //并且标记为请求
            bean.power[index].flag = 1;
            PublicControl_Ble.getInstance().con02_s10013_s10016_control(bean)
        }
    }

    /**
     * 蓝牙配对操作
     */
    fun pair_ble(channelid: String) {
        // Without a bean, no pairing request is sent.
        if (getBaseBean() != null)
            PublicControl_Ble.getInstance().con_pair(getBaseBean(), channelid)
    }

}
