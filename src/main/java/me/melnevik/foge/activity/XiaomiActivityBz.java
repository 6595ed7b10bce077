/*
 * Shows a month calendar and, for a chosen date, opens a dialog listing the solar and lunar date,
 * the year, month and day stem-branch pairs and an almanac entry. Taps on the calendar or on the
 * three-row list under it set the shared _currentYear/_currentMonth/_currentDay fields.
 * CreateDialog then calls hlclick, which clears and refills bztgarray and bzdzarray through
 * huanglifun and reads the lookup tables that huanglilinit builds once, so that titlearray is
 * filled for the dialog list. Banner and interstitial ads from the Google Mobile Ads library load
 * only when a stored preference reads "onlineok". The dialog banner is kept in a field so the
 * lifecycle callbacks can pause, resume and destroy it.
 */
package me.melnevik.foge.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.NumberOfDays;
import me.melnevik.foge.utils.binding.Bind;

/**
 * All calculation state lives in package-private fields shared between the click handlers and
 * huanglifun, so a calculation reads whatever date the last handler stored.
 */
public class XiaomiActivityBz extends BaseActivity {

    /**
     * Gregorian date that huanglifun and hlclick work on; huanglifun may lower _currentYear by one
     * for the year pillar and restores it from _currentYearT before the day pillar.
     */
    int _currentYear;
    int _currentMonth;
    int _currentDay;
    /**
     * Lunar day and month from ChinaDate.calElement; huanglifun overwrites _currentMonthLunar with
     * the solar-term month number, where 1 is 寅 and 12 is 丑.
     */
    int _currentDayLunar;
    int _currentMonthLunar;
    /**
     * Copy of the Gregorian year taken before the 立春 year adjustment.
     */
    int _currentYearT;
    /**
     * 1-based positions: stems run 1 to 10 in tgarray, year and day branches 1 to 12 in dzarray,
     * and the month branch 1 to 12 in dzarrayMonth order.
     */
    int itgyear;
    int idzyear ;
    int itgmonth;
    int idzmonth ;
    int itgday;
    int idzday;
    /**
     * idzhour is fixed at -1 so the hour branch comes out as 子, and itghour is derived from
     * itgday.
     */
    int itghour;
    int idzhour;
    int iyearLunar;

    @Bind(R.id.calendarDateView)
    private CalendarDateView mCalendarDateView;
    @Bind(R.id.list)
    ListView mList;
    /**
     * The three rows of the main list are today, the selected date (drawn in red) and an empty
     * row; the adapter's getCount assumes exactly three entries.
     */
    List<String> lista = new ArrayList<String>();

    // 十天干
    String[] tgarray = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
    // 十二地支
    String[] dzarray = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
    //  十二地支随月顺排
    String[] dzarrayMonth = {"寅", "卯", "辰", "巳", "午", "未", "申", "酉","戌", "亥", "子", "丑"};
    // 八字 甲子 乙丑  ...
    ArrayList<String> bztgarray = new ArrayList<String>();
    /**
     * bztgarray and bzdzarray are filled in the order year, month, day, hour by huanglifun, so
     * indices 0 to 3; hlclick reads the first three.
     */
    ArrayList<String> bzdzarray = new ArrayList<String>();
    // 黄历表
    Map<String, String[]> hltable = new HashMap<String, String[]>();
    /**
     * Keyed by 建除 officer: element 0 is the 宜 text and element 1 the 忌 text, as hlclick labels
     * them.
     */
    Map<String, String[]> hltableyj = new HashMap<String, String[]>();
    /**
     * One-line description per officer, using the same keys as hltableyj.
     */
    Map<String, String> hltabledes = new HashMap<String, String>();

    /**
     * Dialog rows rebuilt by hlclick: date line, stem-branch line, description, 宜, 忌.
     */
    ArrayList<String> titlearray = new ArrayList<String>();

    /**
     * Last calendar cell tapped; null until the first tap.
     */
    CalendarBean selectBean = null;
    BaseAdapter adapter;
    /**
     * The newest dialog; ItemOnClick dismisses through this field.
     */
    AlertDialog dia=null; // 对话框

