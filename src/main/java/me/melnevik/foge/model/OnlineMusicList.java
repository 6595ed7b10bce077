/*
 * A track list together with a Billboard that carries one picture field, pic_s260. None of the
 * fields has a setter.
 */
package me.melnevik.foge.model;

import java.util.List;

public class OnlineMusicList {
    private List<OnlineMusic> song_list;
    private Billboard billboard;

    public List<OnlineMusic> getSong_list() {
        return song_list;
    }

    public Billboard getBillboard() {
        return billboard;
    }

    public static class Billboard {
        private String pic_s260;

        public String getPic_s260() {
            return pic_s260;
        }
    }
}
