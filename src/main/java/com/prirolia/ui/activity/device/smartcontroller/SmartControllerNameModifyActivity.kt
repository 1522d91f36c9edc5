/*
 * Lets the user rename one control of a smart controller and its four sub-controls, then saves the
 * whole control list through SmartControllerEditNameModel. onCreate reads a serialized BaseBean, a
 * JSON list of SmartControllerControlBean and a control index from the Intent. initData fills five
 * text fields from the matching bean and remembers their starting texts. On save, the trimmed
 * field texts are compared with those remembered values: unchanged input just closes the screen,
 * otherwise the matching bean is rewritten and the list is handed to the model while a loading
 * dialog shows. The model's listener closes the dialog and, on success, returns the updated list
 * as JSON with result code 200.
 */
package com.prirolia.ui.activity.device.smartcontroller

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.prirolia.BaseActivity
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.bean.SmartControllerSubControlBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.smartcontroller.model.SmartControllerEditNameModel
import com.prirolia.ui.dialog.DialogWithProgressLoading
import com.prirolia.utils.Tool_Utlis

class SmartControllerNameModifyActivity : BaseActivity() {

    private var dialogWithProgressLoading: DialogWithProgressLoading? = null

    private lateinit var baseBean: BaseBean
    /**
     * Full list parsed from the "list" extra; it is edited in place on save and sent back whole,
     * so entries other than the selected one pass through unchanged.
     */
    var list : MutableList<SmartControllerControlBean>? = null
    /**
     * Set from the "index" extra; -1 when the extra is absent, which makes initData skip filling
     * the fields.
     */
    var index : Int? = null

    /**
     * Entry whose index field equals index; stays null when no entry matches.
     */
    var bean : SmartControllerControlBean? = null

    /**
     * Starting texts of the five fields; a field that starts blank keeps "", so leaving it empty
     * compares equal on save.
     */
    var old_control: String = ""
    var old_sub_control1: String = ""
    var old_sub_control2: String = ""
    var old_sub_control3: String = ""
    var old_sub_control4: String = ""

    /**
     * Lazily creates the model on first read, so this getter never returns null and every model?.
     * call below runs.
     */
    var model: SmartControllerEditNameModel? = null
        get() {
            if (field == null) {
                field = SmartControllerEditNameModel()
            }
            return field
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smartcontroller_name_modify)
        // The non-null cast throws if the "BaseBean" extra is missing.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // The TypeToken keeps the generic element type, so Gson builds SmartControllerControlBean
        // objects rather than generic maps.
        list = Gson().fromJson(
            intent.getStringExtra("list")
            , object : TypeToken<MutableList<SmartControllerControlBean>>() {}.type
        )
        index = intent.getIntExtra("index", -1)

