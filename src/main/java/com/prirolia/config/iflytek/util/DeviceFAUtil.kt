/*
 * Turns a text command into one control call on a DeviceFA device, choosing a handler by the
 * bean's subtype: plain lights, two-channel lights with brightness and colour temperature,
 * curtains, or a fallback on/off switch. get must run first, because it stores the device in
 * deviceFA, which every handler reads for its current brightness and colour temperature. Each
 * handler tests keywords in a fixed order, so the first matching branch wins and later words in
 * the same text are ignored. Text that matches no branch is reported through listener.onError, and
 * only the curtain handler here also reports onConform after sending.
 */
package com.prirolia.config.iflytek.util

import com.prirolia.config.iflytek.ControlUtil
import com.prirolia.sdk.bean.BaseBean
import com.prirolia.sdk.bean.device.DeviceFA
import com.prirolia.sdk.interf.PublicControl

/**
 * The listener is nullable and every call on it uses a safe call, so with a null listener errors
 * and confirmations are dropped without notice.
 */
class DeviceFAUtil (private var listener : ControlUtil.OnAnalysisListener?){




    /**
     * Set only by get. Reading it before any DeviceFA has been passed in throws
     * UninitializedPropertyAccessException, and a base of another type leaves the device from an
     * earlier call in place.
     */
    lateinit var deviceFA : DeviceFA

    /**
     * Stores the device, then routes by subtype, with 2 and 9 sharing the two-channel handler. Any
     * other subtype is treated as a simple switch where "开" is tested before "关", so text holding
     * both turns the device on.
     */
    fun get(content : String, base : BaseBean){
        if (base is DeviceFA){
            deviceFA = base
        }
        when(base.subtype){
            1 ->  getC(content)
            2,9 -> getCW(content)
            8 -> getCurtain(content)
            else ->{
                when{
                    content.contains("开") -> PublicControl.getInstance().con32_controlWay3(deviceFA,true,"01")
                    content.contains("关") -> PublicControl.getInstance().con32_controlWay3(deviceFA,false,"01")
                    else -> {
                        listener?.onError()
                    }
                }
            }
        }
    }


