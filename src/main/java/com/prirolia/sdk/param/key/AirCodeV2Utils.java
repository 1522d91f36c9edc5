package com.prirolia.sdk.param.key;

/**
 * Brands of the air conditioner code library used by the 2A infrared air controller
 * (Device2A.codeGroup); same layout as AirCodeV1Utils with a larger library per brand.
 */
public class AirCodeV2Utils extends AirCodeV1Utils {

	@Override
	protected int groupsPerBrand() {
		return 20;
	}
}
