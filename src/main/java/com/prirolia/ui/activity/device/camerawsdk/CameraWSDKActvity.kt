/*
 * Drives a live view of a networked camera: it opens a connection through WSDKModel, shows decoded
 * video frames on an OpenGL surface, and sends picture, video recording, listening, intercom,
 * infrared, flip, brightness, contrast, resolution and pan-tilt commands back through the same
 * model. The model reports progress and device state through the OnCurrentStateListener callbacks.
 * Those callbacks update local flags and mirror them onto two sets of controls, one shown in
 * portrait and one in landscape. The flags isRecord and isMonitor decide what back and destroy do,
 * and saved preset positions are stored as a WSDKCameraLocationBean in the database.
 */
package com.prirolia.ui.activity.device.camerawsdk

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.RelativeLayout
import android.widget.SeekBar

import com.prirolia.BaseActivity
import com.prirolia.bean.WSDKCameraLocationBean
import com.prirolia.bean.WSDKCameraParamBean
import com.prirolia.bean.WSDKCameraVideoBean
import com.prirolia.config.wsdk.MyRender
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.interfaces.SimpleOnCallBackListener
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.tool.Tool_Log4Trace
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.camerawsdk.model.WSDKModel
import com.prirolia.ui.dialog.DialogWithTip
import com.prirolia.ui.popwindow.PopWindowWithCameraWSDKLocation
import com.prirolia.ui.popwindow.PopWindowWithCameraWSDKResolution
import com.prirolia.ui.popwindow.PopWindowWithCameraWSDKVoice
import com.prirolia.utils.Tool_Permission
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.AudioRecorder.AudioRecorderButton
import kotlinx.android.synthetic.main.activity_camera_wsdk.*

class CameraWSDKActvity : BaseActivity(), WSDKModel.OnCurrentStateListener, View.OnTouchListener, AudioRecorderButton.AudioRecorderListener {

    // Taken from the launching Intent under the key "BaseBean" in onCreate, before initView reads
    // its name. Its sn is used as the database key for saved positions.
    private lateinit var baseBean: BaseBean

    // Toggled only by the record buttons. While true, back shows a tip instead of leaving, and
    // onDestroy stops the recording.
    private var isRecord: Boolean = false
    // Toggled only by the listen buttons. It blocks back and is stopped in onDestroy the same way
    // as isRecord.
    private var isMonitor: Boolean = false
    // The portrait and landscape flip switches share these two flags, so every flip command
    // carries both axes. Turning one switch never resets the other axis.
    private var flip_h: Boolean = false
    private var flip_v: Boolean = false

    // Whether horizontal or vertical cruising is running, as last set by the location popup. They
    // are handed back to that popup each time it opens.
    private var cruise_h: Boolean = false
    private var cruise_v: Boolean = false

    // Created with no looper argument, so it posts to the thread that built the activity, the main
    // thread. The callbacks below use it to touch views.
    private var handler: Handler = Handler()
    // Last known camera values, filled by onParamState. resolution picks the label in
    // updateResolutionUI, brightness and contrast set the seek bars, and flip and ir drive the
    // switches.
    private var resolution: Int = 0
    private var brightness: Int = 0
    private var contrast: Int = 0
    private var flip: Int = 0
    private var ir: Int = 0

    // Receives each video frame in onVideoData. It stays null until initView builds it.
    private var render: MyRender? = null
    // Lazily created on first use and never set back to null, so getCameraModel never returns
    // null. The ?. calls on it therefore always run.
    private var cameraModel: WSDKModel? = null
    fun getCameraModel(): WSDKModel? {
        if (cameraModel == null) {
            cameraModel = WSDKModel()
        }
        return cameraModel
    }

    // Each popup is built once on first open and reused after that. Later opens only refresh its
    // fields.
    private var popWindowWithCameraWSDKResolution: PopWindowWithCameraWSDKResolution? = null
    private var popWindowWithCameraWSDKLocation: PopWindowWithCameraWSDKLocation? = null
    private var popWindowWithCameraWSDKVoice: PopWindowWithCameraWSDKVoice? = null

