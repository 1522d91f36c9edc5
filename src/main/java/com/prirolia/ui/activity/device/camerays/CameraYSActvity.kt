package com.prirolia.ui.activity.device.camerays

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.ui.activity.device.camerays.model.CameraYSModel
import com.prirolia.ui.popwindow.PopWindowWithCameraYSVideoLevel
import com.prirolia.utils.Tool_Permission
import com.prirolia.utils.Tool_Utlis
import com.videogo.openapi.EZConstants
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer

/**
 * 萤石摄像头：实时画面、声音、对讲、拍照、录像、清晰度、翻转、云台，右上角进入设置
 */
class CameraYSActvity : BaseActivity(), CameraYSModel.OnCurrentStateListener {

    /**
     * Filled from the intent in onCreate before initView, which reads its name for the title.
     */
    private lateinit var baseBean: BaseBean
    private val model = CameraYSModel()
    private val handler = Handler()
    /**
     * Built once by the first startPlay and reused by later calls, such as after a quality change;
     * null again after onDestroy.
     */
    private var player: EZPlayer? = null
    /**
     * Kept so that a player built after the surface was created can still be bound to it; cleared
     * when the surface goes away.
     */
    private var holder: SurfaceHolder? = null
    /**
     * Set only when the token fetch succeeds; the settings button and flip both stop early while
     * it is null.
     */
    private var accessToken: String? = null

    /**
     * Sound state, handed with the player to setMonitor, startVoice and stopVoice.
     */
    private var isMonitor = false
    /**
     * Becomes true only when the model confirms that a recording began, so a failed start never
     * leaves a stop pending.
     */
    private var isRecord = false
    /**
     * Stops a second press from starting talk twice, or a release from stopping talk that never
     * began; playHandler also clears it when talk fails.
     */
    private var isTalk = false

