/*
 * Wraps two device SDKs behind one singleton. DeviceManager handles the cloud account and the
 * device list, DeviceConfig does Wi-Fi onboarding, DeviceController learns and sends infrared
 * codes on one chosen device, and YkanIRInterfaceImpl queries device types, brands and code
 * libraries. init must run first with the Application, because most other calls use it as the SDK
 * Context. Account setup runs initSDK, then login; if the user is unknown it registers and then
 * logs in again, driven by the listeners that initControl passes to initSDK. The init/login flags,
 * username and the lazily built SDK objects are state that every caller shares, and network
 * requests are started on the cached thread pool.
 */
package com.prirolia.ui.activity.device.littleapple.manager

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.google.gson.JsonSyntaxException
import com.gizwits.gizwifisdk.api.GizWifiDevice
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.utils.Tool_SharePreference
import com.yaokan.sdk.api.YkanSDKManager
import com.yaokan.sdk.ir.InitYkanListener
import com.yaokan.sdk.ir.YKanHttpListener
import com.yaokan.sdk.ir.YkanIRInterfaceImpl
import com.yaokan.sdk.model.BaseResult
import com.yaokan.sdk.model.BrandResult
import com.yaokan.sdk.model.DeviceDataStatus
import com.yaokan.sdk.model.DeviceTypeResult
import com.yaokan.sdk.model.ErrorMsg
import com.yaokan.sdk.model.MatchRemoteControlResult
import com.yaokan.sdk.model.RemoteControl
import com.yaokan.sdk.model.SendType
import com.yaokan.sdk.model.YKError
import com.yaokan.sdk.model.YKUserAccountType
import com.yaokan.sdk.wifi.DeviceConfig
import com.yaokan.sdk.wifi.DeviceController
import com.yaokan.sdk.wifi.DeviceManager
import com.yaokan.sdk.wifi.GizWifiCallBack
import com.yaokan.sdk.wifi.listener.IDeviceConfigListener
import com.yaokan.sdk.wifi.listener.IDeviceControllerListener
import com.yaokan.sdk.wifi.listener.LearnCodeListener

object LittleAppleManager
{
    // Reports whether the Ykan SDK init started by initSDK finished with INIT_SUCCESS.
    interface OnInitListener
    {
        fun onInitSuccess()
        fun onInitFail()
    }

    // Receives outcomes from the GizWifiCallBack installed by initSDK. onLoginUserNotExist fires
    // for both an unknown user and a wrong password. onLoginFail has an empty default, so the
    // anonymous listeners in initControl ignore it.
    interface OnUserListener
    {
        fun onRegisterSuccess()
        fun onLoginSuccess()
        fun onLoginUserNotExist()
        fun onLoginFail() {}
    }

    // onData is called only when onboarding succeeds and the device reports a non-empty MAC. Any
    // other final result calls onFail.
    interface OnConfigListener
    {
        fun onData(mac: String,did: String)
        fun onFail()
    }

    // Shared by the four cloud queries. onData receives a result already checked to be that
    // query's subclass. onFail receives the YKError code, or -1 when the error or its code is
    // null.
    interface OnDataListener
    {
        fun onData(result: BaseResult)
        fun onFail(code: Int)
    }

    // onData receives the learned code string from a DATA_LEARNING_SUCCESS callback. onFail is
    // called on DATA_LEARNING_FAILED.
    interface OnStudyListener
    {
        fun onData(data: String)
        fun onFail()
    }


    // Called once the account stored in Tool_SharePreference is signed in.
    interface OnInitControlListener
    {
        fun onInitSuccess()
    }


    // Set by init. Most methods that hand it to an SDK throw RuntimeException while it is null.
    private var application: Application? = null

    // Passed to YkanSDKManager.setLogger at the end of every initSDK call that does not return
    // early.
    private var isLog = true

    // Set true only when onInitFinish reports INIT_SUCCESS, and never reset here, so later
    // initControl calls skip the SDK init branch.
    var isInitSuccess = false
    // Cleared at the start of every login and set true only by a successful login callback.
    // Together with username, it tells whether the current stored account is signed in.
    var isLoginSuccess = false

    // UID and TOKEN come from a successful login or register callback. A null value from the SDK
    // is stored as "".
    private var UID = ""
    private var TOKEN = ""

