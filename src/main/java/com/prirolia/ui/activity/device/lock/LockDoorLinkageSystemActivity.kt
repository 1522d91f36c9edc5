/*
 * Shows which scene is linked to each of four door-lock alarm rows (hijack, lockpick, bad key,
 * door not closed) and lets the user change or clear each link. onCreate reads the BaseBean,
 * registers the LockDoorLinkageModel, attaches this activity as both of its listeners and then
 * asks it to read arguments. The model reports back through the per-alarm scene-name callbacks and
 * through onData, which stores a LockDoorBean. A tap on an alarm row opens scene selection with
 * that alarm's SceneKeyBean. A long press offers a cancel option that saves an empty value under
 * the bean's key through PublicCmd. The model stays registered until onDestroy.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.bean.LockDoorBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.device.lock.model.LockDoorLinkageModel
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.utils.Tool_Utlis

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_lockdoor_linkage_system.*

class LockDoorLinkageSystemActivity : BaseActivity(),
    LockDoorLinkageModel.OnCurrentStateListener,
    LockDoorLinkageModel.OnOpenDoorDataListener {

    // Assigned in onCreate before any other method reads it; the launching intent must carry a
    // BaseBean under "BaseBean", or the cast throws.
    private lateinit var baseBean: BaseBean
    // Stays null until the model calls onData; while it is null, tapping the open-door row does
    // nothing.
    private var lockDoorBean : LockDoorBean? = null
    // Owned by this activity: registered in initData and unregistered in onDestroy.
    private val model = LockDoorLinkageModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_linkage_system)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        // initData must run before initListener's rows can usefully be tapped, since the
        // SceneKeyBean getters and lockDoorBean depend on what the model reports.
        initView()
        initData()
        initListener()
    }

    // 初始化视图
    private fun initView() {
        initTitle(getResString(R.string.o_linkage_system))
    }

    // 初始化数据
    private fun initData() {
        model.register()
        // Both listeners are attached before readArgs so that any result it triggers has a
        // receiver.
        model.setCurrentStateListener(baseBean,this)
        model.setOpenDoorDataListener(baseBean,this)
        model.readArgs()
    }

    // 点击事件
    private fun initListener() {
        // Taps on these rows reach onClick(view, index), whose when branches match index against
        // these same ids.
        this.layout_open.setOnClickListener(this)
        this.layout_alert_hijack.setOnClickListener(this)
        this.layout_alert_lock.setOnClickListener(this)
        this.layout_alert_illegal_key.setOnClickListener(this)
        this.layout_alert_not_closed.setOnClickListener(this)

        // Returning true marks the long press as handled, so the row's normal tap action does not
        // also fire. Each row passes its own alarm's SceneKeyBean.
        this.layout_alert_hijack.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                clearLinkage(model.getHijackSceneKeyBean())
                return true
            }
        })
        this.layout_alert_lock.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                clearLinkage(model.getLockpickSceneKeyBean())
                return true
            }
        })
        this.layout_alert_illegal_key.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                clearLinkage(model.getBadkeySceneKeyBean())
                return true
            }
        })
        this.layout_alert_not_closed.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                clearLinkage(model.getDooropenSceneKeyBean())
                return true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }


    override fun onClick(view: View, index: Int) {
        when (index) {
            // 开门ID
            R.id.layout_open -> {
                // The Intent is only built and started when lockDoorBean is non-null; the next
                // screen gets both the lock data and the device bean.
                if (lockDoorBean != null) Intent(this, LockDoorOpenDoorIdActivity::class.java)
                    .putExtra("lockDoorBean", lockDoorBean)
                    .putExtra("BaseBean",baseBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 劫持报警
            R.id.layout_alert_hijack -> {
                // All four alarm branches open the same scene-selection screen and differ only in
                // which SceneKeyBean getter they call.
                val sceneKeyBean = model.getHijackSceneKeyBean()
                Intent(this, LockDoorSelectSceneActivity::class.java)
                    .putExtra("SceneKeyBean", sceneKeyBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 撬锁报警
            R.id.layout_alert_lock -> {
                val sceneKeyBean = model.getLockpickSceneKeyBean()
                Intent(this, LockDoorSelectSceneActivity::class.java)
                    .putExtra("SceneKeyBean", sceneKeyBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 非法钥匙报警
            R.id.layout_alert_illegal_key -> {
                val sceneKeyBean = model.getBadkeySceneKeyBean()
                Intent(this, LockDoorSelectSceneActivity::class.java)
                    .putExtra("SceneKeyBean", sceneKeyBean)
                    .apply {
                        startActivity(this)
                    }
            }

            // 门未关报警
            R.id.layout_alert_not_closed -> {
                val sceneKeyBean = model.getDooropenSceneKeyBean()
                Intent(this, LockDoorSelectSceneActivity::class.java)
                    .putExtra("SceneKeyBean", sceneKeyBean)
                    .apply {
                        startActivity(this)
                    }
            }
        }

    }

    override fun showLoading() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        Tool_Utlis.hideLoading(this)
    }

    // Shows a dialog with a single option, an empty title that is then hidden, and cancel on
    // outside touch. Choosing position 0 clears the link: for a bean with sn S and key K, the map
    // {K: ""} is saved for S.
    fun clearLinkage(sceneKeyBean: SceneKeyBean) {
        DialogWithSelectOperation(this
            , ""
            , mutableListOf(getResString(R.string.o_linkage_cancel))
            , object : SimpleOnCallBackListener() {
                override fun callBack(text: String, position: Int) {
                    when (position) {
                        0 -> setSceneKey(sceneKeyBean.sn, sceneKeyBean.key, "")
                    }
                }
            }).apply {
            show()
            hiddenTitle()
            setCancelable(true)
        }
    }

    // Builds a one-entry map from key to value. Because of the safe call, nothing is sent if
    // getInstance() returns null.
    private fun setSceneKey(sn:String,key:String,value:String){
        val infoBean = HashMap<String,String>()
        infoBean[key] = value
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, infoBean)
    }


    // Puts the scene linked to the hijack alarm on its row; an empty name leaves the row blank.
    // The next three callbacks do the same for their own rows.
    override fun hijack(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)){
            tv_alert_hijack.text = sceneName
        }else{
            tv_alert_hijack.text = ""
        }
    }

    override fun lockpick(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)){
            tv_alert_lock.text = sceneName
        }else{
            tv_alert_lock.text = ""
        }
    }

    override fun badkey(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)){
            tv_alert_illegal_key.text = sceneName
        }else{
            tv_alert_illegal_key.text = ""
        }
    }

    override fun dooropen(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)){
            tv_alert_not_closed.text = sceneName
        }else{
            tv_alert_not_closed.text = ""
        }
    }

    // Storing the bean is what enables the open-door row in onClick.
    override fun onData(lockDoorBean: LockDoorBean) {
        this.lockDoorBean = lockDoorBean
    }
}
