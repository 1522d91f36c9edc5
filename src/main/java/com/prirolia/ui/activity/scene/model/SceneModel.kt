/*
 * Drives the scene-editing screens. It sends scene and scene-device requests through PublicCmd,
 * receives their outcomes as ResultEvent codes in initListener, and passes them to whichever of
 * two listeners is registered. setListListener or setAddDeviceListener must be called first,
 * because they store the SceneBean whose id and shortnumber every later request reads. The list of
 * addable devices is built on a pool thread from the local database, minus devices already in the
 * scene, and is then grouped by room. For serials with a matching marker, adding, modifying or
 * deleting a device also builds a hex frame and sends it straight to that device's gateway.
 */
package com.prirolia.ui.activity.scene.model

import android.text.TextUtils
import com.prirolia.BaseDeviceModel
import com.prirolia.bean.SnInfo
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device04
import com.prirolia.sdk.bean.device.Device0B
import com.prirolia.sdk.bean.device.Device0C
import com.prirolia.sdk.bean.device.Device0D
import com.prirolia.sdk.bean.device.Device0F
import com.prirolia.sdk.bean.device.Device10
import com.prirolia.sdk.bean.device.Device14_s10002
import com.prirolia.sdk.bean.device.Device1E
import com.prirolia.sdk.bean.device.Device23_s10001
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.bean.device.Device26
import com.prirolia.sdk.bean.device.Device29_s10012
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.bean.device.Device33_s10003
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.utils.RoomDeviceManageUtil
import com.prirolia.utils.Tool_SharePreference
import java.util.Locale

/**
 * Holds at most one list listener, one add-device listener and the current scene. The results that
 * arrive in initListener are sent to whichever of these is set.
 */
class SceneModel : BaseDeviceModel() {

    /**
     * The getter creates an empty list on first read, so callers always get a list back. After
     * loadAddableDevices runs, it holds the RoomBean grouping from RoomDeviceManageUtil.classify.
     */
    var datas: MutableList<RoomBean>? = null
        get() {
            if (null == field) {
                field = ArrayList()
            }
            return field
        }

    /**
     * The setter copies the given items into the existing list instead of replacing it, so any
     * holder of the old reference sees the new contents.
     */
    var datas_already_scenebase: MutableList<BaseBean> = ArrayList()
        set(value) {
            field.clear()
            field.addAll(value)
        }

    private var listListener: ListListener? = null
    private var addDeviceListener: AddDeviceListener? = null

    private var roomDeviceManageUtil: RoomDeviceManageUtil? = null

    var sceneBean:SceneBean? = null
        private set

    /**
     * Set by sendLocalScene when a device is switched to local scenes, and cleared when the add
     * result arrives.
     */
    private var addSceneDeviceBean:BaseBean? = null


    /**
     * Opening the list screen loads the title and the device list. If the scene has no shortnumber
     * yet, it also sends a scene modify request.
     */
    fun setListListener(listener: ListListener, sceneBean: SceneBean) {
        this.listListener = listener
        this.sceneBean = sceneBean

        // The listener is stored first so the title callback in loadSceneDevices reaches it.
        loadSceneDevices()

        if (TextUtils.isEmpty(sceneBean.shortnumber)) {
            PublicCmd.getInstance().receiveSceneModify(sceneBean)
        }
    }

    /**
     * Stores the add-device listener and scene, then builds the list of devices that can still be
     * added. Devices already in baseList are left out.
     */
    fun setAddDeviceListener(listener: AddDeviceListener, sceneBean: SceneBean, baseList: List<SceneBaseBean>) {
        this.addDeviceListener = listener
        this.sceneBean = sceneBean

        loadAddableDevices(baseList)
    }

