/*
 * Shows the user's scenes in a grid and passes every action to the MainSceneModel it borrows from
 * a Main2Activity host. Results come back through the OnSceneListener callbacks. onViewCreated
 * runs four steps in order: status bar setup, grid and adapter, model binding, then listeners. A
 * tap runs a scene, and the settings button opens its device list. A long press opens an options
 * dialog to add or cancel a favourite, rename, or delete. Rename and delete first pass through
 * verificationCode. The callbacks stop the refresh spinner, hide the loading dialog, and switch
 * between the grid and the empty-state layout.
 */
package com.prirolia.ui.main2.fragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.activity.scene.SceneCreateOrEditActivity
import com.prirolia.ui.dialog.DialogWithMainAccountVerification
import com.prirolia.ui.dialog.DialogWithNewOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.activity.scene.SceneDeviceListActivity
import com.prirolia.ui.main2.activity.scene.SceneSortActivity
import com.prirolia.ui.main2.adapter.SceneListAdapter
import com.prirolia.utils.OverLayerVerificationCode
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.HSwipeRefreshLayout

/**
 * Acts as its own click handler for the header buttons and as the model's listener, so the model
 * reports list and save results here.
 */
class SceneFragment:AutoFragment(),MainSceneModel.OnSceneListener,View.OnClickListener{
    /**
     * Stays null until initData, and stays null for good if the host is not a Main2Activity; then
     * every model?. call in this class does nothing.
     */
    var model:MainSceneModel?=null
    val adapter=SceneListAdapter()
    /**
     * Option labels for the long-press dialog, in the same order as the when branches 0, 1 and 2.
     * Entry 0 is rewritten on each long press to match the scene's favourite state.
     */
    private val arrays:MutableList<String> = mutableListOf(Tool_Utlis.getResString(R.string.o_add_love), Tool_Utlis.getResString(R.string.o_modify_name), Tool_Utlis.getResString(R.string.o_scene_delete))

    companion object{

        @JvmStatic
        fun newInstance():SceneFragment{
            return SceneFragment()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_scene2,container,false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setStatus()
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        // Portrait gets 2 columns and landscape gets 6. Any other orientation value leaves the
        // RecyclerView without a layout manager.
        if(resources.configuration.orientation==Configuration.ORIENTATION_PORTRAIT){
            requireView().findViewById<RecyclerView>(R.id.rv_scene_list).layoutManager= GridLayoutManager(activity,2)
        }else if(resources.configuration.orientation==Configuration.ORIENTATION_LANDSCAPE){
            requireView().findViewById<RecyclerView>(R.id.rv_scene_list).layoutManager= GridLayoutManager(activity,6)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_scene_list).adapter=adapter

    }

    private fun initData() {
        val hostActivity=activity
        // Takes the model the activity owns instead of creating one, so the list is shared with
        // whatever else uses that activity's sceneModel.
        if(hostActivity!=null&&hostActivity is Main2Activity){
            model=hostActivity.sceneModel
        }
        // Must come after model is assigned; until this registration the fragment gets no onDatas
        // or onError calls.
        model?.setSceneListener(this)
    }

    private fun initListener() {
        // The spinner started by the pull is cleared only by a later model callback: onDatas,
        // onError, onSaveResult or onModifyResult.
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener {
            model?.refresh()
        }

        requireView().findViewById<TextView>(R.id.tv_add).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_scene_sort).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_scene_add).setOnClickListener(this)

