/*
 * Shows one remote-control device, picked by the BaseBean passed in the launching intent, and
 * swaps in a control panel that matches the remote's type. onCreate reads the bean, then registers
 * the model and hands it this activity as listener. The model reports back through onData, with a
 * child bean or null, and may do so more than once. onData toggles between the no-remote layout
 * and the rl_root container. The title-bar popup routes to brand change, remote change, timer and
 * device info. Only a remote-change result (request 0x02) sends the model back to
 * resolveBeanChildType, and the model is unregistered in onDestroy.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleAirFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleBoxFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleCustomFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleFanFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleNetWorkFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleProjectorFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleTVFragment
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentSingleMianModel
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentSingleMianModel.OnCurrentChildTypeListener
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.popwindow.PopWindowWithOmnipotentSingleDeviceInfo

import kotlinx.android.synthetic.main.activity_omnipotent_single_main.*

class OmnipotentSingleMainActivity : BaseActivity(), OnCurrentChildTypeListener {

    // Created lazily through mModel; use mModel rather than this field so the instance is never
    // null.
    private var model: OmnipotentSingleMianModel? = null
    // Holds the latest transaction only; onData begins a fresh one on every call.
    private var transaction: FragmentTransaction? = null
    // Built on the first btn click and reused for later clicks, so its callback is created once.
    private var popWindowWithOmnipotentSingleDeviceInfo: PopWindowWithOmnipotentSingleDeviceInfo? = null

    private lateinit var baseBean: BaseBean
    // Set only when onData receives a non-null bean; it stays uninitialized until then, which the
    // popup callback checks before reading it.
    private lateinit var extraDevice20_ChildBean: ExtraDevice20_ChildBean

    private val mModel: OmnipotentSingleMianModel
        get() {
            if (model == null)
                model = OmnipotentSingleMianModel()
            return model!!
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_single_main)

        // The launching intent must carry a serializable "BaseBean" extra; a missing extra makes
        // this cast throw and the activity fails to start.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)
    }

    private fun initData() {
        // register is called before setListener, and onDestroy undoes it with unregister.
        mModel.register()
        mModel.setListener(baseBean, this)
    }

    override fun onDestroy() {
        mModel.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        if (id == R.id.btn) {
            if (popWindowWithOmnipotentSingleDeviceInfo == null)
                popWindowWithOmnipotentSingleDeviceInfo = PopWindowWithOmnipotentSingleDeviceInfo(
                        this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(position: Int) {
                                // Brand change and remote change (positions 0 and 1) read
                                // extraDevice20_ChildBean, so they do nothing until a remote has
                                // been reported. Timer and device info need only mModel.baseData.
                                if (position < 2 && !this@OmnipotentSingleMainActivity::extraDevice20_ChildBean.isInitialized) return
                                when (position) {
                                    0 -> {//更换品牌
                                        startActivity(Intent(this@OmnipotentSingleMainActivity, OmnipotentBrandActivity::class.java)
                                                .putExtra("BaseBean", mModel.baseData)
                                                .putExtra("ExtraDevice20_ChildBean", extraDevice20_ChildBean))
                                    }
                                    1 -> {//更换遥控器
                                        // Request code 0x02 is the one onActivityResult checks, so
                                        // only this path makes the model re-resolve the child type
                                        // on return.
                                        startActivityForResult(Intent(this@OmnipotentSingleMainActivity, OmnipotentAddActivity::class.java)
                                                .putExtra("BaseBean", mModel.baseData)
                                                .putExtra("type", extraDevice20_ChildBean.type)
                                                .putExtra("Position", 0)
                                                .putExtra("isChange", true)
                                                .putExtra("isAdd", false), 0x02)
                                    }
                                    2 -> {//设备定时
                                        startActivity(Intent(this@OmnipotentSingleMainActivity, TimerActivity::class.java)
                                                .putExtra("BaseBean", mModel.baseData))
                                    }
                                    3 -> {//设备信息
                                        startActivity(Intent(this@OmnipotentSingleMainActivity, DeviceInfoActivity::class.java)
                                                .putExtra("BaseBean", mModel.baseData))
                                    }
                                }
                            }
                        })
            popWindowWithOmnipotentSingleDeviceInfo?.show(btn as View)

        } else if (id == R.id.tv_add) {
            // Uses a plain startActivity, so coming back from adding a remote does not reach
            // onActivityResult here.
            startActivity(Intent(this, OmnipotentAddActivity::class.java)
                    .putExtra("BaseBean", mModel.baseData)
                    .putExtra("Position", 0)
                    .putExtra("isChange", false)
                    .putExtra("isAdd", true))
        }
    }


    override fun onData(extraDevice20ChildBean: ExtraDevice20_ChildBean?) {
        // A null bean means no remote is bound. The empty-state layout is shown, rl_root is
        // hidden, and the title action becomes a device-info text instead of the more icon set
        // below.
        if (extraDevice20ChildBean == null) {
            layout_no_remote.visibility = View.VISIBLE
            rl_root.visibility = View.GONE
            initTxt(resources.getString(R.string.o_device_info))
            return
        }

        layout_no_remote.visibility = View.GONE
        rl_root.visibility = View.VISIBLE
        initImg(R.drawable.selector_ic_more_black)

        // Stored before the fragment is chosen, so the popup's brand and remote-change actions use
        // the most recently reported remote.
        extraDevice20_ChildBean = extraDevice20ChildBean
        // commitAllowingStateLoss is used in each branch, so a commit after the activity's state
        // is saved does not throw. The change may then be lost if the activity is recreated.
        transaction = supportFragmentManager.beginTransaction()

        val bundle = Bundle()
        // Each fragment gets the original intent bean and the reported child bean through its
        // arguments.
        bundle.putSerializable("BaseBean", baseBean)
        bundle.putSerializable("ExtraDevice20_ChildBean", extraDevice20ChildBean)

        // The type picks which fragment replaces the contents of rl_root. For example, type 7
        // installs OmniSingleAirFragment in place of any earlier panel. A type matching no branch,
        // such as 3, commits nothing: rl_root is shown but keeps whatever fragment it already
        // held, or stays empty.
        when (extraDevice20ChildBean.type) {
            2 -> {//电视
                val fragment = OmniSingleTVFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            1 -> {//机顶盒
                val fragment = OmniSingleBoxFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            7 -> {//空调
                val fragment = OmniSingleAirFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            5 -> {//投影
                val fragment = OmniSingleProjectorFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            10 -> {//网络设备
                val fragment = OmniSingleNetWorkFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            6 -> {//风扇
                val fragment = OmniSingleFanFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
            250 -> {//自定义
                val fragment = OmniSingleCustomFragment()
                fragment.arguments = bundle
                transaction?.replace(R.id.rl_root, fragment)
                transaction?.commitAllowingStateLoss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed remote change leaves the current panel untouched.
        if (requestCode == 0x02 && resultCode == Activity.RESULT_OK) {
            mModel.resolutionBeanChildType()
        }
    }

}
