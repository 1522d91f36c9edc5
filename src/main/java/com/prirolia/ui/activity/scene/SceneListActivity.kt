/*
 * Shows the devices that belong to one scene in a grid, and lets the user edit or remove a device,
 * add devices, edit the scene or delete it. The scene arrives as a serialized intent extra and is
 * handed to a SceneModel. The model reports back through the ListListener callbacks sceneTitle,
 * resultList and the result methods. Each user action first passes through verificationCode, which
 * may ask for a verification dialog before it runs. The header image scales through ZoomBehavior,
 * and the title background fades in as the app bar collapses.
 */
package com.prirolia.ui.activity.scene

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prirolia.BaseActivity
import com.prirolia.interfaces.CallBackListener_basebean
import com.prirolia.interfaces.CallBackListener_scenebasebean_position
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.scene.adapter.SceneDeviceAdapter
import com.prirolia.ui.activity.scene.model.SceneModel
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowWithSceneEdit
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.SceneIconUtil
import com.prirolia.utils.SceneModelSetUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.ZoomBehavior
import kotlin.math.abs

class SceneListActivity : BaseActivity(), SceneModel.ListListener {

    private var sceneModel: SceneModel? = null
    /**
     * Creates the model on the first call and stores it, so every later call returns the same
     * instance. The register in iniData and the unregister in onDestroy therefore act on one
     * object.
     */
    fun getSceneModel() = sceneModel ?: SceneModel().also { sceneModel = it }

