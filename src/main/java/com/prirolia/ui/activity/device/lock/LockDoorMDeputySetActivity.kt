/*
 * Acts as a settings hub for a lock device. It opens sub-screens for adding a secondary lock
 * through the code scanner, alarm settings, user management and the linkage system, passing each
 * the BaseBean. It also marks whether a secondary lock is already added. A LockDoorMainModel,
 * created on first use, is registered with this activity as its pair listener in initData and
 * unregistered in onDestroy; it reports through isHasVice.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.lock.model.LockDoorMainModel
import com.prirolia.ui.activity.set.add.ScanCodeNewActivity

import kotlinx.android.synthetic.main.activity_lockdoor_mdeputy_set.*

class LockDoorMDeputySetActivity : BaseActivity(), LockDoorMainModel.onPairViceLockListener{


    // Backing field for model; keep using the model getter instead of this field directly.
    private var lockDoorMainModel: LockDoorMainModel? = null
    private lateinit var baseBean : BaseBean
    // Creates the model on first read and returns the same instance after that, so register,
    // setPairViceLockListener and unregister all act on one object.
    private val model:LockDoorMainModel?
        get() {
            if (lockDoorMainModel == null)
                lockDoorMainModel = LockDoorMainModel()
            return lockDoorMainModel
        }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_mdeputy_set)
        // The launching intent must carry a BaseBean under "BaseBean", or the cast throws; every
        // sub-screen gets this same bean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
    }

    // 初始化视图
    private fun initView() {
        initTitle(getResString(R.string.o_set))
    }

    // 初始化数据
    private fun initData() {
        model?.register()
        model?.setPairViceLockListener(baseBean, this)
    }

    override fun onDestroy() {
        // The model is unregistered before super.onDestroy, so it stops reporting to this listener
        // as the screen is torn down.
        model?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, id: Int) {
        when (id) {
            // 添加副锁
            R.id.layout_add_vice -> {
                // The scan screen gets the operation type "lockDoorMDeputy" along with the device
                // bean.
                Intent(this, ScanCodeNewActivity::class.java)
                    .putExtra("OPType", "lockDoorMDeputy")
                    .putExtra("BaseBean", baseBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 报警设置
            R.id.layout_alert_phus -> {
                Intent(this, LockDoorAlertSetActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 用户管理
            R.id.layout_user_maneger -> {
                Intent(this, LockDoorUserActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 联动系统
            R.id.layout_linkage -> {
                Intent(this, LockDoorLinkageSystemActivity::class.java)
                    .putExtra("BaseBean", baseBean)
                    .apply {
                        startActivity(this)
                    }
            }
        }
    }

    // 副锁添加
    override fun isHasVice(isHas: Boolean) {
        // true shows the "already added" text and false blanks the row; the safe call skips the
        // update if the view is not there.
        if (isHas){
            txt_vice?.text =   getResString(R.string.o_already_add)
        }else{
            txt_vice?.text =  ""
        }
    }


}
