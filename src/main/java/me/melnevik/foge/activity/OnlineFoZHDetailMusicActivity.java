/*
 * Lists seven mantras, each with its text and an explanation, through FozhListAdapter, and links a
 * header view to another screen. onCreate first fills mInfoLists with hard-coded Info records,
 * then onActivityCreated copies each one into a SongListInfo row, so the records must exist before
 * that call or mInfoLists is still null. After the rows are bound, a stored preference decides
 * whether the banner ad loads or is hidden. A click on my_pic opens OnlineFoZLDetailMusicActivity.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.FozhListAdapter;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.Common;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

public class OnlineFoZHDetailMusicActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;

    @Bind(R.id.tv_music_11)
    private TextView my_pic;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;
    @Bind(R.id.lv_playlist)
    private ListView lvPlaylist;
    @Bind(R.id.ad_view)
    private AdView adView;
    private List<SongListInfo> mSongLists;
    private List<Info> mInfoLists;
    int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_fozh);


        // Records are added in display order; each one's position becomes its one-based season
        // number in onActivityCreated.
        mInfoLists = new ArrayList<Info>();

        // The item variable is reassigned to a new Info before each add, so every list entry is a
        // distinct object; reusing one object would make every row show the last mantra.
        Info item = new Info();
        item.title="释迦牟尼佛心咒";
        item.content="嗡 牟 尼 牟 尼 嘛 哈 牟 尼 耶 梭 哈(wēng　móu ní　móu ní　 mā hā móu ní yē　suō hā)";
        item.result="佛法中“缘”是很重要的，若说缘分，只要是出生在这个娑婆世界的众生，自然和释迦佛有缘分，要不是释迦佛传法，我们几乎不可能听闻佛法。\n" +
                "释迦牟尼佛在梵语中是“能仁寂默”，能仁表示慈悲，对一切众生都“仁慈”，寂默则代表智慧，简单来说就是悲智双运，福慧双足。";

        item.from="";
        item.desc="";


        mInfoLists.add(item);

        item = new Info();

        item.title="大明咒";

        item.content="唵(ōng)嘛(mā)呢(nī)叭( bēi)咪(mēi)吽(hòng)";

        item.result="观世音菩萨，大慈大悲，救苦救难，论名气甚至还在诸佛之上，许多不信佛的人甚至连佛陀是谁都不知道，但却知道有个观世音菩萨，像慈母一样的有求必应。\n" +
                "《普门品》中就专门提到，不管是恶鬼罗刹，还是牢狱之灾，不管是烦恼痛苦，还是水火之难，只要“念彼观音力”，必然都能得到回应，甚至就连罪孽深重的地狱道众生他都不会坐视不管。\n" +
                "所以不管任何情况下，都可以诵念六字大明咒，百无禁忌，有求必应。";
        item.from="";
        item.desc="";


        mInfoLists.add(item);


        item = new Info();

        item.title="文殊菩萨心咒";

        item.content="唵an阿a 若ra 巴ba 扎zha 呐na 帝di";

        item.result="文殊菩萨的形象，通常是手持慧剑，骑乘狮子比喻以智慧利剑斩断烦恼，以狮吼威风震慑魔怨。文殊菩萨最大的殊胜就是能破迷开悟，如果您心中有任何疑惑或者迷茫，都可以持念文殊心咒，借助文殊大士的智慧来找到答案。";


        item.from="";
        item.desc="";
        mInfoLists.add(item);


        item = new Info();
        item.title="绿度母心咒";
        item.content="唵 达咧 嘟达咧 嘟咧 梭哈( ong, da lie, du da lie, du lie, suo ha)";

        item.result="绿度母是藏传佛法的二十一位度母之首，代表了最圆满和幸福的生命，非常的吉祥如意。\n" +
                "其实绿度母也是观世音菩萨的一尊化身，也有观音大士的一切殊胜，所以持念绿度母心咒等同于大明咒。";

        item.from="";
        item.desc="";

        mInfoLists.add(item);


        item = new Info();

        item.title="药师咒";



        item.content="nā mó bó jia fá dì。pí shā shè。jù lǔ bì liú lí。\n" +
                "南谟薄伽伐帝。鞞杀社。窭噜薜琉璃。\n" +
                "bō lā pó。hē lā shé yě。dá tā jiē duō yē。\n" +
                "钵喇婆。喝啰阇也。怛他揭多耶。\n" +
                "ā lā hē dì。sān miǎo sān bó tuó yē。\n" +
                "阿啰喝帝。三藐三勃陀耶。\n" +
                "dá zhí tā。ān。pí shā shì。pí shā shì。pí shā shè。sān mó jiē dì。suō hē。\n" +
                "怛侄他。唵。鞞杀逝。鞞杀逝。鞞杀社。三没揭帝。莎诃。";
        item.result="药师佛，全称是延寿消灾清净世界药师琉璃光如来，顾名思义，在治愈方面有着特殊的效果，不管是身体还是心灵。\n" +
                "所以不管身心哪方面遇到问题的师兄，都可以多多持念药师咒，让自己的心情得到治愈和平和，然后再配合医药一起来调理身体，去除病痛。\n";
        item.from="";
        item.desc="";
        mInfoLists.add(item);


        item = new Info();


        item.title="阿弥陀佛圣号";
        item.content="南无阿弥陀佛";

        item.result="" +
                "修净土宗念佛的，几乎每天都要持念。\n" +
                "念这个佛号是为了去极乐世界，其实这对于这个圣号的理解还不够，“阿弥陀”这三个字本身就是一句密咒，代表了无量寿光，寿是寿命，光是光明，也就是这一句佛号就涵盖了无量的时间和空间。\n" +
                "不管你在哪里，只要诚心念阿弥陀佛的圣号，自然都能得到感应，如果信愿善根福缘都足够，阿弥陀佛自然会跨越十亿佛国来接引您。";
        item.from="";
        item.desc="";
        mInfoLists.add(item);

        item = new Info();


        item.title="地藏咒";
        item.content="嗡，呵呵呵，微斯摩耶，司哇哈(Om hahaha vismaye svāhā)";

        item.result="地藏王菩萨，生生世世都发下过“地狱不空，誓不成佛，众生度尽，方证菩提”的无上本愿，主动坐镇六道中最苦最脏最恶最累的地狱道，以方便度化这里的众生。\n" +
                "因其“安忍不动如大地，静虑深密如秘藏”，故名为地藏。\n" +
                "地藏王菩萨跟娑婆世界众生缘份很深，故念诵地藏王菩萨咒语，功德广大不可思议 。念诵地藏王菩萨咒语，贵在坚持专一， 心诚则灵；若受持则能出苦海、证涅槃，得诸佛龙天拥护，事事吉祥如意。";
        item.from="";
        item.desc="";
        mInfoLists.add(item);




        // Must run after all seven records are added: it reads mInfoLists once, and anything
        // appended later would not reach the adapter.
        onActivityCreated();

        AdRequest adRequest = new AdRequest.Builder().build();
        // As on the playlist screen, the ad is requested and made visible only when the adshoww
        // preference equals onlineok; otherwise it is hidden without a request.
        if(Common.ReadSP(this, "adshoww", "adshoww").equals("onlineok")){
            adView.loadAd(adRequest);
            adView.setVisibility(View.VISIBLE);
        } else{
            adView.setVisibility(View.GONE);
        }

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdOpened() {
            }
        });


        my_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Explicit intent with no extras, so the target screen receives no data from this
                // one.
                Intent intent = new Intent();
                intent.setClass(OnlineFoZHDetailMusicActivity.this, OnlineFoZLDetailMusicActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Builds a fresh mSongLists on every call, so calling it again rebuilds the rows rather than
     * appending to them.
     */
    public void onActivityCreated() {
        mSongLists = new ArrayList<SongListInfo>();

        DbManager dbManager;
        dbManager= DbManager.getInstance();

        for (int i = 0; i < mInfoLists.size(); i++){

            SongListInfo item = new SongListInfo();


            // One-based: the first mantra (i = 0) becomes season 1, the seventh becomes 7.
            item.season = i+1;


            item.season_info = mInfoLists.get(i).title;

            dbManager.getlessoncount(""+item.season);


            // content, the mantra text, goes to lesson_info and result, the explanation, goes to
            // lesson_name.
            item.lesson_info = mInfoLists.get(i).content;
            item.lesson_name = mInfoLists.get(i).result;
            mSongLists.add(item);
        }

        FozhListAdapter adapter = new FozhListAdapter( mSongLists);
        lvPlaylist.setAdapter(adapter);


    }

    @Override
    protected void setListener() {
        lvPlaylist.setOnItemClickListener(this);

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }


    /**
     * Inner record for one mantra: title, the mantra text in content and the explanation in
     * result; from and desc are set to empty strings for every entry.
     */
    class Info {
        String title;
        String content;
        String result;
        String from;
        String desc;
    }
}
