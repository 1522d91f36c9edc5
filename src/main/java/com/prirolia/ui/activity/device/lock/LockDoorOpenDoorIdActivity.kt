/*
 * Lists the users of a door lock and lets each one be linked to or unlinked from a scene. The
 * initial list comes from the LockDoorBean extra; the LockDoorLinkageModel, registered in initData
 * and unregistered in onDestroy, replaces it through onData. A tap turns a user into a scene key
 * via the model and opens LockDoorSelectSceneActivity, and a long press offers a cancel option
 * that saves an empty scene id under that key.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.bean.LockDoorBean
import com.prirolia.bean.LockDoorUserBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.device.lock.adapter.LockDoorIdAdapter
import com.prirolia.ui.activity.device.lock.model.LockDoorLinkageModel
import com.prirolia.ui.dialog.DialogWithSelectOperation

import java.util.HashMap

class LockDoorOpenDoorIdActivity : BaseActivity(), LockDoorLinkageModel.OnOpenDoorDataListener {

    private lateinit var baseBean: BaseBean
    private lateinit var lockDoorBean: LockDoorBean
    private val model = LockDoorLinkageModel()

    private val adapter = LockDoorIdAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_open_door_id)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Both extras are required; either one missing makes its cast throw.
        lockDoorBean = intent.getSerializableExtra("lockDoorBean") as LockDoorBean
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_lockdoor_open))
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
    }

    private fun initData() {
        model.setOpenDoorDataListener(baseBean, this)
        model.register()
        adapter.data = lockDoorBean.userList
    }

    private fun initListener() {
        adapter.listener = (object : LockDoorIdAdapter.OnClickItemListener {
            override fun onLongClickItem(bean: LockDoorUserBean?) {
                // The dialog has a single entry and no title; only callback code 0 with a non-null
                // bean triggers the save.
                DialogWithSelectOperation(this@LockDoorOpenDoorIdActivity, "", mutableListOf(getResString(R.string.o_linkage_cancel)), object : SimpleOnCallBackListener() {
                    override fun callBack(result: String, code: Int) {
                        if (code == 0 && bean != null) {
                            val key = model.getSceneKeyBean(bean)
                            // The cancel option writes an empty sceneId under the user's key.
                            setSceneKey(key.sn, key.key, "")
                        }
                    }
                }).apply {
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }

            override fun onClickItem(bean: LockDoorUserBean?) {
                if (bean != null) {
                    val key = model.getSceneKeyBean(bean)
                    // A user whose key is empty gets no scene screen.
                    if (key.key != "") startActivity(
                        Intent(
                            this@LockDoorOpenDoorIdActivity,
                            LockDoorSelectSceneActivity::class.java
                        ).putExtra(
                            "SceneKeyBean",
                            key
                        )
                    )
                }
            }
        })
    }

    /**
     * Builds a one-entry map of key to sceneId and saves it for device sn; if getInstance returns
     * null the save is silently skipped.
     */
    private fun setSceneKey(sn: String, key: String, sceneId: String) {
        val value = HashMap<String, String>()
        value[key] = sceneId
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, value)
    }

    override fun onClick(view: View, id: Int) {
    }

    override fun onDestroy() {
        super.onDestroy()
        model.unregister()
    }

    /**
     * Each update replaces the whole adapter list rather than merging into it.
     */
    override fun onData(lockDoorBean: LockDoorBean) {
        adapter.data = lockDoorBean.userList
    }

}
