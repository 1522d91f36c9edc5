package com.prirolia.sdk.bean.device;

/**
 * Device type 0x14 subtype 3: the state its screens and the converters read and set.
 */
public class Device14_s3 extends BaseDevice14 {
}
