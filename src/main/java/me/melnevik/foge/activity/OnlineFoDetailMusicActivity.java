/*
 * Shows one of seven fixed lists of Buddha and bodhisattva names, chosen by the integer extra
 * "music_list_type" of the launching intent, and opens ViewPagerActivity for the tapped row.
 * onCreate sets the layout, builds the list through onActivityCreated and sets the title from the
 * "title" extra. It then loads a banner and an interstitial ad only when a shared-preference flag
 * reads "onlineok". onActivityCreated fills the shared fields arraytitle, pathimg and count.
 * onItemClick later forwards those fields with the tapped position, so the list must be built
 * before any click can be handled.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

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
import me.melnevik.foge.adapter.PlaylistAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

/**
 * 佛名列表界面
 */
public class OnlineFoDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * View fields tagged with their layout ids; onCreate touches them only after setContentView,
     * so they are used only once that layout exists.
     */
    @Bind(R.id.ad_view)
    private AdView adView;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    //标题列表
    ArrayList arraytitle;
    /**
     * One SongListInfo per title, in the same order as arraytitle, so row positions in the
     * ListView match title indexes.
     */
    private List<SongListInfo> mSongLists;
    //标题数量
    int count = 0;
    //图片地址
    String pathimg = "";
    InterstitialAd mInterstitialAd;
    /**
     * Request shared by the interstitial load; the banner in onCreate builds its own local
     * request.
     */
    AdRequest adRequest = new AdRequest.Builder().build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);

        // Must run after setContentView because it sets the adapter on lvPlaylist; it also reads
        // the required "music_list_type" extra.
        onActivityCreated();
        // The "title" extra is read as a Serializable and cast to String, so a non-String value
        // would fail the cast.
        setTitle((String) getIntent().getSerializableExtra("title"));
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is loaded and shown only when the stored "adshoww" value equals "onlineok";
        // otherwise it is hidden with GONE and takes no layout space.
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
        // The same preference check gates the interstitial, so both ad kinds are on or off
        // together.
        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {

            initInsertAd();
        }
    }

    /**
     * 插屏广告，加载完成后立即显示
     */
    protected void initInsertAd() {

        // Loads asynchronously with the shared adRequest field; the result arrives later on one of
        // the two callbacks below.
        InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // Shown as soon as it loads, with no user action, over this activity.
                        mInterstitialAd.show(OnlineFoDetailMusicActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On failure the reference is cleared and nothing is shown; there is no
                        // retry.
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * 按列表类型加载佛名列表
     */
    public void onActivityCreated() {

        // Both lists are recreated on each call, so entries from an earlier call are never carried
        // over.
        mSongLists = new ArrayList<SongListInfo>();
        DbManager db = DbManager.getInstance();

        arraytitle = new ArrayList();

        // The extra is cast to Integer and unboxed, so the launching intent must always supply it
        // as an Integer.
        int listType = (Integer) getIntent().getSerializableExtra("music_list_type");

        // Each list type picks a title set and an image folder named after the type plus one, e.g.
        // type 0 uses "f1/" and type 6 uses "f7/". A type outside 0 to 6 matches no branch,
        // leaving an empty list, count 0 and an empty pathimg.
        if (listType == 0) {

            arraytitle.add("普光佛");
            arraytitle.add("普净佛");
            arraytitle.add("多摩罗跋旃檀香佛");
            arraytitle.add("栴檀光佛");
            arraytitle.add("摩尼幢佛");
            arraytitle.add("欢喜藏摩尼宝积佛");
            arraytitle.add("一切世间乐见上大精进佛");
            arraytitle.add("摩尼幢灯光佛");
            arraytitle.add("慧炬照佛");
            arraytitle.add("海德光明佛");
            arraytitle.add("金刚牢强普散金光佛");
            arraytitle.add("大强精进勇猛佛");
            arraytitle.add("大悲光佛");
            arraytitle.add("慈力王佛");
            arraytitle.add("慈藏王佛");
            arraytitle.add("栴檀窟庄严胜佛");
            arraytitle.add("贤善首佛");
            arraytitle.add("善意佛");
            arraytitle.add("广庄严王佛");
            arraytitle.add("金善光佛");
            arraytitle.add("宝盖照空自在王佛");
            arraytitle.add("虚空宝华光佛");
            arraytitle.add("琉璃庄严佛");
            arraytitle.add("普现色身光佛");
            arraytitle.add("不动智光佛");
            arraytitle.add("降伏众魔王佛");
            arraytitle.add("才光明佛");
            arraytitle.add("智慧胜佛");
            arraytitle.add("弥勒仙光佛");
            arraytitle.add("善寂月音妙尊智王佛");
            arraytitle.add("世净光佛");
            arraytitle.add("龙种上尊王佛");
            arraytitle.add("日月光佛");
            arraytitle.add("日月珠光佛");
            arraytitle.add("慧幢胜王佛");
            arraytitle.add("狮子吼自在力王佛");
            arraytitle.add("妙音胜佛");
            arraytitle.add("常光幢佛");
            arraytitle.add("观世灯佛");
            arraytitle.add("慧威灯王佛");
            arraytitle.add("法胜王佛");
            arraytitle.add("须弥光佛");
            arraytitle.add("须曼那华光佛");
            arraytitle.add("优昙钵罗华殊胜王佛");
            arraytitle.add("大慧力王佛");
            arraytitle.add("阿閦毗欢喜佛");
            arraytitle.add("无量音声王佛");
            arraytitle.add("才光佛");
            arraytitle.add("金海光佛");
            arraytitle.add("山海慧自在通王佛");
            arraytitle.add("大通光佛");
            arraytitle.add("一切法常满王佛");
            arraytitle.add("释迦牟尼佛");
            arraytitle.add("金刚不坏佛");
            arraytitle.add("宝光佛");
            arraytitle.add("龙尊王佛");
            arraytitle.add("精进军佛");
            arraytitle.add("精进喜佛");
            arraytitle.add("宝火佛");
            arraytitle.add("宝月光佛");
            arraytitle.add("现无愚佛");
            arraytitle.add("宝月佛");
            arraytitle.add("无垢佛");
            arraytitle.add("离垢佛");
            arraytitle.add("勇施佛");
            arraytitle.add("清净佛");
            arraytitle.add("清净施佛");
            arraytitle.add("娑留那佛");
            arraytitle.add("水天佛");
            arraytitle.add("坚德佛");
            arraytitle.add("栴檀功德佛");
            arraytitle.add("无量掬光佛");
            arraytitle.add("光德佛");
            arraytitle.add("南无无忧德佛");
            arraytitle.add("南无那罗延佛");
            arraytitle.add("南无功德华佛");
            arraytitle.add("南无莲花光游戏神通佛");
            arraytitle.add("南无财功德佛");
            arraytitle.add("南无德念佛");
            arraytitle.add("南无善名称功德佛");
            arraytitle.add("\u5357\u65e0\u7ea2\u9188\u5e1d\u5e62\u738b\u4f5b");
            arraytitle.add("南无善游步功德佛");
            arraytitle.add("南无斗战胜佛");
            arraytitle.add("南无善游步佛");
            arraytitle.add("南无周匝庄严功德佛");
            arraytitle.add("南无宝华游步佛");
            arraytitle.add("宝莲华善住娑罗树王佛");
            arraytitle.add("\u6cd5\u754c\u85cf\u8eab\u963f\u5f25\u9a7c\u4f5b");
            arraytitle.add("南无普明佛");

            // Image folder for list type 0; ViewPagerActivity receives this prefix as "pathimg".
            pathimg = Common.str_urlfo + "f1/";
        } else if (listType == 1) {
            arraytitle.add("南无世间广大威德自在光明如来");
            arraytitle.add("南无多宝如来");
            arraytitle.add("南无妙色身如來");
            arraytitle.add("南无宝胜如来");
            arraytitle.add("南无广博身如来");
            arraytitle.add("南无离怖畏如来");
            arraytitle.add("南无阿弥陀如来");
            // Type 1 has seven titles, so count becomes 7 and the folder is str_urlfo plus "f2/".
            pathimg = Common.str_urlfo + "f2/";

        } else if (listType == 2) {

            arraytitle.add("与愿观音");
            arraytitle.add("持索观音");
            arraytitle.add("宝钵观音");
            arraytitle.add("宝剑观音");
            arraytitle.add("金刚观音");
            arraytitle.add("持杵观音");
            arraytitle.add("除怖观音");
            arraytitle.add("日精观音");
            arraytitle.add("月精观音");
            arraytitle.add("宝弓观音");
            arraytitle.add("速值观音");
            arraytitle.add("药王观音");
            arraytitle.add("拂难观音");
            arraytitle.add("持瓶观音");
            arraytitle.add("现怒观音");
            arraytitle.add("镇难观音");
            arraytitle.add("持环观音");
            arraytitle.add("分荼莉观音");
            arraytitle.add("见佛观音");
            arraytitle.add("镜智观音");
            arraytitle.add("见莲观音");
            arraytitle.add("见隐观音");
            arraytitle.add("仙云观音");
            arraytitle.add("禅定观音");
            arraytitle.add("天花观音");
            arraytitle.add("破贼观音");
            arraytitle.add("念珠观音");
            arraytitle.add("持螺观音");
            arraytitle.add("缚鬼观音");
            arraytitle.add("法音观音");
            arraytitle.add("智印观音");
            arraytitle.add("钩召观音");
            arraytitle.add("杨柳观音");
            arraytitle.add("龙头观音");
            arraytitle.add("持经观音");
            arraytitle.add("圆光观音");
            arraytitle.add("游戏观音");
            arraytitle.add("白衣观音");
            arraytitle.add("卧莲观音");
            arraytitle.add("泷见观音");
            arraytitle.add("施药观音");
            arraytitle.add("鱼篮观音");
            arraytitle.add("德王观音");
            arraytitle.add("水月观音");
            arraytitle.add("一叶观音");
            arraytitle.add("青颈观音");
            arraytitle.add("威德观音");
            arraytitle.add("延命观音");
            arraytitle.add("众宝观音");
            arraytitle.add("岩户观音");
            arraytitle.add("能静观音");
            arraytitle.add("阿耨观音");
            arraytitle.add("阿摩提观音");
            arraytitle.add("叶衣观音");
            arraytitle.add("琉璃观音");
            arraytitle.add("多罗观音");
            arraytitle.add("蛤蜊观音");
            arraytitle.add("六时观音");
            arraytitle.add("普悲观音");
            arraytitle.add("马郎观音");
            arraytitle.add("合掌观音");
            arraytitle.add("一如观音");
            arraytitle.add("不二观音");
            arraytitle.add("持莲观音");
            arraytitle.add("洒水观音");
            arraytitle.add("慈杖观音");
            arraytitle.add("现敬观音");
            arraytitle.add("不离观音");
            arraytitle.add("大势观音");
            arraytitle.add("般若观音");
            arraytitle.add("不转观音");
            arraytitle.add("灌顶观音");
            arraytitle.add("护地观音");
            arraytitle.add("准提观音");
            arraytitle.add("十一面观音");
            arraytitle.add("千手千眼观音");
            arraytitle.add("千手观音");
            arraytitle.add("圣观音");
            arraytitle.add("如意轮观音");
            arraytitle.add("马头观音");
            pathimg = Common.str_urlfo + "f3/";
        } else if (listType == 3) {

            arraytitle.add("南无药师如来");
            arraytitle.add("药师七佛-南无善名称吉祥王如来");
            arraytitle.add("药师七佛-南无宝月智严光音自在王");
            arraytitle.add("药师七佛-南无无忧最胜吉祥如来");
            arraytitle.add("药师七佛-南无法海胜慧游戏神通如来");
            arraytitle.add("药师七佛-南无法海雷音如来");
            arraytitle.add("药师七佛-南无释迦牟尼如来");
            arraytitle.add("药师七佛-南无金色宝光妙行成就如来");
            arraytitle.add("药师佛-日光菩萨-月光菩萨");

            pathimg = Common.str_urlfo + "f4/";
        } else if (listType == 4) {

            arraytitle.add("南无大智文殊师利菩萨");
            arraytitle.add("南无大行普贤菩萨");
            arraytitle.add("毘卢遮那佛");
            pathimg = Common.str_urlfo + "f5/";
        } else if (listType == 5) {

            arraytitle.add("西方三圣-大势至菩萨");
            arraytitle.add("西方三圣-观世音菩萨");
            arraytitle.add("西方三圣-阿弥陀佛");
            pathimg = Common.str_urlfo + "f6/";

        } else if (listType == 6) {

            arraytitle.add("宫毘罗大将");
            arraytitle.add("伐折罗大将");
            arraytitle.add("迷企罗大将");
            arraytitle.add("安底罗大将");
            arraytitle.add("頞尔罗大将");
            arraytitle.add("珊底罗大将");
            arraytitle.add("因达罗大将");
            arraytitle.add("波夷罗大将");
            arraytitle.add("摩虎罗大将");
            arraytitle.add("真达罗大将");
            arraytitle.add("招杜罗大将");
            arraytitle.add("毘羯罗大将");
            pathimg = Common.str_urlfo + "f7/";

        }

        // Taken after the branch so it equals the number of titles actually added, e.g. 3 for list
        // types 4 and 5.
        count = arraytitle.size();

        // Wraps each title in a SongListInfo for the adapter; season is 1-based, so the first
        // title (i = 0) gets season 1 while its row position stays 0.
        for (int i = 0; i < arraytitle.size(); i++) {
            SongListInfo songList = new SongListInfo();
            songList.season = i + 1;
            songList.season_info = (String) arraytitle.get(i);
            db.getlessoncount("" + songList.season);
            // Left blank, so each row carries only its number and title.
            songList.lesson_info = "";
            mSongLists.add(songList);
        }
        // The adapter reads mSongLists, so the displayed order is exactly the arraytitle order.
        PlaylistAdapter playlistAdapter = new PlaylistAdapter(mSongLists);
        lvPlaylist.setAdapter(playlistAdapter);
    }


    // Bind all click events
    @Override
    protected void setListener() {

        // Registers this activity as the row click handler; without it taps never reach
        // onItemClick.
        lvPlaylist.setOnItemClickListener(this);

    }

    /**
     * Empty body without a super call, so nothing is restored here; the list comes only from the
     * intent read in onCreate.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    /**
     * 打开所选条目的详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Passes the whole title list plus the tapped index, so the detail screen can start at the
        // chosen entry and page through its neighbours.
        Intent i = new Intent(OnlineFoDetailMusicActivity.this, ViewPagerActivity.class);
        // The "music_list_type" key carries the 0-based row position here, not the list type:
        // tapping the first row sends 0 even when this screen showed list type 3.
        i.putExtra("music_list_type", position);
        // Sends the title count under the key "lenth" as spelled, which the receiving screen must
        // read with the same key.
        i.putExtra("lenth", count);
        // arraytitle is a raw ArrayList, which is accepted here as a String list because every
        // element added is a String.
        i.putStringArrayListExtra("LIST_KEYk", arraytitle);
        // Image base path for the current list; with an out-of-range list type it is the empty
        // string.
        i.putExtra("pathimg", pathimg);
        startActivity(i);

    }

}
