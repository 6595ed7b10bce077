/*
 * Shows only each Music's lesson_name, in view_holder_title rows. A null list counts as empty, and
 * views are recycled through a holder kept in the tag.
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
 * 视频标题列表Adapter; a null list shows no rows.
 */
public class PlaylistWuFoAdapter extends BaseAdapter {

    private OnMoreClickListener mListener;
    private List<Music> mData;

    public PlaylistWuFoAdapter(List<Music> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // When mData is null the count is 0, so the ListView never calls getItem or getView.
        return mData == null ? 0 : mData.size();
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
        // A row is inflated and given a holder only when convertView is null; otherwise the holder
        // is read from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_title, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the title is shown; the other fields of Music are ignored.
        holder.tvTitle.setText(mData.get(position).lesson_name);
        return convertView;
    }

    /**
     * The listener is stored here, but getView never uses it.
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    private static class ViewHolder {
        @Bind(R.id.tv_title)
        private TextView tvTitle;

        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
