/*
 * Shared base for the news list screens: it pages article lists into an XListView4Chat, renders
 * rows with a memory-cached thumbnail, and routes a tapped article either straight to the web
 * content screen or through a tree-code jump. Subclasses fetch data in getNewsDatas and pass it to
 * setNewsDatas or resetNewsDatas, which track the current page and toggle load-more. onCreate must
 * run first, since it sets the page size, manager, image loader and cache.
 * onResourceDownloadSuccess later reads the sap code that picks the jump path, and it builds the
 * header views that onDestroy tears down.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.naviengine.LoadCallback;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.DateHelper;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.common.CitedFVHelper;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

import org.json.JSONException;

/** 
 * @brief 基础的新闻界面
 */

public abstract class BaseNewsMsgActivity extends ResourceDownloaderBaseActivity {
	
    protected NewsManager mNewsMng;
    
    /**
     * Rows requested per page. onCreate sets it to 20, and each page's size is compared with it to
     * decide whether another page may exist.
     */
    protected int mPageSize = 0;
    
    /**
     * Number of the last page shown, 1-based. It is 0 until a non-empty page arrives, and again
     * after resetNewsDatas gets an empty list; load-more asks for mPage + 1.
     */
    private int mPage = 0;
    /** xlistview，增加loadmore*/
    protected XListView4Chat mListView;
    
    protected ViewGroup mTopView;
    
    /**
     * Target decode size for thumbnails, a square 100 dp wide converted to pixels.
     */
    private ImageSize mIconImageSize;

    /**
     * In-memory thumbnails keyed by the file name taken from the image URL, shared by every row of
     * the list.
     */
    private LruCache<String, Bitmap> mLrucache;

    protected ImageLoader mImageLoader;

    private List<IFVView> mTopFvs;
    
    private String mSapCode;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mPageSize = 20;

        mNewsMng = NewsManager.getNewsManager(this);

        // Converted from dp so the decoded thumbnail has the same physical size on any screen
        // density.
        int width = UtilsScreen.dip2px(this, 100.0F);

        int height = width;

        mIconImageSize = new ImageSize(width, height);
        
        mImageLoader = ImageLoader.getInstance();
        
