/*
 * One lesson, as PlayService plays and records it and as the adapters show it.
 */
package me.melnevik.foge.model;

/**
 * One lesson (a row of typecho_newlessons or of the history tables).
 * index: 0 = from a lesson list, 1 = from the history; lesson_pos: its position in that list.
 */
public class Music {
    /**
     * OnlineMusicAdapterQf uses this value as a drawable resource id.
     */
    public int lesson_id;
    public String lesson_name;
    public int season;
    public int lesson;
    public String mps;
    public String lrc;
    public String words;
    public int is_down;
    public int index;
    /**
     * Set by PlayService.play before the lesson is recorded.
     */
    public int lesson_pos;
}
