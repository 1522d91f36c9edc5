package com.prirolia.config.winnermicro;

/**
 * How one-shot configuration reaches the device: UDP datagrams it sniffs on the air.
 */
public enum ConfigType {
    UDP
}
