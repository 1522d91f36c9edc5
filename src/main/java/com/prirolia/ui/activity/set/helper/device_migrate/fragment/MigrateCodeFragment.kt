/*
 * Shows a migration code with its characters spaced apart, plus a withdraw button that asks the
 * host activity's model to cancel after confirmation. setCode can arrive before the view exists.
 * It stores the formatted text, setCodeUI writes it whenever a view is present, and onViewCreated
 * writes it again once the layout is inflated.
 */
package com.prirolia.ui.activity.set.helper.device_migrate.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.ui.activity.set.helper.device_migrate.MigrateActivity
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.adapter.MigrateAdapter
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class MigrateCodeFragment : Fragment(),View.OnClickListener {


    private var dialogWithTip:DialogWithTip?=null

    /**
     * Holds the formatted, space-separated code; it stays empty until setCode runs.
     */
    private var code=""

    companion object {

        @JvmStatic
        fun newInstance() =
            MigrateCodeFragment().apply {

            }
    }



    val adapter=MigrateAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_migrate_code, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initListener(){
        requireView().findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(this)
    }

    private fun initView(){
        setCodeUI()
    }

    fun setCode(code:String){
        // A space goes after every character except the last, so "1234" becomes "1 2 3 4" and an
        // empty code stays empty.
        val sb=StringBuffer()
            var index=0
            for (c in code){
            sb.append(c)
            if (code.length-1!=index)  sb.append(" ")
            index++
        }
        this.code=sb.toString()
        setCodeUI()
    }

    private fun setCodeUI(){
        // Before the view is created, or after it is destroyed, this does nothing; the stored code
        // is applied later by initView.
        view?.findViewById<TextView?>(R.id.tv_code)?.let {
            it.text=code
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_withdraw->{
                (activity as? MigrateActivity)?.let { activity ->
                    if (dialogWithTip==null){
                        dialogWithTip= DialogWithTip(activity)
                    }
                    dialogWithTip?.show()
                    dialogWithTip?.setMessage("是否撤回该校验码?")
                    dialogWithTip?.setTypeTwo(getString(R.string.o_cancel),
                            getString(R.string.o_withdraw),object : SimpleOnCallBackListener(){
                                override fun callBack(result: Int) {
                                    // Result 1 confirms the withdrawal; the activity hides the
                                    // loading indicator when the model answers through
                                    // transfercode or error.
                                    if (result==1){
                                        activity.model.cancel()
                                        Tool_Utlis.showLoading(activity,"")
                                    }
                                }
                            })
                }
            }

        }
    }


}
