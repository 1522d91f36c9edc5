/*
 * Hosts the shared screen for a heater driven by six learnable IR keys, and leaves the layout and
 * the handling of mode, power switch and clicks to subclasses. onCreate reads the device BaseBean
 * from the intent and wires the key views, then registers a HeaterModel and makes this activity
 * its listener before calling the subclass hook. The model reports learned flags and key names
 * back through listener callbacks, and those callbacks post their view updates through
 * Tool_Utlis.runOnUIThread. A tap sends a key only once that key is learned. A long-press offers
 * to learn the key in a study dialog or rename it through EditActivity, and currentOPKey carries
 * the chosen key through either step.
 */
package com.prirolia.ui.activity.device.heater

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.heater.model.HeaterModel
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.activity.timer.TimerActivity
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithStudyCustom
import com.prirolia.ui.popwindow.PopWindowWithDeviceInfo
import com.prirolia.utils.Tool_Utlis

import java.io.Serializable

/**
 * The layout returned by getLayoutId must contain the six img_study_* ImageViews, because
 * initBaseView calls setOnLongClickListener on each one without a null check.
 */
abstract class BaseHeaterActivity : BaseActivity(), HeaterModel.OnCurrencyListener, View.OnLongClickListener {
    private var heaterModel: HeaterModel? = null
    protected fun setHeaterModel(heaterModel: HeaterModel?) {
        this.heaterModel = heaterModel
    }

    /**
     * Creates a default HeaterModel on first use, so initBaseData registers that default unless
     * setHeaterModel was called earlier.
     */
    protected fun getHeaterModel(): HeaterModel? {
        if (heaterModel == null) heaterModel = HeaterModel()
        return heaterModel
    }

