/*
 * Plays back a recorded video file from a device, passed in through the intent, on a SurfaceView
 * using an EZPlayer from EZOpenSDK. onCreate reads the file and serial, fills the title, seek bar
 * range and end time, then creates the player and starts playback. The player reports its state
 * through playBackHandler, which shows or hides the loading overlay and starts or stops
 * seekBarRun. seekBarRun then moves the seek bar once a second from the player's on-screen time.
 * User drags, the play button, the zoom button and rotation feed back into the same player and the
 * shared flags.
 */
package com.prirolia.ui.activity.device.camerays

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.SurfaceHolder
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.prirolia.BaseActivity
import com.prirolia.other.R
import com.prirolia.screen.RudenessScreenHelper
import com.prirolia.utils.Tool_Utlis
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer
import com.videogo.openapi.bean.EZDeviceRecordFile
import kotlinx.android.synthetic.main.activity_camera_ys_video_play.*

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class CameraYSVideoPlayActivity : BaseActivity() {
    /**
     * Starts at 1, the value of Configuration.ORIENTATION_PORTRAIT, so the back button finishes
     * the activity until a rotation changes this field.
     */
    private var orientation: Int = 1
    private var isShowFun = true
    /**
     * Set when the player reports the end of the file, so the next press of play restarts the file
     * instead of resuming it.
     */
    private var isEnd: Boolean = false
    /**
     * True while playing; it decides the play/pause icon and which player call the play button
     * makes.
     */
    private var isPlayer: Boolean = true


    /**
     * Only ever carries seekBarRun, so clearing its callbacks is how every path stops the
     * once-a-second progress updates.
     */
    private val handler = Handler()
    private lateinit var player: EZPlayer
    private lateinit var recordFile: EZDeviceRecordFile
    private lateinit var deviceSerial: String


    // Playback status messages sent by EZPlayer
    private val playBackHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                // End-of-file branch: stops progress updates and flips the button back to "play",
                // with isEnd set so a restart is used.
                380061, 201 -> {
                    Log.e("zl", "播放结束")
                    handler.removeCallbacksAndMessages(null)
                    isPlayer = false

                    setPlayIcon(isPlayer)

                    isEnd = true
                }
                // Shows the loading overlay again and freezes the progress updates.
                221 -> {
                    Log.e("zl", "停止播放")

                    val rlt_progress = findViewById<RelativeLayout>(R.id.rlt_progress)
                    rlt_progress.visibility = View.VISIBLE

                    handler.removeCallbacksAndMessages(null)


                }
                // First frame shown: hides the overlay, turns sound on and starts the progress
                // loop.
                205 -> {
                    Log.e("zl", "画面显示第一帧")
                    val rlt_progress = findViewById<RelativeLayout>(R.id.rlt_progress)
                    rlt_progress.visibility = View.GONE

                    player.openSound()

                    handler.post(getSeekBarRun())
                }
                206 -> {
                    Log.e("zl", "播放错误处理")

                    val txt_startTime = findViewById<TextView>(R.id.txt_startTime)
                    txt_startTime.text = "00:00:00"
                }
                6000 -> {
                    Log.e("zl", "超时")
                }
                else -> {

                }
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_ys_video_play)

        // Both extras are assumed present, since later code reads these lateinit fields without
        // checks.
        recordFile = intent.getParcelableExtra("File")
        deviceSerial = intent.getStringExtra("deviceSerial")


        // Order matters: initView needs recordFile, and initListener's handlers call the player
        // that initData creates.
        initView()
        initData()
        initListener()
    }

    private fun initView() {
        setPlayIcon(isPlayer)
        val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")
        initTitle(mDateFormat.format(recordFile.startTime.time))


        // Length in whole seconds, for example a 10:00:00 to 10:05:30 file gives 330, so the seek
        // bar runs 0..330 and the end label reads "00:05:30".
        val timeDuration = (recordFile.stopTime.timeInMillis - recordFile.startTime.timeInMillis) / 1000

        seekbar.max = timeDuration.toInt()
        txt_startTime.text = "00:00:00"

        val endTime = getFormatTime(timeDuration)
        txt_endTime.text = endTime
    }

    private fun initData() {
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial, 1)
        player.setHandler(playBackHandler)


        // Reattaches the player whenever the surface is recreated and detaches it when the surface
        // goes away.
        sv.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(p0: SurfaceHolder?) {
                player.setSurfaceHold(p0)
            }

            override fun surfaceChanged(p0: SurfaceHolder?, p1: Int, p2: Int, p3: Int) {

            }

            override fun surfaceDestroyed(p0: SurfaceHolder?) {
                player.setSurfaceHold(null)
            }
        })

        // Also hands over the current holder right away so playback can start before any
        // surfaceCreated callback.
        player.setSurfaceHold(sv.holder)
        player.startPlayback(recordFile)
    }

    private fun initListener() {

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                // Fires for both user drags and seekBarRun's own updates, so the start label
                // always matches the thumb.
                txt_startTime.text = getFormatTime(p1.toLong())
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
                // Stops the timer while dragging so it does not pull the thumb back to the
                // player's position.
                handler.removeCallbacksAndMessages(null)
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
                p0?.let {
                    // Converts the thumb position to an absolute time: with start 10:00:00.500 and
                    // progress 90, seconds are truncated to 10:00:00 and then 90 is added, giving
                    // 10:01:30.000.
                    val progress = (recordFile.startTime.timeInMillis / 1000 + p0.progress) * 1000

                    val calendar = Calendar.getInstance()
                    val date = Date(progress)
                    calendar.time = date

                    player.seekPlayback(calendar)
                }

            }
        })

        // Returning true consumes every touch on the bottom menu so it is not passed on to views
        // behind it.
        layout_menu_buttom.setOnTouchListener { v, event ->
            true
        }
    }


    private val seekBarRun = object : Runnable {
        override fun run() {

            val osdTime = player.osdTime
            // Elapsed seconds since the file start; when the player has no OSD time yet the
            // current thumb position is kept.
            val time = if (osdTime != null) {

                (osdTime.timeInMillis - recordFile.startTime.timeInMillis) / 1000
            } else {
                seekbar.progress.toLong()
            }


            txt_startTime.text = getFormatTime(time)
            seekbar.progress = time.toInt()

            // Reposts itself; it runs until some path removes the handler's callbacks.
            handler.postDelayed(this, 1000)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops and releases the player, then clears the handler so a pending seekBarRun cannot
        // touch the released player.
        player.stopPlayback()
        EZOpenSDK.getInstance().releasePlayer(player)
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * In landscape, back first returns to portrait; only from portrait does it close the screen.
     */
    override fun onBackPressed() {
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
            this.finish()
        else
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }


    override fun onClick(view: View, id: Int) {

        when (id) {
            R.id.img_menu_play -> {
                // Pausing keeps the position; after the end, playing calls startPlayback again
                // from the beginning of the file.
                isPlayer = !isPlayer

                if (isPlayer) {
                    if (isEnd) {
                        isEnd = false
                        player.startPlayback(recordFile)
                    } else {
                        player.resumePlayback()
                    }
                } else {
                    player.pausePlayback()
                }

                setPlayIcon(isPlayer)
            }

            R.id.img_menu_zoom -> {
                // Toggles orientation; the actual layout change happens in onConfigurationChanged.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            R.id.view_transparent -> {
                // A tap on the transparent overlay shows or hides the bottom menu.
                isShowFun = !isShowFun

                if (isShowFun) {
                    layout_menu_buttom.visibility = View.VISIBLE
                } else {
                    layout_menu_buttom.visibility = View.GONE
                }
            }
        }
    }


    /**
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        isDensityChange = false
        super.onConfigurationChanged(newConfig)

        // Records the new orientation, switches full screen and the title bar, then resizes the
        // views for it.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT
            Tool_Utlis.setShowStatusBar(this)    //竖屏清除全屏标记

            layout_title.visibility = View.VISIBLE
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = Configuration.ORIENTATION_LANDSCAPE
            Tool_Utlis.setHideStatusBar(this)  //全屏设置标记

            layout_title.visibility = View.GONE
        }

        setScreen()
    }

    private fun setScreen() {
        // Portrait uses fixed dp heights; landscape stretches the video container to the full
        // screen height and enlarges the menu bar.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            rl_contain.layoutParams.height = RudenessScreenHelper._dp2px(215f).toInt()
            layout_menu_buttom.layoutParams.height = RudenessScreenHelper._dp2px(30f).toInt()
            img_menu_zoom.setImageResource(R.drawable.ic_camera_lechange_menu_zoom)
        } else {
            rl_contain.layoutParams.height = Tool_Utlis.getScreenHeight()
            layout_menu_buttom.layoutParams.height = RudenessScreenHelper._dp2px(40f).toInt()
            img_menu_zoom.setImageResource(R.drawable.ic_camera_lechange_menu_zoom_out)
        }
    }


    fun setPlayIcon(isPlayer: Boolean) {
        if (isPlayer) {
            img_menu_play.setImageResource(R.drawable.ic_camera_lechange_menu_pause)
        } else {
            img_menu_play.setImageResource(R.drawable.ic_camera_lechange_menu_play)
        }
    }


    fun getSeekBarRun(): Runnable {
        return seekBarRun
    }


    /**
     * Formats seconds as HH:MM:SS, for example 3725 gives 1 hour, 2 minutes, 5 seconds, which is
     * "01:02:05"; hours above 99 print with more digits.
     */
    fun getFormatTime(timeDuration: Long): String {
        val intHour = timeDuration / 3600
        val intMinute = timeDuration % 3600 / 60
        val intSecond = timeDuration % 3600 % 60

        return String.format("%02d:%02d:%02d", intHour, intMinute, intSecond)
    }
}