    // Live view status messages sent by EZPlayer
    private val playHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // 播放成功
                102 -> {
                    findViewById<View>(R.id.layout_loading).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_state).visibility = View.GONE
                }
                // 播放失败
                103 -> {
                    findViewById<View>(R.id.layout_loading).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_state).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_state).text = getResString(R.string.cameras_ys_play_fail)
                }
                // 对讲失败
                115 -> {
                    // Clearing the flag lets the next press of the talk button start talk again.
                    isTalk = false
                    Tool_Utlis.showToast(getResString(R.string.cameras_ys_talk_fail))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cameras_ys_live)
        // The caller must pass the device as a Serializable "BaseBean" extra; without it this cast
        // throws and the screen does not open.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initView()
        model.register()
        // This activity is the listener, so the model's answer arrives in onUID or in onUIDError.
        model.setCurrentStateListener(baseBean, this)
        // Posted so that the permission request runs after onCreate returns and the screen is
        // already set up.
        handler.post {
            Tool_Permission().checkPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        initTitle(baseBean.name ?: "")
        initTxt(getResString(R.string.set))
        findViewById<SurfaceView>(R.id.sv).holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(h: SurfaceHolder) {
                holder = h
                player?.setSurfaceHold(h)
            }

            override fun surfaceChanged(h: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            // Unbinding stops the player from drawing to a surface that no longer exists; a new
            // surface is bound again in surfaceCreated.
            override fun surfaceDestroyed(h: SurfaceHolder) {
                holder = null
                player?.setSurfaceHold(null)
            }
        })
        bindPtz(R.id.img_up, EZConstants.EZPTZCommand.EZPTZCommandUp)
        bindPtz(R.id.img_down, EZConstants.EZPTZCommand.EZPTZCommandDown)
        bindPtz(R.id.img_left, EZConstants.EZPTZCommand.EZPTZCommandLeft)
        bindPtz(R.id.img_right, EZConstants.EZPTZCommand.EZPTZCommandRight)
        // 按住对讲，松开结束
        findViewById<View>(R.id.img_intercom).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> startTalk()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopTalk()
            }
            true
        }
    }

    /** Holding an arrow turns the camera that way; letting go stops it. */
    @SuppressLint("ClickableViewAccessibility")
    private fun bindPtz(id: Int, command: EZConstants.EZPTZCommand) {
        findViewById<View>(id).setOnTouchListener { _, event ->
            if (model.UID.isNotEmpty()) {
                when (event.action) {
                    // START on press, STOP on release or cancel of the same arrow; the second
                    // argument is the same 1 that createPlayer and the other calls here pass.
                    MotionEvent.ACTION_DOWN -> model.ptzOption(model.UID, 1, command, EZConstants.EZPTZAction.EZPTZActionSTART)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> model.ptzOption(model.UID, 1, command, EZConstants.EZPTZAction.EZPTZActionSTOP)
                }
            }
            true
        }
    }

    override fun onUID(uid: String, RC: String) {
        model.initAccessToken(object : CameraYSModel.AccessTokenListener {
            override fun success(accessToken: String) {
                // Both callbacks go to the main thread because they touch views; the token is
                // stored before startPlay, so the settings button and flip work from then on.
                runOnUiThread {
                    this@CameraYSActvity.accessToken = accessToken
                    startPlay(uid, RC)
                    initCapacity(uid, RC)
                }
            }

            override fun fail() {
                runOnUiThread {
                    findViewById<View>(R.id.layout_loading).visibility = View.GONE
                    findViewById<TextView>(R.id.txt_state).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.txt_state).text = getResString(R.string.cameras_ys_token_fail)
                }
            }
        })
    }

    override fun onUIDError() {
        // Without a UID nothing can play, so the spinner is swapped for an incomplete-information
        // message.
        runOnUiThread {
            findViewById<View>(R.id.layout_loading).visibility = View.GONE
            findViewById<TextView>(R.id.txt_state).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_state).text = getResString(R.string.o_camera_incomplete_information)
        }
    }

    private fun startPlay(uid: String, rc: String) {
        // Only the first call builds the player and attaches the handler and verify code; later
        // calls restart the stream on the same player.
        if (player == null) {
            player = EZOpenSDK.getInstance().createPlayer(uid, 1)
            player?.setHandler(playHandler)
            player?.setPlayVerifyCode(rc)
            // If the surface already exists it is bound now, since surfaceCreated has already
            // fired for it.
            if (holder != null) player?.setSurfaceHold(holder)
        }
        // The spinner stays up until playHandler gets the success or failure message.
        findViewById<View>(R.id.layout_loading).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txt_state).visibility = View.GONE
        player?.startRealPlay()
    }

    /** Shows pan/tilt and talk only where the camera has them; an encrypted picture is decrypted. */
    private fun initCapacity(uid: String, rc: String) {
        model.capacity(uid, object : CameraYSModel.CapacityListener {
            override fun capacity(b: Boolean, encrypt: Int, talk: Boolean) {
                // b shows or hides the arrow pad and talk shows or hides the talk button; encrypt
                // equal to 1 makes the model decrypt with the verify code. fail leaves the views
                // as the layout set them.
                findViewById<View>(R.id.layout_ptz).visibility = if (b) View.VISIBLE else View.GONE
                findViewById<View>(R.id.img_intercom).visibility = if (talk) View.VISIBLE else View.GONE
                if (encrypt == 1) model.decrypt(uid, rc)
            }

            override fun fail() {
            }
        })
    }

    private fun startTalk() {
        // There is nothing to talk through before the player exists.
        val p = player ?: return
        if (isTalk) return
        isTalk = true
        // The level bar is shown and fed by the audio listener while talk lasts; stopTalk reverses
        // this, calling audioRelease before stopVoice.
        model.startVoice(p, isMonitor)
        findViewById<ProgressBar>(R.id.progress_voice).visibility = View.VISIBLE
        model.audioListener(object : CameraYSModel.AudioListener {
            override fun onVoiceLevel(level: Int) {
                findViewById<ProgressBar>(R.id.progress_voice).progress = level
            }
        })
    }

    private fun stopTalk() {
        val p = player ?: return
        // Only stops talk that this screen started, so an UP with no matching DOWN does nothing.
        if (!isTalk) return
        isTalk = false
        model.audioRelease()
        model.stopVoice(p, isMonitor)
        findViewById<ProgressBar>(R.id.progress_voice).visibility = View.GONE
    }

    override fun onClick(v: View, id: Int) {
        // The settings button works without a player, so it is handled before the player check
        // below.
        if (id == R.id.txt) {
            val token = accessToken
            // Both the token and the UID are needed: before onUID runs, or after a failed token
            // fetch, only a toast shows and nothing opens.
            if (token == null || model.UID.isEmpty()) {
                Tool_Utlis.showToast(getResString(R.string.o_camera_incomplete_information))
                return
            }
            startActivity(Intent(this, CameraYSSetActivity::class.java)
                    .putExtra("accessToken", token)
                    .putExtra("deviceSerial", model.UID))
            return
        }
        // Every other control needs the player, so clicks before the first startPlay are ignored.
        val p = player ?: return
        if (id == R.id.img_monitor) {
            // Flips the sound state and passes the new value both to the model and to the button's
            // selected look.
            isMonitor = !isMonitor
            model.setMonitor(p, isMonitor)
            Tool_Utlis.showToast(getResString(if (isMonitor) R.string.o_camera_monitor_start else R.string.o_camera_monitor_stop))
            findViewById<View>(R.id.img_monitor).isSelected = isMonitor
        } else if (id == R.id.img_photograph) {
            model.captureCamera(model.UID, 1)
        } else if (id == R.id.img_record) {
            // A second press stops a running recording; the flag is cleared first, so onDestroy
            // will not stop it again.
            if (isRecord) {
                isRecord = false
                model.stopRecord(p)
                Tool_Utlis.showToast(getResString(R.string.o_camera_record_stop))
                findViewById<View>(R.id.img_record).isSelected = false
            } else {
                // isRecord is set only in the startRecord callback, so a failed start leaves the
                // button unselected and the next press tries again.
                model.startRecord(model.UID, p, object : CameraYSModel.RecordListener {
                    override fun startRecord() {
                        isRecord = true
                        Tool_Utlis.showToast(getResString(R.string.o_camera_record_start))
                        findViewById<View>(R.id.img_record).isSelected = true
                    }

                    override fun fail() {
                        Tool_Utlis.showToast(getResString(R.string.cameras_ys_record_fail))
                    }
                })
            }
        } else if (id == R.id.txt_quality) {
            PopWindowWithCameraYSVideoLevel(this, object : PopWindowWithCameraYSVideoLevel.CallBackClistener {
                override fun onClick(position: Int) {
                    model.setQualityMode(model.UID, 1, position, object : CameraYSModel.QualityModeListener {
                        override fun success() {
                            // Position 0 is labelled normal quality and any other position HD; the
                            // same position was sent to the camera above.
                            findViewById<TextView>(R.id.txt_quality).text = getResString(if (position == 0) R.string.cameras_ys_quality_norm else R.string.cameras_ys_quality_hd)
                            // 清晰度切换后重新拉流
                            p.stopRealPlay()
                            // startPlay finds the player already built, so it only shows the
                            // spinner and starts the stream again, keeping the bound surface.
                            startPlay(model.UID, model.RC)
                        }

                        override fun fail() {
                            Tool_Utlis.showToast(getResString(R.string.cameras_ys_quality_fail))
                        }
                    })
                }
            }).showTop(v)
        } else if (id == R.id.img_flip) {
            // Flip needs the access token, so it does nothing until the token fetch has succeeded.
            val token = accessToken ?: return
            model.flip(token, model.UID, 1)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Talk and recording are stopped while the player still exists; only then does playback
        // stop and the player get released.
        if (isTalk) stopTalk()
        if (isRecord) player?.let { model.stopRecord(it) }
        player?.let {
            it.stopRealPlay()
            EZOpenSDK.getInstance().releasePlayer(it)
        }
        player = null
        // audioRelease runs here whether or not talk was active.
        model.audioRelease()
        model.unregister()
        // Drops the permission request posted in onCreate if it has not run yet.
        handler.removeCallbacksAndMessages(null)
    }
}
