/*
 * Shows a sixteen-key remote for the one device whose BaseBean arrives in the intent, and lets the
 * user send, rename and learn (record) each key. Each key view maps to a fixed string from "key1"
 * to "key16". A tap calls the model's control with that string. A long press either renames the
 * key (view mode) or starts learning it (edit mode). The activity implements the model's
 * OnPagerListener, so loading, learning, save, add, key-name and init results come back through
 * the override methods here. The flags isNew and isEdit decide what the title button does. The
 * model is registered in initData and unregistered in onDestroy, so callbacks arrive only while
 * the screen exists.
 */
package com.prirolia.ui.activity.device.littleapple

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.littleapple.model.LittleAppleCustomModel
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

import kotlinx.android.synthetic.main.activity_little_apple_m_custom.*

/**
 * 小苹果M 自定义按键
 */
class LittleAppleCustomActivity : BaseActivity(), LittleAppleCustomModel.OnPagerListener, View.OnLongClickListener {
    // Set in onCreate from the "BaseBean" extra; as a lateinit it throws if read before then, and
    // the non-null cast throws if the extra is absent.
    private lateinit var baseBean: BaseBean
    //是否处于编辑状态或添加
    private var isEdit: Boolean = false
    // True when the "isNew" string extra is present at all, whatever its text; even "false" makes
    // the screen treat the device as new.
    private var isNew: Boolean = false
    // Created lazily by getModel; never read directly elsewhere, so every caller shares one
    // instance.
    private var model: LittleAppleCustomModel? = null
    // Built on the first tap of btn and reused after that, so its callback is set up only once.
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null

