/*
 * Creates IOneShotConfig objects; the requested type is ignored, so every call returns a new
 * MulticastOneShotConfig.
 */
package com.prirolia.config.winnermicro2;

import com.prirolia.config.winnermicro.ConfigType;
import com.prirolia.config.winnermicro.IOneShotConfig;

public class SmartConfigFactory1 {
    public IOneShotConfig createOneShotConfig(ConfigType type) {
        return new MulticastOneShotConfig();
    }
}
