/*
 * Stand-in for the Yaokan IR SDK (com.yaokan.sdk; Yaokan cloud IR code library and its Wi-Fi IR hub,
 * no public artifact). Called members only, written from the app's callers.
 * MatchRemoteControlResult: the candidate remotes of a brand (rs) and their count (sm).
 */
package com.yaokan.sdk.model;

import java.util.List;

public class MatchRemoteControlResult extends BaseResult {
    private List<MatchRemoteControl> rs;
    private int sm;

    public MatchRemoteControlResult(List<MatchRemoteControl> rs, int sm) {
        this.rs = rs;
        this.sm = sm;
    }

    public List<MatchRemoteControl> getRs() {
        return rs;
    }

    public int getSm() {
        return sm;
    }
}
