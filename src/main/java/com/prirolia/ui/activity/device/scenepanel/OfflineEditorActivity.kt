/*
 * A screen for a scene panel's keys, with a scene-key tab and a device-key tab. From here the user
 * can open, rename or remove each key, and push both lists to an address read by a scanner.
 * onCreate reads the device bean, wires the adapter callbacks and then registers the model with
 * this activity as its listener. The model calls back through showLoading, hideLoading and
 * onDatas, and each of them posts its work to the UI thread. onDatas redraws whichever tab
 * editModel selects. The model is registered in onCreate and unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.scenepanel.adapter.OfflineEditorAdapter
import com.prirolia.ui.activity.device.scenepanel.model.FlyThingsEntity
import com.prirolia.ui.activity.device.scenepanel.model.OfflineEditorModel
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.popwindow.PopWindowMoreOperation
import com.prirolia.utils.Tool_Utlis
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.io.IOException

class OfflineEditorActivity : BaseActivity(), OfflineEditorModel.OnCurrentStateListener {

    private lateinit var baseBean: BaseBean// 设备
    /**
     * 0 shows model.sceneDatas and highlights tv_scene; 1 shows model.devDatas and highlights
     * tv_dev. Only the tab taps in onClick change it, and setModel reads it.
     */
    private var editModel = 0
    private var adapter: OfflineEditorAdapter? = null //适配器
    private var popWindowMoreOperation: PopWindowMoreOperation? = null


    var model = OfflineEditorModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_offline_editor)
        // The launching intent must carry a Serializable BaseBean under "BaseBean". If it is
        // missing, the null value fails this non-null cast and the screen crashes.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.getName())
        // Subtype 10011 gets a "more" icon, which is handled as R.id.btn in onClick. Every other
        // device gets a device-info text button, handled as R.id.txt.
        if (baseBean.getSubtype() == 10011) {
            initImg(R.drawable.selector_ic_more_black)
        } else {
            initTxt(getResString(R.string.o_device_info))
        }

        adapter = OfflineEditorAdapter()
        adapter?.setOnItemLisenter(object : OfflineEditorAdapter.OnItemListener {
            override fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                // Keys whose key string starts with "DEV_" are device keys and open the device
                // setup screen. Every other key opens the scene setup screen. Both screens receive
                // the key and the panel bean.
                if (sceneKeyBean.key.startsWith("DEV_")) {
                    startActivity(Intent(this@OfflineEditorActivity, OnlinePanelSetDeviceActivity::class.java)
                            .putExtra("SceneKeyBean", sceneKeyBean)
                            .putExtra("BaseBean", baseBean))
                } else {
                    startActivity(Intent(this@OfflineEditorActivity, OnlinePanelSetSceneActivity::class.java)
                            .putExtra("SceneKeyBean", sceneKeyBean)
                            .putExtra("BaseBean", baseBean))
                }
            }
        })
        adapter?.setOnItemEditLisenter(object : OfflineEditorAdapter.OnItemListener {
            override fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                // The rename dialog is prefilled with the current key name. Only a confirm (type
                // 1) writes the new text into the same SceneKeyBean and asks the model to save it,
                // so cancelling leaves the name unchanged.
                val dialogWithEdit = DialogWithEdit(this@OfflineEditorActivity)
                dialogWithEdit.show()
                dialogWithEdit.setTitle(Tool_Utlis.context.resources.getString(R.string.o_heater_custom_name))
                dialogWithEdit.setMessage(sceneKeyBean.keyName)
                dialogWithEdit.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                        Tool_Utlis.context.resources.getString(R.string.o_confirm),
                        R.color.text_default_1,
                        R.color.blue,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(msg: String, type: Int) {
                                if (type == 1) {
                                    sceneKeyBean.keyName = msg
                                    model.saveKeyCustomName(sceneKeyBean)
                                }
                            }
                        })
            }
        })
        adapter?.setOnItemLongLisenter(object : OfflineEditorAdapter.OnItemListener {
            override fun CallBack(view: View, sceneKeyBean: SceneKeyBean, position: Int) {
                // The long-press menu holds a single removal entry, worded for either a device key
                // or a scene key depending on the "DEV_" prefix.
                val poplist: MutableList<String> = ArrayList()
                if (sceneKeyBean.key.startsWith("DEV_")) {
                    poplist.add(getResString(R.string.o_remove_common_list))
                } else {
                    poplist.add(getResString(R.string.o_remove_scene_mode))
                }
                val dialogWithSelectOperation = DialogWithSelectOperation(this@OfflineEditorActivity,
                        "",
                        poplist,
                        object : SimpleOnCallBackListener() {
                            // msg and type are not checked, so any callback from this one-entry
                            // dialog removes the key. The key is deleted from the model first, and
                            // then the matching pairing-removal request is sent.
                            override fun callBack(msg: String, type: Int) {
                                model.delKey(sceneKeyBean)
                                if (sceneKeyBean.key.startsWith("DEV_")) {
                                    model.devPairRemote(sceneKeyBean)
                                } else {
                                    model.scenePairRemote(sceneKeyBean)
                                }
                            }
                        })
                dialogWithSelectOperation.show()
                dialogWithSelectOperation.hiddenTitle()
                dialogWithSelectOperation.setCancelable(true)
            }
        })

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.setAdapter(adapter)
    }

    private fun initData() {
        // The model is registered before it receives the bean and this activity as its listener,
        // so it can deliver results through the listener methods below.
        model.register()
        model.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        // Unregistering here stops the model from calling back into a destroyed activity.
        model.unregister()
        super.onDestroy()

    }

    override fun onClick(view: View, i: Int) {
        if (i == R.id.txt) {
            startActivity(Intent(this, DeviceInfoActivity::class.java)
                    .putExtra("BaseBean", model.getBaseData()))
        } else if (i == R.id.btn) {
            // The popup and its listener are built on the first tap and reused on every later tap.
            if (popWindowMoreOperation == null) {
                popWindowMoreOperation = PopWindowMoreOperation(this)
                popWindowMoreOperation?.setData(mutableListOf(
                        Pair(R.drawable.ic_device_timer, getString(R.string.o_synchronous)),
                        Pair(R.drawable.ic_device_info, getString(R.string.o_device_info))))
                popWindowMoreOperation?.setMoreOperationListener(object : PopWindowMoreOperation.OnMoreOperationListener {
                    override fun onOperation(position: Int) {
                        when (position) {
                            // Entry 0 opens the scanner in "FlyThings" mode with request code
                            // 0xDD, which onActivityResult waits for before syncing.
                            0 -> {
                                startActivityForResult(Intent(this@OfflineEditorActivity, ScanCodeNewActivity::class.java)
                                        .putExtra("OPType", "FlyThings")
                                        .putExtra("BaseBean", baseBean), 0xDD)
                            }
                            1 -> {
                                // If the model has no bean yet, this falls back to the bean from
                                // the intent.
                                startActivity(Intent(this@OfflineEditorActivity, DeviceInfoActivity::class.java)
                                        .putExtra("BaseBean", model.getBaseData() ?: baseBean))
                            }
                        }
                    }
                })
            }
            popWindowMoreOperation?.show(btn)
        } else if (i == R.id.tv_scene) {
            editModel = 0
            setModel()
        } else if (i == R.id.tv_dev) {
            editModel = 1
            setModel()
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A scanner result is used only when both the request code and RESULT_OK match. A missing
        // "url" extra is passed on as an empty string.
        if (resultCode == Activity.RESULT_OK && requestCode == 0xDD) {//同步场景列表
            synData(data?.getStringExtra("url") ?: "")
        }
    }

    override fun showLoading() {
        // The model may call these listener methods from a background thread, so each dialog
        // change is posted to the UI thread.
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                Tool_Utlis.showLoading(this@OfflineEditorActivity, getResString(R.string.o_loading))
            }

        })
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                Tool_Utlis.hideLoading(this@OfflineEditorActivity)
            }
        })
    }

    /**
     * Runs after the model has new key lists; it redraws the tab that is currently selected.
     */
    override fun onDatas() {
        Tool_Utlis.runOnUIThread {
            setModel()

        }
    }

    private fun setModel() {
        findViewById<TextView>(R.id.tv_scene).setSelected(editModel == 0)
        findViewById<TextView>(R.id.tv_dev).setSelected(editModel == 1)
        if (editModel == 0) {
            // The adapter gets the model's list object itself, so it shows whatever that list
            // holds at this moment.
            adapter?.datas = model.sceneDatas
        } else {
            adapter?.datas = model.devDatas
        }
    }


    private fun synData(url: String) {
        val gson = GsonBuilder().disableHtmlEscaping().create()
        try {
            val flyThingsEntity = FlyThingsEntity()
            // Both model lists must be ArrayList instances, or these casts throw
            // ClassCastException.
            val listA = model.sceneDatas as ArrayList<SceneKeyBean>
            val listB = model.devDatas as ArrayList<SceneKeyBean>
            flyThingsEntity.setData(listA, listB)
            OkHttpUtils.post()
                    .url("http://$url").addParams("data", gson.toJson(flyThingsEntity).toString())
                    .build()
                    .execute(object : StringCallback() {
                        override fun onError(call: Call?, e: Exception?, id: Int) {
                            Tool_Utlis.runOnUIThread(object : Runnable {
                                override fun run() {
                                    Tool_Utlis.showToast(getResString(R.string.o_tip_syn_fail))
                                }
                            })
                        }

                        override fun onResponse(response: String?, id: Int) {
                            Tool_Utlis.runOnUIThread(object : Runnable {
                                override fun run() {
                                    Tool_Utlis.showToast(getResString(R.string.o_tip_syn_success))
                                }
                            })
                        }
                    })
        } catch (e: IOException) {
            // When an IOException is caught here, the user sees the same failure toast as for a
            // failed request.
            e.printStackTrace()
            Tool_Utlis.runOnUIThread(object : Runnable {
                override fun run() {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_syn_fail))
                }
            })
        }
    }

}
