/*
 * Shows two lists fed by the host activity: a device grid driven by roomModel and a paged scene
 * strip driven by sceneModel. Both models deliver whole lists through listeners, and
 * DeviceStateManage pushes single-device updates matched by sn. Every change ends in
 * adapterNotify, which merges bursts into one refresh of both adapters. A collapsing AppBarLayout
 * fades the header and recolors the title and status bar as it scrolls. Edit buttons open sort
 * screens with request codes 1 and 2, and onActivityResult reloads the matching model on
 * RESULT_OK.
 */
package com.prirolia.ui.main2.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.screen.AutoFragment
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.ui.activity.home.main.model.MainHomeModel
import com.prirolia.ui.activity.home.main.model.MainSceneModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.main2.activity.LoveDeviceSortActivity
import com.prirolia.ui.main2.activity.Main2Activity
import com.prirolia.ui.main2.activity.scene.LoveSceneSortActivity
import com.prirolia.ui.main2.adapter.LoveDeviceAdapter
import com.prirolia.ui.main2.adapter.LoveScenePagerAdapter
import com.prirolia.utils.DeviceIntentUtil
import com.prirolia.utils.DevicePowerUtil
import com.prirolia.utils.DeviceStateManage
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import java.util.ArrayList

import kotlin.jvm.JvmStatic

class LoveFragment : AutoFragment(),View.OnClickListener{

    /**
     * Shared by the grid, the DeviceStateManage listener and the click handlers. roomModel
     * replaces its datas list as a whole, and state pushes then overwrite single entries inside
     * that same list.
     */
    val adapter = LoveDeviceAdapter()
    /**
     * Holds two views of the scenes: datas is the full list, which the sort screen receives, and
     * setRealDatas gets the pages the ViewPager2 shows.
     */
    var sceneAdapter=LoveScenePagerAdapter()

    /**
     * Read from Tool_SharePreference in initView. onClick flips it and saves it back, and it picks
     * the ic_set_bluetooth or ic_set_net icon.
     */
    var isBluetooth=false

