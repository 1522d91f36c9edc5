/*
 * Shows and edits the devices of one scene, which arrives as a serialized SceneBean under the
 * "SceneBean" extra. onCreate reads that bean, builds the header and list, then registers
 * SceneModel with this activity as its list listener; onDestroy unregisters it. SceneModel's
 * callbacks refill the adapter and the device count label, or show toasts and leave the screen.
 * Row taps and long presses first pass through verificationCode, then open an edit dialog or a
 * delete confirmation whose result goes back to SceneModel.
 */
package com.prirolia.ui.main2.activity.scene

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.scene.model.SceneModel
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.adapter.SceneDeviceListAdapter
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.SceneIconUtil
import com.prirolia.utils.SceneModelSetUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import java.util.ArrayList

class SceneDeviceListActivity : BaseActivity(), SceneModel.ListListener {

    private val adapter = SceneDeviceListAdapter()
    private val sceneModel = SceneModel()
    /**
     * Assigned in onCreate before initView, which reads its imageno and name, so that order must
     * be kept.
     */
    private lateinit var sceneBean: SceneBean
    /**
     * Stays null until the first resultList, so the btn click sends an empty list instead.
     */
    private var sceneBaseBeanList: ArrayList<SceneBaseBean>? = null
    /**
     * Created on the first row tap and reused for later taps.
     */
    var sceneModelSetUtil: SceneModelSetUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_device_list)
        // If the extra is missing or of another type, this cast throws and the activity fails to
        // start.
        sceneBean = intent.getSerializableExtra("SceneBean") as SceneBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {

        initTitle(getResString(R.string.sence_details))
        initImg(R.drawable.selector_scene_add)

        findViewById<ImageView>(R.id.iv_icon).also {
            it.setImageResource(SceneIconUtil().iconSelected(sceneBean.imageno))
        }

        findViewById<TextView>(R.id.tv_name).also {
            it.text = sceneBean.name
        }

        findViewById<RecyclerView>(R.id.rv_wan_device_list).also {
            it.layoutManager = LinearLayoutManager(this)
        }

        findViewById<RecyclerView>(R.id.rv_wan_device_list).also {
            it.adapter = adapter
        }
    }

    private fun initData() {
        // Registered here and unregistered in onDestroy, so callbacks can only reach this activity
        // while it exists.
        sceneModel.register()
        sceneModel.setListListener(this, sceneBean)

    }

    private fun initListener() {
        findViewById<TextView>(R.id.tv_scene_pair).also {
            it.setOnClickListener(this)
        }

        // Both row actions are wrapped in verificationCode, so a gated account must confirm before
        // anything changes.
        adapter.listener = (object : SceneDeviceListAdapter.OnitemClickListener {

            override fun onLongClickItem(info: SnInfo<SceneBaseBean, String>) {
                verificationCode {
                    val sceneBaseBean = info.first
                    DialogWithTip(this@SceneDeviceListActivity).let {
                        it.show()
                        it.setMessage(getResString(R.string.o_tip_is_delete_this_device))
                        it.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                            override fun callBack(i: Int) {
                                // Only callback value 1 deletes the device; any other value closes
                                // the dialog without a change.
                                if (i == 1) {
                                    sceneModel.deleteSceneDevice(sceneBaseBean)
                                }
                            }
                        })
                    }

                }
            }

            override fun item(info: SnInfo<SceneBaseBean, String>) {
                verificationCode {
                    val sceneBaseBean = info.first
                    if (sceneModelSetUtil == null) {
                        sceneModelSetUtil = SceneModelSetUtil()
                    }
                    // The dialog is opened for the row's own BaseBean type, and the edited
                    // BaseBean it returns is passed to modifySceneDevice.
                    sceneModelSetUtil?.showDialog(this@SceneDeviceListActivity, sceneBaseBean.baseBean.type, sceneBaseBean.baseBean, false, object : CallBackListener_basebean {
                        override fun callBack(baseBean: BaseBean) {
                            sceneModel.modifySceneDevice(baseBean)
                        }
                    })
                }
            }
        })
    }

    override fun onDestroy() {
        sceneModel.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {

            R.id.btn -> {
                // Sends sceneModel's bean rather than the local sceneBean, along with the current
                // device list so the next screen knows what is already in the scene.
                startActivity(
                        Intent(this@SceneDeviceListActivity, SceneAddDeviceActivity::class.java)
                                .putExtra("SceneBean", sceneModel.sceneBean)
                                .putExtra("sceneBaseBeanList", sceneBaseBeanList ?: arrayListOf<SceneBaseBean>())
                )
            }
            R.id.tv_scene_pair -> {
                // With an empty or missing shortnumber the tap is silently ignored.
                if (!TextUtils.isEmpty(sceneBean.shortnumber))
                    startActivity(Intent(this, ScenePairActivity::class.java).putExtra("shortnumber", sceneBean.shortnumber))
            }
        }
    }

    override fun sceneTitle(name: String) {
    }


    override fun resultList(list: ArrayList<SceneBaseBean>) {
        // Keeps a separate copy of the list, so the extra passed to the add screen does not share
        // the list given to this callback.
        sceneBaseBeanList = list.toMutableList() as ArrayList<SceneBaseBean>
        // The count label and the adapter both use the converted deviceList, not the raw list; for
        // example, a deviceList of 3 items shows 3 in the label.
        val deviceList = sceneModel.getDeviceListInfo(list)
        findViewById<TextView>(R.id.tv_count).also {
            // The label text reads "this mode has N devices in total".
            it.text = ("该模式下共有 " + deviceList.size + " 个设备")
        }
        adapter.datas = deviceList
    }

    override fun resultChange() {
        Tool_Utlis.showToast(getString(R.string.o_tip_modify_success))
    }

    override fun resultDelete() {
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_success))
    }

    /**
     * The whole scene is gone, so the loading indicator is hidden and the screen closes.
     */
    override fun resultSceneDelete() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getString(R.string.o_tip_delete_success))
        onBackPressed()
    }

    // Accounts listed for verification on this server must confirm through the main account before the action runs
    internal fun verificationCode(callback: () -> Unit) {
        // All three must hold: the user name is in the verification list, the suffix is "20000",
        // and the host equals start_server_host. If any one fails, the callback runs at once.
        if (OverLayerVerificationCode.getVerificationCodeAccount().filter {
                    it == Tool_SharePreference.getUserName()
                }.size > 0 && "20000" == Tool_SharePreference.getSuffix() && Tool_Utlis.getResString(R.string.start_server_host) == Tool_SharePreference.getHost()) {
            DialogWithMainAccountVerification(this).let {
                it.show()
                it.setListener(object : DialogWithMainAccountVerification.CallbackListener {
                    override fun onCallback() {
                        // The action runs before the dialog closes; if the dialog is closed
                        // without this callback firing, the action never runs.
                        callback.invoke()
                        it.dismiss()
                    }
                })
            }
        } else {
            callback.invoke()
        }
    }
}