        // Order matters: the views must exist before initData fills them, and the model is
        // registered in initData before initListener attaches its page-state listener.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_smartcontroller_edit_name))
        initTxt(getResString(R.string.o_save))
    }

    private fun initData() {
        model?.register()
        model?.setBaseDevice(baseBean)
        if (list != null && index != null && index != -1) {
            val tvControlLabel: TextView = findViewById(R.id.tv_control_label)
            // The label number is one-based: index 0 gives the control string, then "1", then the
            // name string.
            tvControlLabel.text = getResString(R.string.o_smartcontroller_control) + (index!! + 1) + getResString(R.string.o_smartcontroller_name)
            // Tries position index first; for example, index 2 reads list[2] and keeps it only if
            // that entry's own index field is also 2.
            val indexBean = list!![index!!]
            if (indexBean.index != index) {
                // The list position may not match the control index; look it up by index instead
                val matched = list!!.filter { it.index == index }
                // With no matching entry, the fields and old values stay empty and bean stays
                // null.
                if (matched.isEmpty()) {
                    return
                }
                bean = matched[0]
            } else {
                bean = indexBean
            }
            var control_name = bean?.control_name
            // A null or empty name leaves both the field and old_control at "".
            if (!TextUtils.isEmpty(control_name)) {
                val etControl: EditText = findViewById(R.id.et_control)
                etControl.setText(control_name)
                old_control = control_name ?:""
            }
            // Sub-control indexes 1 to 4 map to the four sub fields; any other index is ignored,
            // and for a repeated index the last entry wins.
            bean?.subs?.let {
                for (subBean: SmartControllerSubControlBean in it) {
                    control_name = subBean.sub_control_name?:""
                    if (!TextUtils.isEmpty(control_name)) {
                        when(subBean.index) {
                            1 -> {
                                val etControl: EditText = findViewById(R.id.et_sub_control1)
                                etControl.setText(control_name)
                                old_sub_control1 = control_name!!
                            }
                            2 -> {
                                val etControl: EditText = findViewById(R.id.et_sub_control2)
                                etControl.setText(control_name)
                                old_sub_control2 = control_name!!
                            }
                            3 -> {
                                val etControl: EditText = findViewById(R.id.et_sub_control3)
                                etControl.setText(control_name)
                                old_sub_control3 = control_name!!
                            }
                            4 -> {
                                val etControl: EditText = findViewById(R.id.et_sub_control4)
                                etControl.setText(control_name)
                                old_sub_control4 = control_name!!
                            }
                        }
                    }
                }
            }
        }
    }

    private fun initListener() {
        // etList and ivList are parallel: the delete icon at position i clears the field at
        // position i.
        val etList = mutableListOf<EditText>(
            findViewById(R.id.et_control),
            findViewById(R.id.et_sub_control1),
            findViewById(R.id.et_sub_control2),
            findViewById(R.id.et_sub_control3),
            findViewById(R.id.et_sub_control4)
        )
        val ivList = mutableListOf<ImageView>(
            findViewById(R.id.iv_delete0),
            findViewById(R.id.iv_delete1),
            findViewById(R.id.iv_delete2),
            findViewById(R.id.iv_delete3),
            findViewById(R.id.iv_delete4)
        )
        for (editText: EditText in etList) {
            editText.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {}
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The watchers are attached after initData has filled the fields, so those
                        // first texts do not pass through here.
                        when(editText.id) {
                            R.id.et_control -> {
                                val iv: ImageView = findViewById(R.id.iv_delete0)
                                showAndHidden(s, iv)
                            }
                            R.id.et_sub_control1 -> {
                                val iv: ImageView = findViewById(R.id.iv_delete1)
                                showAndHidden(s, iv)
                            }
                            R.id.et_sub_control2 -> {
                                val iv: ImageView = findViewById(R.id.iv_delete2)
                                showAndHidden(s, iv)
                            }
                            R.id.et_sub_control3 -> {
                                val iv: ImageView = findViewById(R.id.iv_delete3)
                                showAndHidden(s, iv)
                            }
                            R.id.et_sub_control4 -> {
                                val iv: ImageView = findViewById(R.id.iv_delete4)
                                showAndHidden(s, iv)
                            }
                        }
                    }
                }
            )
        }
        for ((index : Int, iv: ImageView) in ivList.withIndex()) {
            iv.setOnClickListener {
                // Clearing the text fires onTextChanged above, which hides this same icon.
                etList[index].setText("")
            }
        }

        model?.setListener(object : SmartControllerEditNameModel.OnPageStateListener {
            override fun onSaveSuccess() {
                hideLoading(this@SmartControllerNameModifyActivity)
                Tool_Utlis.showToast(getResString(R.string.o_save_success))
                // Returns result code 200 with the list, including the edits made in onClick, as
                // JSON under "data".
                setResult(200, Intent().putExtra("data", Gson().toJson(list)))
                finish()
            }

            override fun onSaveFail() {
                hideLoading(this@SmartControllerNameModifyActivity)
                Tool_Utlis.showToast(getResString(R.string.o_save_fail))
            }
        })
    }

    /**
     * Non-empty text shows the delete icon; null or empty text hides it with GONE, so it takes no
     * space.
     */
    fun showAndHidden(s: CharSequence?, iv: ImageView) {
        if (!TextUtils.isEmpty(s)) {
            iv.visibility = View.VISIBLE
        } else {
            iv.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    override fun onClick(v: View, viewID: Int) {
        when (viewID) {
            R.id.txt -> {
                val control_name = this.findViewById<EditText>(R.id.et_control).text.toString().trim()
                val sub_control1 = this.findViewById<EditText>(R.id.et_sub_control1).text.toString().trim()
                val sub_control2 = this.findViewById<EditText>(R.id.et_sub_control2).text.toString().trim()
                val sub_control3 = this.findViewById<EditText>(R.id.et_sub_control3).text.toString().trim()
                val sub_control4 = this.findViewById<EditText>(R.id.et_sub_control4).text.toString().trim()
                // When all five trimmed texts equal their starting values, nothing is sent to the
                // model and success is reported directly.
                if ( control_name == old_control
                    && sub_control1 == old_sub_control1
                    && sub_control2 == old_sub_control2
                    && sub_control3 == old_sub_control3
                    && sub_control4 == old_sub_control4 ) {
                    Tool_Utlis.showToast(getResString(R.string.o_save_success))
                    finish()
                } else {
                    // Always builds four sub entries, with blank fields as "", and replaces the
                    // bean's existing subs entirely.
                    var subList = mutableListOf<SmartControllerSubControlBean>()
                    subList.add(SmartControllerSubControlBean(sub_control1, 1))
                    subList.add(SmartControllerSubControlBean(sub_control2, 2))
                    subList.add(SmartControllerSubControlBean(sub_control3, 3))
                    subList.add(SmartControllerSubControlBean(sub_control4, 4))
                    list?.let {
                        // Every entry whose index field equals index is updated; the list position
                        // is not used here.
                        for (bean: SmartControllerControlBean in list!!) {
                            if (bean.index == index) {
                                bean.control_name = control_name
                                bean.subs = subList
                            }
                        }
                    }
                    // The dialog is shown before the save request, so onSaveSuccess or onSaveFail
                    // can close it through hideLoading.
                    showLoading(this, "")
                    model?.setSaveData(list)
                }
            }
        }
    }

    fun showLoading(context: Context?, msg: String) {
        if (context == null) {
            return
        }
        try {
            dialogWithProgressLoading = DialogWithProgressLoading(context, msg)
            dialogWithProgressLoading?.setCanceledOnTouchOutside(false)
            // Any dismissal, including the cancel in hideLoading, removes all pending callbacks
            // and messages from the model's handler.
            dialogWithProgressLoading?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                override fun onDismiss(dialog: DialogInterface?) {
                    model?.handler?.removeCallbacksAndMessages(null)
                }
            })
            dialogWithProgressLoading?.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hideLoading(context: Context?) {
        if (context == null) {
            return
        }
        try {
            // Cancels only a dialog that is still showing, then drops the reference so a later
            // call does nothing.
            if (dialogWithProgressLoading != null && dialogWithProgressLoading!!.isShowing) {
                dialogWithProgressLoading?.cancel()
            }
            dialogWithProgressLoading = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
