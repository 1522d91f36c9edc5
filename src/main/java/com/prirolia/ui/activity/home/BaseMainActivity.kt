/*
 * Supplies the shared lifecycle for home screens: on creation it shows the subclass layout, then
 * starts a background pass that searches for gateways, waits, and reads the state of stored
 * devices whose serial numbers match certain prefixes. It also registers for EventBus result
 * events and prepares a BLE broadcast service connection that onStart binds. Each ResultEvent is
 * routed by its type to re-login, gateway handling, error display, reconnect scheduling, per-type
 * table cleanup or the subclass's add-success hook. Reconnect attempts share one lazily created
 * Handler, which is cleared on login success, before each new schedule and in onDestroy.
 */
package com.prirolia.ui.activity.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.KeyEvent
import android.view.View

import com.prirolia.BaseActivity
import com.prirolia.ble.BleBroadcastManager
import com.prirolia.ble.BleBroadcastService
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.memory.MemoryUtil
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.ErrorBean
import com.prirolia.sdk.bean.GateWayBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.sdk.interf.PublicControl
import com.prirolia.sdk.interf.PublicServer
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.music.manager.JDManager
import com.prirolia.utils.DeviceStateManage
import com.prirolia.utils.Tool_SharePreference
import com.prirolia.utils.Tool_Utlis

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页基类，囊括绝大多数Activity逻辑
 *
 */
abstract class BaseMainActivity : BaseActivity()
{
    /** 屏幕基类，获取布局*/
    abstract fun getLayoutID(): Int

    /** 点击事件*/
    abstract fun onClick(id: Int)

    /** 屏幕初始化*/
    abstract fun onCreate()

    /** 添加设备成功后调用*/
    abstract fun onAddDeviceSuccess()

    /**
     * Time of the last back press that showed the exit prompt; starting at zero makes the first
     * press always prompt.
     */
    private var exitTime: Long = 0

    private var serviceConnection: ServiceConnection? = null
    /**
     * Set only when the bound component's name contains ".BleBroadcastService", and then handed to
     * BleBroadcastManager.init.
     */
    private var service: BleBroadcastService? = null
    private var handler: Handler? = null

    /**
     * Creates the Handler on first use and caches it, so cancelHandler clears the same queue
     * droppedResult posts to; every caller here runs on the main thread, so the no-argument
     * constructor attaches it to the main looper.
     */
    private fun getHandler(): Handler
    {
        val current = handler ?: Handler()
        handler = current
        return current
    }

    /**
     * Kept in a field so the instance posted by droppedResult is the one later removed.
     */
    private val runDropped = Runnable {
        reLanded()
    }

    /**
     * The superclass is not called, so nothing is written into outState.
     */
    override fun onSaveInstanceState(outState: Bundle)
    {
        // 不保存状态
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The layout is set before the subclass onCreate() runs, so the subclass can look up its
        // views there.
        setContentView(getLayoutID())
        onCreate()

        // Runs on a pool thread because the steps below sleep for several seconds.
        Tool_ThreadPool.getCachedThreadPool().execute({
            //线程池启动发现设备功能
            Tool_Log4Trace.showInformation("开始搜索网管和聚点背景音乐")
            PublicServer.getInstance().startSearchCenter()

            // Gives the search five seconds before the gateway map is read below, so gateways
            // found by then can be matched.
            Thread.sleep(5000)

            JDManager.initDeviceList()

            // Keeps the current user's devices by serial prefix; the first two checks are
            // case-sensitive and the third ignores case, so "2a5359…" also matches.
            val list = PriroliaDBOperation.getInstance().queryBaseList(Tool_SharePreference.getUserName())
            val newList = ArrayList<BaseBean>()
            for (baseBean in list)
            {
                if (baseBean.sn.startsWith("025359", false) ||
                        baseBean.sn.startsWith("235359", false) ||
                        baseBean.sn.startsWith("2A5359", true))
                {
                    newList.add(baseBean)
                }
            }
            for (device in newList)
            {
                // Devices whose gateway is missing from the map or offline are skipped; each read
                // is preceded by 500 ms, so three qualifying devices take at least 1.5 s.
                val gateWayBean = MemoryUtil.getGatewayMap().get(device.pid)
                if (gateWayBean != null && gateWayBean.isOnline)
                {
                    Thread.sleep(500)
                    PublicControl.getInstance().con32_readState(gateWayBean, device.sn)
                }
            }
        })

        // The 256 and 258 event branches schedule a reconnect only while this flag is true.
        Tool_Utlis.isAgainConnect = true

        EventBus.getDefault().register(this)

        initConfig()
    }

