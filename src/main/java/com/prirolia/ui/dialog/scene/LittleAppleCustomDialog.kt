/*
 * Shows a centered dialog for choosing one of sixteen key slots for a device and hands the chosen
 * key name back through the listener, encoded with Tool_TypeTranslated.stringToAscii16. onCreate
 * sets the layout and calls initView, which binds the views and calls refresh. refresh builds the
 * slot list on a pooled thread, overlays labels stored in the database for the device's sn, then
 * on the UI thread installs the list, picks the starting key and shows its label. The selected key
 * string and the slot list are shared by all handlers, and the list stays empty until that UI step
 * runs.
 */
package com.prirolia.ui.dialog.scene

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoDialog
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFC
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.sdk.tool.Tool_TypeTranslated
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.utils.Tool_Utlis

/**
 * The init block copies isnew and base into isNew and baseBean. listener is called only from save,
 * so cancelling the dialog reports nothing.
 */
class LittleAppleCustomDialog(context: Context, isnew: Boolean, base: BaseBean, private val listener: OnCallBackListener) : AutoDialog(context, R.style.dialog_sence),
        View.OnClickListener {
    var isNew: Boolean
    /**
     * Its name becomes the title and its sn is the database lookup key; when isNew is false it
     * must also be a DeviceFC.
     */
    var baseBean: BaseBean
    var litterAppler_custom_key = "key1" //选择发送的key
    /**
     * Slots key1 to key16 sit at indexes 0 to 15, and the when branches in refresh and setKey plus
     * the picker index all depend on that order.
     */
    var litterAppler_custom_arrayKeys: MutableList<TestLittleAppleCodeBean> = ArrayList()

    /**
     * data is the stringToAscii16 form of the selected key name, for example of "key3".
     */
    interface OnCallBackListener {
        fun callBack(data: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_scene_litter_apple_custom)
        val dialogWindow = this.window
        // attributes is read through !!, so the dialog must already have a window when onCreate
        // runs.
        val lp = dialogWindow!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        // initView has to follow setContentView because it looks its views up in that layout.
        initView()
    }

    private fun initView() {
        txt_title = findViewById<View>(R.id.txt_title) as TextView?
        ll_key = findViewById<View>(R.id.ll_key) as LinearLayout?
        tv_key = findViewById<View>(R.id.tv_key) as TextView?
        txt_cancel = findViewById<View>(R.id.txt_cancel) as TextView?
        txt_confirm = findViewById<View>(R.id.txt_confirm) as TextView?
        ll_key?.setOnClickListener(this)
        txt_cancel?.setOnClickListener(this)
        txt_confirm?.setOnClickListener(this)
        // refresh starts only after the listeners are set; until its UI step fills the list,
        // onClick ignores taps on ll_key.
        refresh()
    }

    private fun refresh() {
        txt_title?.text = baseBean.name
        Tool_ThreadPool.getCachedThreadPool().execute {
            // The list is built off to the side and handed over on the UI thread when complete.
            val litterAppler_custom_arrayKeys: MutableList<TestLittleAppleCodeBean> = ArrayList()
            // Each default label is the o_key text joined to an ordinal string, and the third
            // constructor argument is empty for every slot.
            val key = Tool_Utlis.getResString(R.string.o_key)
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_one), "key1", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_two), "key2", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_three), "key3", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_four), "key4", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_five), "key5", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_six), "key6", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_seven), "key7", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_eight), "key8", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_nine), "key9", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_ten), "key10", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_eleven), "key11", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_twelve), "key12", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_thirteen), "key13", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_fourteen), "key14", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_fifteen), "key15", ""))
            litterAppler_custom_arrayKeys.add(TestLittleAppleCodeBean(key + Tool_Utlis.getResString(R.string.o_sixteen), "key16", ""))
            // A null result or a null codes list leaves all sixteen default labels as they are.
            val bean = PriroliaDBOperation.getInstance().queryLitteApple(baseBean.sn)
            if (bean != null && bean.codes != null) {
                for (codeBean in bean.codes) {
                    // Stored codes whose key is null or the literal text "null", or whose kn is
                    // null or empty, are skipped. For example, a stored key "key3" with kn "Lamp"
                    // replaces the label at index 2 with "Lamp", and a key outside key1 to key16
                    // matches no branch.
                    if (codeBean.key != null && codeBean.key != "null" && codeBean.kn != null && codeBean.kn.length > 0) {
                        when (codeBean.key) {
                            "key1" -> litterAppler_custom_arrayKeys[0].kn = codeBean.kn
                            "key2" -> litterAppler_custom_arrayKeys[1].kn = codeBean.kn
                            "key3" -> litterAppler_custom_arrayKeys[2].kn = codeBean.kn
                            "key4" -> litterAppler_custom_arrayKeys[3].kn = codeBean.kn
                            "key5" -> litterAppler_custom_arrayKeys[4].kn = codeBean.kn
                            "key6" -> litterAppler_custom_arrayKeys[5].kn = codeBean.kn
                            "key7" -> litterAppler_custom_arrayKeys[6].kn = codeBean.kn
                            "key8" -> litterAppler_custom_arrayKeys[7].kn = codeBean.kn
                            "key9" -> litterAppler_custom_arrayKeys[8].kn = codeBean.kn
                            "key10" -> litterAppler_custom_arrayKeys[9].kn = codeBean.kn
                            "key11" -> litterAppler_custom_arrayKeys[10].kn = codeBean.kn
                            "key12" -> litterAppler_custom_arrayKeys[11].kn = codeBean.kn
                            "key13" -> litterAppler_custom_arrayKeys[12].kn = codeBean.kn
                            "key14" -> litterAppler_custom_arrayKeys[13].kn = codeBean.kn
                            "key15" -> litterAppler_custom_arrayKeys[14].kn = codeBean.kn
                            "key16" -> litterAppler_custom_arrayKeys[15].kn = codeBean.kn
                        }
                    }
                }
            }
            Tool_Utlis.runOnUIThread {
                // The field is replaced only here, on the UI thread, so onClick and setKey never
                // see a half-filled list.
                this@LittleAppleCustomDialog.litterAppler_custom_arrayKeys = litterAppler_custom_arrayKeys
                // An existing device starts on the key decoded from its data, using the
                // counterpart of the encoding that save hands to the listener. Empty data keeps
                // the current value, which starts at "key1".
                if (!isNew) {
                    val deviceFC = baseBean as DeviceFC
                    if (!TextUtils.isEmpty(deviceFC.data)) {
                        litterAppler_custom_key = Tool_TypeTranslated.ascii16ToString(deviceFC.data)
                    }
                } else {
                    // A new entry always starts on key1, whatever was chosen before.
                    litterAppler_custom_key = "key1"
                }
                setKey(litterAppler_custom_key)
            }
        }
    }

    private fun save() {
        // The callback runs before dismiss, and the key name is encoded, not the shown label.
        listener.callBack(Tool_TypeTranslated.stringToAscii16(litterAppler_custom_key))
        dismiss()
    }

    /**
     * 设置发送的key
     * @param key
     */
    fun setKey(key: String) {
        // A key outside key1 to key16 leaves tv_key unchanged. Callers must wait for refresh to
        // install the sixteen-entry list, because every branch indexes it directly.
        when (key) {
            "key1" -> tv_key?.text = litterAppler_custom_arrayKeys[0].kn
            "key2" -> tv_key?.text = litterAppler_custom_arrayKeys[1].kn
            "key3" -> tv_key?.text = litterAppler_custom_arrayKeys[2].kn
            "key4" -> tv_key?.text = litterAppler_custom_arrayKeys[3].kn
            "key5" -> tv_key?.text = litterAppler_custom_arrayKeys[4].kn
            "key6" -> tv_key?.text = litterAppler_custom_arrayKeys[5].kn
            "key7" -> tv_key?.text = litterAppler_custom_arrayKeys[6].kn
            "key8" -> tv_key?.text = litterAppler_custom_arrayKeys[7].kn
            "key9" -> tv_key?.text = litterAppler_custom_arrayKeys[8].kn
            "key10" -> tv_key?.text = litterAppler_custom_arrayKeys[9].kn
            "key11" -> tv_key?.text = litterAppler_custom_arrayKeys[10].kn
            "key12" -> tv_key?.text = litterAppler_custom_arrayKeys[11].kn
            "key13" -> tv_key?.text = litterAppler_custom_arrayKeys[12].kn
            "key14" -> tv_key?.text = litterAppler_custom_arrayKeys[13].kn
            "key15" -> tv_key?.text = litterAppler_custom_arrayKeys[14].kn
            "key16" -> tv_key?.text = litterAppler_custom_arrayKeys[15].kn
        }
    }

    private var txt_title: TextView? = null
    private var ll_key: LinearLayout? = null
    private var tv_key: TextView? = null
    private var txt_cancel: TextView? = null
    private var txt_confirm: TextView? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_key -> {
                // The list is still empty while refresh is loading in the background.
                if (litterAppler_custom_arrayKeys.isEmpty()) return
                // hide keeps this dialog alive so the picker can be shown above it. The dismiss
                // listener set below brings it back whether or not a value was picked.
                hide()
                val datas: MutableList<String> = ArrayList()
                for (codeBean in litterAppler_custom_arrayKeys) {
                    datas.add(codeBean.kn)
                }
                val dialog = DialogWithSelectValue(context, Tool_Utlis.getResString(R.string.o_seletor_key), datas, object : SimpleOnCallBackListener() {
                    override fun callBack(index: Int) {

                        // datas was built in list order, so the picker index points at the same
                        // slot here, for example index 4 selects "key5".
                        litterAppler_custom_key = litterAppler_custom_arrayKeys[index].key
                        tv_key?.text = litterAppler_custom_arrayKeys[index].kn
                    }
                })
                dialog.show()
                dialog.setCancelable(true)
                dialog.setOnDismissListener { show() }
            }
            // Dismissing without save closes the dialog without notifying listener.
            R.id.txt_cancel -> dismiss()
            R.id.txt_confirm -> save()
        }
    }

    init {
        // This runs during construction, so both fields are set before onCreate and refresh read
        // them.
        isNew = isnew
        baseBean = base
    }
}
