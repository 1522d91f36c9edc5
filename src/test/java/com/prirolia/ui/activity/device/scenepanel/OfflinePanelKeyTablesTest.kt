package com.prirolia.ui.activity.device.scenepanel

import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatasFactory
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10008
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10009
import com.prirolia.ui.activity.device.scenepanel.factory.KeyDatas_10011
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The offline panel editor lays out its keys from the panel model's table: every key carries the
 * panel's sn, its tag ends in its number, and scene numbers lie above every device number (the
 * pairing frames tell them apart by number alone).
 */
class OfflinePanelKeyTablesTest {

    private val sn = "2953590A000001"

    @Test
    fun everyPanelModelKeepsDeviceAndSceneNumbersApart() {
        val tables: List<KeyDatasFactory> = listOf(KeyDatas_10008(), KeyDatas_10009(), KeyDatas_10011())
        for (table in tables) {
            val dev = table.initDevKey(sn)
            val scn = table.initSceneKey(sn)
            assertTrue(dev.isNotEmpty() && scn.isNotEmpty())
            for (key in dev + scn) {
                assertEquals(sn, key.sn)
                assertTrue(key.key, key.key.endsWith("_" + key.channelId))
            }
            assertTrue(dev.all { it.key.startsWith("DEV_") } && scn.all { it.key.startsWith("SCN_") })
            assertTrue(scn.minOf { it.channelId } > dev.maxOf { it.channelId })
        }
    }

    @Test
    fun model10008HasTwentyOneSceneKeysFrom128() {
        val scn = KeyDatas_10008().initSceneKey(sn)
        assertEquals((128..148).toList(), scn.map { it.channelId })
    }
}
