/*
 * Builds a fixed list of lecture and story collections, each with a season number and a lesson
 * count from DbManager, and shows it in a ListView through PlaylistAdapter. Tapping an entry opens
 * OnlineMusicActivityFind with that entry. onActivityCreated fills mSongLists and onItemClick
 * reads it back by position, so both rely on the same order. Two header text views open ZyActivity
 * and PickerActivity, and a third is hidden. A banner AdView is shown or hidden by a stored
 * preference and follows the fragment's pause, resume and destroy, and the scroll position can be
 * saved into and restored from a Bundle.
 */
package me.melnevik.foge.fragment;

import android.content.Context;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.activity.OnlineMusicActivityFind;
import me.melnevik.foge.activity.PickerActivity;
import me.melnevik.foge.activity.ZyActivity;
import me.melnevik.foge.adapter.PlaylistAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.DeviceUtil;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class PlaylistEFragmentFind extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;

    @Bind(R.id.tv_online_upmusic)
    private TextView tvUpLocalMusic;
    @Bind(R.id.tv_online_upmusiczy)
    private TextView tvUpLocalMusiczy;
    @Bind(R.id.tv_online_upmusicxg)
    private TextView tvUpLocalMusicxg;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;

    @Bind(R.id.ad_view_index)
    private AdView adView;

    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;


    /**
     * Rows in display order, shared by the adapter and by the position lookup in onItemClick, so
     * it must not be reordered after the adapter is set.
     */
    private List<SongListInfo> mSongLists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses its own layout, which must contain every id bound above; the third argument false
        // leaves attaching to the caller.
        return inflater.inflate(R.layout.fragmente_playlist_find, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first header button is hidden right away, so the handler set next only runs if the
        // view is later made visible.
        tvUpLocalMusic.setVisibility(View.GONE);
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("感谢支持，南无阿弥陀佛🙏");
                DeviceUtil.startApayClient(getLifecycleActivity(),"YOUR_ALIPAY_PAYMENT_CODE");
            }
        });
        // Opens ZyActivity with no extras.
        tvUpLocalMusiczy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), ZyActivity.class);
                startActivity(intent);
            }
        });
        // Opens PickerActivity with no extras.
        tvUpLocalMusicxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), PickerActivity.class);
                startActivity(intent);
            }
        });
        mSongLists = new ArrayList<>();
        DbManager dbManager = DbManager.getInstance();
        // Each title's position decides its season number in the loop below, so the order must
        // stay in step with the stored per-season data.
        ArrayList<String> authorList = new ArrayList<>();
        authorList.add("红楼梦原著——曹雪芹");
        authorList.add("揭秘红楼梦——刘心武");
        authorList.add("红楼六家谈");
        authorList.add("新解红楼梦");
        authorList.add("也说秦可卿——周思源");
        authorList.add("红楼梦里的配角——周思源");
        authorList.add("解密曹雪芹——周岭");
        authorList.add("红楼梦丝绸密码——李建华");
        authorList.add("红楼梦中的节日——周岭");
        authorList.add("易中天品三国");
        authorList.add("三国名将——方北辰");
        authorList.add("麻辣三国——赵玉平");
        authorList.add("刘备的谋略");
        authorList.add("走近曹操——于涛");
        authorList.add("解码关公——梅铮铮");
        authorList.add("正说三国人物——周思源");
        authorList.add("鲍鹏山新说水浒");
        authorList.add("品读水浒传");
        authorList.add("水浒智慧");
        authorList.add("西游记原著——吴承恩");
        authorList.add("三国演义原著——罗贯中");
        authorList.add("水浒传原著——施耐庵");
        authorList.add("王立群读史记_汉武，秦皇");
        authorList.add("王立群读史记_大风歌");
        authorList.add("王立群读史记_文景之治");
        authorList.add("王立群读宋史_宋太祖");
        authorList.add("王立群读宋史_宋太宗");

        SongListInfo songListInfo1 = new SongListInfo();
        songListInfo1.season_info = "打赏，支持一下";
        songListInfo1.lesson_info = "***";

        SongListInfo songListInfo2 = new SongListInfo();
        songListInfo2.season_info = "敲木鱼";
        songListInfo2.lesson_info = "***";

        SongListInfo songListInfo3 = new SongListInfo();
        songListInfo3.season_info = "性格分析";
        songListInfo3.lesson_info = "***";



        for (int i = 0; i < authorList.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();

            // Seasons run contiguously from 27. Index 0 gets 27 and the last of the 27 titles,
            // index 26, gets 53, which does not overlap the 11 to 26 and 59 to 80 used by
            // PlaylistEFragment.
            songListInfo.season = i + 26 + 1;
            songListInfo.season_info = authorList.get(i);
            // The season goes to getlessoncount as a decimal string, and whatever count comes back
            // is shown between the two markers.
            songListInfo.lesson_info = "共计 (- " + dbManager.getlessoncount("" + songListInfo.season) + " -)";

            mSongLists.add(songListInfo);
        }

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);

        AdRequest adRequest = new AdRequest.Builder().build();
        // Loads and shows the banner only when the preference under adshoww is exactly onlineok.
        // Otherwise the banner is hidden and never requested.
        if(Common.ReadSP(getContext(), "adshoww","adshoww").equals("onlineok")){
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }


        // Registered after the load request, with empty callbacks, so no ad event changes anything
        // in this fragment.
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
    protected void setListener() {
        // Makes this fragment receive list row taps through onItemClick.
        lvPlaylist.setOnItemClickListener(this);
    }


    /**
     * Copies a raw resource to the file at pathname in a single read and write, overwriting any
     * existing file. Errors are only printed, and the method returns normally.
     */
    public void CopyDataToSdcard(Context context,int resid, String pathname) {
        try {
            InputStream inputStream = getResources().openRawResource(resid);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            FileOutputStream fileOutputStream = new FileOutputStream(new File(pathname));
            fileOutputStream.write(buffer);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position maps straight into mSongLists because the adapter wraps that same
        // list.
        SongListInfo songListInfo = mSongLists.get(position);
        Intent intent = new Intent(getContext(), OnlineMusicActivityFind.class);
        // Passes the tapped entry, season included, to OnlineMusicActivityFind under the key
        // music_list_type.
        intent.putExtra("music_list_type", songListInfo);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Without a bound list view there is no scroll state to store.
        if (lvPlaylist == null) {
            return;
        }
        // Saves the top visible row and its top edge offset, which is negative when that row is
        // partly scrolled off; for example, row 3 shifted 25 pixels up gives 3 and -25.
        int position = lvPlaylist.getFirstVisiblePosition();
        int offset = 0;
        // An empty list has no first child, so the offset is left at 0.
        if (lvPlaylist.getChildAt(0) != null) {
            offset = lvPlaylist.getChildAt(0).getTop();
        }
        outState.putInt("playlist_position", position);
        outState.putInt("playlist_offset", offset);
    }

    /**
     * Reads back the two keys written by onSaveInstanceState. Absent keys yield 0, which means the
     * top of the list.
     */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvPlaylist == null) {
            return;
        }
        // The scroll is queued on the list view rather than applied on the spot.
        lvPlaylist.post(new Runnable() {
            @Override public void run() {
                int position = savedInstanceState.getInt("playlist_position");
                int offset = savedInstanceState.getInt("playlist_offset");
                lvPlaylist.setSelectionFromTop(position, offset);
            }
        });
    }

    @Override
    public void onPause() {
        // The banner pauses ahead of the superclass pause, the reverse of onResume, which resumes
        // it after the superclass call.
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
        // Destroys the banner ahead of the fragment itself, and skips this if the view was never
        // bound.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
