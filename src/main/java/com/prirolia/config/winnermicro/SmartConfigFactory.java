/*
 * Builds a UdpSmartConfig aimed at the oneshot_broadcast_host setting, which needs a non-null
 * context.
 */
package com.prirolia.config.winnermicro;

import android.content.Context;

import com.prirolia.other.R;

public class SmartConfigFactory {
    public ISmartConfig createSmartConfig(ConfigType type, Context context) {
        return new UdpSmartConfig(context.getString(R.string.oneshot_broadcast_host));
    }
}
