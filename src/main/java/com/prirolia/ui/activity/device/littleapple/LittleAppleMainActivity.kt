/*
 * Shows the child devices of one parent device as a grid and lets the user open a control screen
 * for each one, rename it or delete it. The parent arrives as the "BaseBean" intent extra. Startup
 * registers the model with this activity as its listener, and the model's onRefresh callback
 * reloads the list from the local database on a pool thread before posting it to the adapter on
 * the main thread. Rename and delete each show a loading indicator, queue a 10-second failure
 * runnable and send a command through PublicCmd. A result callback then cancels that runnable, and
 * onDestroy clears the handler and unregisters the model.
 */
package com.prirolia.ui.activity.device.littleapple

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.adapter.LittleAppleAdapter
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleModel
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.util.ArrayList

/**
 * Implements the model's pager listener, so refresh, result and error callbacks may arrive from
 * the model on threads other than the main one.
 */
class LittleAppleMainActivity : BaseActivity(), LittleAppleModel.OnPagerListener {

    private var modelField: LittleAppleModel? = null
    /**
     * Created on first access and then reused, so register in initData and unregister in onDestroy
     * act on the same model instance.
     */
    private val model: LittleAppleModel
        get() {
            if (modelField == null) modelField = LittleAppleModel()
            return modelField!!
        }

    private var handlerField: Handler? = null
    /**
     * Bound to the main looper, so every runnable posted through it runs on the UI thread,
     * including the timeouts and the adapter updates.
     */
    private val handler: Handler
        get() {
            if (handlerField == null) handlerField = Handler(Looper.getMainLooper())
            return handlerField!!
        }

    /**
     * Assigned in onCreate before initView runs, so every later use sees the parent device.
     */
    private lateinit var baseBean: BaseBean
    private var adapter: LittleAppleAdapter? = null

    /**
     * Reports a failed rename when posted with a delay; a real result removes it before it can
     * run.
     */
    private val modifyTimeout = Runnable { onModifyResult(false) }
    private val delTimeout = Runnable { onDelResult(false) }

