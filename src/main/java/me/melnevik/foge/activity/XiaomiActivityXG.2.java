package me.melnevik.foge.activity;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.utils.binding.Bind;

public class XiaomiActivityXG extends BaseActivity{

	@Bind(R.id.list)
	ListView mList ;
	BaseAdapter adapter;
	List<String> lista = new ArrayList<String>();

	@Bind(R.id.ad_view)
	private AdView adView;

	InterstitialAd mInterstitialAd;

	@Override
	public void onPause() {
		if(adView!=null){
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(adView!=null){
			adView.resume();
		}
	}

	@Override
	public void onDestroy() {
		// The banner is destroyed before the activity's own teardown, mirroring onPause.
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}

	// Earthly branches in lunar month order, starting with the first month
	String[] dzarrayMonth = { "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c",
			"\u4ea5", "\u5b50", "\u4e11" };
	ArrayList<String> bztgarray = new ArrayList<String>();
	ArrayList<String> bzdzarray = new ArrayList<String>();

	Map<String,String> hltable = new HashMap<String,String>();

	AdRequest adRequest = new AdRequest.Builder().build();

	void hlclick(){
		// Clearing first makes indexes 0, 1 and 2 below refer to this call's year, month and day
		// entries; lista is not cleared, so each call appends three more rows.
		bztgarray.clear();
		bzdzarray.clear();

		// fills the stem and branch lists and the lookup table
		huanglifun();
		// year, month and day pillars
		String ggzz ="\u5e72\u652f\uff1a"+bztgarray.get(0)+bzdzarray.get(0)+"\u5e74 "+bztgarray.get(1)+bzdzarray.get(1)+"\u6708 "
				+bztgarray.get(2)+bzdzarray.get(2)+"\u65e5";

		lista.add(ggzz);

		String ddzz = bzdzarray.get(2) ;
		String ddzzInf = hltable.get(ddzz);

		String monthDz = bzdzarray.get(1);
		for(int i=0 ;i<12 && !monthDz.equals(dzarrayMonth[i]);i++){
		}

		lista.add("\u884c\u4e3a\u4e0d\u7aef\uff0c\u60f9\u7978\u7aef\uff1b\u884c\u4e3a\u7aef\u6b63\uff0c\u5f97\u798f\u745e\uff01\u65e5\u67f1\u6027\u683c\u5206\u6790\uff0c\u4ec5\u4f9b\u53c2\u8003\uff01") ;

		// day pillar analysis
		String bsz = bztgarray.get(2)+bzdzarray.get(2);
		// HashMap.get returns null when the pillar has no entry, and that null is still added as a
		// row.
		String hlStr = hltable.get(bsz);
		lista.add(hlStr);

	}

	private void initList() {
		adapter = new BaseAdapter() {
			public int getCount() {
				return lista.size();
			}

			public Object getItem(int position) {
				return lista.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (null == convertView) {
					convertView = LayoutInflater.from(XiaomiActivityXG.this).inflate(android.R.layout.simple_list_item_1, null);
				}

				TextView textView = (TextView) convertView;
				textView.setText(lista.get(position));
				// Recycled rows may still carry the blue or black styling from positions 2 or 3,
				// so every row starts again from gray and size 16 before the position checks.
				textView.setTextColor(Color.rgb(114, 114, 114));
				// With lista starting empty and one hlclick call, position 2 is the day-pillar
				// analysis; position 3 exists only after a second call.
				if(position == 2) {
					textView.setTextColor(Color.rgb(1, 1, 255));
				}
				textView.setTextSize(16);
				if(position == 3) {
					textView.setTextSize(18);
					textView.setTextColor(Color.rgb(0, 0, 0));
				}
				return convertView;
			}

		};

		mList.setAdapter(adapter);
	}

	protected void initInsertAd() {
		InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
						// show the interstitial as soon as it is loaded
						mInterstitialAd = interstitialAd;
						mInterstitialAd.show(XiaomiActivityXG.this);
					}

					@Override
					public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
						// Dropping a failed load keeps no stale ad reference.
						mInterstitialAd = null;
					}
				});
	}

	private void initView() {
	}

}