    // Written by login as soon as the request is queued, not when it succeeds, so it holds the
    // last name tried. It is compared with "<user name>%<suffix>" built from Tool_SharePreference.
    var username = ""

    // Built once by initConfig. startConfig and stopConfig do nothing while it is null.
    private var deviceConfig: DeviceConfig? = null

    // stopConfig clears it, so onboarding results that arrive after a stop reach no one.
    private var configListener: OnConfigListener? = null

    // Read when each learning callback arrives, so it can be swapped while learning runs.
    private var studyListener: OnStudyListener? = null

    // Created by whichever cloud query runs first, then reused by all of them.
    private var ykanInterface: YkanIRInterfaceImpl? = null


    fun init(application: Application)
    {
        this.application = application
    }

    // Installs a new account callback on DeviceManager and starts the Ykan init. It does not sign
    // in by itself; login and register trigger the callbacks set up here. On the early return, the
    // OnInitListener is never called and only onLoginSuccess fires.
    fun initSDK(listener: OnInitListener?,userListener: OnUserListener?)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        // Example: a stored user name "abc" with suffix "01" must equal username "abc%01" for the
        // shortcut to apply.
        if(isInitSuccess && isLoginSuccess && username.equals(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix()))
        {
            userListener?.onLoginSuccess()
            return
        }

        DeviceManager.instanceDeviceManager(this.application as Context).setGizWifiCallBack(object : GizWifiCallBack()
        {
            override fun didBindDeviceCd(result: GizWifiErrorCode?, did: String?)
            {
                super.didBindDeviceCd(result, did)
            }

            override fun didTransAnonymousUser(result: GizWifiErrorCode?)
            {
                super.didTransAnonymousUser(result)
            }

            override fun userLoginCb(result: GizWifiErrorCode?, uid: String?, token: String?)
            {
                // USER_NOT_EXIST and USERNAME_PASSWORD_ERROR both go to onLoginUserNotExist. The
                // listeners in initControl respond to that by registering.
                when (result)
                {
                    GizWifiErrorCode.GIZ_SDK_SUCCESS ->
                    {
                        Tool_Log4Trace.showError("登陆成功  uid:" + uid)

                        UID = uid ?: ""
                        TOKEN = token ?: ""
                        isLoginSuccess = true

                        userListener?.onLoginSuccess()
                    }

                    GizWifiErrorCode.GIZ_OPENAPI_USER_NOT_EXIST ->
                    {
                        Tool_Log4Trace.showError("用户不存在")

                        userListener?.onLoginUserNotExist()
                    }

                    GizWifiErrorCode.GIZ_OPENAPI_USERNAME_PASSWORD_ERROR ->
                    {
                        Tool_Log4Trace.showError("用户名或者密码错误")

                        userListener?.onLoginUserNotExist()
                    }

                    else ->
                    {
                        // Other login errors, such as a network error, end the sign-in as failed.
                        Tool_Log4Trace.showError("登录 错误 " + result)

                        userListener?.onLoginFail()
                    }
                }
            }

            override fun registerUserCb(result: GizWifiErrorCode?, uid: String?, token: String?)
            {
                // A successful registration stores UID and TOKEN but leaves isLoginSuccess false,
                // so the listener has to call login afterwards.
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
                {
                    Tool_Log4Trace.showError("注册成功  uid:" + uid)

                    UID = uid ?: ""
                    TOKEN = token ?: ""

                    userListener?.onRegisterSuccess()
                }
                else
                {
                    // The code, phone and email errors only log and return, so the listener hears
                    // nothing. USERNAME_UNAVALIABLE counts as already registered and reports
                    // onRegisterSuccess so that login follows. A null or other result falls
                    // through to onLoginFail.
                    when (result)
                    {
                        GizWifiErrorCode.GIZ_OPENAPI_CODE_INVALID ->
                        {
                            Tool_Log4Trace.showError("验证码不正确")

                            return
                        }
                        GizWifiErrorCode.GIZ_OPENAPI_PHONE_UNAVALIABLE ->
                        {
                            Tool_Log4Trace.showError("该手机已\uFE0F注册或该手机号码无效")

                            return
                        }
                        GizWifiErrorCode.GIZ_OPENAPI_EMAIL_UNAVALIABLE ->
                        {
                            Tool_Log4Trace.showError("该邮箱已\uFE0F注册或该邮箱无效")

                            return
                        }
                        GizWifiErrorCode.GIZ_OPENAPI_USERNAME_UNAVALIABLE ->
                        {
                            Tool_Log4Trace.showError("已注册")

                            userListener?.onRegisterSuccess()

                            return
                        }
                    }

                    // Other registration failures end the sign-in as failed.
                    Tool_Log4Trace.showError("注册失败，请重新注册")

                    userListener?.onLoginFail()
                }
            }

            override fun didChangeUserPasswordCd(result: GizWifiErrorCode?)
            {
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
                {

                }
            }

            override fun didRequestSendPhoneSMSCodeCb(result: GizWifiErrorCode?)
            {
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
                {

                }
            }
        })