    /**
     * Handles two-channel lights whose brightness and colour temperature both run from 1 to 10.
     * Every branch except "关" sends power on, and each keeps whichever of the two values it does
     * not set at the device's stored value. Because "开" is tested first, "开到最亮" only switches on
     * at the stored brightness.
     */
    fun getCW( content: String) {

        var temp : Int
        var brightness : Int


        when {
            content.contains("开") ->{ //开
                PublicControl.getInstance().con32_controlCW(deviceFA, true, deviceFA.brightness, deviceFA.colortemp,"01")
            }
            content.contains("关") ->{//关
                PublicControl.getInstance().con32_controlCW(deviceFA, false, deviceFA.brightness, deviceFA.colortemp,"01")
            }
            content.contains("最亮") -> {//最亮
                brightness = 10
                PublicControl.getInstance().con32_controlCW(deviceFA, true, brightness, deviceFA.colortemp,"01")
            }
            content.contains("最暗") -> {//最暗
                brightness = 1
                PublicControl.getInstance().con32_controlCW(deviceFA, true, brightness, deviceFA.colortemp,"01")
            }
            // Warmest is the low end of the scale, so 最暖 sets temperature 1 and 最冷 sets 10, and
            // the adjust branches below follow the same direction.
            content.contains("最暖") -> {
                temp = 1
                PublicControl.getInstance().con32_controlCW(deviceFA, true, deviceFA.brightness, temp,"01")
            }
            content.contains("最冷") -> {//最冷
                temp = 10
                PublicControl.getInstance().con32_controlCW(deviceFA, true, deviceFA.brightness, temp,"01")
            }
            content.contains("调亮")|| content.contains("亮一点")-> {	//调亮
                // Steps by 2 and caps at 10, e.g. stored 9 gives 11, which is sent as 10.
                brightness = deviceFA.brightness + 2
                if (brightness >= 10) {
                    brightness = 10
                }
                PublicControl.getInstance().con32_controlCW(deviceFA, true, brightness, deviceFA.colortemp,"01")
            }
            content.contains("调暗")||content.contains("暗一点") -> {		//调暗
                // Steps down by 2 with a floor of 1, e.g. stored 2 gives 0, which is sent as 1.
                brightness = deviceFA.brightness - 2
                if (brightness <= 0) {
                    brightness = 1
                }
                PublicControl.getInstance().con32_controlCW(deviceFA, true, brightness, deviceFA.colortemp,"01")
            }
            content.contains("调暖")||content.contains("暖一点")||content.contains("色温调低")||content.contains("色温低一点") -> {		//调暖
                // Lowers colour temperature by 2 with a floor of 1: stored 2 gives 0, which is
                // sent as 1.
                temp = deviceFA.colortemp - 2
                if (temp < 1) {
                    temp = 1
                }
                PublicControl.getInstance().con32_controlCW(deviceFA, true, deviceFA.brightness, temp,"01")
            }
            content.contains("调冷")||content.contains("冷一点")||content.contains("色温调高")||content.contains("色温高一点") -> {		//调冷
                // Raises colour temperature by 2 with a cap of 10: stored 9 gives 11, which is
                // sent as 10.
                temp = deviceFA.colortemp + 2
                if (temp > 10) {
                    temp = 10
                }
                PublicControl.getInstance().con32_controlCW(deviceFA, true, deviceFA.brightness, temp,"01")
            }
            // Must come before the single 亮度 and 色温 branches, which would otherwise take text
            // naming both and set only one value.
            content.contains("亮度") && content.contains("色温") -> {
                // 亮度
                brightness = deviceFA.brightness
                // The text is split where the later of 亮度 and 色温 starts, and each chain below
                // scans only its own part from 10 down to 1. "10" is tested before "1" because
                // "10" also contains "1".
                // A first part with no level of its own ("亮度和色温调到5") leaves one level for both.
                val split = maxOf(content.indexOf("亮度"), content.indexOf("色温"))
                // Both indexes are at least 0 here, because the branch condition found both words.
                // Example "亮度调到8色温调到3": 亮度 is at 0, 色温 at 5, split is 5, and the first part
                // "亮度调到8" holds a digit, so it is not shared.
                val shared = content.substring(0, split).let { !it.any { c -> c.isDigit() } && !it.contains("调到") && !it.contains("最大") && !it.contains("最小") }
                // In that example 亮度 starts before split, so brightness reads "亮度调到8" and gets 8.
                // 色温 sits at split, so colour temperature reads "色温调到3" and gets 3. With a shared
                // first part both read the whole text.
                val brightnessText = if (shared) content else if (content.indexOf("亮度") < split) content.substring(0, split) else content.substring(split)
                val tempText = if (shared) content else if (content.indexOf("色温") < split) content.substring(0, split) else content.substring(split)
                // The lambda parameter shadows the outer content, so the chain sees only
                // brightnessText. If nothing in it matches, brightness keeps the stored value.
                brightnessText.let { content ->
                if (content.contains("10") || content.contains("调到10") || content.contains("调到十")|| content.contains("最大")) {
                    brightness = 10
                } else if (content.contains("9") || content.contains("调到9") || content.contains("调到九")) {
                    brightness = 9
                } else if (content.contains("8") || content.contains("调到8") || content.contains("调到八")) {
                    brightness = 8
                } else if (content.contains("7") || content.contains("调到7") || content.contains("调到七")) {
                    brightness = 7
                } else if (content.contains("6") || content.contains("调到6") || content.contains("调到六")) {
                    brightness = 6
                } else if (content.contains("5") || content.contains("调到5") || content.contains("调到五")) {
                    brightness = 5
                } else if (content.contains("4") || content.contains("调到4") || content.contains("调到四")) {
                    brightness = 4
                } else if (content.contains("3") || content.contains("调到3") || content.contains("调到三")) {
                    brightness = 3
                } else if (content.contains("2") || content.contains("调到2") || content.contains("调到二")) {
                    brightness = 2
                } else if (content.contains("1") || content.contains("调到1") || content.contains("调到一")|| content.contains("最小")) {
                    brightness = 1
                }
                }
                // 色温
                temp = deviceFA.colortemp
                // Same chain as for brightness, reading only tempText: 最大 gives 10, 最小 gives 1,
                // and no match keeps the stored colour temperature.
                tempText.let { content ->
                if (content.contains("10") || content.contains("调到10") || content.contains("调到十")|| content.contains("最大")) {
                    temp = 10
                } else if (content.contains("9") || content.contains("调到9") || content.contains("调到九")) {
                    temp = 9
                } else if (content.contains("8") || content.contains("调到8") || content.contains("调到八")) {
                    temp = 8
                } else if (content.contains("7") || content.contains("调到7") || content.contains("调到七")) {
                    temp = 7
                } else if (content.contains("6") || content.contains("调到6") || content.contains("调到六")) {
                    temp = 6
                } else if (content.contains("5") || content.contains("调到5") || content.contains("调到五")) {
                    temp = 5
                } else if (content.contains("4") || content.contains("调到4") || content.contains("调到四")) {
                    temp = 4
                } else if (content.contains("3") || content.contains("调到3") || content.contains("调到三")) {
                    temp = 3
                } else if (content.contains("2") || content.contains("调到2") || content.contains("调到二")) {
                    temp = 2
                } else if (content.contains("1") || content.contains("调到1") || content.contains("调到一") || content.contains("最小")) {
                    temp = 1
                }
                }
                // One call sends both values with power on, so a sentence naming both changes them
                // together.
                PublicControl.getInstance().con32_controlCW(deviceFA,true,brightness,temp,"01")
            }
            // Reached only when no earlier keyword matched, so "亮度调亮" is handled as a step, not
            // here. A digit anywhere in the text counts, and text with no level keeps the stored
            // brightness but still switches on.
            content.contains("亮度") -> {
                brightness = deviceFA.brightness
                if (content.contains("10") || content.contains("调到10") || content.contains("调到十")|| content.contains("最大")) {
                    brightness = 10
                } else if (content.contains("9") || content.contains("调到9") || content.contains("调到九")) {
                    brightness = 9
                } else if (content.contains("8") || content.contains("调到8") || content.contains("调到八")) {
                    brightness = 8
                } else if (content.contains("7") || content.contains("调到7") || content.contains("调到七")) {
                    brightness = 7
                } else if (content.contains("6") || content.contains("调到6") || content.contains("调到六")) {
                    brightness = 6
                } else if (content.contains("5") || content.contains("调到5") || content.contains("调到五")) {
                    brightness = 5
                } else if (content.contains("4") || content.contains("调到4") || content.contains("调到四")) {
                    brightness = 4
                } else if (content.contains("3") || content.contains("调到3") || content.contains("调到三")) {
                    brightness = 3
                } else if (content.contains("2") || content.contains("调到2") || content.contains("调到二")) {
                    brightness = 2
                } else if (content.contains("1") || content.contains("调到1") || content.contains("调到一") || content.contains("最小")) {
                    brightness = 1
                }
                PublicControl.getInstance().con32_controlCW(deviceFA,true,brightness,deviceFA.colortemp,"01")
            }
            // Mirrors the 亮度 branch for colour temperature and keeps the stored brightness.
            content.contains("色温") -> {		// 色温
                temp = deviceFA.colortemp
                if (content.contains("10") || content.contains("调到10") || content.contains("调到十")|| content.contains("最大")) {
                    temp = 10
                } else if (content.contains("9") || content.contains("调到9") || content.contains("调到九")) {
                    temp = 9
                } else if (content.contains("8") || content.contains("调到8") || content.contains("调到八")) {
                    temp = 8
                } else if (content.contains("7") || content.contains("调到7") || content.contains("调到七")) {
                    temp = 7
                } else if (content.contains("6") || content.contains("调到6") || content.contains("调到六")) {
                    temp = 6
                } else if (content.contains("5") || content.contains("调到5") || content.contains("调到五")) {
                    temp = 5
                } else if (content.contains("4") || content.contains("调到4") || content.contains("调到四")) {
                    temp = 4
                } else if (content.contains("3") || content.contains("调到3") || content.contains("调到三")) {
                    temp = 3
                } else if (content.contains("2") || content.contains("调到2") || content.contains("调到二")) {
                    temp = 2
                } else if (content.contains("1") || content.contains("调到1") || content.contains("调到一") || content.contains("最小")) {
                    temp = 1
                }
                PublicControl.getInstance().con32_controlCW(deviceFA,true,deviceFA.brightness,temp,"01")
            }

            else -> {
                // Text naming no known keyword ends here, and nothing is sent to the device.
                listener?.onError()

            }


        }

    }



