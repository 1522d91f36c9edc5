/*
 * Lets the user pick one online gateway, run a serial-number search through Wan1616Model, choose
 * found devices and hand them to AddMoreDeviceActivity for joining. initWan loads gateways from
 * the database on a pool thread. Only when one is online does it run initView, initData (which
 * registers the model and then calls reInit) and initListener, in that order, on the UI thread.
 * Found serials flow from the model's PageStateListener into typeAdapter. Tapping a type entry
 * fills adapter, and join taps or select-all fill selectSn, which upDateUI counts. baseBean,
 * isSearch, selectSn and handler are shared across these paths, and results from the add screen
 * come back through onActivityResult with request code 1.
 */
package com.prirolia.ui.activity.set.wan1616

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.InputFilter
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.prirolia.BaseActivity
import com.prirolia.bean.SnInfo
import com.prirolia.bean.Wan1616Type
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.DeviceTypeBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.set.add.AddDeviceActivity
import com.prirolia.ui.activity.set.add.AddMoreDeviceActivity
import com.prirolia.ui.activity.set.add.AddSafeDeviceActivity
import com.prirolia.ui.activity.set.add.AddSingleDeviceActivity
import com.prirolia.ui.activity.set.add.ConfigInfoActivity
import com.prirolia.ui.activity.set.wan1616.adapter.WanSNAdapter
import com.prirolia.ui.activity.set.wan1616.adapter.WanTypeAdapter
import com.prirolia.ui.activity.set.wan1616.model.Wan1616Model
import com.prirolia.ui.dialog.DialogWithDeviceOperation
import com.prirolia.ui.dialog.DialogWithEdit
import com.prirolia.ui.dialog.DialogWithSelectOperation
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.utils.DeviceDistinguish
import com.prirolia.utils.DeviceNameUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

/**
 * 配对设备列表
 * */

class Wan1616PairActivity : BaseActivity() {

    // 当前的网关
    private lateinit var baseBean: BaseBean
    // 是否正在搜索
    private var isSearch = false

    /**
     * 总model
     * */
    private val model = Wan1616Model()

    /**
     * 搜索界面所有设备数据
     * */
    private val adapter = WanSNAdapter()

    /**
     * 类型列表适配器
     * */
    private val typeAdapter = WanTypeAdapter()

    /**
     * 选择的列表
     * */
    private val selectSn = mutableListOf<SnInfo<String , String>>()

    // 搜索提示动画
    private val handler = Handler()

