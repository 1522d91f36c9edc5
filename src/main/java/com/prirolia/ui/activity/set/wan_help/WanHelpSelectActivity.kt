/*
 * Lets the user pick an offline device of type 50, or of type 14 with subtype 2, from the current
 * user's stored device list, then hands it to WanHelpScanCodeActivity. Tapping the add card or the
 * switch link runs a database query off the main thread, filters it and returns to the UI thread.
 * There it either offers the matches in a picker dialog or shows a tip. The chosen device is held
 * in damageWan, and setUI redraws the card and the next button from it.
 */
package com.prirolia.ui.activity.set.wan_help

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.dialog.DialogWithDeviceOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.dialog.DialogWithWanHelpScan
import com.prirolia.utils.Tool_SharePreference
import kotlinx.android.synthetic.main.activity_wan_help_select.*

/**
 * 选择设备的页面
 */
class WanHelpSelectActivity : BaseActivity() {
    // Device chosen in the picker, or null when none is chosen; setUI reads it for the card views,
    // and the next button sends it on as the "wan" extra.
    private var damageWan: BaseBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan_help_select)
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle("")
        setUI()
    }

    private fun initListener() {
        cl_wan_add.setOnClickListener(this)
        tv_wan_switch.setOnClickListener(this)
        tv_next.setOnClickListener(this)
    }

    override fun onClick(view: View, vId: Int) {
        when (vId) {
            R.id.cl_wan_add, R.id.tv_wan_switch -> {
                // The stored-device query runs on the cached thread pool, and the result is posted
                // back with runOnUiThread because dialogs and views must be handled on the main
                // thread.
                Tool_ThreadPool.getCachedThreadPool().execute {
                    val queryAllBaseArray = PriroliaDBOperation.getInstance()
                        .queryBaseList(Tool_SharePreference.getUserName())
                    // 只保留离线的类型50设备，或类型14且子类型为2的离线设备
                    val filter = queryAllBaseArray.filter {
                        // For example, an offline type 14 device with subtype 2 is kept, a type 14
                        // device with subtype 1 is dropped, and an online type 50 device is
                        // dropped.
                        it != null && (it.type == 50 || (it.type == 14 && it.subtype == 2)) && !it.isOnline()
                    }
                    runOnUiThread {
                        if (filter.isNotEmpty()) {
                            val dialog: DialogWithDeviceOperation =
                                DialogWithDeviceOperation(this).setDatas_2(filter).setHiddenCancel()
                            dialog.setDialogListener(object : DialogWithDeviceOperation.OnItemListener {
                                override fun onItem(position: Int, bean: BaseBean) {
                                    damageWan = bean
                                    setUI()
                                }
                            })
                            dialog.show()
                        } else {
                            val dialogWithTip =
                                DialogWithTip(this@WanHelpSelectActivity)
                            dialogWithTip.show()
                            dialogWithTip.setMessage(getResString(R.string.o_tip_wan_hlpe_hint2))
                            dialogWithTip.setTypeOne(getResString(R.string.o_oh_i_see))
                            // With no eligible device, any earlier choice is cleared so the add
                            // card shows again and the next button is disabled.
                            damageWan = null
                            setUI()
                        }
                    }
                }
            }
            R.id.tv_next -> {
                // This branch can only be reached with a chosen device, because setUI disables
                // tv_next while damageWan is null.
                DialogWithWanHelpScan(this, object : DialogWithWanHelpScan.OnDialogListener {
                    override fun toScan() {
                        startActivity(
                            Intent(
                                this@WanHelpSelectActivity,
                                WanHelpScanCodeActivity::class.java
                            ).putExtra("wan", damageWan)
                        )
                    }
                }).show()
            }
        }
    }

    // Shows the device card with its name and serial when damageWan is set and hides the add card,
    // or does the reverse when it is null; the next button is enabled only while a device is set.
    fun setUI() {
        damageWan?.apply {
            this@WanHelpSelectActivity.cl_wan_damage.visibility = View.VISIBLE
            this@WanHelpSelectActivity.cl_wan_add.visibility = View.GONE
            this@WanHelpSelectActivity.tv_wan_name.text = name
            this@WanHelpSelectActivity.tv_wan_sn.text = "SN:$sn"
        } ?: run {
            this@WanHelpSelectActivity.cl_wan_damage.visibility = View.GONE
            this@WanHelpSelectActivity.cl_wan_add.visibility = View.VISIBLE
        }
        tv_next.isEnabled = damageWan != null
    }

    private fun initData() {
    }
}
