/*
 * Builds a twenty-entry list, wires its click callbacks to the activities they open, and runs an
 * optional banner ad. onActivityCreated fills mSongLists once and hands it to PlaylistMainAdapter.
 * It registers this fragment for the adapter's more- and words-click callbacks, and setListener
 * adds the row-click handler. Row clicks and more-clicks map integer positions to activity
 * classes, and only rows past index 2 pass an entry along as an extra. The ad is loaded only when
 * a stored preference equals "onlineok", and the ad view follows the fragment's pause, resume and
 * destroy calls.
 */
package me.melnevik.foge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.activity.DisplayGIF;
import me.melnevik.foge.activity.OnlineFoMusicActivity;
import me.melnevik.foge.activity.OnlineFoZHDetailMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivityBook;
import me.melnevik.foge.activity.OnlineWuFoActivity;
import me.melnevik.foge.activity.OnlineXiuFoActivity;
import me.melnevik.foge.activity.PickerActivity;
import me.melnevik.foge.activity.SplashActivityCX;
import me.melnevik.foge.activity.SplashActivityMY;
import me.melnevik.foge.activity.SplashActivityQiFu;
import me.melnevik.foge.activity.SplashActivityXuYuan;
import me.melnevik.foge.activity.SplashActivityZhong;
import me.melnevik.foge.activity.XiaomiActivity;
import me.melnevik.foge.activity.XiaomiActivityBz;
import me.melnevik.foge.activity.ZyActivity;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.PlaylistMainAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.DeviceUtil;
import me.melnevik.foge.utils.binding.Bind;

/**
 * 主界面显示的歌单列表
 */
