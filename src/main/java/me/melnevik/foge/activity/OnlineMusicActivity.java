/*
 * Lists lessons from the local database for one season, or all lessons. It hands a tapped row to
 * PlayService and opens the words screen for a row's words action. The service must already run:
 * checkServiceAlive leaves the screen otherwise. The activities OnlineMusicActivityBook and
 * OnlineMusicActivityFind reuse all of this behaviour.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.MyOnlineMusicAdapter;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.enums.LoadStateEnum;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.service.PlayService;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.ViewUtils;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

/**
 * The lessons of the season given as "music_list_type"; without that extra, every lesson.
 * A tap plays the lesson, the words view opens its words.
 */
public class OnlineMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnMoreClickListener {

    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.ad_view)
    private AdView adView;

    /**
     * The adapter wraps this same list object, so the list is filled in place and then
     * notifyDataSetChanged is called.
     */
    private List<Music> mMusicList = new ArrayList<Music>();
    private MyOnlineMusicAdapter mAdapter = new MyOnlineMusicAdapter(mMusicList);

    /**
     * Null when the Intent has no "music_list_type" extra, which makes the screen show every
     * lesson.
     */
    private SongListInfo mListInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);

        // When the service is gone the screen has already finished, so nothing after this may run.
        if (!checkServiceAlive()) {
            return;
        }

        mListInfo = (SongListInfo) getIntent().getSerializableExtra("music_list_type");
        if (mListInfo != null) {
            setTitle(mListInfo.season_info);
        }

        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.setEnable(false);
        // The season number becomes a String by concatenation; for example, season 3 is queried as
        // "3".
        mMusicList.addAll(mListInfo == null ? DbManager.getInstance().newLessons()
                : DbManager.getInstance().newLessons(mListInfo.season + ""));
        mAdapter.notifyDataSetChanged();
        // The rows are read synchronously just above, so the screen goes straight to LOAD_SUCCESS.
        ViewUtils.changeViewState(lvOnlineMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);

        // The ad is requested and shown only when the stored value equals "onlineok"; any other
        // value hides the view.
        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {
            adView.loadAd(new AdRequest.Builder().build());
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        lvOnlineMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlayService playService = AppCache.getPlayService();
        // The whole list and the position go to the service, which records the position in the
        // lesson itself.
        playService.play(mMusicList, position);
        // Passes the service to the adapter's updatePlayingPosition, then redraws the rows.
        mAdapter.updatePlayingPosition(playService);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMoreClick(int position) {
    }

    @Override
    public void onWordsClick(int position) {
        // Only season and lesson are filled. The words screen reads this object under the same
        // "music_list_type" key.
        SongListInfo info = new SongListInfo();
        info.season = mMusicList.get(position).season;
        info.lesson = mMusicList.get(position).lesson;
        startActivity(new Intent(this, OnlineMusicWordsActivity.class).putExtra("music_list_type", info));
    }
}