    /**
     * Handles single-channel lights with brightness 1 to 10, in the same keyword order as getCW.
     * On and off keep the stored brightness, the extremes set 10 or 1, and the steps move by 2.
     */
    fun getC(content: String) {

        var brightness : Int
        //亮度
        when {
            content.contains("开") -> { //开
                PublicControl.getInstance().con32_controlC(deviceFA,true,deviceFA.brightness,"01")
            }

            content.contains("关") -> { // 关
                PublicControl.getInstance().con32_controlC(deviceFA,false,deviceFA.brightness,"01")
            }

            content.contains("最亮") -> { // 全亮
                PublicControl.getInstance().con32_controlC(deviceFA,true,10,"01")
            }

            content.contains("最暗") -> { // 全暗
                PublicControl.getInstance().con32_controlC(deviceFA,true,1,"01")
            }

            content.contains("调亮") || content.contains("亮一点") -> { // 调亮
                brightness = deviceFA.brightness+2
                // Stored 8 gives 10, which fails the test and is sent through the else branch as
                // 10, so the result is the same either way. Stored 9 also ends at 10.
                if (brightness < 10) {
                    PublicControl.getInstance().con32_controlC(deviceFA,true,brightness,"01")
                } else {
                    PublicControl.getInstance().con32_controlC(deviceFA,true,10,"01")
                }
            }

            content.contains("调暗") || content.contains("暗一点") -> { // 调暗
                brightness = deviceFA.brightness - 2
                // Stored 2 gives 0 and stored 1 gives -1, and both are sent as 1.
                if (brightness > 0) {
                    PublicControl.getInstance().con32_controlC(deviceFA,true,brightness,"01")
                } else {
                    PublicControl.getInstance().con32_controlC(deviceFA,true,1,"01")
                }
            }
            // Catches any remaining text with 亮, such as "亮度调到5", after the step and extreme
            // branches have had their turn. Every level here is sent with power on.
            content.contains("亮") -> {
                brightness = deviceFA.brightness
                when {
                    // Levels are tried from 10 down, so "10" or 百分之百 matches before the bare "1".
                    // 百分之九十 does not contain 百分之十, so the percentage words cannot collide.
                    content.contains("百分之百")|| content.contains("10") || content.contains("调到10") || content.contains("调到十")-> {
                        brightness = 10
                    }
                    content.contains("百分之九十") || content.contains("9") || content.contains("调到9") || content.contains("调到九") -> {
                        brightness = 9
                    }
                    content.contains("百分之八十")|| content.contains("8") || content.contains("调到8") || content.contains("调到八") -> {
                        brightness = 8
                    }
                    content.contains("百分之七十")|| content.contains("7") || content.contains("调到7") || content.contains("调到七") -> {
                        brightness = 7
                    }
                    content.contains("百分之六十")|| content.contains("6") || content.contains("调到6") || content.contains("调到六") -> {
                        brightness = 6
                    }
                    // 一半 is read as level 5, the same as 百分之五十.
                    content.contains("百分之五十")|| content.contains("5") || content.contains("调到5") || content.contains("调到五") || content.contains("一半") -> {
                        brightness = 5
                    }
                    content.contains("百分之四十")|| content.contains("4") || content.contains("调到4") || content.contains("调到四") -> {
                        brightness = 4
                    }
                    content.contains("百分之三十")|| content.contains("3") || content.contains("调到3") || content.contains("调到三") -> {
                        brightness = 3
                    }
                    content.contains("百分之二十")|| content.contains("2") || content.contains("调到2") || content.contains("调到二") -> {
                        brightness = 2
                    }
                    // If nothing matches at all, the stored brightness is kept and sent again with
                    // power on.
                    content.contains("百分之十")|| content.contains("1") || content.contains("调到1") || content.contains("调到一") -> {
                        brightness = 1
                    }
                }
                PublicControl.getInstance().con32_controlC(deviceFA,true,brightness,"01")
            }

            else -> listener?.onError()
        }
    }

    /**
     * Curtains take a command number instead of on/off: 开 sends 0, 合 or 关 sends 1, and 停 sends 2.
     * Each sent command is followed by onConform.
     */
    fun getCurtain(content: String){
        when{
            content.contains("开") -> {
                PublicControl.getInstance().con32_controlCurtain(deviceFA,0,"81")
                listener?.onConform()
            }

            // 开 is tested first, so text holding 开 never reaches this branch even if it also has
            // 关.
            content.contains("合")||content.contains("关") -> {
                PublicControl.getInstance().con32_controlCurtain(deviceFA,1,"81")
                listener?.onConform()
            }

            content.contains("停") -> {
                PublicControl.getInstance().con32_controlCurtain(deviceFA,2,"81")
                listener?.onConform()
            }

            else -> {
                // Unrecognized curtain text gets onError and no onConform, and nothing is sent.
                listener?.onError()
            }
        }
    }

}
