/*
 * Shows the word list for one season and lesson taken from the launching intent. onCreate reads
 * the SongListInfo extra and builds the title from its season and lesson. init then puts the view
 * into its loading state, and onLoad runs getMusic, which queries DbManager and swaps the result
 * into the adapter's list. All words arrive in a single query, so load-more is switched off once
 * the rows are shown.
 */
package me.melnevik.foge.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.adapter.OnlineMusicWdsAdapter;
import me.melnevik.foge.enums.LoadStateEnum;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.OnlineMusicList;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.ViewUtils;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.widget.AutoLoadListView;

public class OnlineMusicWordsActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnMoreClickListener, AutoLoadListView.OnLoadListener {

    private static final int MUSIC_LIST_SIZE = 20;

    @Bind(R.id.lv_online_music_list)
    private AutoLoadListView lvOnlineMusic;

    @Bind(R.id.ll_loading)
    private LinearLayout llLoading;
    @Bind(R.id.ll_load_fail)
    private LinearLayout llLoadFail;

    private View vHeader;

    private List<Music> mMusicList = new ArrayList<Music>();
    /**
     * The adapter holds mMusicList itself, so rows are refreshed by mutating this list, not
     * replacing it.
     */
    private OnlineMusicWdsAdapter mAdapter = new OnlineMusicWdsAdapter(mMusicList);

    private SongListInfo mListInfo;
    private OnlineMusicList mOnlineMusicList;

    private int mOffset = 0;


    private int mOffsetNum = 0;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_musicwd);

        if (!checkServiceAlive()) {
            return;
        }

        // The extra is required: without it mListInfo is null and reading season on the next line
        // throws.
        mListInfo = (SongListInfo) getIntent().getSerializableExtra("music_list_type");
        setTitle("第"+mListInfo.season+"册"+","+mListInfo.lesson+"课"+"单词");

        init();
        onLoad();
    }

    private void init() {
        lvOnlineMusic.setAdapter(mAdapter);
        lvOnlineMusic.setOnLoadListener(OnlineMusicWordsActivity.this);
        mProgressDialog=new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        // This loading state lasts only until getMusic switches to success, which happens
        // synchronously later in the same onCreate.
        ViewUtils.changeViewState(lvOnlineMusic, llLoading, llLoadFail, LoadStateEnum.LOADING);
    }
    @Override
    protected void setListener() {
        lvOnlineMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    private void initHeader() {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void getMusic(int offset) {
        // Order: end any pending load, show the list instead of the loading or fail views, then
        // disable load-more because the query returns every word at once.
        lvOnlineMusic.onLoadComplete();
        ViewUtils.changeViewState(lvOnlineMusic, llLoading, llLoadFail, LoadStateEnum.LOAD_SUCCESS);
        lvOnlineMusic.setEnable(false); // 关闭加载更多功能
        // Season and lesson are passed as strings; season 2 and lesson 5 become "2" and "5".
        List<Music> musics=DbManager.getInstance().Words(mListInfo.season+"",mListInfo.lesson+"");
        // Clear then addAll replaces the rows so reloading never duplicates words.
        mMusicList.clear();
        mMusicList.addAll(musics);
        mAdapter.notifyDataSetChanged();
    }

    public void onLoad() {
        getMusic(mOffset);
    }

        private void play(Music mMusic) {

    }

    @Override
    public void onMoreClick(int position) {

    }

    @Override
    public void onWordsClick(int position) {

    }
}
