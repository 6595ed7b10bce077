package me.melnevik.foge.utils;

import android.view.View;

import me.melnevik.foge.enums.LoadStateEnum;

public class ViewUtils {

    public static void changeViewState(View loadingView, View content, View errorView, LoadStateEnum state) {
    }

}
