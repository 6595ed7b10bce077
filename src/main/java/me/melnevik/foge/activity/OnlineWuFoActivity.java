/*
 * Shows a fixed list of 122 lesson titles and opens the chosen one in ActivityMainMedia by
 * building its .mp4 URL from the row position. onCreate fills arraytitle with 44 titles inline and
 * 78 more from initData. It then adds one Music row per title for PlaylistWuFoAdapter and builds
 * 44 file keys before init() attaches the adapter. arraytitle, arraytitlekey and mMusicList share
 * indexes, so they must be extended together. Values stored through Common.ReadSP/WriteSP hold the
 * last scroll position (saved in onDestroy, restored in onCreate), a banner-ad switch and a click
 * counter.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.PlaylistWuFoAdapter;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.OnlineMusicList;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.NetworkUtils;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

/**
 * Acts as its own row-click, more-click and load-more listener; setListener and init register it
 * on the list and the adapter.
 */
public class OnlineWuFoActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, OnMoreClickListener, AutoLoadListView.OnLoadListener {

    @Bind(R.id.ad_view)
    private AdView adView;

    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;

    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    @Bind(R.id.tv_online_upmusic11)
    private TextView tvUpLocalMusic11;

    /**
     * Backing rows for the adapter, one Music per title at the same index as arraytitle; it is
     * fully filled in onCreate before init() attaches the adapter.
     */
    private List<Music> mMusicList = new ArrayList<>();
    private PlaylistWuFoAdapter mAdapter = new PlaylistWuFoAdapter(mMusicList);

    private OnlineMusicList mOnlineMusicList;

    private int mOffset = 0;
    private static final int MUSIC_LIST_SIZE = 20;
    private int mOffsetNum = 0;
    private ProgressDialog mProgressDialog;

    /**
     * Raw list of title strings indexed by list row, so items are cast back to String when read;
     * for rows from 44 on, the title text also becomes part of the media URL.
     */
    ArrayList arraytitle;
    /**
     * File keys for rows 0 to 43 only, in row order; row 2 maps to "16", so a key is not simply
     * position plus one.
     */
    ArrayList arraytitlekey;

    /**
     * First visible row, written in onDestroy and read back in the next onCreate.
     */
    int ifirstPos;