    View getlistview;
    AlertDialog.Builder builder;//获得对话框

    //广告
    @Bind(R.id.ad_view)
    private AdView adView;
    private AdView adViewDialog;
    /**
     * Used by initInsertAd; onCreate builds its own local request for the banner.
     */
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd mInterstitialAd;// 插屏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ChinaDate.isFoShow=false;

        setContentView(R.layout.activity_xiaomibz);

        initView(); // 初始化日历
        // The adapter reads lista only when rows are drawn, so lista can be filled on the
        // following lines after the adapter is set.
        initList(); // 初始化列表

        int today[] ;
        Date currDate = new Date();
        today = CalendarUtil.getYMD(currDate);
        // getChinaDate returns the lunar month at index 0 and the lunar day at index 1.
        lista.add("今天: " + today[0] + "/" + today[1] + "/" + today[2] + "  农历: " + ChinaDate.getChinaDate(today[0], today[1], today[2])[0] + "月" + ChinaDate.getChinaDate(today[0], today[1], today[2])[1]);
        lista.add("请点击日期，进行显示！");
        lista.add("");//显示黄历结果

        //设置初始化当前日期
        this._currentYear = today[0]; //当前日期-年
        this._currentMonth = today[1] ; //当前日期-月
        // calElement returns lunar year, month and day at indices 0, 1 and 2.
        long[] l = ChinaDate.calElement(today[0], today[1], today[2]);
        this._currentMonthLunar = (int) l[1];  //保存当前阴历月
        this._currentDayLunar = (int) l[2];
        this._currentDay = today[2] ; //当前日期-日