    companion object{

        /**
         * Takes no arguments, so the fragment relies on the host activity for all of its data.
         */
        @JvmStatic
        fun newInstance()=LoveFragment()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_love,container,false)
    }

    /**
     * initView runs before initData, so both empty placeholders are shown before any model
     * listener can report data. initListener comes last because it needs the adapters' listeners
     * set on views that already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init();

        initRefresh()
        initView()
        initData()
        initListener()
    }

    /**
     * Created on first read as a 0..2 float animator and cached after that, so every tap reuses
     * one instance. If the field is set back to null, the next read builds a fresh animator.
     */
    var valueAnimator:ValueAnimator?=null
    get() {
        field?.let {
            return it
        }
        val animator = ValueAnimator.ofFloat(0f,2f)
        field = animator
        return animator
    }

    /**
     * True only after the app bar reports offset 0 and false only after it reaches its full scroll
     * range. Offsets in between leave it unchanged, and setStatus reads it to pick the status bar
     * style.
     */
    var isExpan=true

    /**
     * Handler() with no arguments binds to the looper of the thread that constructs the fragment,
     * and run is posted there.
     */
    private val handler= Handler()

    private val run=Runnable {
        adapter.notifyDataSetChanged()
        sceneAdapter.notifyDataSetChanged()
    }

    /**
     * Clearing every pending message before reposting makes this a 50 ms debounce. For example,
     * three device updates 10 ms apart give one refresh of both adapters, 50 ms after the last
     * update.
     */
    internal fun adapterNotify(){
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(run,50)
    }

    /**
     * Each pushed BaseBean replaces the first list entry with the same sn. If the sn is unknown
     * the result is -1, and if no list has arrived yet it is null, so nothing changes. Any
     * exception during the replacement is swallowed.
     */
    private fun initRefresh() {
        DeviceStateManage.setLoveStateListener(object: DeviceStateManage.StateRefreshListener{
            override fun CallBack(baseBean: BaseBean) {
                try {
                    var index = adapter.datas?.indexOfFirst {
                        baseBean.sn.equals(it.sn)
                    }
                    if (index!=null&&index!=-1){
                        adapter.datas?.set(index, baseBean)
                        adapterNotify()
                    }

                }catch (e:Exception){ }
            }

        })
    }

    /**
     * Listeners are registered only when the host is Main2Activity. Each callback moves onto the
     * UI thread before it touches an adapter or a view.
     */
    private fun initData() {
        activity?.let {
            if (it is Main2Activity){
                it.sceneModel.setLoveSceneListener(object: MainSceneModel.OnLoveSceneListener{
                    override fun onDatas(datas: MutableList<SceneBean>) {
                        activity?.runOnUiThread {
                            // Here it is the outer Main2Activity, because the runOnUiThread lambda
                            // has no parameter of its own.
                            var res = it.resources
                            // The page length depends on the current orientation, 12 in landscape
                            // and 4 otherwise, so a rotation that recreates the view changes the
                            // split.
                            var listDatas=
                                if (res.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                                    sceneAdapter.spiltListFixLength(datas,12)
                                }else{
                                    sceneAdapter.spiltListFixLength(datas,4)
                                }
                            // The unsplit list is kept so tv_scene_edit can pass every scene to
                            // the sort screen.
                            sceneAdapter.datas=datas
                            sceneAdapter.setRealDatas(listDatas)
                            adapterNotify()

                            setSceneEmpty(datas.size==0)
                        }

                    }

                })
                it.roomModel.setLoveListener(object : MainHomeModel.OnLoveListener{

                    override fun onDatas(datas: MutableList<BaseBean>) {
                        activity?.runOnUiThread {
                            // The adapter keeps this list reference, and initRefresh later writes
                            // single items into it in place.
                            adapter.datas = datas
                            adapterNotify()
                            setDeviceListEmpty(datas.size==0)
                        }

                    }

                })
            }

        }
    }

    /**
     * The title bar and overlay return true from their touch listeners, so they consume every
     * touch and nothing passes through to the views underneath.
     */
    private fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.llt_title).setOnTouchListener(View.OnTouchListener { v, event -> true })
        requireView().findViewById<View>(R.id.v_overly).setOnTouchListener(View.OnTouchListener { v, event -> true })
        requireView().findViewById<TextView>(R.id.tv_scene_edit).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_device_edit).setOnClickListener(this)

        // A tap runs the scene by id. A long press opens a confirmation dialog, and only callback
        // result 1 calls delLoveScene; any other result does nothing.
        sceneAdapter.listener = (object :LoveScenePagerAdapter.OnItemListener{

            override fun item(view: View, bean: SceneBean, position: Int) {
                activity?.let {
                    if (it is Main2Activity){
                        it.sceneModel.onekeyScene(bean.id)
                    }
                }
            }

            override fun longClickItem(view: View, bean: SceneBean, position: Int) {
                activity?.let {
                    val tip = DialogWithTip(it)
                    tip.show()
                    tip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_love_scene))
                    tip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel),Tool_Utlis.context.resources.getString(R.string.o_remove),R.color.text_default_1,R.color.red,object : SimpleOnCallBackListener() {

                        override fun callBack(result: Int) {
                            when(result){
                                1->{
                                    if (it is Main2Activity){
                                        it.sceneModel.delLoveScene(bean)
                                    }
                                }
                            }
                        }
                    })
                }
            }
        })

        adapter.listener = (object : LoveDeviceAdapter.OnitemListener{

            override fun clickItem(view: View, base: BaseBean, position: Int) {
                // An offline device of type 254 only shows a toast. Offline devices of any other
                // type still open their control screen.
                if (base.type==254&&!base.isOnline){
                    Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_device_identical_wifi_can_be_controlled))
                    return
                }
                // The sn is stored as the current control device before the jump, so it is already
                // set when the next screen starts.
                MemoryUtil.setCurrentControlDev(base.sn)
                DeviceIntentUtil.jump(activity?: Tool_Utlis.context as Activity,base)

            }

            override fun longClickItem(view: View, base: BaseBean, position: Int) {
                activity?.let {
                    val tip= DialogWithTip(it)
                    tip.show()
                    tip.setMessage(Tool_Utlis.context.resources.getString(R.string.o_tip_is_delete_this_love_device))
                    tip.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_remove), R.color.text_default_1, R.color.red,object : SimpleOnCallBackListener() {

                        override fun callBack(result: Int) {
                            when(result){
                                1->{
                                    if (it is Main2Activity){
                                        it.roomModel.delLove(base)
                                    }
                                }
                            }
                        }
                    })

                }
            }

            // The view's selected state is toggled first, and that new state is sent to
            // DevicePowerUtil as the target power state.
            override fun switch_(view: View, base: BaseBean, position: Int) {
                view.isSelected=!view.isSelected

                DevicePowerUtil.control(base,view.isSelected)
            }
        })
    }

    /**
     * The grid has 2 columns in portrait and 6 in landscape. All the setup here runs only while
     * the fragment is attached to an activity.
     */
    private fun initView() {
        activity?.let {
            setDeviceListEmpty(true)
            setSceneEmpty(true)
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT){
                requireView().findViewById<RecyclerView>(R.id.rl_list).layoutManager= GridLayoutManager(it,2)
            }else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                requireView().findViewById<RecyclerView>(R.id.rl_list).layoutManager= GridLayoutManager(it,6)
            }

            requireView().findViewById<RecyclerView>(R.id.rl_list).adapter=adapter

            requireView().findViewById<ViewPager2>(R.id.vp_love_scene).adapter=sceneAdapter

            // The title starts fully transparent, and the status-bar strip v_view starts invisible
            // and is sized to the status bar height. The offset listener fades both in later.
            requireView().findViewById<LinearLayout>(R.id.llt_title).setBackgroundColor(Color.argb(0, 255, 255, 255))
            requireView().findViewById<View>(R.id.v_view).alpha = 0F
            requireView().findViewById<View>(R.id.v_view).layoutParams.height = ImmersionBar.getStatusBarHeight(it)
            (requireView().findViewById<LinearLayout>(R.id.llt_hear).layoutParams as LinearLayout.LayoutParams).topMargin=(Tool_Utlis.dp2px(44)+ImmersionBar.getStatusBarHeight(it)).toInt()

            // The same 44 dp plus status bar height becomes the scroll view's minimum height,
            // which keeps that much visible when the app bar is collapsed.
            minHeight= (ImmersionBar.getStatusBarHeight(it)+Tool_Utlis.dp2px(44)).toInt()
            requireView().findViewById<NestedScrollView>(R.id.nsv).minimumHeight=minHeight

            isBluetooth=Tool_SharePreference.isBluetooth()

            setControlState()

            // i is 0 when the app bar is expanded and minus totalScrollRange when it is collapsed.
            // Nothing changes while the device list is empty.
            requireView().findViewById<AppBarLayout>(R.id.abl).addOnOffsetChangedListener( object:AppBarLayout.OnOffsetChangedListener {
                override fun onOffsetChanged(appBarLayout: AppBarLayout,i : Int) {
                    if ((adapter.datas?.size?:0)==0)
                        return
                    if (i == 0) {
                        isExpan = true
                        setStatus()
                    } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                        isExpan=false
                        setStatus()
                    }

                    // Worked example with a range of 400 and i of -100: percent is 0.25, so the
                    // header alpha is 0.75, f is 178 + 17 = 195, the title background alpha is 63
                    // and each frame channel is 255 - 25 = 230.
                    val percentage=Math.abs(i).toFloat()/appBarLayout.totalScrollRange.toFloat()

                    var percent=if (percentage>1) 1f else percentage
                    Tool_Utlis.setAlphaAllView(requireView().findViewById<LinearLayout>(R.id.layout_hear),1f-percent)
                    Tool_Utlis.setAlphaAllView(requireView().findViewById<ImageView>(R.id.iv_bg),1f-percent)
                    // f goes from 255, white, when expanded down to 17, near black, when
                    // collapsed. It is shared by the app name and both icon tints.
                    val f=(238*(1f-percent)).toInt()+17
                    requireView().findViewById<TextView>(R.id.tv_app_name)?.setTextColor(Color.rgb(f,f,f))
                    requireView().findViewById<View>(R.id.v_view)?.alpha = percent
                    requireView().findViewById<LinearLayout>(R.id.llt_title).setBackgroundColor(Color.argb(((255*percent).toInt()), 255, 255, 255))
                    val frame = requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth)?.background
                    // Only a GradientDrawable background is recolored. Its alpha stays at 51, and
                    // its channels drop from 255 toward 153.
                    if (frame is GradientDrawable) {
                        frame.setColor(Color.argb(51,255-(102*percent).toInt(),255-(102*percent).toInt(),255-(102*percent).toInt()))
                    }
                    requireView().findViewById<ImageView>(R.id.iv_left)?.setImageTintList(ColorStateList.valueOf(Color.rgb(f,f,f)))
                    requireView().findViewById<ImageView>(R.id.iv_right)?.setImageTintList(ColorStateList.valueOf(Color.rgb(f,f,f)))
                }
            })

        }
    }

    /**
     * Called once from initView. Later changes to the icon come from the end of the toggle
     * animation.
     */
    private fun setControlState() {
        if (isBluetooth){
            requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_set_bluetooth)
        }else{
            requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_set_net)
        }
    }

    /**
     * Swaps the empty placeholder for the pager, and hides the edit button whenever there is
     * nothing to sort.
     */
    fun setSceneEmpty(isEmpty:Boolean){
        if (isEmpty){
            requireView().findViewById<LinearLayout>(R.id.llt_love_scene_empty)?.visibility =View.VISIBLE
            requireView().findViewById<ViewPager2>(R.id.vp_love_scene)?.visibility =View.GONE
            requireView().findViewById<TextView>(R.id.tv_scene_edit)?.visibility =View.GONE

        }else{
            requireView().findViewById<LinearLayout>(R.id.llt_love_scene_empty)?.visibility =View.GONE
            requireView().findViewById<ViewPager2>(R.id.vp_love_scene)?.visibility =View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_scene_edit)?.visibility =View.VISIBLE
        }
    }


    /**
     * With no devices, the app bar fills the parent, and the scroll view's flags leave out SCROLL,
     * so the app bar does not collapse. With devices, it wraps its content and uses scroll,
     * exit-until-collapsed and snap, so it collapses and snaps to expanded or collapsed.
     */
    fun setDeviceListEmpty(isEmpty:Boolean){
        if (isEmpty){
            requireView().findViewById<AppBarLayout>(R.id.abl)?.layoutParams?.height =ViewGroup.LayoutParams.MATCH_PARENT
            requireView().findViewById<LinearLayout>(R.id.llt_device_empty)?.visibility =View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.rl_list)?.visibility =View.GONE
            requireView().findViewById<TextView>(R.id.tv_device_edit)?.visibility =View.GONE
            (requireView().findViewById<NestedScrollView>(R.id.nsv)?.layoutParams as AppBarLayout.LayoutParams?)?.scrollFlags=AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
        }else{
            requireView().findViewById<AppBarLayout>(R.id.abl)?.layoutParams?.height =ViewGroup.LayoutParams.WRAP_CONTENT
            requireView().findViewById<LinearLayout>(R.id.llt_device_empty)?.visibility =View.GONE
            requireView().findViewById<RecyclerView>(R.id.rl_list)?.visibility =View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_device_edit)?.visibility =View.VISIBLE
            (requireView().findViewById<NestedScrollView>(R.id.nsv)?.layoutParams as AppBarLayout.LayoutParams?)?.scrollFlags=AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        }
    }

    /**
     * Assigned in initView from the status bar height plus 44 dp.
     */
    private var minHeight=0

    /**
     * Reapplies the status bar style from isExpan each time the fragment is shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            setStatus()
        }
    }

    /**
     * Device data is reloaded on every resume, but only while the fragment is visible.
     */
    override fun onResume() {
        super.onResume()
        activity?.let {
            if (it is Main2Activity){
                if (!isHidden)
                    it.roomModel.init()
            }
        }
    }

    /**
     * When expanded, the default ImmersionBar style is restored. When collapsed, dark status bar
     * text is used over the now-white title background.
     */
    private fun setStatus() {
        if (isExpan)
            ImmersionBar.with(this).reset().init()
        else
            ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    /**
     * Request codes match onClick: 1 comes from the scene sort screen and refreshes the scenes,
     * and 2 comes from the device sort screen and reloads the rooms. Any result other than
     * RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode== Activity.RESULT_OK){
            when(requestCode){
                1->{
                    activity?.let {
                        if (it is Main2Activity){
                            it.sceneModel.updateLoveScene()
                        }
                    }
                }
                2->{
                    activity?.let {
                        if (it is Main2Activity){
                            it.roomModel.init()
                        }
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.rlt_net_bluetooth->{
               // The button is disabled for the whole second run of the animation and enabled
               // again on its last frame, so taps during the animation are ignored.
               var valueAnimator=valueAnimator
               valueAnimator?.let {
                   it.duration=1000

                   // The width moves between dp30 and dp65. At value 0.5 it is dp30 + 0.5 × dp35,
                   // and at 1.5 it is dp65 - 0.5 × dp35, with iv_right at alpha 0.5.
                   var dp30 =Tool_Utlis.dp2px(30)
                   var dp65 =Tool_Utlis.dp2px(65)
                   var dp35=dp65-dp30

                   requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).isEnabled=false

                   // The new mode is flipped and saved before the animation starts, so the stored
                   // value changes even though the icons update only later.
                   isBluetooth=!isBluetooth

                   Tool_SharePreference.setIsBluetooth(isBluetooth)
                   // The animator is cached and reused, so listeners from earlier taps are removed
                   // here. Otherwise each tap would add another listener that runs on every frame.
                   it.removeAllUpdateListeners()
                   // values 0..1 widen the switch, 1..2 shrink it back and swap the icon
                   it.addUpdateListener (object:ValueAnimator.AnimatorUpdateListener{
                       override fun onAnimationUpdate(animator: ValueAnimator) {
                           val animatedValue = animator.animatedValue
                           if (animatedValue is Float) {
                               Log.e("zl","百分比："+animatedValue)
                               if (animatedValue <= 1) {
                                   requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).layoutParams.width = (dp30 + dp35 * animatedValue).toInt()
                               }else{
                                   val percentage=animatedValue-1
                                   requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).layoutParams.width = (dp65 - dp35 * percentage).toInt()
                                   requireView().findViewById<ImageView>(R.id.iv_right).alpha=1-percentage
                               }
                               // Assigning the same params back asks the view to lay itself out
                               // again with the new width.
                               requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).layoutParams =requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).layoutParams

                               // The left icon is shown only once per run, on the first frame at
                               // or past 1, and it shows the newly selected mode.
                               if (animatedValue >=1){
                                   if (requireView().findViewById<ImageView>(R.id.iv_left).visibility !=View.VISIBLE){
                                       requireView().findViewById<ImageView>(R.id.iv_left).visibility=View.VISIBLE
                                       if (isBluetooth){
                                           requireView().findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.ic_set_bluetooth)
                                       }else{
                                           requireView().findViewById<ImageView>(R.id.iv_left).setImageResource(R.drawable.ic_set_net)
                                       }
                                   }

                               }
                               // A float animator ends on exactly its end value, so this check is
                               // true on the final frame. That frame restores iv_right, hides
                               // iv_left, enables the button again and sets the new icon.
                               if (animatedValue ==2f){
                                   if (requireView().findViewById<ImageView>(R.id.iv_left).visibility !=View.GONE){

                                       requireView().findViewById<ImageView>(R.id.iv_right).alpha=1f
                                       requireView().findViewById<ImageView>(R.id.iv_left).visibility=View.GONE
                                       requireView().findViewById<RelativeLayout>(R.id.rlt_net_bluetooth).isEnabled=true
                                       if (isBluetooth){
                                           requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_set_bluetooth)
                                       }else{
                                           requireView().findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.ic_set_net)
                                       }
                                   }

                               }


                           }
                       }
                   })

                   it.start()

               }
            }
            // The full scene list goes to the sort screen as an ArrayList extra under "data" with
            // request code 1. If no scene list has arrived yet, nothing is launched.
            R.id.tv_scene_edit->{
                val scenes = sceneAdapter.datas

                scenes?.let {
                    val it = Intent(activity, LoveSceneSortActivity::class.java)
                    startActivityForResult(it.putExtra("data",scenes as ArrayList<SceneBean>),1)
                }
            }
            // The same pattern is used for devices: the current list goes as "data" with request
            // code 2, and onActivityResult then reloads roomModel.
            R.id.tv_device_edit->{
                val baseDatas = adapter.datas

                baseDatas?.let {
                    var it = Intent(activity, LoveDeviceSortActivity::class.java)
                    startActivityForResult(it.putExtra("data",baseDatas as ArrayList<BaseBean>),2)
                }
            }
        }
    }

}
