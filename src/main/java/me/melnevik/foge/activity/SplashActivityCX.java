/*
 * A countdown screen whose start and pause labels both open the same duration picker. Choosing an
 * entry loads secondsLeft, shows it in my_sec and sets is_start. A Timer posts message 1 every
 * second to a main-thread Handler, which counts down and redraws while is_start is set and time
 * remains. When a stored preference equals "onlineok", an interstitial ad is loaded and shown as
 * soon as it arrives. The screen is kept on, and onDestroy cancels the timer.
 */
package me.melnevik.foge.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Timer;
import java.util.TimerTask;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToolsUtil;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityCX extends BaseActivity {

	InterstitialAd mInterstitialAd;

	private static final String SPLASH_FILE_NAME = "splash";

	@Bind(R.id.my_pause)
	private TextView my_pause;
	@Bind(R.id.my_start)
	private TextView my_start;
	@Bind(R.id.my_sec)
	private TextView my_sec;

	public String[] durationNames = { "5分", "10分", "20分", "30分", "65分" };
	/**
	 * Seconds for the entry at the same index in durationNames, so both arrays must keep the same
	 * length and order; 300 s shows as 5 minutes.
	 */
	public int[] durationSeconds = { 300, 600, 1200, 1800, 3900 };
	//要循环的时间
	public int secondsLeft = 0;
	//是否开始
	public boolean is_start = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashcx);
		my_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDurationPicker();

			}
		});

		my_pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDurationPicker();

			}
		});

		// Ticks begin one second after creation and run even before a duration is picked; the
		// handler ignores them until is_start becomes true.
		timer.schedule(task, 1000, 1000); // 1s后启动任务,每1s执行一次

		// Ads are requested only when the value stored under "adshoww" is exactly "onlineok"; any
		// other value skips the ad entirely.
		if (Common.ReadSP(SplashActivityCX.this, "adshoww",
				"adshoww").equals("onlineok")) {
			initInsertAd();

		}
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	}

	public void showDurationPicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择");
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}

				});

		builder.setItems(durationNames, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the tapped row, used directly as the index into durationSeconds; for
				// example, row 1 gives 600. Picking again while a countdown is running replaces
				// the remaining time.
				secondsLeft = durationSeconds[which];

				String timeText = ToolsUtil.timeConversion(secondsLeft);
				my_sec.setText(timeText);
				is_start = true;
			}
		});
		builder.create().show();

	}

	Timer timer = new Timer();
	TimerTask task = new TimerTask() {
		public void run() {
			// The Timer runs on its own thread, so it hands each tick to the handler, which can
			// update my_sec; what = 1 is the only code the handler acts on.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (!is_start) {
					return;
				}
				// Counting stops at zero: 300 seconds reaches 0 after 300 ticks, and later ticks
				// return here without changing the text.
				if (secondsLeft <= 0) {
					return;
				}
				secondsLeft--;
				String timeText = ToolsUtil.timeConversion(secondsLeft);
				my_sec.setText(timeText);

			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks when the activity goes away; nulling the field makes a
		// second onDestroy call skip the cancel.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}

	/**
	 * The request is built once, when the activity is constructed, and reused by initInsertAd.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();

	protected void initInsertAd() {
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						SplashActivityCX.this.mInterstitialAd = interstitialAd;
						SplashActivityCX.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								Log.d("TAG", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								Log.d("TAG", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Make sure to set your reference to null so you don't
								// show it a second time.
								SplashActivityCX.this.mInterstitialAd = null;
								Log.d("TAG", "The ad was shown.");
							}
						});
						// The ad is shown as soon as it loads, with no user action;
						// onAdShowedFullScreenContent then clears the reference so it cannot be
						// shown twice.
						interstitialAd.show(SplashActivityCX.this);

					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// When loading fails, no ad is kept and no retry is made.
						mInterstitialAd = null;
					}
				});
	}
}
