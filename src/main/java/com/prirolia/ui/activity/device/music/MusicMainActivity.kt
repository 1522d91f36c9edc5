/*
 * Lets the user browse a music catalogue for a device and shows the device's playback state in a
 * bottom bar and a popup control. onCreate reads the BaseBean extra. initData hands this activity
 * to JDManager and sets the device UUID, taken either from the bean or from a background database
 * lookup. initView adds the root CategoryFragment. Item clicks from a fragment either push a
 * deeper CategoryFragment or start playback through JDManager and open the popup. Every
 * JdPlayControlContract.View setter caches its value in a field, so showControlView can replay the
 * whole state into the popup; while the popup is showing, the setters also forward each value
 * live.
 */
package com.prirolia.ui.activity.device.music

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.judian.support.jdplay.api.data.JdSong
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdPlayControlContract
import com.prirolia.BaseActivity
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFE
import com.prirolia.sdk.tool.Tool_ThreadPool
import com.prirolia.ui.activity.device.DeviceInfoActivity
import com.prirolia.ui.activity.device.music.fragment.CategoryFragment
import com.prirolia.ui.activity.device.music.manager.JDManager
import com.prirolia.ui.popwindow.PopWindowWithJDMusicControl
import com.prirolia.utils.Tool_Utlis
import com.prirolia.view.GlideCircleTransform
import java.io.Serializable
import java.util.ArrayList

