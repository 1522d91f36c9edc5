/*
 * Lets the user choose a device to add to an existing linkage and then pairs it. onCreate reads
 * the target device and the trigger from the intent, then registers the pair model with this
 * activity as its listener. Tapping a device opens a state dialog, and the chosen state is sent
 * with the trigger keycode and the device SN while a loading indicator shows. The model's
 * onPairSuccess or onPairFail hides the indicator; success also leaves the screen. The model is
 * unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.safecenter

import android.os.Bundle
import android.view.View
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.LinkageTriggerBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.safecenter.model.LinkageDevicePairModel
import com.prirolia.ui.activity.publics.DeviceOperationSetActivity
import com.prirolia.utils.DeviceLinkageSetUtil
import com.prirolia.utils.Tool_Utlis

class LinkageAddDeviceActivity : DeviceOperationSetActivity(), LinkageDevicePairModel.OnPairListener {

    private lateinit var baseBean: BaseBean

    private lateinit var linkageTriggerBean: LinkageTriggerBean

    private var linkageDevicePairModel: LinkageDevicePairModel? = null

    private var deviceLinkageSetUtil: DeviceLinkageSetUtil? = null

    /**
     * Creates the model on first use and caches it, so register, the listener, addLinkageDevice
     * and unregister all act on the same instance.
     */
    private fun getLinkageDevicePairModel(): LinkageDevicePairModel {
        var tempValue = linkageDevicePairModel
        if (tempValue == null) {
            tempValue = LinkageDevicePairModel()
        }
        linkageDevicePairModel = tempValue
        return linkageDevicePairModel!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The starter must put both extras as Serializable under these keys; if one is missing,
        // the cast fails.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        linkageTriggerBean = intent.getSerializableExtra("LinkageTriggerBean") as LinkageTriggerBean

        initView()
        initData()
    }

    private fun initData() {
        // Registered here and unregistered in onDestroy, so the model's lifetime matches the
        // activity's.
        getLinkageDevicePairModel()?.register()
        getLinkageDevicePairModel()?.setAddDeviceListener(baseBean, linkageTriggerBean, this)
    }

    override fun onDestroy() {
        getLinkageDevicePairModel()?.unregister()
        super.onDestroy()
    }

    override fun onCallBackListener(base: BaseBean, position: Int) {
        // 联动-状态设置
        if (deviceLinkageSetUtil == null) {
            // The dialog helper is built on the first device tap and reused after that.
            deviceLinkageSetUtil = DeviceLinkageSetUtil()
        }

        deviceLinkageSetUtil?.showDialog(this, base.type, base, true, object : SimpleOnCallBackListener() {
            override fun callBack(type: Int) {
                // 开始配对联动
                getLinkageDevicePairModel()?.addLinkageDevice(linkageTriggerBean.keycode, base.sn, type)
                // This indicator stays until onPairSuccess or onPairFail hides it.
                Tool_Utlis.showLoading(this@LinkageAddDeviceActivity, "匹配中")
            }
        })
    }

    override fun onClick(view: View, id: Int) {

    }

    override fun onRefresh(list: MutableList<RoomBean>) {
        setData(list)
    }

    override fun onLoactionCallBackListener(baseBean: BaseBean, position: Int) {

    }

    override fun onTitle(name: String) {
        setTitle(name)
    }

    override fun onPairSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_math_success))
        Tool_Utlis.hideLoading(this)
        // Only success closes the screen; after a failure the user can pick a device again.
        onBackPressed()
    }

    override fun onPairFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_math_fail))
        Tool_Utlis.hideLoading(this)
    }
}
