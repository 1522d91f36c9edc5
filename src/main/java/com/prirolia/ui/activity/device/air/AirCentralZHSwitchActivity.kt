/*
 * Shows the outdoor/indoor address groups of a central air-conditioning device that arrives in the
 * intent as a BaseBean, and lets the user search for, rename and open them. onCreate reads the
 * bean, builds the list, registers the model with a state listener and then asks it for saved
 * data, which comes back through onSaveData into the adapter. The switch button opens a search
 * dialog; the model reports progress, completion or timeout back through the listener into that
 * dialog, and completed results are saved and listed. Tapping a group opens
 * AirCentralZHMainActivity for a chosen indoor unit, and a long press offers renaming. register in
 * initData pairs with unregister in onDestroy.
 */
package com.prirolia.ui.activity.device.air

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.AirCentralZHAddressBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.air.adapter.SwitchAdapter
import com.prirolia.ui.activity.device.air.model.AirCenterZHModel
import com.prirolia.ui.dialog.DialogWithAirCentralZH
import com.prirolia.ui.dialog.DialogWithAirCentralZHAddress
import com.prirolia.ui.dialog.DialogWithAirCentralZHModifyName
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis

class AirCentralZHSwitchActivity: BaseActivity() {

    /**
     * Set in onCreate from the "BaseBean" extra; the non-null cast throws if the launching intent
     * lacks that extra, so every caller must supply it.
     */
    private lateinit var baseBean: BaseBean

    private var model = AirCenterZHModel()

    /**
     * Created on the first tap of the switch button and reused afterwards; until then the
     * progress, completion and timeout handlers below do nothing because of the safe calls.
     */
    private var dialogWithAirCentralZH: DialogWithAirCentralZH? = null

