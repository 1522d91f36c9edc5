/*
 * Matches an infrared code set for one appliance. It registers with the Ykan SDK if needed, then
 * fetches the candidate code sets for the chosen brand and appliance type. The user steps through
 * the candidates by hand or automatically, and each step asks OmnipotentPairModel to test one.
 * Saving fetches the chosen set's details and hands them to the model to upload; the model reports
 * back through this activity's onCurrentPairListener methods. One main-looper Handler carries both
 * the two-second auto-match ticks and the five-second upload watchdog. The index
 * currentMathProgress, where -1 means nothing tested, is shared by the arrows, the auto run and
 * save.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.config.ykan.Brand
import com.prirolia.config.ykan.MatchRemoteControl
import com.prirolia.config.ykan.MatchRemoteControlResult
import com.prirolia.config.ykan.RemoteControl
import com.prirolia.config.ykan.YkanIRInterfaceImpl
import com.prirolia.config.ykan.YkanSDKManager
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.omnipotent.model.OmnipotentPairModel
import com.prirolia.ui.dialog.DialogWithProgressLoading
import com.prirolia.utils.Tool_Utlis

import java.util.ArrayList

class OmnipotentPairActivity : BaseActivity(), OmnipotentPairModel.onCurrentPairListener {

    private var model: OmnipotentPairModel? = null
    /**
     * Creates the model on the first call and returns the same instance afterwards, so register,
     * setListener, testing and upload all reach one model.
     */
    internal fun getModel(): OmnipotentPairModel? {
        if (model == null) {
            model = OmnipotentPairModel()
        }
        return model
    }

    /**
     * These are filled from intent extras in onCreate before anything else runs. A missing extra
     * makes the non-null cast throw at startup.
     */
    private lateinit var baseBean: BaseBean
    private lateinit var extraDevice20ChildBean: ExtraDevice20_ChildBean
    private lateinit var brand: Brand

    private var handler: Handler? = null
    /**
     * Both the auto-match runnable and the upload watchdog are posted to this handler, so clearing
     * it for one also cancels the other.
     */
    private fun getHandler(): Handler? {
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        return handler
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_pair)

        // The extras are read first because initView needs the child type and brand name, and
        // initYkan needs baseBean's serial number.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        extraDevice20ChildBean = intent.getSerializableExtra("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean
        brand = intent.getSerializableExtra("Brand") as Brand

        initView()

        initListener()


        initYkan()

        initData()
    }

    /**
     * 配對狀態
     *  0 未配對 1配對中 2 配對結束
     */
    private var pairState = 0

    private fun initView() {
        initTitle(getResString(R.string.o_pair))
        initTxt(getResString(R.string.o_save))

        // The child type picks the prompt text and icon for the appliance being matched. A type
        // not listed here keeps the layout's default hint and icon.
        when (extraDevice20ChildBean.type) {
            1 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准机顶盒进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准机顶盒，如果机顶盒打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_box)
            }
            2 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准电视机进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准电视机，如果电视机打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_tv)
            }
            3 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准DVD进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准DVD，如果DVD打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_dvd)
            }
            5 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准投影仪进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准投影仪，如果投影仪打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_projector)
            }
            6 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准电风扇进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准电风扇，如果电风扇打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_fan)
            }
            7 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准空调进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准空调，如果空调打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_air)
            }
            10 -> {
                findViewById<TextView>(R.id.tv_hint).text = "请将设备对准网络盒子进行匹配"
                findViewById<TextView>(R.id.tv_hint2).text = "开始匹配，请保持设备对准网络盒子，如果网络盒子打开或关闭，则表示匹配成功，请点击保存"
                findViewById<ImageView>(R.id.iv_icon).setImageResource(R.drawable.ic_little_apple_type_network)
            }
        }
        findViewById<TextView>(R.id.tv_brand).text = brand.name
        // Save, both arrows and the pair button stay disabled until getRemoteMatched delivers a
        // candidate list, which re-enables them.
        findViewById<TextView>(R.id.tv_schedule).text = "0/0"
        txt?.isEnabled = false
        findViewById<ImageView>(R.id.iv_left).isEnabled = false
        findViewById<ImageView>(R.id.iv_right).isEnabled = false
        findViewById<TextView>(R.id.tv_pari).isEnabled = false

        upDatePairState(pairState)
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_right).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pari).setOnClickListener(this)
    }

    private fun initData() {
        getModel()?.register()
        getModel()?.setListener(this, baseBean, extraDevice20ChildBean, this)
    }

    private var ykanInterfaceImpl: YkanIRInterfaceImpl? = null

    private fun initYkan() {
        // The SDK is initialised with an identifier that includes the device serial. If it has no
        // device ID yet, the device must be registered before matching can be requested.
        YkanSDKManager.init(this, "YOUR_YKAN_APP_ID", "acmevendor_" + baseBean.sn)
        ykanInterfaceImpl = YkanIRInterfaceImpl()
        if (TextUtils.isEmpty(YkanSDKManager.getInstance().deviceId)) {
            ykanInterfaceImpl?.registerDevice(object : YkanIRInterfaceImpl.OnRegisterCallBack {
                override fun onInvalidID() {

                }

                override fun onRegisterResult(isSuccess: Boolean) {
                    // A failed registration closes the screen because no match list can be
                    // fetched. The invalid-ID, error and timeout callbacks do nothing, so the
                    // controls stay disabled.
                    if (!isSuccess) {
                        onBackPressed()
                        return
                    }
                    getRemoteMatched()
                }

                override fun onError(type: Int) {

                }

                override fun onTimeOut() {

                }
            })
        } else {
            getRemoteMatched()
        }
    }

    private fun getRemoteMatched() {
        ykanInterfaceImpl?.apply {
            // Requests candidates by brand id and appliance type. Both failure paths only show a
            // toast, so the controls stay disabled.
            getRemoteMatched(brand.bid, extraDevice20ChildBean.type, object : YkanIRInterfaceImpl.OnRemoteMatchedCallBack {
                override fun onError(type: Int) {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_obtain_code_lib_fail_please_selector_agin))
                }

                override fun onTimeOut() {
                    Tool_Utlis.showToast(getResString(R.string.o_tip_obtain_code_lib_fail_please_selector_agin))
                }

                override fun onRemoteMatched(list: MatchRemoteControlResult) {
                    // rs is kept as the candidate list and sm as the total used for stepping
                    // bounds and the "n/total" display. The model gets the whole result before any
                    // index is tested.
                    matchDatas = list.rs
                    mathDatasSize = list.sm
                    getModel()?.analysisRemoteMatched(list)
                    runOnUiThread {
                        txt?.isEnabled = true
                        findViewById<ImageView>(R.id.iv_left).isEnabled = true
                        findViewById<ImageView>(R.id.iv_right).isEnabled = true
                        findViewById<TextView>(R.id.tv_pari).isEnabled = true

                        // Sets the index to -1 and shows "0/total" once the list has arrived.
                        restoreState()
                    }
                }
            })
        }

    }

    /**
     * i is compared against view ids. Each arrow first leaves auto-matching (state 1 or 2 goes
     * back to 0) and cancels pending runnables, so a manual step never overlaps an auto tick.
     */
    override fun onClick(view: View, i: Int) {

        when (i) {
            R.id.iv_left -> {
                if (pairState != 0) {
                    upDatePairState(0)
                }
                removeHandlerRun()
                mathPre()
            }
            R.id.iv_right -> {
                if (pairState != 0) {
                    upDatePairState(0)
                }
                removeHandlerRun()
                mathPost()
            }
            R.id.txt -> {
                // Save is ignored while auto-matching runs, and also while the index is still -1
                // because no candidate has been tested.
                if (pairState == 1) {
                    return
                }
                removeHandlerRun()
                if (matchDatas.isEmpty() || currentMathProgress == -1) {
                    return
                }
                save()
            }
            R.id.tv_pari -> {
                removeHandlerRun()

                // One button starts, stops and retries. removeHandlerRun above has already
                // cancelled any run, so state 1 only needs the label reset, and the index stays
                // where the run stopped.
                when (pairState) {
                    0 -> {
                        upDatePairState(1)

                        // Each tick advances one candidate and re-posts itself after 2000 ms. With
                        // 3 candidates starting at -1, ticks at 2, 4 and 6 s test indexes 0, 1 and
                        // 2. At 8 s the check 2 < 2 fails, so the run stops and state 2 is shown.
                        getHandler()?.postDelayed(object : Runnable {
                            override fun run() {
                                if (currentMathProgress < mathDatasSize - 1) {
                                    currentMathProgress += 1
                                    math()
                                    getHandler()?.postDelayed(this, 2000)
                                } else {
                                    removeHandlerRun()
                                    upDatePairState(2)
                                }
                            }
                        }, 2000)
                    }
                    1 -> {
                        upDatePairState(0)
                    }
                    2 -> {
                        // Retry resets the index to -1, so the next start begins again at the
                        // first candidate.
                        upDatePairState(0)
                        restoreState()
                    }
                }
            }
        }
    }


    private fun upDatePairState(state: Int) {
        // State 0 hides the error panel and shows o_start_pari; state 1 shows o_stop_pari; state 2
        // shows the error panel and o_retry. Any other value is stored without changing the views.
        pairState = state
        when (pairState) {
            0 -> {
                findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pari).text = getResString(R.string.o_start_pari)
            }
            1 -> {
                findViewById<LinearLayout>(R.id.ll_error).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pari).text = getResString(R.string.o_stop_pari)
            }
            2 -> {
                findViewById<LinearLayout>(R.id.ll_error).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pari).text = getResString(R.string.o_retry)
            }
        }
    }

    //重置匹配进度及显示
    internal fun restoreState() {
        // An index of -1 blocks save and makes the first forward step land on index 0.
        currentMathProgress = -1
        findViewById<TextView>(R.id.tv_schedule).text = "0/${mathDatasSize}"
        findViewById<TextView>(R.id.tv_brand2).text = ""
    }

    //目前對碼的鍵值
    private var currentMathProgress = -1
    /**
     * Starts empty, so math() returns early until a match result replaces the list.
     */
    internal var matchDatas: List<MatchRemoteControl> = ArrayList<MatchRemoteControl>()
    //匹配總數
    internal var mathDatasSize = 0

    private fun removeHandlerRun() {
        // Passing null removes every pending callback and message on the shared handler.
        getHandler()?.removeCallbacksAndMessages(null)
    }

    private fun mathPost() {
        // Stops at the last index: with 5 candidates, a step from index 4 does nothing. From -1
        // the index moves to 0.
        if (currentMathProgress < mathDatasSize - 1) {
            currentMathProgress += 1
            math()
        }
    }

    private fun mathPre() {
        // Stops at index 0. From -1 nothing happens, so the first manual step must go forward.
        if (currentMathProgress > 0) {
            currentMathProgress -= 1
            math()
        }
    }

    /**
     * Shows a 1-based position, so index 0 of 12 appears as "1/12". It also shows brand-model,
     * then asks the model to test that candidate.
     */
    private fun math() {
        if (matchDatas.isEmpty()) {
            return
        }
        Tool_Log4Trace.showError("当前进度:" + currentMathProgress)
        Tool_Log4Trace.show("当前码库:" + matchDatas[currentMathProgress])
        findViewById<TextView>(R.id.tv_schedule).text = "${currentMathProgress + 1}/${mathDatasSize}"
        findViewById<TextView>(R.id.tv_brand2).text = "${brand.name + "-" + matchDatas[currentMathProgress].rmodel}"
        getModel()?.testMathSwitch(currentMathProgress)
    }

    private var dialogWithProgressLoading: DialogWithProgressLoading? = null
    //获取码库成功后保存
    private fun save() {
        // The loading dialog is created once and reused. It is shown only while this activity is
        // in the foreground.
        Tool_Log4Trace.show("当前码库:" + matchDatas[currentMathProgress])

        if (dialogWithProgressLoading == null) {
            dialogWithProgressLoading = DialogWithProgressLoading(this, getResString(R.string.o_loading))
        } else {
            dialogWithProgressLoading?.setMsg(getResString(R.string.o_loading))
        }
        if (dialogWithProgressLoading != null && (!dialogWithProgressLoading!!.isShowing)) {
            if (Tool_Utlis.isForeground(this, javaClass.name))//是否处于当前页面
                dialogWithProgressLoading?.show()
        }
        ykanInterfaceImpl?.apply {
            // Fetches the chosen set by its rid and zip. On success the model parses and uploads
            // it, and timeoutDetection arms the watchdog. Each failure path cancels handler work,
            // hides the dialog and shows a toast; a download-limit reply has its own message.
            getRemoteDetails(matchDatas[currentMathProgress].rid, matchDatas[currentMathProgress].zip, object : YkanIRInterfaceImpl.OnRemoteDetailsCallBack {
                override fun onError(type: Int) {
                    removeHandlerRun()
                    dismissLoading()
                    Tool_Utlis.showToast(getResString(R.string.o_tip_obtain_code_lib_fail_please_selector_agin))
                }

                override fun onTimeOut() {
                    removeHandlerRun()
                    dismissLoading()
                    Tool_Utlis.showToast(getResString(R.string.o_tip_obtain_code_lib_fail_please_selector_agin))
                }

                override fun onRemoteDetails(list: MutableList<RemoteControl>) {
                    getModel()?.analysisRemoteDetails(list)
                    getModel()?.startUpLoad()
                    timeoutDetection()
                }

                override fun onDownLoadUpperLimit() {
                    removeHandlerRun()
                    dismissLoading()
                    Tool_Utlis.showToast(getResString(R.string.o_tip_download_code_lib_frequency_upper_limit))
                }
            })
        }
    }



    private fun timeoutDetection() {
        // Clears the handler, then posts onUpLoadFail 5000 ms later. Every progress callback calls
        // this again, so the upload fails only after 5 s with no progress or result.
        removeHandlerRun()
        getHandler()?.postDelayed(object : Runnable {
            override fun run() {
                onUpLoadFail()
            }
        }, 5 * 1000)
    }

    override fun onDestroy() {
        // Clears pending ticks and the watchdog so that none of them runs after the activity is
        // destroyed.
        removeHandlerRun()
        super.onDestroy()
    }

    private fun dismissLoading() {
        if (dialogWithProgressLoading != null && dialogWithProgressLoading != null &&
                (dialogWithProgressLoading!!.isShowing)) {
            dialogWithProgressLoading?.dismiss()
        }
    }

    override fun onCurrentUpLoadProgress(poisiton: Int, tatol: Int) {
        Tool_Log4Trace.showInformation("當前進度:$poisiton       $tatol")

        // Each progress report re-arms the watchdog.
        timeoutDetection()

        // If no dialog exists yet, one is created with "position/total" (for example "3/12") and
        // shown at once, without the foreground check used below.
        if (dialogWithProgressLoading == null) {
            dialogWithProgressLoading = DialogWithProgressLoading(this, "$poisiton/$tatol")
            dialogWithProgressLoading?.show()
            return
        }

        if (dialogWithProgressLoading != null && !dialogWithProgressLoading!!.isShowing) {
            if (Tool_Utlis.isForeground(this, javaClass.name))//是否处于当前页面
                dialogWithProgressLoading?.show()
        }
        dialogWithProgressLoading?.setMsg("$poisiton/$tatol")
    }

    override fun onUpLoadSuccess() {
        // The watchdog is cancelled first, so a late timeout cannot report failure after success.
        // Dismissing the dialog, the toast and closing the screen all run inside the Runnable
        // given to Tool_Utlis.runOnUIThread.
        removeHandlerRun()
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                dismissLoading()

                Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))

                onBackPressed()
            }
        }, 1000)

        Tool_Log4Trace.showInformation("上傳完成")
    }

    override fun onUpLoadFail() {
        // Reached from the model or from the watchdog. The screen stays open with the current
        // index, so the user can tap save again.
        removeHandlerRun()
        dismissLoading()
        Tool_Log4Trace.showInformation("上傳失败")
        Tool_Utlis.showToast(getResString(R.string.o_tip_save_fail))
    }
}
