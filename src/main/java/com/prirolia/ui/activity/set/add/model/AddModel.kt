/*
 * Adds devices by serial number and password and routes the SDK's replies to UI listeners. A
 * caller registers one of three listener kinds along with sn and pwd; that stores them and starts
 * a type check. For the general listener, SNs with certain prefixes first query the subtype, and
 * the type is only reported when event 128 arrives. Every other path reports the type at once from
 * the first two hex digits of sn. The add methods then send the add command with the stored sn and
 * pwd, so a set call must come first. Later ResultEvents arrive through initListener, which passes
 * successes and error codes to every listener that is set.
 */
package com.prirolia.ui.activity.set.add.model

import com.prirolia.BaseDeviceModel
import com.prirolia.protocol.`object`.Detail
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.utils.DeviceAdditionalUtil

class AddModel : BaseDeviceModel() {

    private var addDeviceListener: AddDeviceListener? = null //添加监听
    private var addSingleDeviceListener: AddSingleDeviceListener? = null //单个添加监听
    private var addSafeDeviceListener: AddSafeDeviceListener? = null //添加类2A网关设备监听
    /**
     * Created lazily on the first event 103 and reused after that.
     */
    private var deviceAdditionalUtil: DeviceAdditionalUtil? = null

    /**
     * Parsed from the first two SN characters as hex; for example, "1A…" gives 26.
     */
    private var type: Int = 0 //类型
    private var sn: String = "" //SN
    private var pwd: String = "" //密码

    /**
     * Set only by a 128 subtype reply and otherwise stays 0. This value is what the deviceType
     * callbacks receive.
     */
    private var subtype: Int = 0 //子类型
    /**
     * Given at safe registration and sent only by addSafeDevic.
     */
    private var safeSubtype: Int = 0

    //扩展回调
    interface AddDeviceListener {
        fun deviceType(type: Int, deviceSN: String, subtype: Int)
        fun deviceSN(deviceSN: String)
        fun resultAdd(deviceInfo: BaseBean)
        fun resultAdded(detail: Detail)
        fun resultOnline(detail: Detail)
        fun resultNoRecord(detail: Detail)
        fun resultPwdError(detail: Detail)
        fun resultSave()
        fun resultFail(detail: Detail)
    }

    //扩展回调
    interface AddSingleDeviceListener {
        fun deviceType(type: Int, deviceSN: String, subtype: Int)
        fun deviceSN(deviceSN: String)
        fun resultAdd()
        fun resultAdded(detail: Detail)
        fun resultNoRecord(detail: Detail)
        fun resultPwdError(detail: Detail)
        fun resultFail(detail: Detail)
    }

    //Safe回调
    interface AddSafeDeviceListener {
        fun deviceType(type: Int, deviceSN: String, subtype: Int)
        fun deviceSN(deviceSN: String)
        fun resultAdd()
        fun resultAdded(detail: Detail)
        fun resultNoRecord(detail: Detail)
        fun resultPwdError(detail: Detail)
        fun resultFail(detail: Detail)
        fun deviceChildType(type: String)
    }

    /**
     * Registers the listener without touching sn or pwd and without starting a type check.
     */
    fun setAddMoreDDeviceListener(addDeviceListener: AddDeviceListener) {
        this.addDeviceListener = addDeviceListener
    }

    //添加监听
    fun setAddDeviceListener(addDeviceListener: AddDeviceListener, sn: String, pwd: String) {
        this.addDeviceListener = addDeviceListener
        this.sn = sn
        this.pwd = pwd
        checkGetSpecificType(0)
    }

    //单个添加监听
    fun setAddSingleDeviceListener(addSingleDeviceListener: AddSingleDeviceListener, sn: String, pwd: String) {
        this.addSingleDeviceListener = addSingleDeviceListener
        this.sn = sn
        this.pwd = pwd
        checkGetSpecificType(1)
    }

    //类2A网关设备添加监听
    fun setAddSafeDeviceListener(addSafeDeviceListener: AddSafeDeviceListener, sn: String, pwd: String, subtype: Int) {
        this.addSafeDeviceListener = addSafeDeviceListener
        this.sn = sn
        this.pwd = pwd
        this.safeSubtype = subtype
        checkGetSpecificType(2)
    }

