package com.prirolia.sdk.bean.device;

/**
 * Device type 0x14: the state its screens and the converters read and set.
 */
public class Device14 extends BaseDevice14 {
}
