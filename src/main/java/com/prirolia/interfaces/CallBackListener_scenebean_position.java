package com.prirolia.interfaces;

import android.view.View;

import com.prirolia.sdk.bean.SceneBean;

/** Told of the scene at a list position and the view touched. */
public interface CallBackListener_scenebean_position {
    void callBack(View view, SceneBean scenebean, int position);
}
