package com.prirolia.config.winnermicro;

import android.content.Context;

/**
 * Sends the Wi-Fi SSID and password to a device in one-shot mode, round after round, until
 * timeout seconds have passed or stop() is called. Blocks; never call it on the main thread.
 */
public interface IOneShotConfig {
    void start(String ssid, String pwd, int timeout, Context context) throws OneShotException;

    void stop();
}
