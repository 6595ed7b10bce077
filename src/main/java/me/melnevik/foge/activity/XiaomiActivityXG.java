/*
 * Shows one Gregorian date, passed as intent extras, as a list of rows: a header with the date and
 * its lunar month and day, the stem-and-branch pillars of year, month and day, a fixed line of
 * text, and a reading looked up by the day pillar. onCreate parses the extras and fills the lunar
 * fields. It then loads the reading table and runs hlclick, which calls huanglifun to fill the
 * parallel stem and branch lists, and only after that binds lista to the ListView. A stored
 * preference flag decides whether the banner loads and whether an interstitial is requested and
 * shown.
 */
package me.melnevik.foge.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.ChinaDate;
import com.google.android.gms.ads.AdListener;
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

	/**
	 * Rows in display order. The adapter reads this list directly and nothing notifies it, so all
	 * rows are added before initList binds it.
	 */
	List<String> lista = new ArrayList<>();

	/**
	 * Ten entries, indexed by a one-based stem number minus one; a computed 0 is first mapped to
	 * 10.
	 */
	String[] tgarray = {"\u7532", "\u4e59", "\u4e19", "\u4e01", "\u620a", "\u5df1", "\u5e9a", "\u8f9b", "\u58ec",
			"\u7678"};
	/**
	 * Twelve entries, indexed by a one-based branch number minus one; a computed 0 is first mapped
	 * to 12.
	 */
	String[] dzarray = {"\u5b50", "\u4e11", "\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533",
			"\u9149", "\u620c", "\u4ea5"};
	// 月地支，正月为寅
	String[] dzarrayMonth = {"\u5bc5", "\u536f", "\u8fb0", "\u5df3", "\u5348", "\u672a", "\u7533", "\u9149", "\u620c",
			"\u4ea5", "\u5b50", "\u4e11"};
	/**
	 * Parallel lists that huanglifun fills in the order year, month, day, hour; hlclick reads
	 * indices 0 to 2 of each.
	 */
	ArrayList<String> bztgarray = new ArrayList<>();
	ArrayList<String> bzdzarray = new ArrayList<>();
	/**
	 * Day pillar text, stem followed by branch, mapped to its reading; get returns null for a
	 * pillar with no entry.
	 */
	Map<String, String> hltable = new HashMap<>();

	InterstitialAd mInterstitialAd;
	/**
	 * Used by initInsertAd; the banner uses the local request built in onCreate.
	 */
	AdRequest adRequest = new AdRequest.Builder().build();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry year, month and day as decimal strings; Integer.valueOf
		// below throws NumberFormatException otherwise.
		Bundle bd = this.getIntent().getExtras();

		String year = bd.getString("year");
		String month = bd.getString("month");
		String day = bd.getString("day");

		setContentView(R.layout.activity_xiaomixg);

		initView();

		int[] date = new int[3];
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
		// Entries 1 and 2 are kept as lunar month and day; huanglifun later overwrites
		// _currentMonthLunar with the solar-term month.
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

		// The table must be filled before hlclick looks up the day pillar, and hlclick must add
		// its rows before initList binds the list.
		huanglilinit();

		hlclick();
		initList();

		// The banner loads only when the stored flag equals onlineok; otherwise GONE hides it and
		// frees its space.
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

	/**
	 * _currentYear may be decremented inside huanglifun; _currentYearT keeps the calendar year.
	 * The itg and idz fields hold one-based stem and branch numbers.
	 */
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
		int termMonth;
		termMonth = CalendarUtil.SolarTermsUtil.dzMonth(_currentYear, _currentMonth, _currentDay);
		_currentYearT = _currentYear;
		long calElement[] = ChinaDate.calElement(_currentYearT, _currentMonth, _currentDay);
		iyearLunar = (int)calElement[0];

		// 按节气月份判断是否仍属上一年: the pillar year turns at 立春, so January and February
		// belong to the year before while the solar-term month is 子 or 丑 (11 or 12).
		if (_currentMonth <= 2 && termMonth >= 11)
		{
			// The year stem and branch below are then computed for the previous year; _currentYear
			// is restored before the day pillar.
			_currentYear--;
		}

		_currentMonthLunar = termMonth;

		// hlclick clears both lists first, so this guard does not stop that path; when it does
		// return, the decrement above stays in _currentYear.
		if (bztgarray.size() >= 3)
			return;

		//干支运算
