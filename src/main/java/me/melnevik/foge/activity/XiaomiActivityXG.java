package me.melnevik.foge.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import androidx.appcompat.app.AlertDialog;

import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.ChinaDate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.melnevik.foge.R;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.utils.NumberOfDays;
import me.melnevik.foge.utils.binding.Bind;

public class XiaomiActivityXG extends BaseActivity {

	@Bind(R.id.ad_view)
	private AdView adView;

	@Bind(R.id.list)
	ListView mList;

	BaseAdapter adapter;
	AlertDialog.Builder builder;
	View getlistview;
	AlertDialog dia = null;

	List<String> lista = new ArrayList<>();

	String[] tgarray = {"\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec",
			"\u7678"};
	String[] dzarray = {"\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533",
			"\u9149", "\u620c", "\u4ea5"};
	// 月地支，正月为寅
	String[] dzarrayMonth = {"\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c",
			"\u4ea5", "\u5b50", "\u4e11"};
	ArrayList<String> bztgarray = new ArrayList<>();
	ArrayList<String> bzdzarray = new ArrayList<>();
	Map<String, String> hltable = new HashMap<>();

	InterstitialAd mInterstitialAd;
	AdRequest adRequest = new AdRequest.Builder().build();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bd = this.getIntent().getExtras();

		String year = bd.getString("year");
		String month = bd.getString("month");
		String day = bd.getString("day");

		setContentView(R.layout.activity_xiaomixg);

		initView();

		int[] date = new int[3];
		// The year, month and day extras must be integer strings, or Integer.valueOf throws.
		date[0] = Integer.valueOf(year);
		date[1] = Integer.valueOf(month);
		date[2] = Integer.valueOf(day);

		String solarhead = date[0] + "年" + date[1] + "月" + date[2] + "日"; //"2016年9月18日"
		String ci[];
		String lunarhead; //"  农历:七月二十"

		ci = ChinaDate.getChinaDate(date[0], date[1], date[2]);
		lunarhead = "  农历:" + ci[0] + "月" + ci[1];

		solarhead += lunarhead;

		lista.add(solarhead);

		_currentYear = date[0];
		_currentMonth = date[1];
		long calElement[] = ChinaDate.calElement(date[0], date[1], date[2]);
		_currentMonthLunar = (int) calElement[1];
		_currentDayLunar = (int) calElement[2];
		_currentDay = date[2];
		AdRequest adRequest = new AdRequest.Builder().build();

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

		huanglilinit();

		huanglifun(); //计算干支
		hlclick();
		initList();

		if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok"))
		{
			adView.loadAd(adRequest);
			adView.setVisibility(View.VISIBLE);
		}
		else {
			adView.setVisibility(View.GONE);
		}

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdClosed() {
			}

