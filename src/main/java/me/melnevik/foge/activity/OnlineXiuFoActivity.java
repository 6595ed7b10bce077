/*
 * Shows a fixed, locally built list of lesson titles and opens the one the user taps. Row 0 copies
 * a bundled text resource to the app's data folder and opens it in a text reader. Rows 1 to 19
 * play a video whose URL uses a two-digit key, and later rows play a video whose URL uses the
 * title itself. onCreate fills arraytitle, mMusicList and arraytitlekey in matching order, so a
 * row position indexes the titles directly and the keys with an offset of one. A banner ad appears
 * only when a stored flag allows it, and the list's scroll position is saved in onDestroy and
 * restored in onCreate. A version check posts to a server on a background thread and, through a
 * Handler, may show a sponsorship dialog on the main thread.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bifan.txtreaderlib.main.TxtConfig;
import com.bifan.txtreaderlib.ui.HwTxtPlayActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.PlaylistWuFoAdapter;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.OnlineMusicList;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.DeviceUtil;
import me.melnevik.foge.utils.NetworkUtils;
import me.melnevik.foge.utils.SystemUtils;
import me.melnevik.foge.utils.ToastUtils;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 在线音乐列表界面
 */
public class OnlineXiuFoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OnMoreClickListener, AutoLoadListView.OnLoadListener {
    private static final int MUSIC_LIST_SIZE = 20;

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;
    @Bind(R.id.tv_online_upmusic11)
    TextView   titleshow;

    @Bind(R.id.ad_view)
    private AdView adView;
    /**
     * Lesson titles in row order; index 0 is the local text entry, and each entry becomes one
     * Music row in onCreate.
     */
    ArrayList arraytitle;
    /**
     * Two-digit keys for rows 1 through icountb-1; row p reads entry p-1.
     */
    ArrayList  arraytitlekey;
    /**
     * Holds the loaded interstitial; set in adLoadCallback and cleared when loading fails.
     */
    InterstitialAd  mInterstitialAd;



    private OnlineMusicList mOnlineMusicList;
    /**
     * Rows mirror arraytitle one to one, so a list position is also an arraytitle index.
     */
    private List<Music> mMusicList = new ArrayList<>();
    private PlaylistWuFoAdapter mAdapter = new PlaylistWuFoAdapter(mMusicList);
    private int mOffset = 0;
    private int mOffsetNum = 0;

    private ProgressDialog mProgressDialog;

    /**
     * Number of titles added before the teacher-named entries (20); rows below it use numbered
     * keys, rows from it on use the title as the file name.
     */
    int icountb = 0;

