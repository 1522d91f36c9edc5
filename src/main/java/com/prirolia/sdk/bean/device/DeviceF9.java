package com.prirolia.sdk.bean.device;

/**
 * Device type 0xF9: an indoor unit of a central air gateway 14-10001 added on its own. Its screens
 * read its state and send its commands (power, temperature, mode, speed, the unit's state read) as
 * the gateway's bean does.
 */
public class DeviceF9 extends Device14_s10001 {
}
