/*
 * Carries a collection's labels into rows and Intents. Serializable lets it travel as the
 * "music_list_type" extra; the screens that open the words screen fill only season and lesson.
 * coverUrl and the three music fields are reached only through their accessors.
 */
package me.melnevik.foge.model;

import java.io.Serializable;

/**
 * One row of a list of collections; it rides in Intents.
 */
public class SongListInfo implements Serializable {
    /**
     * Converted to a String before OnlineMusicActivity queries newLessons.
     */
    public int season;
    public int lesson;
    /**
     * Shown as the title of OnlineMusicActivity and as the top text of a playlist row.
     */
    public String season_info;
    public String lesson_info;
    public String lesson_name;

    private String coverUrl;
    private String music1;
    private String music2;
    private String music3;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMusic1() {
        return music1;
    }

    public void setMusic1(String music1) {
        this.music1 = music1;
    }

    public String getMusic2() {
        return music2;
    }

    public void setMusic2(String music2) {
        this.music2 = music2;
    }

    public String getMusic3() {
        return music3;
    }

    public void setMusic3(String music3) {
        this.music3 = music3;
    }
}
