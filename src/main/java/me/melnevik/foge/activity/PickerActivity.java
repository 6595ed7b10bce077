/*
 * Lets the user choose a year, month and day on three pickers and opens XiaomiActivityXG with the
 * choice. Each picker's select listener writes its text into stryear, strmonth or strday. The
 * button reads those three fields at click time, so the defaults are sent for any picker that was
 * never moved. A stored flag decides whether the banner ad is loaded or hidden.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.pickerView.PickerView;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.binding.Bind;

public class PickerActivity extends BaseActivity {

    PickerView day_pv_, month_pv_,year_pv_;
    /**
     * These defaults equal the initial picker selections made below, so they are right before any
     * select event fires.
     */
    String stryear = "1980";
    String strmonth = "1";
    String strday = "1";
    @Bind(R.id.ad_view)
    private AdView adView;

    @Bind(R.id.button_ok)
    Button btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker);
        year_pv_ = findViewById(R.id.year_pv);
        month_pv_ = findViewById(R.id.month_pv);
        day_pv_ = findViewById(R.id.day_pv);

        AdRequest adRequest = new AdRequest.Builder().build();

        //Init data
        List<String> year_data = new ArrayList<>();
        List<String> month_data = new ArrayList<>();
        List<String> day_data = new ArrayList<>();

        // Years 1900 to 2050 inclusive give 151 entries, so index 80 is 1900 + 80 = 1980.
        for (int i = 1900; i <= 2050 ; i++) {
            year_data.add("" + i);
        }
        for (int i = 1; i <= 12 ; i++) {
            month_data.add("" + i);
        }
        // The day list is fixed at 31 entries whatever month is chosen.
        for (int i = 1; i <= 31 ; i++) {
            day_data.add("" + i);
        }


        // Selecting index 80 shows "1980", matching the stryear default.
        year_pv_.setData(year_data);
        //Default selection
        year_pv_.setSelected(80);
        year_pv_.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                stryear = text;

            }
        });


        // Index 0 of the month list is "1", matching strmonth.
        month_pv_.setData(month_data);
        //Default selection
        month_pv_.setSelected(0);
        month_pv_.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                strmonth = text;
            }
        });

        // Index 0 of the day list is "1", matching strday.
        day_pv_.setData(day_data);
        //Default selection
        day_pv_.setSelected(0);
        day_pv_.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                strday = text;
            }
        });


        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date travels as strings under the keys "year", "month" and "day"; this
                // activity is not finished, so it stays on the back stack.
                Intent intent = new Intent(PickerActivity.this,XiaomiActivityXG.class);
                Bundle bundle = new Bundle();
                bundle.putString("year",stryear);
                bundle.putString("month",strmonth);
                bundle.putString("day",strday);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // Only the exact stored value "onlineok" loads and shows the banner; any other value hides
        // it.
        String show = Common.ReadSP(PickerActivity.this,"adshoww","adshoww");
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

}
