/*
 * Drives an air-conditioner code-matching screen: the user picks a brand, then steps through that
 * brand's codes and sends a power-on test for each one until the unit responds. onActivityResult
 * loads the chosen code array into brandMathCode and size and resets currentProgress to -1. The
 * previous and next buttons move the index and send after 500 ms; start/stop runs a self-reposting
 * Runnable that sends the next code every 3000 ms. Every command goes through one lazily created
 * AirPairModel. One Handler holds all scheduled work, and its queue is cleared before each new
 * schedule and in onDestroy.
 */
package com.prirolia.ui.activity.device.air

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.prirolia.BaseActivity
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.CodeBean
import com.prirolia.ui.activity.device.air.model.AirPairModel
import com.prirolia.utils.Tool_Utlis

/**
 * Receives the model's loading and missing-code callbacks through
 * AirPairModel.OnCurrentPairListener, which initData registers.
 */
class AirPairActivity : BaseActivity(), AirPairModel.OnCurrentPairListener
{
    private lateinit var baseBean: BaseBean
    // size mirrors the length of brandMathCode, and currentProgress is an index into it; -1 means
    // no code is selected yet, so the switch and temperature buttons do nothing.
    private var size = 0
    private var isStart = false
    private var currentProgress = -1
    private var airPairModel: AirPairModel? = null
    private var brandMathCode: IntArray? = null
    private val handler = Handler()

    // The same instance is reused by every command and by unregister in onDestroy.
    private fun getAirPairModel(): AirPairModel
    {
        if (this.airPairModel == null)
        {
            this.airPairModel = AirPairModel()
        }
        return this.airPairModel!!
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_air_pair)

        // The screen needs a BaseBean extra under the key "BaseBean", and it is passed on
        // unchanged to AirMainActivity.
        this.baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        //初始化view
        initView()
        //初始化数据
        initData()