    // Preset positions with their preview images. It is replaced whenever onLocationData fires and
    // may be null, in which case new preview photos are ignored.
    private var locationBean: WSDKCameraLocationBean? = null

    // The view must exist before the model is registered and given this listener, and permissions
    // are asked for last.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_wsdk)
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        // Keeps the screen on while the live view is open.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initView()
        initData()
        initPermssion()
    }

    // Wires up every control. Portrait and landscape twins (the names ending in _h) call the same
    // model method, so either layout gives the same result.
    private fun initView() {
        initTitle(baseBean.name)
        initTxt(getResString(R.string.o_device_info))

        // GLSurfaceView requires the context version and config chooser to be set before
        // setRenderer. The 8,8,8,8,16,0 config asks for RGBA with 8 bits each, a 16-bit depth
        // buffer and no stencil, matching the translucent holder format.
        surfaceView.setZOrderMediaOverlay(true)
        surfaceView.setEGLContextClientVersion(2)
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0)
        surfaceView.holder.setFormat(PixelFormat.TRANSLUCENT)

        // MyRender is given the surface so that it can draw frames pushed to it by onVideoData.
        render = MyRender(surfaceView)
        surfaceView.setRenderer(render)
        // Touches on the video are forwarded to the model through onTouch below.
        surfaceView.setOnTouchListener(this)
        img_loading.setImageResource(R.drawable.loading_anim)
        (img_loading.drawable as AnimationDrawable).start()
        // Each IR switch sends the new checked state straight to the model. onIr flips these
        // switches without events, so a state reported by the camera is not sent back to it.
        switchButton_ir.setOnCheckedChangeListener { button, b -> getCameraModel()?.ir(b) }
        // A vertical flip change updates flip_v and then resends both axes. For example, with
        // flip_h already true, checking vertical sends flip(true, true).
        switchButton_v.setOnCheckedChangeListener { button, b ->
            flip_v = b
            getCameraModel()?.flip(this@CameraWSDKActvity.flip_h, flip_v)
        }

        switchButton_h.setOnCheckedChangeListener { button, b ->
            flip_h = b
            getCameraModel()?.flip(this@CameraWSDKActvity.flip_h, flip_v)
        }

        switchButton_ir_h.setOnCheckedChangeListener { button, b -> getCameraModel()?.ir(b) }
        switchButton_v_h.setOnCheckedChangeListener { button, b ->
            flip_v = b
            getCameraModel()?.flip(this@CameraWSDKActvity.flip_h, flip_v)
        }

        switchButton_h_h.setOnCheckedChangeListener { button, b ->
            flip_h = b
            getCameraModel()?.flip(this@CameraWSDKActvity.flip_h, flip_v)
        }

        btn_intercom.setAudioRecorderListener(this)
        btn_intercom_h.setAudioRecorderListener(this)
        // Only the end of a drag is sent, so the camera gets one brightness command per gesture
        // rather than one per step. A null seek bar falls back to 125.
        seekbar_brightness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                brightness = seekBar?.progress ?: 125
                getCameraModel()?.brightness(brightness)
            }
        })

        // Contrast follows the same rule as brightness: the value is sent on release, with a
        // fallback of 125.
        seekbar_contrast.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                contrast = seekBar?.progress ?: 125
                getCameraModel()?.contrast(contrast)
            }
        })
        // 16:9 video area in portrait
        val params = layout_gls.layoutParams
        // Integer division runs first. A screen 1080 wide gives 1080 / 16 = 67, then 67 * 9 = 603
        // pixels high. updateSwitchUI uses the same formula when returning to portrait.
        params.height = Tool_Utlis.getScreenWidth() / 16 * 9
        layout_gls.layoutParams = params
    }

    // register comes before the listener is set. The listener call passes this activity both as
    // the state listener and as the second argument.
    private fun initData() {
        getCameraModel()?.register()
        getCameraModel()?.setCurrentStateListener(baseBean, this, this)
    }

    // Posting delays the permission check until after onCreate returns. It covers storage for
    // photos and recordings and the microphone for intercom.
    private fun initPermssion() {
        handler!!.post {
            Tool_Permission().checkPermission(this, arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO))
        }
    }

    // GLSurfaceView needs its owner's onResume and onPause passed on so that its render thread
    // pauses and resumes with the activity.
    override fun onResume() {
        super.onResume()
        surfaceView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        surfaceView?.onPause()
    }

    // Listening and recording are stopped first, then the model is cleared and unregistered.
    // Pending posts are dropped so that no posted view update runs after destruction.
    override fun onDestroy() {
        super.onDestroy()
        if(isMonitor){
            getCameraModel()?.stopMonitor()
        }
        if (isRecord) {
            getCameraModel()?.stopRecord()
        }
        getCameraModel()?.clear()
        getCameraModel()?.unregister()
        handler.removeCallbacksAndMessages(null)
    }

    // Dispatches every click by view id. Paired ids from the portrait and landscape layouts share
    // one branch.
    override fun onClick(v: View, id: Int) {
        if (id == R.id.txt) {
            checkPopVoiceShowState()
            // Passes the model's current device data when it has some, otherwise the bean this
            // screen was opened with.
            startActivity(Intent(this, DeviceInfoActivity::class.java).putExtra("BaseBean", getCameraModel()?.getBaseData() ?: baseBean))
        } else if (id == R.id.img_photograph || id == R.id.img_photograph_h) {
            getCameraModel()?.takePic()
        } else if (id == R.id.img_record || id == R.id.img_record_h) {
            // The flag is flipped before the command, so the same button starts and stops.
            // updateRecordUI then syncs both buttons and the red dot.
            isRecord = !isRecord
            if (isRecord) {
                getCameraModel()?.startRecord()
                Tool_Utlis.showToast(getResString(R.string.o_camera_record_start))
            } else {
                getCameraModel()?.stopRecord()
                Tool_Utlis.showToast(getResString(R.string.o_camera_record_stop))
            }
            updateRecordUI()
        } else if (id == R.id.img_monitor || id == R.id.img_monitor_h) {
            isMonitor = !isMonitor
            if (isMonitor) {
                getCameraModel()?.startMonitor()
                Tool_Utlis.showToast(getResString(R.string.o_camera_monitor_start))
            } else {
                getCameraModel()?.stopMonitor()
                Tool_Utlis.showToast(getResString(R.string.o_camera_monitor_stop))
            }
            updateMonitorUI()
        } else if (id == R.id.img_location || id == R.id.img_location_h) {
            if (popWindowWithCameraWSDKLocation == null) {
                // The listener turns popup actions into model calls. Cruise codes are 0 to start
                // horizontal, 1 to stop horizontal, 2 to start vertical and 3 to stop vertical,
                // and the matching flag is kept for the next open.
                popWindowWithCameraWSDKLocation = PopWindowWithCameraWSDKLocation(this, locationBean, cruise_h, cruise_v, object : PopWindowWithCameraWSDKLocation.OnCameraLocationListener {

                    override fun onCruiseStartH() {
                        cruise_h = true
                        getCameraModel()?.cruise(0)
                    }

                    override fun onCruiseStopH() {
                        cruise_h = false
                        getCameraModel()?.cruise(1)
                    }

                    override fun onCruiseStartV() {
                        cruise_v = true
                        getCameraModel()?.cruise(2)
                    }

                    override fun onCruiseStopV() {
                        cruise_v = false
                        getCameraModel()?.cruise(3)
                    }

                    override fun onCassetteLocation(num: Int) {
                        getCameraModel()?.cassetteLocation(num)
                    }

                    override fun onTransferLocation(num: Int) {
                        getCameraModel()?.transferLocation(num)
                    }

                    // Here num 1 to 5 clears slot 1 to 5. Any other number clears nothing but
                    // still saves the bean.
                    override fun onDeleteLocation(num: Int) {
                        when (num) {
                            1 -> locationBean?.setUrl1("")
                            2 -> locationBean?.setUrl2("")
                            3 -> locationBean?.setUrl3("")
                            4 -> locationBean?.setUrl4("")
                            5 -> locationBean?.setUrl5("")
                        }
                        // The database write runs on the cached thread pool, away from the main
                        // thread. The uid is set to the device sn before saving.
                        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
                            override fun run() {
                                locationBean?.setUid(baseBean.sn)
                                PriroliaDBOperation.getInstance().insertOrupdateWSDKCameraLocation(baseBean.sn, locationBean)
                            }
                        })
                    }
                })
            } else {
                // On reuse, the popup is given the current cruise flags and location bean, since
                // they may have changed since it was built.
                popWindowWithCameraWSDKLocation?.ch = cruise_h
                popWindowWithCameraWSDKLocation?.cv = cruise_v
                popWindowWithCameraWSDKLocation?.location = locationBean
            }
            // The popup is made as tall as the video. In portrait it drops below the title bar,
            // and in landscape, where the title is hidden, it sits at the top of the window.
            popWindowWithCameraWSDKLocation?.height = surfaceView.height
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                popWindowWithCameraWSDKLocation?.showAsDropDown(layout_title, 0, 0)
            } else {
                popWindowWithCameraWSDKLocation?.showAtLocation(window.decorView, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
            }
        } else if (id == R.id.img_back) {
            // Only shown in landscape. It returns to portrait and brings back the status bar, the
            // same as back does there.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Tool_Utlis.setShowStatusBar(this)
        } else if (id == R.id.btn_resolution) {
            if (popWindowWithCameraWSDKResolution == null) {
                // The chosen value r is stored, sent to the camera, and used to relabel the
                // button. On reuse, the popup only gets the current value.
                popWindowWithCameraWSDKResolution = PopWindowWithCameraWSDKResolution(this, resolution, object : SimpleOnCallBackListener() {
                    override fun callBack(r: Int) {
                        resolution = r
                        getCameraModel()?.resolution(r)
                        updateResolutionUI()
                    }
                })
            } else {
                popWindowWithCameraWSDKResolution?.r = resolution
            }
            popWindowWithCameraWSDKResolution?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
        } else if (id == R.id.img_switch) {
            // The voice popup is closed before rotating. The orientation change then reaches
            // onConfigurationChanged, which swaps the layouts.
            checkPopVoiceShowState()
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Tool_Utlis.setHideStatusBar(this)
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        } else if (id == R.id.img_brightness) {
            if (seekbar_brightness.visibility == View.GONE) {
                seekbar_brightness.visibility = View.VISIBLE
            } else {
                seekbar_brightness.visibility = View.GONE
            }
        } else if (id == R.id.img_contrast) {
            if (seekbar_contrast.visibility == View.GONE) {
                seekbar_contrast.visibility = View.VISIBLE
            } else {
                seekbar_contrast.visibility = View.GONE
            }
        } else if (id == R.id.layout_vioce) {
            if (popWindowWithCameraWSDKVoice == null) {
                popWindowWithCameraWSDKVoice = PopWindowWithCameraWSDKVoice(this)
            }
            // The y offset places the popup under the video. For example, 603 video + 144 title +
            // 72 status bar gives 819 pixels from the top.
            popWindowWithCameraWSDKVoice?.showAtLocation(surfaceView, -1, 0,
                    surfaceView.height + layout_title.height + Tool_Utlis.getStatusBarHeight(this))
        } else if (id == R.id.layout_set) {
            // The settings and history screens get only the model's UID, not the full bean.
            startActivity(Intent(this, CameraWSDKSetActvity::class.java).putExtra("uid", getCameraModel()?.UID))
        } else if (id == R.id.layout_history) {
            startActivity(Intent(this, CameraWSDKHistoryImageActvity::class.java).putExtra("uid", getCameraModel()?.UID))
        }
    }

    // Only portrait and landscape are handled. Any other orientation value leaves the layout as it
    // is.
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateSwitchUI(false)
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            updateSwitchUI(true)
        }

    }

    // Checks in order: a running recording, then listening, then orientation. In landscape, the
    // first back closes an open resolution popup and the next one returns to portrait. Only back
    // in portrait finishes the activity.
    override fun onBackPressed() {
        checkPopVoiceShowState()
        if (isRecord) {
            val tip = DialogWithTip(this)
            tip.show()
            tip.setMessage(getResString(R.string.o_camera_in_the_video_please_stop))
            tip.setTypeOne(getResString(R.string.o_oh_i_see))
        } else if (isMonitor) {
            val tip = DialogWithTip(this)
            tip.show()
            tip.setMessage(getResString(R.string.o_camera_listening_please_stop))
            tip.setTypeOne(getResString(R.string.o_oh_i_see))
        } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish()
        } else {
            if (popWindowWithCameraWSDKResolution != null && popWindowWithCameraWSDKResolution?.isShowing ?: false) {
                popWindowWithCameraWSDKResolution?.dismiss()
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Tool_Utlis.setShowStatusBar(this)
            }
        }
    }

    // Swaps between the full-screen landscape set and the portrait set. The stored brightness,
    // contrast, record and listen states are then pushed onto whichever controls are now visible.
    private fun updateSwitchUI(isLandscape: Boolean) {
        val params = layout_gls.layoutParams
        if (isLandscape) {
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT
        } else {
            params.height = Tool_Utlis.getScreenWidth() / 16 * 9
        }
        layout_gls.layoutParams = params
        if (isLandscape) {
            btn_resolution.visibility = View.VISIBLE
            img_back.visibility = View.VISIBLE
            txt_speed.visibility = View.GONE
            img_switch.visibility = View.GONE
            layout_title.visibility = View.GONE
            layout_operational.visibility = View.GONE
            layout_ir.visibility = View.GONE
            layout_v.visibility = View.GONE
            layout_h.visibility = View.GONE
            layout_bottom.visibility = View.GONE

            layout_function_top.visibility = View.VISIBLE
            layout_function_bottom.visibility = View.VISIBLE
        } else {
            btn_resolution.visibility = View.GONE
            img_back.visibility = View.GONE
            txt_speed.visibility = View.VISIBLE
            img_switch.visibility = View.VISIBLE
            layout_title.visibility = View.VISIBLE
            layout_operational.visibility = View.VISIBLE
            layout_ir.visibility = View.VISIBLE
            layout_v.visibility = View.VISIBLE
            layout_h.visibility = View.VISIBLE
            layout_bottom.visibility = View.VISIBLE

            layout_function_top.visibility = View.GONE
            layout_function_bottom.visibility = View.GONE
        }
        updateBrightnessAndContrastUI()
        updateRecordUI()
        updateMonitorUI()
    }

    // Closes the voice popup if it was ever built and is showing. Otherwise nothing happens.
    private fun checkPopVoiceShowState() {
        if (popWindowWithCameraWSDKVoice == null) {
            return
        }
        if (popWindowWithCameraWSDKVoice != null && popWindowWithCameraWSDKVoice!!.isShowing) {
            popWindowWithCameraWSDKVoice?.dismiss()
        }
    }

    // Both record buttons share isRecord. While recording, the red dot fades from full to 0.2
    // alpha and back every second, without end. The old animation is cleared first so that
    // repeated calls do not stack.
    private fun updateRecordUI() {
        img_record.isSelected = isRecord
        img_record_h.isSelected = isRecord
        if (isRecord) {
            img_red_dot.visibility = View.VISIBLE
            img_red_dot.clearAnimation()
            val ra = AlphaAnimation(1.0f, 0.2f)
            ra.duration = 1000
            ra.fillAfter = true
            ra.fillBefore = true
            ra.repeatMode = Animation.REVERSE
            ra.repeatCount = Animation.INFINITE
            img_red_dot.startAnimation(ra)
        } else {
            img_red_dot.visibility = View.GONE
            img_red_dot.clearAnimation()
        }
    }

    private fun updateMonitorUI() {
        img_monitor.isSelected = isMonitor
        img_monitor_h.isSelected = isMonitor
    }

    // Values 0 and 1 both show the HD label, 2 and 3 show the middle label, and 4 shows VGA. Any
    // other value leaves the text unchanged.
    private fun updateResolutionUI() {
        when (resolution) {
            0 -> btn_resolution.text = getResString(R.string.o_camera_resolution_hd)
            1 -> btn_resolution.text = getResString(R.string.o_camera_resolution_hd)
            2 -> btn_resolution.text = getResString(R.string.o_camera_resolution_middle)
            3 -> btn_resolution.text = getResString(R.string.o_camera_resolution_middle)
            4 -> btn_resolution.text = getResString(R.string.o_camera_resolution_vga)
        }
    }

    // Shows the stored values on the seek bars. Setting progress in code does not call
    // onStopTrackingTouch, so nothing is sent to the camera.
    private fun updateBrightnessAndContrastUI() {
        seekbar_brightness.progress = brightness
        seekbar_contrast.progress = contrast
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        getCameraModel()?.onTouch(event)
        // Returns true so the touch is consumed and the following move and up events reach the model.
        return true
    }

    override fun showLoading() {
        Tool_Utlis.showLoading(this, getResString(R.string.o_loading))
    }

    override fun hideLoading() {
        Tool_Utlis.hideLoading(this)
    }

    // Copies the camera's reported settings into the fields, then refreshes every control. flip
    // and ir go through onFlip and onIr so that the switches and flags stay in step.
    override fun onParamState(data: WSDKCameraParamBean) {
        resolution = data.int_resolution
        brightness = data.int_brightness
        contrast = data.int_contrast
        ir = data.int_ir
        flip = data.int_flip
        updateBrightnessAndContrastUI()
        updateResolutionUI()
        onFlip(flip)
        onIr(ir)
    }

    // Each frame's buffer and size go straight to the renderer. Nothing is drawn before initView
    // has built it.
    override fun onVideoData(data: WSDKCameraVideoBean) {
        render?.writeSample(data.videobuf, data.width, data.height)
    }

    override fun onLocationData(data: WSDKCameraLocationBean?) {
        locationBean = data
    }

    // Encodes the preview image with Tool_Utlis.bitmapToString and stores it in slot num + 1. For
    // example, num 0 goes to url1 and num 4 to url5. The bean is then saved in the background, and
    // the popup's image is only updated when the popup is showing.
    override fun onCassettePhoto(num: Int, b: Bitmap) {
        if (locationBean == null) {
            return
        }
        val base64Str = Tool_Utlis.bitmapToString(b)
        when (num) {
            0 -> locationBean?.setUrl1(base64Str)
            1 -> locationBean?.setUrl2(base64Str)
            2 -> locationBean?.setUrl3(base64Str)
            3 -> locationBean?.setUrl4(base64Str)
            4 -> locationBean?.setUrl5(base64Str)
        }
        Tool_ThreadPool.getCachedThreadPool().execute(object : Runnable {
            override fun run() {
                locationBean?.setUid(baseBean.sn)
                PriroliaDBOperation.getInstance().insertOrupdateWSDKCameraLocation(baseBean.sn, locationBean)
            }
        })
        if (popWindowWithCameraWSDKLocation != null && popWindowWithCameraWSDKLocation!!.isShowing) {
            handler.post { popWindowWithCameraWSDKLocation?.setImage(b, num) }
        }
    }

    // Posted to the main thread because it changes the text of both speed labels.
    override fun onNetWorkSpeed(speed: String) {
        handler.post {
            txt_speed.text = speed
            txt_speed_h.text = speed
        }
    }

    // Decodes the camera's flip code into both switch pairs and the two flags: 0 means none, 1
    // vertical only, 2 horizontal only, and 3 both. setCheckedNoEvent keeps the listeners from
    // sending the value back. Any other code leaves everything unchanged.
    override fun onFlip(type: Int) {
        flip = type
        when (flip) {
            0 -> {
                switchButton_v.setCheckedNoEvent(false)
                switchButton_h.setCheckedNoEvent(false)
                switchButton_v_h.setCheckedNoEvent(false)
                switchButton_h_h.setCheckedNoEvent(false)
                flip_v = false
                flip_h = false
            }

            1 -> {
                switchButton_v.setCheckedNoEvent(true)
                switchButton_h.setCheckedNoEvent(false)
                switchButton_v_h.setCheckedNoEvent(true)
                switchButton_h_h.setCheckedNoEvent(false)
                flip_v = true
                flip_h = false
            }
            2 -> {
                switchButton_v.setCheckedNoEvent(false)
                switchButton_h.setCheckedNoEvent(true)
                switchButton_v_h.setCheckedNoEvent(false)
                switchButton_h_h.setCheckedNoEvent(true)
                flip_v = false
                flip_h = true
            }
            3 -> {
                switchButton_v.setCheckedNoEvent(true)
                switchButton_h.setCheckedNoEvent(true)
                switchButton_v_h.setCheckedNoEvent(true)
                switchButton_h_h.setCheckedNoEvent(true)
                flip_v = true
                flip_h = true
            }
        }
    }

    // Only 1 turns the IR switches on. Any other value shows them off.
    override fun onIr(type: Int) {
        ir = type
        switchButton_ir.setCheckedNoEvent(ir == 1)
        switchButton_ir_h.setCheckedNoEvent(ir == 1)
    }

    override fun onTakePhoto(b: Bitmap) {
        Tool_Utlis.showToast(getResString(R.string.o_tip_takephoto_success))
    }

    override fun onUIDError() {
        Tool_Utlis.showToast("无效ID")
    }

    override fun onConnectIng() {
        Tool_Utlis.showToast("连接中")
    }

    override fun onNotOnLine() {
        Tool_Utlis.showToast("不在线")
    }

    override fun onPwdError() {
        Tool_Utlis.showToast(getResString(R.string.o_tip_username_wrong_password))
    }

    // While connecting, the capture, intercom, listen, location, brightness, contrast and portrait
    // switch controls are disabled and the loading layer is shown. onEndConnect reverses this.
    override fun onStartConnect() {
        handler.post {
            img_photograph.setClickable(false)
            img_photograph.setEnabled(false)
            img_record.setClickable(false)
            img_record.setEnabled(false)
            btn_intercom.setClickable(false)
            btn_intercom.setEnabled(false)
            img_monitor.setClickable(false)
            img_monitor.setEnabled(false)
            img_location.setClickable(false)
            img_location.setEnabled(false)

            img_photograph_h.setClickable(false)
            img_photograph_h.setEnabled(false)
            img_record_h.setClickable(false)
            img_record_h.setEnabled(false)
            btn_intercom_h.setClickable(false)
            btn_intercom_h.setEnabled(false)
            img_monitor_h.setClickable(false)
            img_monitor_h.setEnabled(false)
            img_location_h.setClickable(false)
            img_location_h.setEnabled(false)

            img_brightness.setClickable(false)
            img_brightness.setEnabled(false)
            img_contrast.setClickable(false)
            img_contrast.setEnabled(false)
            switchButton_ir.setClickable(false)
            switchButton_ir.setEnabled(false)
            switchButton_v.setClickable(false)
            switchButton_v.setEnabled(false)
            switchButton_h.setClickable(false)
            switchButton_h.setEnabled(false)
            img_switch.visibility=View.GONE
            txt_speed.visibility=View.GONE

            layout_loading?.visibility = View.VISIBLE
            layout_brightness?.visibility = View.INVISIBLE
            layout_contrast?.visibility = View.INVISIBLE
        }
    }

    // Re-enables the controls and hides the loading layer. The rotate button and speed label come
    // back only in portrait, because the landscape layout keeps them hidden.
    override fun onEndConnect() {
        handler.post {
            img_photograph.setClickable(true)
            img_photograph.setEnabled(true)
            img_record.setClickable(true)
            img_record.setEnabled(true)
            btn_intercom.setClickable(true)
            btn_intercom.setEnabled(true)
            img_monitor.setClickable(true)
            img_monitor.setEnabled(true)
            img_location.setClickable(true)
            img_location.setEnabled(true)

            img_photograph_h.setClickable(true)
            img_photograph_h.setEnabled(true)
            img_record_h.setClickable(true)
            img_record_h.setEnabled(true)
            btn_intercom_h.setClickable(true)
            btn_intercom_h.setEnabled(true)
            img_monitor_h.setClickable(true)
            img_monitor_h.setEnabled(true)
            img_location_h.setClickable(true)
            img_location_h.setEnabled(true)

            img_brightness.setClickable(true)
            img_brightness.setEnabled(true)
            img_contrast.setClickable(true)
            img_contrast.setEnabled(true)
            switchButton_ir.setClickable(true)
            switchButton_ir.setEnabled(true)
            switchButton_v.setClickable(true)
            switchButton_v.setEnabled(true)
            switchButton_h.setClickable(true)
            switchButton_h.setEnabled(true)

            img_loading?.clearAnimation()
            layout_loading?.visibility = View.GONE
            layout_brightness?.visibility = View.VISIBLE
            layout_contrast?.visibility = View.VISIBLE

            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                img_switch.visibility=View.VISIBLE
                txt_speed.visibility=View.VISIBLE
            } else {
                img_switch.visibility=View.GONE
                txt_speed.visibility=View.GONE
            }
        }
    }

    // Called when the intercom button starts recording. The overlay is shown on the main thread,
    // and the model starts the intercom session that onVoiceData feeds.
    override fun onRecordStart() {
        handler.post {
            layout_recorder.visibility = View.VISIBLE
        }
        getCameraModel()?.startIntercom()
        Tool_Log4Trace.showError("开始对讲")
    }

    // Hides the overlay and ends the intercom session.
    override fun onRecordEnd() {
        handler.post {
            layout_recorder.visibility = View.GONE
        }
        getCameraModel()?.stopIntercom()
        Tool_Log4Trace.showError("结束对讲")
    }

    // Levels 1 to 5 pick the matching microphone image. Any other level keeps the current image.
    override fun onVoiceLevel(level: Int) {
        handler.post {
            when (level) {
                1 -> img_voice.setBackgroundResource(R.drawable.ic_recorder_v1)
                2 -> img_voice.setBackgroundResource(R.drawable.ic_recorder_v2)
                3 -> img_voice.setBackgroundResource(R.drawable.ic_recorder_v3)
                4 -> img_voice.setBackgroundResource(R.drawable.ic_recorder_v4)
                5 -> img_voice.setBackgroundResource(R.drawable.ic_recorder_v5)
            }
        }
        Tool_Log4Trace.showError("音量等级：" + level)
    }

    override fun onAudioData() {
    }

    // Forwards each recorded audio buffer with its valid length to the model while the intercom is
    // running.
    override fun onVoiceData(data: ByteArray, len: Int) {
        getCameraModel()?.intercomData(data, len)
    }
}
