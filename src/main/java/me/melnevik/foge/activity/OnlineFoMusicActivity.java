/*
 * Shows a fixed catalogue of seven titled lists, each with a hard-coded count label, in a
 * ListView, and opens a detail screen for the tapped row. onCreate inflates the layout and then
 * onActivityCreated builds SongListInfo rows from two parallel lists, gives them to a
 * PlaylistAdapter and decides whether the banner ad is shown. The click handler reuses the row
 * index both to look up the title and as the list type it sends. The banner's lifecycle follows
 * the activity through onPause, onResume and onDestroy.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.PlaylistAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

/**
 * 播放列表界面
 */
public class OnlineFoMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;

    @Bind(R.id.ad_view)
    private AdView adView;

    /**
     * Row titles in display order, kept as a field because onItemClick looks up the tapped title
     * by the same index used to build the rows.
     */
    ArrayList arraytitle;
    private List<SongListInfo> mSongLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        onActivityCreated();
    }

    public void onActivityCreated() {

        mSongLists = new ArrayList<SongListInfo>();

        DbManager dbManager;
        dbManager= DbManager.getInstance();

        arraytitle = new ArrayList();

        arraytitle.add("八十八佛");
        arraytitle.add("七宝如来");
        arraytitle.add("观音");
        arraytitle.add("药师七佛");
        arraytitle.add("华严三圣");
        arraytitle.add("西方三圣");
        arraytitle.add("东方净土药叉十二神将");

        // Count labels parallel to arraytitle: entry i belongs to title i, so both lists must keep
        // the same length and order or get(i) below throws IndexOutOfBoundsException.
        ArrayList arraylessoncount;
        arraylessoncount = new ArrayList();

        arraylessoncount.add("共计(-89-)");
        arraylessoncount.add("共计(-7-)");
        arraylessoncount.add("共计(-80-)");
        arraylessoncount.add("共计(-9-)");
        arraylessoncount.add("共计(-3-)");
        arraylessoncount.add("共计(-3-)");
        arraylessoncount.add("共计(-12-)");

        for (int i = 0; i < arraytitle.size(); i++){

            SongListInfo item = new SongListInfo();

            // One-based: the first title (i = 0) gets season 1 and the seventh gets 7.
            item.season = i + 1;

            item.season_info = (String) arraytitle.get(i);

            dbManager.getlessoncount(""+item.season);

            item.lesson_info = (String) arraylessoncount.get(i);
            mSongLists.add(item);
        }

        PlaylistAdapter playlistAdapter = new PlaylistAdapter( mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is requested and shown only when the stored adshoww preference equals
        // onlineok; any other value hides it without a request.
        if(Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the zero-based row index, so tapping the third row sends music_list_type 2
        // together with the third title.
        Intent intent = new Intent(this, OnlineFoDetailMusicActivity.class);
        String title = ((String)arraytitle.get(position));
        intent.putExtra("music_list_type", position);
        intent.putExtra("title", title);
        startActivity(intent);
    }


    @Override
    public void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (lvPlaylist == null) {
            return;
        }
        // Posted so the scroll position is applied after the list is laid out; Bundle.getInt
        // yields 0 for a missing key, which scrolls to the top.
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
        // Paused before the superclass pause and resumed after the superclass resume, mirroring
        // the activity's own order.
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
        // Releases the ad view before the activity is torn down; the null check covers a view that
        // was never bound.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
