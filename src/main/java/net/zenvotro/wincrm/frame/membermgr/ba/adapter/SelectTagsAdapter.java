package net.zenvotro.wincrm.frame.membermgr.ba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.wincrm.frame.membermgr.ba.datamodle.SelectTag;

/**
 * Adapter for one grid of the tag picker: a cell per tag showing its text, drawn as chosen
 * (filled) or not (plain) from the tag's state. The list is the caller's and is read live.
 */
public class SelectTagsAdapter extends BaseAdapter {

    /**
     * Chosen cells are filled with the strong colour and white text. Plain cells are light grey
     * with dark grey text.
     */
    private static final int COLOR_CHOSEN = Color.rgb(0xD8, 0x1B, 0x60);
    private static final int COLOR_PLAIN = Color.rgb(0xEE, 0xEE, 0xEE);

    private Context mContext;
    /**
     * The caller's list, not a copy. Changes show on the next notifyDataSetChanged. A null list
     * gives zero cells.
     */
    private List<SelectTag> mDatas;

    public SelectTagsAdapter(Context context, List<SelectTag> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public SelectTag getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = (TextView) convertView;
        if (tv == null) {
            tv = new TextView(mContext);
            // 8dp in pixels; at density 2.0 that is 16 px on every side.
            int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
            tv.setPadding(pad, pad, pad, pad);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
        }
        SelectTag tag = getItem(position);
        tv.setText(tag.getContent());
        // State and colours are set on every bind, because a recycled cell still shows the
        // previous tag's look.
        tv.setSelected(tag.isStates());
        tv.setBackgroundColor(tag.isStates() ? COLOR_CHOSEN : COLOR_PLAIN);
        tv.setTextColor(tag.isStates() ? Color.WHITE : Color.DKGRAY);
        return tv;
    }
}
