/*
 * A page of the main pager that lists the history of played lessons. It reads history_myrecord
 * again on every resume and every time the page becomes visible. Tapping a row plays it through
 * PlayService, and the words action opens the words screen. Playing writes a new history row, so
 * the list updates on the next refresh.
 */
package me.melnevik.foge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.activity.OnlineMusicWordsActivity;
import me.melnevik.foge.adapter.MyOnlineMusicAdapter;
import me.melnevik.foge.adapter.OnMoreClickListener;
import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

/**
 * Recently played lessons (history_myrecord, newest first), read again each time the page shows.
 */
public class LocalMusicFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnMoreClickListener {

    @Bind(R.id.lv_local_music)
    private ListView lvLocalMusic;

    private List<Music> mMusicList = new ArrayList<Music>();
    /**
     * The adapter wraps mMusicList, so refresh edits the list in place instead of replacing it.
     */
    private MyOnlineMusicAdapter mAdapter = new MyOnlineMusicAdapter(mMusicList);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_local_music, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so lvLocalMusic is already bound here.
        lvLocalMusic.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        lvLocalMusic.setOnItemClickListener(this);
        mAdapter.setOnMoreClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isResumed avoids a double read before onResume, which refreshes anyway.
        if (isVisibleToUser && isResumed()) {
            refresh();
        }
    }

    private void refresh() {
        // clear followed by addAll keeps the list object the adapter holds, so the new rows appear
        // after notifyDataSetChanged.
        mMusicList.clear();
        mMusicList.addAll(DbManager.getInstance().historyMyRecord());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page does not check that the service is running first.
        AppCache.getPlayService().play(mMusicList, position);
    }

    @Override
    public void onMoreClick(int position) {
    }

    @Override
    public void onWordsClick(int position) {
        // Only season and lesson are set, which matches how OnlineMusicActivity opens the words
        // screen.
        SongListInfo info = new SongListInfo();
        info.season = mMusicList.get(position).season;
        info.lesson = mMusicList.get(position).lesson;
        startActivity(new Intent(getContext(), OnlineMusicWordsActivity.class).putExtra("music_list_type", info));
    }
}
