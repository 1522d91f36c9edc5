package com.prirolia.sdk.bean.device;

import com.prirolia.sdk.bean.BaseBean;

/**
 * Device type 0xFF subtype 3: the state its screens and the converters read and set.
 */
public class DeviceFF_s3 extends BaseBean {
}
