/*
 * Shows one article type in a multi-column list inside an inflated layout and pages through the
 * hosting ArticleListActivity as the user scrolls. The constructor finds the views, sets the title
 * and page id from the numeric type, and requests page 1. reqForSer sends a page only if it
 * differs from mCurrentResNum, the page last requested. onScroll calls it when the last row is
 * visible and the server count exceeds the rows held, and each successful response appends new
 * articles and moves mNowNum forward. A failed response resets mCurrentResNum so that the same
 * page can be asked again, and returning from an article's detail screen updates its vote and
 * browse counts in place.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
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
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.ui.ArticleListActivity;

/**
 * Serves as its own click and scroll listener, so paging is driven from onScroll through
 * reqForSer.
 */
public class ArticleListTwo extends FrameLayout implements PLA_AdapterView.OnItemClickListener, PLA_AbsListView.OnScrollListener, DataInteractive {
    private MultiColumnListView mLv;
    private Adapter mAdapter;
    private TitleBarView mTitleBar;
    private List<Article> mInfos;
    private Context mContext;
    /**
     * 当前协议请求第几页数据
     **/
    private int mNowNum = 1;
    /**
     * 当前有数据的协议页
     **/
    private int mCurrentResNum = -1;
    /**
     * 总共可加载数量
     **/
    private int mTotalNum = 0;
    private WinProtocol187 mWp187;
    private String mArticleType;
    private String mArticleTitle;
    /**
     * Request code for the detail launch; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUESTCODE = 0x2016;

    /**
     * The context is cast to ArticleListActivity for requests and, for types 2 to 5, to
     * ResourceDownloaderBaseActivity for the page id, so it has to be an instance of both.
     */
    public ArticleListTwo(Context context, String articleTitle, String articleType) {
        super(context);
        mContext = context;
        // Inflates straight into this FrameLayout, so init can find the list and the title bar by
        // id.
        LayoutInflater.from(context).inflate(R.layout.wincrm_acvt_mmbr_loreal_goddess_master_list_detail_layout, this);
        mArticleTitle = articleTitle;
        mArticleType = articleType;
        init();
        reqForSer();
    }

