/*
 * Shows Music items as rows with the lesson name as title and a subtitle of the form series name,
 * colon, lesson number and 节. The series name is looked up from the item's season number in one of
 * three fixed tables. Each bind attaches click handlers for the more icon and the words view, and
 * they forward the row's position to the OnMoreClickListener given to setOnMoreClickListener. The
 * playing marker follows mPlayingPosition, so updatePlayingPosition has to run before the list is
 * redrawn for the marker to move.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.application.AppCache;
import me.melnevik.foge.model.Music;
import me.melnevik.foge.service.PlayService;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * MyOnline列表Adapter
 */
public class MyOnlineMusicAdapter extends BaseAdapter {

    private OnMoreClickListener mListener;
    private List<Music> mData;

    /**
     * -1 marks no row, since no list position is negative.
     */
    private int mPlayingPosition = -1;

    /**
     * Takes the service's playing position only when something is playing and AppCache.type is 0;
     * otherwise no row is marked.
     */
    public void updatePlayingPosition(PlayService playService) {
        if (playService.getPlayingMusic() != null && AppCache.type == 0) {
            mPlayingPosition = playService.getPlayingPosition();
        } else {
            mPlayingPosition = -1;
        }
    }

    public MyOnlineMusicAdapter(List<Music> data) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_music, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Music data = mData.get(position);