class MusicMainActivity : BaseActivity(), CategoryFragment.CategoryFragmentListener, JdPlayControlContract.View {
    /**
     * Set in onCreate. initData and onClick then cast it, so the extra must be a DeviceFE that is
     * Serializable.
     */
    private var baseBean: BaseBean? = null
    /**
     * Cached playback state, written by the setters below and replayed by showControlView.
     */
    private var duration: Int = 0
    private var seekProgress: Int = 0
    private var isPlay: Boolean = false
    private var volume: Int = 0
    private var position: Int = 0
    private var newName: String = ""
    private var newSinger: String = ""
    private var mode: String = ""
    private var urlImage: String = ""
    private var jdPlaySongsList: List<JdSong> = ArrayList()
    private var jdPlayPosition: Int = 0
    /**
     * Stack of toolbar titles with the current title at index 0, kept in step with the fragment
     * back stack.
     */
    private var titleList = mutableListOf<String>()
    private var popWindowWithJDMusicControl: PopWindowWithJDMusicControl? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jdmusic_main)
        // Throws if the extra is missing or is not a BaseBean.
        baseBean = intent.getSerializableExtra("BaseBean") as BaseBean
        initData()
        initView()
        initTitle()

    }

    private fun initData() {
        val deviceFE = baseBean as DeviceFE
        JDManager.initListener(this)
        // With no UUID on the bean, the stored record is looked up by serial number on a pooled
        // thread, and JDManager is set up on the UI thread.
        if (deviceFE.uUid == null) {
            // Look up the stored UUID off the main thread, then set up control on the UI thread
            Tool_ThreadPool.getCachedThreadPool().execute {
                val localFe = PriroliaDBOperation.getInstance().queryJDMusic(deviceFE.sn)
                Tool_Utlis.runOnUIThread {
                    JDManager.saveUUID(localFe.uUid)
                    JDManager.initControl()
                    // This path runs after onCreate's initTitle, so the library title is appended
                    // and the title is refreshed here. Appending keeps any category titles pushed
                    // at index 0 in the meantime in front.
                    titleList.add(getResString(R.string.o_jdmusic_resource_library))
                    initTitle()
                }
            }
        } else {
            JDManager.saveUUID(deviceFE.uUid)
            JDManager.initControl()
            // In the synchronous path the title is inserted before onCreate calls initTitle, so no
            // refresh is needed here.
            titleList.add(0, getResString(R.string.o_jdmusic_resource_library))
        }

    }

    private fun initView() {
        initTxt(resources.getString(R.string.o_device_info))
        val categoryFragment = CategoryFragment()
        categoryFragment.categoryFragmentListener = this
        val beginTransaction = supportFragmentManager.beginTransaction()
        val bundle = Bundle()
        bundle.putString("type", "BCategory")
        categoryFragment.arguments = bundle
        // The root fragment is not put on the back stack, so a back press with no entries finishes
        // the activity.
        beginTransaction.add(R.id.layout_root, categoryFragment).commit()
    }

    /**
     * With zero or one entries the library title is shown. Otherwise the head is shown, so ["Pop",
     * library] shows "Pop".
     */
    private fun initTitle() {
        if (titleList.size < 2) {
            initTitle(getResString(R.string.o_jdmusic_resource_library))
        } else {
            initTitle(titleList[0])
        }
    }


    override fun onDestroy() {
        // JDManager resources and control are released before the activity itself is torn down.
        JDManager.destroyResource()
        JDManager.destroyControl()
        super.onDestroy()
    }

    override fun onBackPressed() {
        val fragmentManager = supportFragmentManager
        // Each pushed category fragment added one title, so popping a fragment drops the head
        // title. The size check keeps the last entry.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack()
            if (titleList.size > 1) {
                titleList.removeAt(0)
                initTitle()
            }
        } else {
            finish()
        }
    }

    override fun onClick(v: View, vId: Int) {
        when (vId) {
            R.id.txt -> {
                val intent = Intent(this@MusicMainActivity, DeviceInfoActivity::class.java)
                intent.putExtra("BaseBean", baseBean as Serializable)
                startActivity(intent)
            }
            R.id.img_play -> {
                JDManager.controlTogglePlay()
            }
            R.id.layout_buttom -> {
                showControlView()
            }
        }
    }

    /**
     * isLast marks a playable leaf. Otherwise the item must be a BCategory; the cast below throws
     * for anything else.
     */
    override fun onItemClick(item: Any, objectList: List<*>?, isLast: Boolean, position: Int) {
        if (isLast) {
            if (item is EglSong) {
                val list = ArrayList<EglSong>()
                // Every element is cast to EglSong. A null list gives an empty playlist.
                objectList?.forEach {
                    list.add(it as EglSong)
                }
                // Starts the list at the tapped index.
                JDManager.controlPlayList(list, position)
            } else if (item is BCategory) {
                JDManager.controlPlay(item)
            }
            showControlView()
        } else {
            val categoryFragment = CategoryFragment()
            categoryFragment.categoryFragmentListener = this
            val beginTransaction = supportFragmentManager.beginTransaction()
            val bundle = Bundle()
            item as BCategory
            bundle.putString("type", "EglSong")
            bundle.putParcelable("data", item)
            categoryFragment.arguments = bundle
            // Added on top of the current fragment and recorded on the back stack, so
            // onBackPressed can pop it.
            beginTransaction.add(R.id.layout_root, categoryFragment).addToBackStack(null).commit()
            // Pushes the category name so the title follows navigation.
            titleList.add(0, item.name)
            initTitle()
        }
    }

    private fun showControlView() {
        // The popup is created once and reused; each show refreshes it with every cached value.
        if (popWindowWithJDMusicControl == null) {
            popWindowWithJDMusicControl = PopWindowWithJDMusicControl(this@MusicMainActivity)
        }
        popWindowWithJDMusicControl?.setDuration(duration)
        popWindowWithJDMusicControl?.setSeekProgress(seekProgress)
        popWindowWithJDMusicControl?.setPlayOrPause(isPlay)
        popWindowWithJDMusicControl?.setVolume(volume)
        popWindowWithJDMusicControl?.setPosition(position)
        popWindowWithJDMusicControl?.setPlayMode(mode)
        popWindowWithJDMusicControl?.setSongName(newName)
        popWindowWithJDMusicControl?.setSingerName(newSinger)
        popWindowWithJDMusicControl?.setAlbumPic(urlImage)
        popWindowWithJDMusicControl?.setPlaylist(jdPlaySongsList)
        popWindowWithJDMusicControl?.setPlaylistPosition(jdPlayPosition)
        // Shown over the window's decor view, anchored at bottom centre.
        popWindowWithJDMusicControl?.showAtLocation(this@MusicMainActivity.window.decorView, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0)
    }


    override fun setDuration(duration: Int) {
        this.duration = duration
        // The popup receives live updates only while visible; otherwise the cached field is enough
        // until the next showControlView.
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setDuration(duration)
        }
    }

    override fun setSeekProgress(seekProgress: Int) {
        this.seekProgress = seekProgress
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setSeekProgress(seekProgress)
        }

    }

    override fun setPlayOrPause(isPlay: Boolean) {
        this.isPlay = isPlay
        // The bottom bar's play button switches between the pause and play icons.
        val imgPlay = findViewById<ImageView>(R.id.img_play)
        imgPlay.setImageResource(if (isPlay) R.drawable.selector_ic_jdmusic_pause else R.drawable.selector_ic_jdmusic_play)
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setPlayOrPause(isPlay)
        }

    }

    override fun setVolume(volume: Int) {
        this.volume = volume
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setVolume(volume)
        }
    }

    override fun setPosition(position: Int) {
        this.position = position
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setPosition(position)
        }
    }

    override fun setSongName(name: String?) {
        // A null name is cached as an empty string, but the bottom bar text view receives the raw
        // value.
        this.newName = name ?: ""
        val txtSongName = findViewById<TextView>(R.id.txt_song_name)
        txtSongName.text = name
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setSongName(newName)
        }
    }

    override fun setPlaylist(playlist: List<JdSong>?) {
        // A null playlist is replaced by an empty list both in the cache and in the popup.
        this.jdPlaySongsList = if (playlist == null) ArrayList() else playlist
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setPlaylist(if (playlist == null) ArrayList() else playlist)
        }
    }

    override fun setPlaylistPosition(position: Int) {
        this.jdPlayPosition = position
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setPlaylistPosition(position)
        }
    }

    override fun setSingerName(singer: String?) {
        this.newSinger = singer ?: ""
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setSingerName(newSinger)
        }
    }

    override fun setAlbumPic(url: String?) {
        // Only the exact string "airplay" fails this test, because null and "" already satisfy url
        // != "airplay". So "airplay" shows the default image and clears urlImage, and every other
        // value, including null, goes to Glide with the default image as placeholder.
        if (url == null || url == "" || url != "airplay") {
            this.urlImage = if (url == null) "" else url
            val imgSong = findViewById<ImageView>(R.id.img_song)
            Glide.with(Tool_Utlis.context).load(url).placeholder(R.drawable.ic_music_default).transform(GlideCircleTransform(Tool_Utlis.context)).into(imgSong)
        } else {
            val imgSong = findViewById<ImageView>(R.id.img_song)
            imgSong.setImageResource(R.drawable.ic_music_default)
            this.urlImage = ""
        }
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setAlbumPic(urlImage)
        }
    }

    override fun setPlayMode(mode: String?) {
        // A null mode is cached and forwarded as "REPEAT_ALL".
        this.mode = if (mode == null) "REPEAT_ALL" else mode
        if (popWindowWithJDMusicControl?.isShowing == true) {
            popWindowWithJDMusicControl?.setPlayMode(this.mode)
        }
    }
}
