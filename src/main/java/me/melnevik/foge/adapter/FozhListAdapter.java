/*
 * Turns a list of SongListInfo records into list rows that take no clicks. getView inflates
 * view_holder_fozhlist only when no recycled row is offered, and keeps the bound views in a
 * ViewHolderMusicList stored as the row's tag. It fills the cover and three text lines from the
 * record's season, lesson and name fields. Each getView call also stores the parent's Context in
 * mContext, which parse reads for its string resources.
 */
package me.melnevik.foge.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.OnlineMusic;
import me.melnevik.foge.model.OnlineMusicList;
import me.melnevik.foge.model.SongListInfo;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 乐单列表Adapter
 */
public class FozhListAdapter extends BaseAdapter {

    /**
     * Two view types are declared and getViewTypeCount reports 2, but getItemViewType returns
     * TYPE_MUSIC_LIST for every position, so only the music-list layout is built.
     */
    private static final int TYPE_PROFILE = 0;
    private static final int TYPE_MUSIC_LIST = 1;

    private List<SongListInfo> dataInfo;
    private Context mContext;

    public FozhListAdapter(List<SongListInfo> dataInfo) {
        this.dataInfo = dataInfo;
    }

    @Override
    public int getCount() {
        return dataInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return dataInfo.get(position);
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
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list delivers no item clicks or selection for
        // it.
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_MUSIC_LIST;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext = parent.getContext();

        SongListInfo data = dataInfo.get(position);

        int itemViewType = getItemViewType(position);
            ViewHolderMusicList holder;
            // A recycled row already carries its holder as its tag; the cast at the else branch
            // relies on every row coming from this method.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_holder_fozhlist, parent, false);
                holder = new ViewHolderMusicList(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderMusicList) convertView.getTag();
            }
            bindMusicListInfo(data, holder);



        return convertView;
    }

    private boolean isShowDivider(int position) {
        // True for all but the last row: with 5 items, positions 0 to 3 give true and 4 gives
        // false.
        return position != dataInfo.size() - 1;
    }

    private void bindMusicListInfo(final SongListInfo model, final ViewHolderMusicList holder) {

        // Cover, colour and visibility are set on every bind so a recycled row does not keep an
        // earlier record's state.
        holder.ivCover.setImageResource(R.drawable.default_cover);
        holder.tvMusic1.setText(model.season_info);
        holder.tvMusic2.setText(model.lesson_info);
        holder.tvMusic3.setText(model.lesson_name);
        holder.tvMusic1.setTextColor(Color.BLACK);
        holder.tvMusic2.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the billboard's pic_s260 URL as the cover and formats title and artist of the first
     * three songs into music1 to music3; a slot with no song gets an empty string, so a two-song
     * list leaves music3 empty. mContext must already be set by getView when there is at least one
     * song.
     */
    private void parse(OnlineMusicList data, SongListInfo model) {
        List<OnlineMusic> musicList = data.getSong_list();

        model.setCoverUrl(data.getBillboard().getPic_s260());

        if (musicList.size() >= 1) {
            model.setMusic1(mContext.getString(R.string.song_list_item_title_1,
                    musicList.get(0).getTitle(), musicList.get(0).getArtist_name()));
        } else {
            model.setMusic1("");
        }

        if (musicList.size() >= 2) {
            model.setMusic2(mContext.getString(R.string.song_list_item_title_2,
                    musicList.get(1).getTitle(), musicList.get(1).getArtist_name()));
        } else {
            model.setMusic2("");
        }

        if (musicList.size() >= 3) {
            model.setMusic3(mContext.getString(R.string.song_list_item_title_3,
                    musicList.get(2).getTitle(), musicList.get(2).getArtist_name()));
        } else {
            model.setMusic3("");
        }
    }

    private void setData(final SongListInfo model, final ViewHolderMusicList holder) {
        holder.tvMusic1.setText(model.getMusic1());
        holder.tvMusic2.setText(model.getMusic2());
        holder.tvMusic3.setText(model.getMusic3());
    }


    /**
     * Holder for one row; ViewBinder fills its annotated fields from the row once, when the row is
     * inflated.
     */
    private static class ViewHolderMusicList {
        @Bind(R.id.iv_cover)
        private ImageView ivCover;
        @Bind(R.id.tv_music_1)
        private TextView tvMusic1;
        @Bind(R.id.tv_music_2)
        private TextView tvMusic2;
        @Bind(R.id.tv_music_3)
        private TextView tvMusic3;
        @Bind(R.id.v_divider)
        private View vDivider;

        public ViewHolderMusicList(View root) {
            ViewBinder.bind(this, root);
        }
    }

    private static class ViewHolderProfile {

        @Bind(R.id.tv_profile)
        private TextView tvProfile;

        public ViewHolderProfile(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
