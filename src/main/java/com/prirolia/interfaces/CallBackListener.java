package com.prirolia.interfaces;

/** Told of a choice made in a dialog or list: a position, a value, or both. */
public interface CallBackListener {
    void callBack(int pos);

    void callBack(int pos, int value);

    void callBack(int pos, boolean value);

    void callBack(String value);

    void callBack();

    void callBack(String value, int position);
}
