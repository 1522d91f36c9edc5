package com.prirolia.sdk.listener;

import com.prirolia.sdk.bean.BaseBean;

import java.util.List;

/**
 * Receives devices converted from server data: a whole list, or one device that changed.
 */
public interface OnBaseListener {
	void onBaseList(List<BaseBean> list);

	void onBase(BaseBean bean);
}
