package net.zenvotro.wincrm.frame.appstore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.M332Result;
import net.zenvotro.wincrm.R;

/**
 * AppStore列表适配器：每一行是一个 AppStoreListItem，绑定一个游戏/应用。
 * setLists 只换数据，刷新由调用方在界面线程上通知。
 */
public class AppStoreAdapter extends BaseAdapter {
    private final Context mContext;
    private List<M332Result.GameItem> mLists;

    public AppStoreAdapter(Context context) {
        mContext = context;
    }

    public void setLists(List<M332Result.GameItem> lists) {
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 : mLists.size();
    }

    @Override
    public M332Result.GameItem getItem(int position) {
        // ListView asks only for positions below getCount, which is 0 while mLists is null.
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The layout's root must be an AppStoreListItem, because the cast below assumes it for
            // new and recycled rows alike.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_appstore_list_layout, parent, false);
        }
        ((AppStoreListItem) convertView).bind(mContext, getItem(position));
        return convertView;
    }
}
