/*
 * Lets the user pick which device, and which channel of it, a scene panel key should control. It
 * then sends the binding to the gateway and saves it on the panel. Two Serializable intent extras
 * drive everything: the key being edited and the panel itself. A background query loads the user's
 * devices and rooms, keeps only supported devices under the panel's gateway, and groups them into
 * rooms. These fill a horizontal room strip and a ViewPager2 whose pages line up index for index.
 * Taps update the key's device fields and may open a channel picker. Confirm sends the gateway
 * pairing command before the save request, and a matching result event closes the screen.
 */
package com.prirolia.ui.activity.device.scenepanel

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prirolia.BaseActivity
import com.prirolia.bean.SceneKeyBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.protocol.`object`.device.Device
import com.prirolia.sdk.bean.AdditionalInfoBean
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.RoomBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.means.PublicUtil
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.scenepanel.adapter.OPSelectDeviceAdapter
import com.prirolia.ui.activity.device.scenepanel.adapter.OPSelectDeviceViewPagerAdapter
import com.prirolia.ui.dialog.DialogWithNewOperationNoCancel
import com.prirolia.ui.main2.adapter.RoomAdapter
import com.prirolia.utils.RoomDeviceManageUtil
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OnlinePanelSetDeviceActivity: BaseActivity() {
    /**
     * Key being edited. The selection methods rewrite its device fields (devID, devType,
     * devSubtype, devName, devChannelId) in place, and confirm reads them.
     */
    lateinit var sceneKeyBean: SceneKeyBean
    private val roomAdapter = RoomAdapter()
    private lateinit var pagerAdapter: OPSelectDeviceViewPagerAdapter
    /**
     * The scene panel whose key is being set. Its pid picks the gateway and filters the device
     * list, and its sn addresses both outgoing commands.
     */
    lateinit var baseBean :BaseBean
    /**
     * Used once, to group the filtered devices into the queried rooms.
     */
    private var roomDeviceManageUtil = RoomDeviceManageUtil()
    /**
     * Handed to every device page through the pager adapter, so a tap on any device lands in
     * setSelectDev.
     */
    val listener = object : OPSelectDeviceAdapter.OnItemListener{
        override fun item(view: View,dev: BaseBean, position: Int) {
            setSelectDev(dev)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onlinepanel_select_device)
        // Both extras must be present and of these types, otherwise the casts throw before any
        // view is built.
        sceneKeyBean = intent.getSerializableExtra("SceneKeyBean") as SceneKeyBean
        baseBean  = intent.getSerializableExtra("BaseBean") as BaseBean
        // initView must run before initData, because the background query ends in setData, which
        // needs the lateinit pagerAdapter.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        val str = resources.getString(R.string.o_select_device)
        initTitle(str)

        val str_1 = resources.getString(R.string.o_confirm)
        initTxt(str_1)

        findViewById<RecyclerView>(R.id.rv_room_list).layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        findViewById<RecyclerView>(R.id.rv_room_list).adapter = roomAdapter

        pagerAdapter = OPSelectDeviceViewPagerAdapter(this)
        findViewById<ViewPager2>(R.id.vp_device).adapter = pagerAdapter
    }

    private fun initListener() {
        // Room taps and page swipes both go through seletecRoom, so the strip highlight, its
        // scroll position and the pager end on the same index.
        roomAdapter.listener = (object : RoomAdapter.OnitemClickListener {
            override fun item(position: Int) {
                seletecRoom(position)
            }
        })
        findViewById<ViewPager2>(R.id.vp_device).registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                seletecRoom(position)
            }
        })
    }

    private fun initData() {
        EventBus.getDefault().register(this)
        getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in initData, so EventBus stops delivering results to the
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; it only forwards to onCMDCallBack.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(event: ResultEvent) {
        onCMDCallBack(event)
    }

    private fun onCMDCallBack(event: ResultEvent) {
        when (event.type) {
            // Only type 103 is handled, and only when its AdditionalInfoBean action is save: the
            // screen toasts success and closes. Every other event is ignored, so the screen stays
            // open after confirm until such an event arrives.
            103 -> {
                val additionalInfoBean = event.obj as AdditionalInfoBean
                if (additionalInfoBean.action.equals("save")) {
                    Tool_Utlis.runOnUIThread(object : Runnable {
                        override fun run() {
                            Tool_Utlis.showToast(getResString(R.string.o_tip_save_success))
                            finish()
                        }
                    })
                }
            }
        }
    }

    /**
     * Index i in the room strip and page i in the pager refer to the same room, because setData
     * hands both adapters the same list.
     */
    private fun seletecRoom(position: Int) {
        roomAdapter.index = position
        findViewById<RecyclerView>(R.id.rv_room_list).smoothScrollToPosition(position)
        findViewById<ViewPager2>(R.id.vp_device).currentItem = position
    }

    fun setData(mRooms: List<RoomBean>) {
        roomAdapter.datas = mRooms
        pagerAdapter.setData(mRooms,listener)
    }

    private fun getData() {
        // The database reads run on the cached pool. Only setData and the default selection are
        // posted back to the UI thread.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                val mDevices: List<BaseBean> = PriroliaDBOperation.getInstance()
                    .queryBaseList(Tool_SharePreference.getUserName())
                val bcmDevices: MutableList<RoomBean> = PriroliaDBOperation.getInstance()
                    .queryRoomList(Tool_SharePreference.getUserName())
                // With an empty panel pid nothing is filtered or shown, and the room strip and
                // pager stay empty.
                if (!TextUtils.isEmpty(baseBean.pid)) {
                    //只保留与面板同一网关下、支持绑定的设备
                    var baseBeanList = mDevices.filter { item ->
                        item.pid != null && item.pid.equals(baseBean.pid)
                    }
                            .filter { item ->
                                (item.type == 2 && item.subtype >= 10013 && item.subtype <= 10016)
                                    || item.type == 3
                                    || item.type == 4
                                    || item.type == 13
                                    || item.type == 11
                                    || item.type == 15
                                    || (item.type == 16 && item.subtype == 10002)
                                    || (item.type == 20 && item.subtype == 10002)
                                    || item.type == 42
                                    || item.type == 30
                                    || (item.type == 250 && (item.subtype == 0 || item.subtype ==3))
                                    || (item.type == 250 && item.subtype == 1)
                                    || (item.type == 250 && item.subtype == 2)
                                    || (item.type == 250 && item.subtype == 5)//触摸开关2位
                                    || (item.type == 250 && item.subtype == 6)//触摸开关3位
                                    || (item.type == 250 && item.subtype == 7)//触摸开关4位
                                    || (item.type == 250 && item.subtype == 8)
                                    || ((item.factorycode == 0x0100 && item.factorytype == 0x0004 && item.factorysubtype in 0x0005..0x0008))
                                    || (item.factorycode == 0x0100 && item.factorytype == 0x0008 && item.factorysubtype  == 0x0002)
                                    || (item.factorycode == 0x0101 && item.factorytype == 0x0004 && item.factorysubtype  == 0x0001)
                                    || (item.factorycode == 0x0107 && item.factorytype == 0x0004 && item.factorysubtype  == 0x0001)
                                    || (item.factorycode == 0x0108 && item.factorytype == 0x0004 && item.factorysubtype  == 0x0001)
                                    || (item.factorycode == 0x0104 && item.factorytype == 0x0004 && item.factorysubtype  == 0x0001)
                                    || (item.factorycode == 0x0110 && item.factorytype == 0x0004 && item.factorysubtype  == 0x0001)
                            }
                    // An empty filter result leaves the screen empty, with no message.
                    if (baseBeanList.isEmpty()) {
                        return
                    }
                    // A null result from classify is treated as an empty room list.
                    val setRoomDevices = roomDeviceManageUtil.classify(bcmDevices, baseBeanList as MutableList<BaseBean>) ?: mutableListOf<RoomBean>()
                    if (setRoomDevices.isEmpty()){
                        return
                    }
                    runOnUiThread(object : Runnable {
                        override fun run() {
                            setData(setRoomDevices)
                            // The default is the first filtered device, which need not be in the
                            // first room. When devID is set but no filtered device has that sn,
                            // nothing is selected.
                            if(TextUtils.isEmpty(sceneKeyBean.devID)){//没有有选中的设备，使用默认的第一条
                                setDefultSelctDev(baseBeanList[0])
                            }else{//有选中的设备，找到该设备，并选中显示
                                var  defBaseBean = baseBeanList.filter { item ->
                                    item.sn == sceneKeyBean.devID
                                }
                                if(!defBaseBean.isEmpty()){
                                    setDefultSelctDev(defBaseBean[0])
                                }
                            }
                        }
                    })
                }
            }
        })
    }
    /**
     * Fills the key from a device without opening the channel picker. Because devChannelId is
     * recomputed from the device type, restoring an existing binding replaces its stored channel
     * with the default. For example, a three-road dimmer saved on 64 comes back as 128.
     */
    fun setDefultSelctDev(dev: BaseBean){
        sceneKeyBean.devID = dev.sn
        sceneKeyBean.devType = dev.type
        sceneKeyBean.devSubtype = dev.subtype
        sceneKeyBean.devName = dev.name
        sceneKeyBean.devChannelId = getDevDefaultChannilId(dev)
        pagerAdapter.setSelect(dev)
    }

    private fun setSelectDev(dev: BaseBean){
        // Re-tapping the selected device keeps its channel, so the picker below opens on the
        // current road. A different device resets to the type default.
        if(! sceneKeyBean.devID.equals(dev.sn)){
            sceneKeyBean.devID = dev.sn
            sceneKeyBean.devType = dev.type
            sceneKeyBean.devSubtype = dev.subtype
            sceneKeyBean.devName = dev.name
            //选择不同的设备，默认的通道编号
            sceneKeyBean.devChannelId = getDevDefaultChannilId(dev)
        }
        pagerAdapter.setSelect(dev)

        //调光灯
        if (dev.type == 2 && dev.subtype == 10014) {//双路
            if(sceneKeyBean.devChannelId == 64 ){
                showRoadSelect("二路",mutableListOf("一路","二路"))
            }else{
                showRoadSelect("一路",mutableListOf("一路","二路"))
            }
        } else if(dev.type == 2 && dev.subtype == 10015){//三路
            if(sceneKeyBean.devChannelId == 32 ){
                showRoadSelect("三路",mutableListOf("一路","二路","三路"))
            }else if(sceneKeyBean.devChannelId == 64 ){
                showRoadSelect("二路",mutableListOf("一路","二路","三路"))
            }else{
                showRoadSelect("一路",mutableListOf("一路","二路","三路"))
            }
        } else if(dev.type == 2 && dev.subtype == 10016){//四路
            if(sceneKeyBean.devChannelId == 16 ){
                showRoadSelect("四路",mutableListOf("一路","二路","三路","四路"))
            }else if(sceneKeyBean.devChannelId == 32 ){
                showRoadSelect("三路",mutableListOf("一路","二路","三路","四路"))
            }else if(sceneKeyBean.devChannelId == 64 ){
                showRoadSelect("二路",mutableListOf("一路","二路","三路","四路"))
            }else{
                showRoadSelect("一路",mutableListOf("一路","二路","三路","四路"))
            }
        }else if ((dev.type == 250 && dev.subtype == 5)){//触摸开关2位
            if(sceneKeyBean.devChannelId == 3 ){
                showRoadSelect("二位",mutableListOf("一位","二位"))
            }else{
                showRoadSelect("一位",mutableListOf("一位","二位"))
            }
        }else if ((dev.type == 250 && dev.subtype == 6)){//触摸开关3位
            if(sceneKeyBean.devChannelId == 3 ){
                showRoadSelect("三位",mutableListOf("一位","二位","三位"))
            }else if(sceneKeyBean.devChannelId == 2 ){
                showRoadSelect("二位",mutableListOf("一位","二位","三位"))
            }else{
                showRoadSelect("一位",mutableListOf("一位","二位","三位"))
            }
        }else if ((dev.type == 250 && dev.subtype == 7)){//触摸开关4位
            if(sceneKeyBean.devChannelId == 4 ){
                showRoadSelect("四位",mutableListOf("一位","二位","三位","四位"))
            }else if(sceneKeyBean.devChannelId == 3 ){
                showRoadSelect("三位",mutableListOf("一位","二位","三位","四位"))

            }else if(sceneKeyBean.devChannelId == 2 ){
                showRoadSelect("二位",mutableListOf("一位","二位","三位","四位"))
            }else{
                showRoadSelect("一位",mutableListOf("一位","二位","三位","四位"))
            }
        }else if (dev.type == 250 && dev.subtype == 14){//窗帘
            if(sceneKeyBean.devChannelId == 130 ){
                showRoadSelect("窗帘二",mutableListOf("窗帘一","窗帘二"))
            }else{
                showRoadSelect("窗帘一",mutableListOf("窗帘一","窗帘二"))
            }
        }
    }

    override fun onClick(v: View, id: Int) {
        when(id){
            R.id.txt->{
                // 1.下配网关
                devPair()
                // 2.配联动
                saveKey()
            }
        }
    }

    /**
     * The picker writes devChannelId directly from the tapped row index and picks the mapping by
     * the key's stored devType and devSubtype. It must therefore open after setSelectDev has
     * copied the device into the key. Types with no branch here leave the channel unchanged.
     */
    private fun showRoadSelect(str: String,list:MutableList<String>){
        DialogWithNewOperationNoCancel(this)
            .setSelect(str)
            .setDatas_2(list)
            .setDialogListener(object : DialogWithNewOperationNoCancel.OnItemListener {
                override fun onItem(index: Int) {
                    //面板里面支持设置的，调光灯（单路灯不设置）和双绑的窗帘
                    if (sceneKeyBean.devType == 2 && sceneKeyBean.devSubtype == 10014) {//双路
                        // Row index 0 always reaches the last else, giving 128 for dimmers, 1 for
                        // touch switches and 129 for the curtain.
                        if (index == 1) {
                            sceneKeyBean.devChannelId = 64
                        } else {
                            sceneKeyBean.devChannelId = 128
                        }
                    } else if (sceneKeyBean.devType == 2 && sceneKeyBean.devSubtype == 10015) {//三路
                        if (index == 2) {
                            sceneKeyBean.devChannelId = 32
                        } else if (index == 1) {
                            sceneKeyBean.devChannelId = 64
                        } else {
                            sceneKeyBean.devChannelId = 128
                        }
                    } else if (sceneKeyBean.devType == 2 && sceneKeyBean.devSubtype == 10016) {//四路
                        if (index == 3) {
                            sceneKeyBean.devChannelId = 16
                        } else if (index == 2) {
                            sceneKeyBean.devChannelId = 32
                        } else if (index == 1) {
                            sceneKeyBean.devChannelId = 64
                        } else {
                            sceneKeyBean.devChannelId = 128
                        }
                    } else if ((sceneKeyBean.devType == 250 && sceneKeyBean.devSubtype == 5)){//触摸开关2位
                        if (index == 1) {
                            sceneKeyBean.devChannelId = 3
                        } else {
                            sceneKeyBean.devChannelId = 1
                        }
                    }else if ((sceneKeyBean.devType == 250 && sceneKeyBean.devSubtype == 6)){//触摸开关3位
                        if (index == 2) {
                            sceneKeyBean.devChannelId = 3
                        } else if(index == 1 ){
                            sceneKeyBean.devChannelId = 2
                        }else{
                            sceneKeyBean.devChannelId = 1
                        }
                    }else if ((sceneKeyBean.devType == 250 && sceneKeyBean.devSubtype == 7)){//触摸开关4位
                        if (index == 3) {
                            sceneKeyBean.devChannelId = 4
                        } else if(index == 2){
                            sceneKeyBean.devChannelId = 3
                        }else if(index == 1 ){
                            sceneKeyBean.devChannelId = 2
                        } else{
                            sceneKeyBean.devChannelId = 1
                        }
                    }else if (sceneKeyBean.devType == 250 && sceneKeyBean.devSubtype == 14){//窗帘
                        if (index == 1) {
                            sceneKeyBean.devChannelId = 130
                        } else{
                            sceneKeyBean.devChannelId = 129
                        }
                    }
                }
            })
            .show()
    }

    /**
     * Writes the default into sceneKeyBean.devChannelId as a side effect and also returns it, so
     * callers that assign the result store the same value twice. Everything starts at 1.
     * Multi-road dimmers get 128; types 16, 30 and 38 and type 250 subtypes 8 and 14 get 129;
     * subtype 4 gets 2; subtypes 5, 6 and 7 keep 1.
     */
    private fun getDevDefaultChannilId(dev: BaseBean) :Int{
        sceneKeyBean.devChannelId = 1
        //调光灯
        if (dev.type == 2 && dev.subtype == 10014) {//双路
            sceneKeyBean.devChannelId = 128
        } else if(dev.type == 2 && dev.subtype == 10015){//三路
            sceneKeyBean.devChannelId = 128
        }else if(dev.type == 2 && dev.subtype == 10016){//四路
            sceneKeyBean.devChannelId = 128
        }else if(dev.type == 16 || dev.type == 30 || dev.type == 38){
            sceneKeyBean.devChannelId = 129
        }else if(dev.type == 250 && dev.subtype == 4){
            sceneKeyBean.devChannelId = 2
        } else if(dev.type == 250 && dev.subtype == 5){//触摸开关2位
            sceneKeyBean.devChannelId = 1
        } else if(dev.type == 250 && dev.subtype == 6){//触摸开关3位
            sceneKeyBean.devChannelId = 1
        } else if(dev.type == 250 && dev.subtype == 7){//触摸开关4位
            sceneKeyBean.devChannelId = 1
        } else if(dev.type == 250 && dev.subtype == 8){
            sceneKeyBean.devChannelId = 129
        }else if (dev.type == 250 && dev.subtype == 14){//窗帘
            sceneKeyBean.devChannelId = 129
        }
        return sceneKeyBean.devChannelId
    }

    //保存联动关系
    private fun saveKey(){
        // Two entries go to the panel named by baseBean.sn. The key name maps to the bound
        // device's sn, and DEVCH_ plus the key's channelId maps to the device channel as two
        // uppercase hex digits. For example, channelId 2 with devChannelId 128 gives DEVCH_2 = 80,
        // and devChannelId 1 gives 01.
        val map: MutableMap<String, String> = HashMap()
        map[sceneKeyBean.key] = sceneKeyBean.devID
        map["DEVCH_" + sceneKeyBean.channelId] = String.format("%02X",sceneKeyBean.devChannelId)
        PublicCmd.getInstance().receiveDeviceAdditionalInfoSave(baseBean.sn, map)
    }

    // 1.下配网关
    private fun devPair() {
        val mGatewayMap = MemoryUtil.getGatewayMap()
        // If the panel's gateway is not in the in-memory map, nothing is sent, yet onClick still
        // goes on to saveKey.
        val gatewayBean = mGatewayMap[baseBean.pid]
        if (gatewayBean != null) {
            val gateway: Device = PublicUtil.getInstance().setBasicInfo(gatewayBean)
            val dev = StringBuffer("03")
            //面板支持触摸开关，所以在此区分
            if(250 ==sceneKeyBean.devType){//触摸开关
                // For touch switches the segment after the leading 03 is 02, and the first two
                // characters of devID are dropped. Other devices get 03 and the full devID.
                dev.append("02").append(String.format("%02X", sceneKeyBean.channelId)).append(sceneKeyBean.devID.substring(2))
            }else{
                dev.append("03").append(String.format("%02X", sceneKeyBean.channelId)).append(sceneKeyBean.devID)
            }
            // Each %02X field stays two characters only while its value is at most 255, which
            // holds for the channel values set here (up to 130).
            dev.append(String.format("%02X", sceneKeyBean.devChannelId))
            // The length field is the hex character count of dev halved. Example: a non-touch
            // device with devID ABCD1234, channelId 1 and devChannelId 128 gives dev
            // 030301ABCD123480, which has 16 characters, so the length is 08. devdata is then
            // 000106 + panel sn + 08 + dev.
            gateway.devdata =
                "000106" + baseBean.sn + String.format("%02X", dev.toString().length / 2) + dev.toString()
            PublicUtil.getInstance().send(gateway)
        }
    }
}
