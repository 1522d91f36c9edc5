/*
 * Opens the control screen for a single child device. It reads the parent bean and the child bean
 * from the intent, sets the title and the pair button from the child's type code, and places a
 * fragment for that type in rl_root. The fragment gets both beans as arguments. The pair action
 * forwards the same two beans to the brand screen.
 */
package com.prirolia.ui.activity.device.omnipotent

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentTransaction

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.ExtraDevice20_ChildBean
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleAirFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleBoxFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleCustomFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleFanFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleNetWorkFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleProjectorFragment
import com.prirolia.ui.activity.device.omnipotent.fragment.OmniSingleTVFragment

class OmnipotentMainActivity : BaseActivity() {
    private lateinit var baseBean : BaseBean
    private lateinit var extraDevice20ChildBean : ExtraDevice20_ChildBean
    /**
     * Set in initType; it is committed only inside a matching type branch.
     */
    private var transaction: FragmentTransaction? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_omnipotent_main)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Both casts throw if an extra is missing; OmnipotentListActivity's item click supplies
        // both extras.
        extraDevice20ChildBean = intent.getSerializableExtra("ExtraDevice20_ChildBean") as ExtraDevice20_ChildBean
        initType()
    }
    private fun initType() {
        transaction = supportFragmentManager.beginTransaction()
        setCuurrentTitle(extraDevice20ChildBean.type)
        // The bundle uses the same keys as the intent extras, so each fragment reads "BaseBean"
        // and "ExtraDevice20_ChildBean".
        val args = Bundle()
        args.putSerializable("BaseBean", baseBean)
        args.putSerializable("ExtraDevice20_ChildBean", extraDevice20ChildBean)
        // Type codes pick the fragment: 1 box, 2 TV, 5 projector, 6 fan, 7 air conditioner, 10
        // network box, 250 custom. Any other code, such as 3, leaves the transaction uncommitted,
        // so rl_root gets no fragment.
        when(extraDevice20ChildBean.type){
            //电视盒子
            1 -> {
                val omniSingleBoxFragment = OmniSingleBoxFragment()
                omniSingleBoxFragment.arguments = args
                // replace removes any fragment already in rl_root before it adds the new one.
                transaction?.replace(R.id.rl_root, omniSingleBoxFragment)
                transaction?.commit()
            }
            //电视
            2 -> {
                val omniSingleTVFragment = OmniSingleTVFragment()
                omniSingleTVFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleTVFragment)
                transaction?.commit()
            }
            //投影仪
            5 -> {
                val omniSingleProjectorFragment = OmniSingleProjectorFragment()
                omniSingleProjectorFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleProjectorFragment)
                transaction?.commit()
            }
            //风扇
            6 -> {
                val omniSingleFanFragment = OmniSingleFanFragment()
                omniSingleFanFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleFanFragment)
                transaction?.commit()
            }
            //空调
            7 -> {
                val omniSingleAirFragment = OmniSingleAirFragment()
                omniSingleAirFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleAirFragment)
                transaction?.commit()
            }
            //网络盒子
            10 -> {
                val omniSingleNetWorkFragment = OmniSingleNetWorkFragment()
                omniSingleNetWorkFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleNetWorkFragment)
                transaction?.commit()
            }
            //自定义
            250 -> {
                val omniSingleCustomFragment = OmniSingleCustomFragment()
                omniSingleCustomFragment.arguments = args
                transaction?.replace(R.id.rl_root, omniSingleCustomFragment)
                transaction?.commit()
            }

        }
    }
    /**
     * Sets the title from the type code; a code not listed here leaves the title unchanged.
     */
    private fun setCuurrentTitle(type: Int) {

        when (type) {
            1 -> initTitle(getResString(R.string.o_omnipotent_type_box))
            2 -> initTitle(getResString(R.string.o_omnipotent_type_tv))
            3 -> initTitle(getResString(R.string.o_omnipotent_type_dvd))
            5 -> initTitle(getResString(R.string.o_omnipotent_type_projector))
            6 -> initTitle(getResString(R.string.o_omnipotent_type_fan))
            7 -> initTitle(getResString(R.string.o_omnipotent_type_air))
            10 -> initTitle(getResString(R.string.o_omnipotent_type_networkbox))
            250 -> initTitle(getResString(R.string.o_omnipotent_type_custom))

        }
        // Code 250 (custom) gets no pair label; every other code, including ones not listed, gets
        // the pair text.
        when (type){
            250 ->{

            }
            else ->{
                initTxt(getResString(R.string.o_pair))
            }
        }
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            R.id.txt ->{//匹配
               // Opens the brand screen with the same parent bean and child bean this screen
               // received.
               startActivity(Intent(this, OmnipotentBrandActivity::class.java)
                   .putExtra("BaseBean", baseBean)
                   .putExtra("ExtraDevice20_ChildBean", extraDevice20ChildBean))
            }
        }
    }
}