        adapter.listener = (object :SceneListAdapter.OnitemClickListener{
            override fun item(view: View, scenebean: SceneBean, position: Int) {
                // A plain tap runs the scene by its id; no confirmation or verification is asked.
                model?.onekeyScene(scenebean.id)
            }
            override fun set(view: View, scenebean: SceneBean, position: Int) {
                startActivity(Intent(activity, SceneDeviceListActivity::class.java).putExtra("SceneBean",scenebean))
            }

            override fun longClickItem(view: View, scenebean: SceneBean, position: Int) {
                val hostActivity=activity
                if(hostActivity!=null){
                    // Read once per long press and captured by the handlers below. The label and
                    // the branch taken in case 0 therefore agree even if the favourite list
                    // changes while the dialog is open.
                    val exist=model?.isExistLove(scenebean)?:false
                    if(exist){
                        arrays[0]=Tool_Utlis.getResString(R.string.o_cancel_love)
                    }else{
                        arrays[0]=Tool_Utlis.getResString(R.string.o_add_love)
                    }
                    // The position passed to onItem is the index of the chosen entry in arrays.
                    DialogWithNewOperation(hostActivity).setDatas_2(arrays).setDialogListener(object :DialogWithNewOperation.OnItemListener{
                        override fun onItem(position: Int) {
                            when(position){

                                0->{//加入收藏 或 取消收藏
                                    // Removing a favourite asks for confirmation first, while
                                    // adding one takes effect at once with a toast.
                                    if(exist){
                                        val dialogWithTip = DialogWithTip(hostActivity)
                                        dialogWithTip.show()
                                        dialogWithTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_love_scene))
                                        dialogWithTip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_remove), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                                            override fun callBack(which: Int) {
                                                // Only a callback value of 1 acts; any other value
                                                // leaves the favourite in place.
                                                if (which == 1) {
                                                    // The toast is shown right after delLoveScene
                                                    // returns, without waiting for any result from the
                                                    // model.
                                                    if(hostActivity is Main2Activity){
                                                        model?.delLoveScene(scenebean)
                                                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_remove_success))
                                                    }
                                                }
                                            }
                                        })
                                    }else{
                                        model?.addLoveScene(scenebean)
                                        Tool_Utlis.showToast(Tool_Utlis.getResString(R.string.o_tip_set_success))
                                    }
                                }

                                1->{//修改名称
                                    // Renaming reuses the create/edit screen with isCreate set to
                                    // false and the scene attached under "SceneBean".
                                    verificationCode {
                                        startActivity(Intent(hostActivity, SceneCreateOrEditActivity::class.java).putExtra("isCreate", false).putExtra("SceneBean", scenebean))

                                    }
                                }

                                2->{//删除场景
                                    verificationCode{
                                        val dialogWithTip = DialogWithTip(hostActivity)
                                        dialogWithTip.show()
                                        dialogWithTip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_scene))
                                        dialogWithTip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
                                            override fun callBack(which: Int) {
                                                if (which == 1) {
                                                    // The loading dialog is hidden in onDatas, when the
                                                    // model delivers the list after the delete, or in
                                                    // onError.
                                                    Tool_Utlis.showLoading(hostActivity, Tool_Utlis.getResString(R.string.o_deleteing))
                                                    // Deletes by id only; the list on screen changes
                                                    // only when the model calls onDatas again.
                                                    model?.deleteScene(scenebean.id)
                                                }
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    }).show()
                }

            }
        })
    }

    /**
     * The body is posted to the UI thread. If the fragment has no activity at that moment, the
     * update is dropped.
     */
    override fun onDatas(datas: MutableList<SceneBean>) {
        activity?.runOnUiThread {
            Tool_Utlis.hideLoading(activity)
            requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing=false
            adapter.datas = datas
            // An empty list hides the grid and the sort icon and shows the empty layout. Any other
            // size reverses all three.
            if(datas.size==0){
                requireView().findViewById<RecyclerView>(R.id.rv_scene_list).visibility=View.GONE
                requireView().findViewById<ImageView>(R.id.iv_scene_sort).visibility=View.GONE
                requireView().findViewById<LinearLayout>(R.id.layout_no_scene).visibility=View.VISIBLE
            }else{
                requireView().findViewById<RecyclerView>(R.id.rv_scene_list).visibility=View.VISIBLE
                requireView().findViewById<ImageView>(R.id.iv_scene_sort).visibility=View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.layout_no_scene).visibility=View.GONE
            }


            // The count follows the list just delivered, e.g. 3 scenes give "共 3 个情景".
            requireView().findViewById<TextView>(R.id.tv_count).text="共 "+datas.size+" 个情景"
        }
    }

    /**
     * Unlike onDatas, this touches the view directly, on whatever thread the model calls it from.
     */
    override fun onSaveResult() {
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing=false
        Tool_Utlis.showToast(resources.getString(R.string.o_tip_save_success))
    }

    override fun onModifyResult() {
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing=false
    }

    /**
     * Ends the loading dialog shown before a delete, so a failed delete does not leave it on
     * screen.
     */
    override fun onError() {
        Tool_Utlis.hideLoading(activity)
        requireView().findViewById<HSwipeRefreshLayout>(R.id.swipeRefreshLayout)?.isRefreshing=false
    }

    private fun setStatus(){
        // Light status bar with dark icons, with content fitted below the system bars.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    /**
     * Runs the status bar setup again each time the fragment is shown, because other fragments in
     * the host may set their own.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!hidden){
            setStatus()
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_scene_sort->{
                // The sort screen gets the adapter's current list under "data"; with no list
                // loaded, the tap does nothing.
                val list = adapter.datas;if(list!=null){
                    startActivity(Intent(activity, SceneSortActivity::class.java).putExtra("data",list as ArrayList<SceneBean>))
                }
            }

            // The header add icon and the empty-state add text both open the create screen with
            // isCreate set to true.
            R.id.iv_scene_add,R.id.tv_add->{
                startActivity(Intent(activity, SceneCreateOrEditActivity::class.java).putExtra("isCreate", true))
            }

        }
    }

    // Accounts that need main-account verification on the given server must confirm before the action runs
    private fun verificationCode(function:()->Unit) {

        // Marks the current user if their stored user name appears in the verification account
        // list. A null list leaves the flag false.
        var isVerificationAccount=false;OverLayerVerificationCode.getVerificationCodeAccount()?.forEach {
            if(it==Tool_SharePreference.getUserName()){
                isVerificationAccount=true
            }
        }

        // The dialog is shown only when all three hold: the user is listed, the stored suffix is
        // "20000", and the stored host equals the configured start server host. For example, a
        // listed user with a different suffix skips the dialog and the action runs at once.
        if(isVerificationAccount&&"20000"==Tool_SharePreference.getSuffix()&& Tool_Utlis.getResString(R.string.start_server_host)==Tool_SharePreference.getHost()){
            val dialog=DialogWithMainAccountVerification(activity as Context);dialog.show()
            dialog.setListener(object :DialogWithMainAccountVerification.CallbackListener{
                override fun onCallback() {
                    // The action runs only from the dialog's callback. If the dialog is closed
                    // without that callback, rename or delete never happens.
                    function?.invoke()
                    dialog.dismiss()
                }
            })
        }else{
           function?.invoke()
        }

    }

}
