/*
 * Shows one multi-way light as a list with one row per way and turns row actions into commands on
 * a lazily created RoadModel. onCreate reads the device bean from the intent, builds the title and
 * list, then registers the model and subscribes this activity to it, and onDestroy unregisters it.
 * The model calls back through OnCurrentStateListener with loading state, send results, fresh way
 * lists and the outcome of a duplicate-name check. Row actions (switch, pair, add to room, rename)
 * go from RoadAdapter through MoreWayItemListener and its dialogs back into the model, keyed by
 * the way index.
 */
package com.prirolia.ui.activity.device.road

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.PowerBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.road.adapter.RoadAdapter
import com.prirolia.ui.activity.device.road.model.RoadModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

/**
 * 多路灯
 */

class RoadActivity :BaseActivity(),RoadModel.OnCurrentStateListener {

    /**
     * Created on first use by getModel, so every access goes through that method rather than this
     * field.
     */
    private var model:RoadModel?=null
    private var popWindowWithDeviceInfo:PopWindowWithDeviceInfo?=null
    private lateinit var baseBean:BaseBean
    private var powerBean:PowerBean?=null
    private var roadAdapter:RoadAdapter?=null
    private var powerList:List<PowerBean>?=null
    private var isMoreWay:Boolean = false
    /**
     * Menu order matters: index 0 (add to current room) and index 1 (modify name) match the pos
     * branches in OperationCallBack.
     */
    private val arrays = mutableListOf<String>(getResString(R.string.o_add_current_room),getResString(R.string.o_modify_name))
    /**
     * Returns the same RoadModel for the life of the activity, creating it on the first call.
     */
    private fun getModel():RoadModel?{
        if(model == null) model =RoadModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_main)
        // The extra is required: a missing value makes the cast to non-null BaseBean throw, so any
        // caller must put a BaseBean under "BaseBean".
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }
    private fun initView(){
        initTitle(baseBean.name)
        // Device type 251 gets a text entry for device info in the title bar, and every other type
        // gets the more icon.
        if(baseBean.type !=251){
            initImg(R.drawable.selector_ic_more_black)
        }else{
            initTxt(resources.getString(R.string.o_device_info))
        }
        initMoreWayView()
    }
    /**
     * register runs before the listener is set, and onDestroy undoes it with unregister.
     */
    private fun initData(){
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean,this)
    }
    private fun initMoreWayView(){
        // The adapter keeps the intent's BaseBean and starts with no rows until moreWayRefresh
        // supplies them.
        if(roadAdapter ==null)roadAdapter = RoadAdapter(baseBean)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        roadAdapter?.setOnItemListener(MoreWayItemListener())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = roadAdapter
    }
    override fun onDestroy() {
        super.onDestroy()
        getModel()?.unregister()
    }
    override fun onClick(view: View, id: Int) {
        if(id == R.id.txt){
            // Prefers the model's current device data and falls back to the bean from the intent
            // when the model has none.
            startActivity(Intent(this,DeviceInfoActivity::class.java).putExtra("BaseBean",getModel()?.getBaseData()?:baseBean))
        }else if(id == R.id.btn){
            // The popup is built on the first tap and then reused, so its callback always reads
            // the model at the moment of the choice.
            if(popWindowWithDeviceInfo == null)popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this,
                object : SimpleOnCallBackListener(){
                    override fun callBack(index: Int) {
                       // Index 0 opens the timer screen and index 1 opens device info, and other
                       // indexes do nothing.
                       when(index){
                            0->{
                                startActivity(Intent(this@RoadActivity,TimerActivity::class.java)
                                    .putExtra("BaseBean", getModel()?.getBaseData()?:baseBean))
                            }
                            1->{
                                startActivity(Intent(this@RoadActivity,DeviceInfoActivity::class.java)
                                    .putExtra("BaseBean", getModel()?.getBaseData()?:baseBean))
                            }
                        }
                    }
                })
            popWindowWithDeviceInfo?.show(btn)
        }
    }
    /**
     * 模式状态和设备状态回调
     */
    override fun showLoading() {
        // Hands the work to Tool_Utlis.runOnUIThread, so the model may call this from any thread.
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.showLoading(this@RoadActivity,getResString(R.string.o_loading))
        })
    }

    override fun hideLoading() {
        // Unlike showLoading, this passes 1000 as an extra argument to runOnUIThread.
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this@RoadActivity)
        },1000)
    }

    override fun mathSendSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_instructions_have_been_sent))
    }
    /**
     * The flag is set on the calling thread, while the list and background change are applied on
     * the UI thread, where the adapter's data is replaced as a whole.
     */
    override fun moreWayRefresh(list: List<PowerBean>) {
        isMoreWay = true
        runOnUiThread(object : Runnable {
            override fun run() {
                findViewById<LinearLayout>(R.id.ll).setBackgroundColor(getResColor(R.color.background))
                powerList = list
                roadAdapter?.datas = list
            }
        })
    }
    /**
     * The model reports whether the name is already taken: a repeat shows a tip, and otherwise the
     * way is added straight away with addShunt on the calling thread.
     */
    override fun addShuntNameRepeat(isRepeat: Boolean, isAdd: Boolean, way: Int, name: String) {
        if (isRepeat) {
            runOnUiThread(object : Runnable {
                override fun run() {
                    var dialogWithTip = DialogWithTip(this@RoadActivity)
                    dialogWithTip.show()
                    // isAdd picks between two tip texts, so adding and renaming each get their own
                    // message.
                    if(isAdd){
                        dialogWithTip.setMessage(getResString(R.string.o_more_way_hint1))
                    }else {
                        dialogWithTip.setMessage(getResString(R.string.o_more_way_hint))
                    }
                    dialogWithTip.setTypeOne(getResString(R.string.o_oh_i_see))
                    dialogWithTip.setMessageSize(13f)
                }
            })
        } else {
            getModel()?.addShunt(way, name)
        }
    }
    /**
     * Inner class, so each handler reaches the activity's model and dialogs.
     */
    inner class MoreWayItemListener: RoadAdapter.OnItemListener {
        /**
         * Open and close both pass the switch state through unchanged, so the model alone decides
         * what isChecked means for the way.
         */
        override fun onOpen(powerBean: PowerBean, isChecked: Boolean) {
            getModel()?.control(isChecked,powerBean.way)
        }

        override fun onClose(powerBean: PowerBean, isChecked: Boolean) {
            getModel()?.control(isChecked,powerBean.way)
        }

        // each way pairs with its own bit, the first way taking the highest
        override fun onPair(powerBean: PowerBean) {
            // Example: way 3 sends 16. Way 7, any higher way and any negative way all fall into
            // else and send 1.
            when (powerBean.way){
                0->{
                    getModel()?.math(128)
                }
                1->{
                    getModel()?.math(64)
                }
                2->{
                    getModel()?.math(32)
                }
                3->{
                    getModel()?.math(16)
                }
                4->{
                    getModel()?.math(8)
                }
                5->{
                    getModel()?.math(4)
                }
                6->{
                    getModel()?.math(2)
                }
                else->{
                    getModel()?.math(1)
                }
            }
        }

        override fun onOperation(v: View, name: String, powerBean: PowerBean) {
            // Saved before the size check, so the last tapped way is kept even when no menu opens.
            this@RoadActivity.powerBean = powerBean
            // A device with exactly one way gets no operation menu.
            if(roadAdapter?.datas?.size == 1)return
            DialogWithSelectOperation(this@RoadActivity,"",arrays,OperationCallBack(powerBean,name))
                    .apply {
                        show()
                        hiddenTitle()
                        setCancelable(true)
                    }
        }

        inner class OperationCallBack(private val powerBean: PowerBean,private val name :String): SimpleOnCallBackListener() {

            /**
             * pos matches the index in arrays, and any other pos does nothing.
             */
            override fun callBack(content: String, pos: Int) {
                when(pos){
                    0->{
                        // This local name hides the constructor's name, and an unnamed way gets a
                        // default label. For example, way 2 with an empty name gives the o_three
                        // text followed by the o_road text, and ways 7 and above use o_eight.
                        val name =  if(TextUtils.isEmpty(powerBean.name)) {
                            when(powerBean.way){
                                0->{
                                    getResString(R.string.o_one)+getResString(R.string.o_road)
                                }
                                1->{
                                    getResString(R.string.o_two)+getResString(R.string.o_road)
                                }
                                2->{
                                    getResString(R.string.o_three)+getResString(R.string.o_road)
                                }
                                3->{
                                    getResString(R.string.o_four)+getResString(R.string.o_road)
                                }
                                4->{
                                    getResString(R.string.o_five)+getResString(R.string.o_road)
                                }
                                5->{
                                    getResString(R.string.o_six)+getResString(R.string.o_road)
                                }
                                6->{
                                    getResString(R.string.o_seven)+getResString(R.string.o_road)
                                }
                                else->{
                                    getResString(R.string.o_eight)+getResString(R.string.o_road)
                                }
                            }
                        } else {
                            powerBean.name
                        }
                        // addShunt gets the saved name when there is one and the default label
                        // otherwise.
                        getModel()?.addShunt(powerBean.way,name)
                    }
                    1->{
                        // The edit box starts with the name passed in from the adapter and accepts
                        // at most 8 characters.
                        DialogWithEdit(this@RoadActivity).apply {
                            show()
                            setTitle(getResString(R.string.o_modify_name))
                            setMessage(name)
                            setFilters(arrayOf(InputFilter.LengthFilter(8)))
                            setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue,object : SimpleOnCallBackListener() {
                                override fun callBack(content: String, pos: Int) {
                                    // Position 1 is the confirm button given to setTypeTwo, and
                                    // cancel does nothing.
                                    if (pos == 1) {
                                        // An empty entry only shows a toast, so the dialog's
                                        // content never reaches the model blank.
                                        if (TextUtils.isEmpty(content)) {
                                            Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                        } else {
                                           // The loading indicator starts before changeName is
                                           // called, and nothing in this block hides it.
                                           Tool_Utlis.showLoading(this@RoadActivity,getResString(R.string.o_modifying))
                                            getModel()?.changeName(powerBean.way,content)
                                        }
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}
