/*
 * Plain data holder for one candidate remote; each field is set and read through its own getter
 * and setter, with no checks.
 */
package com.prirolia.config.ykan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A candidate remote of a brand, with the test keys used to find out whether it fits the device.
 */
public class MatchRemoteControl {
    private String rid;
    private String rmodel;
    private String version;
    private int zip;
    private String orderNo;
    /**
     * LinkedHashMap keeps entries in insertion order; it starts empty rather than null.
     */
    private Map<String, KeyCode> rcCommand = new LinkedHashMap<>();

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

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getZip() {
        return zip;
    }

    public void setZip(int zip) {
        this.zip = zip;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Map<String, KeyCode> getRcCommand() {
        return rcCommand;
    }

    /**
     * Stores the given map as is in place of the default, so a null here makes getRcCommand return
     * null.
     */
    public void setRcCommand(Map<String, KeyCode> rcCommand) {
        this.rcCommand = rcCommand;
    }
}