    /**
     * Set in onCreate before initView runs. Reading it before onCreate throws.
     */
    lateinit var sceneBean: SceneBean
    private var adapter: SceneDeviceAdapter? = null
    /**
     * Copy of the list last delivered by resultList. It is sent as an extra when opening
     * SceneAddDeviceActivity.
     */
    var sceneBaseBeanList = ArrayList<SceneBaseBean>()
    /**
     * Grid column count: 2 in portrait, 4 in landscape, and 2 for any other orientation. The same
     * value goes to both the adapter and the GridLayoutManager.
     */
    private var column = 2
    /**
     * Created on the first device tap and reused for later taps.
     */
    var sceneModelSetUtil: SceneModelSetUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_list)
        // The cast throws if the "SceneBean" extra is missing or has another type. This line must
        // come before initView, which reads sceneBean.
        sceneBean = intent.getSerializableExtra("SceneBean") as SceneBean
        initView()
        initListener()
        iniData()
    }

    private fun iniData() {
        // The model is registered first and then given this listener and the scene.
        getSceneModel()?.register()
        getSceneModel()?.setListListener(this, sceneBean)
    }

    private fun initView() {
        column = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            2
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            4
        } else 2
        //图标 名字
        findViewById<ImageView>(R.id.iv_icon).setImageResource(SceneIconUtil().iconDefault(sceneBean.imageno))
        findViewById<TextView>(R.id.tv_model_name).text = sceneBean.name ?: ""
        //标题控件
        findViewById<ImageView>(R.id.iv_title_bg).let {
            val layoutParams = it.layoutParams
            // The header background grows by the status bar height. The padding below moves the
            // title row under the status bar, so the two stay aligned.
            layoutParams.height += Tool_Utlis.stateBarHeght
            it.layoutParams = layoutParams
        }
        findViewById<RelativeLayout>(R.id.rl_title)?.setPadding(0, Tool_Utlis.stateBarHeght, 0, 0)
        //下拉
        val layoutParams = findViewById<AppBarLayout>(R.id.appBarLayout).layoutParams as CoordinatorLayout.LayoutParams
        // The app bar's coordinator behavior is replaced with a ZoomBehavior bound to the header
        // image.
        layoutParams.behavior = ZoomBehavior(findViewById(R.id.iv_img))
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout,
                                        state: AppBarStateChangeListener.State) {
                // Fraction of the app bar still visible above the title row. Example: app bar
                // height 600, title height 100. At y = 0 the value is (600-0-100)/500 = 1, so the
                // title background alpha is 0. At y = -500 the value is 0 and the alpha is 1.
                val alpha =
                        (appBarLayout.height - abs(appBarLayout.y) - findViewById<RelativeLayout>(R.id.rl_title).height) / (appBarLayout.height - findViewById<RelativeLayout>(R.id.rl_title).height)
                findViewById<ImageView>(R.id.iv_title_bg).alpha = 1 - alpha
            }
        })
        //列表
        adapter = SceneDeviceAdapter(column)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, column)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Tapping a device opens the SceneModelSetUtil dialog for that device's type. The bean it
        // returns is passed to modifySceneDevice.
        adapter?.setOnItemListener(object : CallBackListener_scenebasebean_position {
            override fun callBack(view: View, sceneBaseBean: SceneBaseBean, position: Int) {
                verificationCode {
                    if (sceneModelSetUtil == null) sceneModelSetUtil = SceneModelSetUtil()
                    sceneModelSetUtil?.showDialog(
                            this@SceneListActivity,
                            sceneBaseBean.baseBean.type,
                            sceneBaseBean.baseBean,
                            false,
                            object : CallBackListener_basebean {
                                override fun callBack(baseBean: BaseBean) {
                                    getSceneModel()?.modifySceneDevice(baseBean)
                                }
                            })
                }
            }
        })
        //长按监听
        adapter?.setOnItemLongListener(object : CallBackListener_scenebasebean_position {
            override fun callBack(view: View, sceneBaseBean: SceneBaseBean, position: Int) {
                verificationCode {
                    // The long-pressed item is kept in a field so the confirm callback can read it
                    // later. Each long press overwrites it.
                    this@SceneListActivity.sceneBaseBean = sceneBaseBean
                    val tip = DialogWithTip(this@SceneListActivity)
                    tip.show()
                    tip.setMessage(getResString(R.string.o_tip_is_delete_this_device))
                    tip.setTypeTwo(
                            getResString(R.string.o_cancel),
                            getResString(R.string.o_confirm),
                            object : SimpleOnCallBackListener() {
                                override fun callBack(index: Int) {
                                    // Index 1 is the second button, labelled confirm. Any other
                                    // index does nothing.
                                    if (index == 1) {
                                        this@SceneListActivity.sceneBaseBean?.let {
                                            getSceneModel()?.deleteSceneDevice(it)
                                        }
                                    }
                                }
                            })
                }
            }
        })
    }

    private fun initListener() {
        // Both header buttons are handled in the when of onClick(v, id).
        findViewById<ImageView>(R.id.iv_return).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the exit plays a slide-out-to-right animation.
        // resultSceneDelete reuses this path.
        overridePendingTransition(0, R.anim.anim_out_to_right)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing with the register call in iniData.
        getSceneModel()?.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.iv_return -> onBackPressed()
            R.id.iv_more    -> {
                // The popup is built once and reused. Its callback index 0 adds devices, 1 edits
                // the scene and 2 deletes the scene.
                if (popWindowWithSceneEdit == null) popWindowWithSceneEdit =
                        PopWindowWithSceneEdit(this, object : SimpleOnCallBackListener() {
                            override fun callBack(index: Int) {
                                when (index) {
                                    0    -> {
                                        // Sends the model's sceneBean and the current device list
                                        // copy, both serializable extras.
                                        verificationCode { startActivity(Intent(this@SceneListActivity, SceneAddDeviceActivity::class.java).putExtra("SceneBean", getSceneModel()?.sceneBean).putExtra("sceneBaseBeanList", sceneBaseBeanList)) }
                                    }    //添加设备
                                    1    -> {
                                        verificationCode {
                                            // Opens the scene editor in edit mode (isCreate false)
                                            // with the activity's own sceneBean.
                                            startActivity(
                                                    Intent(
                                                            this@SceneListActivity,
                                                            SceneCreateOrEditActivity::class.java
                                                    )
                                                            .putExtra("isCreate", false)
                                                            .putExtra("SceneBean", sceneBean))
                                        }
                                    }  //编辑场景
                                    2    -> {
                                        verificationCode {
                                            val tip = DialogWithTip(this@SceneListActivity)
                                            tip.show()
                                            tip.setMessage(
                                                    Tool_Utlis.context.resources.getString(
                                                            R.string.o_tip_is_delete_this_scene
                                                    )
                                            )
                                            // This overload also takes the colors for the two
                                            // buttons: default text for cancel, red for confirm.
                                            tip.setTypeTwo(
                                                    Tool_Utlis.context.resources.getString(
                                                            R.string.o_cancel
                                                    ),
                                                    Tool_Utlis.context.resources.getString(
                                                            R.string.o_confirm
                                                    ),
                                                    R.color.text_default_1, R.color.red,
                                                    object : SimpleOnCallBackListener() {
                                                        override fun callBack(index: Int) {
                                                            if (index == 1) {
                                                                // Starts the delete and shows a loading indicator.
                                                                // resultSceneDelete hides it.
                                                                getSceneModel()?.deleteScene()
                                                                Tool_Utlis.showLoading(
                                                                        this@SceneListActivity,
                                                                        getResString(R.string.o_deleteing)
                                                                )
                                                            }
                                                        }
                                                    })
                                        }
                                    }  //删除场景
                                }
                            }
                        })
                popWindowWithSceneEdit?.showAsDropDown(findViewById(R.id.iv_more), 0, 0)
            }
        }
    }

    /**
     * Runs the action either directly or after the verification dialog. The dialog path needs all
     * three conditions: the saved user name appears in the verification-code account list, the
     * saved suffix is "20000", and the saved host equals the start_server_host string. In that
     * case the action runs only when the dialog's callback fires, and the dialog is dismissed
     * afterwards. If any condition fails, the action runs at once.
     */
    fun verificationCode(function: () -> Unit) {
        val account = ArrayList<String>()
        for (accou in OverLayerVerificationCode.getVerificationCodeAccount()) {
            if (accou == Tool_SharePreference.getUserName()) account.add(accou)
        }
        if (account.size > 0 && "20000" == Tool_SharePreference.getSuffix() && Tool_Utlis.getResString(R.string.start_server_host) == Tool_SharePreference.getHost()) {//输入验证码
            val dialog = DialogWithMainAccountVerification(this)
            dialog.show()
            dialog.setListener(object : DialogWithMainAccountVerification.CallbackListener {
                override fun onCallback() {
                    function()
                    dialog.dismiss()
                }
            })
        } else function()
    }

    private var popWindowWithSceneEdit: PopWindowWithSceneEdit? = null

    /**
     * The model supplies the scene name, which initTitle shows.
     */
    override fun sceneTitle(name: String) {
        initTitle(name)
    }

    /**
     * The local copy is cleared and refilled. The adapter receives the incoming list object
     * itself, not the copy.
     */
    override fun resultList(list: java.util.ArrayList<SceneBaseBean>) {
        sceneBaseBeanList.clear()
        sceneBaseBeanList.addAll(list)
        adapter?.datas = list
    }

    override fun resultDelete() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_success))
    }

    override fun resultChange() {
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_modify_success))
    }

    /**
     * Hides the loading shown by the delete-scene confirm, shows a success toast, then closes the
     * screen through onBackPressed.
     */
    override fun resultSceneDelete() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_delete_success))
        onBackPressed()
    }

    /**
     * Turns raw vertical offsets into states. An offset of 0 is EXPANDED. An absolute offset of at
     * least totalScrollRange is COLLAPSED. EXPANDED and COLLAPSED are reported only when the state
     * changes, while IDLE is reported on every offset in between. Example: with totalScrollRange
     * 400, offset -200 is IDLE and offset -400 is COLLAPSED.
     */
    private abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
        enum class State { EXPANDED, COLLAPSED, IDLE }

        /**
         * Starts as IDLE, so the first offset of 0 reports EXPANDED.
         */
        private var mCurrentState = State.IDLE
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            if (i == 0) {
                if (mCurrentState != State.EXPANDED) onStateChanged(appBarLayout, State.EXPANDED)
                mCurrentState = State.EXPANDED
            } else if (abs(i) >= appBarLayout.totalScrollRange) {
                if (mCurrentState != State.COLLAPSED) onStateChanged(appBarLayout, State.COLLAPSED)
                mCurrentState = State.COLLAPSED
            } else {
                onStateChanged(appBarLayout, State.IDLE)
                mCurrentState = State.IDLE
            }
        }

        abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)
    }

    /**
     * Device waiting for delete confirmation, set by the long-press handler and read in its
     * confirm callback.
     */
    var sceneBaseBean: SceneBaseBean? = null

}