    //回调数据处理
    override fun initListener(event: ResultEvent) {
        super.initListener(event)
        // Listeners are never cleared, and setting one kind leaves the others in place, so each
        // event reaches every listener registered so far.
        when (event.type) {
            7 -> { //新增设备
                val baseBean = (event.obj as BaseBean)
                addDeviceListener?.resultAdd(baseBean)
                addSafeDeviceListener?.resultAdd()
            }
            13 -> { //子设备添加
                addSingleDeviceListener?.resultAdd()
            }
            15 -> { //新增设备指令
                val baseBean = (event.obj as BaseBean)
                // Bean types 1, 2 and 3 trigger a status request for the bean's SN instead of a
                // callback.
                if (baseBean.type == 1
                        || baseBean.type == 2
                        || baseBean.type == 3) {
                    PublicCmd.getInstance().receiveDeviceStatus(baseBean.getSn())
                } else {
                    addDeviceListener?.resultAdd(baseBean)
                    addSafeDeviceListener?.resultAdd()
                }
            }
            103 -> { //附加信息查询
                if (deviceAdditionalUtil == null) {
                    deviceAdditionalUtil = DeviceAdditionalUtil()
                }
                // Only handled after a set call has stored an SN; the save confirmation goes only
                // to the general listener.
                if (sn.isNotEmpty()) {
                    deviceAdditionalUtil?.analysisManagementPsw(sn, event.obj as AdditionalInfoBean)
                    addDeviceListener?.resultSave()
                }
            }
            // This reply finishes the query started in checkGetSpecificType(0): the subtype is
            // stored first, so deviceType reports it.
            128 -> { //子类型查询
                analysisDeviceType(event.obj as DeviceTypeBean)
                analysisDevice()
            }
            255 -> { //错误结果
                errerResult(event.obj as ErrorBean)
            }
        }
    }

    //结果错误处理
    private fun errerResult(result: ErrorBean) {
        var mDetail = result.detail
        // A missing detail is replaced with an empty Detail, so callbacks never get null.
        if (mDetail == null) {
            mDetail = Detail()
        }
        when (result.code) {
            109 -> {
                addDeviceListener?.resultPwdError(mDetail)
                addSingleDeviceListener?.resultPwdError(mDetail)
                addSafeDeviceListener?.resultPwdError(mDetail)
            }
            110 -> {
                addDeviceListener?.resultAdded(mDetail)
                addSingleDeviceListener?.resultAdded(mDetail)
                addSafeDeviceListener?.resultAdded(mDetail)
            }
            102 -> {
                // Only the general listener has resultOnline, so code 102 is ignored by the other
                // two.
                addDeviceListener?.resultOnline(mDetail)
            }
            108, 111 -> {
                addDeviceListener?.resultNoRecord(mDetail)
                addSingleDeviceListener?.resultNoRecord(mDetail)
                addSafeDeviceListener?.resultNoRecord(mDetail)
            }
            // 616 calls the same callbacks as the default branch.
            616 -> {
                addDeviceListener?.resultFail(mDetail)
                addSingleDeviceListener?.resultFail(mDetail)
                addSafeDeviceListener?.resultFail(mDetail)
            }
            else -> {
                addDeviceListener?.resultFail(mDetail)
                addSingleDeviceListener?.resultFail(mDetail)
                addSafeDeviceListener?.resultFail(mDetail)
            }
        }
    }

    //指定类型分别执行不同流程
    private fun checkGetSpecificType(actionNum: Int) {
        when (actionNum) {
            // sn needs at least two characters. For example, "1a05…" is uppercased to "1A",
            // queries the subtype and waits for event 128, while "05…" reports its type at once.
            0 -> when (sn.substring(0, 2).toUpperCase()) {
                "10", "1A", "29", "2B" -> PublicCmd.getInstance().receiveDeviceQueryType(sn, pwd)
                else -> analysisDevice()
            }
            1 -> analysisDevice()
            2 -> analysisSafeDevice()
        }
    }

    //保存查询到的子类型
    private fun analysisDeviceType(result: DeviceTypeBean) {
        subtype = result.bsubtype
    }

