/*
 * Gives every ViewPager page the same setup: after the page's view is created, its @Bind fields
 * are filled and then setListener runs. getActivity returns null while the fragment is detached,
 * and so does getLifecycleActivity.
 */
package me.melnevik.foge.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * Base of the pages: binds the @Bind fields from the page's view, then setListener.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding uses the fragment's own view, because these fields live inside it rather than in
        // the activity.
        ViewBinder.bind(this, view);
        setListener();
    }

    protected void setListener() {
    }

    public Activity getLifecycleActivity() {
        return getActivity();
    }
}
