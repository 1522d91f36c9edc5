/*
 * Base screen for a door-lock keypad. It wires twelve keypad images and a clear icon to one click
 * handler, collects digits into a shared password buffer, and sends the buffer through a lock
 * model once it is long enough. The model is created lazily and registered in onViewCreated, along
 * with a state listener bound to the bean taken from the fragment arguments. It is unregistered in
 * onDestroy. Model callbacks reset or restyle txt_content, and subclasses supply the layout, extra
 * click handling and alert reactions.
 */
package com.prirolia.ui.activity.device.lock.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.ui.activity.device.lock.model.LockDoorMainModel
import com.prirolia.ui.dialog.DialogWithLockDoorShare
import com.prirolia.utils.Tool_Utlis

/**
 * Subclasses must implement getLayouId, onCreate, onClick(Int?) and onAlert. The base class owns
 * the keypad, the password buffer and the lock callbacks.
 */
abstract class BaseLockDoorFragment : AutoFragment(), View.OnClickListener,LockDoorMainModel.onCurrentStateListener {

    /**
     * Stays null until the getter first runs or a subclass injects a model, so all keypad and
     * lifecycle calls go through getLockDoorModel.
     */
    private var lockDoorModel: LockDoorMainModel? = null
    private var baseBean: BaseBean? = null
    /**
     * Inclusive digit-count bounds. inputPassword enforces the maximum and sendPassword enforces
     * the minimum.
     */
    private val PAS_LEN_MIN = 4
    private val PAS_LEN_MAX = 10
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
     * most lock callbacks post their view changes to it.
     */
    private val handler = Handler()

    protected fun setLockDoorModel(lockDoorModel: LockDoorMainModel?): Unit {
        this.lockDoorModel = lockDoorModel
    }

    /**
     * Creates the model on first use, so register, unregister and sends all reach one instance.
     * Replacing it with setLockDoorModel after registration means onDestroy unregisters the
     * replacement instead.
     */
    protected fun getLockDoorModel(): LockDoorMainModel? {
        if (lockDoorModel == null)
            lockDoorModel = LockDoorMainModel()
        return  lockDoorModel
    }

    protected fun getBaseBean(): BaseBean? {
        return baseBean
    }

    protected fun setBaseBean(baseBean: BaseBean?): Unit {
        this.baseBean = baseBean
    }

