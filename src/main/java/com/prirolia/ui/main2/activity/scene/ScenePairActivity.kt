/*
 * Lets the user pick an online center device and send it a scene-pairing command for the scene id
 * passed in the intent. onCreate starts looping hint animations, then loads the user's centers
 * from the database on a background thread. Back on the UI thread, it preselects the first online
 * center, or closes the screen when there is none. The chosen center is held in currentWan, which
 * both the picker dialog and the pair button read and write. Pressing pair builds the command from
 * the center's serial number, sends it, and keeps the button disabled until the tip dialog reports
 * a retry.
 */
package com.prirolia.ui.main2.activity.scene

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.protocol.`object`.device.Device
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.dialog.DialogWithDeviceOperation
import com.prirolia.ui.dialog.DialogWithScenePairTip
import com.prirolia.utils.Tool_Utlis
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.utils.Tool_SharePreference

class ScenePairActivity : BaseActivity() {
    var currentWan: BaseBean? = null
    var centerList: List<BaseBean>? = null
    private var sceneID = "0500000001"
    private var fingerAnimSet: AnimatorSet? = null
    private var dotAnimator: ObjectAnimator? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scene_pair)
        // Replaces the default scene id, so the launching intent is expected to carry a
        // "shortnumber" extra.
        sceneID = intent.getStringExtra("shortnumber")
        animation()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        initTitle(getString(R.string.o_pair1))
    }

    private fun initData() {
        // The database query runs off the main thread, and centerList and currentWan stay null
        // until it finishes; meanwhile the picker does nothing and pair only shows the selection
        // tip.
        Tool_ThreadPool.getCachedThreadPool().execute {
            val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            // Keep only online centers: type 50, or type 14 with subtype 2
            centerList = list.filter {
                if (it == null) {
                    return@filter false
                } else if (it.type == 50 || (it.type == 14 && it.subtype == 2)) {
                    return@filter it.isOnline
                } else {
                    return@filter false
                }
            }
            // UI work is posted back to the main thread; with no matching center, the screen shows
            // the offline tip and closes.
            runOnUiThread {
                centerList?.let {
                    if (it.size > 0) {
                        var bean = it.get(0)
                        findViewById<TextView>(R.id.tv_name).text = bean.name
                        currentWan = bean
                    } else {
                        Tool_Utlis.showToast(getString(R.string.o_tip_offline_wan))
                        finish()
                    }
                }
            }

        }
    }

    private fun initListener() {
        findViewById<LinearLayout>(R.id.llt_select_wan).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_pair).setOnClickListener(this)
    }

    private fun animation() {
        var fingerFade = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_finger), "alpha", 0f, 1f)
        var fingerSlide = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_finger), "translationX", Tool_Utlis.dp2px(90), 0f)
        var dotBlink = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_dot), "alpha", 0f, 1f)
        // Each animator repeats on its own, because an AnimatorSet has no repeat count; the set
        // only gives the two finger animators a shared 1800 ms duration and a decelerating curve.
        fingerFade.repeatMode = ValueAnimator.RESTART
        fingerFade.repeatCount = ValueAnimator.INFINITE
        fingerSlide.repeatMode = ValueAnimator.RESTART
        fingerSlide.repeatCount = ValueAnimator.INFINITE
        dotBlink.repeatMode = ValueAnimator.RESTART
        dotBlink.repeatCount = ValueAnimator.INFINITE
        var set = AnimatorSet()
        set.play(fingerFade).with(fingerSlide)
        set.duration = 1800
        set.interpolator = DecelerateInterpolator()
        set.start()
        dotBlink.duration = 500
        dotBlink.start()
        // Kept so that onDestroy can cancel these endlessly repeating animators when the activity
        // goes away.
        fingerAnimSet = set
        dotAnimator = dotBlink
    }

    override fun onDestroy() {
        fingerAnimSet?.cancel()
        dotAnimator?.cancel()
        super.onDestroy()
    }

    override fun onClick(v: View, id: Int) {
        if (id == R.id.llt_select_wan) {
            centerList?.let {
                if (it.size == 0) {
                    return
                } else {
                    DialogWithDeviceOperation(this).setDatas_2(it)
                            .setDialogListener(object : DialogWithDeviceOperation.OnItemListener {
                                override fun onItem(position: Int, bean: BaseBean) {
                                    findViewById<TextView>(R.id.tv_name).text = bean.name
                                    currentWan = bean
                                }

                            }).show()
                }
            }

        } else if (id == R.id.tv_pair) {
            if (currentWan == null) {
                Tool_Utlis.showToast(getResString(R.string.o_tip_selector_center))
                return
            }
            currentWan?.let {
                val s = it.sn
                // sn drops the first two characters and c takes characters 12 and 13, so the
                // serial needs at least 14 characters; for "AB0123456789CD", sn is "0123456789CD"
                // and c is "CD".
                val sn = s.substring(2)
                val c = s.substring(12, 14)
                val cmd: Device = PublicUtil.getInstance().setBasicInfo(it)
                // Scene pairing command built from the center's serial number and the scene id
                cmd.devdata = "00010A000000000000000E05" + c + "03" + sceneID + sn
                PublicUtil.getInstance().send(cmd)
                // Disabled so that repeated taps cannot send the command again while the tip
                // dialog is open; retry re-enables it and complete closes the screen.
                findViewById<TextView>(R.id.tv_pair).isEnabled = false
                DialogWithScenePairTip(this).setOnCallBackListener(object : DialogWithScenePairTip.OnCallBackListener {
                    override fun retry() {
                        findViewById<TextView>(R.id.tv_pair).isEnabled = true
                    }

                    override fun complete() {
                        finish()
                    }

                }).show()
            }
        }
    }
}
