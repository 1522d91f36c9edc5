package com.prirolia.config.winnermicro;

/**
 * A one-shot configuration run that cannot go on, with its error id.
 */
public class OneShotException extends Exception {
    /** The datagrams could not be sent (no network, socket closed). */
    public static final int ERROR_NETWORK = 101;
    /** The run was interrupted. */
    public static final int ERROR_INTERRUPTED = 102;
    /** The SSID or password is too long for the protocol. */
    public static final int ERROR_DATA_TOO_LONG = 103;

    private final int errorID;

    public OneShotException(int errorID, String message) {
        super(message);
        this.errorID = errorID;
    }

    public int getErrorID() {
        return errorID;
    }
}
