/*
 * Lets the user pick one device to associate with a light-sense device, then stores and sends that
 * pairing. onCreate reads the light-sense bean, any existing partner sn and the control type from
 * the intent, and gives the bean to the model. getData runs on a pooled thread, preselects the
 * current partner and offers candidates on the same gateway. onConfirm saves the choice under the
 * "pair" key and passes both a BLE and a non-BLE pair call to control. A type 103 result shows a
 * toast and leaves the screen.
 */
package com.prirolia.ui.activity.device.lightsense

import android.text.TextUtils
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.lightsense.model.LightSenseModel
import com.prirolia.ui.activity.publics.SelectDevActivity
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

class LightSenseSetDevActivity : SelectDevActivity() {

    private val model = LightSenseModel()
    private lateinit var baseBean: BaseBean
    private lateinit var pairDeviceId: String
    /**
     * Set when a choice is confirmed and cleared when the type 103 result arrives.
     */
    private var isSave = false

    override fun onCreate() {
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Empty when no partner is recorded, which makes getData skip the preselection.
        pairDeviceId = intent.getStringExtra("pairDeviceId") ?: ""
        controlType = intent.getIntExtra("controlType", 0)
        val title = getString(R.string.o_associated_devices)
        initTitle(title)
        model.setbase(baseBean)
    }

    override fun onConfirm(selectDev: BaseBean) {
        isSave = true
        // The save is issued before the pair command, and the value is keyed under the light-sense
        // device's sn.
        saveKey("pair", selectDev.sn)
        devPair(selectDev.sn)
    }

    override fun getData() {
        Tool_ThreadPool.getCachedThreadPool().execute {
            val userName = Tool_SharePreference.getUserName()
            // A null query result becomes an empty list, so both filters below find nothing.
            val baseList = PriroliaDBOperation.getInstance().queryBaseList(userName) as ArrayList<BaseBean>? ?: arrayListOf()
            if (!TextUtils.isEmpty(pairDeviceId)) {
                val collect = baseList.filter { it.sn == pairDeviceId }
                if (collect.isNotEmpty()) {
                    // Only the first device whose sn matches is preselected; with no match nothing
                    // is selected.
                    setSelectDev(collect[0])
                }
            }
            // Without a gateway pid on the light-sense bean, setDatas is never called and no
            // candidates are offered.
            if (!TextUtils.isEmpty(baseBean.pid)) {
                // Devices on the same gateway that can be paired: by sn prefix, or type 0xFA with subtype 1, 2 or 9
                baseList.filter { it.pid != null && it.pid == baseBean.pid && (it.sn.startsWith("045359", true) || it.sn.startsWith("0D5359", true) || (it.type == 0xFA && (it.subtype == 0x01 || it.subtype == 0x02 || it.subtype == 0x09))) }.toMutableList().let {
                    setDatas(it)
                }
            }
        }
    }

    private fun saveKey(key: String, devId: String) {
        val hashMap = HashMap<String, String>()
        hashMap[key] = devId
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(baseBean.sn, hashMap)
    }

    private fun devPair(sn: String) {
        control({
            model.devicePair_ble(sn)
        }, {
            model.devicePair(sn)
        })
    }

    override fun onCMDCallBack(event: ResultEvent) {
        when (event.type) {
            103 -> {
                isSave = false
                // The toast and back navigation are posted to the UI thread because they touch
                // views.
                Tool_Utlis.runOnUIThread {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                    onBackPressed()
                }
            }
        }
    }
}