        // Capacity is 2,097,152 units as measured by sizeOf below, so it counts total pixels
        // rather than bytes. For example, each 300 × 300 thumbnail counts 90,000, so about 23 stay
        // cached before the least recently used are dropped.
        mLrucache = new LruCache<String, Bitmap>(1024 * 1024 * 2) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getWidth() * bitmap.getHeight();
            }
        };
    }

    /**
     * Left empty; this screen updates only through the list callbacks and setNewsDatas.
     */
    @Override
    public void updateCurrentView() {

    }

    /**
     * listview的item点击事件，基类中处理所有的跳转。
     */
    protected AdapterView.OnItemClickListener listItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            //将阅读过的标记放入存储中
            UtilsSharedPreference.setBooleanValue(BaseNewsMsgActivity.this, "read_article", true);

            // A null model skips the jump, the history record and the click statistic.
            ArticleModel model = (ArticleModel) parent.getItemAtPosition(position);

            if (model != null) {
                Bundle bundle = new Bundle();

                bundle.putString("contentdir", model.url);

                bundle.putString("contenttitle", model.title);

                bundle.putBoolean("islocal", false);
                
                bundle.putSerializable("contentarticle", model);
                
                // Without a sap code from the downloaded resource, the article opens directly in
                // the web content activity. Otherwise the code is first resolved through a
                // tree-code jump, which can fall back to that direct path.
                if (TextUtils.isEmpty(mSapCode)) {
                    jumpNormal(bundle);
                }
                else {
                    jumpWithSapCode(bundle);
                }
                
                // Subclasses decide whether a tap is recorded; the record stores the model with
                // the tap time formatted as yyyy-MM-dd HH:mm:ss.
                if (arrowMarkBrowseHistory()) {
                    mNewsMng.saveHistoryRecorderArticle(model, UtilsDate.getCurrDate("yyyy-MM-dd HH:mm:ss"));
                }
                
                WinStatUtils.AddClickEvent(BaseNewsMsgActivity.this, "FC-4500-READ", model.title);
            }
        }
    };

    /**
     * Returns true when tapped articles should be saved to the browse history.
     */
    protected abstract boolean arrowMarkBrowseHistory();
    
    /**
     * Opens the web content activity with the article bundle; if no such activity class is
     * available, the tap does nothing.
     */
    private void jumpNormal(Bundle bundle) {
        Class<?> objClass = WinCordovaHelper.getWebContentActivity();
        if (objClass != null) {
            Intent jumpIntent = new Intent(BaseNewsMsgActivity.this, objClass);

            jumpIntent.putExtras(bundle);

            NaviEngine.doJumpForward(BaseNewsMsgActivity.this, jumpIntent);
        }
    }
    
    private void jumpWithSapCode(final Bundle bundle) {

        // The progress dialog is hidden in both onLoadDone and onLoadFailed. On failure the normal
        // web jump is used instead.
        showProgressDialog();

        NaviTreecodeJump naviJump = new NaviTreecodeJump(BaseNewsMsgActivity.this, new LoadCallback() {

            @Override
            public void onLoadDone(ResourceObject resObj, int requestCode) {

                hideProgressDialog();
                // A load that finishes without a resource ends in jumpNormal, just as a failed
                // load does.
                if (resObj == null) {
                    jumpNormal(bundle);
                } else {
                    // With a resolved resource, the navigation engine performs the jump and
                    // receives the same article bundle.
                    NaviEngine navi = new NaviEngine(null, resObj, BaseNewsMsgActivity.this);
                    navi.doAction(bundle);
                }
            }

            @Override
            public void onLoadFailed() {

                hideProgressDialog();
                jumpNormal(bundle);
            }
        });

        naviJump.doJump(mSapCode);
    }

    
    /**
     * 下拉刷新以及加载更多回调函数
     * 
     */
    protected XListView4Chat.IXListViewListener mXListViewListener = new XListView4Chat.IXListViewListener() {

        @Override
        public void onRefresh() {
        	
            // Refresh always restarts at page 1, which setNewsDatas treats as replacing the whole
            // list.
            getNewsDatas(1, false);
        }

        @Override
        public void onLoadMore() {
        	
            // Asks for the page after the last one shown. With mPage 3 this requests page 4, and
            // setNewsDatas appends it.
            getNewsDatas(mPage + 1, false);
        }
    };
    
    /**
     * Subclasses load the given 1-based page and hand the result to setNewsDatas or
     * resetNewsDatas; both list callbacks pass false as the flag.
     */
    abstract protected void getNewsDatas(int page, boolean isRefresh);
    
    /**
     * Applies one fetched page to the adapter: page 1 replaces the rows and later pages append.
     * mListView must be assigned before this is called.
     */
    protected void setNewsDatas(List<ArticleModel> list, int page, NewsAdapter adapter) {

        // A null or empty page keeps the current rows and mPage, shows a toast and turns off
        // load-more.
        if (list == null || list.isEmpty()) {
            WinToast.show(this, R.string.no_news_can_load);
            mListView.setPullLoadEnable(false);
        } else {
            mPage = page;
            if (mPage == 1) {
                adapter.setDatas(list);
				//用于刷新后恢复到第一项
				mListView.setSelection(0);
            } else {
                adapter.addDatas(list);
            }
            // A short page means the end was reached. With mPageSize 20, a page of 20 keeps
            // load-more on, while a page of 12 turns it off.
            if (list.size() < mPageSize) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }

        }

        // Runs on every path, so the pull indicators stop even when nothing was loaded.
        stopXListView();
    }
    
    
    /**
     * Replaces the list with a fresh first page. Unlike setNewsDatas, an empty result here clears
     * the rows and resets mPage to 0, so the next load-more asks for page 1.
     */
    protected void resetNewsDatas(List<ArticleModel> list, NewsAdapter adapter) {

        if (list == null || list.isEmpty()) {
            mPage = 0;
            adapter.setDatas(list);
            mListView.setPullLoadEnable(false);
            WinToast.show(this, R.string.no_news_can_load);
        } else {
        	setNewsDatas(list,1,adapter);
        }

    }

    /**
     * Stops both the refresh and the load-more indicator, whichever was running, and stamps the
     * list with the current time.
     */
    protected void stopXListView() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
        mListView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
    }
    
    /**
     * Holds the article rows in arrival order, keeping duplicates as given.
     */
    class NewsAdapter extends BaseAdapter {

        private List<ArticleModel> mDatas;

        public NewsAdapter() {
            mDatas = new ArrayList<ArticleModel>();
        }

        /**
         * A null list is ignored without notifying; otherwise the list is notified once, after all
         * rows are appended.
         */
        public void addDatas(List<ArticleModel> list) {
            if (list != null) {
                for (ArticleModel data : list) {
                    putData(data);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Clears first, so a null list leaves the adapter empty but still notifies the list.
         */
        public void setDatas(List<ArticleModel> datas) {
            mDatas.clear();
            if (datas != null) {
                for (ArticleModel data : datas) {
                    putData(data);
                }
            }
            notifyDataSetChanged();
        }

        private void putData(ArticleModel model) {
            mDatas.add(model);
        }

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public ArticleModel getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, and the holder kept in the view's tag saves the findViewById
            // lookups on reuse.
            ViewHolder holder = null;
            if (view == null) {
                view = mInflater.inflate(R.layout.wincrm_item_cont_fc4500_layout, null);
                holder = new ViewHolder();;
                holder.mIconView = (ImageView) view.findViewById(R.id.item_cont_fc4500_icon);
                holder.mTagView = (TextView) view.findViewById(R.id.item_cont_fc4500_t1);
                holder.mTitleView = (TextView) view.findViewById(R.id.item_cont_fc4500_t2);
                holder.mDesView = (TextView) view.findViewById(R.id.item_cont_fc4500_t3);
                holder.mLikeView = (TextView) view.findViewById(R.id.item_cont_fc4500_likecount);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            ArticleModel model = getItem(position);
            fillView(model, holder);
            return view;
        }
        
        private void fillView(ArticleModel model, ViewHolder viewholder) {
            // Rows without an image hide the icon and set an empty tag. A late image result meant
            // for this recycled row's previous article then cannot find it.
            if (TextUtils.isEmpty(model.image_url)) {
                viewholder.mIconView.setVisibility(View.GONE);
                viewholder.mIconView.setTag("");
            }
            else {         
                viewholder.mIconView.setVisibility(View.VISIBLE);
                String name = FileHelper.getNameFromUri(model.image_url);
                // The file-name tag links this ImageView to its pending load, and the loading
                // listener finds the view again by that tag.
                viewholder.mIconView.setTag(name);
                Bitmap bitmap = mLrucache.get(name);
                // On a cache miss, the image is loaded asynchronously and imageLoadingListener
                // fills it in later.
                if (bitmap == null) {
                    mImageLoader.loadImage(model.image_url, mIconImageSize, imageLoadingListener);
                }
                // On a miss the bitmap is null, which clears any image left from the row's
                // previous article until the load completes.
                viewholder.mIconView.setImageBitmap(bitmap);
            }
            viewholder.mDesView.setText(model.summary);
            viewholder.mLikeView.setText(model.like_count);
            viewholder.mTagView.setText(model.content_category);
            viewholder.mTitleView.setText(model.title);
        }
    }   

    /**
     * Receives the result of every thumbnail load started in fillView. Each callback looks up the
     * row by the URL's file name; if that row has since been recycled to another article, no view
     * matches and the result is dropped.
     */
    private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (!TextUtils.isEmpty(imageUri)) {
                String name = FileHelper.getNameFromUri(imageUri);
                View iv = mListView.findViewWithTag(name);
                if (iv != null) {
                    ((ImageView) iv).setImageBitmap(null);
                }
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null && !TextUtils.isEmpty(imageUri)) {
                String name = FileHelper.getNameFromUri(imageUri);
                View iv = mListView.findViewWithTag(name);
                if (iv != null) {
                    ((ImageView) iv).setImageBitmap(loadedImage);
                    // Only images that still had a matching row are cached.
                    mLrucache.put(name, loadedImage);
                }
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            if (!TextUtils.isEmpty(imageUri)) {
                String name = FileHelper.getNameFromUri(imageUri);
                View iv = mListView.findViewWithTag(name);
                if (iv != null) {
                    ((ImageView) iv).setImageBitmap(null);
                }
            }
        }
    };


    
    /**
     * Holder for rows built by NewsAdapter; the subclass adapter declares its own holder with the
     * same name.
     */
    static class ViewHolder {
        public ImageView mIconView;
        public TextView  mTagView;
        public TextView  mTitleView;
        public TextView  mDesView;
        public TextView  mLikeView;
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Kept for item taps: a non-empty code sends them through jumpWithSapCode.
        mSapCode = mResObj.getResData().getSapCode();
        // Each child resource code becomes a header view, appended to mTopView in iteration order.
        // A code missing from the database or with bad JSON is logged and skipped, and so is a
        // null view.
        if (mResObj.getChildCount() > 0) {
            // Header views get their onDestroy call from this list, so each view added to mTopView
            // is also added here.
            mTopFvs = new ArrayList<IFVView>();
            ViewGroup.LayoutParams layoutParams = 
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Iterator<String> iterator = mResObj.getAllChilds().iterator();
            while(iterator.hasNext()) {
                String code = iterator.next();
                try {
                    IFVView childFv = CitedFVHelper.getCitedFVView(this, ResourceObject.get(code), mResObj);
                    if (childFv != null) {
                        mTopFvs.add(childFv);
                        mTopView.addView(childFv.getLayoutView(),
                            mTopView.getChildCount(), layoutParams);
                    }
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
                    
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Header views are released before the activity's own teardown; the list is null when the
        // resource had no children.
        if (mTopFvs != null) {
            for (IFVView fv : mTopFvs) {
                fv.onDestroy();
            }
        }
        super.onDestroy();
    }
    
    /**
     * Adapter variant with a richer row layout. Apart from getView, its overrides only delegate to
     * NewsAdapter, so storage and paging behave the same.
     */
    class NewsAdapterForBayerArticle extends NewsAdapter {

        NewsAdapterForBayerArticle() {

            super();
        }

        @Override
        public void addDatas(List<ArticleModel> list) {

            super.addDatas(list);
        }

        @Override
        public void setDatas(List<ArticleModel> datas) {

            super.setDatas(datas);
        }

        @Override
        public int getCount() {

            return super.getCount();
        }

        @Override
        public ArticleModel getItem(int position) {

            return super.getItem(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            
            ViewHolder holder = null;
            
            if (view == null) {
                
                holder = new ViewHolder();
                
                view = mInflater.inflate(R.layout.wincrm_item_base_newsmsg_activity_layout, parent, false);

                holder.img = (ImageView) view.findViewById(R.id.excitcamp_img);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.remarkAdname = (TextView) view.findViewById(R.id.remarkadname);
                holder.time = (TextView) view.findViewById(R.id.time);
                holder.content = (TextView) view.findViewById(R.id.content);
                holder.num_vote = (TextView) view.findViewById(R.id.num_vote);
                holder.num_collection = (TextView) view.findViewById(R.id.num_collection);
                holder.num_comment = (TextView) view.findViewById(R.id.num_comment);
                holder.del = (ImageView) view.findViewById(R.id.del);

                view.setTag(holder);
            }
            else {
                holder = (ViewHolder) view.getTag();
            }

            // The delete icon is hidden on every bind, including on recycled rows.
            holder.del.setVisibility(View.GONE);

            ArticleModel article = getItem(position);

            if (article != null) {

                holder.title.setText(article.getTitle());

                // Shows the form label, or, when that is empty, the user name in the form
                // ---(name).
                holder.remarkAdname.setText((!TextUtils.isEmpty(article.getFormLabel()))?article.getFormLabel():("---("+article.getUsername()+")"));

                // An unparsable time is logged and shown as --- instead.
                try {
                    holder.time.setText(DateHelper.format(article.getTime()));
                } catch (ParseException e) {
                    WinLog.e(e);
                    holder.time.setText("---");
                }

                // Falls back to the summary when the content is empty.
                holder.content.setText((!TextUtils.isEmpty(article.getContent()))?article.getContent():article.getSummury());

                // An empty count is displayed as 0; the favourite and comment counts below do the
                // same.
                holder.num_vote.setText((!TextUtils.isEmpty(article.getVote_count()))?article.getVote_count():"0");

                holder.num_collection.setText((!TextUtils.isEmpty(article.getSc_count()))?article.getSc_count():"0");

                holder.num_comment.setText((!TextUtils.isEmpty(article.getComment_count()))?article.getComment_count():"0");

                // Images here go through ImgHelper rather than the activity's LRU cache.
                ImgHelper.displayImage(article.getSmall_icon(), holder.img);
            }

            return view;
        }

        class ViewHolder {
            ImageView img;

            TextView title;

            TextView remarkAdname;

            TextView time;

            TextView content;

            ImageView del;

            TextView num_vote; // 点赞

            TextView num_collection; // 收藏

            TextView num_comment; // 评论

        }

    }
}
