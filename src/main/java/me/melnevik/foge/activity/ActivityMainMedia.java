/*
 * Plays one video whose URL and title arrive as intent extras in a Jzvd-based player, and shows
 * ads around it. onCreate sets up the player, then shows a banner and loads an interstitial only
 * when ReadSP returns "onlineok". The interstitial is shown as soon as it loads, playback is
 * released on pause, and back presses go to the player first.
 */
package me.melnevik.foge.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;
import cn.rohugjzvd.memo.CustomJzvd.MyJzvdStd;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

public class ActivityMainMedia extends BaseActivity {
    MyJzvdStd myJzvdStd;

    @Bind(R.id.ad_view_read)
    private AdView adView;
    /**
     * This request is used only by initInsertAd; the banner in onCreate builds its own local
     * request that hides this field.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_media);

        myJzvdStd = this.findViewById(R.id.jz_video);

        // Both extras are read as CharSequence and cast to String; a missing title still yields
        // "null,请点击" through string concatenation.
        String url = (String) getIntent().getCharSequenceExtra("media_player");
        String title = (String) getIntent().getCharSequenceExtra("media_title") + ",请点击";
        myJzvdStd.setUp(url, title, 0);


        //banner ad
        AdRequest adRequest = new AdRequest.Builder().build();
        // Any other value hides the banner with GONE, so it takes no layout space and no request
        // is sent.
        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }

        // Set an AdListener.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdClosed() {}
        });

        changeVideoSize();

       //Insert Ad
        if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")){
            initInsertAd();
        }

    }

    public void changeVideoSize() {
    }



    public void clickApi(View view){
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every Jzvd player here stops playback whenever the activity leaves the
        // foreground.
        Jzvd.releaseAllVideos();
    }


    @Override
    public void onBackPressed() {
        // When the player handles back itself, for example by leaving fullscreen, the activity is
        // not finished.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    /************** InterstitialAd *************************************************************/
    protected void initInsertAd() {
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        // The ad is shown straight from the load callback, so it can appear over
                        // the video at any moment after onCreate.
                        mInterstitialAd.show(ActivityMainMedia.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Clearing the field on failure keeps no stale ad from an earlier load.
                        mInterstitialAd = null;
                    }
                });
    }

}
