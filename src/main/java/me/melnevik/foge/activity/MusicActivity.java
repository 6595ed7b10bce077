/*
 * Starts the app's main screen. It opens the database, starts PlayService, inflates the layout and
 * then fills the ViewPager with four pages. Their order, from index 0 to 3, is PlaylistFragment,
 * PlaylistEFragment, LocalMusicFragment and PlaylistEFragmentFind.
 */
package me.melnevik.foge.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import me.melnevik.foge.R;
import me.melnevik.foge.adapter.FragmentAdapter;
import me.melnevik.foge.fragment.LocalMusicFragment;
import me.melnevik.foge.fragment.PlaylistEFragment;
import me.melnevik.foge.fragment.PlaylistEFragmentFind;
import me.melnevik.foge.fragment.PlaylistFragment;
import me.melnevik.foge.service.PlayService;
import me.melnevik.foge.sqlite.DbManager;
import me.melnevik.foge.utils.binding.Bind;

/**
 * Main screen: the four pages of FragmentAdapter. The database is opened before the pages query it.
 */
public class MusicActivity extends BaseActivity {

    @Bind(R.id.viewpager)
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbManager.getInstance().openDataBase();
        startService(new Intent(this, PlayService.class));
        // Through BaseActivity this also binds mViewPager, so the pager can only be used after
        // this call.
        setContentView(R.layout.activity_music);

        // The pages keep the order they are added in, so inserting a page here shifts the index of
        // every page after it.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(new PlaylistFragment());
        adapter.addFragment(new PlaylistEFragment());
        adapter.addFragment(new LocalMusicFragment());
        adapter.addFragment(new PlaylistEFragmentFind());
        mViewPager.setAdapter(adapter);
    }
}
