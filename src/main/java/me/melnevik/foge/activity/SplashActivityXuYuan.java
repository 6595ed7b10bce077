/*
 * Runs a one-tap animation. Tapping my_clear hides the four text buttons and sends imageView1
 * upward for nine seconds, after which the buttons return and a toast appears. The other text
 * views open RblogActivity with different type extras. An interstitial ad is loaded and shown when
 * a stored flag allows it. The itoast field links onDestroy to the animation's end callback, so no
 * toast appears after the screen is destroyed.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityXuYuan extends BaseActivity {

	private static final String SPLASH_FILE_NAME = "splash";

	@Bind(R.id.my_splash)
	private ImageView imageView;
	@Bind(R.id.ic_1)
	private ImageView imageView1;
	@Bind(R.id.my_clear)
	private TextView my_clear;
	@Bind(R.id.my_clearin)
	private TextView my_clearin;
	@Bind(R.id.my_clearinH)
	private TextView my_clearH;
	@Bind(R.id.my_clearinqf)
	private TextView my_clearQ;
	@Bind(R.id.my_back)
	private TextView my_back;
	/**
	 * Built once in onCreate and reused on every tap of my_clear; its listener restores the
	 * buttons when the flight ends.
	 */
	TranslateAnimation tAnim1;
	int itoast=0;

	InterstitialAd mInterstitialAd;

	AdRequest adRequest = new AdRequest.Builder().build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashxuyuan);
		// imageView1 starts gone, so it is visible only while tAnim1 runs.
		imageView1.setVisibility(View.GONE);
		itoast=0;
		my_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The buttons are hidden while the image moves, so my_clear cannot be tapped again until
		// the end callback shows it.
		my_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				imageView1.setVisibility(View.VISIBLE);
				imageView1.startAnimation(tAnim1);
				my_clear.setVisibility(View.INVISIBLE);
				my_clearin.setVisibility(View.INVISIBLE);
				my_clearH.setVisibility(View.INVISIBLE);
				my_clearQ.setVisibility(View.INVISIBLE);
			}
		});
		my_clearin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 1);
	        	startActivity( intent01);
			}
		});
		my_clearH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 3);
	        	startActivity( intent01);
			}
		});
		my_clearQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityXuYuan.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 5);
	        	startActivity( intent01);
			}
		});

		// Y moves from 0 to -1.0 of the parent's height while x stays put, so the image rises by
		// one full parent height. It is built after the click listener is attached, but still
		// within onCreate, before any tap can arrive.
		tAnim1 = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_PARENT, -1.0f);
		tAnim1.setDuration(9000);
		tAnim1.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation arg0) {
				imageView1.setVisibility(View.GONE);
				my_clear.setVisibility(View.VISIBLE);
				my_clearin.setVisibility(View.VISIBLE);
				my_clearH.setVisibility(View.VISIBLE);
				my_clearQ.setVisibility(View.VISIBLE);
				if(itoast==0){
					ToastUtils.show("心想事成，梦想成真！");
				}
			}
			public void onAnimationRepeat(Animation arg0) {
			}
			public void onAnimationStart(Animation arg0) {
			}
		});
    	// Consumes every touch on the main image and does nothing with it.
    	imageView.setOnTouchListener(new View.OnTouchListener(){
    		@Override
			public boolean onTouch(View v,MotionEvent event){
    			event.getAction();
    			return true;
    		}
    	});

		// The ad is requested only when the stored value equals "onlineok"; any other value skips
		// it.
		if(Common.ReadSP(SplashActivityXuYuan.this, "adshoww", "adshoww").equals("onlineok")){
			initInsertAd();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		checkService();
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // itoast is set before clearAnimation because clearing a running animation can trigger
        // onAnimationEnd, and the flag stops that callback from showing its toast.
        itoast=1;
        imageView1.clearAnimation();
    }

	protected void initInsertAd() {

	    InterstitialAd.load(SplashActivityXuYuan.this, "YOUR_AD_UNIT_ID", adRequest,
		        new InterstitialAdLoadCallback() {
		          @Override
		          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
		            // The mInterstitialAd reference will be null until
		            // an ad is loaded.
		            mInterstitialAd = interstitialAd;
			       mInterstitialAd.setFullScreenContentCallback(
				       new FullScreenContentCallback() {
				          @Override
				          public void onAdDismissedFullScreenContent() {
				            // Called when fullscreen content is dismissed.
				          }

					    @Override
					    public void onAdFailedToShowFullScreenContent(AdError adError) {
					    	// Called when fullscreen content failed to show.
					    }

					    // Clearing the reference once the ad is on screen keeps it from being
					    // shown a second time.
					    @Override
					    public void onAdShowedFullScreenContent() {
					    	// Called when fullscreen content is shown.
					        // Make sure to set your reference to null so you don't
					        // show it a second time.
					    	mInterstitialAd = null;
					    }
					});
			        // The callback is attached before show, so the shown event reaches the handler
			        // that clears the reference.
			        if (mInterstitialAd != null){
			            mInterstitialAd.show(SplashActivityXuYuan.this);
			        }
		          }

		          @Override
		          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
		            mInterstitialAd = null;
		          }
		        });
	}

	private void checkService() {
	}


	private void startMusicActivity() {
	}

}
