/*
 * Shows only the view that matches the load state and sets the other two to GONE; any other state,
 * null included, hides all three.
 */
package me.melnevik.foge.utils;

import android.view.View;

import me.melnevik.foge.enums.LoadStateEnum;

public class ViewUtils {

    public static void changeViewState(View content, View loadingView, View errorView, LoadStateEnum state) {
        content.setVisibility(state == LoadStateEnum.LOAD_SUCCESS ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == LoadStateEnum.LOADING ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == LoadStateEnum.LOAD_FAIL ? View.VISIBLE : View.GONE);
    }

}
