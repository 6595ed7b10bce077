/*
 * Feeds a ListView one row per Music: an image and a title, inflated from view_holder_image. Rows
 * are recycled through a ViewHolder kept in the view's tag.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 图片列表Adapter: lesson_id holds the row's drawable id.
 */
public class OnlineMusicAdapterQf extends BaseAdapter {

    private List<Music> mData;

    public OnlineMusicAdapterQf(List<Music> data) {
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
        // A new row is inflated and bound only when the ListView has no old row to recycle. A
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_image, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Music data = mData.get(position);
        // lesson_id is passed as a drawable resource id, so it has to name an existing drawable.
        holder.ivCover.setImageResource(data.lesson_id);
        holder.tvTitle.setText(data.lesson_name);
        return convertView;
    }

    private static class ViewHolder {
        @Bind(R.id.iv_cover)
        private ImageView ivCover;
        @Bind(R.id.tv_title)
        private TextView tvTitle;

        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
