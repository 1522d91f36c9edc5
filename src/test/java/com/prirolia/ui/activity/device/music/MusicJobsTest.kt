package com.prirolia.ui.activity.device.music

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.judian.support.jdplay.api.data.resource.BCategory
import com.judian.support.jdplay.api.data.resource.EglSong
import com.judian.support.jdplay.sdk.JdMusicResourcePresenter
import com.prirolia.config.iflytek.IrStand
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.other.R
import com.prirolia.sdk.bean.device.DeviceFE
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Section 24 job: the background-music box (type 254) shows the box's music library; tapping a
 * category opens its songs, and tapping a song plays it on the box (the music SDK stand-in) and
 * the screen shows the song playing; its control panel pauses it and skips to the next song.
 */
@RunWith(RobolectricTestRunner::class)
class MusicJobsTest {

    private lateinit var stand: IrStand

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
        // the box's id on the LAN, kept when the box was found
        val box = stand.bean(BOX) as DeviceFE
        box.setUUid("U000000000007")
        PriroliaDBOperation.getInstance().insertOrupdateJDMusic(box)
        val jazz = BCategory()
        jazz.name = "Jazz"
        JdMusicResourcePresenter.putResource(null, listOf(jazz))
        val song = EglSong()
        song.name = "Blue Moon"
        song.singer = "Ann"
        val next = EglSong()
        next.name = "Take Five"
        next.singer = "Dave"
        JdMusicResourcePresenter.putResource("Jazz", listOf(song, next))
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun aSongOfACategoryPlaysOnTheBox() {
        val screen = stand.open(MusicMainActivity::class.java, BOX)
        tapFirst(screen, 0)
        // the category opens as the next level, under its name
        assertEquals("Jazz", screen.findViewById<TextView>(R.id.txt_title)!!.text.toString())
        tapFirst(screen, 1)
        stand.await("song playing") { screen.findViewById<TextView>(R.id.txt_song_name)!!.text.toString() == "Blue Moon" }
        assertEquals("Blue Moon", screen.findViewById<TextView>(R.id.txt_song_name)!!.text.toString())
    }

    @Test
    fun theControlPanelPausesTheSongAndSkipsToTheNext() {
        val screen = stand.open(MusicMainActivity::class.java, BOX)
        tapFirst(screen, 0)
        tapFirst(screen, 1)
        // playing a song opens the control panel with the category's songs as the play list
        val panel = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!.contentView
        assertEquals(2, panel.findViewById<RecyclerView>(R.id.ir_music_playlist)!!.adapter!!.itemCount)
        panel.findViewById<View>(R.id.ir_music_play)!!.performClick()
        val play = screen.findViewById<ImageView>(R.id.img_play)!!
        assertEquals(R.drawable.selector_ic_jdmusic_play, shadowOf(play.drawable).createdFromResId)
        panel.findViewById<View>(R.id.ir_music_next)!!.performClick()
        assertEquals("Take Five", screen.findViewById<TextView>(R.id.txt_song_name)!!.text.toString())
        assertEquals(R.drawable.selector_ic_jdmusic_pause, shadowOf(play.drawable).createdFromResId)
    }

    /** Taps the first item of the given library level once it is shown. */
    private fun tapFirst(screen: MusicMainActivity, level: Int) {
        stand.await("level $level shown") { screen.supportFragmentManager.fragments.size > level }
        val list = screen.supportFragmentManager.fragments[level].requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("level $level listed") {
            list.measure(0, 0); list.layout(0, 0, 500, 1000)
            (list.adapter?.itemCount ?: 0) > 0
        }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layout)!!.performClick()
    }

    companion object {
        const val BOX = "FE000000000007"
        const val DEVICES = """{"id":"$BOX","name":"Music","groupid":"1","type":254,"subtype":0,"online":true}"""
    }
}
