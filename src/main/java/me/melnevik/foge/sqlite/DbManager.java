/*
 * Opens the bundled SQLite lesson database at DB_PATH/DB_NAME, copying it from a raw resource on
 * first use, and maps rows of the lesson, word, translation and history tables into Music objects.
 * One shared instance holds the open handle in db. Only historyRecord and getlessoncount open it
 * on demand, while historyMyRecord and SaveRecord quietly do nothing when it is null. The other
 * queries need openDataBase or openCanDataBase to have run first. updateInfo marks a lesson
 * downloaded and logs it to history_record, and the updateLStr and deleteHStr variants undo that
 * by mps prefix.
 */
package me.melnevik.foge.sqlite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.application.MusicApplication;
import me.melnevik.foge.model.Music;

public class DbManager {
 
    /**
     * Chunk size, in bytes, used when copying the raw resource to disk.
     */
    private final int BUFFER_SIZE = 400000;
    public static final String PACKAGE_NAME = "com.melnevik.foge";
    public static final String DB_NAME = "melnevik.db";
    /**
     * With the usual data directory "/data", this gives "/data/data/com.melnevik.foge".
     */
    public static final String DB_PATH = "/data"
            + Environment.getDataDirectory().getAbsolutePath() + "/"
            + PACKAGE_NAME;
    /**
     * Built when the class loads, through the no-argument constructor, so MusicApplication's
     * context must already be set the first time DbManager is touched.
     */
    private static final DbManager instance = new DbManager();

    public static DbManager getInstance() {
        return instance;
    }

    public SQLiteDatabase db;
    private  Context context;

    public DbManager() {
    	 this.context = MusicApplication.getContextObject();
    }

    public DbManager(Context context) {
        this.context = context;
    }

    /**
     * Always closes and reopens, even if a handle is already open.
     */
    public void openDataBase() {

        this.closeDataBase();
        db = this.openDataBase(DB_PATH + "/" + DB_NAME);
    }

    /**
     * Reopens only when there is no handle or it has been closed. It is synchronized on the
     * instance together with historyMyRecord and SaveRecord, but openDataBase is not.
     */
    synchronized public void openCanDataBase() {
        if (db == null || db != null && !db.isOpen()) {
            this.closeDataBase();
            db = this.openDataBase(DB_PATH + "/" + DB_NAME);
        }
    }

    public SQLiteDatabase getDb() {
        return db;
    }

