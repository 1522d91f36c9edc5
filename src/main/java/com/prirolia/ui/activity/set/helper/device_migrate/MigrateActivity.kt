/*
 * Hosts the four device-migration fragments in one container and picks the first page from the
 * intent extras. An "info" extra shows one gateway's devices. Flag "migrate" either queries the
 * model or shows a passed-in, read-only gateway list. Anything else opens the receive page. The
 * model must be registered and given this listener before it is queried, and its callbacks then
 * drive the page: transfercode switches between the code page and the gateway list, or finishes or
 * relaunches the activity, while error reaches the receive page. Submitting gathers the selected
 * gateways' serials and asks the model to move them.
 */
package com.prirolia.ui.activity.set.helper.device_migrate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.set.helper.HelperActivity
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.MigrateCodeFragment
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.MigrateFragment
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.MigrateinfoFragment
import com.prirolia.ui.activity.set.helper.device_migrate.fragment.ReceiveFragment
import com.prirolia.ui.activity.set.helper.device_migrate.model.MigrateModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.Tool_Utlis

class MigrateActivity : BaseActivity(), MigrateModel.OnMigrateListener{
    /**
     * Shared with the fragments: MigrateCodeFragment calls cancel() on this same model through the
     * activity.
     */
    var model=MigrateModel()
    /**
     * Index of the fragment currently shown; selectFragment hides it before showing the next one.
     */
    private var currentIndex=0
    private var dialogWithTip:DialogWithTip?=null