    private void init() {
        mLv = (MultiColumnListView) findViewById(R.id.master_details_lv);
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mInfos = new ArrayList<Article>();
        mAdapter = new Adapter();
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);
        mLv.setOnScrollListener(this);
        initTitleBar();
    }

    private void addItem(List<Article> articles) {
        int length = articles.size();
        // contains relies on Article.equals, and each new article is checked against the whole
        // list.
        for (int i = 0; i < length; i++) {//排除重复加载
            if (!mInfos.contains(articles.get(i))) {
                mInfos.add(articles.get(i));
            }
        }
    }

    private void initTitleBar() {
        // mArticleType must be a numeric string or Integer.valueOf throws. Types 2 to 5 each set
        // their own title and page id; any other type leaves the title unset.
        switch (Integer.valueOf(mArticleType)) {
            case 3:
                mTitleBar.setTitle(mContext.getString(R.string.loreal_goddess_masterring_menu_item_theme_beauty));
                ((ResourceDownloaderBaseActivity) mContext).setPageId("FC_Adol_Guide");
                break;
            case 2:
                mTitleBar.setTitle(mContext.getString(R.string.loreal_goddess_masterring_menu_item_theme_charm));
                ((ResourceDownloaderBaseActivity) mContext).setPageId("FC_Beauty_Class");
                break;
            case 4:
                mTitleBar.setTitle(mContext.getString(R.string.loreal_goddess_masterring_menu_item_theme_fashion));
                ((ResourceDownloaderBaseActivity) mContext).setPageId("FC_Share_Fasion");
                break;
            case 5:
                mTitleBar.setTitle(mContext.getString(R.string.loreal_goddess_masterring_menu_item_theme_spicy));
                ((ResourceDownloaderBaseActivity) mContext).setPageId("FC_Trend_Log");
                break;
            default:
                break;
        }
        mTitleBar.setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack((Activity) mContext);
            }
        });
    }

    private void reqForSer() {
        // Scroll events repeat while the bottom stays visible. Comparing with the last requested
        // page drops the repeats until a response moves mNowNum on.
        if (mCurrentResNum != mNowNum) {
            //当前页数已下载则不再请求协议
            ((ArticleListActivity) mContext).reqForSer(mArticleType,mNowNum);
            // Recorded when the request is sent, not when it is answered, so a request still in
            // flight also blocks repeats.
            mCurrentResNum = mNowNum;
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        if (response.mError == 0) {
            // Parsing and the total count run on the calling thread; only the list change is
            // posted to the UI thread, where the adapter data is touched.
            final M187Result sResult = new M187Result(response.mContent);
            mTotalNum = Integer.valueOf(sResult.getCount());
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    addItem(sResult.getArticles());
                    mAdapter.notifyDataSetChanged();
                    if (mTotalNum > mInfos.size() && !sResult.getArticles().isEmpty()) {
                        // Next page follows the page just returned, whatever addItem skipped; when
                        // all items are loaded or a page is empty it stays unchanged, so reqForSer
                        // issues no further request.
                        mNowNum = mCurrentResNum + 1;
                    }
                }
            });
        } else {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Forgetting the requested page lets the next scroll to the bottom send the
                    // same page again.
                    mCurrentResNum = -1;
                    WinToast.show(mContext, R.string.mmbr_loreal_ba_oper_alert_empty);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ArticleListActivity activity = (ArticleListActivity) mContext;
        // Both RESULT_OK and the request code must match, or the result is ignored.
        if (Activity.RESULT_OK == resultCode && requestCode == REQUESTCODE) {
            String id = data.getStringExtra("id");
            boolean voteflag = data.getBooleanExtra("voteflag", false);
            boolean browseflag = data.getBooleanExtra("browseflag", false);
            refreshDataAfterParise(id, voteflag, browseflag);
        }
    }

    /**
     * 刷新点赞及浏览个数
     */
    private void refreshDataAfterParise(String id, boolean voteflag, boolean browseflag) {
        // Runs only when the detail screen reported a vote or a view.
        if (voteflag || browseflag) {
            Article operArticle = null;
            int location = 0;
            int length = mInfos.size();
            for (int i = 0; i < length; i++) {
                Article item = mInfos.get(i);
                // Ids match case-insensitively, and item ids must be non-null. The loop does not
                // stop at a match, so every matching item is updated and the last one's index is
                // kept.
                if (item.getId().equalsIgnoreCase(id)) {
                    if (voteflag) {//点赞
                        List<Vote> tempList = new ArrayList<Vote>();
                        // Marks the first voter header slot with a new Vote flagged true and then
                        // replaces the list with a copy; the list must hold at least one entry or
                        // set(0) throws.
                        item.getVoter_header_list().set(0, new Vote(null, null, null, true));
                        tempList.addAll(item.getVoter_header_list());
                        item.setVoter_header_list(tempList);
                        // Counts are numeric strings and Integer.valueOf throws on an empty or
                        // non-numeric one; "12" becomes "13".
                        int tempVoteCount = Integer.valueOf(item.getVote_count());
                        tempVoteCount = tempVoteCount + 1;
                        item.setVote_count(String.valueOf(tempVoteCount));
                    }
                    if (browseflag) {//浏览
                        int tempBrowseCount = Integer.valueOf(item.getBrowse_count());
                        tempBrowseCount = tempBrowseCount + 1;
                        item.setBrowse_count(String.valueOf(tempBrowseCount));
                    }
                    operArticle = item;
                    location = i;
                }
            }
            if (operArticle != null) {
                // Writes the same object back into the slot where it was found.
                mInfos.set(location, operArticle);
            }
        }
    }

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
            // Row views are inflated and looked up only for a new row; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                ViewHolder holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_mmbr_goddess_master_detail_layout, null);
                holder.mImg = (ScaleImageView) convertView.findViewById(R.id.img);
                holder.mDesc = (TextView) convertView.findViewById(R.id.desc);
                holder.mTime = (TextView) convertView.findViewById(R.id.time);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Article m = mInfos.get(position);
            if (m != null) {
                holder.mDesc.setText(m.getTitle());
                // Only the first 10 characters of the time are shown. A shorter string makes
                // substring throw, and the catch then shows the full text, so a 7-character time
                // appears unchanged. An empty time shows "---".
                if (!TextUtils.isEmpty(m.getTime())) {
                    try {
                        holder.mTime.setText(m.getTime().substring(0, 10));
                    } catch (Exception e) {
                        WinLog.e(e);
                        holder.mTime.setText(m.getTime());
                    }
                } else {
                    holder.mTime.setText("---");
                }
                ImgHelper.displayImage(m.getSmall_icon(), holder.mImg);
            }

            return convertView;
        }

        class ViewHolder {
            ScaleImageView mImg;
            TextView mDesc;
            TextView mTime;
        }
    }

    @Override
    public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {

        Class<?> activity = WinJSBridgeHelper.getWebJsBridgeArticleDetailsActivity();
        if (activity != null) {
            Intent intent = new Intent(mContext, activity);
            intent.putExtra("targettype", "0");
            // The click position indexes mInfos directly, with no offset.
            intent.putExtra("article", mInfos.get(position));
            NaviEngine.doJumpForwardWithResult((Activity) mContext, intent, REQUESTCODE);
        }
    }

    @Override
    public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The last row is visible when first plus visible reaches the total, e.g. 14 + 6 = 20 with
        // 20 rows. mTotalNum stays 0 until the first response, so no paging happens before it.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (mTotalNum != 0 && lastItem == totalItemCount) {
            //如果滚动到最后一行
            if (mTotalNum > totalItemCount) {
                //当数据总余数大于当前总额度则说明未下载完全
                reqForSer();
            }
        }
    }

    /**
     * Frees the bitmaps shown in the rows now attached to the list. A recycled bitmap cannot be
     * drawn again, so call this only when these rows are no longer shown or are about to get new
     * images.
     */
    @SuppressLint("NewApi")
    public void clearMemory() {
        // 过滤使用默认图加载失败以及加载中提示的图片不作回收
        Bitmap resImgLoading = ((BitmapDrawable) getResources().getDrawable(ImgHelper.IMG_DRAWABLE_LOADING_RESID)).getBitmap();
        Bitmap resImgFail = ((BitmapDrawable) getResources().getDrawable(ImgHelper.IMG_DRAWABLE_FAIL_DEFAULT_RESID)).getBitmap();
        // Only rows currently attached to the list are visited.
        int count = mLv.getChildCount();
        for (int i = 0; i < count; i++) { //调用系统 Bitmap.recycle 释放掉内存
            View view = mLv.getChildAt(i);
            ImageView image = (ImageView) view.findViewById(R.id.img);
            if (image != null) {  //确保为 ImageView
                Drawable drawable = image.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {  //确保为BitmapDrawable
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    Bitmap bitmap = bitmapDrawable.getBitmap();

                    // sameAs compares size, config and pixels, so a bitmap whose content equals
                    // either placeholder is kept even if it is a separate copy.
                    if (bitmap != null && !bitmap.isRecycled() && !bitmap.sameAs(resImgLoading) && !bitmap.sameAs(resImgFail))
                        bitmap.recycle();
                }
            }
        }
    }
}
