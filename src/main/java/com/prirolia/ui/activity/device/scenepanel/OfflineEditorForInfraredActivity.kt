/*
 * Hosts an editor screen for a device passed in as a serialized BaseBean, with a horizontal row of
 * six tabs driving what appears below. Selecting a tab sets editModel, and setModel either reveals
 * one of four remote-control layouts (whose buttons forward to OfflineEditorForInfraredModel) or
 * fills a list with SceneKeyBean items from OfflineEditorModel. Both models are registered in
 * initData and unregistered in onDestroy, and they report back through the listener methods
 * showLoading, hideLoading, onDatas, onAirState and onTvState. List taps open a device or scene
 * setup screen depending on a "DEV_" key prefix, and long presses offer removal through the model.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.scenepanel.adapter.OfflineEditorAdapter
import com.prirolia.ui.activity.device.scenepanel.adapter.OfflineEditorModelAdapter
import com.prirolia.ui.activity.device.scenepanel.model.OfflineEditorForInfraredModel
import com.prirolia.ui.activity.device.scenepanel.model.OfflineEditorModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis

/**
 * Implements both models' listener interfaces so one activity receives loading, data and
 * air-conditioner state reports from both.
 */
class OfflineEditorForInfraredActivity : BaseActivity(), OfflineEditorModel.OnCurrentStateListener,
    OfflineEditorForInfraredModel.OnCurrentStateListener {
    /**
     * Both adapters are created in initView and stay non-null afterwards, which is what the later
     * !! uses rely on.
     */
    private var adapter: OfflineEditorAdapter? = null
    private var modelAdapter: OfflineEditorModelAdapter? = null
    /**
     * Set in onCreate before initView runs, since initView already reads its name.
     */
    private lateinit var baseBean: BaseBean
    /**
     * Index of the selected tab, matching positions in the models list built in initView; it
     * starts at 0, but panels only switch once setModel runs after a tab change or onDatas.
     */
    private var editModel: Int = 0
    /**
     * Besides supplying list data, its baseData is what the more-menu passes on to the timer and
     * device-info screens.
     */
    val model = OfflineEditorModel()
    private val modelForInfrare = OfflineEditorForInfraredModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_editor_for_infrared)
        // The cast throws if the "BaseBean" extra is missing or of another type, so callers must
        // always supply it.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // initView runs before initData so the adapters and their listeners exist before either
        // model is registered and can call back.
        initView()
        initData()
    }

    private fun initView() {
        // The !! throws if the bean has no name.
        val title = baseBean.name!!
        initTitle(title)
        initImg(R.drawable.selector_ic_more_black)
        adapter = OfflineEditorAdapter()
        // Order matters: setModel treats 0 as air, 1 as TV, 2 as projector, 3 as the custom
        // infrared panel, 4 as scenes and 5 as devices.
        val models = mutableListOf(
            getResString(R.string.o_omnipotent_type_air),
            getResString(R.string.o_omnipotent_type_tv),
            getResString(R.string.o_omnipotent_type_projector),
            getResString(R.string.o_infrared_device),
            getResString(R.string.o_associated_scenes),
            getResString(R.string.o_associated_devices),
        )
        modelAdapter = OfflineEditorModelAdapter(models)
        modelAdapter!!.setOnItemLisenter(object : OfflineEditorModelAdapter.OnItemListener {
            override fun CallBack(view: View, value: String, position: Int) {
                // Re-tapping the current tab is ignored, e.g. tapping position 4 while editModel
                // is already 4 skips the redraw.
                if (position != editModel) {
                    editModel = position
                    setModel()
                }
            }
        })
        adapter!!.setOnItemLisenter(object : OfflineEditorAdapter.OnItemListener {
            override fun CallBack(view: View, value: SceneKeyBean, position: Int) {
                // The key prefix alone decides the target screen; both screens receive the tapped
                // item and the same BaseBean.
                if (value.key.startsWith("DEV_")) {
                    startActivity(
                        Intent(
                            this@OfflineEditorForInfraredActivity,
                            OnlinePanelSetDeviceActivity::class.java
                        )
                            .putExtra("SceneKeyBean", value)
                            .putExtra("BaseBean", baseBean)
                    )
                } else {
                    startActivity(
                        Intent(
                            this@OfflineEditorForInfraredActivity,
                            OnlinePanelSetSceneActivity::class.java
                        )
                            .putExtra("SceneKeyBean", value)
                            .putExtra("BaseBean", baseBean)
                    )
                }
            }
        })
        adapter!!.setOnItemLongLisenter(object : OfflineEditorAdapter.OnItemListener {
            override fun CallBack(view: View, value: SceneKeyBean, position: Int) {
                // Holds a single entry worded for a device or a scene; the callback ignores the
                // chosen text and index, so picking it always removes the item.
                val contents: MutableList<String> = ArrayList()
                if (value.key.startsWith("DEV_")) {
                    contents.add(getResString(R.string.o_remove_common_list))
                } else {
                    contents.add(getResString(R.string.o_remove_scene_mode))
                }
                val operation = DialogWithSelectOperation(
                    this@OfflineEditorForInfraredActivity,
                    "",
                    contents,
                    object : SimpleOnCallBackListener() {
                        override fun callBack(text: String, index: Int) {
                            // The key is deleted first, then the matching pairing call is made,
                            // chosen by the same "DEV_" prefix test used for taps.
                            model.delKey(value)
                            if (value.key.startsWith("DEV_")) {
                                model.devPairRemote(value)
                            } else {
                                model.scenePairRemote(value)
                            }
                        }
                    }
                )
                operation.show()
                // The dialog is built with an empty title, which is hidden after show.
                operation.hiddenTitle()
                operation.setCancelable(true)
            }
        })

        findViewById<RecyclerView>(R.id.recyclerViewModel).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Animations are disabled so item changes in the tab row redraw without an animation.
        findViewById<RecyclerView>(R.id.recyclerViewModel).itemAnimator = null
        findViewById<RecyclerView>(R.id.recyclerViewModel).adapter = modelAdapter
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

    }

    private fun initData() {
        // Each model is registered, then handed the bean and this activity as its listener;
        // onDestroy undoes both registrations.
        model.register()
        model.setCurrentStateListener(baseBean, this)

        modelForInfrare.register()
        modelForInfrare.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        // Both models are unregistered before super.onDestroy so they stop reporting to an
        // activity being torn down.
        model.unregister()
        modelForInfrare.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.btn -> {
                // The popup's option positions follow this list's order: 0 opens the timer, 1
                // opens device info.
                PopWindowMoreOperation(this)
                    .setData(
                        mutableListOf(
                            Pair(R.drawable.ic_device_timer, getString(R.string.o_timer)),
                            Pair(R.drawable.ic_device_info, getString(R.string.o_device_info)),
                        )
                    )
                    .setMoreOperationListener(object :
                        PopWindowMoreOperation.OnMoreOperationListener {
                        override fun onOperation(position: Int) {
                            when (position) {
                                // Passes model.baseData rather than the intent's baseBean, so
                                // these screens get whatever the model currently holds.
                                0 -> startActivity(
                                    Intent(
                                        this@OfflineEditorForInfraredActivity,
                                        TimerActivity::class.java
                                    )
                                        .putExtra("BaseBean", model.baseData)
                                )
                                1 -> startActivity(
                                    Intent(
                                        this@OfflineEditorForInfraredActivity,
                                        DeviceInfoActivity::class.java
                                    )
                                        .putExtra("BaseBean", model.baseData)
                                )
                            }
                        }
                    }).show(getBtn())
            }
            // Each remote button forwards straight to the infrared model; any resulting
            // air-conditioner state comes back through onAirState.
            R.id.tv_air_mode -> modelForInfrare.setAirMode()
            R.id.tv_air_speed -> modelForInfrare.setAirSpeed()
            R.id.tv_air_wind_lr -> modelForInfrare.setAirSweepLeftAndRight()
            R.id.tv_air_wind_ud -> modelForInfrare.setAirSweepUpAndDown()
            R.id.ll_air_temp_less -> modelForInfrare.setAirTempReduce()
            R.id.ll_air_temp_add -> modelForInfrare.setAirTempPlus()
            R.id.ll_air_power -> modelForInfrare.setAirPower()
            R.id.ll_tv_on -> modelForInfrare.setTvPower(true)
            R.id.ll_tv_off -> modelForInfrare.setTvPower(false)
            R.id.fl_tv_channel_less -> modelForInfrare.setTvChannelReduce()
            R.id.fl_tv_channel_add -> modelForInfrare.setTvChannelPlus()
            R.id.fl_tv_sound_less -> modelForInfrare.setTvSoundReduce()
            R.id.fl_tv_sound_add -> modelForInfrare.setTvSoundPlus()
            R.id.ll_tv_mute -> modelForInfrare.setTvMute()
            R.id.ll_tv_play -> modelForInfrare.setTvPaly()
            R.id.ll_projector_on -> modelForInfrare.setProjectorPower(true)
            R.id.ll_projector_off -> modelForInfrare.setProjectorPower(false)
            R.id.ll_custom_on -> modelForInfrare.setCustomPower(true)
            R.id.ll_custom_off -> modelForInfrare.setCustomPower(false)
        }
    }

    override fun showLoading() {
        // Wrapped in runOnUIThread so the dialog is shown on the UI thread regardless of which
        // thread the model calls from.
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.showLoading(this@OfflineEditorForInfraredActivity, getResString(R.string.o_loading))
        }
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.hideLoading(this@OfflineEditorForInfraredActivity)
        }
    }

    /**
     * A data report re-applies the current tab, so an open scene or device list is rebound to the
     * model's latest lists.
     */
    override fun onDatas() {
        Tool_Utlis.runOnUIThread {
            setModel()
        }
    }

    // Tabs 0-3 show an infrared remote panel, tabs 4 and 5 show the scene or device list.
    private fun setModel() {
        // Values outside 0 to 5 match no branch and leave the screen unchanged.
        when (editModel) {
            4, 5 -> {
                findViewById<ConstraintLayout>(R.id.cl_tv).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_air).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_projector).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_custom).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                if (editModel == 4) {
                    // Tab 4 binds the model's scene list and tab 5 its device list into the same
                    // adapter.
                    adapter?.datas = model.sceneDatas
                } else {
                    adapter?.datas = model.devDatas
                }
            }
            0, 1, 2, 3 -> {
                // All four panels and the list are hidden first, so exactly one panel is visible
                // once the matching check below runs.
                findViewById<ConstraintLayout>(R.id.cl_tv).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_air).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_projector).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.cl_custom).visibility = View.GONE
                findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                if (editModel == 0) {
                    findViewById<ConstraintLayout>(R.id.cl_air).visibility = View.VISIBLE
                }
                if (editModel == 1) {
                    findViewById<ConstraintLayout>(R.id.cl_tv).visibility = View.VISIBLE
                }
                if (editModel == 2) {
                    findViewById<ConstraintLayout>(R.id.cl_projector).visibility = View.VISIBLE
                }
                if (editModel == 3) {
                    findViewById<ConstraintLayout>(R.id.cl_custom).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onAirState(
        isOn: Boolean,
        mode: Int,
        temp: Int,
        speed: Int,
        isSweepUpAndDown: Boolean,
        isSweepLeftAndRight: Boolean
    ) {
        // Mode codes 0 to 4 select the auto, cold, dehumidify, wind and heat icons; for example,
        // mode 2 shows the remove_wet icon, and any other code leaves the previous icon in place.
        when (mode) {
            0 -> findViewById<ImageView>(R.id.iv_air_mode)
                .setImageResource(R.drawable.ic_little_apple_m_air_mode_auto)
            1 -> findViewById<ImageView>(R.id.iv_air_mode)
                .setImageResource(R.drawable.ic_little_apple_m_air_mode_cold)
            2 -> findViewById<ImageView>(R.id.iv_air_mode)
                .setImageResource(R.drawable.ic_little_apple_m_air_mode_remove_wet)
            3 -> findViewById<ImageView>(R.id.iv_air_mode)
                .setImageResource(R.drawable.ic_little_apple_m_air_mode_wind)
            4 -> findViewById<ImageView>(R.id.iv_air_mode)
                .setImageResource(R.drawable.ic_little_apple_m_air_mode_hot)
        }
        // When the unit is off, the temperature is replaced by "--", e.g. isOn false with temp 26
        // shows "--".
        if (isOn) {
            findViewById<TextView>(R.id.tv_air_temp).text = temp.toString()
        }else{
            findViewById<TextView>(R.id.tv_air_temp).text = "--"
        }
        // Only speeds 1 to 3 have icons; any other value keeps the previous icon.
        when (speed) {
            1 -> findViewById<ImageView>(R.id.iv_air_speed)
                .setImageResource(R.drawable.ic_little_apple_m_air_speed1)
            2 -> findViewById<ImageView>(R.id.iv_air_speed)
                .setImageResource(R.drawable.ic_little_apple_m_air_speed2)
            3 -> findViewById<ImageView>(R.id.iv_air_speed)
                .setImageResource(R.drawable.ic_little_apple_m_air_speed3)
        }
        // INVISIBLE is used instead of GONE, so the sweep icons keep their space in the layout
        // when off.
        if (isSweepUpAndDown) {
            findViewById<ImageView>(R.id.iv_air_sweep_ud).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_air_sweep_ud).visibility = View.INVISIBLE
        }
        if (isSweepLeftAndRight) {
            findViewById<ImageView>(R.id.iv_air_sweep_lr).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_air_sweep_lr).visibility = View.INVISIBLE
        }
    }

    /**
     * TV state reports are received here but change nothing on screen.
     */
    override fun onTvState(isOn: Boolean, isPaly: Boolean, isMute: Boolean) {
    }

}
