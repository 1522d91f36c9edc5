package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x1F: the state its screens and the converters read and set.
 */
public class Device1F extends BaseBean {
}
