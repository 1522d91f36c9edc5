/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * JdPlayControlPresenter: the box's player. It keeps the play list, position, play state, volume,
 * progress and play mode it is given and reports each change to the registered views.
 */
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdSong;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static final String[] MODES = {"REPEAT_ALL", "REPEAT_ONE", "SHUFFLE"};
    private static JdPlayControlPresenter instance;

    private final List<JdPlayControlContract.View> views = new ArrayList<>();
    private List<JdSong> playlist = new ArrayList<>();
    private int position;
    private boolean playing;
    private int volume;
    private int progress;
    private int mode;

    public static synchronized JdPlayControlPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new JdPlayControlPresenter();
        }
        return instance;
    }

    public void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    void playList(List<JdSong> list, int pos) {
        playlist = new ArrayList<>(list);
        for (JdPlayControlContract.View v : views) {
            v.setPlaylist(playlist);
        }
        playAt(pos);
    }

    private void playAt(int pos) {
        if (playlist.isEmpty()) {
            return;
        }
        position = ((pos % playlist.size()) + playlist.size()) % playlist.size();
        progress = 0;
        playing = true;
        JdSong song = playlist.get(position);
        for (JdPlayControlContract.View v : views) {
            v.setPlaylistPosition(position);
            v.setSongName(song.song_name);
            v.setSingerName(song.singers);
            v.setAlbumPic(song.album_pic);
            v.setSeekProgress(progress);
            v.setPlayOrPause(true);
        }
    }

    public void togglePlay() {
        if (playlist.isEmpty()) {
            return;
        }
        playing = !playing;
        for (JdPlayControlContract.View v : views) {
            v.setPlayOrPause(playing);
        }
    }

    public void next() {
        playAt(position + 1);
    }

    public void prev() {
        playAt(position - 1);
    }

    public void changePlayMode() {
        mode = (mode + 1) % MODES.length;
        for (JdPlayControlContract.View v : views) {
            v.setPlayMode(MODES[mode]);
        }
    }

    public void playPlaylistWithPos(int pos) {
        playAt(pos);
    }

    public void setVolume(int volume) {
        this.volume = volume;
        for (JdPlayControlContract.View v : views) {
            v.setVolume(volume);
        }
    }

    public void seekTo(int progress) {
        this.progress = progress;
        for (JdPlayControlContract.View v : views) {
            v.setSeekProgress(progress);
        }
    }

    public void destroy() {
        views.clear();
    }
}