    /**
     * The list order is relied on everywhere by index: 0 is the gateway selection list, 1 the code
     * page, 2 the gateway detail and 3 the receive page.
     */
    var fragments= mutableListOf<Fragment>(MigrateFragment.newInstance()
    ,MigrateCodeFragment.newInstance(),MigrateinfoFragment.newInstance(),ReceiveFragment.newInstance())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_migrate)
        // After recreation, the fragment manager restores the old fragments into fl_contain;
        // removing them keeps them from stacking under the new instances held in fragments.
        if (savedInstanceState!=null){
            val restoreFt=supportFragmentManager.beginTransaction()
            for (f in supportFragmentManager.fragments){
                if (f.id==R.id.fl_contain) restoreFt.remove(f)
            }
            restoreFt.commit()
        }
        val flag=intent.getStringExtra("flag")
        val info=intent.getSerializableExtra("info")
        val data=intent.getSerializableExtra("devices")
        initView()
        // The info extra takes precedence over the flag, and any intent without flag "migrate"
        // falls through to the receive page.
        when{
            (info is SnInfo<*, *>)->{
                (fragments[2] as?MigrateinfoFragment)?.let {
                    it.setData(info as SnInfo<BaseBean,List<BaseBean>>)
                    selectFragment(2)
                }
            }
            "migrate"==flag->{
                when(data){
                    // No device list was passed, so the model is queried and the result arrives
                    // later in transfercode.
                    null->initData()
                    is MutableList<*>->{
                        val wanInfos=data as MutableList<SnInfo<BaseBean,List<BaseBean>>>
                        (fragments[0] as?MigrateFragment)?.let {
                            // A passed-in list is shown without selection, and its action text
                            // leads to HelperActivity instead of submitting.
                            it.setEdit(false)
                            it.setData(wanInfos)
                        }
                        initTxt(getResString(R.string.o_carry_out))
                        selectFragment(0)
                        setTxtenable(true)
                        txt?.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                startActivity(Intent(this@MigrateActivity,HelperActivity::class.java))
                            }
                        })
                    }
                }
            }
            else->{
                // The listener is set here as well, so the receive page gets its model callbacks.
                selectFragment(3)
                model.register()
                model.setMigrateListener(this)
            }

        }
    }

    private fun initView(){
        initTxt(getResString(R.string.o_submit))
        setTxtenable(false)
    }

    private fun initData(){
        model.register()
        model.setMigrateListener(this)
        Tool_Utlis.showLoading(this,"")
        model.query()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from the model registered in initData or in the receive branch.
        model.unregister()
    }

    fun selectFragment(index:Int){
        val ft=supportFragmentManager.beginTransaction()
        ft.hide(fragments[currentIndex])
        // Each fragment is added only the first time it is selected; later calls just hide and
        // show it.
        if (!fragments[index].isAdded){
            ft.add(R.id.fl_contain,fragments[index])
        }
        // Allows state loss so that a page switch triggered from a model callback after the state
        // is saved does not throw.
        ft.show(fragments[index]).commitAllowingStateLoss()
        currentIndex=index
        initTitle(when(index){
            0->getResString(R.string.o_migrate_devices)
            1->getResString(R.string.o_migrate_devices)
            2->getResString(R.string.o_device_list)
            else->getResString(R.string.o_receive_devices)
        })
        // Only the selection page shows the action text; the text hides on every other page.
        when(index){
            0->{
                showTxt()
            }
            else->{
                hideTxt()
            }
        }
    }

    fun setTxtenable(isEnable:Boolean){
        // Sets the enabled state and the matching color, blue when enabled and the line color when
        // disabled.
        initTxt(isEnable)
        initTxt(if (isEnable) R.color.blue else R.color.line)
    }

    override fun onClick(v: View, resId: Int) {
        when(resId){
            R.id.txt->{
                (fragments[0] as? MigrateFragment)?.let {
                    // For example, two selected gateways with 3 and 0 devices give a total of 3
                    // and two serials. A null device list counts as 0, and a null serial throws.
                    val selectList=it.adapter.selectList
                    var total=0
                    val scenes=ArrayList<String>()
                    for (sel in selectList){
                        scenes.add(sel.first.sn!!)
                        total+=sel.second?.size ?: 0
                    }
                    if (dialogWithTip==null){
                        dialogWithTip= DialogWithTip(this)
                    }
                    dialogWithTip?.show()
                    dialogWithTip?.setMessage("本次选择 "+selectList.size+"个网关共 "+total+" 个设备，确定提交?")
                    dialogWithTip?.setTypeTwo(getString(R.string.o_cancel),getString(R.string.o_submit),object :SimpleOnCallBackListener(){
                        override fun callBack(result: Int) {
                            // Only result 1 starts the move; the loading indicator stays until
                            // transfercode or error hides it.
                            if (result==1){
                                model.move(scenes)
                                Tool_Utlis.showLoading(this@MigrateActivity,"")
                            }
                        }
                    })
                }
            }
        }
    }

    override fun transfercode(act: String, code: String,infos:ArrayList<SnInfo<BaseBean,List<BaseBean>>>) {
        // Every model callback ends a pending request, so the loading indicator is hidden first.
        Tool_Utlis.hideLoading(this)
        when(act){
            "cancel"->{
                // Cancel confirmed by the model: the activity closes without switching pages.
                finish()
                return
            }
            "receive"->{
                Tool_Utlis.showToast(getResString(R.string.o_receive_success))
                PublicCmd.getInstance().receiveRoomGet()
                // On receive, the room list is requested again, and a new instance of this
                // activity shows the received gateways read-only under flag "migrate".
                startActivity(Intent(this,MigrateActivity::class.java).putExtra("devices",infos).putExtra("flag","migrate"))
                return
            }
        }

        // A non-empty code shows the code page. An empty code shows the selection list, refreshed
        // from the model's current gateway info.
        if (code!=""){
            (fragments[1] as?MigrateCodeFragment)?.setCode(code)
            selectFragment(1)
        }else{
            (fragments[0] as? MigrateFragment)?.setData(model.getWanInfo())
            selectFragment(0)
        }
    }

    override fun error(code: Int) {
        Tool_Utlis.hideLoading(this)
        when(code){
            // Error 810 only reaches the receive page, and only while that page is visible.
            810->{
                (fragments[3] as?ReceiveFragment)?.let {
                    if (it.isHidden)return
                    it.setError()
                }
            }
        }
    }
}
