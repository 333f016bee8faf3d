/*
 * Shows the user's favourited resources as a list of resource objects, with cited header views
 * from the downloaded resource above it. After the download succeeds, a background task reads the
 * saved tree codes, resolves each one to a resource and starts loading their icons. Back on the
 * main thread, the results fill FV_1P00_ListView_Adapter and their background images are
 * requested. The adapter gets both images from this activity through getLoadedBitmap and
 * getBgImage, and the list is redrawn through updateCurrentView and the background loader's
 * callback.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.db.TreeCodeFavoriteRecord;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.CitedFVHelper;
import net.zenvotro.wincrm.frame.common.FV_1P00_ListView_Adapter;

import org.json.JSONException;

/**
 * @brief FC-2D10--我——我的收藏
 * 
 */
public class FC_2D10_MyFavorites extends ResourceDownloaderBaseActivity
        implements FV_1P00_ListView_Adapter.BitmapLoader, FV_1P00_ListView_Adapter.BgImageLoader {

    private static final String TAG = FC_2D10_MyFavorites.class.getSimpleName();

    protected XListView4Chat mListView;

    private ViewGroup mTopView;

    private List<IFVView> mTopFvs;

    /** 普通list */
    private BaseAdapter mAdapter;

    private ResourceImageLoader mAllChildrenBgImageLoader;

    private ImageSize mIconImageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_cont_fc_4500_layout);

        mListView = (XListView4Chat) findViewById(R.id.list);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTopView = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        mListView.addHeaderView(mTopView);

        // All favourites are loaded in one pass, so neither paging nor refresh is offered.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows hold ResourceObject items, and a tap hands the resource to the navigation
                // engine.
                ResourceObject curRes = (ResourceObject) parent.getItemAtPosition(position);
                NaviEngine navi = new NaviEngine(null, curRes, FC_2D10_MyFavorites.this);
                navi.doAction();
            }
        });

        // The activity is passed as both image providers, so while binding rows the adapter asks
        // it for icons and backgrounds.
        mAdapter = new FV_1P00_ListView_Adapter(this, this, this);
        mListView.setAdapter(mAdapter);

        // Icons are sized to a third of the screen width; for example, 360 px on a screen 1080 px
        // wide.
        mIconImageSize = new ImageSize(mScreenWidth / 3, 0);

        // A separate loader for row backgrounds, whose completions trigger redraws through the
        // callback below; icons come from the base activity's loader.
        mAllChildrenBgImageLoader = new ResourceImageLoader(this);
        mAllChildrenBgImageLoader.setImageLoaderCallback(mAllChildrenBgImageLoadCallback);
    }

    @Override
    public Bitmap getLoadedBitmap(ResourceObject resObj) {

        // Returns an icon already loaded under the resource URL; the background task starts these
        // loads.
        return getResourceImageLoader().getLoadedImage(resObj.getResData().getResUrl());
    }

    @Override
    public void updateCurrentView() {

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public Bitmap getBgImage(ResourceObject resObj) {

        return mAllChildrenBgImageLoader.getLoadedImage(resObj.getResData().getBgImage());
    }

    /**
     * Header views are built the same way as in the news list base class, and then the favourites
     * are loaded.
     */
    @Override
    protected void onResourceDownloadSuccess() {
    	
        if (mResObj.getChildCount() > 0) {
            mTopFvs = new ArrayList<IFVView>();
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            Iterator<String> iterator = mResObj.getAllChilds().iterator();
            while (iterator.hasNext()) {
                String code = iterator.next();
                try {
                    IFVView childFv = CitedFVHelper.getCitedFVView(this, ResourceObject.get(code), mResObj);
                    if (childFv != null) {
                        mTopFvs.add(childFv);
                        mTopView.addView(childFv.getLayoutView(), mTopView.getChildCount(), layoutParams);
                    }
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }

            }
        }

        (new getFavoritesTask()).execute();
    }

    /**
     * Runs off the main thread to read the stored tree codes and resolve each one to a resource.
     * Codes missing from the database or failing to parse are logged and left out, so the list can
     * be shorter than the stored codes.
     */
    class getFavoritesTask extends AsyncTask<Void, Void, List<ResourceObject>> {

        @Override
        protected List<ResourceObject> doInBackground(Void... params) {

            TreeCodeFavoriteRecord tcfr = new TreeCodeFavoriteRecord();

            List<String> treeCodes = tcfr.getAll();

            List<ResourceObject> rsObjs = new ArrayList<ResourceObject>();

            ArrayList<String> urlList = new ArrayList<String>();

            for (String treeCode : treeCodes) {

                try {
                    ResourceObject rsObj = ResourceObject.get(treeCode);

                    rsObjs.add(rsObj);

                    urlList.add(rsObj.getResData().getResUrl());
                } catch (JSONException e) {
                    WinLog.e(e);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
            }

            // Icon loading starts for every resolved resource before the list is filled, using the
            // base activity's image loader.
            getResourceImageLoader().loadImageByUrl(urlList, mIconImageSize, null);

            return rsObjs;

        }

        @Override
        protected void onPostExecute(List<ResourceObject> result) {

            // Runs on the main thread, which is where the adapter is given the result.
            hideProgressDialog();
            ((FV_1P00_ListView_Adapter) mAdapter).setDatas(result);
            
            ArrayList<String> allChildrenImages = new ArrayList<String>();
            // Only non-empty background URLs are requested; each completion is reported to
            // mAllChildrenBgImageLoadCallback.
            for (ResourceObject resourceObject : result) {
                if (!TextUtils.isEmpty(resourceObject.getResData().getBgImage())) {
                    allChildrenImages.add(resourceObject.getResData().getBgImage());
                }
            }
            mAllChildrenBgImageLoader.loadImageByUrl(allChildrenImages, (ImageSize) null,
                    (DisplayImageOptions) null);
        }
    }

    private ResourceImageLoader.ImageLoaderCallback mAllChildrenBgImageLoadCallback 
            = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadJobComplete(int resultcode) {

        }

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri, Bitmap loadedImage) {

            // Only completions with result code 150 redraw the list, so that getBgImage can return
            // the new image; other codes are ignored.
            if (resultcode == 150) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };

}
