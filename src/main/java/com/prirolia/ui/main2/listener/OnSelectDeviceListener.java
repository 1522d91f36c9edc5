package com.prirolia.ui.main2.listener;

import android.view.View;

import com.prirolia.sdk.bean.BaseBean;

/** Told which part of a device row was touched: the row, its join button or its location. */
public interface OnSelectDeviceListener {
    void join(View view, BaseBean baseBean, int position);

    void item(View view, BaseBean baseBean, int position);

    void location(View view, BaseBean baseBean, int position);
}
