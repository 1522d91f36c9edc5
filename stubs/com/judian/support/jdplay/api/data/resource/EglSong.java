/*
 * Stand-in for the Judian JDPlay SDK (com.judian.support.jdplay; a multi-room music box on the LAN, no
 * public artifact). Called members only, written from the app's music screens.
 * EglSong: a playable song of a music resource category.
 */
package com.judian.support.jdplay.api.data.resource;

public class EglSong {
    private String name;
    private String imgPath;
    private String singer;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