        initControlType()
    }

    /**
     *
     *    desc   :初始化控制类型
     */
    private fun initControlType()
    {
        isCheckDeviceSupportBle(baseBean) //判断设备是否支持低功耗蓝牙
        isCheckPhoneSupportBle() //判断手机是否支持低功耗蓝牙

        // controlType is set only when both the device and the phone support BLE; otherwise it
        // keeps its inherited value.
        if (isDeviceSupportBle() && isPhoneSupportBle())
        {//设备和手机都支持低功耗蓝牙
            this.controlType = MemoryUtil.getControlType(baseBean.sn)
        }
    }

    private fun initData()
    {
        // Registers this activity for onShowLoading, onHideLoading and onCodeIsNull, which are
        // released by unregister in onDestroy.
        this.getAirPairModel()?.setCurrentStateListener(this.baseBean, this)
    }

    private fun initView()
    {
        initTitle(getResString(R.string.o_air_math_title))
        initTxt(getResString(R.string.o_carry_out))
    }

    override fun onDestroy()
    {
        // The model's listener and any pending handler posts are released here, before the
        // activity is destroyed.
        removeHandlerRun()
        this.getAirPairModel()?.unregister()
        super.onDestroy()
    }

    override fun onClick(v: View, vId: Int)
    {//点击事件
        when (vId)
        {
            R.id.txt//执行
            ->
            {
                startActivity(Intent(this, AirMainActivity::class.java).putExtra("BaseBean", this.baseBean))
            }
            R.id.txt_brand_name//选择品牌
            ->
            {
                // Request code 1 must match the branch in onActivityResult that reads the selected
                // CodeBean.
                startActivityForResult(Intent(this, AirSelectBrandActivity::class.java)//
                        .putExtra("codeList", this.getAirPairModel()?.codeList), 1)
            }
            R.id.btn_pair_up//上一个品牌码
            ->
            {
                // Manual stepping first stops a running auto-test and clears the queue, so the
                // Runnable cannot advance the index at the same time.
                if (checkDataIsNull()) return
                if (this.isStart)
                {//停止测试
                    this.isStart = false;
                    this.setSwitch(this.isStart)
                }

                removeHandlerRun()
                mathPre()
            }
            R.id.btn_pair_down//下一个品牌码
            ->
            {
                if (checkDataIsNull()) return
                if (this.isStart)
                {//停止测试
                    this.isStart = false;
                    this.setSwitch(this.isStart)
                }

                removeHandlerRun()
                mathPost()
            }
            R.id.btn_start_stop//开始/停止测试
            ->
            {
                if (checkDataIsNull()) return
                // Clearing the queue first means that pressing stop cancels the next pending tick,
                // and starting again begins from a clean queue.
                removeHandlerRun()
                if (this.isStart)//是测试状态
                {
                    this.isStart = false;
                } else
                {//不是测试状态
                    this.isStart = true;
                    // Resetting to -1 makes the first tick advance to index 0.
                    this.currentProgress = -1//重置测试进度
                    //测试
                    handler?.postDelayed(object : Runnable
                    {
                        override fun run()
                        {
                            // Example with size 3: ticks at 3, 6 and 9 s send indices 0, 1 and 2,
                            // and the tick at 12 s finds 2 == size-1 and stops. With an empty
                            // array the first tick stops at once.
                            if (currentProgress < size - 1)//判断测试是否结束
                            {
                                currentProgress++
                                math(false)
                                // Here this is the anonymous Runnable, so it schedules itself
                                // again.
                                handler?.postDelayed(this, 3000)
                            } else
                            {//测试结束
                                removeHandlerRun()

                                isStart = false
                                setSwitch(isStart)
                            }
                        }
                    }, 3000)
                }
                setSwitch(this.isStart)
            }
            R.id.btn_switch//开关
            ->
            {
                if (checkDataIsNull()) return
                if (this.currentProgress == -1)
                {
                    return
                }

                // Type 42 devices pass both a BLE and a WAN lambda to control, while other types
                // always use the WAN-style call.
                if (this.baseBean.type == 42)
                {//低功耗蓝牙设备
                    control(bleFun = {
                        getAirPairModel()?.testMathSwitch_ble(code = brandMathCode?.get(currentProgress) ?: 0)
                    }, wanFun = {
                        getAirPairModel()?.testMathSwitch(code = brandMathCode?.get(currentProgress) ?: 0)
                    })

                } else//其他设备
                {
                    this.getAirPairModel()?.testMathSwitch(code = this.brandMathCode?.get(this.currentProgress) ?: 0)
                }
            }
            R.id.btn_temp_plus//温度+
            ->
            {
                if (checkDataIsNull()) return
                if (this.currentProgress == -1)
                {
                    return
                }

                if (this.baseBean.type == 42)
                {//低功耗蓝牙设备
                    control(bleFun = {
                        getAirPairModel()?.testMathTempPlus_ble(brandMathCode?.get(currentProgress) ?: 0)
                    }, wanFun = {
                        getAirPairModel()?.testMathTempPlus(brandMathCode?.get(currentProgress) ?: 0)
                    })

                } else//其他设备
                {
                    this.getAirPairModel()?.testMathTempPlus(this.brandMathCode?.get(this.currentProgress) ?: 0)
                }
            }
            R.id.btn_temp_reduce//温度-
            ->
            {
                if (checkDataIsNull()) return
                if (this.currentProgress == -1)
                {
                    return
                }

                if (this.baseBean.type == 42)
                {//低功耗蓝牙设备
                    control(bleFun = {
                        getAirPairModel()?.testMathTempReduce_ble(brandMathCode?.get(currentProgress) ?: 0)
                    }, wanFun = {
                        getAirPairModel()?.testMathTempReduce(brandMathCode?.get(currentProgress) ?: 0)
                    })

                } else//其他设备
                {
                    this.getAirPairModel()?.testMathTempReduce(this.brandMathCode?.get(this.currentProgress) ?: 0)
                }
            }
        }
    }

    /**
     *
     *    desc   :后一个品牌码
     */
    private fun mathPost()
    {
        // Keeps the index within 0..size-1; pressing next on the last code does nothing.
        if (this.currentProgress < this.size - 1)
        {
            this.currentProgress++
            math(true)
        }
    }

    /**
     *
     *    desc   :前一个品牌码
     */
    private fun mathPre()
    {
        // At index 0, or at -1 before any step, nothing happens, so on a fresh list the user must
        // press next first.
        if (this.currentProgress > 0)
        {
            this.currentProgress--
            math(true)
        }
    }

    // A click clears the queue and delays the send by 500 ms, so fast repeated presses send only
    // the last code reached. The auto-test passes false and sends at once, because its own tick
    // already gives the spacing.
    private fun math(isClick: Boolean)
    {
        showMathProgress()

        if (isClick)
        {
            removeHandlerRun()
            handler?.postDelayed({ control() }, 500)

        } else
        {
            control()
        }
    }

    /**
     *
     *    desc   :用当前品牌码发送开机测试指令
     */
    private fun control()
    {
        // The leading true marks this as the power-on test for the current code, unlike the plain
        // switch toggle in onClick.
        if (this.baseBean.type == 42)
        {//低功耗蓝牙设备
            control(bleFun = {
                getAirPairModel()?.testMathSwitch_ble(true, brandMathCode?.get(currentProgress) ?: 0)
            }, wanFun = {
                getAirPairModel()?.testMathSwitch(true, brandMathCode?.get(currentProgress) ?: 0)
            })

        } else//其他设备
        {
            this.getAirPairModel()?.testMathSwitch(true, this.brandMathCode?.get(this.currentProgress) ?: 0)
        }
    }

    private fun checkDataIsNull(): Boolean
    {
        // Only a missing array blocks commands; an empty array passes, and the index checks
        // elsewhere handle it.
        if (this.brandMathCode == null)
        {
            Tool_Utlis.showToast(getResString(R.string.o_tip_selector_air_brand))
            return true
        }
        return false
    }

    private fun removeHandlerRun()
    {
        // A null token removes every callback and message, which covers both the auto-test
        // Runnable and any delayed click send.
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled brand selection leaves the current code list unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            when (requestCode)
            {
                1//选择品牌请求
                ->
                {
                    // Loading a new list resets the index to -1 and the counter to "0/size", so
                    // the first next press sends code 0 of the new brand.
                    val codeBean = data?.getSerializableExtra("code") as CodeBean
                    this.size = codeBean.codes.size
                    this.brandMathCode = codeBean.codes
                    this.currentProgress = -1
                    initTitle(getResString(R.string.o_air_math_title))
                    findViewById<TextView>(R.id.txt_brand).text = codeBean.name
                    findViewById<TextView>(R.id.tv_schedule).text = 0.toString() + "/" + this.size
                }
            }
        }
    }

    /**
     *
     *    desc   :根据开关状态设置开始/停止按钮上显示的信息
     */
    private fun setSwitch(isOn: Boolean)
    {
        if (isOn)
        {
            findViewById<TextView>(R.id.btn_start_stop).text = getResString(R.string.o_stops)
            findViewById<TextView>(R.id.btn_start_stop).isSelected = true
        } else
        {
            findViewById<TextView>(R.id.btn_start_stop).text = getResString(R.string.o_start)
            findViewById<TextView>(R.id.btn_start_stop).isSelected = false
        }
    }

    /**
     *
     *    desc   :显示测试进度
     */
    private fun showMathProgress()
    {
        if (this.brandMathCode != null)
        {
            // Shows a 1-based position, for example index 0 of 12 codes shows "1/12", together
            // with the raw code value.
            findViewById<TextView>(R.id.tv_schedule).text = "${this.currentProgress + 1}/${this.size}"
            findViewById<TextView>(R.id.tv_brand2).text = "${getResString(R.string.o_math_code_string)}:${this.brandMathCode?.get(this.currentProgress)}"
        }
    }

    override fun onShowLoading()
    {
        // Posted through runOnUIThread so that the loading dialog is shown on the UI thread,
        // whichever thread the model calls from.
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.showLoading(this@AirPairActivity, getResString(R.string.o_loading))
        })
    }

    override fun onHideLoading()
    {
        Tool_Utlis.runOnUIThread(Runnable {
            Tool_Utlis.hideLoading(this@AirPairActivity)
        })
    }

    override fun onCodeIsNull()
    {
        // Shows the same prompt as checkDataIsNull when the model reports that it has no code.
        Tool_Utlis.showToast(getResString(R.string.o_tip_selector_air_brand))
    }
}