    /*
     * Copies the bundled database from the raw resources if it is missing, then opens it
     */
    private SQLiteDatabase openDataBase(String fileName) {
        // Any failure below is caught and ends in a null return, which leaves db null for the
        // caller.
        try {

            // clear the cached files once, marked by the stored flag
            String fculture = Common.ReadSP(this.context,"findculture","findculturev");
            if(!fculture.equals("findah31")){
            	FileSizeUtil.cleanCustomCache(DB_PATH);
                Common.WriteSP(this.context,"findculture","findculturev","findah31");
            }

            // The copy happens only when the file is absent, so an existing database is never
            // replaced by the bundled one.
            if (!(new File(fileName)).exists()) {
                InputStream is = this.context.getResources().openRawResource(
                        R.raw.melnevik);
                FileOutputStream fos = new FileOutputStream(fileName);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                // read returns -1 at end of stream, which ends the loop.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            }

            // 打开数据库
            return SQLiteDatabase.openOrCreateDatabase(fileName, null);
        } catch (FileNotFoundException e) {
            // Raised, for example, when the target directory does not exist, and nothing is
            // deleted in that case.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A copy cut short is removed, so the next open copies the bundled database again.
            new File(fileName).delete();
        }
        return null;

    }

    /**
     * db is nulled even when it was already closed, so the null checks elsewhere will reopen it.
     */
    public void closeDataBase() {

        if (db != null && db.isOpen())
            db.close();
        db = null;
    }


    /**
     * Returns every lesson with index 0. There is no ORDER BY, so the order is whatever SQLite
     * returns.
     */
    public List<Music> newLessons() {

        String sqlstr = "SELECT * FROM 'typecho_newlessons'";
        Cursor c = db.rawQuery(sqlstr, null);
        List<Music> items = new ArrayList<Music>();
        while (c.moveToNext()) {

            int id = c.getInt(c.getColumnIndex("lesson_id"));
            String lesson_name = c.getString(c.getColumnIndex("lesson_name"));
            int season = c.getInt(c.getColumnIndex("season"));
            int lesson = c.getInt(c.getColumnIndex("lesson"));
            String mps = c.getString(c.getColumnIndex("mps"));
            String lrc = c.getString(c.getColumnIndex("lrc"));
            String words = c.getString(c.getColumnIndex("words"));
            int is_down = c.getInt(c.getColumnIndex("is_down"));
            Music s = new Music();
            s.lesson_id = id;
            s.lesson_name = lesson_name;
            s.season = season;
            s.lesson = lesson;
            s.mps = mps;
            s.is_down = is_down;
            s.lrc = lrc;
            s.words = words;
            s.index = 0;
            items.add(s);

        }

        c.close();// 关闭游标
        return items;
    }
    /**
     * The season is bound as a parameter, e.g. "2" selects that season's lessons only.
     */
    public List<Music> newLessons(String ia){
        List<Music> items = new ArrayList<Music>();
        String sqlstr = "SELECT * FROM 'typecho_newlessons' where season = ?";
        String selectionArgs[] = new String[]
                { ia };
        Cursor c = db.rawQuery(sqlstr, selectionArgs);
        while (c.moveToNext()) {

            int id = c.getInt(c.getColumnIndex("lesson_id"));
            String lesson_name = c.getString(c.getColumnIndex("lesson_name"));
            int season = c.getInt(c.getColumnIndex("season"));
            int lesson = c.getInt(c.getColumnIndex("lesson"));
            String mps = c.getString(c.getColumnIndex("mps"));
            String lrc = c.getString(c.getColumnIndex("lrc"));
            String words = c.getString(c.getColumnIndex("words"));
            int is_down = c.getInt(c.getColumnIndex("is_down"));
            Music s = new Music();
            s.lesson_id = id;
            s.lesson_name = lesson_name;
            s.season = season;
            s.lesson = lesson;
            s.mps = mps;
            s.is_down = is_down;
            s.lrc = lrc;
            s.words = words;
            s.index = 0;
            items.add(s);

        }

        c.close();// 关闭游标
        return items;
    }
     /**
      * Reuses Music for word rows: lesson_id holds wid, lesson_name the word and words the note,
      * while mps, lrc and index are left at their defaults.
      */
     public List<Music> Words(String se,String le){
         List<Music> items = new ArrayList<Music>();
         String sqlstr = "SELECT * FROM 'typecho_newwords' WHERE season = ? AND lesson =  ?";
         String selectionArgs[] = new String[]
                 { se,le };
         Cursor c = db.rawQuery(sqlstr, selectionArgs);
         while (c.moveToNext()) {

             int wid = c.getInt(c.getColumnIndex("wid"));
             String word = c.getString(c.getColumnIndex("word"));
             int season = c.getInt(c.getColumnIndex("season"));
             int lesson = c.getInt(c.getColumnIndex("lesson"));
             String note = c.getString(c.getColumnIndex("note"));


             Music s = new Music();
             s.lesson_id = wid;
             s.lesson_name = word;
             s.season = season;
             s.lesson = lesson;
             s.words = note;
             items.add(s);

         }

         c.close();// 关闭游标
         return items;
     }

    /**
     * Each row overwrites items, so only the last matching row's title, a newline and its
     * translation come back, and "" when nothing matches.
     */
    public String trans(String se,String le){
        String items ="";
        String sqlstr = "SELECT * FROM 'typecho_trans' WHERE season = ? AND lesson =  ?";
        String selectionArgs[] = new String[]
                { se,le };
        Cursor c = db.rawQuery(sqlstr, selectionArgs);
        while (c.moveToNext()) {

            String word = c.getString(c.getColumnIndex("title"));
            String trans = c.getString(c.getColumnIndex("trans"));

            items=word+"\n"+trans;

        }

        c.close();// 关闭游标
        return items;
    }


    /**
     * History rows are tagged index 1 and sorted by season, then lesson. is_down is not read here.
     */
    public List<Music> historyRecord() {
        if (db == null) this.openDataBase();
        List<Music> items = new ArrayList<Music>();

        String sqlstr = "SELECT * FROM 'history_record' order by season ,lesson asc";
        Cursor c = db.rawQuery(sqlstr, null);
        while (c.moveToNext()) {

            int id = c.getInt(c.getColumnIndex("lesson_id"));
            String lesson_name = c.getString(c.getColumnIndex("lesson_name"));
            int season = c.getInt(c.getColumnIndex("season"));
            int lesson = c.getInt(c.getColumnIndex("lesson"));
            String mps = c.getString(c.getColumnIndex("mps"));
            String lrc = c.getString(c.getColumnIndex("lrc"));
            String words = c.getString(c.getColumnIndex("words"));
            Music s = new Music();
            s.lesson_id = id;
            s.lesson_name = lesson_name;
            s.season = season;
            s.lesson = lesson;
            s.mps = mps;
            s.lrc = lrc;
            s.words = words;
            s.index = 1;
            items.add(s);

        }

        c.close();// 关闭游标
        return items;
    }

    /**
     * Sets is_down to 1 for the season and lesson, then appends a history row. The insert does no
     * duplicate check, so calling this twice yields two history rows.
     */
    public void updateInfo(Music m) {

        String updateStr = "UPDATE 'typecho_newlessons' SET 'is_down'= 1 WHERE season = " + m.season +" AND lesson = " + m.lesson;

        db.execSQL(updateStr);
        this.insertInfo(m);

    }
    /**
     * Counts by fetching all matching rows and taking the cursor size.
     */
    public int getlessoncount(String season) {
    	if (db == null) this.openDataBase();
    	String sqlstr = "SELECT * FROM 'typecho_newlessons' where season = ?";
        String selectionArgs[] = new String[]
                { season };
        Cursor c = db.rawQuery(sqlstr, selectionArgs);
        int count=c.getCount();
        c.close();// 关闭游标
        return count;
    }

    
    public int haveRecord(String prefix) {

    	// The "%" appended below makes this a prefix match. A "%" or "_" inside prefix also acts
    	// as a wildcard.
    	String sqlstr = "SELECT * FROM 'history_record' WHERE mps LIKE ?";
        Cursor c = db.rawQuery(sqlstr, new String[]{ prefix + "%" });
        int count=c.getCount();
        c.close();// 关闭游标
        return count;
    }
	
	public void updateLStr(String prefix) {

        // String.format turns this into is_down='0', so matching lessons go back to not
        // downloaded.
        String updateStr = String.format("UPDATE 'typecho_newlessons' SET is_down='%s' WHERE mps LIKE ?",0);

        db.execSQL(updateStr, new Object[]{ prefix + "%" });

    }

    public void deleteHStr(String prefix) {

        String updateStr = "DELETE FROM 'history_record'  WHERE mps LIKE ?";

        db.execSQL(updateStr, new Object[]{ prefix + "%" });

    }

    public void updateLStr(Music m) {

        // Narrower than the prefix form: it matches mps starting with m.lesson_name and also
        // requires m.lesson.
        String updateStr = String.format("UPDATE 'typecho_newlessons' SET is_down='%s' WHERE mps LIKE ? AND lesson=%s",0,m.lesson);

        db.execSQL(updateStr, new Object[]{ m.lesson_name + "%" });

    }

    /**
     * Empties history_record entirely, the counterpart of updateLStrAll below.
     */
    public void deleteHStrAll() {

        String updateStr = String.format("DELETE FROM 'history_record'");

        db.execSQL(updateStr);

    }

    public void updateLStrAll() {

        String updateStr = String.format("UPDATE 'typecho_newlessons' SET is_down='%s'",0);

        db.execSQL(updateStr);

    }

    public void deleteHStr(Music m) {

        String updateStr = String.format("DELETE FROM 'history_record'  WHERE mps LIKE ? AND lesson=%s",m.lesson);

        db.execSQL(updateStr, new Object[]{ m.lesson_name + "%" });

    }

    /**
     * lesson_name, mps and lrc are bound, while season and lesson are concatenated as ints.
     * lesson_id and words are not given, so their values come from the table definition.
     */
    public void insertInfo(Music m) {

        String sqlstr = "INSERT INTO 'history_record' (lesson_name,season,lesson,mps,lrc) VALUES (?," + m.season + "," + m.lesson + ",?,?)";

        db.execSQL(sqlstr, new Object[]{ m.lesson_name, m.mps, m.lrc });
    }

    /**
     * Returns an empty list instead of opening the database when db is null. Rows come newest
     * lesson_id first, each tagged index 1.
     */
    synchronized public List<Music> historyMyRecord() {
    	
        List<Music> items = new ArrayList<Music>();
        if (db == null) return items;

        String sqlstr = "SELECT * FROM 'history_myrecord' order by lesson_id desc";
        Cursor c = db.rawQuery(sqlstr, null);
        while (c.moveToNext()) {

            int id = c.getInt(c.getColumnIndex("lesson_id"));
            String lesson_name = c.getString(c.getColumnIndex("lesson_name"));
            int season = c.getInt(c.getColumnIndex("season"));
            int lesson = c.getInt(c.getColumnIndex("lesson"));
            String mps = c.getString(c.getColumnIndex("mps"));
            String lrc = c.getString(c.getColumnIndex("lrc"));
            String words = c.getString(c.getColumnIndex("words"));
            Music s = new Music();
            s.lesson_id = id;
            s.lesson_name = lesson_name;
            s.season = season;
            s.lesson = lesson;
            s.mps = mps;
            s.lrc = lrc;
            s.words = words;
            s.index = 1;
            items.add(s);

        }

        c.close();// 关闭游标
        return items;
    }
    synchronized public void SaveRecord(Music m) {
        if (db == null) return;
        // Keeps one row per season: saving season 2, lesson 5 first deletes any earlier season 2
        // row, then inserts the new one.
        String updateStr = String.format("DELETE FROM 'history_myrecord'  WHERE  season=%s",m.season);
        db.execSQL(updateStr);
            String sqlstr = "INSERT INTO 'history_myrecord' (lesson_name,season,lesson,mps,lrc) VALUES (?," + m.season + "," + m.lesson + ",?,?)";
            db.execSQL(sqlstr, new Object[]{ m.lesson_name, m.mps, m.lrc });

            sqlstr = "SELECT * FROM 'history_myrecord'";
            Cursor c = db.rawQuery(sqlstr, null);
            // count is taken before trimming, and the trim loop relies on it to know how many rows
            // are surplus.
            int count = c.getCount();
            // keep only the 10 newest records
            if(count>10){
                sqlstr = "SELECT * FROM 'history_myrecord' order by lesson_id asc";
                Cursor c1 = db.rawQuery(sqlstr, null);
                   // The surplus rows are removed lowest lesson_id first. With 13 rows, surplus is 3
                   // and the three lowest ids are deleted, leaving 10.
                   int surplus = count-10;
                    while (c1.moveToNext()) {
                        int id = c1.getInt(c1.getColumnIndex("lesson_id"));
                        String updateStr1 = "delete from 'history_myrecord' where lesson_id = "+id;
                        db.execSQL(updateStr1);
                        surplus--;
                        if(surplus==0)break;
                    }
                // The trim cursor is closed here, and the count cursor c is closed after the whole
                // block, whether or not trimming ran.
                c1.close();

            }
            c.close();// 关闭游标

    }
}
