/*
 * Walks a user through candidate remote-control code libraries for one device and saves the one
 * they pick. onCreate reads the intent extras, initView fills the screen for the given type, and
 * initData requests the candidate list from LittleAppleManager, then enables the controls once it
 * arrives. The left and right buttons step through the list by hand; the pair button instead
 * starts a main-looper timer that steps once every 2 seconds. Each step calls math(), which sends
 * the current entry's rcCommand through LittleApplePairModel. Saving passes the shown entry to the
 * model, which reports back through onSaveSuccess or onSaveFail.
 */
package com.prirolia.ui.activity.device.littleapple

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.littleapple.manager.LittleAppleManager
import com.prirolia.ui.activity.device.littleapple.model.LittleApplePairModel
import com.prirolia.utils.Tool_Utlis
import com.yaokan.sdk.model.BaseResult
import com.yaokan.sdk.model.MatchRemoteControl
import com.yaokan.sdk.model.MatchRemoteControlResult

import kotlinx.android.synthetic.main.activity_little_apple_pair.*

import org.greenrobot.eventbus.EventBus

class LittleApplePairActivity : BaseActivity(), LittleApplePairModel.OnPagerListener {
    private lateinit var baseBean: BaseBean
    private var type: Int = 2
    private var bid: Int = -1
    private var brandName: String = ""
    private var model: LittleApplePairModel? = null
    /**
     * Pair mode: 0 is idle, 1 is auto-stepping on the timer, and 2 means the timer reached the
     * last entry, which shows ll_error and the retry label.
     */
    private var pairState = 0
    private var handler: Handler? = null
    /**
     * Index into matchDatas of the entry last sent; -1 means none has been sent yet, so save is
     * refused and the first step lands on index 0.
     */
    private var currentMathProgress = -1
    var matchDatas: MutableList<MatchRemoteControl> = mutableListOf()
    /**
     * Count reported by getSm() in the match result; it, not matchDatas.size, bounds every step.
     */
    var mathDatasSize = 0

    /**
     * Lazily binds one Handler to the main looper, so every timer tick and save callback runs on
     * the UI thread and one removeCallbacksAndMessages call can cancel them all.
     */
    private fun getHandler(): Handler? {
        if (handler == null) handler = Handler(Looper.getMainLooper())
        return handler
    }