    /**
     * Routes PublicCmd results by event type. 61 carries the scene's device list, 55/59/57 are
     * add/change/delete results, 49 is scene deletion and 255 is an error. Any other type is
     * ignored beyond the base class handling.
     */
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        when (event.type) {
            61 -> getSceneDeviceResult(event.obj as ArrayList<SceneBaseBean>)
            55 -> addSceneDeviceResult()
            59 -> changeSceneDeviceResult()
            57 -> delteleSceneDeviceResult()
            49 -> if (null != listListener) listListener!!.resultSceneDelete()
            255 -> errerResult(event.obj as ErrorBean)
        }
    }

    /**
     * Gives the title to the list listener straight away. The device list itself arrives later, as
     * event 61.
     */
    private fun loadSceneDevices() {
        if (null != listListener) {
            listListener!!.sceneTitle(sceneBean?.name ?: "")
        }
        PublicCmd.getInstance().receiveSceneDeviceGet(sceneBean?.id)
    }

    /**
     * The clear runs on the caller's thread. The database reads, filtering and listener callbacks
     * that follow run on a cached pool thread, so refresh and sceneTitle are called off the
     * caller's thread.
     */
    private fun loadAddableDevices(baseList: List<SceneBaseBean>) {

        datas?.clear()

        Tool_ThreadPool.getCachedThreadPool().execute {

            // 获取房间和设备
            val userName = Tool_SharePreference.getUserName()
            val rooms = PriroliaDBOperation.getInstance().queryRoomList(userName)
            val bases = PriroliaDBOperation.getInstance().queryBaseList(userName)

            // Created lazily, and reused on later calls.
            if (null == roomDeviceManageUtil) {
                roomDeviceManageUtil = RoomDeviceManageUtil()
            }

            // 过滤已经添加过得设备
            datas_already_scenebase.addAll(bases)
            // For each device already in the scene, every base with the same sn is gathered first
            // and removed afterwards. This avoids changing datas_already_scenebase while it is
            // being iterated.
            val baseC = baseList.iterator()
            while (baseC.hasNext()) {
                val sceneBase = baseC.next()
                val baseA = datas_already_scenebase.iterator()
                val deletes = ArrayList<BaseBean>()
                while (baseA.hasNext()) {
                    val base = baseA.next()
                    if (base.sn == sceneBase.baseBean.sn) {
                        deletes.add(base)
                    }
                }
                for (delete in deletes) {
                    datas_already_scenebase.remove(delete)
                }
            }

            // If classify returns null, datas falls back to a new empty list through its getter,
            // and refresh receives an empty list.
            datas = roomDeviceManageUtil?.classify(rooms, datas_already_scenebase)

            if (null != addDeviceListener) {
                addDeviceListener!!.sceneTitle(sceneBean?.name ?: "")
            }

            if (null != addDeviceListener) {
                addDeviceListener!!.refresh(datas ?: ArrayList())
            }

        }

    }

    // 发送命令
    fun getSceneListDevice() {
        PublicCmd.getInstance().receiveSceneDeviceGet(sceneBean?.id)
    }

    /**
     * Always sends the delete request. The direct gateway frame is sent only when the sn marker
     * matches, the scene has a shortnumber and the device's pid maps to a gateway in MemoryUtil.
     */
    fun deleteSceneDevice(sceneBaseBean: SceneBaseBean) {
        PublicCmd.getInstance().receiveSceneDeviceDelete(sceneBaseBean.sceneId, sceneBaseBean.baseBean.sn)
        // 发送场景删除设备
        val baseBean = sceneBaseBean.baseBean
        if (null != baseBean) {
            val sn = baseBean.sn
            // substring(2, 6) needs an sn of at least six characters, or it throws.
            val str = sn.substring(2, 6)
            if (str == "5359") {
                val shortnumber = sceneBean?.shortnumber
                if (null != shortnumber) {
                    val bridge = MemoryUtil.getGatewayMap()[baseBean.pid]
                    if (null != bridge) {
                        val deviceParam = PublicUtil.getInstance().setBasicInfo(bridge)
                        // The frame is the fixed prefix, the device sn, a fixed action block and
                        // the scene shortnumber.
                        deviceParam.devdata = "00010A" + baseBean.sn + "070201" + shortnumber
                        PublicUtil.getInstance().send(deviceParam)
                    }
                }
            }
        }
    }

    /**
     * The local frame is built before the request is sent. sendLocalScene may also set
     * isAllowlocalscene on base before receiveDeviceModify and the scene request go out.
     */
    fun addSceneDevice(base: BaseBean) {
        sendLocalScene(base)
        PublicCmd.getInstance().receiveSceneDeviceAdd(sceneBean?.id, base)
    }

    /**
     * Same order as addSceneDevice, so a modified device's current state is pushed to the gateway
     * before the request.
     */
    fun modifySceneDevice(base: BaseBean) {
        sendLocalScene(base)
        PublicCmd.getInstance().receiveSceneDeviceModify(sceneBean?.id, base)
    }

    fun deleteScene() {
        PublicCmd.getInstance().receiveSceneDelete(sceneBean?.id)
    }


    // 查询回调
    private fun getSceneDeviceResult(sceneList: ArrayList<SceneBaseBean>) {
        if (null != listListener) {
            listListener!!.resultList(sceneList)
        }
    }

    // 添加回调
    private fun addSceneDeviceResult() {
        addSceneDeviceBean = null
        if (null != addDeviceListener) addDeviceListener!!.resultAdd()
        if (null != listListener) PublicCmd.getInstance().receiveSceneDeviceGet(sceneBean?.id)
    }

    //  更改结果回调
    private fun changeSceneDeviceResult() {
        if (null != listListener) {
            listListener!!.resultChange()
        }

        PublicCmd.getInstance().receiveSceneDeviceGet(sceneBean?.id)
    }

    // 删除结果回调
    private fun delteleSceneDeviceResult() {
        if (null != listListener) {
            listListener!!.resultDelete()
        }
        PublicCmd.getInstance().receiveSceneDeviceGet(sceneBean?.id)
    }

    //----------------------------UTIL 方法----------------------------------------------
    fun getDeviceListInfo(list: List<SceneBaseBean>): List<SnInfo<SceneBaseBean, String>> {
        val userName = Tool_SharePreference.getUserName()
        val rooms = PriroliaDBOperation.getInstance().queryRoomList(userName)

        val result = ArrayList<SnInfo<SceneBaseBean, String>>()
        for (scene in list) {
            // 找不到所在房间的设备跳过
            try {
                val roomName = rooms.first { room -> (scene.baseBean.groupid ?: "") == room.id }.roomName
                result.add(SnInfo(scene, roomName))
            } catch (e: Exception) {
            }
        }
        return result
    }

    /**
     * 发送局域网
     */
    private fun sendLocalScene(baseBean: BaseBean) {
        val sn = baseBean.sn
        val str = sn.substring(2, 6)
        if (str != "5359") return

        // 支持设备
        var isSupportLocalScene = false
        // Only the listed type/subtype pairs enable local scenes. For example, type 2 needs a
        // subtype from 10013 to 10016, while types 3 through 35 need at least 10002.
        if (baseBean.type == 2 && baseBean.subtype in 10013..10016) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 3 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 4 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 11 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 13 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 15 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 16 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 20 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 30 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 35 && baseBean.subtype >= 10002) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 41 && baseBean.subtype == 10012) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 42 && baseBean.subtype >= 10003) {
            isSupportLocalScene = true
        }
        if (baseBean.type == 51 && baseBean.subtype == 10003) {
            isSupportLocalScene = true
        }

        // Type 38 is matched on its factory codes, each written as four upper-case hex digits
        // joined by dashes. For example, code 0x0108, type 4, subtype 1 gives "0108-0004-0001",
        // which is supported.
        if (baseBean.type == 38) {
            val factory = StringBuffer()
            factory.append(String.format("%04X", baseBean.factorycode).toUpperCase(Locale.getDefault()))
                    .append("-")
                    .append(String.format("%04X", baseBean.factorytype))
                    .append("-")
                    .append(String.format("%04X", baseBean.factorysubtype))
            when (factory.toString()) {
                "0108-0004-0001" ->
                    isSupportLocalScene = true
                "0100-0004-0005" ->
                    isSupportLocalScene = true
                "0100-0004-0006" ->
                    isSupportLocalScene = true
                "0100-0004-0007" ->
                    isSupportLocalScene = true
                "0100-0004-0008" ->
                    isSupportLocalScene = true
                "0110-0004-0001" ->
                    isSupportLocalScene = true
                "0107-0004-0001" ->
                    isSupportLocalScene = true
                "0104-0004-0001" ->
                    isSupportLocalScene = true
                "0101-0004-0001" ->
                    isSupportLocalScene = true
            }

        }


        if (!isSupportLocalScene) {
            return
        }
        // 支持设备，但是没有加入到局域网就添加一下
        if (!baseBean.isAllowlocalscene) {
            baseBean.isAllowlocalscene = true
            addSceneDeviceBean = baseBean
            PublicCmd.getInstance().receiveDeviceModify(baseBean)
        }

        val bridge = MemoryUtil.getGatewayMap()[baseBean.pid]

        val shortnumber = sceneBean?.shortnumber
        if (null != bridge && !TextUtils.isEmpty(shortnumber)) {
            // The command body begins with a fixed byte, the shortnumber and a fixed pair. Each
            // branch below appends its own action bytes.
            var cmd = "01$shortnumber"
            cmd += "0001"
            val deviceParam = PublicUtil.getInstance().setBasicInfo(bridge)
            val type = baseBean.type.toInt()
            // For type 2, each power entry writes its flag and on state at character index way of
            // two eight-character bit strings. Index 0 is the most significant bit. For example,
            // way 0 flag 1 on, plus way 2 flag 1 off, gives 10100000 and 10000000, which appends
            // 02A080. way must stay within 0..7, and flag must print as 0 or 1, for the radix-2
            // parse to work.
            if ((type == 2)) {
                // 继电器
                val flagBits = StringBuffer()
                flagBits.append("00000000")
                val onBits = StringBuffer()
                onBits.append("00000000")
                val powerList = baseBean.power
                var i = 0
                val l = powerList.size
                while (i < l) {
                    val powerBean = baseBean.power[i]
                    val size = powerBean.way + 1
                    flagBits.replace(powerBean.way, size, powerBean.flag.toString())
                    onBits.replace(powerBean.way, size, if (powerBean.isOn) "1" else "0")
                    i++
                }
                val flagByte = String.format("%02X", Integer.parseInt(flagBits.toString(), 2))
                val onByte = String.format("%02X", Integer.parseInt(onBits.toString(), 2))
                cmd += "02$flagByte$onByte"

            } else if ((type == 3)) {
                // Only the first power entry's on state is used.
                cmd += if (baseBean.power[0].isOn) "028080" else "028000"
            } else if ((type == 4)) {
                val oldDeviceBean = baseBean as Device04
                if (oldDeviceBean.isOn) {
                    // Brightness becomes one hex byte, followed by a zero byte. When the device is
                    // off, only the 0100 block is sent.
                    cmd += "0380" + String.format("%02X", oldDeviceBean.getBrightness()) + "00"
                } else {
                    cmd += "0100"
                }
            } else if ((type == 11)) {
                // 双色灯
                val oldDeviceBean = baseBean as Device0B
                // White mode is checked before RGB mode, so if both flags are set the
                // colour-temperature form is sent.
                if (oldDeviceBean.isCWON) {
                    cmd += "0380" + String.format("%02X", oldDeviceBean.brightness) + String.format("%02X", oldDeviceBean.colortemp)
                } else if (oldDeviceBean.isRGBON) {
                    cmd += "0540" + String.format("%02X", oldDeviceBean.brightness) + String.format("%02X", oldDeviceBean.r) + String.format("%02X", oldDeviceBean.g) + String.format("%02X", oldDeviceBean.b)
                } else {
                    cmd += "0100"
                }
            } else if ((type == 12)) {
                val oldDeviceBean = baseBean as Device0C
                if (oldDeviceBean.isCON) {
                    cmd += "0380" + String.format("%02X", oldDeviceBean.brightnessC) + "00"
                } else if (oldDeviceBean.isRGBON) {
                    cmd += "0540" + String.format("%02X", oldDeviceBean.brightnessRGB) + String.format("%02X", oldDeviceBean.r) + String.format("%02X", oldDeviceBean.g) + String.format("%02X", oldDeviceBean.b)
                } else {
                    cmd += "0100"
                }
            } else if ((type == 13)) {
                // 单色灯
                val oldDeviceBean = baseBean as Device0D
                if (oldDeviceBean.isOn) {
                    cmd += "0380" + String.format("%02X", oldDeviceBean.brightness) + String.format("%02X", oldDeviceBean.colortemp)
                } else {
                    cmd += "0100"
                }
            } else if ((type == 15)) {
                // 炫彩灯
                val oldDeviceBean = baseBean as Device0F
                if (oldDeviceBean.isOn) {
                    cmd += "0540" + String
                            .format("%02X", oldDeviceBean.brightness) + String
                            .format("%02X", oldDeviceBean.r) + String
                            .format("%02X", oldDeviceBean.g) + String
                            .format("%02X", oldDeviceBean.b)
                } else {
                    cmd += "0100"
                }
            } else if ((type == 16)) {
                val oldDeviceBean = baseBean as Device10

                // Reads channel 0 and then channel 1. If neither is on, no action bytes are added,
                // but the frame is still sent.
                val powers = oldDeviceBean.getPower()
                if (powers[0].isOn) {
                    cmd += "0101"
                } else if (powers[1].isOn) {
                    cmd += "0102"
                }
            } else if ((type == 20)) {
                // 空调
                val oldDeviceBean = baseBean as Device14_s10002

                // Appends four bytes: a fixed marker, power, mode and speed. Mode and speed values
                // not in the tables become 00. Then temp goes through decimal2hex with width 2.
                cmd += "04"
                cmd += if (oldDeviceBean.isOn) "A1" else "A0"
                when (oldDeviceBean.mode) {
                    1 -> cmd += "B1"
                    3 -> cmd += "B2"
                    4 -> cmd += "B0"
                    else -> cmd += "00"
                }

                when (oldDeviceBean.speed) {
                    1 -> cmd += "A3"
                    0 -> cmd += "A0"
                    2 -> cmd += "A2"
                    3 -> cmd += "A1"
                    else -> cmd += "00"
                }

                cmd += Tool_TypeTranslated.decimal2hex(oldDeviceBean.temp, 2)

            } else if ((type == 30)) {
                val oldDeviceBean = baseBean as Device1E
                // State 1 and state 3 have their own blocks, and state 3 also carries proportion
                // as a hex byte. Any other state falls back to the 028000 block.
                if (oldDeviceBean.state == 1) {
                    cmd += "024000"
                } else if (oldDeviceBean.state == 3) {
                    cmd += "0210" + String.format("%02X", oldDeviceBean.proportion)
                } else {
                    cmd += "028000"
                }
            } else if ((type == 51)) {
                if ((baseBean as Device33_s10003).isOn) {
                    cmd += "028080"
                } else {
                    cmd += "028000"
                }
            } else if ((type == 35)) {
                // Both checks run in turn. A bean that is neither class adds no action bytes.
                if (baseBean is Device23_s10001) {
                    cmd += if (baseBean.isOn) "028080" else "028000"
                }
                if (baseBean is Device23_s10004) {
                    cmd += if (baseBean.isOn) "028080" else "028000"
                }

            } else if ((type == 38)) {
                // The one factory combination excluded here adds no action bytes. curtain states
                // other than 0, 1 and 3 add nothing as well.
                if (!(baseBean.factorycode == 0x0100 && baseBean.factorytype == 0x0008 && baseBean.factorysubtype == 0x0002)) {
                    val barBean = (baseBean as Device26).tran_uart_curtain()
                    when (barBean.state) {
                        0 -> cmd += "0101"
                        1 -> cmd += "0102"
                        // 第二个字节为百分比
                        3 -> cmd += "0204" + String.format("%02X", barBean.percentage)
                        else -> {
                        }
                    }
                }

            } else if ((type == 41)) {
                val device = baseBean as Device29_s10012

                // Bits 0 to 3, counted from the most significant end, stand for TV, air, projector
                // and custom. For example, TV acting and on with air acting but off gives acting
                // 11000000 = C0 and on 10000000 = 80, so 02C080 is appended.
                val actingBits = StringBuffer("00000000")
                val onBits = StringBuffer("00000000")
                if (device.isActionDevType_Tv) {
                    actingBits.replace(0, 1, "1")
                    if (device.isTvOn) {
                        onBits.replace(0, 1, "1")
                    }
                }
                if (device.isActionDevType_Air) {
                    actingBits.replace(1, 2, "1")
                    if (device.isAirOn) {
                        onBits.replace(1, 2, "1")
                    }
                }
                if (device.isActionDevType_Projector) {
                    actingBits.replace(2, 3, "1")
                    if (device.isProjectorOn) {
                        onBits.replace(2, 3, "1")
                    }
                }
                if (device.isActionDevType_Custom) {
                    actingBits.replace(3, 4, "1")
                    if (device.isCustomOn) {
                        onBits.replace(3, 4, "1")
                    }
                }
                val actingByte = String.format("%02X", Integer.parseInt(actingBits.toString(), 2))
                val onByte = String.format("%02X", Integer.parseInt(onBits.toString(), 2))
                cmd += "02$actingByte$onByte"

            } else if ((type == 42)) {

                val oldDeviceBean = baseBean as Device2A
                // Temperature is sent offset by 16 as a single unpadded hex digit when the
                // difference is 0..15. For example, 26 gives A, so 0401A is appended.
                cmd += String.format("%X", (oldDeviceBean.getTemp() - 16))
                        .let { "0401${it}" }


                // 开关状态 1位 + 模式 3位
                cmd += run {
                    var powerStr: String
                    powerStr = if (!oldDeviceBean.isOn) "0" else "1"
                    when (oldDeviceBean.getMode()) {
                        1 -> powerStr += "001"
                        2 -> powerStr += "010"
                        3 -> powerStr += "011"
                        4 -> powerStr += "100"
                        else -> powerStr += "000"
                    }
                    "${String.format("%X", Integer.parseInt(powerStr, 2))}"
                }

                cmd += run {

                    // Sweep fills bits 2 to 5 and speed fills bits 6 and 7. For example, sweep 2
                    // with speed 1 gives 00100001 = 21. If speed is outside 0..3, the speed bits
                    // stay 00.
                    val buffer = StringBuffer("00000000")
                    // 处理扫风状态
                    when (oldDeviceBean.getSweep()) {
                        3 -> buffer.replace(2, 6, "0000")
                        2 -> buffer.replace(2, 6, "1000")
                        else -> buffer.replace(2, 6, "0001")
                    }
                    // 处理风速
                    when (oldDeviceBean.getSpeed()) {
                        0 -> buffer.replace(6, 8, "00")
                        1 -> buffer.replace(6, 8, "01")
                        2 -> buffer.replace(6, 8, "10")
                        3 -> buffer.replace(6, 8, "11")
                    }
                    String.format("%02X", Integer.parseInt(buffer.toString(), 2))
                }

                cmd += "00"
            }

            // Adds the fixed prefix, the sn and the body length in bytes as two hex digits. For
            // example, a four-character shortnumber with the 028080 action makes a 16-character
            // body, so the length is 08.
            cmd = "00010A" + baseBean.sn + String.format("%02X", cmd.length / 2) + cmd
            deviceParam.devdata = cmd
            PublicUtil.getInstance().send(deviceParam)
        }

    }

    /**
     * Only error code 604 is acted on, and only when the add-device screen is registered. Other
     * codes are dropped.
     */
    private fun errerResult(errorBean: ErrorBean) {
        when (errorBean.code) {
            604 -> if (null != addDeviceListener) addDeviceListener!!.sceneIsRepeat()
        }

    }

    /**
     * Callbacks for the scene's device list screen. sceneTitle is called from loadSceneDevices,
     * and the others are called from the results handled in initListener.
     */
    interface ListListener {
        fun resultList(mList: ArrayList<SceneBaseBean>)
        fun resultDelete()
        fun resultChange()
        fun resultSceneDelete()
        fun sceneTitle(title: String)
    }

    /**
     * Callbacks for the add-device screen. refresh and sceneTitle come from the pool thread in
     * loadAddableDevices, and the others come from results handled in initListener.
     */
    interface AddDeviceListener {
        fun refresh(datas: List<RoomBean>)
        fun resultAdd()
        fun sceneIsRepeat()
        fun sceneTitle(title: String)
    }

}
