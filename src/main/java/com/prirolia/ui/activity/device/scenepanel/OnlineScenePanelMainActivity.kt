/*
 * Lists a scene panel's keys and acts on each one. The device comes in as a serialized BaseBean
 * extra. onCreate builds the list and its tap and long-press handlers in initView, then registers
 * ScenePanelModel in initData, and the model reports back through OnCurrentStateListener. onDatas
 * names the keys by device subtype before handing them to ScenePanelAdapter. A tap opens
 * OnlinePanelSetSceneActivity for that key, while a long press offers a remove option that updates
 * the model and, for subtypes 10003 and 10008, also sends a command through the parent gateway;
 * the model stays registered until onDestroy.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.scenepanel.adapter.ScenePanelAdapter
import com.prirolia.ui.activity.device.scenepanel.model.ScenePanelModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis

/**
 * @description: 此activiy代表设备控制
 */
class OnlineScenePanelMainActivity : BaseActivity(), ScenePanelModel.OnCurrentStateListener {
    //model
    private var model: ScenePanelModel? = null
        get() {
            // Created on first read, so the getter never returns null and every model?.let block
            // below runs.
            if (field == null) field = ScenePanelModel()
            return field
        }

    /**
     * Created in initView before initData registers the model, so data reported by the model has
     * an adapter to land in.
     */
    private var adapter: ScenePanelAdapter? = null

    lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_scene_panel_main)
        // The cast throws if the launching intent has no BaseBean extra; initView and initData
        // both read baseBean, so it must be set before them.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }


    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))
        adapter = ScenePanelAdapter()
        // A tap passes both the chosen key and the panel's bean to the scene-setting screen.
        adapter?.setOnItemLisenter(object : ScenePanelAdapter.OnItemListener {
            override fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                startActivity(Intent(this@OnlineScenePanelMainActivity, OnlinePanelSetSceneActivity::class.java)
                        .putExtra("SceneKeyBean", sceneKeyBean)
                        .putExtra("BaseBean", baseBean))
            }
        })
        // A long press shows a one-entry dialog; the callback ignores the chosen value and
        // position because the list holds only the remove entry.
        adapter?.setOnItemLongLisenter(object : ScenePanelAdapter.OnItemListener {
            override fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                val list = mutableListOf<String>()
                list.add(getResString(R.string.o_remove_scene_mode))
                val listener = object : SimpleOnCallBackListener() {
                    override fun callBack(value: String, position: Int) {
                        model?.let {
                            // Passes the key's sn and key to the model with an empty third
                            // argument.
                            it.setSceneKey(sceneKeyBean.sn, sceneKeyBean.key, "")
                        }
                        // For these two subtypes a command is also built and sent through the
                        // gateway stored in MemoryUtil under the panel's pid; if no gateway is
                        // stored there, nothing is sent.
                        if (baseBean.subtype == 10003 || baseBean.subtype == 10008) {
                            val bean = MemoryUtil.getGatewayMap()[baseBean.pid]
                            bean?.let {
                                val device = PublicUtil.getInstance().setBasicInfo(bean)
                                val snpath = StringBuffer()
                                // channelId becomes two uppercase hex digits, so 2 gives "02" and
                                // 10 gives "0A"; onDatas sets channelId 1 to 7 on subtype 10003
                                // keys.
                                snpath.append(String.format("%02X", sceneKeyBean.channelId))
                                // Characters at indexes 12 and 13 of the gateway sn come next;
                                // substring throws if that sn is shorter than 14 characters.
                                snpath.append(bean.sn.substring(12, 14))
                                // devdata joins fixed hex segments with the panel sn, the path
                                // just built and the gateway sn without its first two characters.
                                device.devdata = "00010A" + baseBean.sn + "0F07" + snpath + "030000000000" + bean.sn.substring(2)
                                PublicUtil.getInstance().send(device)
                            }
                        }
                    }
                }
                // The dialog gets an empty title string, and its title view is hidden once it is
                // shown.
                val inputPasswdDialog = DialogWithSelectOperation(this@OnlineScenePanelMainActivity, "", list, listener)
                inputPasswdDialog.show()
                inputPasswdDialog.hiddenTitle()
                inputPasswdDialog.setCancelable(true)
            }
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun initData() {
        model?.let {
            // Registered here and unregistered in onDestroy, so the pair spans the activity's
            // life.
            it.register()
        }
        model?.let {
            // Passes the device and this activity; results come back through showLoading,
            // hideLoading and onDatas.
            it.setCurrentStateListener(baseBean, this)
        }
    }

    override fun onDestroy() {
        model?.let {
            // Unregistered before super.onDestroy so the model stops reporting into a finishing
            // activity.
            it.unregister()
        }
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> {
                // Prefers the model's current base data and falls back to the bean from the intent
                // when the model returns null.
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", model?.getBaseData()
                        ?: baseBean))
            }
        }
    }

    override fun showLoading() {
        // The loading dialog is shown from a block posted to the UI thread, whichever thread the
        // model calls from.
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
        }
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.hideLoading(this)
        }
    }

    /**
     * Each branch changes the SceneKeyBean items in place, setting names by list position, plus
     * icons or channel ids for some subtypes; positions past those listed keep their old values,
     * and an empty list is still passed to the adapter.
     */
    override fun onDatas(subtype: Int/*设备固定不变的类型，分类使用的*/, datas: List<SceneKeyBean>) {
        Tool_Utlis.runOnUIThread {
            when (subtype) {
                // Subtype 5 gives only the first two keys an icon and a name, for plugged card and
                // unplugged card.
                5 -> {
                    datas.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                item.keyIcon = R.drawable.ic_plugged_card
                                item.keyName = getResString(R.string.o_plugged_card)
                            }
                            1 -> {
                                item.keyIcon = R.drawable.ic_unplugged_card
                                item.keyName = getResString(R.string.o_unplugged_card)
                            }
                        }
                    }
                }
                // Subtype 6 names up to five keys; indexes 1 and 3 reuse strings that other
                // subtypes also use.
                6 -> {
                    datas.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_11)
                            }
                            1 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_12)
                            }
                            2 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_13)
                            }
                            3 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_14)
                            }
                            4 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_15)
                            }
                        }
                    }
                }
                10002 -> {
                    datas.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_20)
                            }
                            1 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_12)
                            }
                            2 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_16)
                            }
                            3 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_17)
                            }
                            4 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_18)
                            }
                            5 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_14)
                            }
                            6 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_19)
                            }
                        }
                    }
                }
                // For 10003 list order differs from channel order: index 0 gets channelId 2, index
                // 1 gets 1, and indexes 2 to 6 get 3 to 7; the long-press command writes this id
                // as hex.
                10003 -> {
                    datas.forEachIndexed { index, item ->
                        when (index) {
                            0 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_20)
                                item.channelId = 2
                            }
                            1 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_12)
                                item.channelId = 1
                            }
                            2 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_19)
                                item.channelId = 3
                            }
                            3 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_14)
                                item.channelId = 4
                            }
                            4 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_17)
                                item.channelId = 5
                            }
                            5 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_21)
                                item.channelId = 6
                            }
                            6 -> {
                                item.keyName = getResString(R.string.o_elizabeth_p_16)
                                item.channelId = 7
                            }
                        }
                    }
                }
                else -> {
                    // Any other subtype gets generic names: index 0 gets o_key plus o_one, up to
                    // index 3 with o_four, and a fifth key keeps its old name.
                    datas.forEachIndexed { index, item ->
                        when (index) {
                            0 -> item.keyName = getResString(R.string.o_key) + getResString(R.string.o_one)
                            1 -> item.keyName = getResString(R.string.o_key) + getResString(R.string.o_two)
                            2 -> item.keyName = getResString(R.string.o_key) + getResString(R.string.o_three)
                            3 -> item.keyName = getResString(R.string.o_key) + getResString(R.string.o_four)
                        }
                    }
                }
            }
            // Assigned after naming, so the adapter receives the same list with its items already
            // named.
            adapter?.datas = datas
        }
    }

}
