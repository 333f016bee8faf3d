package net.zenvotro.wincrm.frame.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.Comment;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;

/**
 * Rows of a comment or like list: the writer's avatar and name, the time and the text. Keeps the
 * caller's list, so the caller changes it and calls notifyDataSetChanged.
 */
public class CommentAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<Comment> mDatas;

    /**
     * datas is kept, not copied. It may be null, which shows no rows.
     */
    public CommentAdapter(Context context, List<Comment> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    public void setDatas(List<Comment> datas) {
        mDatas = datas;
        // Unlike a change made to the kept list, setDatas notifies by itself.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Comment getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_goddess_comment_layout, parent, false);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.comment_img);
            holder.name = (TextView) convertView.findViewById(R.id.comment_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.comment_content);
            // The holder saves the four findViewById lookups each time a row is recycled.
            convertView.setTag(holder);
        } else {
            // Every row this adapter inflates gets a ViewHolder tag.
            holder = (ViewHolder) convertView.getTag();
        }
        Comment c = mDatas.get(position);
        // Every field is set on each call, because a recycled row still shows the previous
        // comment.
        holder.name.setText(c.getName());
        holder.time.setText(c.getTime());
        holder.content.setText(c.getContent());
        ImgHelper.displayImageForMmbrIcon(c.getHeader(), holder.avatar);
        return convertView;
    }

    private static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView content;
    }
}