    /**
     * 初始化参数
     */
    private fun initConfig()
    {
        // Only builds the callback; onStart, which runs after onCreate, does the binding.
        serviceConnection = object : ServiceConnection
        {
            override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder)
            {
                if (componentName.toString().contains(".BleBroadcastService"))
                {
                    service = (iBinder as BleBroadcastService.BleBinder).service
                    BleBroadcastManager.getInstance().init(service)
                }
            }

            override fun onServiceDisconnected(componentName: ComponentName)
            {

            }

            override fun onNullBinding(componentName: ComponentName)
            {

            }

            override fun onBindingDied(componentName: ComponentName)
            {

            }
        }
    }

    override fun onStart()
    {
        super.onStart()
        val connection = serviceConnection
        if (connection != null)
        {
            // BIND_AUTO_CREATE creates the service if it is not already running.
            bindService(Intent(this, BleBroadcastService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onDestroy()
    {
        super.onDestroy()
        if (serviceConnection != null)
        {
            unbindService(serviceConnection!!)
        }
        EventBus.getDefault().unregister(this)
        // Removes any pending runDropped so no login attempt fires after the screen is gone.
        cancelHandler()
        PublicServer.getInstance().stopSearchCenter()
        JDManager.destroyDeviceList()
        Tool_Utlis.clearHanderMessage()
        Tool_Log4Trace.showInformation("关闭搜索网管和聚点背景音乐")
    }

    /**
     * MAIN delivery keeps toasts, loading dialogs and the Handler on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun initListener(result: ResultEvent)
    {
        when (result.type)
        {
            1 ->//再次登陆
            {
                reLanded()
            }

            257//搜索网管成功
            ->
            {
                // The database lookup and state refresh run on a pool thread.
                Tool_ThreadPool.getCachedThreadPool().execute({
                    val ercenter = result.obj as GateWayBean
                    // The stored key is "00" plus the reported MAC, e.g. MAC "A1B2" gives
                    // "00A1B2"; if the user has no such record, nothing is marked or connected.
                    var gateway = PriroliaDBOperation.getInstance().queryBase(StringBuilder().append("00").append(ercenter.mac).toString(), Tool_SharePreference.getUserName())
                    if (gateway != null)
                    {
                        gateway.setIscenter(true)
                        gateway.setOnline(true)
                        DeviceStateManage.deviceStateRefresh(gateway)
                        PublicServer.getInstance().connectLan(StringBuilder().append("00").append(ercenter.mac).toString(), ercenter.ip)
                    }
                })
            }

            3 ->//登陆成功
            {
                reLandedResult()
            }

            // This event type carries an ErrorBean in obj.
            255 ->
            {
                errerResult(result.obj as ErrorBean)
            }

            256 ->//网络是否断开
            {
                if (Tool_Utlis.isAgainConnect)
                {
                    droppedResult()
                }
            }

            // Unlike 256, this also hides the loading view and shows a network-abnormal toast
            // before scheduling the reconnect.
            258 ->
            {
                if (Tool_Utlis.isAgainConnect)
                {
                    Tool_Utlis.hideLoading(this)
                    Tool_Utlis.showToast(resources.getString(R.string.o_tip_network_is_abnormal))
                    droppedResult()
                }
            }

            // 17 carries the removed device as obj; 13 and 15 only notify the subclass.
            17 -> deleteDatas(result.obj as BaseBean)

            13, 15 -> onAddDeviceSuccess()
        }
    }

    /**
     * 删除对应的数据表
     */
    private fun deleteDatas(baseBean: BaseBean)
    {
        // Picks the table by device type and, for some types, subtype; any pair not listed deletes
        // nothing, e.g. type 20 clears the air-central ZH address only for subtype 4.
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable
        {
            override fun run()
            {
                when (baseBean.type)
                {
                    1, 2, 3, 46 ->
                    {
                        PriroliaDBOperation.getInstance().delRoadName(baseBean.getSn())
                    }
                    16 ->
                    {
                        PriroliaDBOperation.getInstance().delManagementPassword(baseBean.getSn())
                    }
                    20 ->
                    {
                        when (baseBean.getSubtype())
                        {
                            4 ->
                            {
                                PriroliaDBOperation.getInstance().delAirCentralZHAddress(baseBean.getSn())
                            }
                        }
                    }
                    23 ->
                    {
                        PriroliaDBOperation.getInstance().delHeater(baseBean.getSn())
                    }
                    25 ->
                    {
                        PriroliaDBOperation.getInstance().delLockDoorSN(baseBean.getSn())
                    }
                    41 ->
                    {
                        when (baseBean.getSubtype())
                        {
                            0, 1, 2 ->
                            {
                                PriroliaDBOperation.getInstance().delSceneKey(baseBean.getSn())
                            }
                        }
                    }
                    43 ->
                    {
                        when (baseBean.getSubtype())
                        {
                            0, 1, 3, 4 ->
                            {
                                PriroliaDBOperation.getInstance().delSmartControllerKey(baseBean.getSn())
                            }
                        }
                    }
                    255 ->
                    {
                        when (baseBean.getSubtype())
                        {
                            0 ->
                            {
                                PriroliaDBOperation.getInstance().delWSDKCamera(baseBean.getSn())
                                PriroliaDBOperation.getInstance().delWSDKCameraLocation(baseBean.getSn())
                            }
                            3 ->
                            {
                                PriroliaDBOperation.getInstance().delLitteApple(baseBean.getSn())
                            }
                        }
                    }
                }
            }


        })
    }

    /**
     * 登陆成功后再去获取数据
     */
    private fun reLanded()
    {
        // Sends the tenant password when the stored login model is "1", otherwise the normal
        // password; a success reply arrives as event type 3 and leads to reLandedResult.
        PublicCmd.getInstance().receiveLogin(Tool_SharePreference.getUserName(), if ("1" == Tool_SharePreference.getLoginModel()) Tool_SharePreference.getTenantPassWord() else Tool_SharePreference.getPassWord(), Tool_SharePreference.getSuffix(), Tool_Utlis.getVersionCode())
    }

    /**
     * 登陆成功后再去获取数据 具体实现
     */
    private fun reLandedResult()
    {
        // Login succeeded, so a pending reconnect is dropped before rooms, scenes and sub-devices
        // are requested.
        cancelHandler()
        PublicCmd.getInstance().receiveRoomGet()//获取房间
        PublicCmd.getInstance().receiveSceneGet()//场景
        PublicCmd.getInstance().receiveNormalGet()//子设备
    }

    /**
     * 断线再次重连服务器
     */
    private fun droppedResult()
    {
        // No reconnect is scheduled while the server connection is up.
        if (PublicServer.getInstance().isConnected)
        {
            return
        }
        // Clearing first keeps at most one pending attempt: two drop events 1 s apart give a
        // single login 3 s after the second, not two.
        cancelHandler()
        getHandler()?.postDelayed(runDropped, 3000)
    }


    /**
     * 错误提示
     *
     * @param errorBean
     */
    private fun errerResult(errorBean: ErrorBean)
    {
        when (errorBean.code)
        {
            105 ->
            {
                Tool_Utlis.showToast(resources.getString(R.string.o_tip_device_no_online))
            }
            8 ->
            {
                // Error 8 reconnects to the stored host and port; the port is stored as text and
                // toInt throws NumberFormatException if it is not numeric.
                PublicServer.getInstance().connect(Tool_SharePreference.getHost(), Tool_SharePreference.getPort().toInt(), "")
            }
            else -> Tool_Log4Trace.showError("Error main :" + errorBean.code)
        }
    }

    /**
     * Back is consumed by exit(), so the default back behaviour does not finish the activity.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun exit()
    {
        // A second press within 2000 ms kills the process; a press 2500 ms after the prompt shows
        // it again and restarts the window.
        if (System.currentTimeMillis() - exitTime > 2000)
        {
            Tool_Utlis.showToast(resources.getString(R.string.o_tip_click_the_exit_program_again))
            exitTime = System.currentTimeMillis()
        } else
        {
            // Ending the process this way means onDestroy's cleanup does not run.
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    /**
     * 关闭handler
     */
    private fun cancelHandler()
    {
        // A null token removes every pending callback and message on this Handler.
        getHandler()?.removeCallbacksAndMessages(null)
    }

    /**
     * Adapts BaseActivity's click callback to the subclass's id-only onClick.
     */
    override fun onClick(view: View, id: Int)
    {
        onClick(id)
    }
}
