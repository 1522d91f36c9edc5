package com.prirolia.interfaces;

import com.prirolia.sdk.bean.BaseBean;

/** Told of the device a dialog or screen has set (for example a scene action). */
public interface CallBackListener_basebean {
    void callBack(BaseBean baseBean);
}
