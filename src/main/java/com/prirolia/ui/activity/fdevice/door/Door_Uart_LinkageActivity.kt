/*
 * Shows and edits the scenes a door lock triggers for unlock, hijack, lock-pick, bad-key and
 * door-left-open events. It also edits the time periods during which the unlock scene applies. A
 * Door_Uart_Linkage_Model is registered in initData and reports scene names back through the
 * listener methods, which write them into the matching rows; onDestroy unregisters it. Tapping a
 * row opens Door_Uart_SelectSceneActivity with that event's SceneKeyBeans, and long-pressing a row
 * offers to clear the linkage by saving empty values for its keys through PublicCmd. Unlock
 * periods travel as a "_"-joined string of "HH:mm:ss-HH:mm:ss" entries kept as a tag on
 * layout_open. They are shown in up to four slots and rewritten as a whole after each add, edit or
 * delete.
 */
package com.prirolia.ui.activity.fdevice.door

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.bean.LockDoorBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.interfaces.SimpleOnTimeListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.tool.Tool_TimeZone
import com.prirolia.ui.activity.fdevice.door.model.Door_Uart_Linkage_Model
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithSelectTimePeriod
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_lockdoor_uart_linkage.*
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap

/**
 * Serves as the model's current-state and open-door listener and as the long-click listener for
 * layout_open; the four alert rows get their own anonymous long-click listeners instead.
 */
