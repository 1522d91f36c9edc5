package com.prirolia.interfaces;

import android.view.View;

/** Told which button closed a dialog. */
public interface CallBackListener_dialog {
    void onCancel(View view);

    void onConfirm(View view);
}
