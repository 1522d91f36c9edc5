package com.prirolia.interfaces;

import android.view.View;

import com.prirolia.sdk.bean.SceneBaseBean;

/** Told of the scene action at a list position and the view touched. */
public interface CallBackListener_scenebasebean_position {
    void callBack(View view, SceneBaseBean sceneBaseBean, int position);
}
