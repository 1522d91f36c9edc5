package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0x30 subtypes 3 to 5: the state its screens and the converters read and set.
 */
public class Device30_s3_s4_s5 extends BaseBean {
}
