/*
 * Shows a two-column list of articles for the column type passed in the "articletype" extra,
 * loading pages from protocol 187 as the user scrolls to the end. reqForSer sends a request for
 * page mNowNum unless that page is already requested or loaded, as recorded in mCurrentResNum.
 * onProtocolResult parses the reply and posts the merge to the UI handler, which adds the new
 * articles to mInfos, refreshes the adapter and moves mNowNum on. Tapping a row opens a detail
 * screen for a result, and the returned flags raise that article's vote and browse counts in
 * place. On destroy, bitmaps in the rows still attached are recycled, except ones matching the
 * loading or failure placeholders.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.component.widget.MultiColumnListView;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.plalistview.PLA_AbsListView;
import net.zenvotro.component.widget.plalistview.PLA_AdapterView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;

/**
 * 
* @ClassName: MasterRingArticlesActivity
* @Description: 文章列表界面(美妆班，时尚范，玩出潮，辣个女人)
*
 */
public class MasterRingArticlesActivity extends BaseWinstatActivity implements PLA_AdapterView.OnItemClickListener,
        WinProtocolBase.onResultCallback, PLA_AbsListView.OnScrollListener {

    /**
     * Matched in onActivityResult so only replies from the detail screen started in onItemClick
     * update the list.
     */
    private static final int REQUESTCODE = 8214;

    private MultiColumnListView mLv;
    /**
     * Backing list shared by the adapter, the click handler and refreshDataAfterParise; addItem is
     * the only place rows are added, in arrival order.
     */
    private List<Article> mInfos;
    private Adapter mAdapter;
    private TitleBarView mTitleBar;

    /**
     * Sent as the request type and parsed as an int in initTitleBar, so it must hold a number.
     */
    private String mArticleType;

    /**
     * 网络
     */
    private WinProtocol187 mWp187;

    /**
     * 数据总数
     */
    private int mTotalNum = 0;

    /**
     * 当前页码
     */
    private int mNowNum = 1;

    /**
     * 当前请求的返回的数据页码
     */
    private int mCurrentResNum = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_loreal_goddess_master_list_detail_layout);
        init();
    }

    /**
     * The adapter and listeners are attached before the first request, so the first reply finds
     * the adapter ready.
     */
    private void init() {
        // 获取栏目id
        mArticleType = getIntent().getStringExtra("articletype");

        mLv = (MultiColumnListView) findViewById(R.id.master_details_lv);

        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);

        mInfos = new ArrayList<Article>();
        mAdapter = new Adapter();
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mLv.setOnScrollListener(this);

        // The callback is set before reqForSer sends, so the first reply reaches onProtocolResult.
        mWp187 = new WinProtocol187(this);
        mWp187.setCallback(this);

        // 发送网络请求
        reqForSer();

        initTitleBar();

    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // Integer.valueOf throws NumberFormatException when the extra is missing or not numeric;
        // values other than 2 to 5 keep the layout's title and set no page id. For example, "4"
        // gives the fashion title and page id FC_Share_Fasion.
        switch (Integer.valueOf(mArticleType)) {
            case 2:
                mTitleBar.setTitle(getString(R.string.loreal_goddess_masterring_menu_item_theme_charm));

                setPageId("FC_Beauty_Class");

                break;
            case 3:
                mTitleBar.setTitle(getString(R.string.loreal_goddess_masterring_menu_item_theme_beauty));

                setPageId("FC_Adol_Guide");

                break;
            case 4:
                mTitleBar.setTitle(getString(R.string.loreal_goddess_masterring_menu_item_theme_fashion));

                setPageId("FC_Share_Fasion");

                break;
            case 5:
                mTitleBar.setTitle(getString(R.string.loreal_goddess_masterring_menu_item_theme_spicy));

                setPageId("FC_Trend_Log");

                break;

            default:
                break;
        }
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(MasterRingArticlesActivity.this);
            }

        });
    }

    /**
     * Sends nothing while mCurrentResNum equals mNowNum. The first call has -1 and 1, so page 1
     * goes out and mCurrentResNum becomes 1; further scroll calls do nothing until a reply raises
     * mNowNum to 2. A failed reply sets mCurrentResNum back to -1, so the same page is asked for
     * again.
     */
    private void reqForSer() {
        if (mCurrentResNum != mNowNum) {
            // 封装请求参数值
            if (LoginHelper.LoginState(this)) {
                mWp187.setmUserid(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            }
            mWp187.setType(mArticleType);
            mWp187.setPage(String.valueOf(mNowNum));
            mWp187.sendRequest(true);
            showProgressDialog();
            // Recorded when the request is sent, not when the reply arrives, so repeated scroll
            // events while it is pending do not send duplicates.
            mCurrentResNum = mNowNum;
        }
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        hideProgressDialogOnUi();
        if (response.mError == 0) {
            final M187Result result = new M187Result(response.mContent);
            // The count comes back as a string; Integer.valueOf throws if it is not numeric.
            mTotalNum = Integer.valueOf(result.getCount());
            UtilsThread.getUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    addItem(result.getArticles());
                    mAdapter.notifyDataSetChanged();
                    // With a count of 25, page 1 of 20 articles sets mNowNum to 2. After page 2
                    // adds 5, 25 > 25 fails, mNowNum stays equal to mCurrentResNum and reqForSer
                    // sends nothing more.
                    if (mTotalNum > mInfos.size() && !result.getArticles().isEmpty()) {
                        // The next page follows the page just returned, whatever addItem skipped;
                        // an empty page leaves it, so scrolling does not ask on past the end.
                        mNowNum = mCurrentResNum + 1;
                    }
                }
            });
        } else {
            UtilsThread.getUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    mCurrentResNum = -1;
                    WinToast.show(MasterRingArticlesActivity.this, R.string.mmbr_loreal_ba_oper_alert_fail);
                }
            });
        }
    }

    /**
     * Skips any article already in mInfos by equals, which costs a linear scan of the list for
     * each incoming article.
     */
    public void addItem(List<Article> datas) {
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            if (!mInfos.contains(datas.get(i))) {
                mInfos.add(datas.get(i));
            }
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
        // When the helper returns null, the tap does nothing.
        Class<?> cls = WinCordovaHelper.getWebActionArticleDetailsActivity();
        if (null != cls) {
            Intent intent = new Intent(this, cls);
            intent.putExtra("targettype", "0");
            // The position indexes mInfos directly, matching the adapter, whose item ids are
            // positions.
            intent.putExtra("article", mInfos.get(position));
            NaviEngine.doJumpForwardWithResult(this, intent, REQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The extras are read only for this screen's request code with RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
            refreshDataAfterParise(data.getStringExtra("id"), data.getBooleanExtra("voteflag", false),
                    data.getBooleanExtra("browseflag", false));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 作用描述：点赞或浏览后刷新列表
     * 
     * @param articleId
     *            文章id
     * @param isvote
     *            是否点赞过
     * @param isbrowse
     *            是否浏览过
     */
    private void refreshDataAfterParise(String articleId, boolean isvote, boolean isbrowse) {
        // Matches ids ignoring case and does not stop at the first match, so the last matching
        // index is the one kept. A vote replaces the first voter header with a Vote flagged true,
        // which needs a non-empty list, then stores a copy of the list. Counts are parsed from
        // strings and raised by one: "12" becomes "13". The adapter is not notified, and getView
        // shows only title, time and icon, so the row looks the same.
        if (isvote || isbrowse) {
            Article operArticle = null;
            int location = 0;
            int length = mInfos.size();
            for (int i = 0; i < length; i++) {
                Article item = mInfos.get(i);
                if (item.getId().equalsIgnoreCase(articleId)) {
                    // 点赞操作
                    if (isvote) {
                        List<Vote> temporaryVote = new ArrayList<>();
                        item.getVoter_header_list().set(0, new Vote(null, null, null, true));
                        temporaryVote.addAll(item.getVoter_header_list());
                        item.setVoter_header_list(temporaryVote);
                        int temporaryVote_count = Integer.valueOf(item.getVote_count()) + 1;
                        item.setVote_count(String.valueOf(temporaryVote_count));
                    }

                    // 浏览操作
                    if (isbrowse) {
                        int temporaryBrowse_count = Integer.valueOf(item.getBrowse_count()) + 1;
                        item.setBrowse_count(String.valueOf(temporaryBrowse_count));
                    }
                    operArticle = item;
                    location = i;
                }
            }
            if (null != operArticle) {
                // The item was already changed in place, so this puts the same object back at its
                // own index.
                mInfos.set(location, operArticle);
            }
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // mTotalNum is 0 until the first reply, so no request is sent before then. A request goes
        // out once the last visible position reaches the adapter's count while the server reports
        // more rows.
        int lastItem = firstVisibleItem + visibleItemCount;
        // 是否滑动到最后一行了
        if (mTotalNum != 0 && lastItem == totalItemCount && mTotalNum > totalItemCount) {

            // 加载下一页数据
            reqForSer();

        }
    }

    /**
     * Serves mInfos by position, and each item id is its position.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public Article getItem(int position) {
            return mInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A view is inflated only when none is recycled, and its holder is kept in the view's
            // tag for reuse.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MasterRingArticlesActivity.this)
                        .inflate(R.layout.wincrm_item_mmbr_goddess_master_detail_layout, null);
                holder.img = (ScaleImageView) convertView.findViewById(R.id.img);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }
            holder = (ViewHolder) convertView.getTag();
            Article article = mInfos.get(position);
            if (null != article) {
                holder.desc.setText(article.getTitle());
                if (!TextUtils.isEmpty(article.getTime())) {
                    try {
                        // Shows the first 10 characters of the time. A shorter string throws
                        // StringIndexOutOfBoundsException, which is logged, and the whole string
                        // is shown instead; an 8-character time is shown whole.
                        holder.time.setText(article.getTime().substring(0, 10));
                    } catch (Exception e) {
                        WinLog.e(e);
                        holder.time.setText(article.getTime());
                    }

                } else {
                    // An empty or null time shows "---".
                    holder.time.setText("---");
                }
                ImgHelper.displayImage(article.getSmall_icon(), holder.img);
            }
            return convertView;
        }

        class ViewHolder {
            /**
             * 图片
             */
            ScaleImageView img;

            /**
             * 内容
             */
            TextView desc;

            /**
             * 时间
             */
            TextView time;

        }

    }

    /**
     * clearMemory runs first, while the list still holds its child views.
     */
    @Override
    protected void onDestroy() {
        // 清空内存
        clearMemory();
        ImgHelper.imgDownloaderClearCache();
        super.onDestroy();
    }

    /**
     * 
     * 作用描述： 清空内存
     */
    @SuppressLint("NewApi")
    private void clearMemory() {
        // 加载中图片
        Bitmap resImg_loading = ((BitmapDrawable) getResources().getDrawable(ImgHelper.IMG_DRAWABLE_LOADING_RESID))
                .getBitmap();

        // 加载失败图片
        Bitmap resImg_fail = ((BitmapDrawable) getResources().getDrawable(ImgHelper.IMG_DRAWABLE_FAIL_DEFAULT_RESID))
                .getBitmap();

        // Only the child views currently attached to the list are scanned, not every article.
        int count = mLv.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView img = (ImageView) mLv.getChildAt(i).findViewById(R.id.img);
            if (null != img) {
                Drawable drawable = img.getDrawable();
                if (null != drawable && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    // The two placeholder bitmaps are loaded from resources and skipped. sameAs
                    // compares size, config and pixels, so any image identical to a placeholder is
                    // also left alone.
                    if (null != bitmap && !bitmap.isRecycled() && !bitmap.sameAs(resImg_loading)
                            && !bitmap.sameAs(resImg_fail)) {
                        bitmap.recycle();
                    }
                }
            }
        }

    }

}
