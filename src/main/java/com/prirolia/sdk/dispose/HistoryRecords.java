package com.prirolia.sdk.dispose;

import com.prirolia.protocol.object.HistoryInfo;
import com.prirolia.sdk.bean.HistoryLowBean;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The server record each history bean was made from (answer 0x5F), so that a delete request can
 * name the record the screen hands back.
 */
public class HistoryRecords {
	private static final Map<HistoryLowBean, HistoryInfo> RECORDS =
			Collections.synchronizedMap(new WeakHashMap<HistoryLowBean, HistoryInfo>());

	static void put(HistoryLowBean bean, HistoryInfo record) {
		RECORDS.put(bean, record);
	}

	public static HistoryInfo get(HistoryLowBean bean) {
		return bean == null ? null : RECORDS.get(bean);
	}
}
