/*
 * Shows a device's power, current, voltage and accumulated energy readings, plus their cost at a
 * user-set price. The device arrives as a serialized BaseBean in the launching Intent and its
 * readings are shown at once. For a few minutes the screen then asks the device for fresh
 * readings, and the replies come back as ResultEvents on EventBus, which replace the bean and
 * redraw. The price is read from and saved to shared preferences. The clear action sends a command
 * that depends on the device type.
 */
package com.prirolia.ui.activity.device

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.Device0A
import com.prirolia.sdk.bean.device.Device17
import com.prirolia.sdk.bean.device.Device17_s2
import com.prirolia.sdk.bean.device.Device23_s10004
import com.prirolia.sdk.bean.device.Device2A
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.publics.EditActivity
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceInfoSupplyUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 用电信息
 */
class ElectricityInfoActivity : BaseActivity() {
    /**
     * Created on the first cost calculation and reused after that.
     */
    private var decimalFormat: DecimalFormat? = null
    /**
     * Latest accumulated-energy reading, kept so the cost can be recalculated when only the price
     * changes.
     */
    private var electricity = 0.0
    /**
     * Filled from MemoryUtil.gatewayMap on the first type-35 poll, then reused by later polls.
     */
    private var gateWayBean: BaseBean? = null //有的设备如果不能直接获取用电信息，就要，先获取网关，然后通过网关获取子设备电信息
    /**
     * Kept as text because it is stored and edited as a string, and it is only parsed in
     * calculationElectricity.
     */
    private var price = "0.00" // 价格
    private lateinit var baseBean: BaseBean
    private var handler: Handler? = null
    /**
     * Together with currentTatol this limits polling. Because the counter starts at 1,
     * getElectricity runs four times, at about 2s, 62s, 122s and 182s, and the run at 242s stops.
     */
    private val tatol = 5 // 循环总次数
    private var currentTatol = 1 // 当前循环次数

