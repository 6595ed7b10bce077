/*
 * Shows a screen where tapping the clear button plays a bell sound and floats a randomly chosen
 * blessing up the screen for nine seconds, then brings the button back. onCreate wires the
 * buttons, builds the shared float animation and, when a stored setting allows it, loads an
 * interstitial ad that is shown as soon as it arrives. The button is hidden while the text floats
 * and restored by the animation's end callback, so only one float runs at a time. onDestroy stops
 * the animation and releases the sound player.
 */
package me.melnevik.foge.activity;

import android.graphics.Color;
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

import java.util.Random;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityZhong extends BaseActivity
{

	private static final String SPLASH_FILE_NAME = "splash";


	/**
	 * 大图展示
	 */
	@Bind(R.id.my_splash)
	private ImageView imageView;


	@Bind(R.id.my_back)
	private TextView my_back;


	@Bind(R.id.my_clear)
	private TextView my_clear;


	@Bind(R.id.ic_1)
	private TextView textView1;


	/**
	 * Built in onCreate after the click listener is registered; the listener only reads it when
	 * tapped, by which time it is set.
	 */
	TranslateAnimation tAnim1;


	/**
	 * Holds at most one player: startRing releases any previous one before creating a new one, and
	 * stopRing releases it and clears the reference.
	 */
	private MediaPlayer mRingPlayer;


	int itoast = 0;

	/**
	 * Blessings to float up; each tap picks one by index with Random.nextInt over the array
	 * length.
	 */
	String strtxt[] = {"三业清净，福慧日增，吉祥自在。",
			"诸愿成就，福慧增长。",
			"法喜充满，六时吉祥！",
			"吉祥吉祥恒吉祥，昼夜六时恒吉祥！",
			"逢凶化吉，遇难程祥！",
			"吉祥如意，如意吉祥！",
			"吉神相随，凶神远离！",
			"天下和顺，日月清明。",
			"灾厉不起，国丰民安。",
			"兵戈无用。崇德兴仁。",
			"务修礼让，国无盗贼。",
			"无有冤枉，强不凌弱。",
			"和顺义理，欢乐慈孝。",
			"去恶就善，朝闻夕改。",
			"奉持经戒，如贫得宝。",
			"忍辱精进，慈心专一。",
			"福德自然，植众德本。",
			"容颜广大，色相端严。",
			"佛光普照，佛日增辉。",
			"威德巍巍，相好光明。",
			"疾苦休止，忧恼解脱。",
			"清争庄严，微妙香洁。",
			"无量光明，百千妙色。",
			"清净安稳，微妙快乐。",
			"尘劳垢习，自然不起。",
			"风触其身，安和调适。",
			"大地清净，更雨新花。",
			"身色紫金，相好殊特。",
			"身心柔软，无所味着。",
			"随意所须，悉皆如念。",
			"百味饮食，自然盈满。",
			"七宝钵器，自然在前。",
			"福德无量，智慧明了。",
			"庄严之具，随意所需。",
			"容色微妙，超世希有。",
			"清虚之身，无极之体。",
			"吉祥果树，花果恒芳。",
			"随众生意，开神悦体。",
			"无诸分别，正直平等。",
			"清畅哀亮，微妙和雅。",
			"六根清澈，无诸恼患。",
			"神智洞达，威力自在。",
			"积功累德，无量无边。",
			"圆满成就，如实安住。",
			"具足庄严，威德广大。",
			"住真实慧，勇猛精进。",
			"开阔广大，超胜独妙。",
			"建立常然，无衰无变。",
			"普照十方刹，消除三垢冥，明济众厄难。",
			"悉舍三途苦，灭诸烦恼暗，开彼智慧眼。",
			"获得光明身，闭塞诸恶道，通达善趣门。"};

	/**
	 * Built once per activity instance and passed to the interstitial load.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashfozhong);

		this.textView1.setVisibility(View.GONE);
		this.itoast = 0;

		this.my_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				finish();
			}
		});

		this.my_clear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{

				// Showing the text, starting the float and hiding the button together means the
				// button cannot be tapped again until onAnimationEnd restores it.
				textView1.setVisibility(View.VISIBLE);
				textView1.startAnimation(tAnim1);
				my_clear.setVisibility(View.INVISIBLE);

				startRing();
				final int le = strtxt.length;
				Random random = new Random();
				// nextInt(le) returns 0 to le-1, so with the 51 entries i is 0 to 50 and the first
				// branch is taken.
				int i = random.nextInt(le);
				final String content;
				if (i < le && i >= 0)
				{
					content = strtxt[i];
				}
				else
				{
					content = strtxt[le - 1];
				}

				textView1.setText(content);
				// Red by default, switched to green for even indices: i = 4 gives green, i = 7
				// stays red.
				textView1.setTextColor(Color.rgb(255, 0, 0));
				if (i % 2 == 0)
				{
					textView1.setTextColor(Color.rgb(0, 255, 0));
				}

			}
		});

		// X stays at 0 while Y moves from 0 to minus one parent height, so the text rises by the
		// full height of its parent over 9000 ms.
		tAnim1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_PARENT, -1);
		tAnim1.setDuration(9000);
		//动画播放完成后将界面隐藏
		tAnim1.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart (Animation animation)
			{


			}

			@Override
			public void onAnimationEnd (Animation animation)
			{

				// Hiding the text and restoring the button here lets the next tap start a new
				// float.
				textView1.setVisibility(View.GONE);
				my_clear.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat (Animation animation)
			{

			}
		});


		// Returning true consumes every touch on the large image; the action read from the event
		// is discarded.
		imageView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch (View v, MotionEvent event)
			{

				event.getAction();
				return true;
			}
		});

		//广告控制
		String showa = Common.ReadSP(this, "adshoww", "adshoww");
		// The ad is requested only when the stored value equals "onlineok".
		if (showa.equals("onlineok"))
		{
			initInsertAd();
		}


	}

	@Override
	public void onResume ()
	{
		super.onResume();

	}

	@Override
	public void onStart ()
	{

		super.onStart();
		checkService();
	}

	@Override
	protected void onDestroy ()
	{
		super.onDestroy();

		this.itoast = 1;
		// The animation is cleared and the player released so neither outlives the activity.
		textView1.clearAnimation();//关闭动画效果

		stopRing();

	}

	private void startMusicActivity ()
	{

	}

	private void checkService ()
	{

	}

	InterstitialAd mInterstitialAd;

	/**
	 * On load the ad is kept in mInterstitialAd and shown over this activity at once; on failure
	 * the reference is cleared and nothing is shown.
	 */
	protected void initInsertAd ()
	{
		//插页广告单元ID
		InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
				new InterstitialAdLoadCallback()
				{
					@Override
					public void onAdLoaded (@NonNull InterstitialAd interstitialAd)
					{
						// The mInterstitialAd reference will be null until
						// an ad is loaded.
						mInterstitialAd = interstitialAd;
						mInterstitialAd.show(SplashActivityZhong.this);

					}

					@Override
					public void onAdFailedToLoad (@NonNull LoadAdError loadAdError)
					{
						mInterstitialAd = null;
					}
				});
	}

	private void startRing ()
	{
		// A tap after a float ends can come while the previous bell is still playing, so that
		// player is stopped and released first.
		if (mRingPlayer != null)
		{
			mRingPlayer.stop();
			mRingPlayer.release();
			mRingPlayer = null;
		}

		mRingPlayer = MediaPlayer.create(this, R.raw.fotang_zhong);


		mRingPlayer.start();
	}

	private void stopRing ()
	{
		if (mRingPlayer != null)
		{
			mRingPlayer.stop();
			mRingPlayer.release();
			mRingPlayer = null;
		}
	}
}