    private lateinit var baseBean: BaseBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        // The launching intent must carry a BaseBean under the "BaseBean" key; if the extra is
        // missing, this non-null cast throws.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initBaseView()
        initBaseData()
        // The subclass hook runs last, so the views, title and model listener are all ready when
        // it starts.
        onCreate()
    }

    private fun initBaseView() {
        initTitle(baseBean.name)
        initImg(R.drawable.selector_ic_more_black)
        findViewById<ImageView>(R.id.img_study_one).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.img_study_two).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.img_study_three).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.img_study_four).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.img_study_five).setOnLongClickListener(this)
        findViewById<ImageView>(R.id.img_study_six).setOnLongClickListener(this)
    }

    private fun initBaseData() {
        getHeaterModel()?.register()
        getHeaterModel()?.setListener(baseBean, this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initBaseData.
        getHeaterModel()?.unregister()
    }

    abstract fun onCreate()
    abstract fun getLayoutId(): Int
    /**
     * A key tap sends controlKey only while that key's learned flag is true. For example, with
     * isThreeState false, tapping img_study_three sends nothing, yet the id still reaches the
     * subclass onClick below.
     */
    override fun onClick(view: View, id: Int) {
        when (id) {
            R.id.img_study_one -> if (isOneState) {
                getHeaterModel()?.controlKey(1)
            }

            R.id.img_study_two -> if (isTwoState) {
                getHeaterModel()?.controlKey(2)
            }

            R.id.img_study_three -> if (isThreeState) {
                getHeaterModel()?.controlKey(3)
            }

            R.id.img_study_four -> if (isFourState) {
                getHeaterModel()?.controlKey(4)
            }

            R.id.img_study_five -> if (isFiveState) {
                getHeaterModel()?.controlKey(5)
            }

            R.id.img_study_six -> if (isSixState) {
                getHeaterModel()?.controlKey(6)
            }

            R.id.btn -> {
                // The popup is built once and reused on later taps.
                if (popWindowWithDeviceInfo == null)
                    popWindowWithDeviceInfo = PopWindowWithDeviceInfo(
                        this,
                        object : SimpleOnCallBackListener() {
                            override fun callBack(postion: Int) {
                                when (postion) {
                                    // Position 0 opens the timer and position 1 opens device info.
                                    // Both pass the model's current base data, or the intent's
                                    // BaseBean when the model returns null.
                                    0 -> startActivity(
                                        Intent(this@BaseHeaterActivity, TimerActivity::class.java)
                                            .putExtra("BaseBean",
                                                (getHeaterModel()?.getBaseData()
                                                    ?: baseBean) as Serializable
                                            )
                                    )

                                    1 -> startActivity(
                                        Intent(
                                            this@BaseHeaterActivity,
                                            DeviceInfoActivity::class.java
                                        )
                                            .putExtra("BaseBean",
                                                (getHeaterModel()?.getBaseData()
                                                    ?: baseBean) as Serializable
                                            )
                                    )
                                }
                            }
                        }
                    )
                popWindowWithDeviceInfo?.show(btn)
            }
        }
        // Runs for every id, including the key and btn ids handled above.
        onClick(id)
    }

    abstract fun onClick(id: Int?)
    private var popWindowWithDeviceInfo: PopWindowWithDeviceInfo? = null
    override fun onSendSuccess() {
    }

    /**
     * Both calls are posted through Tool_Utlis.runOnUIThread, so the loading dialog is touched on
     * the UI thread whichever thread the model calls from.
     */
    override fun showLoading() {
        Tool_Utlis.runOnUIThread { Tool_Utlis.showLoading(this@BaseHeaterActivity, getResString(R.string.o_loading)) }
    }

    override fun hideLoading() {
        Tool_Utlis.runOnUIThread { Tool_Utlis.hideLoading(this@BaseHeaterActivity) }
    }

    override fun onModeType(type: Boolean) {
        onMode(type)
    }

    abstract fun onMode(type: Boolean)
    override fun onSwitchState(isOn: Boolean) {
        onSwitch(isOn)
    }

    abstract fun onSwitch(isOn: Boolean)
    /**
     * One learned flag per key, indexed 1 to 6 by name. onStudyState sets them and onClick reads
     * them to gate controlKey.
     */
    private var isOneState = false
    private var isTwoState = false
    private var isThreeState = false
    private var isFourState = false
    private var isFiveState = false
    private var isSixState = false
    override fun onStudyState(
        key1: Boolean,
        key2: Boolean,
        key3: Boolean,
        key4: Boolean,
        key5: Boolean,
        key6: Boolean
    ) {
        // The flags are set before the UI post, so a tap that lands before the post runs already
        // sees the new state.
        isOneState = key1
        isTwoState = key2
        isThreeState = key3
        isFourState = key4
        isFiveState = key5
        isSixState = key6
        Tool_Utlis.runOnUIThread {
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_one), key1)
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_two), key2)
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_three), key3)
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_four), key4)
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_five), key5)
            setStudyBtnUI(findViewById<ImageView>(R.id.img_study_six), key6)
            // The key being studied is now learned: report success in the open study dialog
            val currentKeyState = when (currentOPKey) {
                1 -> isOneState
                2 -> isTwoState
                3 -> isThreeState
                4 -> isFourState
                5 -> isFiveState
                6 -> isSixState
                else -> false
            }
            if (currentKeyState && studyDialog != null && studyDialog!!.isShowing) {
                studyDialog?.studySucess()
            }
        }
    }

    private fun setStudyBtnUI(img: ImageView, state: Boolean) {
        // The selected state is the inverse of the learned flag. A learned key gets the gray
        // selector background and an unlearned key gets the flat shape.
        img.isSelected = !state
        img.setBackgroundResource(
            if (state) {
                R.drawable.selector_round_100_gray_to_gray2_no_selected
            } else {
                R.drawable.shape_rectangle_100_f4f4f4
            }
        )
    }

    override fun onIRState(
        name1: String,
        name2: String,
        name3: String,
        name4: String,
        name5: String,
        name6: String
    ) {
        // Empty names fall back to defaults: key 1 shows the power label, keys 2 and 3 the
        // temperature up and down labels, and keys 4 to 6 the custom label.
        Tool_Utlis.runOnUIThread {
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_one),
                name1,
                R.string.o_heater_power_key
            )
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_two),
                name2,
                R.string.o_temp_plus1
            )
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_three),
                name3,
                R.string.o_temp_reduce1
            )
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_four),
                name4,
                R.string.o_heater_custom
            )
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_five),
                name5,
                R.string.o_heater_custom
            )
            setStudyBtnName(
                findViewById<TextView>(R.id.txt_study_six),
                name6,
                R.string.o_heater_custom
            )
        }
    }

    private fun setStudyBtnName(txt: TextView, name: String, defName: Int) {
        // TextUtils.isEmpty is true for both null and zero-length text.
        if (TextUtils.isEmpty(name)) {
            txt.text = getResString(defName)
        } else {
            txt.text = name
        }
    }

    override fun onLongClick(view: View?): Boolean {
        // The trimmed label currently shown becomes the default name for study or rename.
        // Returning true consumes the long-press even for ids that match no branch.
        when (view?.id) {
            R.id.img_study_one -> showOperation(1, findViewById<TextView>(R.id.txt_study_one).text.toString().trim())
            R.id.img_study_two -> showOperation(2, findViewById<TextView>(R.id.txt_study_two).text.toString().trim())
            R.id.img_study_three -> showOperation(3, findViewById<TextView>(R.id.txt_study_three).text.toString().trim())
            R.id.img_study_four -> showOperation(4, findViewById<TextView>(R.id.txt_study_four).text.toString().trim())
            R.id.img_study_five -> showOperation(5, findViewById<TextView>(R.id.txt_study_five).text.toString().trim())
            R.id.img_study_six -> showOperation(6, findViewById<TextView>(R.id.txt_study_six).text.toString().trim())
        }
        return true
    }

    /**
     * Set by showOperation and read later by the dialog callbacks, onStudyState and
     * onActivityResult. -1 matches no key.
     */
    private var currentOPKey = -1
    private var currentOPKeyName = ""
    /**
     * The order must match the positions in showOperation: entry 0 starts learning and entry 1
     * starts renaming.
     */
    val arrays: MutableList<String> = mutableListOf(
        getResString(R.string.o_key_study),
        getResString(R.string.o_key_name_change)
    )

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed edit changes nothing.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            // Result of the key rename started from showOperation
            101 -> data?.getStringExtra("keyName")?.let {
                getHeaterModel()?.changeKeyName(it, currentOPKey)
                Tool_Utlis.showLoading(this, getResString(R.string.o_modifying))
            }
        }
    }

    private var studyDialog: DialogWithStudyCustom? = null
    private fun showCustomStudyDialog(name: String, currentKey: Int) {
        // Each call replaces the previous dialog. When the dialog calls back with isSucess false,
        // it returns to the studying state and sends studyKey again for the same key and name.
        studyDialog = DialogWithStudyCustom(this, name, object : DialogWithStudyCustom.CallBackListener {
            override fun CallBack(isSucess: Boolean) {
                if (!isSucess) {
                    studyDialog?.studying()
                    getHeaterModel()?.studyKey(currentKey, name)
                }
            }
        })
        studyDialog?.show()
        studyDialog?.studying()
        // First learning attempt, sent right after the dialog shows its studying state.
        getHeaterModel()?.studyKey(currentKey, name)
    }

    private fun showOperation(currentKey: Int, defaultName: String) {
        // Kept in fields because the selection callback and the rename result run after this
        // method returns.
        currentOPKey = currentKey
        currentOPKeyName = defaultName
        val dialogWithSelectOperation = DialogWithSelectOperation(
            this, resources.getString(R.string.o_selection_operation), arrays,
            object : SimpleOnCallBackListener() {
                override fun callBack(title: String, position: Int) {
                    when (position) {
                        0 -> {
                            showCustomStudyDialog(currentOPKeyName, currentOPKey)
                        }

                        1 -> {
                            // The type extra and the request code are both 101, matching the
                            // branch in onActivityResult.
                            startActivityForResult(
                                Intent(
                                    this@BaseHeaterActivity,
                                    EditActivity::class.java
                                )
                                    .putExtra("type", 101)
                                    .putExtra("keyName", currentOPKeyName), 101
                            )
                        }

                        else -> {}
                    }
                }
            }
        )
        dialogWithSelectOperation.show()
        dialogWithSelectOperation.setCancelable(true)
    }
}
