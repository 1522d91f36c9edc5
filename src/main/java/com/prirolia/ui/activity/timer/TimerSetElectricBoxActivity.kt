/*
 * Builds the electric-box timer screen, with one row per circuit reported by the timer model,
 * where the user marks a leak test, a fault-open or a fault-close action. onCreate registers this
 * activity with the timer model and starts an ElectricBoxModel that supplies circuit names;
 * onDestroy unregisters it. onState builds the rows and keeps electricBox_data the same length as
 * the circuit list. onNameData relabels rows once names arrive, and every toggle is written back
 * through setData, which hands both lists to the timer model.
 */
package com.prirolia.ui.activity.timer

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.prirolia.bean.RoadNameBean
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.ExtraDevice2E_AlertBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_ChildBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_EelectricBean
import com.prirolia.sdk.bean.device.ExtraDevice2E_GateBean
import com.prirolia.ui.activity.device.electricbox.model.ElectricBoxModel
import com.prirolia.ui.activity.timer.model.TimerSetModel
import com.prirolia.utils.Tool_Utlis
import kotlinx.android.synthetic.main.activity_timer_set_electric_box.*

/**
 *  定时-电箱
 */
class TimerSetElectricBoxActivity: BaseTimerSetActivity(),TimerSetModel.OnTimerSetElectricBoxListener,ElectricBoxModel.OnPageStateListener {

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onPwdResult(isOn: Boolean) {
    }

    override fun onSwitch(isOn: Boolean) {
    }

    override fun onAlerlResult(isOn: Boolean) {
    }

    override fun onPwd(pwd: String) {
    }

    override fun onHomeData(childData: List<ExtraDevice2E_ChildBean>) {
    }

    override fun onChildData(electricData: ExtraDevice2E_EelectricBean, alertData: ExtraDevice2E_AlertBean) {
    }

    // Supplies circuit names through onNameData; its other callbacks are left empty here.
    val  model=ElectricBoxModel()

    /**
     * 子设备回路信息
     */
    private var electricBox_childData:List<ExtraDevice2E_ChildBean> =ArrayList<ExtraDevice2E_ChildBean>()
    /**
     * 设备返回数据
     */
    private var electricBox_data=ArrayList<ExtraDevice2E_GateBean>()

    // Circuit names from onNameData; while this is null or empty, onState keeps the default row
    // labels.
    private var  list:List<RoadNameBean>? =null

    override fun onCreate() {
        timerSetModel?.setTimerListener(this)

        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        model?.unregister()
    }

    private fun initData(){
        model?.setPageStateListener(baseBean,this)
        model.register()

        model?.getRoadName()

    }

    override fun getLayouId(): Int {
        return R.layout.activity_timer_set_electric_box
    }

    override fun onClick(ID: Int) {

    }


    private fun setData(){
        timerSetModel?.setElectricBoxParam(electricBox_childData,electricBox_data)
    }