// 年天干表
//60甲子中，余数为1的都是甲，余数为2的都是乙，余数为3的都是丙，余数为4的都是丁，余数为5的都是戊，余数为6的都是
//己，余数为7的都是庚，余数为8的都是辛，余数为9的都是壬，余数为0的都是癸。

		itgyear = _currentYear % 10 - 3;
		// For 2016, 6 - 3 = 3, which picks tgarray[2].
		if (itgyear <= 0)
			itgyear += 10;
		String tgs = tgarray[itgyear - 1];
		bztgarray.add(tgs);

//年支：
//余数为1的是子，余数为2的是丑，余数为3的是寅，余数为4的是卯，余数为5的是辰，余数为6的是巳，余数为7的是午，余数为8的是未，余数为9的是申，余数为10的是酉，余数为11的是戌，能被12整除的是亥。

		String dzs = null;
		int imod = 0;
		// For 1990, (90 + 1) % 12 = 7, which picks dzarray[6]. For a year outside 1900 to 2099
		// neither block runs, and a null branch is added.
		if (_currentYear >= 1900 && _currentYear <= 1999) {
			imod = _currentYear % 100;
			imod = (imod + 1) % 12;
			if (imod == 0)
				imod = 12;
			idzyear = imod;
			dzs = dzarray[imod - 1];
		}
		// For 2016, (16 + 5) % 12 = 9, which picks dzarray[8].
		if (_currentYear >= 2000 && _currentYear <= 2099) {
			imod = _currentYear % 100;
			imod = (imod + 5) % 12;
			if (imod == 0)
				imod = 12;
			dzs = dzarray[imod - 1];
			idzyear = imod;
		}
		bzdzarray.add(dzs);