        //广告
        AdRequest adRequest = new AdRequest.Builder().build();

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Row 0 resets the fields to today, row 1 uses the last tapped calendar date; row
                // 2 has no action.
                if (position == 0) {
                    //返回当前日历
                    int[] ymdCurr ;
                    Date currDate = new Date();
                    ymdCurr = CalendarUtil.getYMD(currDate);
                    _currentYear = ymdCurr[0]; //当前日期-年
                    _currentMonth = ymdCurr[1]; //当前日期-月
                    _currentDay = ymdCurr[2]; //当前日期-日

                    long l[] = ChinaDate.calElement(_currentYear, _currentMonth, _currentDay);
                    _currentMonthLunar = (int) l[1]; //返回阴历月
                    _currentDayLunar = (int) l[2];
                    CreateDialog();
                } else if (position == 1) {

                    // Without a prior calendar tap the dialog uses the fields as they stand, which
                    // still hold today's date.
                    if (selectBean == null) {
                        CreateDialog();
                        return;
                    }

                    _currentYear = selectBean.year;
                    _currentMonth = selectBean.moth;
                    _currentDay = selectBean.day;
                    long l[] = ChinaDate.calElement(_currentYear, _currentMonth, _currentDay);
                    _currentMonthLunar = (int) l[1];
                    _currentDayLunar = (int) l[2];

                    CreateDialog();

                }

            }
        });

        // The tables must exist before any dialog calls hlclick; this first huanglifun fills the
        // pillar lists for today, and hlclick clears them before recomputing.
        huanglilinit();
        huanglifun();

        // The same preference key is read again below to decide whether the interstitial loads.
        String sget = Common.ReadSP(this, "adshoww", "adshoww");
        if (sget.equals("onlineok")) {
            adView.loadAd(adRequest);//广告展示
            adView.setVisibility(View.VISIBLE);
        }
        else {
            adView.setVisibility(View.GONE);//广告不展示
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


        String sget2 = Common.ReadSP(this, "adshoww", "adshoww");
        if (sget2.equals("onlineok")) {
            initInsertAd(); //插屏广告
        }
    } //

    //八字
    void huanglifun(){
        // dzMonth gives the solar-term month number, 1 for 寅 through 12 for 丑, so month boundaries
        // follow the solar terms rather than the lunar month.
        int tempFlag = CalendarUtil.SolarTermsUtil.dzMonth(_currentYear ,_currentMonth,_currentDay); //农历时间月
        this.iyearLunar = (int)ChinaDate.calElement(_currentYear ,_currentMonth,_currentDay)[0];

        // _currentYear is restored from this copy before the day pillar, and hlclick later prints
        // _currentYear, so the January/February shift affects only the year and month pillars.
        this._currentYearT = _currentYear;
        // The pillar year turns at 立春: in January and February it is the year before while the
        // solar-term month is still 子 or 丑 (11 or 12).
        if (_currentMonth <= 2 && tempFlag >= 11){
            _currentYear --;
        }
        _currentMonthLunar = tempFlag;

        // 已计算过则不重复添加
        if (bztgarray.size() >= 3) {
            return;
        }

        // Year stem is (year % 10 − 3) wrapped into 1..10: 2024 gives 4 − 3 = 1, 甲; 2023 gives 0,
        // wrapped to 10, 癸.
        tempFlag =  _currentYear;
        tempFlag %= 10;
        tempFlag -= 3;
        if (tempFlag <= 0) {
            tempFlag += 10;
        }

        itgyear=tempFlag;
        tempFlag--;
        bztgarray.add(tgarray[tempFlag]);

        // 年支，仅支持1900-2099年
        String sdzyear = null;
        tempFlag = 0;
        tempFlag = _currentYear;
        // 1984: 84 + 1 = 85, 85 % 12 = 1, giving 子 for the 甲子 year.
        if (tempFlag >= 1900 && tempFlag <= 1999) {
            tempFlag %= 100;
            tempFlag += 1;
            tempFlag %= 12;
            if (tempFlag == 0 ) {
                tempFlag = 12;
            }
            idzyear=tempFlag;
            tempFlag--;
            sdzyear = dzarray[tempFlag];
        }
        tempFlag = 0;
        tempFlag = _currentYear;
        // 2024: 24 + 5 = 29, 29 % 12 = 5, so idzyear is 5 and index 4 gives 辰.
        if (tempFlag >= 2000 && tempFlag <= 2099) {
            tempFlag %= 100;
            tempFlag += 5;
            tempFlag %= 12;
            if (tempFlag == 0 ) {
                tempFlag = 12;
            }
            idzyear=tempFlag;
            tempFlag--;
            sdzyear = dzarray[tempFlag];
        }
        bzdzarray.add(sdzyear);

        tempFlag = 0;
        tempFlag = _currentMonthLunar;

        // The month branch comes straight from the solar-term number: 1 maps to 寅, 11 to 子, 12 to
        // 丑.
        tempFlag--;
        bzdzarray.add(dzarrayMonth[tempFlag]);

        tempFlag =  _currentMonthLunar;
        idzmonth = tempFlag;

        // Month stem is month number + 2 × year stem, mod 10, with 0 read as 10: a 甲 year (1) in
        // the 寅 month (1) gives 3, 丙, so 丙寅.
        tempFlag += 2 * itgyear;
        tempFlag %= 10;
        if (tempFlag == 0) {
            tempFlag = 10;
        }
        itgmonth = tempFlag;
        tempFlag--;
        bztgarray.add(tgarray[tempFlag]);

        tempFlag = 0;

        // Undoes the January/February year shift so the day count uses the calendar year and its
        // real month lengths.
        this._currentYear = this._currentYearT;

        tempFlag = _currentYear;
        //20世纪日干支基数
        if (tempFlag >= 1900 && tempFlag <= 1999) {
            // Base for the 1900s is ((yy + 3) × 5 + 55 + (yy − 1) / 4) % 60; years outside both
            // centuries start from 0.
            tempFlag %= 100;
            tempFlag += 3;
            tempFlag *= 5;
            tempFlag += 55;
            tempFlag += (_currentYear%100-1)/4;
            tempFlag %= 60;
        }
        else {
            tempFlag = 0;
        }
        //21世纪日干支基数
        if (_currentYear >= 2000 && _currentYear <= 2099) {
            // 2024: (24 + 7) × 5 = 155, + 15 = 170, + (24 + 19) / 4 = 10 gives 180, and 180 % 60 =
            // 0.
            tempFlag = _currentYear;
            tempFlag %= 100;
            tempFlag += 7;
            tempFlag *= 5;
            tempFlag += 15;
            tempFlag += (_currentYear%100+19)/4;
            tempFlag %= 60;
        }

        // Adds the days of each earlier month and then the day: 1 January 2024 gives 0 + 1 = 1,
        // stem 1 (甲) and branch 1 (子), a 甲子 day.
        for (int i = 1; i < _currentMonth; i++) {
            tempFlag += NumberOfDays.getDaysByYearMonth(_currentYear, i);
        }
        tempFlag += _currentDay;
        tempFlag %= 60;
        // The same 60-cycle number gives the stem by mod 10 and the branch by mod 12, each with 0
        // read as the last entry.
        itgday = tempFlag;
        itgday %= 10;
        if (itgday == 0) {
            itgday = 10;
        }

        bztgarray.add(tgarray[itgday - 1]);

        idzday = tempFlag;
        idzday %= 12;
        if (idzday == 0) {
            idzday = 12;
        }

        bzdzarray.add(dzarray[idzday - 1]);

        // 时支固定从子时取
        idzhour = -1;
        // With idzhour at -1 the index is 0, so the hour branch is 子; the wrap at 12 would matter
        // only for other idzhour values.
        tempFlag = idzhour + 1;
        if (tempFlag == 12) {
            tempFlag = 0;
        }

        bzdzarray.add(dzarray[tempFlag]);

        //时干由日干和时支推算
        itghour=itgday*2+idzhour;
        // With idzhour at -1 this is 2 × day stem − 1, mod 10: a 甲 day (1) gives 1, 甲子; a 丙 day
        // (3) gives 5, 戊子.
        itghour %= 10;
        tempFlag = itghour;
        if (tempFlag == 0) {
            tempFlag = 10;
        }
        tempFlag--;
        bztgarray.add(tgarray[tempFlag]);

    }

    /**
     * Builds three lookup tables: day branch to a 12-entry row of 建除 officers, officer to its 宜/忌
     * texts, and officer to a description.
     */
    void huanglilinit() {

        //日支对应的建除十二神，按月支顺序排列
        String[] hltablejc1 = new String[] { "开", "收", "成", "危", "破", "执", "定", "平", "满", "除", "建", "闭" };
        // Each row is the previous one shifted right by one; the position in a row is the month
        // branch in dzarrayMonth order, so a 寅 day in the 寅 month is 建 and a 子 day in the 寅 month
        // is 开.
        String[] hltablejc2 = new String[] { "闭", "开", "收", "成", "危", "破", "执", "定", "平", "满", "除", "建" };
        String[] hltablejc3 = new String[] { "建", "闭", "开", "收", "成", "危", "破", "执", "定", "平", "满", "除" };
        String[] hltablejc4 = new String[] { "除", "建", "闭", "开", "收", "成", "危", "破", "执", "定", "平", "满" };
        String[] hltablejc5 = new String[] { "满", "除", "建", "闭", "开", "收", "成", "危", "破", "执", "定", "平" };
        String[] hltablejc6 = new String[] { "平", "满", "除", "建", "闭", "开", "收", "成", "危", "破", "执", "定" };
        String[] hltablejc7 = new String[] { "定", "平", "满", "除", "建", "闭", "开", "收", "成", "危", "破", "执" };
        String[] hltablejc8 = new String[] { "执", "定", "平", "满", "除", "建", "闭", "开", "收", "成", "危", "破" };
        String[] hltablejc9 = new String[] { "破", "执", "定", "平", "满", "除", "建", "闭", "开", "收", "成", "危" };
        String[] hltablejc10 = new String[] { "危", "破", "执", "定", "平", "满", "除", "建", "闭", "开", "收", "成" };
        String[] hltablejc11 = new String[] { "成", "危", "破", "执", "定", "平", "满", "除", "建", "闭", "开", "收" };
        String[] hltablejc12 = new String[] { "收", "成", "危", "破", "执", "定", "平", "满", "除", "建", "闭", "开" };

        hltable.put("子", hltablejc1);
        hltable.put("丑", hltablejc2);
        hltable.put("寅", hltablejc3);
        hltable.put("卯", hltablejc4);
        hltable.put("辰", hltablejc5);
        hltable.put("巳", hltablejc6);
        hltable.put("午", hltablejc7);
        hltable.put("未", hltablejc8);
        hltable.put("申", hltablejc9);
        hltable.put("酉", hltablejc10);
        hltable.put("戌", hltablejc11);
        hltable.put("亥",hltablejc12);

        //宜、忌
        String[] hlji = new String[] { "出行,上任,会友,上书,见工", "动土,开仓,嫁娶,纳采" };
        // Values are {宜, 忌} as comma-separated text shown as they are in the dialog.
        hltableyj.put("建", hlji);
        String[] hlyi = new String[] { "除服,疗病,出行,拆卸,入宅", "求官,上任,开张,移徙,探病" };
        hltableyj.put("除", hlyi);
        String[] hlmh = new String[] { "祈福,祭祀,结亲,开市,交易", "服药,求医,栽种,动土,迁移" };
        hltableyj.put("满", hlmh);
        String[] hlpj = new String[] { "祭祀,修墳,涂泥,餘事勿取", "移徙,入宅,嫁娶,开市,安葬" };
        hltableyj.put("平", hlpj);
        String[] hldj = new String[] { "交易,立券,会友,签約,納畜", "种植,置业,卖田,掘井,造船" };
        hltableyj.put("定", hldj);
        String[] hlzj = new String[] { "祈福,祭祀,求子,结婚,立约", "开市,交易,搬家,远行" };
        hltableyj.put("执", hlzj);
        String[] hlpojj = new String[] { "破土、拆卸、求医", "大事不宜,嫁娶,签约,交涉,出行,搬迁" };
        hltableyj.put("破", hlpojj);
        String[] hlwj = new String[] { "经营,交易,求官,納畜,動土", "登高,行船,安床,入宅,博彩" };
        hltableyj.put("危", hlwj);
        String[] hlcj = new String[] { "祈福,入学,开市,求医,成服", "词讼,安門,移徙" };
        hltableyj.put("成", hlcj);
        String[] hlsj = new String[] { "祭祀,求财,签约,嫁娶,订盟", "开市,安床,安葬,入宅,破土" };
        hltableyj.put("收", hlsj);
        String[] hlkj = new String[] { "疗病,结婚,交易,入仓,求职", "安葬,动土,针灸" };
        hltableyj.put("开", hlkj);
        String[] hlbj = new String[] { "祭祀,交易,收财,安葬", "宴会,安床,出行,嫁娶,移徙" };
        hltableyj.put("闭", hlbj);


        //黄历内容
        hltabledes.put("建", "建基立业，从头开始，如苗初长，健旺之氣");

        hltabledes.put("除", "除旧迎新，沐浴洗礼，拜神祈福，安居乐业");

        hltabledes.put("满", "满载而归，圆圆满满，兴高采烈，丰收圆满");

        hltabledes.put("平", "平平安安，平平常常，不平不忿，無兇無吉");

        hltabledes.put("定", "定如泰山，安定团结，事已成形，根基牢固");

        hltabledes.put("执", "执日多忧，固执不变，執持操守，威仪权势");

        hltabledes.put("破", "月建冲破，最喜动工，红白喜事，十用九凶");

        hltabledes.put("危", "危日惊险，做事小心，岌岌可危，凶煞占宫");

        hltabledes.put("成", "吉星高照，贵人接引，天皇地皇，金玉满堂");

        hltabledes.put("收", "煞集中宫，只宜回笼，收帐要债，此日最佳");

        hltabledes.put("开", "马到成功，旗开得胜，大吉大利，开放之义");

        hltabledes.put("闭", "闭门不出，闭塞不通，万物归仓，開心之意");

    }


    @Override
    public void onPause() {
        if (adView != null ) {
            adView.pause();
        }
        // adViewDialog stays null until the first dialog opens, hence the null checks here and
        // below.
        if (adViewDialog != null ) {
            adViewDialog.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        if (adViewDialog != null) {
            adViewDialog.resume();
        }
    }
    @Override
    public void onDestroy() {
        // Only the newest dialog banner is still referenced here; earlier ones are destroyed in
        // CreateDialog.
        if (adView != null) {
            adView.destroy();
        }
        if (adViewDialog != null) {
            adViewDialog.destroy();
        }
        super.onDestroy();
    }

    /**
     * Recomputes the pillars for the current fields and rebuilds titlearray in display order;
     * CreateDialog calls it before binding titlearray to the dialog list.
     */
    void hlclick() {
        //黄历
        bztgarray.clear();
        bzdzarray.clear();

        huanglifun();
        titlearray.clear();
        String stime = _currentYear + "年" + _currentMonth + "月"
                + _currentDay + "日";
        String schinatime[] = ChinaDate.getChinaDate(_currentYear, _currentMonth, _currentDay);
        stime += "  农历:" + schinatime[0] + " 月 " + schinatime[1] + "";

        titlearray.add(stime);

        // Shows indices 0 to 2 (year, month, day); the hour pair at index 3 is not shown.
        stime = "干支："
                + bztgarray.get(0) + bzdzarray.get(0) + "年 "
                + bztgarray.get(1) + bzdzarray.get(1) + "月 "
                + bztgarray.get(2) + bzdzarray.get(2) + "日";
        titlearray.add(stime);

        //按日支取表，再按月支定位
        String dzym = bzdzarray.get(2);
        String hltemp[] = hltable.get(dzym);
        dzym = bzdzarray.get(1);
        int tj=0;
        // Finds the month branch's position in dzarrayMonth; if it is absent the loop ends at 12
        // and position 0 (寅) is used.
        for( tj=0;tj<12;tj++)
        {
            if (dzym.equals(dzarrayMonth[tj]))
            {
                break;
            }
        }
        if (tj >= 12) {
            tj = 0;
        }

        // The officer found here keys both the description table and the 宜/忌 table.
        dzym = hltemp[tj];

        String hldes = hltabledes.get(dzym);
        titlearray.add(hldes);

        hltemp = hltableyj.get(dzym);
        String shltableyj = "   宜：" + hltemp[0] ;
        titlearray.add(shltableyj);
        shltableyj = "   忌：" + hltemp[1] ;
        titlearray.add(shltableyj);
    }


    //列表适配器
    private void initList() {
        adapter = new BaseAdapter() {

            @Override
            public long getItemId(int position) {
                //是子项的位置
                return position;
            }

            @Override
            public Object getItem(int position) {
                //是子项的位置
                return lista.get(position);
            }

            @Override
            public int getCount() {
                //固定显示三行
                return 3;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView mtv;
                if (convertView != null) {
                    mtv = (TextView) convertView;
                } else {
                    convertView = LayoutInflater.from(XiaomiActivityBz.this).inflate(
                            android.R.layout.simple_list_item_1, null);
                    mtv = (TextView) convertView;
                }
                String sshow = null;
                sshow = lista.get(position);
                mtv.setTextColor(Color.DKGRAY);
                // Colour is reset on every bind because rows are recycled, then row 1, the
                // selected date, turns red.
                if (position == 1) {
                    mtv.setTextColor(Color.RED);
                }
                mtv.setText(sshow);
                return convertView;
            }

        };
        mList.setAdapter(adapter);
    }

    /**
     * Sets how each calendar cell is drawn and what a tap on a cell does.
     */
    private void initView() {
        //设置日历日期
        mCalendarDateView.setAdapter(new CaledarAdapter() {//设置日历日期，数据来自bean

            @Override
            public View getView(View convertView, ViewGroup parentView, CalendarBean bean) {

                if (convertView == null) {
                    convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_xiaomi, null);
                }

                TextView chinaText = convertView.findViewById(R.id.chinaText);
                TextView textView = convertView.findViewById(R.id.text);
                textView.setText(bean.day + "");

                // The day number is grey when mothFlag is non-zero and blue when it is zero; the
                // lunar text is red when isfo matches "1".
                if (bean.mothFlag != 0) {
                    textView.setTextColor(0xff9299a1);
                    if (bean.isfo == "1") {
                        chinaText.setTextColor(Color.RED);
                    }
                    else {
                        chinaText.setTextColor(0xff9299aa);
                    }
                } else {
                    textView.setTextColor(Color.BLUE);
                    if (bean.isfo == "1") {
                        chinaText.setTextColor(Color.RED);
                    }
                    else {
                        chinaText.setTextColor(Color.BLACK);
                    }
                }

                //表示当天-红色
                int today[] ;
                // Checked last so today's red overrides the colours set above; the current date is
                // read again for each cell.
                Date currDate = new Date();
                today = CalendarUtil.getYMD(currDate);
                if (bean.year == today[0] && bean.moth ==today[1] && bean.day ==today[2] ){
                    textView.setTextColor(Color.RED);
                    chinaText.setTextColor(Color.RED);
                }

                chinaText.setText(bean.chinaDay);
                return convertView;
            }

        });

        //日历点击事件
        mCalendarDateView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void onItemClick(View v, int position, CalendarBean bean) {

                // Updates row 1 of the main list and the shared date fields, then keeps the bean
                // so list row 1 can reopen this date.
                lista.set(1,"当前: " + bean.year + "/" + bean.moth + "/" + bean.day + "  农历:" + bean.chinaMonth + "月" + bean.chinaDay);
                adapter.notifyDataSetChanged();
                _currentYear = bean.year; //当前日期-年
                _currentMonth = bean.moth; //当前日期-月
                _currentDay = bean.day ; //当前日期-日
                long l[] = ChinaDate.calElement(_currentYear, _currentMonth, _currentDay);
                _currentMonthLunar = (int) l[1]; //阴历月
                _currentDayLunar = (int) l[2]; //阴历日
                XiaomiActivityBz.this.selectBean = bean;

                //实现选择日期的计算并显示结果
                if (bean.iFlagShowAd == 1){
                    CreateDialog();
                }

            }
        });

        int ymd[] = CalendarUtil.getYMD(new Date());

    }


    /**
     * Builds a fresh dialog view on each call, loads its banner, runs hlclick for the current
     * fields and shows titlearray in a list; the dialog is stored in dia for ItemOnClick.
     */
    public void CreateDialog(){
        // 显示选择控件
        LayoutInflater inflater = LayoutInflater.from(this);
        getlistview = inflater.inflate(R.layout.activity_xiaomilist, null);
        ListView dialogList = getlistview.findViewById(R.id.x_listview);
        // Replaced on every dialog after the earlier one is destroyed, so the lifecycle methods
        // only pause, resume and destroy the newest dialog ad.
        if (adViewDialog != null) {
            adViewDialog.destroy();
        }
        adViewDialog = getlistview.findViewById(R.id.ad_viewdialog);

        //广告
        AdRequest adRequest = new AdRequest.Builder().build();
        // Unlike the main banner, this load is not gated by the stored preference.
        adViewDialog.loadAd(adRequest);

        adViewDialog.setAdListener(new AdListener() {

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

        // Fills titlearray, which the adapter below displays.
        hlclick();

        dialogList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titlearray));

        dialogList.setItemsCanFocus(false);
        dialogList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Tapping any row closes the dialog.
        dialogList.setOnItemClickListener(new ItemOnClick());

        builder = new AlertDialog.Builder(this);
        builder.setView(getlistview);
        // The listener does nothing; the dialog button still closes the dialog by default.
        builder.setPositiveButton("确定", new DialogOnClick());
        dia = builder.create();
        dia.show();
    }

    /**
     * Dismisses through the dia field, which CreateDialog sets to the dialog it has just shown.
     */
    class ItemOnClick implements AdapterView.OnItemClickListener {	// 列表选择控件列表监听类
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
        {
            //关闭对话框
            dia.dismiss();
        }
    }

    class DialogOnClick implements DialogInterface.OnClickListener
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
        }
    }

    /**
     * onCreate calls this only when the preference reads "onlineok"; the ad is shown as soon as it
     * loads, and on failure the reference is cleared.
     */
    protected void initInsertAd() {

        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;

                mInterstitialAd.show(XiaomiActivityBz.this);

            }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

}
