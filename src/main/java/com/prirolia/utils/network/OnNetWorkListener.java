package com.prirolia.utils.network;

/** Told the connection kind at start and on each change. */
public interface OnNetWorkListener {
    void onNetType(NetType netType);
}
