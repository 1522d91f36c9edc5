package com.prirolia.config.ykan;

/**
 * A remote with all its keys: rcCommand is the JSON object of key name to key ({"src": IR code}).
 */
public class RemoteControl {
    private String rid;
    private String version;
    private String rcCommand;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(String rcCommand) {
        this.rcCommand = rcCommand;
    }
}