			@Override
			public void onAdOpened() {
			}
		});

		if (Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")) {
			initInsertAd();
		}

	};

	int _currentYear;
	int _currentMonth;
	int _currentDay;
	int _currentMonthLunar;
	int _currentYearT;
	int iyearLunar;
	int _currentDayLunar;
	int itgyear;
	int itgmonth;
	int itgday;
	int itghour;
	int idzyear;
	int idzmonth;
	int idzday;
	int idzhour;

	void huanglifun()
	{
		int LunarMonth;
		LunarMonth = CalendarUtil.SolarTermsUtil.dzMonth(_currentYear, _currentMonth, _currentDay);
		_currentYearT = _currentYear;
		long calElement[] = ChinaDate.calElement(_currentYearT, _currentMonth, _currentDay);
		iyearLunar = (int)calElement[0];

		// 按节气月份判断是否仍属上一年
		if ((LunarMonth == 12 && _currentMonthLunar == 1)
			||_currentYear != iyearLunar)
		{
			_currentYear--;
		}

		// From here the month pillar uses the solar-term month, not the lunar month set in
		// onCreate.
		_currentMonthLunar = LunarMonth;

		// One full run adds four entries, so later calls append nothing.
		if (bztgarray.size() >= 3)
			return;

		//干支运算
// 年天干表
//60甲子中，余数为1的都是甲，余数为2的都是乙，余数为3的都是丙，余数为4的都是丁，余数为5的都是戊，余数为6的都是
//己，余数为7的都是庚，余数为8的都是辛，余数为9的都是壬，余数为0的都是癸。

		itgyear = _currentYear % 10 - 3;
		// Maps year % 10 onto 1..10. For 2016, 6 - 3 = 3; for 2013, 0 becomes 10.
		if (itgyear <= 0)
			itgyear += 10;
		String tgs = tgarray[itgyear - 1];
		bztgarray.add(tgs);

//年支：
//余数为1的是子，余数为2的是丑，余数为3的是寅，余数为4的是卯，余数为5的是辰，余数为6的是巳，余数为7的是午，余数为8的是未，余数为9的是申，余数为10的是酉，余数为11的是戌，能被12整除的是亥。

		String dzs = null;
		int imod = 0;
		if (_currentYear >= 1900 && _currentYear <= 1999) {
			imod = _currentYear % 100;
			imod = (imod + 1) % 12;
			if (imod == 0)
				imod = 12;
			idzyear = imod;
			dzs = dzarray[imod - 1];
		}
		if (_currentYear >= 2000 && _currentYear <= 2099) {
			imod = _currentYear % 100;
			// For 2016, 21 % 12 = 9. 1999 gives 4 and 2000 gives 5, so the two centuries join up.
			imod = (imod + 5) % 12;
			if (imod == 0)
				imod = 12;
			dzs = dzarray[imod - 1];
			idzyear = imod;
		}
		// Outside 1900 to 2099 neither block runs, so null is added here and idzyear keeps its
		// previous value.
		bzdzarray.add(dzs);
//月柱
		//月地支：正月是寅月、二月是卯月、三月是辰月、四月是巳月、五月是午月、六月是未月、七月是申月、八月是酉月、九月是戌月、十月是亥月、十一月是子月、十二月是丑月。

		imod = _currentMonthLunar - 1;
		dzs = dzarrayMonth[imod];
		bzdzarray.add(dzs);

		//月干由年干推出
		idzmonth = _currentMonthLunar;
		// For year stem 3 and month 1, 3*2+1 = 7. A result of 0 wraps to 10 to keep the index in
		// 0..9.
		imod = (itgyear * 2 + idzmonth) % 10;
		if (imod == 0)
			imod = 10;
		itgmonth = imod;
		tgs = tgarray[imod - 1];
		bztgarray.add(tgs);

		//日柱，按公历日期计算

		if (_currentYear >= 1900 && _currentYear <= 1999) {
			imod = _currentYear % 100;
			imod = ((imod + 3) * 5 + 40 + 15 + (imod - 1) / 4) % 60;
		}
		else {
			// Years outside 1900 to 2099 start the day count from 0.
			imod = 0;
		}

		if (_currentYear >= 2000 && _currentYear <= 2099) {
			imod = _currentYear % 100;
			// Per-century start of the sixty-day cycle plus leap days so far. For 2016:
			// (16+7)*5+24-9+(16+19)/4 = 138, and 138 % 60 = 18.
			imod = ((imod + 7) * 5 + 24 - 9 + (imod + 19) / 4) % 60;
		}

		for (int i = 1; i < _currentMonth; i++) {
			imod += NumberOfDays.getDaysByYearMonth(_currentYear, i);
		}

		//统计第多少天
		imod += _currentDay;

		// Example 2016-09-18: 18 + 244 days for January to August + 18 = 280, and 280 % 60 = 40,
		// giving day stem 10 and branch 4.
		imod %= 60;

		// 天干is10
		itgday = imod % 10;
		if (itgday == 0)
			itgday = 10;
		tgs = tgarray[itgday - 1];
		bztgarray.add(tgs);

		//地支is12
		idzday = imod % 12;
		if (idzday == 0)
			idzday = 12;

		dzs = dzarray[idzday - 1];

		bzdzarray.add(dzs);

		//时柱，时辰固定按子时计算
//时建歌云：甲己还起甲，乙庚丙作初，丙辛从戊起，丁壬庚子居，戊癸何方发，壬子是真途。

		idzhour = -1;
		// The hour is fixed at -1, so the hour branch is always index 0.
		imod = idzhour + 1;
		if (imod == 12)
			imod = 0;
		dzs = dzarray[imod];
		bzdzarray.add(dzs);

		itghour = itgday * 2 + idzhour;
		itghour %= 10;
		imod = itghour;
		if (imod == 0)
			imod = 10;
//甲己起甲子，乙庚起丙子
		tgs = tgarray[imod - 1];
		bztgarray.add(tgs);

		return;
		
	}	

};
