/*
 * Keeps the last played lesson position in the private "historyrecord" preferences file, and
 * offers string read and write helpers over any named preferences file. setHistoryRecord and
 * historyRecord are a matched pair over the same four int keys, so a key renamed in one must be
 * renamed in the other. The static URL prefixes are shared values for other classes to build
 * addresses from.
 */
package me.melnevik.foge.sqlite;

import android.content.Context;
import android.content.SharedPreferences;

import me.melnevik.foge.application.MusicApplication;
import me.melnevik.foge.model.Music;

public class Common {
    public static String str_url = "http://www.lessons-host.example/adres/foge/";
    public static String str_urlblog = "http://www.lessons-host.example/blog/";
    public static String str_urlhl = "http://www.lessons-host.example/adres/hl/";
    public static String str_urlfo = "http://www.lessons-host.example/adres/foimg/";

    /**
     * The index clamp changes the caller's Music object itself, so after this call m.index is 0 or
     * 1 in memory as well as in storage.
     */
    public static void setHistoryRecord(Music m)
    {
        SharedPreferences.Editor editor = MusicApplication.getContextObject().getSharedPreferences("historyrecord", Context.MODE_PRIVATE).edit();
        // only 0 and 1 are kept as index, anything else falls back to 0
        if(m.index!=0&&m.index!=1)
            m.index = 0;
        editor.putInt( "index", m.index );
        editor.putInt( "lesson_index", m.lesson_pos );
        editor.putInt( "lesson", m.lesson );
        editor.putInt( "season", m.season );
        // commit writes synchronously, so the position is stored before this method returns.
        editor.commit();
    }
    /**
     * When nothing has been stored yet, this returns index 0, lesson_pos 0, season 1 and lesson 1,
     * so a first run starts at season 1, lesson 1.
     */
    public static  Music historyRecord(){

        Music m = new Music();

        SharedPreferences sp = MusicApplication.getContextObject().getSharedPreferences("historyrecord",Context.MODE_PRIVATE);

        m.index = sp.getInt( "index", 0 );
        m.lesson_pos = sp.getInt( "lesson_index", 0 );
        m.lesson = sp.getInt( "lesson", 1 );
        m.season = sp.getInt( "season", 1 );
        return m;
    }

    /**
     * Returns "0" when the key is absent, so callers detect a first run by comparing against their
     * own marker value, as DbManager does.
     */
    static public String ReadSP( Context context, String name, String key)
    {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs.getString(key, "0");
    }
    static public void WriteSP( Context context, String name, String key, String value)
    {
        SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        //Editor对象成员用于返回对象SharedPreferences的编辑对象
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
