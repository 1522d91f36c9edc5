package com.prirolia.sdk.bean.device;

/**
 * Device type 0x14 subtype 2: the state its screens and the converters read and set.
 */
public class Device14_s2 extends BaseDevice14 {
}