    @Synchronized override fun onState(child: List<ExtraDevice2E_ChildBean>, data: ArrayList<ExtraDevice2E_GateBean>) {
        electricBox_childData=child
        // Later loops index electricBox_data by row position, so it needs one entry per circuit.
        // When the counts differ (for example 4 circuits and 0 saved entries), four default
        // entries are created and pushed to the model at once.
        if(child.size!=data.size)
        {
            electricBox_data.clear()

            for(bean in child)
            {
                electricBox_data.add(ExtraDevice2E_GateBean())
            }

            setData()
        }
        else
        {
            // The counts match, so the incoming list is used as it is.
            electricBox_data = data
        }

        for((i,bean) in child.withIndex())
        {
            val view = LayoutInflater.from(this).inflate(R.layout.view_timer_set_eletric_box,layout_contain,false)
            val tv_name = view.findViewById<TextView>(R.id.tv_name)
            // Type 0 rows get the l_p2 string plus the 1-based index. Type 1 rows hide the
            // leak-test control and use the way string. Other types keep the layout's default
            // label.
            when(bean.type)
            {
                0->{
                    tv_name.text=Tool_Utlis.getResString(R.string.o_electric_box_l_p2)+(i.plus(1))
                }
                1->{
                    val tv_test =view.findViewById<TextView>(R.id.tv_test)
                    tv_test.visibility =View.GONE

                    tv_name.text=Tool_Utlis.getResString(R.string.o_electric_box_way)+(i.plus(1))
                }
            }

            val temp=list
            val id=bean.id
            // A saved name whose way equals the circuit id replaces the default label; if several
            // match, the last one wins.
            if(temp !=null &&temp.size>0)
            {
                for(s in temp)
                {
                    val way=s.way
                    if(way.toInt()==id)
                    {
                        tv_name.text=s.name
                    }
                }
            }
            layout_contain.addView(view)
        }

        // Rows are paired with electricBox_data by position, so row i reads and writes entry i.
        for(i in 0 until layout_contain.childCount)
        {
            val layout_electric=layout_contain.getChildAt(i)

            val tv_test =layout_electric.findViewById<TextView>(R.id.tv_test)
            val tv_open =layout_electric.findViewById<TextView>(R.id.tv_open)
            val tv_close =layout_electric.findViewById<TextView>(R.id.tv_close)

            val bean=electricBox_data[i]
            tv_test.isSelected=bean.isLeakTest
            tv_open.isSelected=bean.isMalfunctionOpen
            tv_close.isSelected=bean.isMalfunctionClose

            // Each of the three toggles flips its own state and clears the other two, so at most
            // one action per circuit is selected.
            tv_test.setOnClickListener(object :View.OnClickListener
            {
                override fun onClick(v: View?) {
                    val isSelected=!tv_test.isSelected
                    setState(i,tv_test,tv_open,tv_close,isSelected,
                            false, false)
                }
            })
            tv_open.setOnClickListener(object :View.OnClickListener
            {
                override fun onClick(v: View?) {
                    val isSelected=!tv_open.isSelected
                    setState(i,tv_test,tv_open,tv_close,false,
                            isSelected, false)
                }
            })
            tv_close.setOnClickListener(object :View.OnClickListener
            {
                override fun onClick(v: View?) {
                        val isSelected=!tv_close.isSelected
                        setState(i,tv_test,tv_open,tv_close,false,
                                false,isSelected)

                }
            })
        }


    }

    // Applies one row's three flags to its views and to entry position, then sends both whole
    // lists to the model.
    private fun setState(position:Int,tv_test:TextView?,tv_open:TextView?,tv_close:TextView?,isFalg1:Boolean,isFalg2:Boolean,isFalg3:Boolean){
        tv_test?.isSelected=isFalg1
        tv_open?.isSelected=isFalg2
        tv_close?.isSelected=isFalg3

        val bean=electricBox_data[position]

        // An entry is enabled only while one of its flags is set, so clearing the last toggle
        // disables it.
        if(!isFalg1&&!isFalg2&&!isFalg3)
        {
            bean.setEnable(false)
        }
        else
        {
            bean.setEnable(true)
        }
        bean.isLeakTest= isFalg1
        bean.isMalfunctionOpen=isFalg2
        bean.isMalfunctionClose=isFalg3

        setData()
    }

    // Unlike onState, which matches names against the circuit id, this pass matches way against
    // the row position plus one and uses the first hit. Only rows that have already been built are
    // relabelled.
    override fun onNameData(list:List<RoadNameBean>) {
        this.list = list

        if(layout_contain.childCount>0)
        {
            for(i in 0 until layout_contain.childCount)
            {
                val mView =layout_contain.getChildAt(i)
                val tv_name =mView.findViewById<TextView>(R.id.tv_name)

                val temp=list

                if(temp !=null &&temp.size>0)
                {
                    val list_name=ArrayList<RoadNameBean>()

                    for(s in temp)
                    {
                        val way=s.way
                        if(way.toInt()==(i+1))
                            list_name.add(s)
                    }
                    if(list_name.size>0){
                        tv_name.text= list_name[0].name
                    }
                }
            }
        }
    }

}
