/*
 * Builds the main collection list. Positions 0 to 4 are feature rows from
 * view_holder_playlist_main with three tappable labels; later positions fall back to
 * PlaylistAdapter's plain rows. A label tap goes to the OnMoreClickListener with a code that
 * encodes both the row and the label. The two row types are declared to the ListView, so recycled
 * views always match their layout.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 主界面歌单Adapter: rows 0-4 hold three labels each, tapping one reports i, 100+i or 200+i;
 * the other rows are PlaylistAdapter's.
 */
public class PlaylistMainAdapter extends PlaylistAdapter {

    private static final int FEATURE_COUNT = 5;

    /**
     * Must be set before a label is tapped; the click handlers call it without checking.
     */
    private OnMoreClickListener mListener;

    public PlaylistMainAdapter(List<SongListInfo> data) {
        super(data);
    }

    @Override
    public int getViewTypeCount() {
        // With two view types, ListView only hands back a convertView of the same type. A recycled
        // feature row therefore always carries a FeatureHolder tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 4 is a feature row (type 0) and position 5 a plain row (type 1).
        return position < FEATURE_COUNT ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (position >= FEATURE_COUNT) {
            return super.getView(position, convertView, parent);
        }
        FeatureHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_playlist_main, parent, false);
            holder = new FeatureHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FeatureHolder) convertView.getTag();
        }
        // Feature rows also come from the shared data list, so the list needs at least
        // FEATURE_COUNT entries.
        SongListInfo data = (SongListInfo) getItem(position);
        holder.tvLabel1.setText(data.season_info);
        holder.tvLabel2.setText(data.lesson_info);
        holder.tvLabel3.setText(data.lesson_name);
        // The listeners are set again on every call, because a recycled row would otherwise report
        // its old position. The codes separate the labels: in row 3, the labels report 3, 103 and
        // 203. The scheme relies on position staying below 100.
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
        return convertView;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    /**
     * Holds the three label views of view_holder_playlist_main, bound by ViewBinder from root.
     */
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
}
