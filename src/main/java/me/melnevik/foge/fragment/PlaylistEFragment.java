/*
 * Builds a fixed list of audio collections, each tagged with a season number and a lesson count
 * read through DbManager, and shows it in a ListView through PlaylistAdapter. Tapping an entry
 * opens OnlineMusicActivity with that entry. onActivityCreated fills mSongLists and onItemClick
 * later reads the same list by position, so the list and the adapter must keep the same order.
 * Three header text views get click handlers, and a banner AdView is loaded or hidden by a stored
 * preference and then paused, resumed and destroyed with the fragment. The scroll position can be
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
import me.melnevik.foge.activity.OnlineMusicActivity;
import me.melnevik.foge.activity.OnlineMusicActivityBook;
import me.melnevik.foge.adapter.PlaylistAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.DeviceUtil;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class PlaylistEFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;

    @Bind(R.id.tv_online_upmusic)
    private TextView tvUpLocalMusic;
    @Bind(R.id.tv_online_upmusic11)
    private TextView tvUpLocalMusic11;
    @Bind(R.id.tv_online_upmusic22)
    private TextView tvUpLocalMusic22;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;

    @Bind(R.id.ad_view_index)
    private AdView adView;

    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;


    /**
     * Entries in display order. The list backs the adapter and is indexed by the click position in
     * onItemClick, so it must not be reordered once the adapter is set.
     */
    private List<SongListInfo> mSongLists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container (third argument false), so the caller adds
        // the returned view itself.
        return inflater.inflate(R.layout.fragmente_playlist, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The third header button is hidden from the start, so its click handler below only fires
        // if something makes the view visible again.
        tvUpLocalMusic22.setVisibility(View.GONE);
        tvUpLocalMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(getContext(), OnlineMusicActivityBook.class);
                startActivity(intent);

            }
        });
        tvUpLocalMusic11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list to index 17. In the order built below, that is the eighteenth
                // title added, whose season is 17 + 59 - 16 = 60.
                lvPlaylist.setSelection(17);
            }
        });

        tvUpLocalMusic22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.show("感谢支持，南无阿弥陀佛🙏");
                DeviceUtil.startApayClient(getLifecycleActivity(),"YOUR_ALIPAY_PAYMENT_CODE");
            }
        });

        mSongLists = new ArrayList<>();
        DbManager dbManager = DbManager.getInstance();
        // Each title's position fixes both its row in the list and the season number it gets in
        // the loop below. Inserting or removing a title shifts the season of every later title.
        ArrayList<String> authorList = new ArrayList<>();
        authorList.add("佛经故事");
        authorList.add("地藏经");
        authorList.add("法华经");
        authorList.add("梵网经");
        authorList.add("解深密经");
        authorList.add("金刚经");
        authorList.add("金光明经");
        authorList.add("楞伽经");
        authorList.add("楞严经");
        authorList.add("四十二章经");
        authorList.add("坛经");
        authorList.add("维摩诘经");
        authorList.add("无量寿经");
        authorList.add("心经");
        authorList.add("药师经");
        authorList.add("圆觉经");
        authorList.add("佛学经曲");
        authorList.add("养生禅乐");
        authorList.add("传统文化");
        authorList.add("佛教十三经_钱文忠");
        authorList.add("心经_于晓非");
        authorList.add("金刚经_于晓非");
        authorList.add("维摩诘经_于晓非");
        authorList.add("心经_叶曼");
        authorList.add("金刚经_叶曼");
        authorList.add("维摩诘经_叶曼");
        authorList.add("六祖坛经_叶曼");
        authorList.add("佛说阿弥陀经_叶曼");
        authorList.add("佛教的故事_叶曼");
        authorList.add("佛说八大人觉经_叶曼");
        authorList.add("佛学名词：五蕴、七大_叶曼");
        authorList.add("六波罗蜜_叶曼");
        authorList.add("四谛十二因缘_叶曼");
        authorList.add("慈悲喜舍_叶曼");
        authorList.add("三法印 三学 三皈依_叶曼");
        authorList.add("谈禅_叶曼");
        authorList.add("佛学启蒙课_于晓非");
        authorList.add("易经_叶曼");




        for (int i = 0; i < authorList.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();

            // Indexes 0 to 15 get season i + 11, which gives seasons 11 to 26.
            songListInfo.season = i + 10 + 1;
            // entries from index 16 on use the season numbers starting at 59
            if (i>=16) {

                // For example, index 16 gives 16 + 59 - 16 = 59 and the last index, 37, gives 80.
                // Seasons 27 to 58 are skipped by this list.
                songListInfo.season = i + 59 - 16;
            }
            songListInfo.season_info = authorList.get(i);
            // The season is passed as a decimal string and the returned count is placed between
            // the markers; season 11 with a returned count of 5 reads 共计 (- 5 -).
            songListInfo.lesson_info = "共计 (- " + dbManager.getlessoncount("" + songListInfo.season) + " -)";

            mSongLists.add(songListInfo);
        }

        PlaylistAdapter playlistAdapter = new PlaylistAdapter(mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested and shown only when the preference read under adshoww equals
        // onlineok exactly. Any other value hides it without loading an ad.
        if(Common.ReadSP(getContext(), "adshoww","adshoww").equals("onlineok")){
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }


        // The listener is attached after loadAd has been called, and every callback is empty, so
        // ad events trigger nothing here.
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
        // Registers this fragment as the row click receiver so that taps reach onItemClick.
        lvPlaylist.setOnItemClickListener(this);
    }


    /**
     * Reads a raw resource into one buffer sized by available() and writes it to pathname,
     * replacing any existing file there. Any exception is printed and swallowed, so the caller
     * gets no sign of failure.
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
        // The position indexes mSongLists directly, which matches the rows because the adapter was
        // built from this same list.
        SongListInfo songListInfo = mSongLists.get(position);
        Intent intent = new Intent(getContext(), OnlineMusicActivity.class);
        // The whole entry, including its season number, goes to OnlineMusicActivity under the key
        // music_list_type.
        intent.putExtra("music_list_type", songListInfo);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved if the list view was never bound.
        if (lvPlaylist == null) {
            return;
        }
        // Records the first visible row and how far its top sits from the list's top edge. A row 5
        // scrolled 40 pixels up is saved as position 5, offset -40.
        int position = lvPlaylist.getFirstVisiblePosition();
        int offset = 0;
        // With no child views, for example an empty list, the offset stays 0.
        if (lvPlaylist.getChildAt(0) != null) {
            offset = lvPlaylist.getChildAt(0).getTop();
        }
        outState.putInt("playlist_position", position);
        outState.putInt("playlist_offset", offset);
    }

    /**
     * Restores the scroll state saved under playlist_position and playlist_offset. Missing keys
     * read as 0, which scrolls to the top.
     */
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvPlaylist == null) {
            return;
        }
        // Posting runs the scroll later on the view's message queue instead of applying it
        // immediately.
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
        // The ad pauses before the superclass call, while onResume resumes it after the superclass
        // call.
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
        // Releases the banner before the fragment is destroyed. The null check covers a view that
        // was never bound.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
