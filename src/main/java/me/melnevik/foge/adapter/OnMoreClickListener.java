/*
 * Row click callbacks, each given the clicked row's position in the list.
 */
package me.melnevik.foge.adapter;

/**
 * More按钮点击事件接口
 */
public interface OnMoreClickListener {
    void onMoreClick(int position);

    void onWordsClick(int position);}