    private val adapter = SwitchAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialog_aircentral_switch)

        // Must run before initView, which reads the device name from this bean for the title.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()

        initData()

        initListener()

    }

    private fun initData() {

        // Registered before the listener is attached and undone in onDestroy.
        model.register()

        // Only the close, progress, query-end, timeout and saved-data callbacks are forwarded to
        // this activity; the state, type and address-state callbacks are left empty here.
        model.setCurrentStateListener(baseBean,object : AirCenterZHModel.OnCurrentStateListener{
            override fun onState(isOn: Boolean, temp: Int, roomTemp: Int, mode: Int, speed: Int) {

            }

            override fun onDataNull() {

            }

            override fun onOutAndInIsNull(_wan: Int) {

            }

            override fun onAirZHState(_out: Int, _in: Int, _wan: Int, airFlag: Int) {

            }

            override fun onIsClose() {
                this@AirCentralZHSwitchActivity.onIsClose()
            }

            override fun onType(minTemp: Int, maxTemp: Int) {

            }

            override fun onCurrentProgress(current: Int, max: Int) {
                this@AirCentralZHSwitchActivity.onCurrentProgress(current,max)
            }

            override fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
                this@AirCentralZHSwitchActivity.onQueryEndComplete(lists)
            }

            override fun onQueryTimeout() {
                this@AirCentralZHSwitchActivity.onQueryTimeout()
            }

            override fun onSaveData(lists: MutableList<AirCentralZHAddressBean>?) {
                this@AirCentralZHSwitchActivity.onSaveData(lists)
            }

        })




        // Called after the listener is set, so the stored list it yields reaches onSaveData and
        // fills the adapter.
        model.readSaveData()

    }

    private fun initListener() {

        findViewById<TextView>(R.id.tv_device_switch).setOnClickListener(this)

        adapter.listenr = (object : SwitchAdapter.OnClickItemListener{
            override fun onLongItem(bean: List<AirCentralZHAddressBean>, pos: Int) {
                // The menu holds a single entry, so index 0 is the rename action; the rename
                // dialog gets the whole list plus the pressed position.
                DialogWithSelectOperation(this@AirCentralZHSwitchActivity,
                    "", mutableListOf(Tool_Utlis.getResString(R.string.o_smartcontroller_edit_name)),
                    object : SimpleOnCallBackListener() {
                        override fun callBack(text: String, index: Int) {
                            if (index == 0) {
                                val dialog = DialogWithAirCentralZHModifyName(this@AirCentralZHSwitchActivity, baseBean,bean,pos)
                                dialog.show()
                            }
                        }
                    }).apply {
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }

            override fun onItem(bean: AirCentralZHAddressBean) {
                // Labels are built in the same order as indoorList, using the unit's name or its
                // code when the name is empty, so the index chosen in the dialog maps straight
                // back to listIndoor.
                val addrs = ArrayList<String>()
                val outAddr = bean.outdoor
                val listIndoor = bean.indoorList
                for (indoorBean in listIndoor) {
                    val name = indoorBean.name
                    if (TextUtils.isEmpty(name)) {
                        addrs.add(indoorBean.code)
                    } else {
                        addrs.add(name)
                    }
                }

                val dialog = DialogWithAirCentralZHAddress(this@AirCentralZHSwitchActivity)

                dialog.listener = (object : DialogWithAirCentralZHAddress.CallBackListener {
                    override fun callBack(selectItem: Int?, selectString: String?) {
                        if (selectItem != null) {
                            // Guards against an index past the end of the list; finish() below
                            // still runs for any non-null selection, even when no activity is
                            // started.
                            if (listIndoor.size > selectItem) {
                                val indoorBean = listIndoor[selectItem]
                                startActivity(Intent(this@AirCentralZHSwitchActivity, AirCentralZHMainActivity::class.java)
                                        .putExtra("indoor", indoorBean)
                                        .putExtra("outdoor", outAddr)
                                        .putExtra("BaseBean", model.baseData ?: baseBean))

                            }
                            finish()
                        }
                    }
                })
                dialog.show()
                dialog.setTitle(getResString(R.string.o_select_device))
                dialog.setData(addrs)


            }

        })

    }

    private fun initView() {
        val name = baseBean.name
        initTitle(name)
        initTxt(Tool_Utlis.getResString(R.string.o_device_info))


        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter


    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }


    override fun onClick(view: View, id: Int) {
        // Opens device info with the same model-first, intent-fallback choice of device data.
        if (id == R.id.txt) {
            startActivity(Intent(this,DeviceInfoActivity::class.java)
                    .putExtra("BaseBean",model.baseData?:baseBean))
        } else if (id == R.id.tv_device_switch) {
            // Both branches clear the previous results and re-run init, so each search starts
            // empty whether or not the dialog existed.
            if (dialogWithAirCentralZH == null) {
                dialogWithAirCentralZH = DialogWithAirCentralZH(this)
                dialogWithAirCentralZH?.lists = null
                dialogWithAirCentralZH?.init()
            } else {
                dialogWithAirCentralZH?.lists = null
                dialogWithAirCentralZH?.init()
            }
            dialogWithAirCentralZH?.isSearch = true
            // The listener is replaced on every tap, so only the latest one receives the
            // callbacks.
            dialogWithAirCentralZH?.listener = (object : DialogWithAirCentralZH.StateListener{
                override fun onStartObtain(): Boolean {
                    // A null baseData counts as offline; the return value tells the dialog whether
                    // a query was actually started.
                    val isOnline = model.baseData?.isOnline()?:false
                    if (isOnline) {
                        model.queryOutAndIn()
                        return true
                    }
                    Tool_Utlis.showToast(getResString(R.string.o_device_offline))
                    return false
                }

                override fun onEndObtain() {

                }

                override fun onConfirm(outdoor: String?, indoor: String?, out: String?, _in: String?) {
                }

                // Confirmed results go to the list adapter and the dialog closes.
                override fun onConfirm(lists: List<AirCentralZHAddressBean>) {
                    onSaveData(lists)
                    dialogWithAirCentralZH?.dismiss()
                }

            })

            dialogWithAirCentralZH?.show()
        }
    }

    fun onIsClose() {
        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_please_turn_on_the_air))
    }

    fun onCurrentProgress(current: Int, max: Int) {
        // max is set before currentProgress, e.g. max 10 then current 3 for three of ten units
        // found.
        dialogWithAirCentralZH?.max = max
        dialogWithAirCentralZH?.currentProgress = current
    }

    fun onQueryEndComplete(lists: List<AirCentralZHAddressBean>) {
        dialogWithAirCentralZH?.lists = lists
        dialogWithAirCentralZH?.setSuccessState()
        // The completed search is shown in the dialog, marked successful and also stored through
        // the model, so it can come back later through readSaveData.
        model.setSavaData(lists.toMutableList())
    }

    fun onQueryTimeout() {
        dialogWithAirCentralZH?.setFailureState()
    }

    fun onSaveData(lists: List<AirCentralZHAddressBean>?) {
        // The adapter's data is replaced, not merged; a null list is passed through unchanged.
        adapter.datas = lists
    }
}