class Door_Uart_LinkageActivity : BaseActivity(), Door_Uart_Linkage_Model.OnCurrentStateListener, Door_Uart_Linkage_Model.OnOpenDoorDataListener, View.OnLongClickListener {
    /**
     * One model per activity; it is registered in initData and unregistered in onDestroy, so its
     * callbacks reach this screen only while the screen exists.
     */
    private val model = Door_Uart_Linkage_Model()
    /**
     * Device whose serial number keys every save made from the time slots and from tapping
     * tv_time1.
     */
    private lateinit var baseBean: BaseBean
    private var lockDoorBean: LockDoorBean? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_uart_linkage)

        // The starting Intent must carry a BaseBean under "BaseBean", because the non-null cast
        // throws otherwise.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        initView()
        // initData must run after baseBean is assigned, since it hands baseBean to both model
        // listeners.
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_linkage_system))
    }

    private fun initData() {
        // Registered before the listeners are attached and before readArgs, so both act on a live
        // model.
        model.register()

        model.setCurrentStateListener(baseBean, this)
        model.setOpenDoorDataListener(baseBean, this)

        // Called only after both listeners are set, so whatever it reports about the current state
        // can reach hijack, unlock, unlockTime and the other callbacks.
        model.readArgs()
    }

    private fun initListener() {
        // The activity itself is the click listener; onClick(v, viewId) below handles the ids
        // wired here.
        val onClickListener: View.OnClickListener = this
        layout_open.setOnClickListener(onClickListener)
        layout_alert_hijack.setOnClickListener(onClickListener)
        layout_alert_lock.setOnClickListener(onClickListener)
        layout_alert_illegal_key.setOnClickListener(onClickListener)
        layout_alert_not_closed.setOnClickListener(onClickListener)
        layout_open.setOnClickListener(onClickListener)
        // layout_open's long press goes to this activity's onLongClick, which also deletes the
        // unlock-time keys.
        layout_open.setOnLongClickListener(this)
        layout_time.setOnClickListener(onClickListener)
        tv_time1.setOnClickListener(onClickListener)
        tv_time2.setOnClickListener(onClickListener)
        tv_time3.setOnClickListener(onClickListener)
        tv_time4.setOnClickListener(onClickListener)

        // Each alert row's long press offers to clear only that event's scene keys; returning true
        // consumes the press so no click follows it.
        layout_alert_hijack.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val sceneKeyBeans = model.getHijackSceneKeyBeans()
                clearLinkage(sceneKeyBeans)
                return true
            }

        })

        layout_alert_lock.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val sceneKeyBeans = model.getLockpickSceneKeyBeans()
                clearLinkage(sceneKeyBeans)
                return true
            }

        })

        layout_alert_illegal_key.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val sceneKeyBeans = model.getBadkeySceneKeyBeans()
                clearLinkage(sceneKeyBeans)
                return true
            }

        })

        layout_alert_not_closed.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val sceneKeyBeans = model.getDooropenSceneKeyBeans()
                clearLinkage(sceneKeyBeans)
                return true
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()

        model.unregister()
    }

    override fun onClick(v: View, viewId: Int) {
        // Each row tap passes that event's SceneKeyBeans to the scene picker under
        // "SceneKeyBeans". They are ArrayLists, as clearLinkage's parameter type shows, so the
        // Serializable cast holds.
        when (viewId) {
            R.id.layout_open -> {
                val sceneKeyBeans = model.getUnLockSceneKeyBeans()
                startActivity(Intent(this, Door_Uart_SelectSceneActivity::class.java).putExtra("SceneKeyBeans", sceneKeyBeans as Serializable))
            }

            R.id.layout_alert_hijack -> {
                val sceneKeyBeans = model.getHijackSceneKeyBeans()
                startActivity(Intent(this, Door_Uart_SelectSceneActivity::class.java).putExtra("SceneKeyBeans", sceneKeyBeans as Serializable))
            }

            R.id.layout_alert_lock -> {
                val sceneKeyBeans = model.getLockpickSceneKeyBeans()
                startActivity(Intent(this, Door_Uart_SelectSceneActivity::class.java).putExtra("SceneKeyBeans", sceneKeyBeans as Serializable))
            }

            R.id.layout_alert_illegal_key -> {
                val sceneKeyBeans = model.getBadkeySceneKeyBeans()
                startActivity(Intent(this, Door_Uart_SelectSceneActivity::class.java).putExtra("SceneKeyBeans", sceneKeyBeans as Serializable))
            }

            R.id.layout_alert_not_closed -> {
                val sceneKeyBeans = model.getDooropenSceneKeyBeans()
                startActivity(Intent(this, Door_Uart_SelectSceneActivity::class.java).putExtra("SceneKeyBeans", sceneKeyBeans as Serializable))
            }

            // If slot 1 holds a period (its text contains "-"), this opens the editor for index 0.
            // Any other text, such as the all-day label, saves an empty string under every
            // unlock-time key.
            R.id.tv_time1 -> {
                val textView = v as TextView
                if (textView.text.toString().contains("-")) {
                    timeViewClick(v, 0)
                } else {
                    val hashMap = HashMap<String, String>()
                    val unLockTimeSceneKeyBeans = model.getUnLockTimeSceneKeyBeans()
                    for (sceneKeyBean in unLockTimeSceneKeyBeans) {
                        hashMap[sceneKeyBean.key] = ""
                    }
                    setSceneKey(baseBean.sn, hashMap)
                }
            }

            // Slots 2 to 4 always open the editor. A slot showing the add label has no "-", so the
            // dialog starts at 00:00 and dataMerge appends the new period.
            R.id.tv_time2 -> timeViewClick(v, 1)

            R.id.tv_time3 -> timeViewClick(v, 2)

            R.id.tv_time4 -> timeViewClick(v, 3)
        }
    }

    /**
     * Only layout_open is handled here; it clears the unlock scene keys and also deletes the
     * unlock-time keys. Returning true for any view consumes the long press.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.layout_open -> {
                val sceneKeyBeans = model.getUnLockSceneKeyBeans()
                val timeSceneKeyBeans = model.getUnLockTimeSceneKeyBeans()
                clearLinkage(sceneKeyBeans, timeSceneKeyBeans)
            }
        }

        return true
    }

    /**
     * These loading hooks override BaseActivity's and show or hide the loading dialog through
     * Tool_Utlis.
     */
    override fun showLoading() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        Tool_Utlis.hideLoading(this)
    }

    /**
     * Asks for confirmation with a one-item dialog. Choosing item 0 saves an empty value for every
     * key in list, using the first bean's serial. When timeList is given, those keys are deleted
     * for the same serial. list must not be empty, because list[0] supplies the serial.
     */
    fun clearLinkage(list: ArrayList<SceneKeyBean>, timeList: ArrayList<SceneKeyBean>? = null) {
        val operation = DialogWithSelectOperation(this, "", arrayListOf(getResString(R.string.o_linkage_cancel)), object : SimpleOnCallBackListener() {
            override fun callBack(text: String, which: Int) {
                if (which == 0) {
                    val hashMap = HashMap<String, String>()
                    for (sceneKeyBean in list) {
                        hashMap[sceneKeyBean.key] = ""
                    }
                    setSceneKey(list[0].sn, hashMap)

                    if (timeList != null) {
                        val map = HashMap<String, String>()
                        for (sceneKeyBean in timeList) {
                            map[sceneKeyBean.key] = ""
                        }
                        delSceneKey(list[0].sn, map)
                    }

                }
            }
        })
        operation.show()
        operation.hiddenTitle()
        operation.setCancelable(true)
    }

    /**
     * Saves the key/value pairs as the device's additional info; nothing is sent when
     * PublicCmd.getInstance() returns null.
     */
    private fun setSceneKey(sn: String, hashMap: HashMap<String, String>) {
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoSave(sn, hashMap)
    }

    /**
     * Deletes the given keys from the device's additional info; nothing is sent when
     * PublicCmd.getInstance() returns null.
     */
    private fun delSceneKey(sn: String, hashMap: HashMap<String, String>) {
        PublicCmd.getInstance()?.receiveDeviceAdditionalInfoDelete(sn, hashMap)
    }

    /**
     * The four alert callbacks share one rule: a non-empty scene name is shown as it is, and an
     * empty one shows the not-set label.
     */
    override fun hijack(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)) {
            tv_alert_hijack.text = sceneName
        } else {
            tv_alert_hijack.text = getResString(R.string.o_not_set)
        }
    }

    override fun lockpick(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)) {
            tv_alert_lock.text = sceneName
        } else {
            tv_alert_lock.text = getResString(R.string.o_not_set)
        }
    }

    override fun badkey(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)) {
            tv_alert_illegal_key.text = sceneName
        } else {
            tv_alert_illegal_key.text = getResString(R.string.o_not_set)
        }
    }

    override fun dooropen(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)) {
            tv_alert_not_closed.text = sceneName
        } else {
            tv_alert_not_closed.text = getResString(R.string.o_not_set)
        }
    }

    /**
     * With a scene set, the periods are rendered from the layout_open tag only while slot 1 is
     * still empty or shows not-set, which covers unlockTime having arrived before the scene name.
     * Without a scene, the time slots collapse to not-set.
     */
    override fun unlock(sceneName: String) {
        if (!TextUtils.isEmpty(sceneName)) {
            tv_sceneNmae.text = sceneName

            val linearLayout = findViewById<LinearLayout>(R.id.layout_open)
            if (linearLayout != null) {
                if (isHasData(linearLayout.findViewById<TextView>(R.id.tv_time1).text.toString())) {
                    timeSplit(linearLayout, linearLayout.getTag(R.id.doorlock_unlock) as? String ?: "")
                }
            }
        } else {
            tv_sceneNmae.text = getResString(R.string.o_not_set)

            val linearLayout = findViewById<LinearLayout>(R.id.layout_open)
            timeNotSet(linearLayout)
        }
    }

    /**
     * Stores the raw period string on layout_open for unlock and timeViewClick to read later. It
     * renders the periods only when a scene name is shown, because unlock collapses the slots
     * otherwise.
     */
    override fun unlockTime(sceneName: String) {
        val linearLayout = findViewById<LinearLayout>(R.id.layout_open)
        linearLayout.setTag(R.id.doorlock_unlock, sceneName)
        if (tv_sceneNmae.text.toString().trim() != getResString(R.string.o_not_set)) {
            timeSplit(linearLayout, sceneName)
        }
    }

    /**
     * Keeps the latest lock data delivered through the model's open-door listener.
     */
    override fun onData(lockDoorBean: LockDoorBean) {
        this.lockDoorBean = lockDoorBean
    }

    /**
     * Fills the four slots from a "_"-joined period list. n periods take slots 1 to n and slot n+1
     * shows the add label, so "A_B" shows A, B and add and hides slot 4. Four periods fill every
     * slot with no add label, more than four leave the slots untouched, and an empty string shows
     * all-day in slot 1 with add in slot 2.
     */
    @SuppressLint("SetTextI18n")
    private fun timeSplit(linearLayout: View?, time: String) {
        if (linearLayout != null) {
            if (!TextUtils.isEmpty(time)) {
                val split = time.split("_")
                val size = split.size
                when (size) {
                    1 -> {
                        linearLayout.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        linearLayout.findViewById<TextView>(R.id.tv_time2).text = getResString(R.string.o_add)

                        linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE

                        // clearAdd runs before setAdd, so a slot that carried add styling from an
                        // earlier render is reset now that it shows a period.
                        clearAdd(linearLayout)

                        setAdd(linearLayout.findViewById<TextView>(R.id.tv_time2))
                    }

                    2 -> {
                        linearLayout.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        linearLayout.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        linearLayout.findViewById<TextView>(R.id.tv_time3).text = getResString(R.string.o_add)

                        linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE

                        clearAdd(linearLayout)

                        setAdd(linearLayout.findViewById<TextView>(R.id.tv_time3))
                    }

                    3 -> {
                        linearLayout.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        linearLayout.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        linearLayout.findViewById<TextView>(R.id.tv_time3).text = timeFormat(split[2])
                        linearLayout.findViewById<TextView>(R.id.tv_time4).text = getResString(R.string.o_add)

                        linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.VISIBLE

                        clearAdd(linearLayout)

                        setAdd(linearLayout.findViewById<TextView>(R.id.tv_time4))
                    }

                    4 -> {
                        linearLayout.findViewById<TextView>(R.id.tv_time1).text = timeFormat(split[0])
                        linearLayout.findViewById<TextView>(R.id.tv_time2).text = timeFormat(split[1])
                        linearLayout.findViewById<TextView>(R.id.tv_time3).text = timeFormat(split[2])
                        linearLayout.findViewById<TextView>(R.id.tv_time4).text = timeFormat(split[3])

                        linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.VISIBLE
                        linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.VISIBLE

                        clearAdd(linearLayout)
                    }

                    else -> {

                    }
                }
            } else {
                linearLayout.findViewById<TextView>(R.id.tv_time1).text = getResString(R.string.o_all_day)
                linearLayout.findViewById<TextView>(R.id.tv_time2).text = getResString(R.string.o_add)

                linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.VISIBLE
                linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE
                linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE

                clearAdd(linearLayout)

                setAdd(linearLayout.findViewById<TextView>(R.id.tv_time2))
            }
        }
    }

    /**
     * Restores default text color, centered text, zero padding and no drawable on all four slots,
     * undoing whatever setAdd applied earlier.
     */
    private fun clearAdd(linearLayout: View) {
        Tool_Utlis.clearImage(linearLayout.findViewById<TextView>(R.id.tv_time1))
        Tool_Utlis.clearImage(linearLayout.findViewById<TextView>(R.id.tv_time2))
        Tool_Utlis.clearImage(linearLayout.findViewById<TextView>(R.id.tv_time3))
        Tool_Utlis.clearImage(linearLayout.findViewById<TextView>(R.id.tv_time4))

        linearLayout.findViewById<TextView>(R.id.tv_time1).setTextColor(getResColor(R.color.text_default_1))
        linearLayout.findViewById<TextView>(R.id.tv_time2).setTextColor(getResColor(R.color.text_default_1))
        linearLayout.findViewById<TextView>(R.id.tv_time3).setTextColor(getResColor(R.color.text_default_1))
        linearLayout.findViewById<TextView>(R.id.tv_time4).setTextColor(getResColor(R.color.text_default_1))

        linearLayout.findViewById<TextView>(R.id.tv_time1).gravity = Gravity.CENTER
        linearLayout.findViewById<TextView>(R.id.tv_time2).gravity = Gravity.CENTER
        linearLayout.findViewById<TextView>(R.id.tv_time3).gravity = Gravity.CENTER
        linearLayout.findViewById<TextView>(R.id.tv_time4).gravity = Gravity.CENTER

        linearLayout.findViewById<TextView>(R.id.tv_time1).setPadding(0, 0, 0, 0)
        linearLayout.findViewById<TextView>(R.id.tv_time2).setPadding(0, 0, 0, 0)
        linearLayout.findViewById<TextView>(R.id.tv_time3).setPadding(0, 0, 0, 0)
        linearLayout.findViewById<TextView>(R.id.tv_time4).setPadding(0, 0, 0, 0)
    }

    /**
     * Styles one slot as the add button: a 10 by 10 dp icon set through Tool_Utlis.setImage, blue
     * text, 20 dp left padding, a 6 dp gap to the icon, and left, vertically centered text.
     */
    private fun setAdd(textView: TextView) {
        Tool_Utlis.setImage(this, textView, R.drawable.ic_add_blue2_nor, 1, Tool_Utlis.dp2px(10).toInt(), Tool_Utlis.dp2px(10).toInt())
        textView.setTextColor(getResColor(R.color.blue))
        textView.setPadding(Tool_Utlis.dp2px(20).toInt(), 0, 0, 0)
        textView.compoundDrawablePadding = Tool_Utlis.dp2px(6).toInt()
        textView.gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
    }

    /**
     * Turns a stored entry into "HH:mm-HH:mm" for display. Only hour and minute are read, so
     * "08:00:00-18:30:59" yields 8:00 and 18:30 before each end passes through
     * Tool_TimeZone.getTimeZone with true. An entry without "-" or ":" throws on the index access.
     */
    private fun timeFormat(time: String): String {
        var dataTime: String
        val split = time.split("-")
        val split1 = split[0].split(":")
        val split2 = split[1].split(":")
        val date1 = Tool_TimeZone.getTimeZone(split1[0].toInt(), split1[1].toInt(), true)
        val date2 = Tool_TimeZone.getTimeZone(split2[0].toInt(), split2[1].toInt(), true)

        val temp = SimpleDateFormat("HH:mm")

        dataTime = temp.format(date1) + "-"
        dataTime += temp.format(date2)

        return dataTime
    }

    /**
     * Opens the period dialog for slot index i. If the slot already shows "HH:mm-HH:mm", the
     * dialog is preset from it and its cancel button becomes a red delete; otherwise it starts at
     * 00:00 with a plain cancel.
     */
    @SuppressLint("SetTextI18n")
    private fun timeViewClick(v: View?, i: Int) {
        val textView = v as TextView
        val text = textView.text.toString()
        val containsTime = text.contains("-")
        var hour1 = 0
        var minute1 = 0
        var hour2 = 0
        var minute2 = 0
        if (containsTime) {
            val split = text.split("-")
            val split1 = split[0].split(":")
            val split2 = split[1].split(":")

            hour1 = split1[0].toInt()
            minute1 = split1[1].toInt()

            hour2 = split2[0].toInt()
            minute2 = split2[1].toInt()
        }
        val period = DialogWithSelectTimePeriod(this, hour1, minute1, hour2, minute2, object : SimpleOnTimeListener() {

            override fun callBack(hour1: Int, minute1: Int, hour2: Int, minute2: Int) {
                // Each end is converted with the false flag, whereas timeFormat uses true when it
                // displays stored entries.
                val date1 = Tool_TimeZone.getTimeZone(hour1, minute1, false)
                val date2 = Tool_TimeZone.getTimeZone(hour2, minute2, false)

                // The view three parents above the slot is expected to carry the doorlock_unlock
                // tag that unlockTime sets on layout_open; the cast relies on that nesting.
                val curTv = v.getParent().getParent().getParent()
                val timeData = (curTv as View).getTag(R.id.doorlock_unlock)

                // The start gets :00 seconds and the end gets :59. If the converted dates read
                // 8:05 and 17:30, the entry is "08:05:00-17:30:59", and dataMerge then puts it at
                // index i of the stored list.
                val data = dataMerge(timeData, "${getFormat(date1.hours)}:${getFormat(date1.minutes)}:00" + "-" + "${getFormat(date2.hours)}:${getFormat(date2.minutes)}:59", i)
                val hashMap = HashMap<String, String>()
                val unLockTimeSceneKeyBeans = model.getUnLockTimeSceneKeyBeans()
                // The whole merged list is saved under every unlock-time key, not just the entry
                // that changed.
                for (sceneKeyBean in unLockTimeSceneKeyBeans) {
                    hashMap[sceneKeyBean.key] = data
                }
                setSceneKey(baseBean.sn, hashMap)
            }

            // Cancel deletes only when the slot held a period. Entry i is dropped and the rest are
            // rejoined, so "A_B_C" with i = 1 becomes "A_C", and removing the only entry saves an
            // empty string.
            override fun cancel() {
                if (containsTime) {
                    val curTv = v.getParent().getParent().getParent()
                    val timeData = (curTv as View).getTag(R.id.doorlock_unlock)
                    if (timeData is String) {
                        val split = timeData.split("_")
                        val cur: MutableList<String> = split.toMutableList()
                        cur.removeAt(i)
                        var time = ""
                        cur.forEachIndexed { index, s ->
                            time += s
                            if (index != cur.size - 1) {
                                time += "_"
                            }
                        }

                        val hashMap = HashMap<String, String>()
                        val unLockTimeSceneKeyBeans = model.getUnLockTimeSceneKeyBeans()
                        for (sceneKeyBean in unLockTimeSceneKeyBeans) {
                            hashMap[sceneKeyBean.key] = time
                        }
                        setSceneKey(baseBean.sn, hashMap)
                    }
                }
            }
        })
        period.show()
        period.setTitle(getResString(R.string.o_detection_period))
        period.setCancel(if (containsTime) getResString(R.string.o_delete) else getResString(R.string.o_cancel),
                if (containsTime) getResColor(R.color.red) else getResColor(R.color.text_default_8))
        period.setConfirm(getResString(R.string.o_save))
    }

    // Replaces the period at index i of the "_"-separated list, or appends it when the list is shorter
    private fun dataMerge(re: Any?, s: String, i: Int): String {
        // A null, non-String or empty tag yields s alone. With "A_B", i = 1 gives "A_s" and i = 2
        // gives "A_B_s". An index past the end still appends just one entry, so i = 3 on "A" gives
        // "A_s".
        var time = s

        if (re is String) {
            if (re != "") {
                val split = re.split("_")
                val cur: MutableList<String> = split.toMutableList()
                if (cur.size < i + 1) {
                    time = re + "_" + s
                } else {
                    cur[i] = s

                    time = ""
                    cur.forEachIndexed { index, s ->
                        time += s
                        if (index != cur.size - 1) {
                            time += "_"
                        }
                    }
                }
            }
        }

        return time
    }

    /**
     * Zero-pads to two digits, so 7 becomes "07" and 12 stays "12".
     */
    private fun getFormat(i: Int): String {
        return String.format("%02d", i)
    }

    /**
     * Shows not-set in slot 1 and hides slots 2 to 4. Their text and styling are left for the next
     * timeSplit to overwrite.
     */
    @SuppressLint("SetTextI18n")
    private fun timeNotSet(linearLayout: View?) {
        if (linearLayout != null) {
            linearLayout.findViewById<TextView>(R.id.tv_time1).text = getResString(R.string.o_not_set)

            linearLayout.findViewById<TextView>(R.id.tv_time2).visibility = View.INVISIBLE
            linearLayout.findViewById<TextView>(R.id.tv_time3).visibility = View.INVISIBLE
            linearLayout.findViewById<TextView>(R.id.tv_time4).visibility = View.INVISIBLE
        }
    }

    /**
     * Returns true when the text is empty or equals the not-set label; an all-day label or a
     * period returns false.
     */
    private fun isHasData(text: String): Boolean {
        return TextUtils.isEmpty(text) || getResString(R.string.o_not_set) == text
    }
}
