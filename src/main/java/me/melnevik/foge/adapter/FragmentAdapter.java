/*
 * Pager adapter whose page count is the number of fragments passed to addFragment, while getItem
 * builds a fresh fragment chosen by position and does not read that list. Positions 0 to 3 map to
 * four fixed fragment classes and any other position gives null. destroyItem removes the page's
 * fragment through its own manager instead of the default handling.
 */
package me.melnevik.foge.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.fragment.LocalMusicFragment;
import me.melnevik.foge.fragment.PlaylistEFragment;
import me.melnevik.foge.fragment.PlaylistEFragmentFind;
import me.melnevik.foge.fragment.PlaylistFragment;

public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // For example, position 2 yields a new LocalMusicFragment and position 4 yields null.
        return position == 0 ? new PlaylistFragment() : position == 1 ? new PlaylistEFragment() :
                position == 2 ? new LocalMusicFragment() : position == 3 ? new PlaylistEFragmentFind() : null;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        FragmentManager manager = fragment.getFragmentManager();
        // The removal is committed, not run immediately, so it takes effect when the manager
        // executes its pending transactions.
        FragmentTransaction trans = manager.beginTransaction();
        trans.remove(fragment);
        trans.commit();
    }
}