    /**
     * Holds the typed digits. Clear-all, the close-lock callback, the unlock callback and any
     * alert empty it.
     */
    protected var password = StringBuffer()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayouId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast is to a non-null type, so arguments lacking a "BaseBean" entry throw here.
        baseBean = arguments?.getSerializable("BaseBean") as BaseBean
        // Listeners are wired and the model registered before the subclass onCreate runs, so
        // subclasses can rely on both.
        initBaseView()
        initBaseData()
        onCreate()
    }

    private fun initBaseView(): Unit {
        requireView().findViewById<ImageView>(R.id.img_number_one).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_two).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_three).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_four).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_five).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_six).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.img_number_seven).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_eight).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_nine).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_sure).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_zero).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.img_number_del).setOnClickListener(this)

        requireView().findViewById<ImageView>(R.id.img_clear).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.txt_give_an_alarm).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.txt_relieve).setOnClickListener(this)
    }

    private fun initBaseData(): Unit {
        getLockDoorModel()?.register()
        // The state listener is attached only when a bean exists, because the model needs it to
        // know which lock to report on.
        baseBean?.let {
            getLockDoorModel()?.setCurrentStateListener(it, this)
        }
    }

    override fun onDestroy() {
        getLockDoorModel()?.unregister()
        super.onDestroy()
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.img_number_one -> inputPassword(1)
            R.id.img_number_two -> inputPassword(2)
            R.id.img_number_three -> inputPassword(3)
            R.id.img_number_four -> inputPassword(4)
            R.id.img_number_five -> inputPassword(5)
            R.id.img_number_six -> inputPassword(6)
            R.id.img_number_seven -> inputPassword(7)
            R.id.img_number_eight -> inputPassword(8)
            R.id.img_number_nine -> inputPassword(9)
            R.id.img_number_sure -> sendPassword()
            R.id.img_number_zero -> inputPassword(0)
            R.id.img_number_del -> clearPassword()
            R.id.img_clear -> clearAllPassword()
        }
        // Runs after the base handling for every click, including ids the base ignores, such as
        // txt_give_an_alarm and txt_relieve. A null view passes null.
        onClick(v?.id)
    }

    abstract fun getLayouId(): Int
    abstract fun onCreate(): Unit
    abstract fun onClick(id :Int?): Unit
    abstract fun onAlert(state : Int): Unit

    override fun showLoading() {
        handler.post {
            Tool_Utlis.showLoading(activity ?: Tool_Utlis.context, Tool_Utlis.context.resources.getString(R.string.o_loading))
        }
    }

    override fun hideLoading() {
        // Hiding waits 1000 ms, so a show followed quickly by a hide still leaves the loading
        // dialog visible for about a second.
        handler.postDelayed({
            Tool_Utlis.hideLoading(activity ?: Tool_Utlis.context)
        },1000)
    }

    /**
     * Posted to the handler because it touches views. It empties both the display and the buffer
     * and turns off masking.
     */
    override fun onCloseLockState() {
        handler.post {
            Tool_Log4Trace.showError("wocao:onCloseLockState")
            requireView().findViewById<TextView>(R.id.txt_content).text = ""
            password.delete(0,password.length)
            requireView().findViewById<TextView>(R.id.txt_content).transformationMethod = HideReturnsTransformationMethod.getInstance()
            requireView().findViewById<TextView>(R.id.txt_content).setTextColor(Tool_Utlis.getResColor(R.color.text_default_B))
        }
    }

    /**
     * Masking is switched off before the open message is set, so the message is not shown as dots.
     * The buffer is emptied so the next entry starts fresh.
     */
    override fun onUnLockSuccess() {
        handler.post {
            Tool_Log4Trace.showError("wocao:onUnLockSuccess")
            requireView().findViewById<TextView>(R.id.txt_content).transformationMethod = HideReturnsTransformationMethod.getInstance()
            requireView().findViewById<TextView>(R.id.txt_content).text = Tool_Utlis.getResString(R.string.o_lockdoor_current_open)
            password.delete(0,password.length)
            requireView().findViewById<TextView>(R.id.txt_content).setTextColor(Tool_Utlis.getResColor(R.color.blue))
        }
    }

    override fun onUnLockFail() {

    }

    override fun onSNError() {
        // The context is captured before the delay, so the hide and the toast still have one if
        // the fragment detaches within the 500 ms.
        val context = activity ?: Tool_Utlis.context
        handler.postDelayed({
            Tool_Utlis.hideLoading(context)
            Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_please_before_activation_lockdoor))
            // Finishes the host screen after showing the toast.
            activity?.finish()
        },500)

    }

    /**
     * Unlike the other callbacks, this runs its view updates on the calling thread without
     * posting. Codes 17 and 19 to 22 set txt_state; any other code leaves it unchanged, but
     * onAlert still receives it.
     */
    override fun onAlertState(state: Int) {
        val context = activity ?: Tool_Utlis.context
        password.delete(0,password.length)
        when(state)
        {
            17 -> requireView().findViewById<TextView>(R.id.txt_state).text = context.resources.getString(R.string.o_lockdoor_alert_hijack)
            19 -> requireView().findViewById<TextView>(R.id.txt_state).text = context.resources.getString(R.string.o_lockdoor_alert_lock)
            20 -> requireView().findViewById<TextView>(R.id.txt_state).text = context.resources.getString(R.string.o_lockdoor_alert_illegal_key)
            21 -> requireView().findViewById<TextView>(R.id.txt_state).text = context.resources.getString(R.string.o_lockdoor_alert_trial_error)
            22 -> requireView().findViewById<TextView>(R.id.txt_state).text = context.resources.getString(R.string.o_lockdoor_alert_not_closed)
        }
        onAlert(state)
    }

    private fun inputPassword(number: Int): Unit {
        val context = activity ?: Tool_Utlis.context
        // With 10 digits already typed, an eleventh press only shows the length toast and changes
        // nothing.
        if (password.length >= PAS_LEN_MAX) {
            Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_input_password_length_four_to_Ten))
            return
        }
        password.append(number.toString())
        // Switches to masked display, since clear-all and the lock callbacks restore plain
        // display.
        requireView().findViewById<TextView>(R.id.txt_content).transformationMethod = PasswordTransformationMethod.getInstance()
        requireView().findViewById<TextView>(R.id.txt_content).text = password
        requireView().findViewById<TextView>(R.id.txt_content).setTextColor(context.resources.getColor(R.color.text_default_B))
        requireView().findViewById<ImageView>(R.id.img_clear).visibility = View.VISIBLE
    }

    private fun sendPassword(): Unit {
        val context = activity ?: Tool_Utlis.context
        // With "123" typed, this toasts and returns without sending. A sent buffer is not cleared
        // here but by the model's callbacks.
        if(password.length < PAS_LEN_MIN)
        {
            Tool_Utlis.showToast(context.resources.getString(R.string.o_tip_input_password_length_four_to_Ten))
            return
        }
        getLockDoorModel()?.remotePasOpenLock(password.toString())
    }

    /**
     * Removes the last digit, for example "123" becomes "12". Removing the only digit delegates to
     * clearAllPassword, which also hides the clear icon. An empty buffer goes straight there too.
     */
    private fun clearPassword(): Unit {
        if(password.length > 0)
        {
            password.deleteCharAt(password.length -1)
        }
        if(password.length == 0)
            clearAllPassword()
        else
            requireView().findViewById<TextView>(R.id.txt_content).text = password
        val context = activity ?: Tool_Utlis.context
        requireView().findViewById<TextView>(R.id.txt_content).setTextColor(context.resources.getColor(R.color.text_default_B))
    }

    /**
     * Resets the buffer, display, masking, colour and clear-icon visibility together, returning
     * the keypad to its initial state.
     */
    private fun clearAllPassword(): Unit {
        password.delete(0,password.length)
        requireView().findViewById<TextView>(R.id.txt_content).transformationMethod = HideReturnsTransformationMethod.getInstance()
        requireView().findViewById<TextView>(R.id.txt_content).text = ""
        val context = activity ?: Tool_Utlis.context
        requireView().findViewById<TextView>(R.id.txt_content).setTextColor(context.resources.getColor(R.color.text_default_B))
        requireView().findViewById<ImageView>(R.id.img_clear).visibility = View.GONE
    }


    protected fun alarm(): Unit {
        // ACTION_CALL places the call directly rather than opening the dialer, which needs the
        // CALL_PHONE permission at runtime.
        startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:110")))
    }

    protected fun share(): Unit {
        // The literal code is used only when the model returns null for the random code.
        val randomCode = getLockDoorModel()?.generateRandomCode() ?: "123456"
        val context = activity ?: Tool_Utlis.context
        // The dialog shows the code. Only its onSuccess callback reaches the model, asking it to
        // share the lock identified by the bean's sn. The other callbacks just show toasts.
        DialogWithLockDoorShare(context,randomCode,object : DialogWithLockDoorShare.CallBackListener {

            override fun onError() {
                Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_get_share_number_error))
            }

            override fun onSuccess() {
                getLockDoorModel()?.shareLockToFriend(getBaseBean()?.sn.toString())
            }

            override fun onShareSuccess() {
                Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_share_successful))
            }

            override fun onCancel() {
                Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_share_cancel))
            }

            override fun onFail() {
                Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_share_fail))
            }
        }).show()
    }

}
