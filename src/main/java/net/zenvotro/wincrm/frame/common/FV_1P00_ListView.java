/*
 * Shows the children of a downloaded resource in a ListView through FV_1P00_ListView_Adapter, and
 * answers the adapter's image lookups as its BitmapLoader and BgImageLoader. When the download
 * succeeds, it takes the image type from a ViewCreator and starts the child image loads. It also
 * loads each child's background image with a separate loader, then hands the child list to the
 * adapter. A completion with result code 150 from either loader refreshes the list, so rows redraw
 * as their images arrive. Tapping a row runs NaviEngine for that child.
 */
package net.zenvotro.wincrm.frame.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

/**
 * 列表视图
 */
public class FV_1P00_ListView extends ResourceDownloaderBaseFVViewv implements FV_1P00_ListView_Adapter.BitmapLoader, FV_1P00_ListView_Adapter.BgImageLoader{

    private View mLayout;

    private FV_1P00_ListView_Adapter mAdapter;

    /**
     * Background images use their own loader, so their completions reach
     * mAllChildrenBgImageLoadCallback rather than the base class's onLoadImageComplete.
     */
    private ResourceImageLoader mAllChildrenBgImageLoader;

    private ResourceImageLoader.ImageLoaderCallback mAllChildrenBgImageLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

            // Only result code 150 refreshes the list; other codes are ignored.
            if( 150 == resultcode ) {
                mAdapter.notifyDataSetChanged();
            }
        }

    };

    @Override
    public void onCreate(Activity activity, Bundle args) {

        super.onCreate(activity, args);

        mLayout = mInflater.inflate(R.layout.wincrm_acvt_cmmn_fv_1p00_list_layout, null);

        ListView mListView = (ListView) mLayout.findViewById(R.id.list);

        mTitleBarView = (TitleBarView) mLayout.findViewById(R.id.title_bar);

        mAdapter = new FV_1P00_ListView_Adapter(activity, this, this);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's items are the ResourceObjects passed to setDatas, so the cast
                // matches what was stored.
                ResourceObject res = (ResourceObject) parent.getItemAtPosition(position);
                NaviEngine navi = new NaviEngine(mResObj, res, mActivity);
                navi.doAction();
            }

        });

        // 注册连动
        if (!TextUtils.isEmpty(mLinkageKey)) {
            // When a linkage key is set, the list is registered with ScrollLinkageHelper under
            // that key.
            ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        }

        mAllChildrenBgImageLoader = new ResourceImageLoader(mActivity);
        mAllChildrenBgImageLoader.setImageLoaderCallback(mAllChildrenBgImageLoadCallback);

    }

    @Override
    public Bitmap getLoadedBitmap(ResourceObject resObj) {
        return loadBitmapByType(resObj, getLoadImageType());
    }

    @Override
    public Bitmap getBgImage(ResourceObject resObj) {
        // The adapter receives the bitmap held by the background loader for this child's bgImage
        // URL.
        return mAllChildrenBgImageLoader.getLoadedImage(resObj.getResData().getBgImage());
    }

    @Override
    public void updateCurrentView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {
        if (150 == resultcode) {
            updateCurrentView();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {

        //resource is ready.

        ViewCreator creator = new ViewCreator(mResObj, 0);
        this.setLoadImageType(creator.getLoadImageType());
        // The creator is used only to read the image type, and is released right after.
        creator.onDestroyViewCreator();

        // Child images are requested at one third of the screen width; 1080 px gives 360 px.
        setImageWidth(mScreenWidth / 3);

        loadAllChildsImage();

        //load the background images of all children.
        ArrayList<String> urls=new ArrayList<>();
        ArrayList<ResourceObject> list=new ArrayList<>();
        // A child that is missing or fails to parse is logged and skipped, so the adapter list can
        // be shorter than the child list.
        for (String restc : mResObj.getAllChilds()) {
            try {
                ResourceObject ro = ResourceObject.get(restc);
                list.add(ro);
                // Only non-empty background URLs are queued for loading.
                if(!TextUtils.isEmpty(ro.getResData().getBgImage())){
                    urls.add(ro.getResData().getBgImage());
                }
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
        mAllChildrenBgImageLoader.loadImageByUrl(urls, (ImageSize)null, (DisplayImageOptions)null);
        hideProgressDialog();
        // The adapter gets its data after both image loads are queued; rows draw with whatever
        // bitmaps are ready and refresh as more arrive.
        mAdapter.setDatas(list);
    }

    @Override
    public View getLayoutView() {
        return mLayout;
    }

}