    /**
     * Stays null until initInsertAd's load callback succeeds, and is set back to null when loading
     * fails.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Request used by initInsertAd; onCreate builds its own local request for the banner.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_xiufo);

        // When checkServiceAlive() returns false, onCreate stops after setting the layout, leaving
        // the list, listeners and ads unset.
        if(!checkServiceAlive()){
            return;
        }

        DbManager dm = DbManager.getInstance();

        tvUpLocalMusic11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the list to row 17.
                lvOnlineMusic.setSelection(17);
            }
        });

        // Must exist before initData(), which appends to it; the 44 titles added here are rows 0
        // to 43 and line up with the 44 entries of arraytitlekey.
        arraytitle = new ArrayList<String>();

        arraytitle.add("《般若波罗蜜多心经》诵读");
        arraytitle.add("《金刚经》王菲念诵");

        arraytitle.add("《心经》王菲念诵");

        arraytitle.add("佛道之直路");

        arraytitle.add("佛教常识（学拜佛）");

        arraytitle.add("佛教:人生究竟是什么");
        arraytitle.add("教授,佛性即觉悟者");
        arraytitle.add("看不破、放不下，可用《金刚经》");
        arraytitle.add("拜佛消业障，拜佛使心定");
        arraytitle.add("念佛，原来是这么个念法");
        arraytitle.add("去不了极乐世界，如何闻佛法");

        arraytitle.add("万物皆有佛性");
        arraytitle.add("如何走向解脱成就佛道");
        arraytitle.add("心经参透");
        arraytitle.add("遇脏东西,念心经金刚经");
        arraytitle.add("死往何处去，佛法的看法");
        arraytitle.add("佛是智慧, 平常心是道");
        arraytitle.add("星云大师讲法，认错");
        arraytitle.add("虚云禅师的弘法人生");

        arraytitle.add("梦参,安受苦忍,遇害无恼");
        arraytitle.add("梦参老和尚,安心办道");
        arraytitle.add("梦参,不忍耐丟命的故事");
        arraytitle.add("梦参,不要把烦恼布施给别人");
        arraytitle.add("梦参老和尚,出家与还俗");
        arraytitle.add("梦参老和尚,烦恼时,诵大乘经");

        arraytitle.add("梦参,领受诸佛加持力");
        arraytitle.add("梦参老和尚,略说八苦");
        arraytitle.add("梦参老和尚,莫贪人天福报");
        arraytitle.add("梦参老和尚,年轻要精进用功");
        arraytitle.add("梦参,任何事不要执着不舍");
        arraytitle.add("梦参,入火不焚的故事");
        arraytitle.add("梦参,善学于法,解脱自在");
        arraytitle.add("梦参老和尚,舍得的故事");
        arraytitle.add("梦参,世间所有广大慈");
        arraytitle.add("梦参,事物随着念头在变");
        arraytitle.add("梦参老和尚,体悟四圣谛");
        arraytitle.add("梦参老和尚,心定快乐");
        arraytitle.add("梦参老和尚,心清净无烦恼");
        arraytitle.add("梦参老和尚,修行得解脱");
        arraytitle.add("梦参老和尚,学法要择法眼");
        arraytitle.add("梦参老和尚,要调伏心太难了");
        arraytitle.add("梦参,依戒行,算不算执著");
        arraytitle.add("梦参,因地结缘,畜生授三皈");
        arraytitle.add("梦参,众生缘尽福报尽");
        int iallxiufot = arraytitle.size();


        // Appends rows 44 to 121; it has to run before the loop below so every title, not just the
        // first 44, gets a Music row.
        initData();

        // Only lesson_name is set here, so row i of mMusicList shows arraytitle.get(i).
        for (int i = 0; i < arraytitle.size(); i++) {
            Music music = new Music();
            music.lesson_name = (String) arraytitle.get(i);
            mMusicList.add(music);
        }

        // Media file keys for the first 44 titles
        arraytitlekey = new ArrayList<String>();
        arraytitlekey.add("01");
        arraytitlekey.add("02");
        arraytitlekey.add("16");
        arraytitlekey.add("03");
        arraytitlekey.add("04");
        arraytitlekey.add("05");
        arraytitlekey.add("06");
        arraytitlekey.add("07");
        arraytitlekey.add("08");
        arraytitlekey.add("09");
        arraytitlekey.add("10");
        arraytitlekey.add("11");
        arraytitlekey.add("12");
        arraytitlekey.add("13");
        arraytitlekey.add("14");
        arraytitlekey.add("15");
        arraytitlekey.add("17");
        arraytitlekey.add("18");
        arraytitlekey.add("19");
        arraytitlekey.add("20");
        arraytitlekey.add("21");
        arraytitlekey.add("22");
        arraytitlekey.add("23");
        arraytitlekey.add("24");
        arraytitlekey.add("25");
        arraytitlekey.add("26");
        arraytitlekey.add("27");
        arraytitlekey.add("28");
        arraytitlekey.add("29");
        arraytitlekey.add("30");
        arraytitlekey.add("31");
        arraytitlekey.add("32");
        arraytitlekey.add("33");
        arraytitlekey.add("34");
        arraytitlekey.add("35");
        arraytitlekey.add("36");
        arraytitlekey.add("37");
        arraytitlekey.add("38");
        arraytitlekey.add("39");
        arraytitlekey.add("40");
        arraytitlekey.add("41");
        arraytitlekey.add("42");
        arraytitlekey.add("43");
        arraytitlekey.add("44");

        String s1thtitle = (String) arraytitle.get(0);

        // Attaches the adapter only after mMusicList holds every row.
        init();




        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads and shows only when the stored value equals "onlineok"; any other value
        // hides it without requesting an ad.
        String stradshow = Common.ReadSP(this,"adshoww","adshoww");
        if(stradshow.equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // Restore the last visible list position
        String sifirstpos = Common.ReadSP(this,"xffirstp","xffirstpv");
        // Restores the row saved in onDestroy; only values from 1 to size minus 1 are applied. For
        // example, a stored 30 with 122 titles opens at row 30, while 0 or 150 leaves the list at
        // the top.
        ifirstPos = Integer.valueOf(sifirstpos).intValue();
        if((ifirstPos > 0) && (ifirstPos < arraytitle.size())) {
            lvOnlineMusic.setSelection(ifirstPos);
        }



    }

    @Override
    public void onPause() {
        // Pauses the banner before the superclass handles the pause; onResume resumes it after the
        // superclass.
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
        // Re-runs the service check each time the activity comes back to the foreground; the
        // result is not used here.
        checkServiceAlive();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Stores the first visible row as a string before teardown, so the next onCreate can
        // scroll back to it.
        ifirstPos = lvOnlineMusic.getFirstVisiblePosition();
        Common.WriteSP(this,"xffirstp","xffirstpv","" + ifirstPos);

        super.onDestroy();
    }

    private void init() {
        lvOnlineMusic.setAdapter(mAdapter);
        // Clears the loading footer at once, because all rows are already in the list and there is
        // nothing to page in.
        lvOnlineMusic.onLoadComplete();
        lvOnlineMusic.setOnLoadListener(this);
    }

    @Override
    protected void setListener() {
        // Routes row taps to onItemClick and the adapter's OnMoreClickListener callbacks to this
        // activity.
        lvOnlineMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }


    @Override
    public void onLoad() {
        // No paging takes place: every load request completes immediately, since the whole list is
        // built in onCreate.
        lvOnlineMusic.onLoadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a network, a tap only shows a toast; no player starts and the click counter is
        // left unchanged.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.load_fail);
            return;
        }

        String strdownpath = null;

        // Rows 0 to 43 build the URL from arraytitlekey under the foe path; for example, row 2
        // gives key "16" and file 16.mp4. Rows from 44 on use the title text itself under the
        // hl/res path, so row 44 uses the first title appended by initData.
        if (position <= 43) {
            strdownpath = "http://www.media.example/adres/foe/" + arraytitlekey.get(position) + ".mp4";
        } else if (position > 43) {
            strdownpath = "http://www.media.example/adres/hl/res/" + arraytitle.get(position) + ".mp4";
        }

        String title = (String) arraytitle.get(position);

        // The player receives the URL in "media_player" and the display title in "media_title".
        Intent intent = new Intent(OnlineWuFoActivity.this, ActivityMainMedia.class);
        intent.putExtra("media_player", strdownpath);
        intent.putExtra("media_title", title);
        startActivity(intent);

        int iadcount = 0;
        // Per-click counter kept in storage: a stored value above 1000 restarts at 0 before the
        // increment, so the counter cycles from 1 to 1001. For example, 1000 becomes 1001, then
        // 1001 becomes 1.
        String sadcount = Common.ReadSP(OnlineWuFoActivity.this,"adcountwf1","adcountwf1v");
        iadcount = Integer.valueOf(sadcount).intValue();
        if(iadcount > 1000) iadcount = 0;
        iadcount++;
        Common.WriteSP(OnlineWuFoActivity.this,"adcountwf1","adcountwf1v",""  + iadcount);
        int iadmod = iadcount % 4;

    }

    @Override
    public void onWordsClick(int position) {
        // Passes the row's season and lesson to OnlineMusicWordsActivity, wrapped in a
        // SongListInfo under "music_list_type".
        Music music = mMusicList.get(position);
        SongListInfo info = new SongListInfo();
        info.season = music.season;
        info.lesson = music.lesson;
        Intent intent = new Intent(this, OnlineMusicWordsActivity.class);
        intent.putExtra("music_list_type", info);
        startActivity(intent);
    }

    @Override
    public void onMoreClick(int position) {
        Music music = mMusicList.get(position);
       
    }

    protected void initInsertAd() {
        // Loads an interstitial with the shared adRequest and shows it as soon as it arrives, so
        // an ad appears after each call whose load succeeds.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                OnlineWuFoActivity.this.mInterstitialAd = interstitialAd;
                OnlineWuFoActivity.this.mInterstitialAd.show(OnlineWuFoActivity.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Requires arraytitle to exist already; each call appends the same 78 titles, and onCreate
     * calls it once, before the Music rows are built.
     */
    public void initData() {


        arraytitle.add("梦参,善用其心,转染成净");
        arraytitle.add("梦参, 何谓,坚净信");
        arraytitle.add("梦参, 终不以此苦,退失菩提心");
        arraytitle.add("梦参,八风吹不动");
        arraytitle.add("梦参,百年三万六,不叫一夕有愁魔");
        arraytitle.add("梦参,拜忏与赶经忏要恭敬如法");
        arraytitle.add("梦参,不怕当头棒,只怕脑后针");
        arraytitle.add("梦参,不要给人脸色看");
        arraytitle.add("梦参,财富五家共有,从布施得");
        arraytitle.add("梦参,常念三宝就是修行");
        arraytitle.add("梦参,常啼菩萨卖身求法");
        arraytitle.add("梦参,出家修行不容易");
        arraytitle.add("梦参,从龙宫请来的华严经");
        arraytitle.add("梦参,丢饺太岁的故事");
        arraytitle.add("梦参,烦恼时,读诵大乘经典");
        arraytitle.add("梦参,佛法对人类有什么好处");
        arraytitle.add("梦参,佛智甚微细,凡情不可测");
        arraytitle.add("梦参,福报很大的兄弟俩");
        arraytitle.add("梦参,感和应的关系");
        arraytitle.add("梦参,感应道交不可思议");
        arraytitle.add("梦参,鼓山涌泉寺借龙王宝地");
        arraytitle.add("梦参,观身无我");
        arraytitle.add("梦参,观照的功夫");
        arraytitle.add("梦参,鬼宅是有还是没有");
        arraytitle.add("梦参,黄金毒蛇,佛善巧度众故事");
        arraytitle.add("梦参,见像如见佛,经像中出舍利");
        arraytitle.add("梦参,可怜人必有可恨处");
        arraytitle.add("梦参,苦观和无我观");
        arraytitle.add("梦参,苦是自找的,要念念求出离");
        arraytitle.add("梦参,领受诸佛加持力");
        arraytitle.add("梦参,略说佛的法,报,化三身");
        arraytitle.add("梦参,略说普贤意念供养");
        arraytitle.add("梦参,莫令睡眠误你一生");
        arraytitle.add("梦参,你是皈依三宝还是欺骗三宝");
        arraytitle.add("梦参,念报于佛恩,终不离佛住");
        arraytitle.add("梦参,牛呞禅师的因果");
        arraytitle.add("梦参,菩萨度众生没有疲厌心");
        arraytitle.add("梦参,亲近善知识难,視昔犹今");
        arraytitle.add("梦参,情爱都过不了,怎么了生死");
        arraytitle.add("梦参,入真实慧,对治病苦");
        arraytitle.add("梦参,若不度众生,毕竟无有报恩者");
        arraytitle.add("梦参,善巧方便度畜生");
        arraytitle.add("梦参,舍利弗布施双眼的故事");
        arraytitle.add("梦参,生病时,不要帮病的忙");
        arraytitle.add("梦参,时无定体黄粱梦");
        arraytitle.add("梦参,收红包苦得很,得替人消灾");
        arraytitle.add("梦参,算命八字与佛菩萨的智通");
        arraytitle.add("梦参,体空观析空观");
        arraytitle.add("梦参,为什么现在佛菩萨不现身");
        arraytitle.add("梦参,嗡阿吽的秘密");
        arraytitle.add("梦参,我是佛菩萨的介绍人");
        arraytitle.add("梦参,习惯的力量");
        arraytitle.add("梦参,相貌的端正与丑陋");
        arraytitle.add("梦参,想了生死,为什么了不了");
        arraytitle.add("梦参,邪见把迷惑当真理");
        arraytitle.add("梦参,修苦行的老修行人");
        arraytitle.add("梦参,修菩萨道出烦恼海");
        arraytitle.add("梦参,修行时妄念纷飞怎么对治");
        arraytitle.add("梦参,厌离心,大悲心,般若心");
        arraytitle.add("梦参,业报现前,考验你的信心");
        arraytitle.add("梦参,一碟黄瓜四两黄金,难消供养");
        arraytitle.add("梦参,一礼遍十方");
        arraytitle.add("梦参,一切生死根本,就从这一念");
        arraytitle.add("梦参,以杂乱垢心闻我名号,不名为闻");
        arraytitle.add("梦参,因地结缘,为畜生授三皈");
        arraytitle.add("梦参,勇猛精进,断贪嗔痴");
        arraytitle.add("梦参,用智慧来观照,痛苦就减轻");
        arraytitle.add("梦参,在生活中观,成住坏空");
        arraytitle.add("梦参,张屠户放下屠刀转行");
        arraytitle.add("梦参,这样回向,效果就大了");
        arraytitle.add("梦参,知家性空,免其逼迫");
        arraytitle.add("梦参,众生把乐当苦,把苦当成乐");
        arraytitle.add("梦参,众生缘念,佛就现");
        arraytitle.add("梦参,众业所和合而生");
        arraytitle.add("梦参,昼三时夜三时精勤不懈");
        arraytitle.add("梦参,最大的福德是供养三宝");
        arraytitle.add("梦参,最可怖畏的就是破见");
        arraytitle.add("梦参法师,一切生死根本,就从这一念");


    }


}
