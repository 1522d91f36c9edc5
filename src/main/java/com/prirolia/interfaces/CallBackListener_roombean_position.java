package com.prirolia.interfaces;

import android.view.View;

import com.prirolia.sdk.bean.RoomBean;

/** Told of the room at a list position and the view touched. */
public interface CallBackListener_roombean_position {
    void callBack(View view, RoomBean roomBean, int position);
}
