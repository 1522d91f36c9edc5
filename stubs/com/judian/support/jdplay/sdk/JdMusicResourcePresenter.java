/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * JdMusicResourcePresenter: browses the music library of the box and starts playback. The library
 * holds what putResource() is given (top level under null, then by category name); a level holding
 * no category is the last one. play() hands the songs to the box's play controls.
 */
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdMusicResourcePresenter {
    private static final Map<String, List<Object>> LIBRARY = new HashMap<>();
    private final Context context;
    private JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.context = context;
        this.view = view;
    }

    /** Items (BCategory or EglSong) under a category name, or at the top level for null. */
    public static void putResource(String categoryName, List<?> items) {
        synchronized (LIBRARY) {
            LIBRARY.put(categoryName, new ArrayList<Object>(items));
        }
    }

    private static List<Object> itemsOf(BCategory category) {
        synchronized (LIBRARY) {
            List<Object> items = LIBRARY.get(category == null ? null : category.getName());
            return items == null ? new ArrayList<Object>() : new ArrayList<>(items);
        }
    }

    public void getMusicResource(BCategory category) {
        if (view != null) {
            List<Object> items = itemsOf(category);
            boolean songsOnly = true;
            for (Object o : items) {
                songsOnly &= !(o instanceof BCategory);
            }
            view.setMusicResource(items, songsOnly, false);
        }
    }

    public void play(List<EglSong> songs, int position) {
        List<JdSong> list = new ArrayList<>();
        for (EglSong s : songs) {
            list.add(new JdSong(s.getName(), s.getSinger(), s.getImgPath()));
        }
        JdPlayControlPresenter.getInstance(context).playList(list, position);
    }

    public void play(BCategory category) {
        List<EglSong> songs = new ArrayList<>();
        for (Object o : itemsOf(category)) {
            if (o instanceof EglSong) {
                songs.add((EglSong) o);
            }
        }
        play(songs, 0);
    }

    public void destroy() {
        view = null;
    }
}
