/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * MatchRemoteControl: a candidate remote of a brand: id, model name, keys (key -> KeyCode), code
 * compression (zip) and command-set version.
 */
package com.yaokan.sdk.model;

import java.util.HashMap;

public class MatchRemoteControl {
    private String rid;
    private String rmodel;
    private HashMap<String, KeyCode> rcCommand = new HashMap<>();
    private int zip;
    private int version;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRmodel() {
        return rmodel;
    }

    public void setRmodel(String rmodel) {
        this.rmodel = rmodel;
    }

    public HashMap<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    public void setRcCommand(HashMap<String, KeyCode> rcCommand) {
        this.rcCommand = rcCommand;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
