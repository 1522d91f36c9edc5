/*
 * Runs the control page for one airer whose bean arrives in the launching intent, and forwards
 * taps to a lazily created AirerJuDoctorModel. onCreate reads the bean and sets the title. It then
 * registers the model and gives it the bean and this activity as state listener, so onState
 * overwrites the three toggle flags whenever the model reports state. onDestroy unregisters that
 * same model.
 */
package com.prirolia.ui.activity.device.airer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.airer.model.AirerJuDoctorModel

class AirerJuDoctorMainActivity : BaseActivity(), AirerJuDoctorModel.OnCurrentAirerStateListener, View.OnClickListener {

    private lateinit var baseBean: BaseBean
    private var model: AirerJuDoctorModel? = null

    /**
     * Creates the model on first read and returns that instance from then on, so register, setup,
     * commands and unregister all reach one object.
     */
    private val getModel: AirerJuDoctorModel?
        get() {
            if (model == null)
                model = AirerJuDoctorModel()
            return model
        }

    private var isWinddry: Boolean = false
    private var isDisinfection: Boolean = false
    private var isLight: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_airer_judoctor_main)
        // The cast throws if the extra is missing or is not a BaseBean, so the launcher must
        // supply one under this key.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initView()
        initData()
        initListener()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_air_dried).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_antivirus).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_illumination).setOnClickListener(this)
    }

    private fun initView() {
        initTitle(baseBean.getName())
        initTxt(resources.getString(R.string.o_device_info))
    }

    private fun initData() {
        getModel?.register()
        // Must follow register, because setCurrentPageListener calls onState at once for a
        // Device1C_s5 bean, which seeds the toggle flags before any tap.
        getModel?.setCurrentPageListener(baseBean, this)
    }

    override fun onDestroy() {
        getModel?.unregister()
        super.onDestroy()
    }

    override fun onClick(view: View, resId: Int) {
        when (resId) {
            R.id.txt -> {
                val intent = Intent(this, DeviceInfoActivity::class.java)
                val baseData = getModel?.baseData
                // Uses the model's baseData when it is not null, and otherwise falls back to the
                // bean this page was launched with.
                return startActivity(intent.putExtra("BaseBean", if (getModel != null && baseData != null) baseData else baseBean))
            }

            R.id.iv_up -> getModel?.up()
            R.id.iv_pause -> getModel?.stop()
            R.id.iv_down -> getModel?.down()

            R.id.iv_air_dried -> {
                // The flag starts false; taps here and reported state in onState change it. Each
                // tap sends the flipped value.
                isWinddry = !isWinddry
                getModel?.winddryMode(isWinddry)
            }

            R.id.iv_antivirus -> {
                isDisinfection = !isDisinfection
                getModel?.disinfectionSwitch(isDisinfection)
            }

            R.id.iv_illumination -> {
                isLight = !isLight
                getModel?.lightSwitch(isLight)
            }
        }
    }

    /**
     * airerType and isBakedry are not kept; only the three flags that onClick toggles are stored.
     */
    override fun onState(airerType: Int, isWinddry: Boolean, isBakedry: Boolean, isDisinfection: Boolean, isLight: Boolean) {
        this.isWinddry = isWinddry
        this.isDisinfection = isDisinfection
        this.isLight = isLight

    }
}
