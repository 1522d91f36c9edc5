/*
 * Drives the voice pipeline end to end. Each test builds a fresh IflytekConfig through say and
 * feeds text to the speech recognizer. Every listener callback is recorded, in order, in heard.
 * The test then checks either that list or what the test server received or kept for a device.
 * IR-hub code libraries are written straight into the local database before the test speaks, and
 * the stand is rebuilt and logged in before each test and stopped after it.
 */
package com.prirolia.config.iflytek

import com.iflytek.cloud.SpeechRecognizer
import com.prirolia.bean.TestLittleAppleBean
import com.prirolia.bean.TestLittleAppleCodeBean
import com.prirolia.database.PriroliaDBOperation
import com.prirolia.sdk.bean.SceneBean
import com.prirolia.sdk.bean.device.Device05
import com.prirolia.sdk.bean.device.Device0C
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Section 26 rules: what the speech stand-in heard is matched against the home's scenes and
 * devices (IflytekConfig) and turned into the device's command (ControlUtil, util.Device*Util,
 * LitterAppleAnalyzeUtil), which reaches the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class VoiceParsingRulesTest {

    private lateinit var stand: IrStand
    /**
     * Callback log in arrival order. Tests compare the whole list, so an extra or reordered
     * callback fails them.
     */
    private val heard = mutableListOf<String>()

    /**
     * Records only the outcome callbacks. Level, init success and offline do nothing, so they
     * never show up in heard.
     */
    private val listener = object : IflytekConfig.OnVoiceListener {
        override fun onVoiceValue(value: Int) {}
        override fun onVoiceContent(data: String) { heard.add("content:$data") }
        override fun onResultScene(scene: SceneBean) { heard.add("scene:${scene.name}") }
        override fun onResultDevice() { heard.add("device") }
        override fun onResultError() { heard.add("error") }
        override fun onNotSupport() { heard.add("notSupport") }
        override fun onInitFail() { heard.add("initFail") }
        override fun onInitSuccess() {}
        override fun onOffline() {}
    }

    /**
     * Each call builds a new IflytekConfig from the stand's current device beans and the given
     * scenes, with the other two lists empty. It starts listening and then pushes the text through
     * the recognizer, so results reach heard through listener.
     */
    private fun say(text: String, scenes: List<SceneBean> = emptyList()) {
        val config = IflytekConfig()
        config.init(RuntimeEnvironment.getApplication(), stand.beans, scenes, emptyList(), emptyList(), listener)
        config.setVoiceStart()
        SpeechRecognizer.getRecognizer().hear(text)
    }

    @Before
    fun setUp() {
        stand = IrStand(DEVICES).login()
    }

    @After
    fun tearDown() = stand.stop()

    @Test
    fun openingANamedLampSendsItsOnCommand() {
        say("打开 Lamp")
        // The recognised text comes back with the space removed, and a matched device reports
        // device once. The command check then waits for the expected part in a frame for the lamp.
        assertEquals(listOf("content:打开Lamp", "device"), heard)
        stand.awaitCommand(LAMP, "CC2301")
    }

    @Test
    fun aSceneNameRunsTheSceneBeforeAnyDevice() {
        val scene = SceneBean()
        scene.name = "Movie"
        say("Movie Lamp", listOf(scene))
        // Order matters: the scene callback comes before device, even though both names appear in
        // one utterance.
        assertEquals(listOf("content:MovieLamp", "scene:Movie", "device"), heard)
    }

    @Test
    fun unknownNamesAndUnknownActionsAreReported() {
        say("唱首歌")
        say("Lamp 唱首歌")
        // These are two separate utterances. With no known name the result is error, while a known
        // device with an action it cannot do gives notSupport.
        assertEquals(listOf("content:唱首歌", "error", "content:Lamp唱首歌", "notSupport"), heard)
    }

    @Test
    fun aTvBehindTheIrHubGetsTheKeyOfItsStoredLibrary() {
        // The TV's library is stored locally under its serial, as type 2 with two keys. The
        // command sent must then carry the hex of the key name vol+, as IrStand.hex builds it.
        val library = TestLittleAppleBean()
        library.id = TV
        library.type = 2
        library.version = 1
        library.codes = arrayListOf(code("vol+", "0A0B"), code("power", "0C0D"))
        PriroliaDBOperation.getInstance().replaceLitteApple(library)

        say("TV 音量加")
        stand.awaitCommand(TV, IrStand.hex("vol+"))
        // The device callback is awaited like the command rather than read straight away.
        stand.await("device reported") { heard.contains("device") }
    }

    @Test
    fun anAirConditionerBehindTheHubGetsTheWholeStateKey() {
        val library = TestLittleAppleBean()
        library.id = AIR
        library.type = 7
        library.version = 3
        // Keys name a whole air-conditioner state, and only these two states exist in the library.
        // An utterance that needs any other state therefore has no code.
        library.codes = arrayListOf(code("h_s1_26_u0_l0_p0", "0E0F"), code("r_s1_26_u0_l0_p0", "0102"))
        PriroliaDBOperation.getInstance().replaceLitteApple(library)

        say("Air 制热")
        // Saying 制热 must pick the first key, whose name in hex appears in a frame for the unit.
        stand.awaitCommand(AIR, IrStand.hex("h_s1_26_u0_l0_p0"))

        // a state the library has no code for is refused, nothing is sent
        heard.clear()
        say("Air 制热 三档")
        stand.await("refused") { heard.contains("notSupport") }
        // This runs only after notSupport arrives. It scans every type-08 frame received so far
        // for the hex of a state key the library lacks.
        assertTrue(stand.received("08").none { it.uppercase().contains(IrStand.hex("h_s3_26_u0_l0_p0")) })
    }

    @Test
    fun aPinkRequestTurnsTheColourLightPink() {
        say("Strip 粉红色")
        // Pink is checked on the device state the server keeps, not on a sent frame: red and blue
        // at 255, green at 0.
        stand.await("light pink") { (stand.kept(STRIP) as Device0C).let { it.r == 255 && it.g == 0 && it.b == 255 } }
    }

    @Test
    fun aTemperatureInCelsiusSetsTheAirConditioner() {
        say("Cooler 26℃")
        // The ℃ sign follows the number directly, and the kept cooler must end with temp 26.
        stand.await("set to 26") { (stand.kept(COOLER) as Device05).temp == 26 }
    }

    @Test
    fun airExchangeOnTheBathHeaterSwitchesItsVentilation() {
        say("打开 Heater 换气")
        stand.awaitCommand(HEATER, "CC270301")
    }

    /**
     * Builds one library entry whose key and kn are both the key name, the same way
     * IrStand.keepCodes writes them.
     */
    private fun code(key: String, src: String): TestLittleAppleCodeBean {
        val c = TestLittleAppleCodeBean()
        c.key = key
        c.kn = key
        c.srcCode = src
        return c
    }

    companion object {
        const val GATEWAY = "FE000000000001"
        const val LAMP = "23000000000002"
        const val HUB = "FF000000000003"
        const val TV = "FC000000000004"
        const val AIR = "FC000000000005"
        const val STRIP = "0C000000000006"
        const val COOLER = "05000000000007"
        const val HEATER = "27000000000008"
        /**
         * Devices as HomeStand takes them, with no outer brackets. Lamp, Strip, Cooler and Heater
         * hang off the gateway, and TV and Air hang off the hub. Their subtypes 2 and 7 match the
         * types set on their libraries in the tests.
         */
        const val DEVICES = """{"id":"$GATEWAY","name":"Gateway","groupid":"1","iscenter":true},
            {"id":"$LAMP","name":"Lamp","groupid":"1","pid":"$GATEWAY","type":35,"subtype":0},
            {"id":"$HUB","name":"Hub","groupid":"1","type":255,"subtype":3},
            {"id":"$TV","name":"TV","groupid":"1","pid":"$HUB","type":252,"subtype":2},
            {"id":"$AIR","name":"Air","groupid":"1","pid":"$HUB","type":252,"subtype":7},
            {"id":"$STRIP","name":"Strip","groupid":"1","pid":"$GATEWAY","type":12,"subtype":0},
            {"id":"$COOLER","name":"Cooler","groupid":"1","pid":"$GATEWAY","type":5,"subtype":0},
            {"id":"$HEATER","name":"Heater","groupid":"1","pid":"$GATEWAY","type":39,"subtype":0}"""
    }
}
