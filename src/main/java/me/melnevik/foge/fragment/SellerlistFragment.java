/*
 * Builds three fixed entries plus fifteen named entries into mSongLists, sets up a
 * PlaylistWuFoAdapter whose click callbacks return here, and maps row and callback positions to
 * activities. onActivityCreated does all setup once, and setListener adds the row-click handler.
 * Within this file onItemClick is the only reader of mSongLists. The banner ad loads only when a
 * stored preference equals "onlineok", and it follows the fragment's pause, resume and destroy.
 */
package me.melnevik.foge.fragment;

import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.activity.OnlineFoMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivityBook;
import me.melnevik.foge.activity.PickerActivity;
import me.melnevik.foge.activity.XiaomiActivity;
import me.melnevik.foge.activity.XiaomiActivityBz;
import me.melnevik.foge.activity.ZyActivity;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.PlaylistWuFoAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

public class SellerlistFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnMoreClickListener {
    /**
     * Indexes 0 to 2 hold the fixed entries and 3 to 17 the named ones; onItemClick reads it by
     * row position.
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
        return inflater.inflate(R.layout.fragment_sellerlist, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Opens the same activity as row 0 and more-click position 0.
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
                startActivity(intent);
            }
        });

        mSongLists = new ArrayList<>();

        DbManager db = DbManager.getInstance();
        // The loop below is bounded by list_play.size(), so list_info must be at least as long;
        // lesson_name and season stay unset on these three entries.
        List<String> list_play = new ArrayList<String>();
        list_play.add("佛像礼拜");
        list_play.add("佛历");
        list_play.add("佛经颂读");

        List<String> list_info = new ArrayList<String>();
        list_info.add("易经");
        list_info.add("黄历");
        list_info.add("性格分析");

        for (int i = 0; i < list_play.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();
            songListInfo.season_info = list_play.get(i);
            songListInfo.lesson_info = list_info.get(i);
            mSongLists.add(songListInfo);
        }

        List<String> list_name = new ArrayList<String>();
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
        // Season numbering: i below 10 gives i + 1 (1 to 10), and later names give i + 44 (54 to
        // 58). Each number, as a string, is passed to getlessoncount for the count text.
        for (int i = 0; i < list_name.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();
            songListInfo.season = i + 1;
            if (i >= 10) {
                songListInfo.season = i + 44;
            }
            songListInfo.season_info = list_name.get(i);
            songListInfo.lesson_info = "共计 (- " + db.getlessoncount(songListInfo.season + "") + " -)";
            mSongLists.add(songListInfo);
        }

        // The adapter is given null rather than mSongLists, and the entries built above are used
        // only by onItemClick; the adapter's callbacks still come back to this fragment.
        PlaylistWuFoAdapter adapter = new PlaylistWuFoAdapter(null);

        lvPlaylist.setAdapter(adapter);
        adapter.setOnMoreClickListener(this);

        //ads
        String ads_online = Common.ReadSP(getContext(), "adshoww", "adshoww");
        AdRequest adRequest = new AdRequest.Builder().build();
        // Only the exact value "onlineok" requests and shows the ad; any other value makes no
        // request and hides the view with GONE.
        if (ads_online.equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Every override here is empty, so ad events trigger nothing in this fragment.
        adView.setAdListener(new AdListener() {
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
        // Positions 0 to 2 open the same activities as the first three rows in onItemClick; any
        // other value starts nothing.
        if (position == 0) {
            Intent intent = new Intent(getContext(), OnlineFoMusicActivity.class);
            startActivity(intent);
        } else if (position == 1) {
            startActivity(new Intent(getContext(), XiaomiActivity.class));
        } else if (position == 2) {
            startActivity(new Intent(getContext(), OnlineMusicActivityBook.class));
        }
    }

    @Override
    public void onWordsClick(int position) {
        // Only positions 0, 1 and 2 start an activity.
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
        lvPlaylist.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows 0 to 2 open fixed activities. Later rows send mSongLists.get(position) as the
        // "music_list_type" extra: row 3 sends the first named entry (season 1), and row 13 sends
        // the i = 10 entry with season 54. A position above 17 makes get throw
        // IndexOutOfBoundsException.
        if (position == 0) {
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
        // Stores the first visible row's index and its top in pixels, which is negative when that
        // row is partly scrolled off; the offset stays 0 when no child exists.
        int position = lvPlaylist.getFirstVisiblePosition();
        int offset = 0;
        if (lvPlaylist.getChildAt(0) != null) {
            offset = lvPlaylist.getChildAt(0).getTop();
        }

        outState.putInt("playlist_position", position);
        outState.putInt("playlist_offset", offset);
    }

    /**
     * Must be called by other code with the Bundle from onSaveInstanceState. The scroll is posted
     * so it runs after current UI work, and absent keys read as 0.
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
        // Paused before super.onPause and resumed after super.onResume, so the ad runs only while
        // the fragment is active.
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
        // Releases the ad view before the fragment is destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
