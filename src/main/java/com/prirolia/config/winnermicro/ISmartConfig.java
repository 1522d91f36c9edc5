package com.prirolia.config.winnermicro;

/**
 * Sends the Wi-Fi password to a device in one-shot mode. Each startConfig call sends one full round
 * and returns whether it was sent; the caller repeats it until the device answers.
 */
public interface ISmartConfig {
    boolean startConfig(String pwd) throws OneShotException;

    void stopConfig();
}
