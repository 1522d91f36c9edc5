/*
 * Shows and toggles three mutually exclusive state buttons for one device, which arrives as a
 * serialized BaseBean, and sends each toggle through HotelDoorBrandModel. onCreate reads the bean,
 * wires the views and then starts the model. The model must be registered before setStateListener,
 * because that call immediately reports the bean's current state. The integer state is kept in
 * curentState and is set from two places: device updates arrive through onState from the model,
 * and each click also calls onState itself, so the highlight changes before the device answers.
 * onDestroy unregisters the model that initData registered.
 */
package com.prirolia.ui.activity.device.hoteldoorbrand

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.hoteldoorbrand.model.HotelDoorBrandModel
import kotlinx.android.synthetic.main.activity_hoteldoorbrand_main.*

class HotelDoorBrandActivity : BaseActivity(), HotelDoorBrandModel.OnStateListener
{

    // The model is created on first read and then kept, so every safe call on model below reaches
    // the same single instance.
    private var model: HotelDoorBrandModel? = null
        get()
        {
            if (field == null)
            {
                field = HotelDoorBrandModel()
            }
            return field

        }

    // Holds the last state passed to onState. It stays -1 until the first report, so a click
    // before any report takes the else branch and sends true.
    private var curentState = -1
    private lateinit var baseBean: BaseBean

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hoteldoorbrand_main)

        // Throws if the extra is missing or is not a BaseBean, because the cast does not accept
        // null.
        this.baseBean = intent.getSerializableExtra("BaseBean") as BaseBean

        this.initView()
        this.initListener()
        this.initData()
    }

    private fun initView()
    {
        this.initTitle(this.baseBean.name)
        this.initTxt(this.resources.getString(R.string.o_device_info))
    }

    private fun initListener()
    {
        this.v_not_disturb.setOnClickListener(this)
        this.v_check_in.setOnClickListener(this)
        this.v_clean.setOnClickListener(this)
    }

    private fun initData()
    {
        this.model?.register()
        this.model?.setStateListener(this.baseBean, this)
    }

    override fun onClick(view: View, id: Int)
    {
        when (id)
        {
            R.id.txt ->
            {
                // Passes the model's baseData when it has one, otherwise the bean from the intent.
                this.startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", this.model?.baseData
                        ?: this.baseBean))
            }
            R.id.v_not_disturb ->
            {
                // If state 4 is showing, this sends false and moves locally to 5, which clears
                // every highlight; otherwise it sends true and shows 4. The other two buttons
                // follow the same pattern with the pairs 2/3 and 6/7.
                if (this.curentState == 4)
                {
                    this.model?.controlNotDisturb(false)

                    this.onState(5)
                } else
                {
                    this.model?.controlNotDisturb(true)

                    this.onState(4)
                }
            }
            R.id.v_check_in ->
            {
                if (this.curentState == 2)
                {
                    this.model?.controlWait(false)

                    this.onState(3)
                } else
                {
                    this.model?.controlWait(true)

                    this.onState(2)
                }
            }
            R.id.v_clean ->
            {
                if (this.curentState == 6)
                {
                    this.model?.controlClear(false)

                    this.onState(7)
                } else
                {
                    this.model?.controlClear(true)

                    this.onState(6)
                }
            }
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()

        this.model?.unregister()
    }

    // Records the state, then repaints so that at most one of the three buttons is selected and
    // blue; any value other than 2, 4 or 6 leaves all three plain. Value 1 is stored but returns
    // before the repaint, so the previous highlight stays on screen.
    override fun onState(value: Int)
    {
        this.curentState = value

        if (value == 1) return

        this.iv_not_disturb.isSelected = false
        this.iv_check_in.isSelected = false
        this.iv_clean.isSelected = false

        this.tv_not_disturb.setTextColor(this.getResColor(R.color.text_default_C))
        this.tv_check_in.setTextColor(this.getResColor(R.color.text_default_C))
        this.tv_clean.setTextColor(this.getResColor(R.color.text_default_C))

        this.tv_en_not_disturb.setTextColor(this.getResColor(R.color.text_default_C))
        this.tv_en_check_in.setTextColor(this.getResColor(R.color.text_default_C))
        this.tv_en_clean.setTextColor(this.getResColor(R.color.text_default_C))

        when (value)
        {
            4 ->
            {
                this.iv_not_disturb.isSelected = true
                this.tv_not_disturb.setTextColor(this.getResColor(R.color.blue))
                this.tv_en_not_disturb.setTextColor(this.getResColor(R.color.blue))
            }
            2 ->
            {
                this.iv_check_in.isSelected = true
                this.tv_check_in.setTextColor(this.getResColor(R.color.blue))
                this.tv_en_check_in.setTextColor(this.getResColor(R.color.blue))
            }
            6 ->
            {
                this.iv_clean.isSelected = true
                this.tv_clean.setTextColor(this.getResColor(R.color.blue))
                this.tv_en_clean.setTextColor(this.getResColor(R.color.blue))
            }
        }

    }

}
