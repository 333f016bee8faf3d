/*
 * Shows the resource object's children as a list of icon and title rows, and each tap navigates to
 * the matching child. onCreate builds the layout and adapter from the current resource object.
 * Once the base class reports a finished download, onResourceDownloadSuccess hands the new
 * resource object to the adapter and starts loading the child images; updateCurrentView redraws
 * rows as images arrive. Row position equals child index, because this list has no header.
 */
package net.zenvotro.wincrm.frame.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.component.common.ResourceBaseAdapter;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FVMoreListView extends ResourceDownloaderBaseFVViewv {
    private ListView mListView;
    private View totalView;
    private MoreListAdapter mAdapter;

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);
        // Caching is turned off before anything else is built on the base view.
        setUseCache(false);
        totalView = mInflater.inflate(
                R.layout.wincrm_acvt_more_list_layout, null);
        mListView = (ListView) totalView.findViewById(R.id.list);
        mTitleBarView = (TitleBarView) totalView.findViewById(R.id.title_bar);
        // The back button is hidden because this list serves as a top-level page.
        mTitleBarView.setBackBtnVisiable(View.GONE);

        // The adapter starts from the resource object present at creation; a later successful
        // download replaces it through setDataSource.
        mAdapter = new MoreListAdapter(mResObj, getResourceImageLoader(),
                mLoadImageType, mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                try {
                    // The tapped position is used directly as the child index: tapping row 2 opens
                    // child 2.
                    NaviEngine navieng = new NaviEngine(FVMoreListView.this.mResObj,
                            ResourceObject.get(mResObj.getChild(position)),
                            FVMoreListView.this.mActivity);
                    navieng.doAction();
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        });
    }

    @Override
    public View getLayoutView() {
        return totalView;
    }

    @Override
    public void updateCurrentView() {
        if (null != mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The new data source is set before the images are loaded, so each image result matches a
        // row of the new data.
        mAdapter.setDataSource(mResObj);
        loadAllChildsImage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public class MoreListAdapter extends ResourceBaseAdapter {
        Context mContext;

        public MoreListAdapter(ResourceObject resobj,
                ResourceImageLoader imageloader,
                ResourceImageHelper.ResourceImageType loadtype, Context context) {
            // Data, image loader and load type go to the base adapter; the inflater comes from the
            // outer view's activity.
            super(resobj, imageloader, loadtype);
            mContext = context;
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            if (null == convertView) {
                convertView = mInflater.inflate(
                        R.layout.wincrm_item_more_layout_list_layout, null);
            }

            ImageView imgView = ((ImageView) convertView
                    .findViewById(R.id.more_listview_img));
            // The image is whatever the loader has cached for this row so far, possibly none,
            // until updateCurrentView redraws the row.
            imgView.setImageBitmap(getLoadedImage(position));
            // The row position is stored as the image's tag, and mOnClickLisenter reads it back.
            imgView.setTag(Integer.valueOf(position));

            TextView textView = (TextView) convertView
                    .findViewById(R.id.more_listview_info);
            textView.setText(getItemTitle(position));
            return convertView;
        }
    }

    View.OnClickListener mOnClickLisenter = new View.OnClickListener() {
        @SuppressLint("ParserError")
        @Override
        public void onClick(View v) {
            // The tag must be the Integer position set in getView; that position is the child
            // index to navigate to.
            int pos = (Integer) v.getTag();
            try {
                NaviEngine navieng = new NaviEngine(FVMoreListView.this.mResObj,
                        ResourceObject.get(mResObj.getChild(pos)),
                        FVMoreListView.this.mActivity);
                navieng.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    };

}
