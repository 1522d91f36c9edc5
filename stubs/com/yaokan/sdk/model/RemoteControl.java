/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * RemoteControl: one remote with all its keys.
 */
package com.yaokan.sdk.model;

import java.util.HashMap;

public class RemoteControl extends BaseResult {
    private String rid;
    private String name;
    private HashMap<String, KeyCode> rcCommand;
    private int version;

    public RemoteControl(String rid, String name, HashMap<String, KeyCode> rcCommand, int version) {
        this.rid = rid;
        this.name = name;
        this.rcCommand = rcCommand;
        this.version = version;
    }

    public String getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    public int getVersion() {
        return version;
    }
}
