/*
 * Immutable holder for one device's answer or for a failed run. Only the cancelled flag changes
 * after construction, through setIsCancelled. The task sets it on its failed result before handing
 * the list back.
 */
package com.prirolia.config.jade.esptouch;

import java.net.InetAddress;

public class EsptouchResult implements IEsptouchResult {
    private final boolean isSuc;
    private final String bssid;
    private final InetAddress inetAddress;
    /**
     * Volatile so that a flag set by the task thread is seen by the thread that reads the returned
     * result.
     */
    private volatile boolean isCancelled;

    public EsptouchResult(boolean isSuc, String bssid, InetAddress inetAddress) {
        this.isSuc = isSuc;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
    }

    @Override
    public boolean isSuc() {
        return isSuc;
    }

    @Override
    public String getBssid() {
        return bssid;
    }

    @Override
    public boolean isCancelled() {
        return isCancelled;
    }

    public void setIsCancelled(boolean isCancelled) {
        this.isCancelled = isCancelled;
    }

    @Override
    public InetAddress getInetAddress() {
        return inetAddress;
    }
}
