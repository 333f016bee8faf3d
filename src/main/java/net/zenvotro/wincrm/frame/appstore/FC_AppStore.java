/*
 * Shows a paged ranking list of games below a header view that the FC/FV manager supplies for
 * mFcCode and mFvCode. When that code has no entry and is not a properties value, it jumps to a
 * not-found page instead. Page 1 is requested once the resource download succeeds. Each 332
 * protocol result either becomes the list and its adapter, is appended to it, or, when empty, ends
 * paging and removes the load-more footer. Scrolling to the end while idle raises pageId and
 * requests the next PAGE_NUM rows, so the scroll callbacks and the protocol callback share pageId,
 * mRankList and hasMore.
 */
package net.zenvotro.wincrm.frame.appstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import java.util.List;

import net.zenvotro.component.activity.FCNotFoundActivity;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M332Result;
import net.zenvotro.component.protocol.p3xx.WinProtocol332;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.xmlparser.FcFvXMLManager;
import net.zenvotro.winbase.constant.WinFcConstant;
import net.zenvotro.winbase.download.DownloadManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

/**
 * AppStore界面
 */
public class FC_AppStore extends ResourceDownloaderBaseActivity implements WinProtocolBase.onResultCallback,AbsListView.OnScrollListener {
    protected static final String TAG = FC_AppStore.class.getSimpleName();
    /**
     * 游戏排行协议返回结果
     */
    private M332Result mM332Result;
    /**
     * 游戏排行协议
     */
    private WinProtocol332 mRequestGameRankProtocal;
    /**
     * 每页请求的游戏排行行数
     */
    private static final String PAGE_NUM = "20";

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * 界面查询结果列表
     */
    private ListView mListView;
    /**
     * 协议请求的页码
     */
    private int pageId;
    /**
     * Rows gathered across all pages. It stays null until the first non-empty page arrives, which
     * is how onProtocolResult tells the first page from later ones.
     */
    private List<M332Result.GameItem> mRankList;
    private AppStoreAdapter mAdapter;
    private IFVView mFvView;

    /**
     * 加载更多
     */
    private View mLoadMoreView;

    /**
     * Adapter position of the last visible row, set by onScroll with header and footer discounted.
     * It is compared with the adapter count to detect reaching the end.
     */
    private int lastItemIndex;
    /**
     * Cleared by the first empty page; after that, scrolling requests no more pages.
     */
    private boolean hasMore = true;
    /**
     * 加载数据完成
     */
    private static final int LOAD_DATA_FINISH = 1;

    /**
     * 无更多数据
     */
    private static final int LOAD_DATA_NOMORE = 2;

    /**
     * Created with the activity on the main thread, so its messages run on the UI thread; the
     * refresh and footer removal posted from the protocol callback happen there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case LOAD_DATA_NOMORE:

                    mListView.removeFooterView(mLoadMoreView);

                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init(){
        setContentView(R.layout.wincrm_acvt_appstore_list_layout);
        mContext = this;

        // Paging starts at 1; onScrollStateChanged raises this and builds a new protocol object
        // for each page.
        pageId = 1;
        mListView = (ListView) findViewById(R.id.list);
        mRequestGameRankProtocal = new WinProtocol332(mContext, "", Integer.toString(pageId), PAGE_NUM);

        DownloadManager.getDownLoadManager(getApplicationContext());
        FcFvXMLManager fcfvManager = FcFvXMLManager.getInstance();
        String fcname = fcfvManager.getOneFC(mFcCode);
        // FC库中没有找到该FC对应的Entity且不是属性值时，认为此FC不存在，跳转到空页面
        if (TextUtils.isEmpty(fcname) && !WinFcConstant.isPropertiesValue(mFcCode)) {
            WinLog.t(FCNotFoundActivity.TAG, mFcCode, fcname);

            NaviEngine.doJumpForward(this, new Intent(this, FCNotFoundActivity.class));
        } else {
            mFvView = fcfvManager.getFC_FV(mFcCode, mFvCode);
            mFvView.onCreate(this, getIntent().getBundleExtra("bundledata"));
            // The FV layout becomes the list header at position 0, which onScroll accounts for.
            mListView.addHeaderView((mFvView.getLayoutView()));

            mLoadMoreView = getLayoutInflater().inflate(R.layout.wincrm_item_appstore_loadmore_layout, null);
            // The footer stays below the rows until a page comes back empty and LOAD_DATA_NOMORE
            // removes it.
            mListView.addFooterView(mLoadMoreView);

            mAdapter = new AppStoreAdapter(mContext);

            mListView.setOnScrollListener(this);

            mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        }

    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        WinLog.t("onResourceDownloadSuccess");
        initTitleBar(mResObj.getTitle());
        // Page 1 is requested only here, after the resource download has supplied the title.
        requestRankGameList();
    }

    private void hideTitleBar(View view) {
        View titleView = view.findViewById(R.id.title_bar);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFvView != null) {
            // The FV layout's own title bar is hidden on each resume, leaving the activity's title
            // bar as the only one.
            hideTitleBar(mFvView.getLayoutView());
            mFvView.onResume();
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if (mFvView != null) {
            mFvView.onPause();
        }
    }

    /**
     * 请求游戏排行版
     */
    private void requestRankGameList(){
        mRequestGameRankProtocal.setCallback(this);
        mRequestGameRankProtocal.sendRequest(true);
    }


    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Only protocol 332 results with error 0 are used; other types or errors leave the list
        // unchanged.
        if(type == 332){
            if(response.mError == 0){
                mM332Result = new M332Result(response.mContent);
                if(mM332Result!=null && mM332Result.getmRankGamelist()!= null && mM332Result.getmRankGamelist().size() >0){
                	// A non-empty mRankList means this is a later page: rows are appended on the
                	// UI thread, then LOAD_DATA_FINISH refreshes the list.
                	if(mRankList != null && mRankList.size()>0){
                        final List<M332Result.GameItem> newItems = mM332Result.getmRankGamelist();
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                for(M332Result.GameItem item:newItems){
                                    mRankList.add(item);
                                }
                                mAdapter.setLists(mRankList);
                            }
                        });
                        // Queued after the append Runnable, or sent after it has already run when
                        // on the UI thread, so notifyDataSetChanged sees the new rows.
                        mHandler.sendEmptyMessage(LOAD_DATA_FINISH);
                    }else{
                		// First page: its list becomes mRankList, and the adapter is attached to
                		// the ListView on the UI thread.
                		mRankList = mM332Result.getmRankGamelist();
                        mAdapter.setLists(mRankList);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mListView.setAdapter(mAdapter);
                            }
                        });
                	}
	
                }else{
                	// An empty or missing list ends paging: hasMore stops further requests and the
                	// footer is removed.
                	hasMore = false;
                	 mHandler.sendEmptyMessage(LOAD_DATA_NOMORE);
                }
                	
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mFvView != null) {
            mFvView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks for the next page only when scrolling has stopped, the last visible position equals
        // the adapter count and no empty page has arrived yet. The listener is set only in the
        // branch that creates mAdapter.
        if (scrollState == SCROLL_STATE_IDLE
                && lastItemIndex == mAdapter.getCount() && hasMore) {
        	
            pageId = pageId+1;
            mRequestGameRankProtocal = new WinProtocol332(mContext, "", Integer.toString(pageId), PAGE_NUM);
            requestRankGameList();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subtracting 2 discounts the header and the footer. With the header, 20 rows and the
        // footer all on screen from position 0, visibleItemCount is 22 and the result is 20.
        lastItemIndex = firstVisibleItem + visibleItemCount - 1 -1;
    }
}
