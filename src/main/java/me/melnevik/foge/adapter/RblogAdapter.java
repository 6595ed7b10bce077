/*
 * Shows board posts, one BlogInfo per row: name above content, inflated from view_holder_blog.
 * Rows are recycled with a holder kept in the view tag, and the data list is used directly.
 */
package me.melnevik.foge.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import me.melnevik.foge.R;
import me.melnevik.foge.model.BlogInfo;
import me.melnevik.foge.utils.binding.Bind;
import me.melnevik.foge.utils.binding.ViewBinder;

/**
 * 留言列表Adapter: name (with its time, as the activity builds it) over the content.
 */
public class RblogAdapter extends BaseAdapter {

    /**
     * The list the caller passes in. Whatever is added to it appears after notifyDataSetChanged.
     */
    private List<BlogInfo> mData;

    public RblogAdapter(List<BlogInfo> data) {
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
        // A row is created only when no recycled row arrives; otherwise its holder comes from the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_holder_blog, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlogInfo data = mData.get(position);
        // Only name and content are shown. time appears only when the caller has folded it into
        // name.
        holder.tvName.setText(data.name);
        holder.tvContent.setText(data.content);
        return convertView;
    }

    /**
     * Holds the row's two TextViews, bound by ViewBinder from root.
     */
    private static class ViewHolder {
        @Bind(R.id.tv_blog_name)
        private TextView tvName;
        @Bind(R.id.tv_blog_content)
        private TextView tvContent;

        public ViewHolder(View root) {
            ViewBinder.bind(this, root);
        }
    }
}
