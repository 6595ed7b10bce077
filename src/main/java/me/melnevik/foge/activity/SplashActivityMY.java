/*
 * Runs a tap counter screen: pressing the large image plays a sound, and releasing it sends one of
 * six icons floating up and shows the running count. The six icon views and six animations are
 * kept in two parallel lists, and the count taken modulo six picks the same index in both, so each
 * icon runs its own animation, which hides it again when done. A clear button resets the count, a
 * back button closes the screen, and onDestroy stops the sound and drops the animations. When a
 * stored flag reads "onlineok", an interstitial ad is loaded and shown as soon as it arrives.
 */
package me.melnevik.foge.activity;

import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityMY extends BaseActivity {

    @Bind(R.id.iv_splash)
    private ImageView ivSplash;
    @Bind(R.id.my_clear)
    private TextView my_clear;
    @Bind(R.id.my_back)
    private TextView my_back;
    /**
     * Icon views in order imageView1 to imageView6; index i must line up with the animation at the
     * same index in listAnimation.
     */
    List list=new ArrayList();
    /**
     * One TranslateAnimation per icon, each ending by hiding its own icon; filled in onCreate in
     * the same order as list.
     */
    List listAnimation=new ArrayList();

    @Bind(R.id.my_counter)
    private TextView my_counter;

    @Bind(R.id.ic_1)
    private ImageView imageView1;
    @Bind(R.id.ic_2)
    private ImageView imageView2;
    @Bind(R.id.ic_3)
    private ImageView imageView3;
    @Bind(R.id.ic_4)
    private ImageView imageView4;
    @Bind(R.id.ic_5)
    private ImageView imageView5;
    @Bind(R.id.ic_6)
    private ImageView imageView6;
    /**
     * Icon most recently picked from list; reused as a scratch reference by the touch handler and
     * by onDestroy.
     */
    private ImageView imageViewC;


    private ServiceConnection mPlayServiceConnection;
    @Bind(R.id.my_splash)
    private ImageView imageView;
    /**
     * Releases counted since the last clear; it picks the next icon (icount % 6) and feeds the
     * counter text.
     */
    private int icount=0;
    /**
     * At most one player is held at a time: startRing releases the old one before creating a new
     * one, and stopRing releases it on destroy.
     */
    private MediaPlayer mRingPlayer;
    private static final String SPLASH_FILE_NAME = "splash";
InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashmy);
        // Adds the bound icons in order, so list index 0 is imageView1 and index 5 is imageView6.
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        list.add(imageView5);
        list.add(imageView6);
        my_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to zero also restarts the icon cycle, so the next release uses
                // imageView1 again, and the empty text clears the counter display.
                icount=0;
                my_counter.setText("");
            }
        });
        // ic is a field initialised to 0, so this picks imageView1; the touch handler replaces it
        // on each release.
        imageViewC= (ImageView)list.get(ic);
        // 向上平移父布局高度的0.6倍
        TranslateAnimation a1=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
        // Each float lasts 1.5 seconds; the six animations differ only in which icon their end
        // listener hides.
        a1.setDuration(1500);
        a1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding on end keeps the icon from reappearing at its start position once the
                // translation stops; the touch handler makes it visible again before the next run.
                imageView1.setVisibility(View.GONE);
            }

        });
        listAnimation.add(a1);
        TranslateAnimation a2=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
        a2.setDuration(1500);
        a2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView2.setVisibility(View.GONE);
            }

        });listAnimation.add(a2);
        TranslateAnimation a3=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
         a3.setDuration(1500);
         a3.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView3.setVisibility(View.GONE);
            }

        });listAnimation.add(a3);
        TranslateAnimation a4=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
         a4.setDuration(1500);
         a4.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView4.setVisibility(View.GONE);
            }

        });listAnimation.add(a4);
        TranslateAnimation a5=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
         a5.setDuration(1500);
         a5.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView5.setVisibility(View.GONE);
            }

        });listAnimation.add(a5);
        TranslateAnimation a6=new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.f,Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,Animation.RELATIVE_TO_PARENT,0-0.6f
        );
         a6.setDuration(1500);
         a6.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView6.setVisibility(View.GONE);
            }

        });listAnimation.add(a6);



         imageView.setOnTouchListener(new View.OnTouchListener() {
                  @Override
                  public boolean onTouch(View v, MotionEvent event) {
                      int action = event.getAction();
                      switch (action) {
                          case MotionEvent.ACTION_DOWN: {
                              // Each press restarts the sound from the beginning because startRing
                              // releases any player still playing.
                              startRing();
                              break;
                          }
                          case MotionEvent.ACTION_UP: {
                              // 依次循环使用六个图标播放上浮动画
                              int index=icount%6;
                              // Example: after seven releases icount is 7, so index is 1,
                              // imageView2 runs a2, and the counter then reads "8 声".
                              imageViewC = (ImageView)list.get(index);
                              // The icon must be made visible first because the previous run's end
                              // listener set it to GONE.
                              imageViewC.setVisibility(View.VISIBLE);
                              TranslateAnimation a=(TranslateAnimation)listAnimation.get(index);
                              imageViewC.startAnimation(a);
                              // Incremented after picking the index, so the first release uses
                              // index 0 and shows a count of 1.
                              icount+=1;
                              String sc=icount+" 声";
                              my_counter.setText(sc);
                              break;
                          }
                      }
                      // Returning true consumes the touch, which is needed for the view to keep
                      // receiving events after ACTION_DOWN, including the ACTION_UP that advances
                      // the counter.
                      return true;
                  }
              });
        // The interstitial is requested only when the value Common.ReadSP returns for these
        // arguments equals "onlineok"; otherwise no ad is loaded.
        if (Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
            initInsertAd();
        }

    }
     private void checkService() {

    }

    public void onResume() {
         super.onResume();

    }

    public void onStart() {
         super.onStart();
         checkService();
    }

     int ic=0;
    protected void onDestroy() {
          super.onDestroy();
        // Releases the sound player so it does not keep playing or hold its resources after the
        // screen is gone.
        stopRing();

         // Stops any icon still floating; done before the lists are emptied, since the loop reads
         // its views from list.
         for(int i=0;i< list.size();i++){


           imageViewC = (ImageView)list.get(i);

                imageViewC.clearAnimation();


         }
        list.clear();listAnimation.clear();


     }


     private void startMusicActivity() {

    }


    private void startRing() {
       if (mRingPlayer != null) {
               mRingPlayer.stop();
               mRingPlayer.release();
               mRingPlayer = null;
            }
           // Plays the raw sound resource once from a freshly created player.
           mRingPlayer = MediaPlayer.create(this, R.raw.sound);
              mRingPlayer.start();

    }
    private void stopRing() {
        if (mRingPlayer != null) {
                mRingPlayer.stop();
            mRingPlayer.release();
             mRingPlayer = null;
         }
    }
    /**
     * Built once per activity instance and reused by initInsertAd.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    protected void initInsertAd() {

        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        // The ad is shown the moment it loads, with this activity as its host;
                        // this class has no separate show step.
                        mInterstitialAd.show(SplashActivityMY.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // On failure the reference is cleared and nothing is shown; no retry is
                        // made.
                        mInterstitialAd = null;
                    }
                });
    }


 }
