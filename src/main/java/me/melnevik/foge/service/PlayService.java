/*
 * A started (not bound) Service that owns one MediaPlayer and plays one lesson at a time. While it
 * runs, AppCache holds it so the screens can reach it. play records the lesson in the preferences
 * and in the database, then prepares it asynchronously; onPrepared starts playback.
 */
package me.melnevik.foge.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;
import java.util.List;

import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;

/**
 * Plays one lesson at a time from Common.str_url + mps. It is known to the screens through AppCache
 * while it runs.
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener {

    private final MediaPlayer mPlayer = new MediaPlayer();
    private Music mPlayingMusic;
    /**
     * -1 until the first call to play.
     */
    private int mPlayingPosition = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer.setOnPreparedListener(this);
        // After this call, checkServiceAlive lets the screens through.
        AppCache.setPlayService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Plays list[position] and records it: the "historyrecord" preferences and history_myrecord.
     */
    public void play(List<Music> list, int position) {
        // lesson_pos is set before both records are written, so both store the list position.
        mPlayingMusic = list.get(position);
        mPlayingPosition = position;
        mPlayingMusic.lesson_pos = position;
        Common.setHistoryRecord(mPlayingMusic);
        // Copies the lesson's source (a list or the history) into the shared AppCache.type.
        AppCache.type = mPlayingMusic.index;
        DbManager.getInstance().SaveRecord(mPlayingMusic);
        try {
            // reset returns the player to the idle state, which setDataSource needs even while
            // another lesson is playing.
            mPlayer.reset();
            mPlayer.setDataSource(Common.str_url + mPlayingMusic.mps);
            // Preparation runs in the background. Playback begins in onPrepared, so play returns
            // before any sound starts.
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // The lesson has already been recorded even when opening the source fails.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    public int getPlayingPosition() {
        return mPlayingPosition;
    }

    @Override
    public void onDestroy() {
        mPlayer.release();
        // Clearing the slot makes checkServiceAlive send the screens back to SplashActivityMark.
        AppCache.setPlayService(null);
        super.onDestroy();
    }
}
