/*
 * Builds a fixed list of 22 entries, each pairing a title with a short description from two
 * parallel lists written in the code, and shows them in a list view. onCreate sets the layout,
 * fills the list through onActivityCreated, then loads a banner ad only when a stored preference
 * holds one particular value. Tapping a row opens ViewPagerActivity with the row position, the
 * entry count, the full title list and a base image path. The fields count, arraytitle and pathimg
 * are set during creation and read later by the click handler.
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

public class OnlineFoZLDetailMusicActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    /**
     * Titles shown in the list and later sent whole to the pager screen; filled in
     * onActivityCreated.
     */
    ArrayList arraytitle;
    private List<SongListInfo> mSongLists;
    //GoogleAd
    @Bind(R.id.ad_view)
    private AdView adView;
    /**
     * Number of titles (22 once onActivityCreated has run), sent with each click as the list
     * length.
     */
    int count = 0;
    String pathimg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        onActivityCreated();
        //GoogleAd
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The ad loads and shows only when the preference reads exactly "onlineok"; any other
        // stored value sets the view to GONE, so it takes no layout space.
        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * Uses lvPlaylist, so it is called only after setContentView in onCreate.
     */
    public void onActivityCreated() {
        mSongLists = new ArrayList<>();
        DbManager db = DbManager.getInstance();

        arraytitle = new ArrayList();
        // Parallel to arraytitle: index i of each list describes the same entry, so both must keep
        // the same length (22 each) or arrayintro.get(i) in the loop throws.
        ArrayList arrayintro = new ArrayList();

        arraytitle.add("阿弥陀佛咒轮");
        arraytitle.add("白文殊怙主咒轮");
        arraytitle.add("不动明王咒轮");
        arraytitle.add("大白伞盖佛母咒轮");
        arraytitle.add("观音怙主咒轮");
        arraytitle.add("黑文殊咒轮");
        arraytitle.add("红黄文殊怙主咒轮");
        arraytitle.add("红黄文殊怙主咒轮");
        arraytitle.add("红象头王财神咒轮");
        arraytitle.add("黄财神心咒咒轮");
        arraytitle.add("秽积金刚咒轮");
        arraytitle.add("吉祥天女咒轮");
        arraytitle.add("吉祥喜金刚咒轮");
        arraytitle.add("金刚萨埵百字明咒轮");
        arraytitle.add("金刚萨埵心咒轮");
        arraytitle.add("金刚手怙主咒轮");
        arraytitle.add("莲华生大士心咒咒轮");
        arraytitle.add("时轮金刚咒轮");
        arraytitle.add("药师佛咒轮");
        arraytitle.add("雨宝陀罗尼心咒轮");
        arraytitle.add("准提佛母心咒咒轮");
        arraytitle.add("作明佛母咒轮");


        arrayintro.add("消除灾祸疾病,见闻增福");
        arrayintro.add("可以增长福德、智慧");
        arrayintro.add("击碎妖魔鬼怪,见闻增福");
        arrayintro.add("强大的降魔力量,见闻增福");
        arrayintro.add("得到庇护,见闻增福");
        arrayintro.add("保护自己不受障碍");
        arrayintro.add("成就诸事业,见闻增福");
        arrayintro.add("成就诸事业,见闻增福");
        arrayintro.add("财富丰定");
        arrayintro.add("吉祥如意");
        arrayintro.add("敬爱,避难,受福");
        arrayintro.add("克服经济上的困难");
        arrayintro.add("除去恶业");
        arrayintro.add("消除业障");
        arrayintro.add("破除烦恼，止诸恶念");
        arrayintro.add("无不如愿成就");
        arrayintro.add("健身除魔");
        arrayintro.add("不堕三恶道");
        arrayintro.add("保护平安健康");
        arrayintro.add("祈求吉祥");
        arrayintro.add("能灭罪障");
        arrayintro.add("增福报功德财富");

        pathimg = "http://www.media-host.example/fobook/fozhou/fozhlunm/";
        count = arraytitle.size();
        for (int i = 0; i < arraytitle.size(); i++) {
            SongListInfo songListInfo = new SongListInfo();
            // season is 1-based, so the first entry (i = 0) gets 1 and the last (i = 21) gets 22.
            songListInfo.season = i + 1;

            songListInfo.season_info = (String) arraytitle.get(i);
            db.getlessoncount("" + songListInfo.season);
            songListInfo.lesson_info = (String) arrayintro.get(i);
            mSongLists.add(songListInfo);
        }

        final PlaylistAdapter adapter = new PlaylistAdapter(mSongLists);
        lvPlaylist.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent itn = new Intent(OnlineFoZLDetailMusicActivity.this,
                ViewPagerActivity.class);
        // position is 0-based, so the row shown with season 1 is sent as 0.
        itn.putExtra("music_list_type", position);
        itn.putExtra("lenth", count);
        itn.putStringArrayListExtra("LIST_KEYk", arraytitle);
        itn.putExtra("pathimg", pathimg);
        startActivity(itn);
    }
}
