package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x18: the state its screens and the converters read and set.
 */
public class Device18 extends BaseBean {
}