    /**
     * Only sets the layout and starts gateway loading; the rest of the setup waits for initWan's
     * query, and reading the lateinit baseBean before that throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wan1616_pair)
        initWan()
    }

    /**
     * Queries the user's devices off the main thread and keeps those that are non-null, online and
     * either type 50 or type 14 with subtype 2. With no match, only the no-gateway layout shows,
     * and initView, initData and initListener never run, so baseBean stays uninitialized.
     */
    private fun initWan(){
        initTitle(getResString(R.string.o_search_device))
        // 开启线程获取网关列表
        Tool_ThreadPool.getCachedThreadPool().execute {
            // 查询所有设备并筛选出在线网关
            val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            val onlineGateways = list.filter { it != null && (it.type == 50 || (it.type == 14 && it.subtype == 2)) && it.isOnline}

            runOnUiThread {
                // 如果没有在线网关
                if (onlineGateways.size == 0){
                    findViewById<LinearLayout>(R.id.layout_no_select_wan).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.layout_search).visibility = View.GONE
                }else {
                    findViewById<LinearLayout>(R.id.layout_no_select_wan).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.layout_search).visibility = View.VISIBLE

                    // The first online gateway in query order becomes the default; the R.id.btn
                    // dialog in onClick can replace it later.
                    baseBean = onlineGateways[0]
                    // Order matters: initView attaches the adapters, initData registers the model
                    // and calls reInit, which reads baseBean and the views, and initListener wires
                    // the clicks last.
                    initView()
                    initData()
                    initListener()
                }
            }
        }
    }

    /**
     * 界面
     * */
    internal fun initView(){
        initImg(R.drawable.ic_switch_wan)

        adapter.setRightBtnText(getResString(R.string.o_join))

        // Replaces the list's layout manager so that smoothScrollToPosition uses a scroller with a
        // fixed time per pixel instead of the default one.
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = object : LinearLayoutManager(this) {
            override fun smoothScrollToPosition(recyclerView: RecyclerView?, state: RecyclerView.State?, position: Int) {
                val smoothScroller = object : LinearSmoothScroller(recyclerView?.context) {
                    // Time per pixel is 150 divided by the screen dpi. At 480 dpi each pixel takes
                    // 0.3125 ms, so a 1000 px scroll lasts about 312 ms, and denser screens spend
                    // less time on each pixel.
                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                        // 返回：滑过1px时经历的时间(ms)
                        return 150f / displayMetrics.densityDpi
                    }
                }
                smoothScroller.targetPosition = position
                startSmoothScroll(smoothScroller)
            }
        }
        findViewById<RecyclerView>(R.id.rv_type).layoutManager = LinearLayoutManager(this , LinearLayoutManager.HORIZONTAL , false)
        findViewById<RecyclerView>(R.id.rv_type).adapter = typeAdapter
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        // Runs once here so the count and the select button text reflect the empty selection
        // before any search.
        upDateUI()
    }

    /**
     * 总模块初始化
     * */
    internal fun initData(){
        // register is called only here, once per activity, while reInit repeats on every gateway
        // switch; onDestroy pairs it with unregister.
        model.register()
        reInit()
    }

    /**
     * 切换网关后的重复初始化
     * */
    internal fun reInit(){
        // Resets all per-gateway state: the search is stopped, both lists are cleared, the
        // listener is rebound to the new baseBean and the selection is emptied, so nothing found
        // under the previous gateway carries over.
        findViewById<TextView>(R.id.tv_device_name).text = baseBean.name

        // 停止搜索
        model.stopReadSN()
        // stopSreach only resets the UI and isSearch, so the model read is stopped separately just
        // before it.
        stopSreach()

        adapter.list.clear()
        adapter.notifyDataSetChanged()

        typeAdapter.init()

        // 设置界面model监听
        model.setPageStateListener(baseBean , object : Wan1616Model.PageStateListener{
            // Called by the model for each serial it reports; while isSearch is false the report
            // is dropped, so serials arriving after a stop are ignored.
            override fun obtainSn(sn: String) {
                if (isSearch){
                    try {
                        // first throws NoSuchElementException when no entry has this serial, so
                        // the catch branch is the not-seen-yet path and repeated reports add
                        // nothing.
                        typeAdapter.list.first { it.first == sn }
                    }catch (e : Exception){
                        // The serial needs at least 14 characters. Its first two are read as
                        // hexadecimal (for example "1A" gives 26) and passed to DeviceNameUtil,
                        // and the characters at indices 11 to 13 are appended after a dash.
                        val code = sn.substring(0, 2).toInt(16)
                        val ser = DeviceNameUtil.name(this@Wan1616PairActivity, code, sn)
                        val brandStr = sn.substring(11 , 14)
                        val name = "$ser-$brandStr"
                        // This variant carries no factory values, so the third element is an empty
                        // int array.
                        val info = SnInfo(sn , name , intArrayOf())
                        typeAdapter.addData(info)
                    }

                    // The add area appears with the first accepted serial and is not hidden again
                    // anywhere in this class.
                    if (findViewById<LinearLayout>(R.id.layout_add).visibility == View.GONE){
                        findViewById<LinearLayout>(R.id.layout_add).visibility = View.VISIBLE
                    }
                }
            }

            // Same flow as obtainSn, but subtype is parsed as a decimal Int, and the three factory
            // values go both to the name lookup and, in that order, into the stored SnInfo.
            override fun obtainSnAndFactory(sn: String, subtype: String, factorycode: Int, factorytype: Int, factorysubtype: Int) {
                if (isSearch){
                    try {
                        typeAdapter.list.first { it.first == sn }
                    }catch (e : Exception){
                        val code = sn.substring(0, 2).toInt(16)
                        val ser = DeviceNameUtil.name(this@Wan1616PairActivity, code, sn, subtype.toInt(), factorycode, factorytype, factorysubtype)
                        val brandStr = sn.substring(11 , 14)
                        val name = "$ser-$brandStr"
                        val info = SnInfo(sn , name , intArrayOf(factorycode, factorytype, factorysubtype))
                        typeAdapter.addData(info)
                    }

                    if (findViewById<LinearLayout>(R.id.layout_add).visibility == View.GONE){
                        findViewById<LinearLayout>(R.id.layout_add).visibility = View.VISIBLE
                    }
                }
            }
        })
        // Cleared after the listener is bound, so the following upDateUI shows a count of 0.
        selectSn.clear()
        upDateUI()
    }

    /**
     * 监听
     * */
    internal fun initListener(){
        // 开始搜索
        findViewById<TextView>(R.id.tv_read).setOnClickListener(this)
        // 主动添加设备
        findViewById<TextView>(R.id.tv_go_add).setOnClickListener(this)
        // 全选或者全不选
        findViewById<TextView>(R.id.tv_select).setOnClickListener(this)
        // 某一个列表对应的动作监听
        adapter.listener = (object : WanSNAdapter.OnClickListener{
            // Dispatches on the tapped child view of a row; pair is that row's SnInfo, whose first
            // value is the serial and second the display name.
            override fun onClick(v: View, pair: SnInfo<String, String>) {
                val sn = pair.first
                when(v.id){
                    // 一个一个添加
                    R.id.tv_join -> {
                        // 判断是否重复添加
                        try {
                            // Same first/catch idiom: a serial already in selectSn is not added
                            // twice, and only a new one is appended and the count refreshed.
                            selectSn.first { it.first == pair.first }
                        }catch (e : Exception){
                            selectSn.add(pair)
                            adapter.list_join = selectSn
                            upDateUI()
                        }
                    }
                    // 定位
                    R.id.tv_position -> {
                        // Only the first 14 characters of the serial go to the model for locating,
                        // so any longer suffix is dropped.
                        val snStr = sn.substring(0 , 14)
                        model.location(snStr)
                        Tool_Utlis.showToast(getResString(R.string.o_bluetooth_positioning))
                    }
                    // 修改名字
                    R.id.tv_device_name -> {
                        val name = pair.second
                        val dialog = DialogWithEdit(this@Wan1616PairActivity)
                        dialog.show()
                        dialog.setTitle(getResString(R.string.o_modify_name))
                        dialog.setMessage(name)
                        // The input filter caps names at 10 characters.
                        dialog.setFilters(arrayOf(InputFilter.LengthFilter(10)))
                        val callBack = object :SimpleOnCallBackListener() {
                            override fun callBack(name: String, type: Int) {
                                // Type 1 is the confirm path; any other type just closes the
                                // dialog.
                                if (type == 1){
                                    if (TextUtils.isEmpty(name)){
                                        Tool_Utlis.showToast(Tool_Utlis.context.resources.getString(R.string.o_tip_can_not_be_empty_device_name))
                                        return
                                    }
                                    // The new name must differ from every device name stored for
                                    // the user. The check reads the database on a pool thread and
                                    // applies the result on the UI thread.
                                    Tool_ThreadPool.getCachedThreadPool().execute {
                                        val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
                                        val matchList = list.filter { it.name == name }

                                        runOnUiThread {
                                            if (matchList.isEmpty()) {
                                                // The rename changes only the in-memory SnInfo and
                                                // its row; nothing is written to the database here.
                                                pair.second = name
                                                adapter.notifyDataSetChanged()

                                                try {
                                                    // Serials are compared ignoring case here; if the
                                                    // device is not selected, first throws and the empty
                                                    // catch leaves selectSn unchanged.
                                                    selectSn.first { it.first.equals(pair.first , true) }.second = name
                                                }catch (e : Exception){

                                                }

                                                dialog.dismiss()
                                            } else {
                                                // On a clash the dialog stays open, so another name
                                                // can be entered.
                                                Tool_Utlis.showToast(getResString(R.string.o_tip_device_name_is_repeat))
                                            }
                                        }
                                    }
                                }else{
                                    dialog.dismiss()
                                }
                            }

                        }
                        dialog.setTypeTwo(Tool_Utlis.context.resources.getString(R.string.o_cancel), Tool_Utlis.context.resources.getString(R.string.o_confirm), R.color.text_default_1, R.color.blue, callBack, false)
                    }
                }
            }

        })

        // A long press on the gateway name offers a single option. Choosing it (callback type 0,
        // the only entry) starts a search with isSreachAll set to true, unlike tv_read, which
        // passes false.
        findViewById<TextView>(R.id.tv_device_name).setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(view: View): Boolean {
                val onCallBackListener = object : SimpleOnCallBackListener() {
                    override fun callBack(content: String, type: Int) {
                        if (type == 0) {
                            startSreach(true)
                        }
                    }
                }
                val dialogWithSelectDeviceOperation = DialogWithSelectOperation(this@Wan1616PairActivity, "", mutableListOf(getResString(R.string.o_sn_start_all_search)), onCallBackListener)
                dialogWithSelectDeviceOperation.show()
                dialogWithSelectDeviceOperation.hiddenTitle()
                dialogWithSelectDeviceOperation.setCancelable(true)
                // Returning true consumes the long press so no ordinary click follows.
                return true
            }

        })

        // 点击切换类别
        typeAdapter.listener = (object : WanTypeAdapter.OnItemClickListener{
            override fun onItem(bean: Wan1616Type, position: Int) {
                // Waits 50 ms, then replaces the main list with the tapped type's typeList,
                // passing the list view along to the adapter.
                findViewById<RecyclerView>(R.id.rv_list).postDelayed({
                    val list = bean.typeList
                    adapter.setData(list, findViewById<RecyclerView>(R.id.rv_list))
                }, 50)
            }
        })
    }

    /**
     * 总的UI 更新
     * */
    internal fun upDateUI(){
        // 设置数量
        findViewById<TextView>(R.id.tv_des).text = "${selectSn.size}个"

        // 设置下方选择按钮
        if (adapter.list.size != 0 && adapter.list.all { item -> selectSn.any { it.first == item.first } }){
            findViewById<TextView>(R.id.tv_select).text = getString(R.string.o_all_not_select)
        }else{
            findViewById<TextView>(R.id.tv_select).text = getString(R.string.o_all_select)
        }
    }

    /**
     * 添加单个设备
     * */
    private fun addDevice(sn: String?) {
        // Resolves the device type from the serial; a null result shows the serial-error toast and
        // opens nothing.
        val deviceDistinguish = DeviceDistinguish().getDeviceDistinguish(sn)
        if(deviceDistinguish != null) {
            Tool_ThreadPool.getCachedThreadPool().execute {
                // The device goes into the first room returned for the user, so at least one room
                // must exist or list[0] throws.
                val list = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())

                runOnUiThread {
                    scanresult(deviceDistinguish, list[0])
                }
            }
        } else {
            Tool_Utlis.showToast(getResString(R.string.o_bluetooth_sn_error))
        }
    }

    /**
     * 单个设备插入房间
     * */
    internal fun scanresult(seachDeviceBean: DeviceTypeBean, roomBean: RoomBean) {
        // Types 1 and 5 share AddDeviceActivity, while 2 and 4 get their own screens with the same
        // sn, pwd and room extras. Type 3 opens camera config by uid with no room, and any other
        // type returns without starting anything.
        when (seachDeviceBean.type) {
            1, 5 -> {
                intent = Intent(this, AddDeviceActivity::class.java)
                intent.putExtra("sn", seachDeviceBean.sn)
                intent.putExtra("pwd", seachDeviceBean.pwd)
                intent.putExtra("Roombean", roomBean)
            }
            2 -> {
                intent = Intent(this, AddSingleDeviceActivity::class.java)
                intent.putExtra("sn", seachDeviceBean.sn)
                intent.putExtra("pwd", seachDeviceBean.pwd)
                intent.putExtra("Roombean", roomBean)
            }
            3 -> {
                intent = Intent(this, ConfigInfoActivity::class.java)
                intent.putExtra("uid", seachDeviceBean.uid)
                intent.putExtra("configType", "WSDKCamera")
                intent.putExtra("configMode", "")
            }
            4 -> {
                intent = Intent(this, AddSafeDeviceActivity::class.java)
                intent.putExtra("sn", seachDeviceBean.sn)
                intent.putExtra("pwd", seachDeviceBean.pwd)
                intent.putExtra("Roombean", roomBean)
            }
            else -> {
                return
            }
        }
        // intent here is the Activity's own intent property, set to the Intent built above before
        // it is started.
        startActivity(intent)
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen stops the model read and resets the search UI, so a search does not
        // run on in the background and must be started again by hand.
        model.stopReadSN()
        stopSreach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops reading before unregistering, the reverse of the register-then-reInit order in
        // initData.
        model.stopReadSN()
        model.unregister()
    }

    /**
     * 复写 返回键
     * */
    override fun onBackPressed() {
        // With an empty list the back press exits at once; otherwise a confirmation dialog comes
        // first.
        if (adapter.list.size == 0){
            super.onBackPressed()
            return
        }

        val dialog = DialogWithTip(this)
        dialog.show()
        dialog.setMessage(getResString(R.string.o_tip_wan_1616_exit))
        dialog.setMessagePadding(RudenessScreenHelper.dp2px(this, 25f).toInt() , RudenessScreenHelper.dp2px(this, 15f).toInt(), RudenessScreenHelper.dp2px(this, 25f).toInt(), RudenessScreenHelper.dp2px(this, 15f).toInt())
        dialog.setTypeTwo(getResString(R.string.o_cancel), getResString(R.string.o_exit), R.color.text_default_1, R.color.red, object : SimpleOnCallBackListener() {
            override fun callBack(type: Int) {
                // Only type 1, the exit button, finishes the activity; cancel leaves the screen as
                // it was.
                if (type == 1) {
                    finish()
                }
            }
        })

        // Not cancelable, so one of the two buttons must be chosen.
        dialog.setCancelable(false)
    }

    override fun onClick(view: View, id: Int) {
        when(id){
            // 网关设备的切换
            R.id.btn -> {
                // The gateway list is queried again on each tap with the same filter as initWan,
                // so only gateways online at that moment can be picked.
                Tool_ThreadPool.getCachedThreadPool().execute {
                    val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
                    val onlineGateways = list.filter { it != null && (it.type == 50 || (it.type == 14 && it.subtype == 2)) && it.isOnline} as MutableList<BaseBean>

                    runOnUiThread {
                        // With no online gateway no dialog appears and the current baseBean is
                        // kept.
                        if (onlineGateways.size != 0) {
                            // 设备弹窗
                            val dialog = DialogWithDeviceOperation(this).setDatas_2(onlineGateways).setDialogListener(object :
                                DialogWithDeviceOperation.OnItemListener{
                                override fun onItem(position: Int, data: BaseBean) {
                                    // The chosen gateway replaces baseBean, and reInit discards
                                    // the previous search results and selection.
                                    baseBean = data
                                    reInit()
                                }

                            })
                            dialog.show()
                        }
                    }
                }
            }

            // 开始搜索
            R.id.tv_read -> {
                // 如果原先是选中状态，那么则做停止
                if (findViewById<TextView>(R.id.tv_read).isSelected){
                    // tv_read's selected flag marks a running search. The model read is stopped
                    // only when the gateway reports online; otherwise only the UI is reset.
                    val networkState = model.getBaseData()
                    if (networkState != null && networkState.isOnline){
                        model.stopReadSN()
                        stopSreach()
                    }else{
                        stopSreach()
                    }
                    findViewById<TextView>(R.id.tv_read).text = getResString(R.string.o_search)
                }else {
                    // Starts a normal search, passing false for isSreachAll.
                    startSreach(false)
                }
            }

            // 全部主动添加
            R.id.tv_go_add -> {
                // 加入设备入房间
                addDevice(selectSn)
            }

            // 全部选择
            R.id.tv_select -> {
                // A running search is stopped before bulk selection, so no new serials are
                // accepted while selecting.
                stopSreach()
                // Toggles the selection: if every listed device is selected, those are cleared,
                // otherwise all listed devices are selected.
                if (adapter.list.all { item -> selectSn.any { it.first == item.first } }){
                    // Only serials shown in the current list are removed; selections made under
                    // other types stay.
                    selectSn.removeAll { s -> adapter.list.any { it.first == s.first } }
                }else{
                    // Adds each listed row that is not yet selected, so a partly selected list
                    // ends fully selected without duplicates.
                    adapter.list.forEach { item -> if (selectSn.none { it.first == item.first }) selectSn.add(item) }
                }

                adapter.list_join = selectSn
                upDateUI()
            }
        }
    }

    /**
     * 加入设备
     * */
    private fun addDevice(list: MutableList<SnInfo<String , String>>) {
        // An empty selection does nothing. Otherwise rooms are loaded off the main thread, and the
        // first room is sent along with the devices and the current gateway.
        if(list.isNotEmpty()) {
            Tool_ThreadPool.getCachedThreadPool().execute {
                val rootList = PriroliaDBOperation.getInstance().queryRoomList(Tool_SharePreference.getUserName())
                runOnUiThread {
                    intent = Intent(this@Wan1616PairActivity, AddMoreDeviceActivity::class.java)
                    // selectSn comes from mutableListOf, which yields an ArrayList, so the cast
                    // holds and the list travels as a Serializable extra.
                    intent.putExtra("devices" , list as ArrayList<SnInfo<String, String>>)
                    intent.putExtra("Roombean", rootList[0])
                    intent.putExtra("BaseBean", baseBean)
                    // Request code 1 is the one onActivityResult handles for both the success and
                    // the failure result.
                    startActivityForResult(intent , 1)
                }
            }
        }
    }

    /**
     * 开始搜索
     * */
    internal fun startSreach(isSreachAll : Boolean){
        // A search starts only when the model returns gateway data that is online; otherwise
        // stopSreach resets the UI and nothing is sent.
        val networkState = model.getBaseData()
        if (networkState != null && networkState.isOnline){
            model.startReadSN(isSreachAll)
            findViewById<TextView>(R.id.tv_read).text = getResString(R.string.o_stops)
            isSearch = true
            findViewById<TextView>(R.id.tv_read).isSelected = true

            findViewById<TextView>(R.id.tv_name_hint).text = getResString(R.string.o_sn_start_searching)

            // 搜索中提示的省略号动画
            var flag = 2
            // Drops any earlier animation runnable so repeated starts never run several loops at
            // once.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(object : Runnable{
                override fun run() {
                    flag++
                    if (flag > 2){
                        flag = 0
                    }
                    var str = ""
                    for (i in 0..flag){
                        str += "."
                    }

                    findViewById<TextView>(R.id.tv_name_hint).text =  getResString(R.string.o_sn_start_searching) + str
                    // Reposts itself, so the loop runs until stopSreach or a later start clears
                    // the handler.
                    handler.postDelayed(this , 1000)
                }

            } , 1000)
        }else{
            stopSreach()
        }

    }

    /**
     * 停止搜索
     * */
    private fun stopSreach(){
        // Clearing isSearch makes the PageStateListener ignore any further serial reports.
        isSearch = false
        findViewById<TextView>(R.id.tv_read).text = getResString(R.string.o_search)
        findViewById<TextView>(R.id.tv_read).tag = 0
        findViewById<TextView>(R.id.tv_read).isSelected = false

        // Ends the dots animation started in startSreach.
        handler.removeCallbacksAndMessages(null)
        findViewById<TextView>(R.id.tv_name_hint).text = getResString(R.string.o_use_gateway)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success, the device list returned by the add screen replaces the selection, so any
        // names changed there are taken over.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            // 改变选择的列表，用户定义添加
            selectSn.clear()
            val list = data?.getSerializableExtra("devices")
            if (list is ArrayList<*>){
                val listStr = list as ArrayList<SnInfo<String , String>>
                selectSn.addAll(listStr)
            }
            adapter.list_join = selectSn

            // 改变列表
            var isChange = false
            // Each selected serial is looked up in every type's typeList, and a differing name is
            // copied in. For example, 2 selected devices and 3 types make 6 lookups, and a missing
            // match is skipped by the empty catch. The adapter is refreshed only if at least one
            // name changed.
            selectSn.forEach {
                typeAdapter.datas.forEach { type ->
                    try {
                        type.typeList.first { sn -> sn.first == it.first }.apply {
                            // 名字不一样才进行刷新
                            if (second != it.second){
                                second = it.second
                                isChange = true
                            }
                        }
                    }catch (e : Exception){}

                }
            }
            if (isChange){
                typeAdapter.notifyDataSetChanged()
            }

            upDateUI()
        }else if (requestCode == 1 && resultCode == 404){
            // 添加失败的设备列表
            selectSn.clear()
            // Result code 404 marks a partial failure, and the failed devices become the new
            // selection.
            val failList = data?.getSerializableExtra("failList")
            if (failList is ArrayList<*>){
                selectSn.addAll(failList as ArrayList<SnInfo<String , String>>)
            }
            adapter.list_join = selectSn

            // 删除成功的设备
            val successList = data?.getSerializableExtra("successList")
            if (successList is ArrayList<*>){
                // Each successfully added serial is removed from typeAdapter.list; serials not
                // found there are skipped.
                for (snInfo in successList as ArrayList<SnInfo<String , *>>) {
                    try {
                        val typeBean = typeAdapter.list.first { it.first == snInfo.first }
                        typeAdapter.list.remove(typeBean)
                    } catch (e: Exception) {
                        continue
                    }
                }

                // Notifies the type adapter once, after all removals.
                typeAdapter.snInfoListChangeNotify()
            }
            upDateUI()
        }
    }
}
