/*
 * Runs each save task's run() directly against the app's SQLite database and reads the rows back
 * through the same PriroliaDBOperation singleton. Before every test the database is closed,
 * deleted and opened again, so rows from another test cannot leak in. The controller test never
 * touches the database: it round-trips a list through Gson using the type that SmartControllerType
 * supplies.
 */
package com.prirolia.utils

import com.google.gson.Gson
import com.prirolia.bean.RoadNameBean
import com.prirolia.bean.SceneKeyBean
import com.prirolia.bean.SmartControllerControlBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.database.VanhitchDBHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What the additional-info parsers keep: way names and scene-panel keys are stored per device sn
 * (a later save replaces the earlier one), and a smart controller's "CB_NameList" decodes to its
 * controls.
 */
@RunWith(RobolectricTestRunner::class)
class AdditionalInfoSaveTasksTest {

    private val db = PriroliaDBOperation.getInstance()

    @Before
    fun openDb() {
        // The singleton outlives test instances, so it is closed before its file is deleted.
        db.close()
        RuntimeEnvironment.getApplication().deleteDatabase(VanhitchDBHelper.NAME)
        db.init(RuntimeEnvironment.getApplication())
    }

    @After
    fun closeDb() {
        db.close()
    }

    @Test
    fun wayNamesAreStoredPerDeviceAndReplaced() {
        RoadNameSaveTask("025359010001", listOf(way("1", "Hall"), way("2", "Porch"))).run()
        RoadNameSaveTask("025359010001", listOf(way("1", "Kitchen"))).run()
        RoadNameSaveTask("025359010002", listOf(way("1", "Bath"))).run()

        // After the second save for ...0001, only way 1 named Kitchen is left. Porch is gone, not
        // merged.
        assertEquals(listOf("Kitchen"), db.queryRoadName("025359010001").map { it.name })
        assertEquals(listOf("1"), db.queryRoadName("025359010001").map { it.way })
        // The save for ...0002 stays separate and untouched.
        assertEquals(listOf("Bath"), db.queryRoadName("025359010002").map { it.name })
    }

    @Test
    fun panelKeysAreStoredPerPanel() {
        val key = SceneKeyBean("2953590A000001", "SCN_128", 128, "All on").apply { sceneID = "s1" }
        ScenePanelSaveTask("2953590A000001", listOf(key)).run()

        val stored = db.querySceneKey("2953590A000001")
        assertEquals(listOf("SCN_128"), stored.map { it.key })
        assertEquals("s1", stored[0].sceneID)
        // A panel that was never saved returns an empty list rather than null.
        assertEquals(0, db.querySceneKey("2953590A000002").size)
    }

    @Test
    fun controllerNameListDecodesToControls() {
        val json = Gson().toJson(listOf(SmartControllerControlBean("Lamp", 0, emptyList()), SmartControllerControlBean("Strip", 1, emptyList())))
        val list: List<SmartControllerControlBean> = Gson().fromJson(json, SmartControllerType().type)
        assertEquals(listOf("Lamp", "Strip"), list.map { it.control_name })
        assertEquals(listOf(0, 1), list.map { it.index })
    }

    private fun way(way: String, name: String) = RoadNameBean().apply { this.way = way; this.name = name }
}
