/*
 * Runs the scene create and rename screens and the generic EditActivity, under a ScenesStand built
 * from SceneDeviceActionsTest's device list. Between setUp and tearDown the test object is
 * registered with the default EventBus, so onEvent captures scene lists posted as type-53
 * ResultEvents. renameScene calls receiveSceneGet to get that list, and with it the stored scene
 * bean. Each scene test checks the commands the stand recorded under their codes; the EditActivity
 * tests check the screen's result, toast and whether it closed.
 */
package com.prirolia.ui.activity.scene

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.prirolia.other.R
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.event.ResultEvent
import com.prirolia.sdk.interf.PublicCmd
import com.prirolia.ui.activity.timer.ScenesStand
import com.prirolia.ui.activity.publics.EditActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Section 7 and 9 jobs: create and rename a scene, the generic edit screen. */
@RunWith(RobolectricTestRunner::class)
class SceneJobsTest {

    private lateinit var stand: ScenesStand
    private var scenes: List<SceneBean>? = null

    @Subscribe
    fun onEvent(event: ResultEvent) {
        @Suppress("UNCHECKED_CAST")
        if (event.type == 53) scenes = event.obj as List<SceneBean>
    }

    @Before
    fun setUp() {
        stand = ScenesStand(SceneDeviceActionsTest.DEVICES).login()
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        // The default EventBus is process-wide, so unregistering keeps this instance from
        // receiving events in later tests.
        EventBus.getDefault().unregister(this)
        stand.stop()
    }

    @Test
    fun createSceneWithTheMovieIcon() {
        val screen = stand.start(SceneCreateOrEditActivity::class.java, Intent().putExtra("isCreate", true))
        screen.findViewById<EditText>(R.id.edit_name)!!.setText("Cinema")
        screen.findViewById<android.view.View>(R.id.img_movie)!!.performClick()
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        stand.await("scene added") { stand.received("2E").any { it.contains("Cinema") } }
        // The last 2E command must contain the character 4 once the movie icon was picked.
        assertTrue(stand.received("2E").last().contains("4"))
    }

    @Test
    fun createSceneRefusesAnEmptyNameOrNoIcon() {
        val screen = stand.start(SceneCreateOrEditActivity::class.java, Intent().putExtra("isCreate", true))
        // With no name, the name toast comes first. With a name but no icon, the icon toast
        // follows, and no 2E command is sent either time.
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        assertEquals(screen.getString(R.string.o_tip_input_scene_name), ShadowToast.getTextOfLatestToast())
        screen.findViewById<EditText>(R.id.edit_name)!!.setText("Cinema")
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        assertEquals(screen.getString(R.string.o_tip_selector_scene_icon), ShadowToast.getTextOfLatestToast())
        assertTrue(stand.received("2E").isEmpty())
    }

    @Test
    fun renameScene() {
        // The scene is created through PublicCmd, and the list is then fetched so the test holds
        // the bean as the server stored it.
        PublicCmd.getInstance().receiveSceneAdd("Morning", 1)
        stand.await("scene added") { stand.received("2E").isNotEmpty() }
        PublicCmd.getInstance().receiveSceneGet()
        stand.await("scene list") { scenes?.isNotEmpty() == true }
        val scene = scenes!!.first { it.name == "Morning" }

        // isCreate set to false, plus the scene bean, puts the screen in edit mode, so saving
        // sends a 32 command.
        val screen = stand.start(SceneCreateOrEditActivity::class.java, Intent().putExtra("isCreate", false).putExtra("SceneBean", scene))
        screen.findViewById<EditText>(R.id.edit_name)!!.setText("Wake up")
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        stand.await("scene modified") { stand.received("32").any { it.contains("Wake up") } }
    }

    @Test
    fun editScreenReturnsThePrice() {
        val screen = stand.start(EditActivity::class.java, Intent().putExtra("type", 100).putExtra("price", "0.5"))
        // The surrounding spaces are trimmed: the result carries "0.62" and RESULT_OK.
        screen.findViewById<EditText>(R.id.editText)!!.setText(" 0.62 ")
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("0.62", shadowOf(screen).resultIntent.getStringExtra("price"))
    }

    @Test
    fun editScreenRefusesAPowerTooLongForANumber() {
        val screen = stand.start(EditActivity::class.java, Intent().putExtra("type", 109).putExtra("limitedPower", "1000"))
        // Eleven digits exceed Int's maximum of 2147483647. The screen stays open and shows the
        // input toast with the 100W-16000W range.
        screen.findViewById<EditText>(R.id.editText)!!.setText("99999999999")
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        assertFalse(screen.isFinishing)
        assertEquals(screen.getString(R.string.o_tip_input) + "100W-16000W", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editScreenRefusesAnEmptyPrice() {
        val screen = stand.start(EditActivity::class.java, Intent().putExtra("type", 100).putExtra("price", "0.5"))
        // Spaces alone count as empty, so the screen stays open and shows a toast.
        screen.findViewById<EditText>(R.id.editText)!!.setText("  ")
        screen.findViewById<android.view.View>(R.id.txt)!!.performClick()
        assertFalse(screen.isFinishing)
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