    /**
     * Top visible row, restored from preferences in onCreate and stored again in onDestroy.
     */
    int ifirstPos = 0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_xiufo);
        // If the service check fails, setup stops here: the list gets no adapter and no ad is
        // requested.
        if (!checkServiceAlive()) {
            return;
        }
        DbManager.getInstance();
        titleshow.setVisibility(View.GONE);

        arraytitle = new ArrayList();
        arraytitle.add("阅读布施");
        arraytitle.add("布施_福报");

        arraytitle.add("布施_谦卑");
        arraytitle.add("布施_要有智慧");

        arraytitle.add("布施_一角钱");
        arraytitle.add("布施_有功德的布施");

        arraytitle.add("持戒_《持戒》歌");
        arraytitle.add("持戒_功德在哪里");

        arraytitle.add("忍辱_忍辱的功德");
        arraytitle.add("忍辱_忍辱故事");

        arraytitle.add("忍辱_釋迦牟尼佛修");
        arraytitle.add("禅定_会有什么境界");

        arraytitle.add("禅定_念佛是最高的禅定");
        arraytitle.add("禅定_智慧是从禅定开始");

        arraytitle.add("精进_诚心精进念佛");
        arraytitle.add("精进_精进佛七大回向");

        arraytitle.add("智慧_不要收藏珍爱东西");
        arraytitle.add("智慧_持戒修福");

        arraytitle.add("智慧_生生世世修的是什么");
        arraytitle.add("智慧咒语_无病发財的雨宝咒");
        // Taken after the twentieth title, so icountb is 20 and marks where key-based rows end.
        icountb = arraytitle.size();

        arraytitle.add("本源法师,吃饭时要存这五种观想");
        arraytitle.add("本源法师,降伏其心");

        arraytitle.add("本源法师,戒除贪睡");
        arraytitle.add("本源法师,精进是重要因素");

        arraytitle.add("本源法师,精进修行");
        arraytitle.add("本源法师,念佛人需要持戒");

        arraytitle.add("本源法师,念佛人要不忘正念");
        arraytitle.add("本源法师,什么是涅槃");
        arraytitle.add("本源法师,什么是菩萨");
        arraytitle.add("本源法师,信愿坚固");


        arraytitle.add("崇慈法师,讲赵州禅师");
        arraytitle.add("大安法师,把念佛当做最重要的事");
        arraytitle.add("大安法师,闭关截住妄念流");
        arraytitle.add("大安法师,莲池大师的开悟偈");


        arraytitle.add("大安法师,念佛忏罪");
        arraytitle.add("大安法师,念佛消灾");
        arraytitle.add("大安法师,驼背老人黏蝉");
        arraytitle.add("大安法师,胁尊者与马鸣菩萨");


        arraytitle.add("大安法师,萤光增结");
        arraytitle.add("大安法师,泽图辟怪,宝镜遁妖");
        arraytitle.add("大安法师,直面无常远离恐惧");
        arraytitle.add("大安法师,做佛事最好念佛");

        arraytitle.add("何谓三世因果");
        arraytitle.add("宏海法师,净土必修经无量寿经");
        arraytitle.add("惠空法师,福慧相资");
        arraytitle.add("惠空法师,惠空法师远道近道");
        arraytitle.add("惠空法师,修行的核心价值在于修心");

        arraytitle.add("惠空法师,正行与助行");
        arraytitle.add("慧律法师,保持念头专注");
        arraytitle.add("慧律法师,精神鼓励");
        arraytitle.add("慧律法师,临命终时善恶俱时顿现");
        arraytitle.add("慧律法师,忍辱跟美丑有很大关系");

        arraytitle.add("慧律法师,如何保持念头专注");
        arraytitle.add("慧律法师,如来藏性被束缚在五蕴里");
        arraytitle.add("净慧,一念具足十法界");
        arraytitle.add("净慧法师,吃茶去的禅机");
        arraytitle.add("净慧法师,一念具足十法界");

        arraytitle.add("净慧法师,一声喝下歇狂心");
        arraytitle.add("净界,你的菩提心是否坚固");
        arraytitle.add("净界法师,解门与行门");
        arraytitle.add("净界法师,临命终与平常的差别");

        arraytitle.add("净界法师,念佛拜佛的根本用心");
        arraytitle.add("净界法师,念佛应如何引导佛号");
        arraytitle.add("净界法师,小乘空观与大乘空观");

        arraytitle.add("净界法师,远离心中的颠倒妄想");
        arraytitle.add("净界法师,直觉要先否定");
        arraytitle.add("净界法师,智慧的人会先处理业障");

        arraytitle.add("梦参,欲得加持,先下功夫");
        arraytitle.add("梦参法师,内观自在,外观世音");
        arraytitle.add("梦参法师,如何了生死");
        arraytitle.add("梦参法师,信佛是圆融,而不是排斥");
        arraytitle.add("梦参法师,修法不要离开你的心");

        arraytitle.add("梦参法师,这样忏悔才能忏的究竟");
        arraytitle.add("梦参老和尚,解惑释疑");
        arraytitle.add("妙境,消灭三样不欢喜的事情");
        arraytitle.add("妙境,这箇坏不坏的道理");
        arraytitle.add("妙境法师,帮助度过修止的难关");

        arraytitle.add("妙境法师,大象性格的改变");
        arraytitle.add("妙境法师,佛教七圣财");
        arraytitle.add("十地菩萨介绍");

        arraytitle.add("学佛事业心");

        arraytitle.add("音乐,观音菩萨悲赞");
        arraytitle.add("音乐,戒定真香唱诵");
        arraytitle.add("音乐,一心回向");

        arraytitle.add("音乐唱诵,阿弥陀经");
        arraytitle.add("弘一大师讲述的念佛卡通故事");


        arraytitle.add("净慧法师,修证的关卡");
        arraytitle.add("净界法师,法华经的思想");
        arraytitle.add("净界法师,开权显实");
        arraytitle.add("妙境法师,业力就是幻术");



        // One Music per title with only lesson_name set, keeping list position equal to arraytitle
        // index.
        for (int i=0;i<arraytitle.size();i++)
        {
            Music music = new Music();
            music.lesson_name = (String)arraytitle.get(i);
            mMusicList.add(music);
        }


        // Holds 19 keys, one for each row from 1 to 19; for example, row 7 reads index 6, which is
        // "07".
        arraytitlekey = new ArrayList();  ///每一个课的key
        arraytitlekey.add("01");
        arraytitlekey.add("02");
        arraytitlekey.add("03");
        arraytitlekey.add("04");
        arraytitlekey.add("05");
        arraytitlekey.add("06");
        arraytitlekey.add("07");
        arraytitlekey.add("08");
        arraytitlekey.add("09");
        arraytitlekey.add("10");
        arraytitlekey.add("11");
        arraytitlekey.add("12");
        arraytitlekey.add("13");
        arraytitlekey.add("14");
        arraytitlekey.add("15");
        arraytitlekey.add("16");
        arraytitlekey.add("17");
        arraytitlekey.add("18");
        arraytitlekey.add("19");

        String  alertstr = (String)arraytitle.get(0);
        init();

        ///下边是插入广告的
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads only when the stored value is exactly "onlineok"; any other value hides
        // the view without requesting an ad.
        final  String  showadd  = Common.ReadSP(OnlineXiuFoActivity.this,"adshoww","adshoww");
        if (showadd.equals("onlineok")) {
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
        }
        // Every callback is empty, so an ad loading, failing, opening or closing changes nothing
        // on screen.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }
        });
        ///上句广告页 结束

        ////读取第几行
        String  firstPosStr = Common.ReadSP(OnlineXiuFoActivity.this,"wffirstp","wffirstpv");
        // The stored string must parse as an integer. Position 0 is skipped because the list
        // already starts there, and values at or past the title count are ignored.
        ifirstPos  = Integer.valueOf  (firstPosStr);
        if (ifirstPos > 0 && ifirstPos < arraytitle.size() )
            lvOnlineMusic.setSelection(ifirstPos);

    }

    @Override
    public void onPause() {
        // The ad is paused before the superclass pauses and resumed after it resumes, so the
        // banner is inactive while the activity is in the background.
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
        // The result is ignored here; unlike in onCreate, a failed check stops nothing.
        checkServiceAlive();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

        ///记录第几行
        ifirstPos = lvOnlineMusic.getFirstVisiblePosition() ;
        String  firstPosStr =  "" + ifirstPos;
        Common.WriteSP(OnlineXiuFoActivity.this,"wffirstp","wffirstpv",firstPosStr);


    }



    private void init() {
        // All rows already exist before this runs, so loading is marked complete at once.
        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.onLoadComplete();
        lvOnlineMusic.setOnLoadListener(this);
    }

    @Override
    protected void setListener() {
        lvOnlineMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    @Override
    public void onLoad() {
        // There is no paging: every title is already in memory, so a load request just ends the
        // loading state.
        lvOnlineMusic.onLoadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The network check runs before every row but the local text at row 0.
        if (position >= 1 && !NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(R.string.load_fail);
            return;
        }
        // For row 0, the raw text is rewritten to the data folder on each tap and then opened with
        // vertical paging turned off.
        if (position < 1) {  ///阅读布施
            String  dataDir = "/data/data/"+getPackageName()+"/";
            CopyDataToSdcard(this,R.raw.bushi,dataDir + "布施") ;
            boolean verticalPageMode = false;
            TxtConfig.saveIsOnVerticalPageMode(OnlineXiuFoActivity.this,verticalPageMode);
            HwTxtPlayActivity.loadTxtFile(OnlineXiuFoActivity.this,dataDir + "布施","");
        }else if (position < icountb)
        {
            // Row p maps to key p-1; for example, row 5 gives key "05" and a URL ending in 05.mp4,
            // titled with arraytitle entry 5.
            String surl = "http://www.media.example/adres/fox/" + arraytitlekey.get(position-1) + ".mp4";
            String stitle =(String)arraytitle.get(position);
            Intent intent = new Intent(this, ActivityMainMedia.class);
            intent.putExtra("media_player",surl);
            intent.putExtra("media_title",stitle);
            startActivity(intent);
        }else {
            // From row icountb on, the file name is the title string itself; for example, row 20
            // plays the file named after its own title.
            String surl = "http://www.media.example/adres/hl/resx/"  + arraytitle.get(position) + ".mp4";
            String stitle =(String)arraytitle.get(position);
            Intent intent = new Intent(this, ActivityMainMedia.class);
            intent.putExtra("media_player", surl);
            intent.putExtra("media_title", stitle);
            startActivity(intent);
        }
    }

    /**
     * Reads the whole raw resource into one buffer sized by available(), then writes it to
     * targetFile, replacing any existing content. Any exception is printed and swallowed, so the
     * caller goes on to open the file as if the copy succeeded.
     */
    public void CopyDataToSdcard(Context context, int raw_id, String targetFile) {
        try
        {
            InputStream is=getResources().openRawResource(raw_id);
            int size=is.available();
            byte[] buffer=new byte[size];
            is.read(buffer);
            is.close();

            FileOutputStream fos=new FileOutputStream(new File(targetFile));
            fos.write(buffer);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWordsClick(int position) {
        // Passes the row's season and lesson to the words screen inside a SongListInfo under the
        // key music_list_type.
        Music music = mMusicList.get(position);
        SongListInfo songListInfo = new SongListInfo();
        songListInfo.season =     music.season   ;
        songListInfo.lesson  =  music.lesson ;

        Intent intent = new Intent(this, OnlineMusicWordsActivity.class);
        intent.putExtra("music_list_type", songListInfo);
        startActivity(intent);
    }

    @Override
    public void onMoreClick(int position) {
        Music music = mMusicList.get(position);
    }


    /**
     * Shows the interstitial as soon as it loads, so a successful load always displays it
     * immediately.
     */
    InterstitialAdLoadCallback adLoadCallback =  new InterstitialAdLoadCallback () {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // The mInterstitialAd reference will be null until
            // an ad is loaded.
            mInterstitialAd = interstitialAd;
            mInterstitialAd.show(OnlineXiuFoActivity.this);
        }
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError adError) {
            mInterstitialAd = null;
        }
    };

    AdRequest  adRequest =  new AdRequest.Builder().build();
    protected void initInsertAd() {
        // Starts an asynchronous load; the result arrives in adLoadCallback.
        InterstitialAd.load(this,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, adLoadCallback);
    }

    ///下边是关于帮我们的
    public void    clientDa( )
    {
        // Does nothing when the pay client is not installed.
        if (DeviceUtil.installedApayClient(this)) {
            DeviceUtil.startApayClient(this, "YOUR_PAY_CODE");
        }
    }


    /**
     * Created while the activity is built on the main thread, so handleMessage runs there; this
     * lets the network callback show a dialog. Only what == 1 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg){
            if (msg.what == 1 )
            {
                showalert();
            }
        }
    };

    /**
     * Confirm opens the pay client through clientDa; cancel has no listener and only closes the
     * dialog.
     */
    public void showalert(){

        AlertDialog.Builder builder=new AlertDialog.Builder(this);

        builder.setMessage("希望您给我们一些赞助，支持！");

        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface arg0, int arg1) {
                clientDa();
            }

        });

        builder.setNegativeButton(R.string.cancel, null);

        builder.show();
    }


    ///////////////下边是关于云户更新的
    private void versionOkhttpPostJson()
    {
        // Sends the app's version code with fixed form fields on a new client; the reply is
        // handled on OkHttp's background thread.
        OkHttpClient client = new OkHttpClient();
        String vcode = "" + SystemUtils.getVersionCode(OnlineXiuFoActivity.this);
        FormBody formBody = new FormBody.Builder()
                .add("name","approve")
                .add("appkey","YOUR_APP_KEY")
                .add("vcode", vcode)
                .add("dev","android")
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url("http://www.media.example/version.php")
                .build();
        Call call = client.newCall(request);

        call.enqueue(new okhttp3.Callback() {
            // Network failures are ignored: nothing is shown and the counter is not touched.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonobj = new JSONObject(result);
                    // A reply without an approve field, or one that is not valid JSON, throws and
                    // is silently caught below, leaving the counter unchanged.
                    String myapprove =  jsonobj.getString("approve");
                    if (myapprove.equals("noapprove"))
                        return;
                    String myintstr = Common.ReadSP(OnlineXiuFoActivity.this,"approve1","approve1v");
                    // Counts approved replies and wraps to 0 once past 1000. The dialog is
                    // requested when the count is a multiple of 3: stored 0 shows it, 1 and 2 skip
                    // it, and 3 shows it again; stored 1001 becomes 0, shows it, and 1 is saved.
                    int     icount  = Integer.valueOf  (myintstr);
                    if (icount > 1000)
                        icount = 0;
                    if (icount % 3 == 0 ) {
                        {
                            if (DeviceUtil.installedApayClient(OnlineXiuFoActivity.this)  ) {
                                // The dialog cannot be built on this background thread, so a
                                // what=1 message hands the work to handler.
                                Message message=new Message();
                                message.what=1;
                                message.obj="Nice to meet you";
                                handler.sendMessage(message);
                            }
                        }
                    }

                    // Incremented and saved whether or not the dialog was requested.
                    icount ++;
                    myintstr = ""+icount;
                    Common.WriteSP(OnlineXiuFoActivity.this,"approve1","approve1v",myintstr);

                } catch (Exception e) {
                }
            }
        });
    }

}
