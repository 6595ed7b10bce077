/*
 * Shows a month calendar whose cells carry a day number and a lunar-day label, above a three-row
 * list. onCreate fills the first row with today's date and lunar month and day, and fills the
 * second row with a prompt. Tapping a calendar cell replaces that second row with the tapped date
 * and redraws the list. A banner and an interstitial load only when the stored "adshoww"
 * preference reads onlineok. The banner follows the activity's pause, resume and destroy
 * callbacks.
 */
package me.melnevik.foge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarDateView;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;
import com.codbking.calendar.ChinaDate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

public class XiaomiActivity extends BaseActivity {
    @Bind(R.id.calendarDateView)
    private CalendarDateView mCalendarDateView;
    @Bind(R.id.list)
    ListView mList;

    /**
     * Backing rows for the list. It must hold three entries by the time the list is drawn, because
     * the adapter reports a fixed count of 3 and reads rows by position.
     */
    List<String> lista = new ArrayList();
    BaseAdapter adapter;

    @Bind(R.id.ad_view)
    private AdView adView;
    /**
     * Request used by initInsertAd; onCreate builds a separate local request for the banner.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi);
        initView();
        initList();

        // The first three elements of getYMD are printed as year/month/day, and the same three go
        // to ChinaDate. ChinaDate's first two results are joined around 月 as lunar month and day.
        int[] temp = CalendarUtil.getYMD(new Date());
        String ss =  "今天: " + temp[0] + "/"+(temp[1]) + "/" + (temp[2]);
        String [] t = ChinaDate.getChinaDate(temp[0], temp[1], temp[2]);
        ss = ss + "  农历: " + t[0] + "月"+t[1];

        lista.add(ss);
        lista.add("请点击日期，进行显示！");
        // The blank third entry brings lista to the three rows getCount reports. These adds run
        // after setAdapter, but still inside onCreate and before the list's first layout pass.
        lista.add("");

        // Static flag on ChinaDate, set on every creation and shared with every other user of that
        // class.
        ChinaDate.isFoShow = true;

        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads and shows only when the preference equals onlineok. Any other value
        // sets it to GONE, so it takes no layout space.
        if(Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        }else{
            adView.setVisibility(View.GONE);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

        });
        // The same preference gates the interstitial, which initInsertAd shows as soon as it
        // loads.
        if(Common.ReadSP(this,"adshoww","adshoww").equals("onlineok")) {
            initInsertAd();
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause, resumed after super.onResume and destroyed
        // before super.onDestroy.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Called before the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private void initList() {
       // Fixed-size adapter over lista. Row 1 is drawn red because it is the row the calendar
       // click handler rewrites; rows 0 and 2 are dark grey.
       adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object getItem(int position) {
                return lista.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = LayoutInflater.from(XiaomiActivity.this).inflate(android.R.layout.simple_list_item_1, null);
                TextView tv = (TextView) convertView;
                String s = lista.get(position);
                // The colour is reset on every bind, so a recycled row that was red does not stay
                // red at another position.
                tv.setTextColor(Color.DKGRAY);
                if(position == 1){
                    tv.setTextColor(Color.RED);
                }
                tv.setText(s);
                return convertView;
            }
        };
        mList.setAdapter(adapter);

    }

    private void initView() {

        // Cell renderer. The day number is grey when mothFlag is nonzero and blue when it is zero.
        // The lunar label is red when isfo compares equal to "1"; otherwise it is grey-blue or
        // black to match the day number.
        mCalendarDateView.setAdapter(new CaledarAdapter() {
            @Override
            public View getView(View convertView, ViewGroup parent, CalendarBean bean) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_xiaomi, null);
                }
                TextView chinaText = convertView.findViewById(R.id.chinaText);
                TextView textView = convertView.findViewById(R.id.text);
                textView.setText("" + bean.day);
                if (bean.mothFlag != 0) {
                    textView.setTextColor(0xff9299a1);
                    if(bean.isfo == "1"){
                        chinaText.setTextColor(Color.RED);

                    }else {
                        chinaText.setTextColor(0xff9299AA);
                    }

                } else {
                    textView.setTextColor(Color.BLUE);
                    if(bean.isfo == "1"){
                        chinaText.setTextColor(Color.RED);

                    }else {
                        chinaText.setTextColor(Color.BLACK);
                    }
                }

                chinaText.setText(bean.chinaDay);
                return convertView;
            }
        });

        // Clicking a cell overwrites row 1 with the tapped date and its lunar day.
        // notifyDataSetChanged then redraws the list so the red row shows the new text; rows 0 and
        // 2 are left untouched.
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position, CalendarBean bean) {
               String sss = "当前: "+bean.year + "/" + (bean.moth) + "/" + (bean.day)+"  " + bean.chinaDay;
               lista.set(1,sss);
               adapter.notifyDataSetChanged();
            }
        });
        int[] temp = CalendarUtil.getYMD(new Date());

    }



    /**
     * Loads an interstitial with the field request and shows it from the load callback as soon as
     * it arrives. On failure mInterstitialAd is cleared and nothing is shown.
     */
    protected void initInsertAd() {
        InterstitialAd.load(this,"YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;

                        mInterstitialAd.show(XiaomiActivity.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        // Handle the error
                        mInterstitialAd = null;
                    }
                });
    }



}
