package com.prirolia.config.jade.esptouch;

import java.util.List;

/**
 * Sends the Wi-Fi SSID, BSSID and password to devices in EspTouch mode and collects their answers.
 */
public interface IEsptouchTask {
    void setEsptouchListener(IEsptouchListener listener);

    /** Stops sending and receiving; a blocked executeForResults returns with a cancelled result. */
    void interrupt();

    /**
     * Runs until expectTaskResultCount devices answered (0 or less: as many as answer within the
     * time limit), or until interrupted. Blocks; never call it on the main thread.
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    boolean isCancelled();
}
