package com.prirolia.interfaces;

import android.view.View;

import com.prirolia.sdk.bean.BaseBean;

/** Told of the device at a list position and the view touched. */
public interface CallBackListener_basebean_position {
    void callBack(View view, BaseBean baseBean, int position);
}
