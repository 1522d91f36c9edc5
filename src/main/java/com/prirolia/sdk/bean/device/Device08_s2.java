package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x08 subtype 2: the state its screens and the converters read and set.
 */
public class Device08_s2 extends BaseBean {
}
