/*
 * Presents a fixed list of 8 titled images and returns the chosen row to the caller. onCreate sets
 * the layout and stops early when checkServiceAlive fails. Otherwise it wires the adapter, fills
 * the list through onLoad and getMusic, then shows the banner and requests an interstitial only
 * when a stored flag allows it. A tap saves the row position plus 100 under the "xqifufo"
 * preference and returns it with result code 20 before finishing. The banner view follows the
 * activity's pause, resume and destroy calls.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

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
import me.melnevik.foge.adapter.OnlineMusicAdapterQf;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.OnlineMusicList;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

public class OnlineMusicActivityXiang extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final int MUSIC_LIST_SIZE = 20;

    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    private View vHeader;

    private List<Music> mMusicList = new ArrayList<Music>();
    /**
     * The adapter shares mMusicList, so getMusic must refill that same list in place for the rows
     * to change.
     */
    private OnlineMusicAdapterQf mAdapter = new OnlineMusicAdapterQf(mMusicList);

    private SongListInfo mListInfo;
    private OnlineMusicList mOnlineMusicList;

    @Bind(R.id.ad_view)
    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_music);

        // Returning here skips list setup and all ad requests.
        if (!checkServiceAlive()) {
            return;
        }

        setTitle("祈福");

        init();

        onLoad();



        AdRequest adRequest = new AdRequest.Builder().build();
        String show = Common.ReadSP(OnlineMusicActivityXiang.this,"adshoww","adshoww");
        // Only the exact value "onlineok" loads the banner; anything else hides it.
        if(show.equals("onlineok")){
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }else {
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
            }
        });

        // The same flag gates the interstitial, which is then shown as soon as it finishes
        // loading.
        if(show.equals("onlineok")){
            initInsertAd();
        }


    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        checkServiceAlive();
    }

    /** Called before the activity is destroyed */
    @Override
    public void onDestroy() {
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }





    private void init() {
        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.setOnItemClickListener(this);
    }

    private void getMusic(int offset) {
        // All eight rows are built at once, so load-more is disabled.
        lvOnlineMusic.setEnable(false);
        List<Music> musics = new ArrayList<Music>();


        // title and pics are matched by index, and the loop length comes from pics, so the two
        // arrays must stay the same size and order.
        String[] title = {"增财香","消灾香","增寿香","智慧香","求子香","平安香", "好运香","富贵香"};
        int[]pics = {R.drawable.xiuxing_xiang_zengcai,R.drawable.xiuxing_xiang_xiaozai, R.drawable.xiuxing_xiang_tianshou, R.drawable.xiuxing_xiang_shantan,
                R.drawable.xiuxing_xiang_qiuzi,  R.drawable.xiuxing_xiang_pingan,  R.drawable.xiuxing_xiang_haoyun,  R.drawable.xiuxing_xiang_fugui};
        for (int a = 0; a < pics.length;a++) {
            String songName = title[a];
            int pic = pics[a];
            Music item = new Music();
            // lesson_id carries the drawable resource id; the title is copied into each text
            // field.
            item.lesson_id = pic;
            item.lesson_name = songName;
            item.season = 1;
            item.lesson = 1;
            item.mps = songName;
            item.is_down = 1;
            item.lrc = songName;
            item.words = songName;
            item.index = 0;
            musics.add(item);

        }





        // Clear then addAll replaces the adapter's rows rather than appending.
        mMusicList.clear();
        mMusicList.addAll(musics);
        mAdapter.notifyDataSetChanged();
    }

    public void onLoad() {
        getMusic(0);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A 100 offset is added; the first row (position 0) is saved and returned as "100".
        position += 100;
        Common.WriteSP(OnlineMusicActivityXiang.this, "xqifufo", "xqifufokey", "" + position);

        Intent intent = new Intent(OnlineMusicActivityXiang.this, SplashActivityQiFu.class).putExtra("xqifufo", "" + position);
        // Result code 20 and the "xqifufo" extra key keep this answer apart from
        // OnlineMusicActivityQF's code 10 and "qifufo" key.
        setResult(20, intent);
        finish();
    }

    InterstitialAd mInterstitialAd;
    AdRequest adRequest = new AdRequest.Builder().build();

    protected void initInsertAd() {
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID_XIANG", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.show(OnlineMusicActivityXiang.this);


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });
    }
}