    /**
     * Creates the Handler on first use and caches it in the field. Since it is first reached from
     * onCreate, the Handler is bound to the main thread's looper.
     */
    private val getHandler: Handler
        get() {
            var handler = this.handler
            if (handler == null) handler = Handler()
            this@ElectricityInfoActivity.handler = handler
            return handler
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_electricity_info)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initPrice()
        initData()
        EventBus.getDefault().register(this)
        // The Runnable posts itself again after each poll, so polling continues until the counter
        // check returns without reposting.
        getHandler?.postDelayed(object : Runnable {
            override fun run() {
                if (currentTatol >= tatol) {
                    return
                }
                getElectricity()
                getHandler?.postDelayed(this, (60 * 1000).toLong())
                currentTatol++
            }
        }, 2000)
    }

    private fun initView() {
        initTitle(getResString(R.string.o_air_electricity_info))
        // The font is only applied to the cost figure.
        val typeface = Typeface.createFromAsset(assets, "DINPro_Black.ttf")
        findViewById<TextView>(R.id.txt_cost).typeface = typeface
    }

    private fun initPrice() {
        price = Tool_SharePreference.getPrice()
        // "no_value" is the stored result when no price was ever saved, and it is treated as a
        // zero price.
        if (price == "no_value") {
            price = "0"
        }
    }

    private fun initData() {
        // Each device type has its own bean class. Types not listed here leave the display
        // unchanged.
        when (baseBean.type) {
            10 -> setState((baseBean as Device0A).electricity, (baseBean as Device0A).ma, (baseBean as Device0A).voltage, (baseBean as Device0A).kw)
            42 -> setState((baseBean as Device2A).electricity, (baseBean as Device2A).ma, (baseBean as Device2A).voltage, (baseBean as Device2A).kw)
            // Device17_s2 is checked before Device17, so it wins whenever a bean matches both.
            23 -> if (baseBean is Device17_s2) {
                setState((baseBean as Device17_s2).electricity, (baseBean as Device17_s2).ma, (baseBean as Device17_s2).voltage, (baseBean as Device17_s2).kw)
            } else if (baseBean is Device17) {
                setState((baseBean as Device17).electricity, (baseBean as Device17).ma, (baseBean as Device17).voltage, (baseBean as Device17).kw)
            }
            35 -> setState((baseBean as Device23_s10004).electricity, (baseBean as Device23_s10004).ma, (baseBean as Device23_s10004).voltage, (baseBean as Device23_s10004).kw)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        when (event.type) {
            9,
            252 -> {
                // Runs on the main thread, in arrival order. baseBean and electricity are
                // reassigned here, and setState passes the view updates to the UI thread.
                if (event.obj !is BaseBean) {
                    return
                }
                val device = event.obj as BaseBean
                // Events for other devices are ignored.
                if (device.sn == baseBean.sn) {
                    val newBaseBean = DeviceInfoSupplyUtil.supply(device)
                    // If supply gives null, the current bean and display are kept.
                    if (newBaseBean != null) {
                        baseBean = newBaseBean
                        initData()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Removes the pending poll Runnable so it cannot run after the activity is gone.
        getHandler?.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onClick(v: View, flag: Int) {
        when (flag) {
            R.id.txt_clear -> {
                val tip = DialogWithTip(this)
                tip.show()
                tip.setMessage(getResString(R.string.o_tip_is_delete_all_data))
                tip.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_confirm), object : SimpleOnCallBackListener() {
                    override fun callBack(result: Int) {
                        // The dialog passes 1 when the user confirms, and any other result does
                        // nothing.
                        if (result == 1) {
                            clearData()
                        }
                    }
                })
            }

            // Request code 100 is matched in onActivityResult, which reads back the edited price.
            R.id.txt_price -> startActivityForResult(Intent(this, EditActivity::class.java)
                    .putExtra("type", 100)
                    .putExtra("price", price), 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            100 -> {
                // A missing extra is treated as "0". An empty string is ignored by savePrice, and
                // the old price stays.
                val text = data?.getStringExtra("price") ?: "0"
                savePrice(text)
                calculationElectricity()
            }
        }
    }

    /**
     * 把从设备获取的状态进行显示
     */
    private fun setState(electricity: Double, ma: Double, voltage: Double, watt: Double) {
        this.electricity = electricity
        // setState can run off the main thread, so the view updates are posted to the UI thread.
        Tool_Utlis.runOnUIThread(object : Runnable {
            override fun run() {
                findViewById<TextView>(R.id.txt_kw).text = "%.2f".format(watt)
                findViewById<TextView>(R.id.txt_a).text = "%.2f".format(ma)
                findViewById<TextView>(R.id.txt_v).text = "%.2f".format(voltage)
                findViewById<TextView>(R.id.txt_kwh).text = "%.2f".format(electricity)
                // This runs after this.electricity has been set, so the cost uses the new reading.
                calculationElectricity()
            }
        })
    }

    /**
     * 获取用电信息
     */
    private fun getElectricity() {
        // For the directly controlled types, the request is a value written into roomTemp or
        // ambientTemp on the bean, and the whole bean is then sent through control.
        when (baseBean.type) {
            10 -> {
                (baseBean as Device0A).roomTemp = 102
                PublicControl.getInstance().control(baseBean)
            }
            42 -> {
                (baseBean as Device2A).roomTemp = 101
                PublicControl.getInstance().control(baseBean)
            }
            23 -> if (baseBean is Device17_s2) {
                (baseBean as Device17_s2).ambientTemp = 102
                PublicControl.getInstance().control(baseBean)
            } else if (baseBean is Device17) {
                (baseBean as Device17).ambientTemp = 102
                PublicControl.getInstance().control(baseBean)
            }
            35 -> {
                // If no gateway is found for the pid, nothing is sent this round and the lookup is
                // retried on the next poll.
                if (gateWayBean == null) {
                    gateWayBean = MemoryUtil.gatewayMap[baseBean.pid]
                }
                if (gateWayBean != null) {
                    PublicControl.getInstance().con32_readState(gateWayBean, baseBean.sn)
                }
            }
        }
    }

    /**
     * 计算用电情况
     */
    private fun calculationElectricity() {
        // The cost is energy times price, and the result is formatted with at most two decimals
        // and no trailing zeros. For example, 12.5 at price "0.6" gives 7.5, which is shown as
        // "7.5".
        val fPrice = price.toDouble()
        val currentCost = (electricity * fPrice).toFloat()
        if (decimalFormat == null) decimalFormat = DecimalFormat()
        // The pattern uses only optional digits, so a cost of 0 is shown as "0".
        decimalFormat!!.applyPattern("##################.##")
        val priceStr = decimalFormat!!.format(currentCost.toDouble())
        (findViewById<View>(R.id.txt_cost) as TextView).text = priceStr
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // Uses the same field-and-control route as getElectricity, with 100 as the value written.
        when (baseBean.type) {
            10 -> {
                (baseBean as Device0A).roomTemp = 100
                PublicControl.getInstance().control(baseBean)
            }
            42 -> {
                (baseBean as Device2A).roomTemp = 100
                PublicControl.getInstance().control(baseBean)
            }
            23 -> {
                if (baseBean is Device17_s2) {
                    (baseBean as Device17_s2).ambientTemp = 100
                    PublicControl.getInstance().control(baseBean)
                } else if (baseBean is Device17) {
                    (baseBean as Device17).ambientTemp = 100
                    PublicControl.getInstance().control(baseBean)
                }
            }
            // Type 35 sets flag to -4 and sends the bean directly rather than through the gateway.
            35 -> {
                (baseBean as Device23_s10004).flag = -4
                PublicControl.getInstance().control(baseBean)
            }
        }
    }

    /**
     * 保存价格
     */
    private fun savePrice(price: String) {
        // An empty price changes neither the field nor the stored preference.
        if (TextUtils.isEmpty(price)) return
        this.price = price
        Tool_SharePreference.setPrice(price)
    }

}
