package net.zenvotro.wincrm.frame.mall;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>商城列表的适配器基类：持有一份数据的拷贝，子类只负责绘制每一行</p>
 */
public abstract class MallBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * A copy of the caller's list; only setDatas changes the rows.
     */
    private final List<T> mDatas = new ArrayList<T>();

    public MallBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows with a copy of the given list; null or empty leaves no rows.
     */
    public void setDatas(List<T> datas) {
        mDatas.clear();
        if (null != datas) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        // Throws for a position outside 0 to getCount() - 1.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows shift.
        return position;
    }
}
