/*
 * Shows a list of collections, one SongListInfo per row: its season_info over its lesson_info,
 * inflated from view_holder_playlist. PlaylistMainAdapter extends it and hands rows from position
 * 5 on to this getView.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 歌单列表Adapter
 */
public class PlaylistAdapter extends BaseAdapter {

    /**
     * The caller's list is used directly, so changes made to it appear after notifyDataSetChanged.
     */
    private List<SongListInfo> mData;

    public PlaylistAdapter(List<SongListInfo> data) {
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
        // The position doubles as the id; the ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The row is inflated only when no row is being recycled. The holder kept in the tag then
        // avoids new view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_playlist, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SongListInfo data = mData.get(position);
        holder.tvSeason.setText(data.season_info);
        holder.tvLesson.setText(data.lesson_info);
        return convertView;
    }

    /**
     * Holds the two TextViews of one view_holder_playlist row. ViewBinder fills them from root.
     */
    private static class ViewHolder {
        @Bind(R.id.tv_season_info)
        private TextView tvSeason;
        @Bind(R.id.tv_lesson_info)
        private TextView tvLesson;

        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
