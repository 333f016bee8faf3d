/*
 * Shows a news list taken from an external feed, topped by a banner image and ended by a footer
 * that opens a download page in the browser. After the base activity delivers the resource object,
 * onResourceDownloadSuccess reads the feed address, cache key and detail address from it, prepares
 * the icon loader, and starts GetNewsTask. The task downloads the feed, keeps its Data array in
 * shared preferences, and always rebuilds the list from that stored copy. The adapter then draws
 * each item with whatever icons the loader has finished, and refreshes when new icons arrive.
 * Tapping an item opens its detail page in the web content activity, and tapping the banner
 * navigates to the resource's first child.
 */
package net.zenvotro.wincrm.frame.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.common.ViewCreator;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.ResizeableImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 第三方资讯类
 */

public class FC_7610_ThirdNews extends ResourceDownloaderBaseActivity {

    private static final String TAG = FC_7610_ThirdNews.class.getSimpleName();
    private Activity mContext;
    /**
     * Prefix for the shared-preference key; the resource's tree code is appended to it, so each
     * resource keeps its own cached feed.
     */
    private static final String SAVE_KEY = "FC_7610_ThirdNews_";
    private String mSaveKey;
    private String mUrl;
    /**
     * Base address for item details; an item's id is appended to it directly, with no separator.
     */
    private String mDetailUrl;
    private ListView mListView;
    private NewsAdapter mAdapter;
    private ResourceImageLoader mIconsImageLoader;
    private ResizeableImageView mTopImgView;
    private ImageSize mImageSize;
    /**
     * Header click handler. It navigates from the resource object to its first child; a missing
     * database record or bad JSON is only logged.
     */
    private View.OnClickListener topImgeClicked = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            try {
                NaviEngine navieng = new NaviEngine(
                        FC_7610_ThirdNews.this.mResObj,
                        ResourceObject.get(FC_7610_ThirdNews.this.mResObj
                                .getChild(0)), FC_7610_ThirdNews.this.mContext);
                navieng.doAction();
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list has a header view at position 0
            NewsItem item = FC_7610_ThirdNews.this.mAdapter.getItem(position - 1);

            Class<?> cls = WinCordovaHelper.getWebContentActivity();
            // With no web content activity available, the tap does nothing.
            if (cls != null) {
                Intent intent = new Intent(FC_7610_ThirdNews.this.mContext, cls);
                Bundle bundle = new Bundle();
                // The detail address is plain concatenation: a detail base of "D" and a news id of
                // "42" give "D42". The "islocal" flag marks it as remote content.
                bundle.putString("contentdir", FC_7610_ThirdNews.this.mDetailUrl + item.id);
                bundle.putString("contenttitle", item.title);
                bundle.putBoolean("islocal", false);
                intent.putExtras(bundle);
                NaviEngine.doJumpForward(FC_7610_ThirdNews.this.mContext, intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set here, before anything else can use it; the listeners, loaders and task
        // all read it.
        setContentView(R.layout.wincrm_acvt_cont_fc7610_layout);
        this.mContext = this;
        mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
        mListView = (ListView) findViewById(R.id.acvt_cont_fc7610_listview);
        mListView.setOnItemClickListener(mItemClickListener);
        // Header and footer are added before setAdapter, which older ListView versions require.
        initHeadView();
        initFootView();
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);

    }

    /**
     * The header reuses a product-item layout as a banner: the name and video icon are hidden, and
     * the padding and background are cleared so only the image shows.
     */
    private void initHeadView() {
        View headView = mInflater
                .inflate(R.layout.wincrm_item_cmmn_2000_layout, null);
        headView.setOnClickListener(topImgeClicked);
        headView.setPadding(0, 0, 0, 0);
        headView.setBackgroundColor(Color.TRANSPARENT);
        mTopImgView = (ResizeableImageView) headView
                .findViewById(R.id.product_image);
        headView.findViewById(R.id.product_name).setVisibility(View.GONE);
        headView.findViewById(R.id.vedio_icon).setVisibility(View.GONE);
        mListView.addHeaderView(headView);
    }

    private void initFootView() {
        TextView footView = (TextView) mInflater.inflate(
                R.layout.wincrm_item_cont_fc7610_foot_layout, null);
        footView.setText(R.string.ejoy365_down_tips);
        mListView.addFooterView(footView);

        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The click is recorded in statistics under this function code before the browser
                // is launched.
                WinStatUtils.AddClickEvent(mContext, mFcCode, getString(R.string.ejoy365_down_url));
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK lets the browser open as its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri content_url = Uri.parse(getString(R.string.ejoy365_down_url));
                intent.setDataAndType(content_url, "text/html");
                FC_7610_ThirdNews.this.startActivity(intent);
            }
        });
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // The three values set here must exist before GetNewsTask runs: it reads mUrl and
        // mSaveKey, and item clicks read mDetailUrl.
        mSaveKey = SAVE_KEY + mResObj.getTreeCode();
        mUrl = mResObj.getAction().getDownloadUrl();
        mDetailUrl = mResObj.getResData().getSapCode();
        // The banner is set up only when the resource has children; otherwise the image stays
        // empty and only the header's own listener remains.
        if (mResObj.getChildCount() > 0) {
            // ViewCreator is used only to learn the image load type for a full-screen-width image,
            // and is released straight away.
            ViewCreator viewCreator = new ViewCreator(mResObj, getScreenWidth());
            setImageWidth(getScreenWidth());
            setLoadImageType(viewCreator.getLoadImageType());
            viewCreator.onDestroyViewCreator();
            loadAllChildsImage();
            mTopImgView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    try {
                        NaviEngine engine = new NaviEngine(
                                FC_7610_ThirdNews.this.mResObj,
                                ResourceObject.get(FC_7610_ThirdNews.this.mResObj
                                        .getChild(0)), FC_7610_ThirdNews.this);
                        engine.doAction();
                    } catch (NotExistInDBException e) {
                        WinLog.e(e);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                }
            });

        }
        // The icon loader and icon size are built before the task starts, because doInBackground
        // uses both to request the icons.
        mIconsImageLoader = new ResourceImageLoader(this.mContext);
        mIconsImageLoader
                .setImageLoaderCallback(mIconLoadCallback);
        // Icons are requested as a 100 dp square converted to pixels, for example 200 by 200
        // pixels at a density of 2.
        int width = UtilsScreen.dip2px(mContext, 100.0F);
        int height = width;
        mImageSize = new ImageSize(width, height);
        (new GetNewsTask()).execute();
    }

    @Override
    protected void onLoadImageComplete(int resultcode, String imageUri,
            Bitmap loadedImage) {
        // A loaded banner image is shown at its own pixel size, and the list is refreshed so the
        // header is laid out again.
        if (loadedImage != null) {
            mTopImgView.setImageBitmap(loadedImage);
            mTopImgView.setSize(loadedImage.getWidth(), loadedImage.getHeight());
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The position argument is ignored; the bitmap always belongs to the whole resource object.
     */
    public Bitmap loadImage(int position) {
        return getLoadedBitmap(this.mResObj, getLoadImageType());

    }

    private ResourceImageLoader.ImageLoaderCallback mIconLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {

        @Override
        public void onLoadImageComplete(int resultcode, String imageUri,
                Bitmap loadedImage) {
            // Only result code 150 triggers a refresh. getView then finds the newly cached icon
            // through getLoadedImage.
            if (resultcode == 150) {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onLoadJobComplete(int resultcode) {
        }

    };

    class GetNewsTask extends AsyncTask<Void, Void, List<NewsItem>> {
        public static final int STATUS_FAIL = 1;
        public static final int STATUS_SUCC = 2;
        /**
         * Starts as success and becomes failure only when the server answers with a Status other
         * than "2".
         */
        private int mStatus = STATUS_SUCC;

        @Override
        protected List<NewsItem> doInBackground(Void... arg0) {
            List<NewsItem> items = new ArrayList<NewsItem>();
            try {
                // A blank feed address skips the network step; the cached copy is still read
                // below.
                if (!TextUtils.isEmpty(FC_7610_ThirdNews.this.mUrl)) {
                    UtilsNetwork network = new UtilsNetwork();
                    byte[] result = network.getDataByGet(
                            FC_7610_ThirdNews.this.mContext,
                            FC_7610_ThirdNews.this.mUrl);
                    if (result != null) {
                        String content = new String(result);
                        JSONObject json;
                        try {
                            json = new JSONObject(content);
                        } catch (JSONException e) {
                            WinLog.e(e);
                            json = new JSONObject();
                        }
                        if (json.has("Status")) {
                            if ("2".equals(json.getString("Status"))) {
                                if (json.has("Data")) {
                                    JSONArray jsonArray = json
                                            .getJSONArray("Data");
                                    // The cache is overwritten only by a non-empty Data array, so
                                    // an empty reply keeps the previous list.
                                    if (jsonArray != null
                                            && jsonArray.length() > 0) {
                                        UtilsSharedPreference.setStringValue(
                                                FC_7610_ThirdNews.this.mContext,
                                                FC_7610_ThirdNews.this.mSaveKey,
                                                jsonArray.toString());

                                    }
                                }
                            } else {
                                this.mStatus = STATUS_FAIL;
                            }
                        }
                    }
                }

                // The list is always built from the stored copy, not from the reply itself, so
                // after a failed or empty download the last good feed is still shown.
                String content = UtilsSharedPreference.getStringValue(
                        FC_7610_ThirdNews.this.mContext,
                        FC_7610_ThirdNews.this.mSaveKey);
                if (content != null) {
                    JSONArray array = new JSONArray(content);
                    int size = array.length();
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < size; i++) {
                        JSONObject json = array.getJSONObject(i);
                        NewsItem item = new NewsItem();
                        // Feed keys map crosswise: PicCover gives the icon, facetitle the title,
                        // newsid the id, and title the description. A missing key leaves that
                        // field null.
                        if (json.has("PicCover")) {
                            item.icon = json.getString("PicCover");
                            if (!TextUtils.isEmpty(item.icon)) {
                                urls.add(item.icon);
                            }
                        }
                        if (json.has("facetitle")) {
                            item.title = json.getString("facetitle");
                        }
                        if (json.has("newsid")) {
                            item.id = json.getString("newsid");
                        }
                        if (json.has("title")) {
                            item.desc = json.getString("title");
                        }
                        items.add(item);
                    }
                    // Only non-empty icon addresses are requested, all at the fixed icon size.
                    mIconsImageLoader.loadImageByUrl(urls, mImageSize, null);
                }

            } catch (JSONException e) {
                WinLog.e(e);
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<NewsItem> result) {
            super.onPostExecute(result);
            // The progress dialog is hidden on every outcome; a failure status is only logged, and
            // whatever items exist are still shown.
            FC_7610_ThirdNews.this.hideProgressDialog();
            if (this.mStatus == STATUS_FAIL) {
                WinLog.t(FC_7610_ThirdNews.TAG,
                        "请求失败或签名错误！！！！！");
            }
            mAdapter.setItems(result);
        }
    }

    class NewsAdapter extends BaseAdapter {

        private List<NewsItem> mItems = new ArrayList<NewsItem>();

        /**
         * The given list is copied into the adapter's own list, replacing all old items, and the
         * view is refreshed.
         */
        public void setItems(List<NewsItem> items) {
            mItems.clear();
            mItems.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public NewsItem getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Row views are recycled through ViewHolder. Each field is set on every call, including
         * visibility, so a recycled row keeps nothing from its previous item.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = FC_7610_ThirdNews.this.mInflater.inflate(
                        R.layout.wincrm_item_cont_fc7610_layout, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView) convertView
                        .findViewById(R.id.item_cont_fc7610_icon);
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.item_cont_fc7610_title);
                holder.descView = (TextView) convertView
                        .findViewById(R.id.item_cont_fc7610_desc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            NewsItem item = getItem(position);
            holder.titleView.setText(item.title);
            if (TextUtils.isEmpty(item.desc)) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setText(item.desc);
                holder.descView.setVisibility(View.VISIBLE);
            }

            // The icon shows only when its address is non-empty and the loader has already cached
            // the bitmap; otherwise it is hidden until the icon callback triggers a refresh.
            if (!TextUtils.isEmpty(item.icon)) {
                Bitmap bitmap = mIconsImageLoader.getLoadedImage(item.icon);
                holder.iconView.setImageBitmap(bitmap);
                if (null != bitmap) {
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            } else {
                holder.iconView.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    static class ViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView descView;
    }

    static class NewsItem {
        public String desc;
        public String icon;
        public String title;
        public String id;
    }
}
