/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 */
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdSong;

import java.util.List;

public interface JdPlayControlContract {
    interface View {
        void setDuration(int duration);

        void setSeekProgress(int seekProgress);

        void setPlayOrPause(boolean isPlay);

        void setVolume(int volume);

        void setPosition(int position);

        void setSongName(String name);

        void setPlaylist(List<JdSong> playlist);

        void setPlaylistPosition(int position);

        void setSingerName(String singer);

        void setAlbumPic(String url);

        void setPlayMode(String mode);
    }
}
