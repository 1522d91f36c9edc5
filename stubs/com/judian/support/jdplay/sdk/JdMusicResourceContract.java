/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 */
package com.judian.support.jdplay.sdk;

import java.util.List;

public interface JdMusicResourceContract {
    interface View {
        void onOperationFail(int operation, String msg);

        void setMusicResource(List<?> objs, boolean isLast, boolean isLoadMore);
    }
}
