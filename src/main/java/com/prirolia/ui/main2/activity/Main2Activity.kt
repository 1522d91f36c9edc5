/*
 * Hosts the main screen: four tab fragments, LoveFragment, RoomFragment, SceneFragment and
 * SetFragment, share one container, and a separate button opens voice control. onCreate registers
 * the room and scene models, sets up the focus animation on the tab icons, shows tab 0 and
 * attaches click listeners; onDestroy unregisters the models. Every tab switch goes through
 * selectFragment, which hides the current fragment, adds the target on first use, shows it and
 * records currentIndex. setTabView then marks the matching tab as selected and makes its icon the
 * only focusable one. A successful device add jumps to the rooms tab.
 */
package com.prirolia.ui.main2.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.gyf.immersionbar.ImmersionBar
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.ui.activity.home.BaseMainActivity
import com.prirolia.ui.activity.home.main.model.MainHomeModel
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.activity.voice.VoiceMainActivity
import com.prirolia.ui.main2.fragment.LoveFragment
import com.prirolia.ui.main2.fragment.RoomFragment
import com.prirolia.ui.main2.fragment.SceneFragment
import com.prirolia.ui.main2.fragment.SetFragment

open class Main2Activity : BaseMainActivity() {
    override fun getLayoutID(): Int {
        return R.layout.activity_main2
    }

    override fun onCreate() {
        ImmersionBar.with(this).init()
        initView()
        initListener()
    }

    /**
     * Index 1 is RoomFragment in fragments, so after a new device is added the rooms tab is shown.
     */
    override fun onAddDeviceSuccess() {
        selectFragment(1)
    }

    private fun initView() {
        // Paired with the unregister calls in onDestroy.
        roomModel.register()
        sceneModel.register()
        initTabs()
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.llt_love).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_room).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_sence).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llt_set).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        MemoryUtil.setCurrentControlDev("")
    }

    override fun onDestroy() {
        roomModel.unregister()
        sceneModel.unregister()
        super.onDestroy()
    }

    /**
     * This order defines every tab index used in selectFragment, setTabView and onClick: 0
     * LoveFragment, 1 RoomFragment, 2 SceneFragment, 3 SetFragment.
     */
    val fragments = arrayOf<AutoFragment>(LoveFragment.newInstance(),
            RoomFragment.newInstance(),
            SceneFragment.newInstance(),
            SetFragment.newInstance())

    /**
     * Index of the fragment now shown; selectFragment hides this one before it shows the next.
     */
    private var currentIndex = 0
    val roomModel = MainHomeModel()
    val sceneModel = MainSceneModel()

    /**
     * Switches the visible tab in one transaction. The transaction is committed with
     * commitAllowingStateLoss, so a switch after the activity's state is saved does not throw,
     * although that change may not survive a restore.
     */
    private fun selectFragment(index: Int) {
        //开启事务
        val transaction = supportFragmentManager.beginTransaction()
        //隐藏当前fragment
        transaction.hide(fragments[currentIndex])

        //判断要加载的fragment是否被添加过
        if (!fragments[index].isAdded) {
            // The tag is the index as text, for example "2" for SceneFragment; the add is skipped
            // when the manager already holds a fragment under that tag.
            if (supportFragmentManager.findFragmentByTag("$index") == null) {
                transaction.add(R.id.fl_contain, fragments[index], "$index")
            }
        }
        //显示需要加载的fragment
        transaction.show(fragments[index])
        //提交事务
        transaction.commitAllowingStateLoss()
        // Updated only after the transaction is built, because the hide above needs the old index.
        currentIndex = index

        setTabView(index)
    }


    private fun initTabs() {
        // A tab icon grows to 1.15 times its size when it gains focus and returns to normal size
        // when it loses focus.
        val listener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    tabAnim(v!!, 1.15f)
                } else {
                    tabAnim(v!!, 1f)
                }
            }
        }

        findViewById<ImageView>(R.id.iv_love).onFocusChangeListener = listener
        findViewById<ImageView>(R.id.iv_room).onFocusChangeListener = listener
        findViewById<ImageView>(R.id.iv_scene).onFocusChangeListener = listener
        findViewById<ImageView>(R.id.iv_set).onFocusChangeListener = listener

        // At startup currentIndex is still 0, so the hide in selectFragment targets the same
        // fragment that is then added and shown.
        selectFragment(0)
    }

    private fun tabAnim(v: View, scale: Float) {
        ViewCompat.animate(v).setDuration(200)
                .scaleX(scale)
                .scaleY(scale)
                .start()
    }


    private fun setTabView(index: Int) {
        // If any of the four tab layouts is missing from the content view, nothing is updated.
        if (null == findViewById<LinearLayout>(R.id.llt_love)
                || null == findViewById<LinearLayout>(R.id.llt_room)
                || null == findViewById<LinearLayout>(R.id.llt_sence)
                || null == findViewById<LinearLayout>(R.id.llt_set)) {

            return
        }
        findViewById<LinearLayout>(R.id.llt_love).isSelected = index == 0
        findViewById<LinearLayout>(R.id.llt_room).isSelected = index == 1
        findViewById<LinearLayout>(R.id.llt_sence).isSelected = index == 2
        findViewById<LinearLayout>(R.id.llt_set).isSelected = index == 3
        // Only the selected tab's icon stays focusable, in touch mode as well.
        findViewById<ImageView>(R.id.iv_love).setFocusable(index == 0)
        findViewById<ImageView>(R.id.iv_room).setFocusable(index == 1)
        findViewById<ImageView>(R.id.iv_scene).setFocusable(index == 2)
        findViewById<ImageView>(R.id.iv_set).setFocusable(index == 3)
        findViewById<ImageView>(R.id.iv_love).setFocusableInTouchMode(index == 0)
        findViewById<ImageView>(R.id.iv_room).setFocusableInTouchMode(index == 1)
        findViewById<ImageView>(R.id.iv_scene).setFocusableInTouchMode(index == 2)
        findViewById<ImageView>(R.id.iv_set).setFocusableInTouchMode(index == 3)
        // A view that is not focusable refuses requestFocus, so only the selected tab's icon takes
        // focus from these four calls. For example, index 2 moves focus to iv_scene, which starts
        // its enlarge animation.
        findViewById<ImageView>(R.id.iv_love).requestFocus()
        findViewById<ImageView>(R.id.iv_room).requestFocus()
        findViewById<ImageView>(R.id.iv_scene).requestFocus()
        findViewById<ImageView>(R.id.iv_set).requestFocus()
    }

    override fun onClick(id: Int) {
        when (id) {
            R.id.llt_love -> {
                selectFragment(0)
            }
            R.id.llt_room -> {
                selectFragment(1)
            }
            R.id.llt_sence -> {
                selectFragment(2)
            }
            R.id.llt_set -> {
                selectFragment(3)
            }
            R.id.iv_voice -> {
                //语音控制
                startActivity(Intent(this, VoiceMainActivity::class.java))
                // overridePendingTransition has to follow startActivity to apply to this
                // transition.
                overridePendingTransition(R.anim.anim_translate_up, R.anim.anim_original)
            }
        }
    }
}