        holder.tvTitle.setText(data.lesson_name);
        ArrayList<String> tool_info = new ArrayList<String>();
        String seriesName;
        int index;
        // Seasons 27 to 53 index a table of exactly 27 entries at season minus 27, so every season
        // in range has an entry; season 30 gives index 3, the fourth entry.
        if (data.season >= 27 && data.season <= 53) {
            index = data.season - 27;
            tool_info.add("红楼梦原著——曹雪芹");
            tool_info.add("揭秘红楼梦——刘心武");
            tool_info.add("红楼六家谈");
            tool_info.add("新解红楼梦");
            tool_info.add("也说秦可卿——周思源");
            tool_info.add("红楼梦里的配角——周思源");
            tool_info.add("解密曹雪芹——周岭");
            tool_info.add("红楼梦丝绸密码——李建华");
            tool_info.add("红楼梦中的节日——周岭");
            tool_info.add("易中天品三国");
            tool_info.add("三国名将——方北辰");
            tool_info.add("麻辣三国——赵玉平");
            tool_info.add("刘备的谋略");
            tool_info.add("走近曹操——于涛");
            tool_info.add("解码关公——梅铮铮");
            tool_info.add("正说三国人物——周思源");
            tool_info.add("鲍鹏山新说水浒");
            tool_info.add("品读水浒传");
            tool_info.add("水浒智慧");
            tool_info.add("西游记原著——吴承恩");
            tool_info.add("三国演义原著——罗贯中");
            tool_info.add("水浒传原著——施耐庵");
            tool_info.add("王立群读史记_汉武，秦皇");
            tool_info.add("王立群读史记_大风歌");
            tool_info.add("王立群读史记_文景之治");
            tool_info.add("王立群读宋史_宋太祖");
            tool_info.add("王立群读宋史_宋太宗");
            seriesName = tool_info.get(index);
        } else {
            index = data.season - 1;
            // Seasons above 10 outside 54 to 58 use the 38-entry table at index season minus 11,
            // except that seasons 59 to 80 use season minus 43. Season 12 gives 1, season 59 gives
            // 16 and season 80 gives 37, the last entry; season 81 gives 70, which is past the
            // end.
            if (data.season > 10 && (data.season < 54 || data.season > 58)) {
                index = data.season - 1 - 10;
                if (data.season >= 59 && data.season <= 80) {index = data.season + 16 - 59;}
                tool_info.add("佛经故事");
                tool_info.add("地藏经");
                tool_info.add("法华经");
                tool_info.add("梵网经");
                tool_info.add("解深密经");
                tool_info.add("金刚经");
                tool_info.add("金光明经");
                tool_info.add("楞伽经");
                tool_info.add("楞严经");
                tool_info.add("四十二章经");
                tool_info.add("坛经");
                tool_info.add("维摩诘经");
                tool_info.add("无量寿经");
                tool_info.add("心经");
                tool_info.add("药师经");
                tool_info.add("圆觉经");
                tool_info.add("佛学经曲");
                tool_info.add("养生禅乐");
                tool_info.add("传统文化");
                tool_info.add("佛教十三经_钱文忠");
                tool_info.add("心经_于晓非");
                tool_info.add("金刚经_于晓非");
                tool_info.add("维摩诘经_于晓非");
                tool_info.add("心经_叶曼");
                tool_info.add("金刚经_叶曼");
                tool_info.add("维摩诘经_叶曼");
                tool_info.add("六祖坛经_叶曼");
                tool_info.add("佛说阿弥陀经_叶曼");
                tool_info.add("佛教的故事_叶曼");
                tool_info.add("佛说八大人觉经_叶曼");
                tool_info.add("佛学名词：五蕴、七大_叶曼");
                tool_info.add("六波罗蜜_叶曼");
                tool_info.add("四谛十二因缘_叶曼");
                tool_info.add("慈悲喜舍_叶曼");
                tool_info.add("三法印 三学 三皈依_叶曼");
                tool_info.add("谈禅_叶曼");
                tool_info.add("佛学启蒙课_于晓非");
                tool_info.add("易经_叶曼");
            } else {
                tool_info.add("般禅梵唱");
                tool_info.add("财神咒");
                tool_info.add("甘露赞");
                tool_info.add("古乐心韵之灵山");
                tool_info.add("观音灵感歌");
                tool_info.add("菩提树下");
                tool_info.add("童音佛乐");
                tool_info.add("消灾吉祥咒");
                tool_info.add("云水曲");
                tool_info.add("真善美旋律");
                if (data.season >= 54) {index = data.season + 10 - 54;}
                tool_info.add("佛曲佛咒一");
                tool_info.add("佛曲佛咒二");
                tool_info.add("佛曲佛咒三");
                tool_info.add("常诵佛号");
                tool_info.add("财神咒");
            }
            // An index outside the chosen table, such as -1 for season 0 or 70 for season 81,
            // throws inside the try and leaves the name empty.
            seriesName = "";
            try {
                seriesName = tool_info.get(index);
            }catch (Exception e) {
                // season outside the known ranges: leave the label empty
            }
        }
        // Season 30 with lesson 5 shows the fourth entry of the first table, then a colon and two
        // spaces, then 5节.
        holder.tvArtist.setText(seriesName + ":  " + data.lesson + "节");
        holder.tvArtist.setVisibility(View.VISIBLE);
        // The more icon is hidden, but its handler is still attached below.
        holder.ivMore.setVisibility(View.GONE);
        // Handlers are attached again on every bind, so a recycled row reports its current
        // position rather than the position it was first built for.
        holder.ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMoreClick(position);
            }
        });
        holder.wordsId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onWordsClick(position);
            }
        });
        // The playing marker shows on the row updatePlayingPosition found.
        if (position == mPlayingPosition) {
            holder.vPlaying.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the marker's layout space, unlike GONE.
            holder.vPlaying.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * True for all but the last row, as in the music-list adapter.
     */
    private boolean isShowDivider(int position) {
        return position != mData.size() - 1;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    /**
     * ViewBinder fills these fields from the row's views once, when the row is inflated.
     */
    private static class ViewHolder {
        @Bind(R.id.iv_cover)
        private ImageView ivCover;
        @Bind(R.id.tv_title)
        private TextView tvTitle;
        @Bind(R.id.tv_artist)
        private TextView tvArtist;
        @Bind(R.id.iv_more)
        private ImageView ivMore;
        @Bind(R.id.v_playing)
        private View vPlaying;
        @Bind(R.id.v_divider)
        private View vDivider;
        @Bind(R.id.words_id)
        private TextView wordsId;
        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
