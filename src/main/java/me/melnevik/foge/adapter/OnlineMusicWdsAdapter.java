/*
 * Shows one word per row from a list of Music: the word and its note, inflated from
 * view_holder_word. The ListView reuses rows, and each row keeps its two TextViews in a holder
 * stored in the view's tag.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 单词列表Adapter: the word is in lesson_name, its note in words.
 */
public class OnlineMusicWdsAdapter extends BaseAdapter {

    /**
     * Stored by setOnMoreClickListener; getView never reads it.
     */
    private OnMoreClickListener mListener;
    private List<Music> mData;

    public OnlineMusicWdsAdapter(List<Music> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when there is none to reuse. After that, the holder taken from
        // the tag saves repeating the lookups on every scroll.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_word, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Music data = mData.get(position);
        holder.tvWord.setText(data.lesson_name);
        // The text is set on every call, because a recycled row still shows the text of its
        // previous position.
        holder.tvNote.setText(data.words);
        return convertView;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        @Bind(R.id.tv_word)
        private TextView tvWord;
        @Bind(R.id.tv_note)
        private TextView tvNote;

        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
