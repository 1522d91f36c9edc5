package com.prirolia.sdk.param.key;

import com.prirolia.sdk.bean.CodeBean;

import java.util.ArrayList;

/**
 * Brands of the air conditioner code library used by the 05 and 0A infrared air controllers:
 * each brand lists the code groups to try, in order, while pairing (Device05/Device0A.group).
 */
public class AirCodeV1Utils {

	private static final String[] BRANDS = {"Gree", "Midea", "Haier", "Hisense", "Chigo", "Aux",
			"Kelon", "TCL", "Panasonic", "Daikin", "Mitsubishi", "Hitachi", "LG", "Samsung", "Other"};

	/** Number of code groups each brand owns; groups are numbered from 1 in brand order. */
	protected int groupsPerBrand() {
		return 12;
	}

	protected String[] brands() {
		return BRANDS;
	}

	public ArrayList<CodeBean> init() {
		ArrayList<CodeBean> list = new ArrayList<CodeBean>();
		String[] brands = brands();
		int per = groupsPerBrand();
		for (int i = 0; i < brands.length; i++) {
			int[] codes = new int[per];
			for (int j = 0; j < per; j++) {
				codes[j] = i * per + j + 1;
			}
			CodeBean bean = new CodeBean();
			bean.setName(brands[i]);
			bean.setCodes(codes);
			list.add(bean);
		}
		return list;
	}
}
