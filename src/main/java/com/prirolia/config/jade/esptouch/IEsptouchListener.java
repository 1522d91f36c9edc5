package com.prirolia.config.jade.esptouch;

/**
 * Told about each device as soon as it answers an EspTouch run (on the receiving thread).
 */
public interface IEsptouchListener {
    void onEsptouchResultAdded(IEsptouchResult result);
}
