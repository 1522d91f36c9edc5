package com.prirolia.config.winnermicro;

import android.content.Context;

public class SmartConfigFactory {
    public ISmartConfig createSmartConfig(ConfigType type, Context context) {
        return new UdpSmartConfig();
    }
}
