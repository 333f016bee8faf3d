package net.zenvotro.wincrm.frame.downloadui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.download.DownloadRequest;
import net.zenvotro.wincrm.R;

/**
 * The rows of the download list: one {@link DownloadListItem} bound to each request.
 */
public class DownloadListAdapterV2 extends BaseAdapter {

    private final Context mContext;
    private List<DownloadRequest> mLists = new ArrayList<DownloadRequest>();

    public DownloadListAdapterV2(Context context) {
        mContext = context;
    }

    public void setLists(List<DownloadRequest> lists) {
        // The given list itself is kept, not a copy, and must not be null or getCount throws. Call
        // notifyDataSetChanged after setting it.
        mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a DownloadListItem, since the adapter has only one view type.
        DownloadListItem item = (DownloadListItem) convertView;
        if (item == null) {
            // Passing false keeps the parent's layout params without adding the row, which the
            // list view adds itself.
            item = (DownloadListItem) LayoutInflater.from(mContext).inflate(
                    R.layout.wincrm_item_cmmn_download_layout, parent, false);
        }
        item.bind(mContext, mLists.get(position));
        return item;
    }
}
