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
 * 主界面歌单Adapter: rows 0-4 hold three labels each, tapping one reports i, 100+i or 200+i.
 */
public class PlaylistMainAdapter extends BaseAdapter {

    private static final int TYPE_FEATURE = 0;
    private static final int TYPE_PLAYLIST = 1;
    private static final int FEATURE_COUNT = 5;

    private OnMoreClickListener mListener;
    private List<SongListInfo> mData;

    public PlaylistMainAdapter(List<SongListInfo> data) {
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
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < FEATURE_COUNT ? TYPE_FEATURE : TYPE_PLAYLIST;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SongListInfo data = mData.get(position);
        if (getItemViewType(position) == TYPE_FEATURE) {
            FeatureHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_playlist_main, parent, false);
                holder = new FeatureHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (FeatureHolder) convertView.getTag();
            }
            holder.tvLabel1.setText(data.season_info);
            holder.tvLabel2.setText(data.lesson_info);
            holder.tvLabel3.setText(data.lesson_name);
            holder.tvLabel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMoreClick(position);
                }
            });
            holder.tvLabel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMoreClick(100 + position);
                }
            });
            holder.tvLabel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onMoreClick(200 + position);
                }
            });
        } else {
            PlaylistHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_holder_playlist, parent, false);
                holder = new PlaylistHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (PlaylistHolder) convertView.getTag();
            }
            holder.tvSeason.setText(data.season_info);
            holder.tvLesson.setText(data.lesson_info);
        }
        return convertView;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    private static class FeatureHolder {
        @Bind(R.id.tv_label_1)
        private TextView tvLabel1;
        @Bind(R.id.tv_label_2)
        private TextView tvLabel2;
        @Bind(R.id.tv_label_3)
        private TextView tvLabel3;

        public FeatureHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }

    private static class PlaylistHolder {
        @Bind(R.id.tv_season_info)
        private TextView tvSeason;
        @Bind(R.id.tv_lesson_info)
        private TextView tvLesson;

        public PlaylistHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
