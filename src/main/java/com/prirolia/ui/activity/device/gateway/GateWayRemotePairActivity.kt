/*
 * Pairs a remote or switch through a gateway and adds it to a room. onCreate reads the gateway
 * bean, room, name and type from the intent, shows the matching label and icon, and registers the
 * GateWayRemoteAdd model with this activity as both pair and add listener. A tap on the button
 * starts pairing with a pulsing icon, cycling hint text and a 30-second timeout. When the model
 * reports a paired id, the activity asks it to add the device, and success or failure resets the
 * screen. The tag on txt_pair decides whether the next tap retries or moves on.
 */
package com.prirolia.ui.activity.device.gateway

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.ui.activity.device.gateway.model.GateWayRemoteAdd
import com.prirolia.ui.activity.set.add.ConfigTypeActivity
import kotlinx.android.synthetic.main.activity_gateway_remote_pair.*

/**
 * 网关辅助 - 添加遥控器
 */
class GateWayRemotePairActivity : BaseActivity(), GateWayRemoteAdd.OnPairListener, GateWayRemoteAdd.OnAddListener {

    private lateinit var baseBean: BaseBean
    private lateinit var room: RoomBean
    // Cleared at each start of pairing and set only by onPairData.
    private var rId: String = ""
    private var rName: String = ""

    // Chooses the label and icon in initView and the type sent to addShunt; a missing extra gives
    // 0, which matches no branch, so the layout's default text stays.
    private var rType: Int = 0