public class PlaylistFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnMoreClickListener {
    /**
     * Filled in onActivityCreated with five fixed entries at indexes 0 to 4 and fifteen named
     * entries at 5 to 19; onItemClick reads it by the clicked row position, so its order decides
     * which entry a row sends.
     */
    private List<SongListInfo> mSongLists;

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.tv_online_uptomusic)
    private TextView tvUpLocalMusic;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ad_view_index)
    private AdView adView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        // The view is returned unattached (attachToRoot false) because the fragment manager adds
        // it to the container itself.
        return inflater.inflate(R.layout.fragment_playlist, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The top text view opens the same activity as row 0 and more-click position 0.
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
                startActivity(intent);
            }
        });

        mSongLists = new ArrayList<>();

        DbManager db = DbManager.getInstance();
        // These three lists are read at the same index i in the loop below, so each must hold at
        // least five items or get(i) throws.
        List<String> list_play = new ArrayList<String>();
        list_play.add("佛像");
        list_play.add("经书");
        list_play.add("悟佛");
        list_play.add("木鱼");
        list_play.add("祈福");

        List<String> list_info = new ArrayList<String>();
        list_info.add("佛历");
        list_info.add("黄历");
        list_info.add("佛光");
        list_info.add("坐禅");
        list_info.add("忏悔");

        List<String> list_name = new ArrayList<String>();
        list_name.add("周易");
        list_name.add("性格");
        list_name.add("修行");
        list_name.add("佛咒");
        list_name.add("撞钟");
        // These first five entries get only the three text fields; season is never assigned for
        // them.
        for (int i = 0; i < 5; i++) {
            SongListInfo songListInfo = new SongListInfo();
            songListInfo.season_info = list_play.get(i);
            songListInfo.lesson_info = list_info.get(i);
            songListInfo.lesson_name = list_name.get(i);
            mSongLists.add(songListInfo);
        }

        // The strings were already copied into the entries above, so clearing and refilling
        // list_name here leaves those entries unchanged.
        list_name.clear();
        list_name.add("般禅梵唱");
        list_name.add("财神咒");
        list_name.add("甘露赞");
        list_name.add("古乐心韵之灵山");
        list_name.add("观音灵感歌");
        list_name.add("菩提树下");
        list_name.add("童音佛乐");
        list_name.add("消灾吉祥咒");
        list_name.add("云水曲");
        list_name.add("真善美旋律");
        list_name.add("佛曲佛咒一");
        list_name.add("佛曲佛咒二");
        list_name.add("佛曲佛咒三");
        list_name.add("常诵佛号");
        list_name.add("财神咒");
        for (int i = 0; i < list_name.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();
            // Season numbers run 1 to 10 for the first ten names and then jump: i = 10 gives 54
            // and i = 14 gives 58, so the last five names map to 54 through 58.
            songListInfo.season = i + 1;
            if (i >= 10) {
                songListInfo.season = i + 44;
            }
            songListInfo.season_info = list_name.get(i);
            // The season number is turned into a string for the database lookup; for example the
            // eleventh name queries "54" and stores the returned count inside the fixed text.
            songListInfo.lesson_info = "共计 (- " + db.getlessoncount(songListInfo.season + "") + " -)";
            mSongLists.add(songListInfo);
        }

        // The adapter receives this same list, and its callbacks come back to onMoreClick and
        // onWordsClick below.
        PlaylistMainAdapter adapter = new PlaylistMainAdapter(mSongLists);
        lvPlaylist.setAdapter(adapter);
        adapter.setOnMoreClickListener(this);

        //ads
        String ads_online = Common.ReadSP(getContext(), "adshoww", "adshoww");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only the exact value "onlineok" sends a request and shows the ad; any other value makes
        // no request and hides the view with GONE so it takes no layout space.
        if (ads_online.equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Load failures are only written to the debug log under the "Ads" tag; the other overrides
        // are empty.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                loadAdError.getDomain();
                loadAdError.getCode();
                loadAdError.getMessage();
                loadAdError.getResponseInfo();
                loadAdError.getCause();

                Log.d("Ads", loadAdError.toString());
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    @Override
    public void onMoreClick(int position) {
        // Positions form three groups of five, 0 to 4, 100 to 104 and 200 to 204; each of the five
        // if-chains tests n, 100 + n and 200 + n for one n. Because all fifteen values differ, at
        // most one activity starts per call, and any other value starts nothing.
        if (position == 0) {
            //音乐播放
            Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
            startActivity(intent);
        } else if (position == 100) {
            startActivity(new Intent(getContext(), XiaomiActivity.class));
        } else if (position == 200) {
            // At 200, OnlineWuFoActivity opens only when DeviceUtil.isDevice() returns 5 and the
            // ad flag is not "onlineok"; every other combination opens ZyActivity.
            String ads_online = Common.ReadSP(getContext(), "adshoww", "adshoww");
            if (DeviceUtil.isDevice() == 5 && !ads_online.equals("onlineok")) {
                startActivity(new Intent(getContext(), OnlineWuFoActivity.class));
            } else {
                startActivity(new Intent(getContext(), ZyActivity.class));
            }

        }

        if (position == 1) {
            startActivity(new Intent(getContext(), OnlineMusicActivityBook.class));
        } else if (position == 101) {
            startActivity(new Intent(getContext(), XiaomiActivityBz.class));

        } else if (position == 201) {
            startActivity(new Intent(getContext(), PickerActivity.class));
        }

        if (position == 2) {
            startActivity(new Intent(getContext(), OnlineWuFoActivity.class));
        } else if (position == 102) {
            startActivity(new Intent(getContext(), DisplayGIF.class));

        } else if (position == 202) {
            startActivity(new Intent(getContext(), OnlineXiuFoActivity.class));
        }

        if (position == 3) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), SplashActivityMY.class);
            startActivity(sayIntent);
        } else if (position == 103) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), SplashActivityCX.class);
            startActivity(sayIntent);
        } else if (position == 203) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), OnlineFoZHDetailMusicActivity.class);
            startActivity(sayIntent);
        }

        if (position == 4) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), SplashActivityQiFu.class);
            startActivity(sayIntent);
        } else if (position == 104) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), SplashActivityXuYuan.class);
            startActivity(sayIntent);
        } else if (position == 204) {
            Intent sayIntent = new Intent();
            sayIntent.setClass(getContext(), SplashActivityZhong.class);
            startActivity(sayIntent);
        }

    }

    @Override
    public void onWordsClick(int position) {
        // Only positions 0, 1 and 2 start an activity; any other value does nothing.
        if (position == 1) {
            startActivity(new Intent(getContext(), XiaomiActivityBz.class));
        }
        if (position == 0) {
            startActivity(new Intent(getContext(), ZyActivity.class));
        }
        if (position == 2) {
            startActivity(new Intent(getContext(), PickerActivity.class));
        }
    }

    @Override
    protected void setListener() {
        // Row clicks go to onItemClick below.
        lvPlaylist.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The first three rows open fixed activities and ignore the entry at that index. Every
        // later position sends mSongLists.get(position) as the "music_list_type" extra: row 3
        // sends the fourth fixed entry, and row 5 the first named entry with season 1. A position
        // of 20 or more would make get throw IndexOutOfBoundsException.
        if (position == 0) {
            //音乐播放
            Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
            startActivity(intent);
        } else if (position == 1) {
            startActivity(new Intent(getContext(), XiaomiActivity.class));
        } else if (position == 2) {
            startActivity(new Intent(getContext(), OnlineMusicActivityBook.class));

        } else {
            SongListInfo songList = mSongLists.get(position);
            Intent intent = new Intent(getContext(), OnlineMusicActivity.class);
            intent.putExtra("music_list_type", songList);
            startActivity(intent);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (lvPlaylist == null) {
            return;
        }
        // Saves the adapter index of the first visible row and that row's top in pixels. The top
        // is negative when the row is partly scrolled off; with no child laid out the offset stays
        // 0.
        int position = lvPlaylist.getFirstVisiblePosition();
        int offset = 0;
        if (lvPlaylist.getChildAt(0) != null) {
            offset = lvPlaylist.getChildAt(0).getTop();
        }

        outState.putInt("playlist_position", position);
        outState.putInt("playlist_offset", offset);
    }

    /**
     * Not a framework callback: a caller must pass the Bundle written by onSaveInstanceState. The
     * restore is posted to the list's queue so it runs after the current UI work, and missing keys
     * read as 0, which scrolls to the top.
     */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvPlaylist == null) {
            return;
        }
        lvPlaylist.post(new Runnable() {
            @Override
            public void run() {
                int position = savedInstanceState.getInt("playlist_position");
                int offset = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(position, offset);
            }
        });
    }

    @Override
    public void onPause() {
        // The ad view is paused before the fragment's own pause and resumed after super.onResume,
        // so it runs only while the fragment is active; the null checks cover a view that was
        // never bound.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the ad view's resources before the fragment goes away; the view must not be
        // loaded again afterwards.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
