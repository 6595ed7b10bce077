/*
 * Shows a chosen figure image with its name, shows an optional offering picture, and routes taps
 * to picker screens and article lists. onCreate reads two stored choices and fills the image,
 * title and offering views from them. Each choice is saved as text that is "0" for none or an
 * array index plus 100. initGongPin switches the offering views between empty and filled. Pickers
 * are started for a result, and onActivityResult applies their answer by result code: 10 replaces
 * the figure and clears the offering, and 20 sets the offering.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;

public class SplashActivityQiFu extends BaseActivity {

	private static final String SPLASH_FILE_NAME = "splash";
 
	@Bind(R.id.my_splash)
	private ImageView imageView;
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
	@Bind(R.id.ic_7)
	private ImageView imageView7;
	@Bind(R.id.circle)
	private ImageView imageViewC;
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
	@Bind(R.id.my_counter)
	private TextView my_counter_xiang;

	/**
	 * Figure drawables, parallel to arrayv: one index picks both the image and its name, so the
	 * two arrays must keep the same length and order. Stored codes 100 to 117 map to indexes 0 to
	 * 17.
	 */
	int[] arrayk = {
	R.drawable.foxiang_shijiamouni1,
	R.drawable.foxiang_amituofo1,
	R.drawable.foxiang_darirulai1,
	R.drawable.foxiang_milefo1,
	R.drawable.foxiang_guangyin1,
	R.drawable.foxiang_wenshu1,
	R.drawable.foxiang_puxian1,
	R.drawable.foxiang_dashizhi1,
	R.drawable.foxiang_dizang1,
	R.drawable.foxiang_weituo1,
	R.drawable.foxiang_xukongzang1,
	R.drawable.foxiang_yaoshi1,
	R.drawable.foxiang_zhunti1,
	R.drawable.foxiang_budongzun1,
	R.drawable.foxiang_jialan1,
	R.drawable.foxiang_mazu1,
	R.drawable.foxiang_caibao1,
	R.drawable.foxiang_caishen1,
		};//佛像数组
	String[] arrayv = {
	"释加牟尼佛",
	"阿弥陀佛",
	"大日如来",
	"弥勒佛",
	"观音菩萨",
	"文殊菩萨",
	"普贤菩萨",
	"大势至菩萨",
	"地藏菩萨",
	"韦陀菩萨",
	"虚空藏菩萨",
	"药师佛",
	"准提菩萨",
	"不动尊菩萨",
	"伽蓝菩萨",
	"妈祖",
	"财宝天王",
	"财神",
		};//佛像名字
	String[] arrayvx = {
	"增财香",
	"消灾香",
	"增寿香",
	"智慧香",
	"求子香",
	"平安香",
	"好运香",
	"富贵香",
		};//香名字
	/**
	 * Offering drawables indexed by the offering code minus 100, so only codes 100 to 107 fit; for
	 * example, code 102 picks the third entry.
	 */
	int[] arraykx = {
	R.drawable.xiuxing_xiang_zengcai,
	R.drawable.xiuxing_xiang_xiaozai,
	R.drawable.xiuxing_xiang_tianshou,
	R.drawable.xiuxing_xiang_shantan,

	R.drawable.xiuxing_xiang_qiuzi,
	R.drawable.xiuxing_xiang_pingan,
	R.drawable.xiuxing_xiang_haoyun,
	R.drawable.xiuxing_xiang_fugui,
	
	
		};//香图片数组

	InterstitialAd mInterstitialAd;

	AdRequest adRequest = new AdRequest.Builder().build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashqf);
		my_clear.setText("祈福");
		// The stored figure value is parsed as an int, so it must be numeric text. A value of 0
		// means no figure is chosen yet, which keeps the default image and the title set on the
		// line above.
		int imageChoice=Integer.valueOf(Common.ReadSP(SplashActivityQiFu.this, "qifufo", "qifufokey"));
		if(imageChoice==0){
			imageView.setImageResource(R.drawable.xiuxing_foxiang_default_gd);
		}else{
			// Stored codes are offset by 100: code 104 becomes index 4, which selects both
			// arrayk[4] and arrayv[4].
			imageChoice= imageChoice-100;
			imageView.setImageResource(arrayk[imageChoice]);
			my_clear.setText(arrayv[imageChoice]);
			
			// The toolbar is installed and titled only when a figure is stored; with value 0 it is
			// left as the layout defines it.
			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			
			toolbar.setTitle(arrayv[imageChoice]);
		}
		// The offering choice is read from its own store and uses the same 0-or-index-plus-100
		// coding, which initGongPin decodes.
		int offeringChoice=Integer.valueOf(Common.ReadSP(SplashActivityQiFu.this, "xqifufo", "xqifufokey"));

		initGongPin(offeringChoice);

		my_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Guards the offering picker. If no figure is stored, a toast asks the user to choose one
		// first and nothing is launched.
		my_counter_xiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(Integer.valueOf(Common.ReadSP(SplashActivityQiFu.this, "qifufo", "qifufokey"))==0){
					ToastUtils.show("请先点击 恭请菩萨");
					return;
				}
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		// Each of the seven offering images opens the same picker with request code 1. Unlike
		// my_counter_xiang, these listeners do not check the stored figure; they are made visible
		// only when initGongPin gets a nonzero code.
		imageView4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		imageView7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityXiang.class);
				startActivityForResult(intent01, 1);
			}
		});
		// These three text views open RblogActivity with blogb 3. They differ only in the type
		// extra, which is 1, 3 or 5.
		my_clearin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 1);
	        	startActivity( intent01);
			}
		});
		my_clearH.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 3);
	        	startActivity( intent01);
			}
		});
		my_clearQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
	        	Intent intent01= new Intent(SplashActivityQiFu.this,RblogActivity.class);
				intent01.putExtra("blogb", 3);
				intent01.putExtra("type", 5);
	        	startActivity( intent01);
			}
		});

    	// Acts only on ACTION_DOWN, so each touch gesture starts the figure picker once. Returning
    	// true consumes every event of the gesture, including the move and up events.
    	imageView.setOnTouchListener(new View.OnTouchListener(){
    		@Override
			public boolean onTouch(View v,MotionEvent event){
    			if(event.getAction()==MotionEvent.ACTION_DOWN){
    				Intent intent01 = new Intent().setClass(SplashActivityQiFu.this,OnlineMusicActivityQF.class);
    				startActivityForResult(intent01, 1);
    			}
    			return true;
    		}
    	});

	}

	/**
	 * A value of 0 hides the circle and the seven offering images and shows my_counter_xiang as
	 * the way to add an offering. Any other value is treated as an offering code: its drawable
	 * goes into imageView4, all eight views are shown, my_counter_xiang is hidden, and the circle
	 * plays the enlarge animation.
	 */
	public void initGongPin(int mo){
		if(mo==0){
			my_counter_xiang.setVisibility(View.VISIBLE);
			imageViewC.setVisibility(View.INVISIBLE);
			imageView1.setVisibility(View.INVISIBLE);
			imageView2.setVisibility(View.INVISIBLE);
			imageView3.setVisibility(View.INVISIBLE);
			imageView4.setVisibility(View.INVISIBLE);
			imageView5.setVisibility(View.INVISIBLE);
			imageView6.setVisibility(View.INVISIBLE);
			imageView7.setVisibility(View.INVISIBLE);
		}else{
			imageView4.setImageResource(arraykx[mo-100]);
			imageViewC.setVisibility(View.VISIBLE);
			imageView1.setVisibility(View.VISIBLE);
			imageView2.setVisibility(View.VISIBLE);
			imageView3.setVisibility(View.VISIBLE);
			imageView4.setVisibility(View.VISIBLE);
			imageView5.setVisibility(View.VISIBLE);
			imageView6.setVisibility(View.VISIBLE);
			imageView7.setVisibility(View.VISIBLE);
			
			my_counter_xiang.setVisibility(View.INVISIBLE);

			Animation animation = AnimationUtils.loadAnimation(SplashActivityQiFu.this, R.anim.image_enlarge);
			imageViewC.startAnimation(animation);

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
    }
	protected void initInsertAd() {

	    InterstitialAd.load(SplashActivityQiFu.this, "YOUR_AD_UNIT_ID", adRequest,
	        new InterstitialAdLoadCallback() {
	          @Override
	          public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
	            // The mInterstitialAd reference will be null until
	            // an ad is loaded.
	            mInterstitialAd = interstitialAd;
	            mInterstitialAd.show(SplashActivityQiFu.this);
	          }

	          @Override
	          public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
	            mInterstitialAd = null;
	          }
	        });
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 10 carries a new figure code in the qifufo extra, decoded by the same
		// minus-100 rule. The stored offering is reset to "0" and the offering views are hidden,
		// so an offering never stays on screen with a newly chosen figure.
		if(resultCode==10){
			int imageIndex=Integer.valueOf(data.getStringExtra("qifufo"))-100;
			imageView.setImageResource(arrayk[imageIndex]);
			my_clear.setText(arrayv[imageIndex]);
			
			Toolbar toolbar = findViewById(R.id.toolbar);
			setSupportActionBar(toolbar);
			
			toolbar.setTitle(arrayv[imageIndex]);
			Common.WriteSP(SplashActivityQiFu.this, "xqifufo", "xqifufokey", "0");
			initGongPin(0);
		}
		// Result code 20 carries an offering code in the xqifufo extra. This method applies it to
		// the views and does not write it to storage.
		if(resultCode==20){
			int offeringChoice=Integer.valueOf(data.getStringExtra("xqifufo"));
			initGongPin(offeringChoice);
		}
		
	}

	private void checkService() {
	}

	
	private void startMusicActivity() {
	}

}
