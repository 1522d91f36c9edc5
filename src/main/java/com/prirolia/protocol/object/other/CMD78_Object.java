package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.JSONObject;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/** JSON body of the paged device query (0x78 / 0x79). */
public class CMD78_Object extends JSONObject {
	private PageDevice query;
	private List<Device> dev_list;

	public PageDevice getQuery() {
		return query;
	}

	public List<Device> getDev_list() {
		return dev_list;
	}
}
