package com.prirolia.interfaces;

import android.view.View;

import com.prirolia.sdk.bean.BaseBean;

import java.util.List;

/** Told of one device, of a device list, or of a device picked at a list position. */
public interface BaseListener {
    void callBack(BaseBean baseBean);

    void callBack(List<BaseBean> datas);

    void callBack(View view, BaseBean baseBean, int position);
}
