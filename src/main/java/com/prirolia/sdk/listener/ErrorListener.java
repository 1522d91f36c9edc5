package com.prirolia.sdk.listener;

import com.prirolia.sdk.bean.ErrorBean;

/**
 * Receives an error the server reported.
 */
public interface ErrorListener {
	void CallBack(ErrorBean errorBean);
}