    // Registered in initData and unregistered in onDestroy, so its callbacks run only while this
    // activity exists.
    private val model = GateWayRemoteAdd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gateway_remote_pair)
        // The casts throw if either extra is missing or of another type.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        room = intent.getSerializableExtra("room") as RoomBean
        rName = intent.getStringExtra("rName")
        rType = intent.getIntExtra("rType", 0)
        initView()
        initData()
    }

    private fun initView() {
        initTitle(getResString(R.string.o_add_remote))
        // onClick casts this tag to Int, so it must be set before the first tap; 404 means the tap
        // starts pairing.
        txt_pair.tag = 404
        when (rType) {
            -2 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_cw_switch)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_cw_switch)
            }
            2 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_true_remote)
                // Only this type also fills txt_type.
                txt_type.text = "GR651"
                img_icon.setImageResource(R.drawable.ic_gateway_pair_bg2)
            }
            4 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_key1)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_key1)
            }
            5 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_key2)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_key2)
            }
            6 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_key3)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_key3)
            }
            7 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_key4)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_key4)
            }
            8 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_true_cutain)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_cutain)
            }
            9 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_cw_24)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_cw_24)
            }
            14 -> {
                txt_name.text = getResString(R.string.o_gateway_curtain_switch)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_curtain_switch)
            }
            15 -> {
                txt_name.text = getResString(R.string.o_gateway_remote_key6)
                img_icon.setImageResource(R.drawable.ic_gateway_pair_key6)
            }
        }
    }

    private fun initData() {
        model.register()
        model.setPairListener(baseBean, this)
        model.setAddListener(baseBean, this)
    }

    override fun onDestroy() {
        // Pending timeout and hint runnables are removed so that they do not run against a
        // destroyed screen.
        txt_pair.removeCallbacks(timeOutRun)
        txt_hint.removeCallbacks(pairRun)
        alphaAni?.cancel()
        super.onDestroy()
        model.unregister()
        model.stopRemotePair()
    }

    override fun onClick(v: View, id: Int) {
        when (id) {
            R.id.txt_pair -> {
                // Only pairComplete sets 200; any other tag starts a new pairing attempt.
                if (txt_pair.tag as Int == 200) {
                    startActivity(Intent(this, ConfigTypeActivity::class.java))
                } else {
                    startPair()
                    // 1000 * 30 = 30000 ms; if neither callback ends pairing first, timeOutRun
                    // calls pairFail.
                    txt_pair.postDelayed(timeOutRun, 1000 * 30)
                }
            }
        }
    }

    private var alphaAni: ObjectAnimator? = null

    // Never reset, so count % 3 keeps cycling: count 0 gives three dots, 4 gives two, 8 gives one.
    private var count = 0
    // Reposts itself every 800 ms until pairFail, pairComplete or onDestroy removes it.
    private val pairRun: Runnable = object : Runnable {
        override fun run() {
            when (count % 3) {
                0 -> {
                    txt_hint.text = getResString(R.string.o_tip_pairing) + "..."
                }
                1 -> {
                    txt_hint.text = getResString(R.string.o_tip_pairing) + ".."
                }
                2 -> {
                    txt_hint.text = getResString(R.string.o_tip_pairing) + "."
                }
            }
            count++
            txt_hint.postDelayed(this, 800)
        }
    }

    val timeOutRun = object : Runnable {
        override fun run() {
            pairFail()
        }
    }

    private fun startPair() {
        //配对动画
        alphaAni = ObjectAnimator.ofFloat(img_anim, "alpha", 1f, 0f, 1f)
        // Alpha goes 1 → 0 → 1 over 1600 ms and repeats until cancel is called.
        alphaAni?.duration = 1600
        alphaAni?.repeatMode = ObjectAnimator.RESTART
        alphaAni?.repeatCount = ObjectAnimator.INFINITE
        alphaAni?.start()
        // On cancel, the icon is set back to full opacity so it is not left faded.
        alphaAni?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
            }

            override fun onAnimationCancel(animation: Animator?) {
                img_anim.alpha = 1f
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        //文字提示
        txt_hint.setTextColor(getResColor(R.color.text_default_1))
        txt_hint.post(pairRun)
        //按钮
        txt_pair.text = getResString(R.string.o_pairing)
        txt_pair.setBackgroundResource(R.drawable.shape_round_100_gray2)
        // Blocks further taps while pairing, so a second timeout cannot be posted.
        txt_pair.isClickable = false
        txt_pair.tag = 404
        rId = ""
        model.startRemotePair()
    }

    private fun pairFail() {
        txt_pair.removeCallbacks(timeOutRun)
        img_anim.clearAnimation()
        alphaAni?.cancel()
        txt_hint.removeCallbacks(pairRun)
        txt_hint.setTextColor(getResColor(R.color.red))
        txt_hint.text = getResString(R.string.o_tip_pair_fail_restart)
        txt_pair.text = getResString(R.string.o_retry)
        txt_pair.setBackgroundResource(R.drawable.selector_round_100_blue)
        txt_pair.isClickable = true
        // 404 makes the next tap start a new pairing.
        txt_pair.tag = 404
        model.stopRemotePair()
    }

    private fun pairComplete() {
        txt_pair.removeCallbacks(timeOutRun)
        // This cancel fires the pulsing animator's cancel listener, which restores the icon's
        // alpha to 1.
        alphaAni?.cancel()
        alphaAni = ObjectAnimator.ofFloat(img_anim, "alpha", 1f)
        alphaAni?.start()
        alphaAni?.cancel()
        txt_hint.removeCallbacks(pairRun)
        txt_hint.setTextColor(getResColor(R.color.text_default_1))
        txt_hint.text = getResString(R.string.o_tip_pair_complete)
        txt_pair.text = getResString(R.string.o_carry_out)
        txt_pair.setBackgroundResource(R.drawable.selector_round_100_blue)
        txt_pair.isClickable = true
        // 200 makes the next tap open ConfigTypeActivity instead of pairing again.
        txt_pair.tag = 200
        model.stopRemotePair()
    }

    override fun onPairData(rId: String, channelid: String) {
        this.rId = rId
        // Type -2 is added with type 2; every other type is passed through unchanged.
        when (rType) {
            -2 -> {
                model.addShunt(rId, rName, 2,room)
            }
            else -> {
                model.addShunt(rId, rName, rType,room)
            }
        }
    }

    // Success from the model ends pairing and switches the button to the finish state.
    override fun onSuccess() {
        pairComplete()
    }

    override fun onFail() {
        // Failure takes the same path as the 30-second timeout.
        pairFail()
    }
}