    private fun getModel(): LittleApplePairModel? {
        if (model == null) model = LittleApplePairModel()
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_pair)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        type = intent.getIntExtra("type", 2)
        bid = intent.getIntExtra("Bid", -1)
        brandName = intent.getStringExtra("BrandName")
        initView()
        initListener()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_pair))
        initTxt(getResString(R.string.o_save))

        // Each listed type gets its own hint texts and icon; any other value keeps the layout
        // defaults.
        when (type) {
            1 -> {
                tv_hint.text = "请将设备对准机顶盒进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准机顶盒，如果机顶盒打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_box)
            }
            2 -> {
                tv_hint.text = "请将设备对准电视机进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准电视机，如果电视机打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_tv)
            }
            3 -> {
                tv_hint.text = "请将设备对准DVD进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准DVD，如果DVD打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_dvd)
            }
            5 -> {
                tv_hint.text = "请将设备对准投影仪进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准投影仪，如果投影仪打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_projector)
            }
            6 -> {
                tv_hint.text = "请将设备对准电风扇进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准电风扇，如果电风扇打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_fan)
            }
            7 -> {
                tv_hint.text = "请将设备对准空调进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准空调，如果空调打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_air)
            }
            10 -> {
                tv_hint.text = "请将设备对准网络盒子进行匹配"
                tv_hint2.text = "开始匹配，请保持设备对准网络盒子，如果网络盒子打开或关闭，则表示匹配成功，请点击保存"
                iv_icon.setImageResource(R.drawable.ic_little_apple_type_network)
            }
        }
        tv_brand.text = brandName
        tv_schedule.text = "0/0"
        // The save, step and pair controls stay disabled until the candidate list arrives in
        // initData.
        txt?.isEnabled = false
        iv_left.isEnabled = false
        iv_right.isEnabled = false
        tv_pari.isEnabled = false
        upDatePairState(pairState)
    }

    private fun initListener() {
        iv_left.setOnClickListener(this)
        iv_right.setOnClickListener(this)
        tv_pari.setOnClickListener(this)
    }

    private fun initData() {
        // -1 is the default when the intent carries no "Bid", so the screen closes instead of
        // requesting matches.
        if (bid == -1) {
            onBackPressed()
            return
        }
        // The model's listener is registered before the request so the save callbacks can reach
        // this activity.
        getModel()?.register()
        getModel()?.setCurrentStateListener(baseBean, this)
        LittleAppleManager.setContolDevice(null, null)
        // The serial number is passed without its first two characters, so sn must have at least
        // two characters or substring throws.
        LittleAppleManager.getRemoteMatched(baseBean.sn.substring(2), bid, type, object : LittleAppleManager.OnDataListener {
            override fun onData(baseResult: BaseResult) {
                if (baseResult is MatchRemoteControlResult) {
                    matchDatas = baseResult.getRs()
                    mathDatasSize = baseResult.getSm()
                    // The result callback switches to the UI thread before touching views;
                    // restoreState then shows "0/size" with no entry sent.
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            txt?.isEnabled = true
                            iv_left.isEnabled = true
                            iv_right.isEnabled = true
                            tv_pari.isEnabled = true
                            restoreState()
                        }
                    })

                }
            }

            override fun onFail(code: Int) {
                // Code 10013 gets its own toast; every other failure shows the generic
                // unknown-error string.
                if (10013 == code) Tool_Utlis.showToast("权限不足") else Tool_Utlis.showToast(getResString(R.string.o_tip_unknown_error))
            }
        })
    }

    override fun onDestroy() {
        // Pending timer ticks are removed before the views go away, so none can run math() on a
        // destroyed screen.
        removeHandlerRun()
        super.onDestroy()
        getModel()?.unregister()
    }

    override fun onClick(view: View, i: Int) {
        when (i) {
            R.id.iv_left -> {
                // Stepping by hand drops back to idle and cancels the timer, so the timer and the
                // buttons never both move the index.
                if (pairState != 0) upDatePairState(0)
                removeHandlerRun()
                mathPre()
            }
            R.id.iv_right -> {
                if (pairState != 0) upDatePairState(0)
                removeHandlerRun()
                mathPost()
            }
            R.id.tv_pari -> {
                removeHandlerRun()
                when (pairState) {
                    0 -> {
                        upDatePairState(1)
                        // Auto-stepping resumes from the current index. With size 3 and index -1,
                        // ticks send 0, 1 and 2; the fourth tick finds 2 < 2 false and switches to
                        // state 2.
                        val handler = getHandler()
                        // step to the next code library every 2 seconds until the end is reached
                        handler?.postDelayed(object : Runnable {
                            override fun run() {
                                if (currentMathProgress < mathDatasSize - 1) {
                                    ++currentMathProgress
                                    math()
                                    getHandler()?.postDelayed(this, 2000)
                                } else {
                                    removeHandlerRun()
                                    upDatePairState(2)
                                }
                            }
                        }, 2000)
                    }
                    // Pressing during auto-stepping stops the timer, which was already cancelled
                    // above, and keeps the current index, so that entry can still be saved.
                    1 -> {
                        upDatePairState(0)
                    }
                    // Retry after reaching the end resets the index to -1 and the counter to
                    // "0/size"; the next press starts again from the first entry.
                    2 -> {
                        upDatePairState(0)
                        restoreState()
                    }
                }
            }
            R.id.txt -> {
                when (pairState) {
                    // Saving is ignored while auto-stepping is running.
                    1 -> {
                    }
                    else -> {
                        removeHandlerRun()
                        // Nothing is saved until the list is loaded and at least one entry has
                        // been sent.
                        if (matchDatas.isEmpty() || currentMathProgress == -1) return
                        Tool_Utlis.showLoading(this, getResString(R.string.o_saveing))
                        save()
                    }
                }
            }
        }
    }

    /**
     * Only the error panel and the pair button label depend on the state; the step buttons are not
     * changed here.
     */
    private fun upDatePairState(state: Int) {
        pairState = state
        when (pairState) {
            0 -> {
                ll_error.visibility = View.GONE
                tv_pari.text = getResString(R.string.o_start_pari)
            }
            1 -> {
                ll_error.visibility = View.GONE
                tv_pari.text = getResString(R.string.o_stop_pari)
            }
            2 -> {
                ll_error.visibility = View.VISIBLE
                tv_pari.text = getResString(R.string.o_retry)
            }
        }
    }

    internal fun restoreState() {
        currentMathProgress = -1
        tv_schedule.text = "0/" + mathDatasSize
        tv_brand2.text = ""
    }

    private fun removeHandlerRun() {
        // Passing null removes every callback and message on the shared handler, not just the step
        // runnable.
        getHandler()?.removeCallbacksAndMessages(null)
    }

    private fun mathPost() {
        // Stops at the last index allowed by mathDatasSize, so pressing right at the end does
        // nothing.
        if (currentMathProgress < mathDatasSize - 1) {
            ++currentMathProgress
            math()
        }
    }

    private fun mathPre() {
        // Stops at index 0; from -1 (nothing sent yet) pressing left does nothing.
        if (currentMathProgress > 0) {
            --currentMathProgress
            math()
        }
    }

    private fun math() {
        if (matchDatas.isEmpty()) return
        Tool_Log4Trace.showError("当前进度:" + currentMathProgress)
        Tool_Log4Trace.show("当前码库:" + matchDatas[currentMathProgress])
        // The counter is 1-based, so index 0 of 12 shows "1/12".
        tv_schedule.text = (currentMathProgress + 1).toString() + "/" + mathDatasSize
        tv_brand2.text = brandName + "-" + matchDatas[currentMathProgress].rmodel
        getModel()?.math(matchDatas[currentMathProgress].rcCommand, type)
    }

    private fun save() {
        Tool_Log4Trace.show("当前码库:" + matchDatas[currentMathProgress])
        // The saved name is the tv_brand2 text that math() set, brand name plus the entry's
        // rmodel, trimmed.
        getModel()?.save(matchDatas[currentMathProgress].rid, type, matchDatas[currentMathProgress].zip, matchDatas[currentMathProgress].version, tv_brand2.text.toString().trim())
    }

    override fun onSaveSuccess() {
        // Cancels any pending tick, then posts the finish work to the main-looper handler, where
        // the result event is sent, the loading dialog is hidden and the screen closes.
        getHandler()?.removeCallbacksAndMessages(null)
        getHandler()?.post(object : Runnable {
            override fun run() {
                Thread()
                EventBus.getDefault().post(ResultEvent(99990, null))
                Tool_Utlis.hideLoading(this@LittleApplePairActivity)
                Tool_Utlis.showToast(getResString(R.string.o_save_success))
                finish()

            }
        })

    }

    /**
     * Only hides the loading dialog and shows a toast; the screen stays open, so the user can step
     * further or try saving again.
     */
    override fun onSaveFail() {
        getHandler()?.removeCallbacksAndMessages(null)
        getHandler()?.post(object : Runnable {
            override fun run() {
                Tool_Utlis.hideLoading(this@LittleApplePairActivity)
                Tool_Utlis.showToast(getResString(R.string.o_save_fail))
            }
        })

    }
}
