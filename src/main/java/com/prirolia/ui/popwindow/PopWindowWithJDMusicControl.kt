package com.prirolia.ui.popwindow

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.judian.support.jdplay.api.data.JdSong
import com.prirolia.other.R
import com.prirolia.ui.activity.device.music.adapter.JDMusicPlayListAdapter
import com.prirolia.ui.activity.device.music.manager.JDManager

/**
 * 背景音乐 - 播放控制: the current song with its progress, play/pause, previous/next, play mode,
 * volume and the playlist. Each control goes to the music box through JDManager; the box's reports
 * come back through the setters.
 */
class PopWindowWithJDMusicControl(private val activity: Activity) : PopupWindow(), View.OnClickListener {

    private val view: View = LayoutInflater.from(activity).inflate(R.layout.ir_popwindow_jd_music_control, null)
    private val imgAlbum = view.findViewById<ImageView>(R.id.ir_music_album)
    private val txtSong = view.findViewById<TextView>(R.id.ir_music_song)
    private val txtSinger = view.findViewById<TextView>(R.id.ir_music_singer)
    private val seekProgress = view.findViewById<SeekBar>(R.id.ir_music_seek)
    private val txtMode = view.findViewById<TextView>(R.id.ir_music_mode)
    private val imgPlay = view.findViewById<ImageView>(R.id.ir_music_play)
    private val seekVolume = view.findViewById<SeekBar>(R.id.ir_music_volume)
    private val adapter = JDMusicPlayListAdapter()

    init {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        val recyclerView = view.findViewById<RecyclerView>(R.id.ir_music_playlist)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
        adapter.listener = object : JDMusicPlayListAdapter.OnItemListener {
            override fun CallBack(view: View, jdSong: JdSong, position: Int) {
                JDManager.controlplayPlaylistWithPos(position)
            }
        }
        imgPlay.setOnClickListener(this)
        txtMode.setOnClickListener(this)
        view.findViewById<View>(R.id.ir_music_prev).setOnClickListener(this)
        view.findViewById<View>(R.id.ir_music_next).setOnClickListener(this)
        // Only the user's drag is sent; the box's own reports move the bars without sending.
        seekProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                JDManager.controlSeekTo(seekBar?.progress ?: 0)
            }
        })
        seekVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                JDManager.controlVolume(seekBar?.progress ?: 0)
            }
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ir_music_play -> JDManager.controlTogglePlay()
            R.id.ir_music_prev -> JDManager.controlPrev()
            R.id.ir_music_next -> JDManager.controlNext()
            R.id.ir_music_mode -> JDManager.controlChangeMode()
        }
    }

    fun setDuration(duration: Int) {
        seekProgress.max = duration
    }

    fun setSeekProgress(progress: Int) {
        seekProgress.progress = progress
    }

    fun setPosition(position: Int) {
        seekProgress.progress = position
    }

    fun setPlayOrPause(isPlay: Boolean) {
        imgPlay.setImageResource(if (isPlay) R.drawable.selector_ic_jdmusic_pause else R.drawable.selector_ic_jdmusic_play)
    }

    fun setVolume(volume: Int) {
        seekVolume.progress = volume
    }

    fun setPlayMode(mode: String) {
        txtMode.text = mode
    }

    fun setSongName(name: String) {
        txtSong.text = name
    }

    fun setSingerName(singer: String) {
        txtSinger.text = singer
    }

    fun setAlbumPic(url: String) {
        Glide.with(activity).load(url).placeholder(R.drawable.ic_music_default).into(imgAlbum)
    }

    fun setPlaylist(list: List<JdSong>) {
        adapter.datas = list
    }

    fun setPlaylistPosition(position: Int) {
        adapter.currentPosition = position
        adapter.notifyDataSetChanged()
    }
}
