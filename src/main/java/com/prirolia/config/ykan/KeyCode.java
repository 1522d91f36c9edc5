package com.prirolia.config.ykan;

import com.google.gson.annotations.SerializedName;

/**
 * One key of a remote in the IR code library: its name and IR code.
 */
public class KeyCode {
    private String kn;
    @SerializedName("src")
    private String srcCode;

    public String getKn() {
        return kn;
    }

    public void setKn(String kn) {
        this.kn = kn;
    }

    public String getSrcCode() {
        return srcCode;
    }

    public void setSrcCode(String srcCode) {
        this.srcCode = srcCode;
    }
}
