/*
 * Shows a lock device's screen as two switchable panes: a main pane whose fragment is chosen by
 * the runtime type of the BaseBean passed in the intent, and a history pane shared by every type.
 * onCreate reads the bean. initView labels the title and buttons, hands the bean to the chosen
 * fragments as arguments and fills fragmentArray. select then adds or shows the wanted pane and
 * hides the previous one. selectIndex and currentIndex carry which pane is wanted and which is
 * visible between clicks, and tapping R.id.txt forwards the same bean to DeviceInfoActivity.
 */
package com.prirolia.ui.activity.device.lock

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.fragment.app.Fragment

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device19
import com.prirolia.sdk.bean.device.Device19_s2
import com.prirolia.sdk.bean.device.Device19_s3
import com.prirolia.sdk.bean.device.Device19_s4
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.lock.fragment.LockDoorApartmentMainFragment
import com.prirolia.ui.activity.device.lock.fragment.LockDoorFaceMainFragment
import com.prirolia.ui.activity.device.lock.fragment.LockDoorHistoryFragment
import com.prirolia.ui.activity.device.lock.fragment.LockDoorMDeputyMainFragment
import com.prirolia.ui.activity.device.lock.fragment.LockDoorOrdinaryMainFragment

class LockDoorMainActivity : BaseActivity() {

    private lateinit var baseBean: BaseBean

    private var lockDoorOrdinaryMainFragment: LockDoorOrdinaryMainFragment? = null
    /**
     * Each of these getters creates its fragment on first access and returns the cached instance
     * afterwards, so the arguments set through one call land on the same object later placed in
     * fragmentArray.
     */
    private val getLockDoorOrdinaryMainFragment: LockDoorOrdinaryMainFragment
        get() {
            if (lockDoorOrdinaryMainFragment == null) lockDoorOrdinaryMainFragment =
                LockDoorOrdinaryMainFragment()
            return lockDoorOrdinaryMainFragment!!
        }
    private var lockDoorMDeputyMainFragment: LockDoorMDeputyMainFragment? = null
    private val getLockDoorMDeputyMainFragment: LockDoorMDeputyMainFragment
        get() {
            if (lockDoorMDeputyMainFragment == null) lockDoorMDeputyMainFragment =
                LockDoorMDeputyMainFragment()
            return lockDoorMDeputyMainFragment!!
        }
    private var lockDoorApartmentMainFragment: LockDoorApartmentMainFragment? = null
    private val getLockDoorApartmentMainFragment: LockDoorApartmentMainFragment
        get() {
            if (lockDoorApartmentMainFragment == null) lockDoorApartmentMainFragment =
                LockDoorApartmentMainFragment()
            return lockDoorApartmentMainFragment!!
        }
    private var lckDoorFaceMainFragment: LockDoorFaceMainFragment? = null
    private val getLckDoorFaceMainFragment: LockDoorFaceMainFragment
        get() {
            if (lckDoorFaceMainFragment == null) lckDoorFaceMainFragment =
                LockDoorFaceMainFragment()
            return lckDoorFaceMainFragment!!
        }
    private var historyFragment: LockDoorHistoryFragment? = null
    private val getHistoryFragment: LockDoorHistoryFragment
        get() {
            if (historyFragment == null) historyFragment =
                LockDoorHistoryFragment()
            return historyFragment!!
        }
    /**
     * Index 0 holds the type-specific main fragment and index 1 the history fragment; it stays
     * null when the bean matches none of the four types in initView, and select then only toggles
     * the buttons.
     */
    private var fragmentArray: Array<Fragment>? = null
    private var selectIndex = 0
    /**
     * -1 means no fragment has been added yet, so the first select skips the hide step.
     */
    private var currentIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockdoor_main)
        // A missing or non-BaseBean extra makes this cast throw, ending onCreate.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
    }

    private fun initView() {
        initTitle(baseBean.name)
        initTxt(resources.getString(R.string.o_device_info))
        val leftButton = findViewById<Button>(R.id.btn_left)
        leftButton.text = getResString(R.string.o_current_status)
        val rightButton = findViewById<Button>(R.id.btn_right)
        rightButton.text = getResString(R.string.o_historical_records)
        // Arguments must be set here, before select adds the fragment to the container.
        getHistoryFragment.arguments = Bundle()
        getHistoryFragment.arguments?.putSerializable("BaseBean", baseBean)
        // The when has no else branch: an unmatched type leaves fragmentArray null and no pane is
        // ever shown.
        when (baseBean) {
            is Device19 -> {
                getLockDoorOrdinaryMainFragment.arguments = Bundle()
                getLockDoorOrdinaryMainFragment.arguments?.putSerializable("BaseBean", baseBean)
                fragmentArray = arrayOf(getLockDoorOrdinaryMainFragment, getHistoryFragment)
            }
            is Device19_s2 -> {
                getLockDoorMDeputyMainFragment.arguments = Bundle()
                getLockDoorMDeputyMainFragment.arguments?.putSerializable("BaseBean", baseBean)
                fragmentArray = arrayOf(getLockDoorMDeputyMainFragment, getHistoryFragment)
            }
            is Device19_s3 -> {
                getLckDoorFaceMainFragment.arguments = Bundle()
                getLckDoorFaceMainFragment.arguments?.putSerializable("BaseBean", baseBean)
                fragmentArray = arrayOf(getLckDoorFaceMainFragment, getHistoryFragment)
            }
            is Device19_s4 -> {
                getLockDoorApartmentMainFragment.arguments = Bundle()
                getLockDoorApartmentMainFragment.arguments?.putSerializable("BaseBean", baseBean)
                fragmentArray = arrayOf(getLockDoorApartmentMainFragment, getHistoryFragment)
            }
        }
        select(isLeft = true)
    }

    /**
     * Example: the first left click gives selectIndex 0 with currentIndex -1, so fragment 0 is
     * added; a right click hides 0 and adds 1; a later left click hides 1 and shows 0, which is
     * already added. Clicking the already selected side starts no transaction. Called with both
     * flags false, both buttons are deselected and selectIndex keeps its old value.
     */
    private fun select(isLeft: Boolean = false, isRight: Boolean = false) {
        findViewById<Button>(R.id.btn_left).isSelected = isLeft
        findViewById<Button>(R.id.btn_right).isSelected = isRight
        if (isLeft) selectIndex = 0
        else if (isRight) selectIndex = 1
        if (fragmentArray != null && currentIndex != selectIndex) {
            val transaction = supportFragmentManager.beginTransaction()
            if (currentIndex != -1) fragmentArray?.get(currentIndex)?.let {
                transaction.hide(it)
            }
            fragmentArray?.get(selectIndex)?.let {
                // Hiding and showing rather than replacing keeps each fragment added, so its views
                // survive switching panes.
                if (it.isAdded) transaction.show(it).commit()
                else transaction.add(R.id.container, it).commit()
            }
            currentIndex = selectIndex
        }
    }

    override fun onClick(view: View, resId: Int) {
        when (resId) {
            R.id.txt -> {
                startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra(
                    "BaseBean",
                    baseBean
                ))
            }
            R.id.btn_left -> select(isLeft = true)
            R.id.btn_right -> select(isRight = true)
        }
    }
}