        // isInitSuccess is set later, in onInitFinish, not when this call returns.
        YkanSDKManager.init(this.application as Context,object : InitYkanListener
        {
            override fun onInitStart()
            {
            }

            override fun onInitFinish(status: Int, errorMsg: ErrorMsg?)
            {
                if(status == YkanSDKManager.INIT_SUCCESS)
                {
                    isInitSuccess = true

                    listener?.onInitSuccess()
                }
                else
                {
                    listener?.onInitFail()
                }
            }
        })
        YkanSDKManager.getInstance().setLogger(isLog)
    }

    // Calling it again has no effect once deviceConfig exists. Results go to whichever listener
    // setConfigListener set at the time they arrive.
    fun initConfig()
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        if(deviceConfig != null)
        {
            return
        }

        deviceConfig = DeviceConfig(application as Context,object : IDeviceConfigListener
        {
            override fun didSetDeviceOnboarding(result: GizWifiErrorCode?, macc: String?, did: String?, productKey: String?)
            {
                Tool_Log4Trace.showError("result-----------1:" + result)
            }

            // GIZ_SDK_DEVICE_CONFIG_IS_RUNNING is an intermediate report and is ignored. SUCCESS
            // with an empty MAC notifies no listener, and every other result calls onFail.
            override fun didSetDeviceOnboardingX(result: GizWifiErrorCode?, gizWifiDevice: GizWifiDevice?)
            {
                Tool_Log4Trace.showError("result-----------2:" + result)

                // 配网仍在进行中，等待最终结果
                if(result == GizWifiErrorCode.GIZ_SDK_DEVICE_CONFIG_IS_RUNNING)
                {
                    return
                }

                //配置成功
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS)
                {
                    Tool_Log4Trace.showError("mac:" + gizWifiDevice?.macAddress + "   did:" + gizWifiDevice?.did)

                    val mac = gizWifiDevice?.macAddress ?: ""
                    val did = gizWifiDevice?.did ?: ""

                    if(!TextUtils.isEmpty(mac))
                    {
                        Tool_Log4Trace.showError("mac: is not null")

                        configListener?.onData(mac,did)
                    }
                }
                else
                {
                    configListener?.onFail()
                }
            }
        })
    }

    fun setConfigListener(listener: OnConfigListener?)
    {
        configListener = listener
    }

    // Does nothing unless initConfig has run first.
    fun startConfig(ssid: String,pwd: String)
    {
        deviceConfig?.setPwdSSID(ssid,pwd)
        deviceConfig?.startAirlink(ssid,pwd)
    }

    // The listener is cleared before onboarding stops, so a failure caused by the stop is not
    // reported.
    fun stopConfig()
    {
        configListener = null
        deviceConfig?.stopDeviceOnboarding()
    }

    // Has three paths. Already initialised and signed in as the current user: reports at once.
    // Initialised but signed out or signed in as someone else: reinstalls the callbacks and logs
    // in. Not initialised: runs init, then logs in. If init fails, onInitFail is empty and the
    // listener is never called.
    fun initControl(listener: OnInitControlListener)
    {
        if(isInitSuccess)
        {
            // Example: isLoginSuccess is true, but username is "a%1" while the stored values give
            // "b%1". The check fails, so the current user is logged in again.
            if(!isLoginSuccess || !username.equals(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix()))
            {
                // initSDK cannot return early here, because the condition just checked fails its
                // shortcut. A null OnInitListener is passed because the SDK is already
                // initialised.
                initSDK(null,object : OnUserListener
                {
                    override fun onRegisterSuccess()
                    {
                        login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
                    }

                    override fun onLoginSuccess()
                    {
                        listener?.onInitSuccess()
                    }

                    override fun onLoginUserNotExist()
                    {
                        // Registration uses the same "<user name>%<suffix>" as login.
                        register(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
                    }
                })
                // Runs after initSDK has installed the callback above, so the result reaches that
                // listener.
                login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
            }
            else
            {
                listener?.onInitSuccess()
            }
        }
        else
        {
            // The login happens in onInitSuccess, once the Ykan init reports INIT_SUCCESS, so no
            // login is attempted after a failed init.
            initSDK(object : OnInitListener
                {
                    override fun onInitSuccess()
                    {
                        login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
                    }

                    override fun onInitFail()
                    {
                    }
                },
                object : OnUserListener
                {
                    override fun onRegisterSuccess()
                    {
                        login(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
                    }

                    override fun onLoginSuccess()
                    {
                        listener?.onInitSuccess()
                    }

                    override fun onLoginUserNotExist()
                    {
                        register(Tool_SharePreference.getUserName() + "%" + Tool_SharePreference.getSuffix())
                    }

                })
        }
    }

    // Replaced by setContolDevice. While it is null, initStudy, sendCmd, startLearn and stopLearn
    // do nothing.
    var driverControl: DeviceController? = null
    fun setContolDevice(device: GizWifiDevice?,listener: IDeviceControllerListener?)
    {
        // Passing null for either the device or the listener clears the controller instead of
        // building one.
        if(device == null || listener == null)
        {
            driverControl = null
        }
        else
        {
            if(this.application == null)
                throw RuntimeException("Application is null")

            driverControl = DeviceController(this.application as Context,device,listener)
        }
    }

    // Returns the SDK's canUseGizWifiDevice list.
    fun getDeviecList(): List<GizWifiDevice>
    {
        val manager = DeviceManager.instanceDeviceManager(this.application as Context)

        return manager.canUseGizWifiDevice
    }

    // Needs a controller from setContolDevice first. Results go to studyListener, read when each
    // callback arrives.
    fun initStudy()
    {
        driverControl?.initLearn(object : LearnCodeListener
        {
            override fun didReceiveData(status: DeviceDataStatus?, data: String)
            {
                Tool_Log4Trace.showError("红外学习：" + status.toString())

                Tool_Log4Trace.showError("红外学习：" + data.toString())

                // Statuses other than learning success or failure, including null, are only
                // logged.
                when(status)
                {
                    DeviceDataStatus.DATA_LEARNING_SUCCESS ->
                    {
                        studyListener?.onData(data)
                    }
                    DeviceDataStatus.DATA_LEARNING_FAILED ->
                    {
                        studyListener?.onFail()
                    }
                }
            }
        })
    }

    fun setLearnListener(listener: OnStudyListener?)
    {
        studyListener = listener
    }

    // Sends the string through the current controller as SendType.Infrared.
    fun sendCmd(data: String)
    {
        driverControl?.sendCMD(data,SendType.Infrared)
    }

    fun startLearn()
    {
        driverControl?.startLearn()
    }

    fun stopLearn()
    {
        driverControl?.learnStop()
    }

    // Queues the SDK login on the cached pool. The result arrives at the GizWifiCallBack last
    // installed by initSDK.
    fun login(username: String)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        Tool_Log4Trace.showError("登录遥控云  username:" + username)

        // Cleared before the request so that a pending login is never taken as signed in by
        // initSDK or initControl.
        isLoginSuccess = false

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            DeviceManager.instanceDeviceManager(this.application as Context).userLogin(username,"PASSWORD_PLACEHOLDER", YKUserAccountType.YKUserNormal)
        })

        this.username = username
    }

    // Queues the SDK registration. The result arrives at registerUserCb, and username and the
    // flags are left unchanged.
    fun register(username: String)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        Tool_Log4Trace.showError("注册遥控云  username:" + username)

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            DeviceManager.instanceDeviceManager(this.application as Context).register(username,"PASSWORD_PLACEHOLDER",null, YKUserAccountType.YKUserNormal)
        })
    }

    // Builds ykanInterface on first use and runs the request on the cached pool. A success result
    // that is not a DeviceTypeResult is logged and dropped, with no callback.
    fun getDeviceType(mac: String,listener: OnDataListener?)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        if(ykanInterface == null)
        {
            ykanInterface = YkanIRInterfaceImpl(this.application as Context)
        }

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            ykanInterface?.getDeviceType(mac,object : YKanHttpListener
            {
                override fun onSuccess(baseResult: BaseResult)
                {
                    Tool_Log4Trace.showError("小苹果设备类型:" + baseResult.toString())

                    if(baseResult is DeviceTypeResult)
                    {
                        listener?.onData(baseResult)
                    }
                }

                override fun onFail(ykError: YKError?)
                {
                    Tool_Log4Trace.showError("小苹果设备类型:" + ykError.toString())

                    listener?.onFail(ykError?.code?.toInt() ?: -1)
                }

            })
        })
    }

    // Same pattern as getDeviceType, with brands for the given type. A JsonSyntaxException thrown
    // while the request is made is reported as onFail(-1).
    fun getBrandsByType(mac: String,type: Int,listener: OnDataListener?)
    {
        Tool_Log4Trace.showError("mac:" + mac)
        Tool_Log4Trace.showError("type:" + type)

        if(this.application == null)
            throw RuntimeException("Application is null")

        if(ykanInterface == null)
        {
            ykanInterface = YkanIRInterfaceImpl(this.application as Context)
        }

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            try
            {
                ykanInterface?.getBrandsByType(mac,type,object : YKanHttpListener
                {
                    override fun onSuccess(baseResult: BaseResult?)
                    {
                        Tool_Log4Trace.showError("小苹果设备品牌:" + baseResult.toString())

                        if(baseResult is BrandResult)
                        {
                            listener?.onData(baseResult)
                        }
                    }

                    override fun onFail(ykError: YKError?)
                    {
                        Tool_Log4Trace.showError("小苹果设备品牌:" + ykError.toString())

                        listener?.onFail(ykError?.code?.toInt() ?: -1)
                    }
                })
            }
            catch(e: JsonSyntaxException)
            {
                listener?.onFail(-1)
            }
        })
    }

    // Passes bid and type through to the library lookup. Only a MatchRemoteControlResult reaches
    // onData; anything else is logged and dropped.
    fun getRemoteMatched(mac: String,bid: Int,type: Int,listener: OnDataListener?)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        if(ykanInterface == null)
        {
            ykanInterface = YkanIRInterfaceImpl(this.application as Context)
        }

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            ykanInterface?.getRemoteMatched(mac,bid,type,object : YKanHttpListener
            {
                override fun onSuccess(baseResult: BaseResult?)
                {
                    Tool_Log4Trace.showError("小苹果匹配码库:" + baseResult.toString())

                    if(baseResult is MatchRemoteControlResult)
                    {
                        listener?.onData(baseResult)
                    }
                }

                override fun onFail(ykError: YKError?)
                {
                    Tool_Log4Trace.showError("小苹果匹配码库:" + ykError.toString())

                    listener?.onFail(ykError?.code?.toInt() ?: -1)
                }

            })
        })
    }

    // Fetches one remote by rcID. Only a RemoteControl result reaches onData; a failure reports
    // the error code, or -1.
    fun getRemoteDetails(mac: String,rcID: String,listener: OnDataListener?)
    {
        if(this.application == null)
            throw RuntimeException("Application is null")

        if(ykanInterface == null)
        {
            ykanInterface = YkanIRInterfaceImpl(this.application as Context)
        }

        Tool_ThreadPool.getCachedThreadPool().execute(Runnable()
        {
            ykanInterface?.getRemoteDetails(mac,rcID,object : YKanHttpListener
            {
                override fun onSuccess(baseResult: BaseResult?)
                {
                    Tool_Log4Trace.showError("小苹果匹配码库:" + baseResult.toString())

                    if(baseResult is RemoteControl)
                    {
                        listener?.onData(baseResult)
                    }
                }

                override fun onFail(ykError: YKError?)
                {
                    Tool_Log4Trace.showError("小苹果匹配码库:" + ykError.toString())

                    listener?.onFail(ykError?.code?.toInt() ?: -1)
                }

            })
        })
    }
}
