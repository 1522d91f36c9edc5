/*
 * Lets the user pick which key of a multi-key gateway remote a timer drives, and passes that
 * 1-based channel number to the timer model. initView shows key one and calls onState with channel
 * 1. initListener builds a key-name list sized by the device subtype and opens a selection dialog.
 * Each pick is mapped to a channel and routed through onState, which updates the key label and
 * ends with setData. The model's timer listener is registered in onCreate only after initView has
 * already sent that first channel.
 */
package com.prirolia.ui.activity.timer

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.ui.dialog.DialogWithSelectValue
import com.prirolia.utils.Tool_Utlis

class TimerSetGateWayRemoteMoreKeyActivity : BaseTimerSetActivity(), TimerSetModel.OnTimerSetGateWayRemoteMoreKeyListener {

    override fun onSwitch(onoff: Boolean) {

    }

    //通道号
    var channelid = 1

    override fun onClick(v: Int) {

    }

    override fun getLayouId(): Int = R.layout.activity_timer_set_gateway_remote

    /**
     * initView runs first because it sets the initial label and channel. initListener then needs
     * the layout_group view to attach the dialog.
     */
    override fun onCreate() {
        initView()
        initListener()

        getTimerSetModel()?.setTimerListener(this@TimerSetGateWayRemoteMoreKeyActivity)
    }

    private fun initListener() {
        //群组
        val arr = ArrayList<String>()
        arr.add("按键一")
        arr.add("按键二")
        when (baseBean.subtype) {
            5 -> {


            }
            6 -> {
                arr.add("按键三")
            }
            7 -> {

                arr.add("按键三")
                arr.add("按键四")
            }
            15 -> {

                arr.add("按键三")
                arr.add("按键四")
                arr.add("按键五")
                arr.add("按键六")
            }
        }

        findViewById<LinearLayout>(R.id.layout_group).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val dig = DialogWithSelectValue(this@TimerSetGateWayRemoteMoreKeyActivity, getResString(R.string.o_select_group), arr, object : SimpleOnCallBackListener() {
                    override fun callBack(position: Int) {

                        // The dialog position (0-based) is turned into a channel. A position that
                        // has no case leaves channelid at its previous value.
                        when (baseBean.subtype) {
                            5 -> {
                                when (position) {
                                    0 -> {
                                        channelid = 1
                                    }
                                    1 -> {
                                        // On subtype 5 the second key is channel 3, not 2. So
                                        // position 1 gives channelid 3, which onState shows as key
                                        // two.
                                        channelid = 3
                                    }
                                }
                            }
                            6, 7, 15 -> {
                                // Subtypes 6, 7 and 15 use consecutive channels, so position 2
                                // (key three) becomes channel 3.
                                channelid = position + 1
                            }
                        }
                        onState(channelid, baseBean.subtype)
                    }
                })
                dig.show()
                dig.setCancelable(true)
            }
        })
    }

    private fun initView() {
        findViewById<TextView>(R.id.txt_group_title).text = Tool_Utlis.getResString(R.string.o_seletor_key)
        //群组
        findViewById<TextView>(R.id.txt_group).text = "按键一"

        // Sends the default channel 1 to the model as soon as the screen opens.
        onState(channelid, baseBean.subtype)
    }

    private fun setData() {
        getTimerSetModel()?.setGateWayRemoteMoreKeyParam(channelid)
    }

    /**
     * Central update path for both the initial state and dialog picks. It sets the selector's
     * visibility, stores the channel, relabels txt_group and sends the channel to the model.
     */
    override fun onState(index: Int, type: Int) {

        // Type 4 hides the key selector and fixes the channel at 2. Inside this branch the nested
        // when always yields 2.
        if (type == 4) {
            findViewById<View>(R.id.v_line).visibility = View.GONE
            findViewById<View>(R.id.include_gateway_remote).visibility = View.GONE

            channelid = when (type) {
                4 -> 2
                else -> 1
            }
        } else {
            findViewById<View>(R.id.v_line).visibility = View.VISIBLE
            findViewById<View>(R.id.include_gateway_remote).visibility = View.VISIBLE

            channelid = index
        }

        // Maps the channel back to a key name for each subtype. Pairs with no case, such as
        // subtype 5 with index 2, leave the label unchanged.
        when (type) {
            5 -> {
                when (index) {
                    1 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键一"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键二"
                    }
                }
            }
            6 -> {
                when (index) {
                    1 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键一"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键二"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键三"
                    }
                }
            }
            7 -> {
                when (index) {
                    1 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键一"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键二"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键三"
                    }
                    4 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键四"
                    }
                }
            }
            15 -> {
                when (index) {
                    1 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键一"
                    }
                    2 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键二"
                    }
                    3 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键三"
                    }
                    4 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键四"
                    }
                    5 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键五"
                    }
                    6 -> {
                        findViewById<TextView>(R.id.txt_group).text = "按键六"
                    }
                }
            }
        }

        // Every onState call ends by sending channelid to the model, including the call made from
        // initView.
        setData()
    }
}
