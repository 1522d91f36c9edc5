package com.prirolia.config.iflytek.util;

import com.yaokan.sdk.model.kyenum.Mode;
import com.yaokan.sdk.model.kyenum.Speed;
import com.yaokan.sdk.model.kyenum.Temp;
import com.yaokan.sdk.model.kyenum.WindH;
import com.yaokan.sdk.model.kyenum.WindV;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * What was said to an IR remote becomes a code-library key: the air conditioner's state changes
 * from the one it was left in, other remotes get the standard key named.
 */
public class DeviceFCUtilTest {

    @Test
    public void anAirCommandChangesTheStateTheUnitWasLeftIn() {
        // "h_s2_24_u0_l0_p0" as the device reports it, hex of the text
        StringBuilder hex = new StringBuilder();
        for (char c : "h_s2_24_u0_l0_p0".toCharArray()) hex.append(String.format("%02X", (int) c));
        DeviceFCUtil.AirState state = DeviceFCUtil.stateOf(hex.toString());
        assertEquals(Mode.HOT, state.getMode());
        assertEquals(Temp.T24, state.getTemp());

        assertEquals("on", DeviceFCUtil.applyAir("温度调到26度三档", state));
        assertEquals(Mode.HOT, state.getMode());
        assertEquals(Speed.S3, state.getSpeed());
        assertEquals(Temp.T26, state.getTemp());

        assertEquals("on", DeviceFCUtil.applyAir("打开左右扫风", state));
        assertEquals(WindH.ON, state.getWindH());
        assertEquals(WindV.OFF, state.getWindV());

        assertEquals("off", DeviceFCUtil.applyAir("关闭", state));
        assertNull(DeviceFCUtil.applyAir("40度", state));
        assertNull(DeviceFCUtil.applyAir("唱首歌", state));
    }

    @Test
    public void otherRemotesGetTheStandardKeyNamed() {
        assertEquals("vol+", DeviceFCUtil.commonKey("音量加"));
        assertEquals("ch-", DeviceFCUtil.commonKey("上一个频道"));
        assertEquals("power", DeviceFCUtil.commonKey("打开"));
        assertNull(DeviceFCUtil.commonKey("唱首歌"));
    }
}
