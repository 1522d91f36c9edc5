package com.prirolia.ui.activity.device.music

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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

/**
 * Section 24 job: the background-music box (type 254) shows the box's music library; tapping a
 * song plays it on the box (the music SDK stand-in) and the screen shows the song playing.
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
        val song = EglSong()
        song.name = "Blue Moon"
        song.singer = "Ann"
        JdMusicResourcePresenter.putResource(null, listOf(song))
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun tappingASongPlaysItOnTheBox() {
        val screen = stand.open(MusicMainActivity::class.java, BOX)
        val fragmentList = screen.supportFragmentManager.fragments[0].requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        stand.await("library shown") {
            fragmentList.measure(0, 0); fragmentList.layout(0, 0, 500, 1000)
            fragmentList.adapter?.itemCount == 1
        }
        fragmentList.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.layout)!!.performClick()
        stand.await("song playing") { screen.findViewById<TextView>(R.id.txt_song_name)!!.text.toString() == "Blue Moon" }
        assertEquals("Blue Moon", screen.findViewById<TextView>(R.id.txt_song_name)!!.text.toString())
    }

    companion object {
        const val BOX = "FE000000000007"
        const val DEVICES = """{"id":"$BOX","name":"Music","groupid":"1","type":254,"subtype":0,"online":true}"""
    }
}