    //解析数据
    private fun analysisDevice() {
        // toInt(16) throws if the first two characters are not hex.
        type = sn.substring(0, 2).toInt(16)

        if (addDeviceListener != null) {
            // The SN is reported joined to the password by a hyphen, for example "0A12-8888".
            addDeviceListener?.deviceSN("$sn-$pwd")
            addDeviceListener?.deviceType(type, sn, subtype)
        }

        if (addSingleDeviceListener != null) {
            addSingleDeviceListener?.deviceSN("$sn-$pwd")
            addSingleDeviceListener?.deviceType(type, sn, subtype)
        }
    }

    //解析数据(类2A网关设备)
    private fun analysisSafeDevice() {
        type = sn.substring(0, 2).toInt(16)

        if (addSafeDeviceListener != null) {
            addSafeDeviceListener?.deviceSN("$sn-$pwd")
            addSafeDeviceListener?.deviceType(type, sn, subtype)
        }
    }

    /*
    网关下添加单品，子设备命名时自动加序列号
     */
    fun addDevice(deviceName: String, centerId: String, roomId: String, roomName: String) {
        // The name gets a hyphen plus the SN from index 11 onward, so sn must have at least 11
        // characters. For example, "Lamp" with sn "0123456789ABCDE" becomes "Lamp-BCDE".
        PublicCmd.getInstance().receiveDeviceAdd24G(sn, pwd, centerId, "$deviceName-" + sn.substring(11), roomId, roomName)
    }

    /*
    指定SN添加单品，子设备命名时自动加序列号
     */
    fun addDevice(sn: String, pwd: String, deviceName: String, centerId: String, roomId: String, roomName: String) {
        // Names the device the same way, but uses the sn and pwd passed in rather than the stored
        // ones.
        PublicCmd.getInstance().receiveDeviceAdd24G(sn, pwd, centerId, "$deviceName-" + sn.substring(11), roomId, roomName)
    }

    /*
    手动命名
     */
    fun addDeviceCustomName(sn: String, pwd: String, deviceName: String, centerId: String, roomId: String, roomName: String) {
        PublicCmd.getInstance().receiveDeviceAdd24G(sn, pwd, centerId, deviceName, roomId, roomName)
    }

    /*
    手动命名，带厂家信息
     */
    fun addDeviceCustomName(sn: String, pwd: String, factorycode: Int, factorytype: Int, factorysubtype: Int, deviceName: String, centerId: String, roomId: String, roomName: String) {
        // Passes 0 in the position where addSafeDevic passes safeSubtype, followed by the three
        // factory values.
        PublicCmd.getInstance().receiveDeviceAdd24G(sn, pwd, centerId, deviceName, roomId, roomName, 0, factorycode, factorytype, factorysubtype)
    }

    /*
    添加类2A网关下单品，子设备命名时自动加序列号
     */
    fun addSafeDevic(deviceName: String, centerId: String, roomId: String, roomName: String) {
        // Same naming rule as addDevice, with the subtype given at safe registration appended.
        PublicCmd.getInstance().receiveDeviceAdd24G(sn, pwd, centerId, "$deviceName-" + sn.substring(11), roomId, roomName, safeSubtype)
    }

    fun addSingleDevic(deviceName: String, roomId: String, roomName: String) {
        // Uses receiveDeviceAddOther, which takes no center ID, but names the device the same way
        // as addDevice.
        PublicCmd.getInstance().receiveDeviceAddOther(sn, pwd, "$deviceName-" + sn.substring(11), roomId, roomName)
    }

    fun addShunt(rId: String, rName: String, rType: Int, roomId: String, roomName: String) {
        // Nothing is sent when getBaseBean() returns null; otherwise rId is prefixed with "FA" and
        // the base bean's sn is passed along.
        getBaseBean()?.let {
            PublicCmd.getInstance().receiveDeviceAddShunt("FA" + rId, "123", it.sn, rName, roomId, roomName, rType)
        }
    }

    //保存设备密码
    fun setSaveData(sn: String, pass: String) {
        // The password is sent as additional info under the key "DevicePass" for the given sn,
        // which may differ from the stored one.
        val hashMap = HashMap<String, String>()
        hashMap["DevicePass"] = pass
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(sn, hashMap)
    }

}