//月柱
		//月地支：正月是寅月、二月是卯月、三月是辰月、四月是巳月、五月是午月、六月是未月、七月是申月、八月是酉月、九月是戌月、十月是亥月、十一月是子月、十二月是丑月。

		imod = _currentMonthLunar - 1;
		dzs = dzarrayMonth[imod];
		bzdzarray.add(dzs);

		//月干由年干推出
		idzmonth = _currentMonthLunar;
		// For year stem 3 in month 8, (6 + 8) % 10 = 4, which picks tgarray[3].
		imod = (itgyear * 2 + idzmonth) % 10;
		if (imod == 0)
			imod = 10;
		itgmonth = imod;
		tgs = tgarray[imod - 1];
		bztgarray.add(tgs);

		//日柱，按公历日期计算
		_currentYear = _currentYearT;

		if (_currentYear >= 1900 && _currentYear <= 1999) {
			imod = _currentYear % 100;
			imod = ((imod + 3) * 5 + 40 + 15 + (imod - 1) / 4) % 60;
		}
		else {
			// Outside 1900 to 1999 the base is reset to 0, so a year outside both ranges counts
			// days from 0.
			imod = 0;
		}

		if (_currentYear >= 2000 && _currentYear <= 2099) {
			imod = _currentYear % 100;
			// For 2016: (23 * 5 + 15 + 35 / 4) % 60 = (115 + 15 + 8) % 60 = 18.
			imod = ((imod + 7) * 5 + 24 - 9 + (imod + 19) / 4) % 60;
		}

		// Adds the value getDaysByYearMonth returns for each month before the current one, then
		// the day; the total is reduced mod 60.
		for (int i = 1; i < _currentMonth; i++) {
			imod += NumberOfDays.getDaysByYearMonth(_currentYear, i);
		}

		//统计第多少天
		imod += _currentDay;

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
		imod = idzhour + 1;
		if (imod == 12)
			imod = 0;
		dzs = dzarray[imod];
		bzdzarray.add(dzs);

		// For day stem 10, (20 - 1) % 10 = 9, which picks tgarray[8].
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

	@Override
	public void onPause() {
		// The banner is paused before super.onPause and resumed after super.onResume.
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
		// The banner is destroyed before the activity's own teardown.
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}

	void hlclick(){
		// Without clearing, a second call would see three or more entries, return early, and
		// re-read the previous date's pillars.
		bztgarray.clear();
		bzdzarray.clear();

		// fills the stem and branch lists
		huanglifun();
		// year, month and day pillars
		String pillars ="\u5e72\u652f\uff1a"+bztgarray.get(0)+bzdzarray.get(0)+"\u5e74 "+bztgarray.get(1)+bzdzarray.get(1)+"\u6708 "
				+bztgarray.get(2)+bzdzarray.get(2)+"\u65e5";

		lista.add(pillars);

		String ddzz = bzdzarray.get(2) ;
		String ddzzInf = hltable.get(ddzz);

		String monthDz = bzdzarray.get(1);
		for(int i=0 ;i<12 && !monthDz.equals(dzarrayMonth[i]);i++){
		}

		lista.add("\u884c\u4e3a\u4e0d\u7aef\uff0c\u60f9\u7978\u7aef\uff1b\u884c\u4e3a\u7aef\u6b63\uff0c\u5f97\u798f\u745e\uff01\u65e5\u67f1\u6027\u683c\u5206\u6790\uff0c\u4ec5\u4f9b\u53c2\u8003\uff01") ;

		// day pillar analysis
		String dayPillar = bztgarray.get(2)+bzdzarray.get(2);
		// The key is built the same way as the hltable keys; a pillar with no entry adds a null
		// row.
		String hlStr = hltable.get(dayPillar);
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
				// Inflates only when the list has no recycled view to offer.
				if (null == convertView) {
					convertView = LayoutInflater.from(XiaomiActivityXG.this).inflate(android.R.layout.simple_list_item_1, null);
				}

				// The root of android.R.layout.simple_list_item_1 is a TextView, which makes this
				// cast valid.
				TextView textView = (TextView) convertView;
				textView.setText(lista.get(position));
				// Color and size are set on every bind because a recycled view keeps the style
				// from its last row.
				textView.setTextColor(Color.rgb(114, 114, 114));
				// lista holds the date header and then one hlclick's three rows, so position 2 is
				// the fixed text row and position 3 the day-pillar analysis.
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
		// Loading is asynchronous; the ad is shown from the callback as soon as it arrives.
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
						// Clears the reference so no failed load is held.
						mInterstitialAd = null;
					}
				});
	}

	private void initView() {
	}

	// day pillar (e.g. 甲子) -> reading
	void huanglilinit() {
		// Keys are day pillars written as stem then branch, matching the string hlclick builds.
		hltable.put("甲子", "甲木坐子水，水生木为印，为人聪明仁厚，好学重情，心地善良，但有时多思少断。");
		hltable.put("乙丑", "乙木坐丑湿土，根扎寒土，外柔内坚，性情温和耐劳，务实节俭，遇事能忍。");
		hltable.put("丙寅", "丙火坐寅木，木火相生，如旭日东升，性格开朗热情，有进取心，乐于助人，略嫌急躁。");
		hltable.put("丁卯", "丁火坐卯木，灯火得薪，心思细腻，温文尔雅，富于才艺与同情心，但易多愁善感。");
		hltable.put("戊辰", "戊土坐辰土，厚土成山，为人稳重诚信，意志坚定，能担重任，唯性格固执少变通。");
		hltable.put("己巳", "己土坐巳火，火暖田土，为人温厚包容，聪明好学，心思缜密，做事有始有终。");
		hltable.put("庚午", "庚金坐午火，炉火炼金，性格刚直果断，重义气，有责任心，做事雷厉风行，易冲动。");
		hltable.put("辛未", "辛金坐未土，土中藏玉，为人清秀内敛，自尊心强，重视名誉，外和内刚，善于积累。");
		hltable.put("壬申", "壬水坐申金，金水相生，源远流长，为人聪明机敏，才思敏捷，善于应变，志向远大。");
		hltable.put("癸酉", "癸水坐酉金，金白水清，心性纯净，思维细腻，直觉敏锐，为人清高，不喜俗务。");
		hltable.put("甲戌", "甲木坐戌燥土，木植于山，为人正直务实，勤劳肯干，重视钱财，性格倔强不服输。");
		hltable.put("乙亥", "乙木坐亥水，花木得润，性情温柔聪慧，富于想象，善解人意，但依赖心较重。");
		hltable.put("丙子", "丙火坐子水，太阳照湖，外表光明热情，内心自律，重规矩，处事有分寸，略显拘谨。");
		hltable.put("丁丑", "丁火坐丑土，灯照寒夜，为人沉静内敛，心思缜密，善于思考，默默付出，不事张扬。");
		hltable.put("戊寅", "戊土坐寅木，山上有林，为人有威仪，重名誉，有领导才能，责任心强，外刚内柔。");
		hltable.put("己卯", "己土坐卯木，田园生草，为人谦和细心，有修养，但常感压力，宜修心宽怀。");
		hltable.put("庚辰", "庚金坐辰土，土生金为印，性格刚毅，有魄力，胸怀大志，聪明能干，好胜心强。");
		hltable.put("辛巳", "辛金坐巳火，珠玉见火，外表温和，内心刚强，重礼守规，做事认真，讲究体面。");
		hltable.put("壬午", "壬水坐午火，水火相济，为人聪明活泼，善于理财，交际广泛，但性情多变。");
		hltable.put("癸未", "癸水坐未土，雨润田园，为人温和守礼，心地善良，有耐心，但易操心多虑。");
		hltable.put("甲申", "甲木坐申金，木受金裁，为人正直果敢，有魄力，能承压，志在有为，性急易怒。");
		hltable.put("乙酉", "乙木坐酉金，花逢秋金，为人清秀自律，敏感细腻，外柔内刚，做事讲求完美。");
		hltable.put("丙戌", "丙火坐戌土，日落西山，为人热心厚道，重情重义，有艺术天分，内心常感孤独。");
		hltable.put("丁亥", "丁火坐亥水，星光映水，为人温良斯文，处事谨慎，有贵人缘，心存善念。");
		hltable.put("戊子", "戊土坐子水，山下有泉，为人稳重务实，善于理财，重视家庭，待人诚恳。");
		hltable.put("己丑", "己土坐丑土，湿土厚积，为人老实勤劳，忍耐力强，做事踏实，唯思虑较多，不善表达。");
		hltable.put("庚寅", "庚金坐寅木，斧斤伐木，为人果断豪爽，敢作敢为，重视事业，但性急少耐心。");
		hltable.put("辛卯", "辛金坐卯木，剪花修木，为人精明细致，重视钱财，审美力强，处事灵活。");
		hltable.put("壬辰", "壬水坐辰土水库，江河归海，为人气度宽宏，有谋略，能屈能伸，志向高远。");
		hltable.put("癸巳", "癸水坐巳火，雨露逢阳，为人聪慧温和，善于经营，注重实际，人缘较好。");
		hltable.put("甲午", "甲木坐午火，木火通明，才华横溢，口才出众，热情坦率，好表现，宜戒浮躁。");
		hltable.put("乙未", "乙木坐未土，草木植园，为人温和务实，勤俭持家，心地柔软，但有时犹豫不决。");
		hltable.put("丙申", "丙火坐申金，日照金山，为人开朗大方，善于交际，重视财富，行动力强，略显浮动。");
		hltable.put("丁酉", "丁火坐酉金，烛照珠玉，为人文雅精致，心思灵巧，重视品味，善于经营。");
		hltable.put("戊戌", "戊土坐戌土，高山厚重，为人刚毅独立，意志坚强，重信守诺，但固执己见。");
		hltable.put("己亥", "己土坐亥水，田园得水，为人温和随缘，勤劳顾家，善于理财，心地宽厚。");
		hltable.put("庚子", "庚金坐子水，金白水清，聪明有才，口才好，思维敏捷，重义气，但言语锋利。");
		hltable.put("辛丑", "辛金坐丑土，金藏土库，为人沉稳内敛，学识扎实，重视传统，做事稳健。");
		hltable.put("壬寅", "壬水坐寅木，水生木旺，为人聪明仁慈，才华出众，乐于助人，富有创意。");
		hltable.put("癸卯", "癸水坐卯木，雨润花木，为人温柔善良，文雅有才，富于同情心，性情浪漫。");
		hltable.put("甲辰", "甲木坐辰土，木植沃土，为人仁厚稳重，有理想，善于积累，能得众人支持。");
		hltable.put("乙巳", "乙木坐巳火，花开向阳，为人聪明伶俐，才艺出众，善于表达，但易心急。");
		hltable.put("丙午", "丙火坐午火，烈日当空，为人热情豪放，光明磊落，自信好强，宜修忍让。");
		hltable.put("丁未", "丁火坐未土，炉火温土，为人温和细心，富有才艺，重感情，内心敏感。");
		hltable.put("戊申", "戊土坐申金，山中藏金，为人稳重能干，多才多艺，善于谋划，做事有成。");
		hltable.put("己酉", "己土坐酉金，田园出金，为人聪明细致，有才华，善于表达，讲求精致。");
		hltable.put("庚戌", "庚金坐戌土，金藏火库，为人刚毅有魄力，重义守信，领导欲强，不畏艰难。");
		hltable.put("辛亥", "辛金坐亥水，金水相涵，为人清秀聪颖，口才好，富有灵性，追求完美。");
		hltable.put("壬子", "壬水坐子水，汪洋大海，为人智慧过人，胸怀宽广，独立自主，但任性难羁。");
		hltable.put("癸丑", "癸水坐丑土，寒水藏冰，为人沉静坚忍，有耐心，责任感强，内心深沉不露。");
		hltable.put("甲寅", "甲木坐寅木，参天大树，为人正直独立，自尊心强，有开拓精神，不喜受约束。");
		hltable.put("乙卯", "乙木坐卯木，花草繁茂，为人温和善良，重情义，人缘好，但主见不足，宜自立。");
		hltable.put("丙辰", "丙火坐辰土，日照大地，为人宽厚仁慈，乐于助人，富有才华，有包容心。");
		hltable.put("丁巳", "丁火坐巳火，火光相映，为人热情敏锐，独立好强，心思灵活，宜戒急躁。");
		hltable.put("戊午", "戊土坐午火，火炎土燥，为人刚强自信，热情有魄力，意志坚定，但易急躁固执。");
		hltable.put("己未", "己土坐未土，田园广阔，为人敦厚朴实，独立自主，坚持己见，重情念旧。");
		hltable.put("庚申", "庚金坐申金，刀剑锋利，为人刚强果断，独立好胜，讲义气，宜以柔济刚。");
		hltable.put("辛酉", "辛金坐酉金，珠玉成堆，为人清高自信，审美力强，重视原则，略显孤傲。");
		hltable.put("壬戌", "壬水坐戌土，水遇堤防，为人聪明有谋略，意志坚强，能吃苦，善于把握机会。");
		hltable.put("癸亥", "癸水坐亥水，雨入江河，为人聪慧灵秀，富于想象，独立自主，善于思考。");
	}

};
