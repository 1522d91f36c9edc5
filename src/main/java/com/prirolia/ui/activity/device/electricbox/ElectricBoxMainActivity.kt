/*
 * Shows an electric box's child circuits in a list and turns the adapter's clicks into
 * ElectricBoxModel commands or into other screens. onCreate reads the BaseBean extra, then runs
 * initView, initData and initListener in that order. initData registers the model, asks it for
 * road names and the password, and shows a blocking loading dialog. The model answers through the
 * OnPageStateListener callbacks: onPwd makes the first readArgs call and sets isShow, and
 * onHomeData fills the adapter and reveals the list. Renames go out through EditActivity and come
 * back in onActivityResult, keyed by currentModifyChildId.
 */
package com.prirolia.ui.activity.device.electricbox

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.RoadNameBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_GateBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.electricbox.adapter.ElectricBoxAdapter
import com.prirolia.ui.activity.device.electricbox.model.ElectricBoxModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithProgressLoading
import com.prirolia.utils.Tool_Utlis

class ElectricBoxMainActivity : BaseActivity(), ElectricBoxModel.OnPageStateListener {

    private lateinit var baseBean: BaseBean
    private var dialogWithProgressLoading: DialogWithProgressLoading? = null
    /**
     * Stays false until onPwd runs, so onStart calls readArgs only after the password reply has
     * arrived; from then on, every return to the foreground rereads the arguments.
     */
    var isShow = false
    val adapter = ElectricBoxAdapter()
    val model = ElectricBoxModel()
    /**
     * The child whose new name is awaited from EditActivity. At -1, onActivityResult ignores
     * rename results.
     */
    var currentModifyChildId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electric_box_main)
        // The launching Intent must carry a BaseBean under "BaseBean"; without it, this cast
        // throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        adapter.listener = (object : ElectricBoxAdapter.OnItemClickListener {
            override fun onModifyName(view: View, childId: Int, name: String) {
                // Saved before the edit screen opens, so the returned name can be applied to this
                // child.
                currentModifyChildId = childId
                // Request code 111 is the value onActivityResult checks before it applies a
                // rename.
                jump(114, "electricName", name, 111)
            }

            override fun onSwitch(view: View, childId: Int, isopen: Boolean, total: Int?) {
                // Builds one default gate bean for each position from 1 to total, and enables only
                // the bean whose position equals childId. For example, total 3 and childId 2 gives
                // [default, enabled, default]. A null total sends nothing, and a total of 0 sends
                // an empty list.
                if (total != null) {
                    val list: MutableList<ExtraDevice2E_GateBean> = mutableListOf()
                    (1..total).forEach {
                        val bean = ExtraDevice2E_GateBean().apply {
                            if (childId == it) {
                                enable = true
                                malfunctionOpen = isopen
                                // For the chosen gate, the open and close flags are always set
                                // opposite to each other.
                                malfunctionClose = !isopen
                            }
                        }
                        list.add(bean)
                    }
                    model.setSwitch(list)
                }
            }

            override fun setChildArgs(view: View, childId: Int, name: String) {
                // Uses the model's latest device data once it exists, and otherwise the bean from
                // the Intent.
                startActivity(Intent(this@ElectricBoxMainActivity, ElectricBoxInformationActivity::class.java)
                    .putExtra("BaseBean", model.baseData ?: baseBean)
                    .putExtra("childId", childId)
                    .putExtra("titleName", name))
            }

            override fun onLeakageProtectionTest(view: View, childId: Int, total: Int?) {
                if (total != null) {
                    val list: MutableList<ExtraDevice2E_GateBean> = mutableListOf()
                    (1..total).forEach {
                        val bean = ExtraDevice2E_GateBean().apply {
                            if (childId == it) {
                                enable = true
                                leakTest = true
                            }
                        }
                        list.add(bean)
                    }
                    model.setSwitch(list)
                }
            }

            override fun onClearException(view: View, childId: Int) {
                model.clearException(childId)
                // The toast appears as soon as the request is made; it does not wait for any
                // result.
                Tool_Utlis.showToast(getResString(R.string.o_electric_box_hint1))
            }
        })

        // The activity itself is the listener, so timer clicks arrive in onClick.
        findViewById<LinearLayout>(R.id.layout_timer).setOnClickListener(this)
    }

    private fun jump(type: Int, name: String, value: String, requestCode: Int) {
        startActivityForResult(
            Intent(this, EditActivity::class.java)
                .putExtra("type", type)
                .putExtra(name, value), requestCode)
        overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_original)
    }

    private fun initData() {
        // Registration pairs with unregister in onDestroy and comes before the page-state listener
        // and the requests.
        model.register()
        model.setPageStateListener(baseBean, this)
        model.getRoadName()
        // The dialog can't be dismissed by tapping outside it. It is cancelled in onHomeData, or
        // in onPwd when a password exists.
        dialogWithProgressLoading = DialogWithProgressLoading(this, "${getResString(R.string.o_loading)}").apply {
            setCanceledOnTouchOutside(false)
            show()
        }
        hidePswLayout()
        // The container stays hidden until onHomeData delivers the first list.
        findViewById<LinearLayout>(R.id.llt_container).visibility = View.GONE
        model.readPassword()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        if (isShow) {
            model.readArgs()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }


    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.txt -> startActivity(Intent(this,DeviceInfoActivity::class.java).putExtra("BaseBean",model.baseData ?: baseBean))
            R.id.layout_timer -> {
                startActivity(Intent(this, TimerActivity::class.java)
                        .putExtra("BaseBean", model.baseData ?: baseBean))
            }
        }
    }

    override fun onHomeData(list: List<ExtraDevice2E_ChildBean>) {
        adapter.data = list
        if (dialogWithProgressLoading != null) {
            // The dialog is cancelled only if it is still showing, then the reference is cleared
            // so later callbacks skip this step.
            if (dialogWithProgressLoading != null && dialogWithProgressLoading?.isShowing!!) {
                dialogWithProgressLoading?.cancel()
            }
        }
        dialogWithProgressLoading = null
        findViewById<LinearLayout>(R.id.llt_container).visibility = View.VISIBLE
        // A null baseData counts as offline, so an empty list with no device data also shows the
        // offline toast.
        if (list.isEmpty() && (model.baseData?.isOnline != true)) {
            Tool_Utlis.showToast(getResString(R.string.on_device_off))
        }
    }

    override fun onChildData(electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2E_AlertBean) {

    }

    override fun onNameData(list: List<RoadNameBean>) {
        adapter.list = list
    }

    override fun onPwd(pwd: String) {
        // An empty password removes the password layout; otherwise the password is stored and the
        // layout is shown. Both branches then call readArgs.
        if (TextUtils.isEmpty(pwd)) {
            reMovePswLayout()
        } else {
            setCurrentPsw(pwd)
            showPswLayout()
            if (dialogWithProgressLoading != null) {
                if (dialogWithProgressLoading != null && dialogWithProgressLoading?.isShowing!!) {
                    dialogWithProgressLoading?.cancel()
                }
            }
            dialogWithProgressLoading = null
        }

        model.readArgs()
        isShow = true
    }

    override fun showLoading() {
        findViewById<LinearLayout>(R.id.layout_timer).visibility = View.INVISIBLE
        findViewById<RecyclerView>(R.id.rv_list).visibility = View.INVISIBLE
        Tool_Utlis.showLoading(this, "${getResString(R.string.o_loading)}")
    }

    override fun hideLoading() {
        findViewById<LinearLayout>(R.id.layout_timer).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
        Tool_Utlis.hideLoading(this)
    }

    override fun removeLayout() {
        // Rereads the arguments only while no road names are loaded; a null list counts as size 0.
        if ((adapter.list?.size ?: 0) == 0) {
            model.readArgs()
        }
    }

    override fun onPwdResult(isPwdResult: Boolean) {
    }

    override fun onAlerlResult(isAlerlResult: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results are handled, and a result without an "electricName" extra is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111 && currentModifyChildId != -1) {
                val modifyName = data?.getStringExtra("electricName")
                if (modifyName != null) {
                    model.changeName(currentModifyChildId, modifyName)
                }
            }
        }
    }
}