    /**
     * 获取Model
     */
    fun getModel(): LittleAppleCustomModel {
        // Returns the cached model, creating and storing it on first use; because of this,
        // getModel can be called before initData without a null check.
        val model = model ?: LittleAppleCustomModel()
        this.model = model
        return model
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_little_apple_m_custom)
        // Must come after setContentView and before initView, because initView reads baseBean.name
        // for the title.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        isNew = intent.getStringExtra("isNew") != null
        // The order matters: the views get their state and listeners first, and only then does
        // initData register the model, whose callbacks write to those views.
        initView()
        initListener()
        initData()
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // A new device opens straight into edit mode: the title button shows the "carry out" text
        // in blue, the learning hint is shown and tv_edit is hidden. An existing device opens in
        // view mode with a device-info button and tv_edit visible.
        if (isNew) {
            val name = baseBean.name
            initTitle(name)
            initTxt(getResString(R.string.o_carry_out), R.color.blue)
            studyState(STUDY_NONE, true)
            isEdit = true
        } else {
            val name = baseBean.name
            initTitle(name)
            initTxt(getResString(R.string.o_device_info), R.color.text_default_1)
            studyState(STUDY_NONE, false)
            isEdit = false
        }
    }

    /**
     * 初始化事件
     */
    private fun initListener() {
        // All sixteen key views, plus tv_edit, get click handling. Only the sixteen keys get the
        // long-click handling below, so a long press on tv_edit does nothing here.
        tv_on.setOnClickListener(this)
        tv_off.setOnClickListener(this)
        ll_boot.setOnClickListener(this)
        ll_add.setOnClickListener(this)
        ll_less.setOnClickListener(this)
        ll_up.setOnClickListener(this)
        ll_left.setOnClickListener(this)
        ll_down.setOnClickListener(this)
        ll_right.setOnClickListener(this)
        tv_m.setOnClickListener(this)
        tv_ok.setOnClickListener(this)
        ll_back.setOnClickListener(this)
        ll_menu.setOnClickListener(this)
        ll_timer.setOnClickListener(this)
        ll_speed.setOnClickListener(this)
        ll_pause.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        tv_on.setOnLongClickListener(this)
        tv_off.setOnLongClickListener(this)
        ll_boot.setOnLongClickListener(this)
        ll_add.setOnLongClickListener(this)
        ll_less.setOnLongClickListener(this)
        ll_up.setOnLongClickListener(this)
        ll_left.setOnLongClickListener(this)
        ll_down.setOnLongClickListener(this)
        ll_right.setOnLongClickListener(this)
        tv_m.setOnLongClickListener(this)
        tv_ok.setOnLongClickListener(this)
        ll_back.setOnLongClickListener(this)
        ll_menu.setOnLongClickListener(this)
        ll_timer.setOnLongClickListener(this)
        ll_speed.setOnLongClickListener(this)
        ll_pause.setOnLongClickListener(this)
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The model is registered before it receives the bean, the isNew flag and this listener;
        // onDestroy undoes the registration.
        getModel().register()
        getModel().setCurrentStateListener(baseBean, isNew, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        getModel().unregister()
    }

    /**
     * 长按事件
     * 可以更改该按键名称和学习
     */
    override fun onLongClick(v: View?): Boolean {
        // Long press has two modes. In view mode it offers a rename; in edit mode it starts
        // learning the pressed key.
        if (!isEdit) {
            //非编辑状态下改变按键名称
            val context = this
            val name = baseBean.name
            // The option list has exactly one entry, so position 0 in the callback below is the
            // only rename choice.
            val list = mutableListOf(Tool_Utlis.getResString(R.string.o_key_name_change))
            val callBackListener = object : SimpleOnCallBackListener() {
                override fun callBack(content: String, position: Int) {
                    if (position == 0) {
                        //改变按键名
                        val dialog = DialogWithEdit(this@LittleAppleCustomActivity)
                        dialog.show()
                        dialog.setTitle(getResString(R.string.o_device_name_change))
                        // The hint text states the four-character limit; the LengthFilter(4) set
                        // below enforces it.
                        dialog.setHint("名称长度不超过4个字")
                        // Fills the dialog with the pressed key's current label. If v is null or
                        // its id is not one of the sixteen keys, no message is set.
                        when (v?.id) {
                            R.id.tv_on -> dialog.setMessage(tv_name_on.text.toString().trim())
                            R.id.ll_boot -> dialog.setMessage(tv_name_boot.text.toString().trim())
                            R.id.tv_off -> dialog.setMessage(tv_name_off.text.toString().trim())
                            R.id.ll_add -> dialog.setMessage(tv_name_add.text.toString().trim())
                            R.id.ll_less -> dialog.setMessage(tv_name_less.text.toString().trim())
                            R.id.ll_up -> dialog.setMessage(tv_name_up.text.toString().trim())
                            R.id.ll_left -> dialog.setMessage(tv_name_left.text.toString().trim())
                            R.id.ll_down -> dialog.setMessage(tv_name_down.text.toString().trim())
                            R.id.ll_right -> dialog.setMessage(tv_name_right.text.toString().trim())
                            R.id.tv_m -> dialog.setMessage(tv_name_m.text.toString().trim())
                            R.id.tv_ok -> dialog.setMessage(tv_name_ok.text.toString().trim())
                            R.id.ll_back -> dialog.setMessage(tv_name_back.text.toString().trim())
                            R.id.ll_menu -> dialog.setMessage(tv_name_menu.text.toString().trim())
                            R.id.ll_timer -> dialog.setMessage(tv_name_timer.text.toString().trim())
                            R.id.ll_speed -> dialog.setMessage(tv_name_speed.text.toString().trim())
                            R.id.ll_pause -> dialog.setMessage(tv_name_pause.text.toString().trim())
                        }
                        //过滤器 按键名称 最多四个字
                        dialog.setFilters(arrayOf<InputFilter>(
                                InputFilter.LengthFilter(4)))
                        // Only position 1 of this two-button dialog goes on to save; any other
                        // position returns without doing anything.
                        dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), R.color.text_default_1, R.color.blue, object : SimpleOnCallBackListener() {
                            override fun callBack(name: String, position: Int) {
                                if (position != 1) return
                                // TextUtils.isEmpty checks only the length, so a name made of
                                // spaces passes this check and is saved.
                                if (TextUtils.isEmpty(name)) {
                                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_key_name))
                                    return
                                }
                                // This id-to-key table must match the ones in the learning branch,
                                // onClick, onKeyName, showLearnedUI and restoreUI. For example,
                                // ll_up is "key6" everywhere and shows its label in tv_name_up.
                                when (v?.id) {
                                    R.id.tv_on -> getModel().saveKeyName("key1", name)
                                    R.id.ll_boot -> getModel().saveKeyName("key2", name)
                                    R.id.tv_off -> getModel().saveKeyName("key3", name)
                                    R.id.ll_add -> getModel().saveKeyName("key4", name)
                                    R.id.ll_less -> getModel().saveKeyName("key5", name)
                                    R.id.ll_up -> getModel().saveKeyName("key6", name)
                                    R.id.ll_left -> getModel().saveKeyName("key7", name)
                                    R.id.ll_down -> getModel().saveKeyName("key8", name)
                                    R.id.ll_right -> getModel().saveKeyName("key9", name)
                                    R.id.tv_m -> getModel().saveKeyName("key10", name)
                                    R.id.tv_ok -> getModel().saveKeyName("key11", name)
                                    R.id.ll_back -> getModel().saveKeyName("key12", name)
                                    R.id.ll_menu -> getModel().saveKeyName("key13", name)
                                    R.id.ll_timer -> getModel().saveKeyName("key14", name)
                                    R.id.ll_speed -> getModel().saveKeyName("key15", name)
                                    R.id.ll_pause -> getModel().saveKeyName("key16", name)
                                }
                            }
                        })
                    }
                }
            }
            // The rename menu is built with the device name and the one-entry list, then shown and
            // made cancelable by touching outside or pressing back.
            val dialog = DialogWithSelectOperation(context, name, list, callBackListener)
            dialog.show()
            dialog.hiddenTitle()
            dialog.setCancelable(true)
            // Returning true consumes the long press, so no ordinary click (a control command)
            // fires when the finger is lifted.
            return true
        } else {
            //当前没有学习任务才能操作
            if (getModel().isLearnState()) return true
            when (v?.id) {
                // Each branch follows the same order. It highlights the key, switches the hint to
                // the learning instructions, and then starts the model's study. The highlight is
                // set first so that learnFail can undo it for the same key string.
                R.id.tv_on -> {
                    showLearnedUI("key1")
                    studyState(STUDY_ING, true)
                    getModel().study("key1")
                }
                R.id.ll_boot -> {
                    showLearnedUI("key2")
                    studyState(STUDY_ING, true)
                    getModel().study("key2")
                }
                R.id.tv_off -> {
                    showLearnedUI("key3")
                    studyState(STUDY_ING, true)
                    getModel().study("key3")
                }
                R.id.ll_add -> {
                    showLearnedUI("key4")
                    studyState(STUDY_ING, true)
                    getModel().study("key4")
                }
                R.id.ll_less -> {
                    showLearnedUI("key5")
                    studyState(STUDY_ING, true)
                    getModel().study("key5")
                }
                R.id.ll_up -> {
                    showLearnedUI("key6")
                    studyState(STUDY_ING, true)
                    getModel().study("key6")
                }
                R.id.ll_left -> {
                    showLearnedUI("key7")
                    studyState(STUDY_ING, true)
                    getModel().study("key7")
                }
                R.id.ll_down -> {
                    showLearnedUI("key8")
                    studyState(STUDY_ING, true)
                    getModel().study("key8")
                }
                R.id.ll_right -> {
                    showLearnedUI("key9")
                    studyState(STUDY_ING, true)
                    getModel().study("key9")
                }
                R.id.tv_m -> {
                    showLearnedUI("key10")
                    studyState(STUDY_ING, true)
                    getModel().study("key10")
                }
                R.id.tv_ok -> {
                    showLearnedUI("key11")
                    studyState(STUDY_ING, true)
                    getModel().study("key11")
                }
                R.id.ll_back -> {
                    showLearnedUI("key12")
                    studyState(STUDY_ING, true)
                    getModel().study("key12")
                }
                R.id.ll_menu -> {
                    showLearnedUI("key13")
                    studyState(STUDY_ING, true)
                    getModel().study("key13")
                }
                R.id.ll_timer -> {
                    showLearnedUI("key14")
                    studyState(STUDY_ING, true)
                    getModel().study("key14")
                }
                R.id.ll_speed -> {
                    showLearnedUI("key15")
                    studyState(STUDY_ING, true)
                    getModel().study("key15")
                }
                R.id.ll_pause -> {
                    showLearnedUI("key16")
                    studyState(STUDY_ING, true)
                    getModel().study("key16")
                }
            }
            // Also consumes the event when v matched none of the keys.
            return true
        }
    }

    override fun onClick(view: View, id: Int) {
        // The title button has three roles in this order of priority. For a new device it adds the
        // device, in edit mode it saves, and otherwise it opens device info.
        if (id == R.id.txt) {
            if (isNew) {
                // The loading dialog shown here is closed in onAddSuccess or onAddFail.
                Tool_Utlis.showLoading(this, getResString(R.string.o_adding))
                getModel().addDevice()
            } else if (isEdit) {
                // The outcome of the save is reported later through onSaveSuccess or onSaveFail.
                // The screen leaves edit mode and resets every key's look straight away, without
                // waiting for that outcome.
                getModel().save()
                initTxt(getResString(R.string.o_device_info), R.color.text_default_1)
                studyState(STUDY_NONE, false)
                isEdit = false
                restoreAllUI()
            } else {
                // Passes the model's current base data when it has any, and falls back to the bean
                // from the intent otherwise; the same rule is used in the popup.
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
            }
        } else if (id == R.id.btn) {
            if (popWindowWithDeviceInfo == null) {
                popWindowWithDeviceInfo = PopWindowWithDeviceInfo(this, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {
                        // Index 0 opens the timer screen and index 1 opens device info; any other
                        // index is ignored.
                        when (index) {
                            0 -> startActivity(Intent(this@LittleAppleCustomActivity, TimerActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                            1 -> startActivity(Intent(this@LittleAppleCustomActivity, DeviceInfoActivity::class.java).putExtra("BaseBean", getModel().getBaseData() ?: baseBean))
                        }
                    }
                })
            }
            popWindowWithDeviceInfo?.show(btn)
        } else if (id == R.id.tv_edit) {
            // Enters edit mode for an existing device: the hint is shown, tv_edit is hidden, and
            // every key that already has a recorded code is highlighted.
            hideImg()
            initTxt(getResString(R.string.o_carry_out), R.color.blue)
            studyState(STUDY_NONE, true)
            isEdit = true
            showLearnedAlUI()
        } else {
            // Plain taps send the key in either mode, including while editing, because nothing
            // here checks isEdit.
            when (id) {
                R.id.tv_on -> getModel().control("key1")
                R.id.ll_boot -> getModel().control("key2")
                R.id.tv_off -> getModel().control("key3")
                R.id.ll_add -> getModel().control("key4")
                R.id.ll_less -> getModel().control("key5")
                R.id.ll_up -> getModel().control("key6")
                R.id.ll_left -> getModel().control("key7")
                R.id.ll_down -> getModel().control("key8")
                R.id.ll_right -> getModel().control("key9")
                R.id.tv_m -> getModel().control("key10")
                R.id.tv_ok -> getModel().control("key11")
                R.id.ll_back -> getModel().control("key12")
                R.id.ll_menu -> getModel().control("key13")
                R.id.ll_timer -> getModel().control("key14")
                R.id.ll_speed -> getModel().control("key15")
                R.id.ll_pause -> getModel().control("key16")
            }
        }
    }

    // The loading dialog is shown through runOnUIThread, so the model may call this from any
    // thread.
    override fun showLoading() {
        Tool_Utlis.runOnUIThread {
            Tool_Utlis.showLoading(this@LittleAppleCustomActivity, getResString(R.string.o_loading))
        }
    }

    override fun hideLoading() {
        // The hide call is passed to runOnUIThread together with the value 1000.
        Tool_Utlis.runOnUIThread({
            Tool_Utlis.hideLoading(this@LittleAppleCustomActivity)
        }, 1000)
    }

    // On success the key stays highlighted and the hint shows the success text; the key and data
    // arguments are not used here.
    override fun learnSuccess(key: String, data: String) {
        Tool_Log4Trace.showError("学习成功")
        studyState(STUDY_SUCCESS, true)
    }

    // On failure the hint turns red, and only the key whose learning failed goes back to its gray
    // look.
    override fun learnFail(key: String) {
        Tool_Log4Trace.showError("学习失败")
        studyState(STUDY_FAIL, true)
        restoreUI(key)
    }


    override fun onSaveSuccess() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
    }

    override fun onSaveFail() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_save_fail))
    }

    // Closes the loading dialog, reports RESULT_OK to whichever activity started this one for a
    // result, and finishes.
    override fun onAddSuccess() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_success))
        setResult(Activity.RESULT_OK)
        finish()
    }

    // Leaves the screen open, so the user can press the title button and try adding again.
    override fun onAddFail() {
        Tool_Utlis.hideLoading(this)
        Tool_Utlis.showToast(getResString(R.string.o_tip_add_fail))
    }

    override fun onKeyName(codes: ArrayList<TestLittleAppleCodeBean>) {
        // Entries with an empty name are skipped, so those keys keep their current labels. Keys
        // outside "key1".."key16" match no branch and are ignored.
        val collect = codes.filter { !TextUtils.isEmpty(it.kn) }
        collect.forEach {
            when (it.key) {
                "key1" -> {
                    tv_name_on.text = it.kn
                }
                "key2" -> {
                    tv_name_boot.text = it.kn
                }
                "key3" -> {
                    tv_name_off.text = it.kn
                }
                "key4" -> {
                    tv_name_add.text = it.kn
                }
                "key5" -> {
                    tv_name_less.text = it.kn
                }
                "key6" -> {
                    tv_name_up.text = it.kn
                }
                "key7" -> {
                    tv_name_left.text = it.kn
                }
                "key8" -> {
                    tv_name_down.text = it.kn
                }
                "key9" -> {
                    tv_name_right.text = it.kn
                }
                "key10" -> {
                    tv_name_m.text = it.kn
                }
                "key11" -> {
                    tv_name_ok.text = it.kn
                }
                "key12" -> {
                    tv_name_back.text = it.kn
                }
                "key13" -> {
                    tv_name_menu.text = it.kn
                }
                "key14" -> {
                    tv_name_timer.text = it.kn
                }
                "key15" -> {
                    tv_name_speed.text = it.kn
                }
                "key16" -> {
                    tv_name_pause.text = it.kn
                }

            }
        }
    }

    // This is the only place tv_edit is enabled, so entering edit mode has to wait until the model
    // reports that init succeeded.
    override fun onInitSuccess() {
        tv_edit.isEnabled = true
    }

    /**
     * 显示学到了UI
     */
    private fun showLearnedUI(key: String) {
        // Marks a key as learned with a blue background. Text keys (tv_on, tv_off, tv_m, tv_ok)
        // switch their text to white; the other keys swap their icon for a white one. Unknown keys
        // are ignored.
        when (key) {
            "key1" -> {
                tv_on.setBackgroundResource(R.drawable.selector_round_100_blue)
                tv_on.setTextColor(getResColor(R.color.white))
            }
            "key2" -> {
                ll_boot.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_boot.setImageResource(R.drawable.ic_little_apple_m_boot_white)
            }
            "key3" -> {
                tv_off.setBackgroundResource(R.drawable.selector_round_100_blue)
                tv_off.setTextColor(getResColor(R.color.white))
            }
            "key4" -> {
                ll_add.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_add.setImageResource(R.drawable.ic_little_apple_m_add_white)
            }
            "key5" -> {
                ll_less.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_less.setImageResource(R.drawable.ic_little_apple_m_less_white)
            }
            "key6" -> {
                ll_up.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_up.setImageResource(R.drawable.ic_little_apple_m_up_white)
            }
            "key7" -> {
                ll_left.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_left.setImageResource(R.drawable.ic_little_apple_m_left_white)
            }
            "key8" -> {
                ll_down.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_down.setImageResource(R.drawable.ic_little_apple_m_down_white)
            }
            "key9" -> {
                ll_right.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_right.setImageResource(R.drawable.ic_little_apple_m_right_white)
            }
            "key10" -> {
                tv_m.setBackgroundResource(R.drawable.selector_round_100_blue)
                tv_m.setTextColor(getResColor(R.color.white))
            }
            "key11" -> {
                tv_ok.setBackgroundResource(R.drawable.selector_round_100_blue)
                tv_ok.setTextColor(getResColor(R.color.white))
            }
            "key12" -> {
                ll_back.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_back.setImageResource(R.drawable.ic_little_apple_m_back_white)
            }
            "key13" -> {
                ll_menu.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_menu.setImageResource(R.drawable.ic_little_apple_m_menu_white)
            }
            "key14" -> {
                ll_timer.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_timer.setImageResource(R.drawable.ic_little_apple_m_timer_white)
            }
            "key15" -> {
                ll_speed.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_speed.setImageResource(R.drawable.ic_little_apple_m_speed_white)
            }
            "key16" -> {
                ll_pause.setBackgroundResource(R.drawable.selector_round_100_blue)
                iv_pause.setImageResource(R.drawable.ic_little_apple_m_pause_white)
            }
        }
    }

    // A null code list is treated as empty. A code counts as learned only when both its key and
    // srcCode are non-empty.
    private fun showLearnedAlUI() {
        //学到了UI
        val codes = getModel().getArrayListCodes() ?: arrayListOf()
        codes.filter { !TextUtils.isEmpty(it.key) && !TextUtils.isEmpty(it.srcCode) }
                .forEach {
                    val key = it.key
                    showLearnedUI(key)
                }
    }

    //还原一个UI
    private fun restoreUI(key: String) {
        // Reverses showLearnedUI for one key: a gray background with text_default_4 text or a
        // black icon. Unknown keys are ignored.
        when (key) {
            "key1" -> {
                tv_on.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                tv_on.setTextColor(getResColor(R.color.text_default_4))
            }
            "key2" -> {
                ll_boot.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_boot.setImageResource(R.drawable.ic_little_apple_m_boot_black)
            }
            "key3" -> {
                tv_off.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                tv_off.setTextColor(getResColor(R.color.text_default_4))
            }
            "key4" -> {
                ll_add.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_add.setImageResource(R.drawable.ic_little_apple_m_add_black)
            }
            "key5" -> {
                ll_less.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_less.setImageResource(R.drawable.ic_little_apple_m_less_black)
            }
            "key6" -> {
                ll_up.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_up.setImageResource(R.drawable.ic_little_apple_m_up_black)
            }
            "key7" -> {
                ll_left.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_left.setImageResource(R.drawable.ic_little_apple_m_left_black)
            }
            "key8" -> {
                ll_down.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_down.setImageResource(R.drawable.ic_little_apple_m_down_black)
            }
            "key9" -> {
                ll_right.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_right.setImageResource(R.drawable.ic_little_apple_m_right_black)
            }
            "key10" -> {
                tv_m.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                tv_m.setTextColor(getResColor(R.color.text_default_4))
            }
            "key11" -> {
                tv_ok.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                tv_ok.setTextColor(getResColor(R.color.text_default_4))
            }
            "key12" -> {
                ll_back.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_back.setImageResource(R.drawable.ic_little_apple_m_back_black)
            }
            "key13" -> {
                ll_menu.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_menu.setImageResource(R.drawable.ic_little_apple_m_menu_black)
            }
            "key14" -> {
                ll_timer.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_timer.setImageResource(R.drawable.ic_little_apple_m_timer_black)
            }
            "key15" -> {
                ll_speed.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_speed.setImageResource(R.drawable.ic_little_apple_m_speed_black)
            }
            "key16" -> {
                ll_pause.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
                iv_pause.setImageResource(R.drawable.ic_little_apple_m_pause_black)
            }
        }
    }

    /**
     * 所有遥控器布局恢复
     */
    private fun restoreAllUI() {
        // Resets all sixteen keys to gray, whether or not they were learned. It runs when the
        // screen leaves edit mode, so highlights appear only while editing.
        tv_on.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        tv_on.setTextColor(getResColor(R.color.text_default_4))
        ll_boot.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_boot.setImageResource(R.drawable.ic_little_apple_m_boot_black)
        tv_off.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        tv_off.setTextColor(getResColor(R.color.text_default_4))
        ll_add.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_add.setImageResource(R.drawable.ic_little_apple_m_add_black)
        ll_less.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_less.setImageResource(R.drawable.ic_little_apple_m_less_black)
        ll_up.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_up.setImageResource(R.drawable.ic_little_apple_m_up_black)
        ll_left.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_left.setImageResource(R.drawable.ic_little_apple_m_left_black)
        ll_down.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_down.setImageResource(R.drawable.ic_little_apple_m_down_black)
        ll_right.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_right.setImageResource(R.drawable.ic_little_apple_m_right_black)
        tv_m.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        tv_m.setTextColor(getResColor(R.color.text_default_4))
        tv_ok.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        tv_ok.setTextColor(getResColor(R.color.text_default_4))
        ll_back.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_back.setImageResource(R.drawable.ic_little_apple_m_back_black)
        ll_menu.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_menu.setImageResource(R.drawable.ic_little_apple_m_menu_black)
        ll_timer.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_timer.setImageResource(R.drawable.ic_little_apple_m_timer_black)
        ll_speed.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_speed.setImageResource(R.drawable.ic_little_apple_m_speed_black)
        ll_pause.setBackgroundResource(R.drawable.selector_round_100_gray_to_gray2)
        iv_pause.setImageResource(R.drawable.ic_little_apple_m_pause_black)
    }

    /**
     * 学习状态
     */
    private fun studyState(state: Int, isShow: Boolean) = let {
        // Runs on the UI thread because learnSuccess and learnFail reach this method from model
        // callbacks. isShow decides which one of tv_hint and tv_edit is visible, and the other is
        // hidden.
        runOnUiThread {
            if (isShow) {
                tv_hint.visibility = View.VISIBLE
                tv_edit.visibility = View.GONE
            } else {
                tv_hint.visibility = View.GONE
                tv_edit.visibility = View.VISIBLE
            }
            //0没有学习任务 1学习中 2学习成功 3学习失败
            when(state){
                STUDY_NONE -> {
                    tv_hint.setBackgroundResource(R.color.blue)
                    tv_hint.text = "长按你想要学习的按键，进入该按键的学习状态"
                }
                STUDY_ING -> {
                    tv_hint.setBackgroundResource(R.color.blue)
                    tv_hint.text = "将原配遥控器正对准红外发射管，距离在3cm以内，然后按一下原配遥控器上的相应按键，等待学习完成"
                }
                STUDY_SUCCESS -> {
                    tv_hint.setBackgroundResource(R.color.blue)
                    tv_hint.text = "学习成功!再次长按其他按键进行学习，学习完成后点击完成"
                }
                STUDY_FAIL -> {
                    // Only the failure state uses a color parsed from a hex string; the other
                    // three states use the blue resource.
                    tv_hint.setBackgroundColor(Color.parseColor("#E74848"))
                    tv_hint.text = "学习失败，请再次长按你想学习的按键，重新学习(请注意保持遥控器的距离)"
                }
            }
        }
    }

    // The four learning states used by studyState: 0 means no task, 1 learning, 2 success and 3
    // failure.
    companion object {
        //学习状态
        val STUDY_NONE = 0
        val STUDY_ING = 1
        val STUDY_SUCCESS = 2
        val STUDY_FAIL = 3
    }
}
