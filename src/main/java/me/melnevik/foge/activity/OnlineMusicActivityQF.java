/*
 * Presents a fixed list of 18 titled images and hands the chosen row back to the calling activity.
 * onCreate sets the layout and stops early when checkServiceAlive fails. Otherwise it wires the
 * adapter, fills the list through onLoad and getMusic, then shows or hides the banner according to
 * a stored flag. A tap saves the row position plus 100 in shared preferences, returns the same
 * value as an extra with result code 10 and closes the screen. The banner is paused, resumed and
 * destroyed along with the activity.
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

public class OnlineMusicActivityQF extends BaseActivity implements AdapterView.OnItemClickListener {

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
     * The adapter is built on mMusicList itself, so updates must change that list in place rather
     * than assign a new one, or the adapter keeps showing the old rows.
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

        // On failure the method returns before the list is wired or filled and before the banner
        // is set up.
        if (!checkServiceAlive()) {
            return;
        }


        setTitle("祈福");

        init();

        onLoad();




        AdRequest adRequest = new AdRequest.Builder().build();
        // Only the exact stored value "onlineok" loads and shows the banner; any other value hides
        // it without requesting an ad.
        String show = Common.ReadSP(OnlineMusicActivityQF.this,"adshoww","adshoww");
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
    }

    @Override
    public void onPause() {
        // The null check guards against the bound view not being set.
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
        // Every row is produced in one pass, so the list's load-more behaviour is switched off.
        lvOnlineMusic.setEnable(false);
        List<Music> musics = new ArrayList<Music>();


        // title and pics are parallel arrays: index a pairs a title with its drawable. The loop
        // runs to pics.length, so both arrays must keep the same length and order.
        String[] title = {"释加牟尼佛","阿弥陀佛","大日如来","弥勒佛","观音菩萨","文殊菩萨", "普贤菩萨","大势至菩萨","地藏菩萨","韦陀菩萨", "虚空藏菩萨", "药师佛", "准提菩萨", "不动尊菩萨","伽蓝菩萨", "妈祖", "财宝天王", "财神"};
        int[]pics = {R.drawable.foxiang_shijiamouni1,R.drawable.foxiang_amituofo1, R.drawable.foxiang_darirulai1, R.drawable.foxiang_milefo1,  R.drawable.foxiang_guangyin1,  R.drawable.foxiang_wenshu1,
                R.drawable.foxiang_puxian1,R.drawable.foxiang_dashizhi1,R.drawable.foxiang_dizang1, R.drawable.foxiang_weituo1,R.drawable.foxiang_xukongzang1,R.drawable.foxiang_yaoshi1,R.drawable.foxiang_zhunti1,R.drawable.foxiang_budongzun1,
                R.drawable.foxiang_jialan1, R.drawable.foxiang_mazu1, R.drawable.foxiang_caibao1, R.drawable.foxiang_caishen1};
        for (int a = 0; a < pics.length;a++) {
            String songName = title[a];
            int pic = pics[a];
            Music item = new Music();
            // The drawable resource id is kept in lesson_id, while the title fills every text
            // field of the item.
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





        // Clearing before adding replaces the rows instead of appending, so a repeated onLoad does
        // not duplicate them.
        mMusicList.clear();
        mMusicList.addAll(musics);
        mAdapter.notifyDataSetChanged();
    }

    public void onLoad() {
        getMusic(0);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by 100 before saving; tapping the third row (position 2) stores
        // and returns "102".
        position += 100;
        Common.WriteSP(OnlineMusicActivityQF.this, "qifufo", "qifufokey", "" + position);

        Intent intent = new Intent(OnlineMusicActivityQF.this, SplashActivityQiFu.class).putExtra("qifufo", "" + position);
        // Result code 10 marks the answer as coming from this list; OnlineMusicActivityXiang
        // answers with 20 and its own extra key.
        setResult(10, intent);
        finish();
    }
    InterstitialAd mInterstitialAd;
    AdRequest adRequest = new AdRequest.Builder().build();

    protected void initInsertAd() {
        // The interstitial is shown straight from the load callback; a failed load only clears
        // mInterstitialAd.
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID_QF", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.show(OnlineMusicActivityQF.this);


                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        mInterstitialAd = null;

                    }
                });
    }
}
