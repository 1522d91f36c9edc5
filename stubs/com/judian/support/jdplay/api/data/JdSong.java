/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * JdSong: one entry of the box's play list.
 */
package com.judian.support.jdplay.api.data;

public class JdSong {
    public String song_name;
    public String singers;
    public String album_pic;

    public JdSong() {
    }

    public JdSong(String song_name, String singers, String album_pic) {
        this.song_name = song_name;
        this.singers = singers;
        this.album_pic = album_pic;
    }
}
