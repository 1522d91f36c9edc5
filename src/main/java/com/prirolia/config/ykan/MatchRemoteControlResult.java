package com.prirolia.config.ykan;

import java.util.ArrayList;
import java.util.List;

/**
 * The candidate remotes of a brand (rs) and how many there are (sm).
 */
public class MatchRemoteControlResult {
    private int sm;
    private List<MatchRemoteControl> rs = new ArrayList<>();

    public int getSm() {
        return sm;
    }

    public void setSm(int sm) {
        this.sm = sm;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }

    public void setRs(List<MatchRemoteControl> rs) {
        this.rs = rs;
    }
}