    /**
     * Order matters: operation dialog index 0 is rename and index 1 is delete, as matched in
     * onOperate's callback.
     */
    private val arrays = mutableListOf(getResString(R.string.o_modify_name), getResString(R.string.o_delete))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_main)

        // The activity needs this extra, because the cast to a non-null BaseBean throws if it is
        // absent.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(baseBean.name)

        initTxt(resources.getString(R.string.o_device_info))

        // Landscape fits more tiles, so a landscape screen gets 6 columns and portrait or any
        // other orientation gets 3.
        val spanCount = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> 3
            Configuration.ORIENTATION_LANDSCAPE -> 6
            else -> 3
        }
        adapter = LittleAppleAdapter(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@LittleAppleMainActivity, spanCount)
            adapter = this@LittleAppleMainActivity.adapter
        }
    }

    private fun initListener() {
        adapter?.setOnItemLisenter(object : LittleAppleAdapter.OnItemListener {
            override fun onJump(view: View, data: BaseBean) {
                // Picks the control screen by subtype; for example, 2 opens the TV screen and 10
                // the network box screen, while 4, 8, 9 or any other unlisted value gives null and
                // the tap does nothing.
                val intent: Intent? = when(data.subtype) {
                    0 -> Intent(this@LittleAppleMainActivity, LittleAppleCustomActivity::class.java)
                    1 -> Intent(this@LittleAppleMainActivity, LittleAppleBoxActivity::class.java)
                    2 -> Intent(this@LittleAppleMainActivity, LittleAppleTVActivity::class.java)
                    3 -> Intent(this@LittleAppleMainActivity, LittleAppleDVDActivity::class.java)
                    5 -> Intent(this@LittleAppleMainActivity, LittleAppleProjectorActivity::class.java)
                    6 -> Intent(this@LittleAppleMainActivity, LittleAppleFanActivity::class.java)
                    7 -> Intent(this@LittleAppleMainActivity, LittleAppleAirActivity::class.java)
                    10 -> Intent(this@LittleAppleMainActivity, LittleAppleNetworkBoxActivity::class.java)
                    else -> null
                }
                if (intent != null) {
                    intent.putExtra("BaseBean", data)
                    startActivity(intent)
                }
            }

            override fun onOperate(view: View, data: BaseBean) {
                // The option labels come from arrays, and which carries the index of the chosen
                // label.
                DialogWithSelectOperation(this@LittleAppleMainActivity, "",
                        arrays,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(text: String, which: Int) {
                                when(which) {
                                    0 -> {
                                        val dialog = DialogWithEdit(this@LittleAppleMainActivity)
                                        dialog.show()
                                        dialog.setTitle(getResString(R.string.o_modify_name))
                                        dialog.setMessage(data.name)
                                        // Names longer than 10 characters cannot be typed into the
                                        // edit field.
                                        dialog.setFilters(arrayOf(InputFilter.LengthFilter(10)))
                                        dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),
                                                Tool_Utlis.context.resources.getString(R.string.o_confirm),
                                                R.color.text_default_1,
                                                R.color.blue,
                                                object : SimpleOnCallBackListener() {
                                                    override fun callBack(text: String, which: Int) {
                                                        // Index 1 is the confirm button, the second label
                                                        // passed to setTypeTwo; cancel does nothing.
                                                        if (which == 1) {
                                                            if (TextUtils.isEmpty(text)) {
                                                                Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                                                return
                                                            }

                                                            Tool_Utlis.showLoading(this@LittleAppleMainActivity, getResString(R.string.o_modifying))

                                                            // Report failure if no result arrives within 10 seconds
                                                            handler?.postDelayed(modifyTimeout, 10000)

                                                            // The new name is written onto the same bean object
                                                            // the adapter item supplied, before the command is
                                                            // sent.
                                                            data.name = text
                                                            PublicCmd.getInstance().receiveDeviceModify(data)
                                                        }
                                                    }
                                                })
                                    }

                                    1 -> {
                                        DialogWithTip(this@LittleAppleMainActivity).apply {
                                            show()
                                            setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_device))
                                            setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                                                override fun callBack(which: Int) {
                                                    // Deletion is sent only after confirmation, and the
                                                    // device is identified by its sn.
                                                    if (which == 1) {
                                                        Tool_Utlis.showLoading(this@LittleAppleMainActivity, getResString(R.string.o_deleteing))

                                                        // Report failure if no result arrives within 10 seconds
                                                        handler?.postDelayed(delTimeout, 10000)

                                                        PublicCmd.getInstance().receiveDeviceDelete(data.sn)
                                                    }
                                                }
                                            })
                                        }
                                    }
                                }
                            }
                        }).apply {
                    show()
                    hiddenTitle()
                    setCancelable(true)
                }
            }
        })
    }

    private fun initData() {
        // The model is registered before the listener is attached, and the listener is bound to
        // this parent bean.
        model?.register()
        model?.setCurrentStateListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable, so neither timeout can fire after the
        // activity is destroyed.
        handler?.removeCallbacksAndMessages(null)
        model?.unregister()
    }

    override fun onClick(view: View, id: Int) {
        // Handles the add button, the settings button (which only shows a notice) and the header
        // text, which opens the parent's info screen.
        when(id){
            R.id.tv_add -> {
                val intent = Intent(this, LittleAppleAddActivity::class.java)
                startActivity(intent.putExtra("BaseBean", baseBean))
            }

            R.id.tv_set -> {
                DialogWithTip(this).apply {
                    show()
                    setMessage(getResString(R.string.o_tip_under_development))
                    setTypeOne(getResString(R.string.o_oh_i_see))
                }
            }

            R.id.txt -> {
                val intent = Intent(this, DeviceInfoActivity::class.java)
                startActivity(intent.putExtra("BaseBean", baseBean))
            }
        }
    }

    override fun onRefresh() {
        Tool_ThreadPool.getCachedThreadPool().execute(Runnable {
            // The database query runs on a cached pool thread, and the result is pushed back to
            // the main thread below.
            val dbList = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            val deviceList = ArrayList<BaseBean>()
            try {
                // Keeps only rows whose type is 252 and whose pid equals this parent's sn; with
                // rows (252, pid A), (252, pid B) and (7, pid A) under parent A, only the first is
                // kept.
                dbList.filter { it.type == 252 && it.pid == baseBean.sn }.forEach { deviceList.add(it) }

                handler?.post {
                    // Replacing the adapter's data happens on the main thread, as the view update
                    // requires.
                    adapter?.datas = deviceList
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onDelResult(isSuccess: Boolean) {
        // Removing the timeout callbacks cancels the 10-second timeout, so a real result and the timeout
        // never both report. The toast is posted to the main looper so the UI calls run on the
        // main thread whichever thread delivers the result.
        handler?.removeCallbacks(delTimeout)
        // Both runnables are removed on either result, so a delete result also cancels a pending
        // rename timeout, and the reverse.
        handler?.removeCallbacks(modifyTimeout)

        handler?.post {
            Tool_Utlis.hideLoading(this)
            if (isSuccess) Tool_Utlis.showToast(getResString(R.string.o_tip_delete_success))
            else Tool_Utlis.showToast(getResString(R.string.o_tip_delete_fail))
        }
    }

    override fun onModifyResult(isSuccess: Boolean) {
        // Same as for deletion: removing the timeout callbacks drops the pending timeout before the result
        // is posted to the main thread.
        handler?.removeCallbacks(delTimeout)
        handler?.removeCallbacks(modifyTimeout)

        handler?.post {
            Tool_Utlis.hideLoading(this)
            if (isSuccess) Tool_Utlis.showToast(getResString(R.string.o_tip_modify_success))
            else Tool_Utlis.showToast(getResString(R.string.o_tip_modify_fail))
        }
    }

    override fun onError(code: Int) {
        // Only hides the loading indicator, directly on the calling thread; the code value is not
        // inspected.
        Tool_Utlis.hideLoading(this)
    }
}
