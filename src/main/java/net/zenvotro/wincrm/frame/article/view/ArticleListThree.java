/*
 * Shows a pull-to-refresh list of one article type under a title bar and fetches pages through the
 * hosting ArticleListActivity. The constructor builds the views and requests the first page.
 * pull_down restarts at page 1 in refresh mode, and upglide asks for the next page while the
 * server count exceeds what is held. ReqFormSer records that mode in mSlipState, and when a
 * response reaches onProtocolResult it is parsed on the UI thread and appended to mDatas; mDatas
 * is cleared first only for a refresh. Tapping a row opens an article detail activity, and a
 * returned vote bumps that article's count in place.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.Project;
import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.ui.ArticleListActivity;

/**
 * Acts as its own drag listener and item click listener, so every callback works on the fields
 * below.
 */
public class ArticleListThree extends LinearLayout implements DragListView.DragListViewListener, AdapterView.OnItemClickListener, DataInteractive {

    private MyAdapter mAdapter;
    private TitleBarView mTitleBar;
    private DragListView mDraLv;
    private Context mContext;

    /**
     * Articles in display order with duplicates skipped; the adapter and the click handler index
     * straight into it.
     */
    private ArrayList<Article> mDatas;

    private String mArticleTitle;
    private String mArticleType;
    private LinearLayout mContainer;

    private static final int REQCODE = 1;

    /**
     * Read once in init; on most projects each row image is sized to a third of it.
     */
    private int mScreenWidth;

    /**上下拉状态——刷新**/
    private static final boolean REFRESH = true;
    /**上拉加载更多**/
    private static final boolean LOADMORE = false;
    /**上下拉状态**/
    private boolean mSlipState = LOADMORE;
    /**协议返回文章数量**/
    private int mTotalNum = 0;
    /**
     * 1-based page sent with the next request; it is recomputed from the loaded count after each
     * response and reset to 1 on pull-down.
     */
    private int mNowPageNum = 1;
    private LayoutInflater mInflater;

    /**
     * The context must be an ArticleListActivity, because requests, back navigation and the page
     * id are all reached through that cast.
     */
    public ArticleListThree(Context context, String articleTitle, String articleType) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mContainer = this;
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        mContainer.setLayoutParams(params);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mArticleTitle = articleTitle;
        mArticleType = articleType;
        init();
        // The first load uses LOADMORE so nothing is cleared, and mNowPageNum is still 1 here.
        ReqFormSer(LOADMORE);
        ((ArticleListActivity) mContext).setPageId("FC_Article_1002");
    }

    private void init() {
        mScreenWidth = UtilsScreen.getScreenWidth(WinCRMApp.getApplication());
        mTitleBar = new TitleBarView(mContext);
        mTitleBar.setTitle(mArticleTitle);
        mTitleBar.setBackListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NaviEngine.doJumpBack((ArticleListActivity) mContext);
            }
        });
        mContainer.addView(mTitleBar);
        mDraLv = new DragListView(mContext);
        mDraLv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        mDraLv.setSelector(R.color.transparent);
        mDraLv.setVerticalScrollBarEnabled(false);
        mDraLv.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        mDraLv.setVerticalScrollBarEnabled(false);
        // Rows are split by a 3-pixel light grey divider.
        mDraLv.setDividerHeight(3);
        mDraLv.setDListViewListener(this);
        mContainer.addView(mDraLv);
        mDatas = new ArrayList<Article>();
        mAdapter = new MyAdapter();
        mDraLv.setAdapter(mAdapter);
        mDraLv.setOnItemClickListener(this);
    }

    /**
     * doUErr marks an empty or failed parse: only a toast is shown, and mDatas, paging and the
     * adapter stay as they were, so an empty refresh keeps the old rows.
     */
    public void updateCurrentView(boolean doUErr, M187Result m187Res) {
        if (doUErr) {
            WinToast.show(mContext, R.string.mmbr_loreal_ba_oper_alert_empty);
        } else {
            // The count arrives as a string; Integer.valueOf throws NumberFormatException if it is
            // not numeric.
            mTotalNum = Integer.valueOf(m187Res.getCount());
            if (mSlipState == REFRESH) {
                mDatas.clear();
            }
            addItems(m187Res.getArticles());
            // Derives the next page from the loaded count, taking 20 articles per page: with 40
            // loaded and a total of 55, 40 / 20 + 1 = 3. Once all are loaded the page number is
            // left unchanged.
            if (mTotalNum > mDatas.size()) {
                mNowPageNum = (mDatas.size() / 20) + 1;
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void upglide() {
        // mTotalNum stays 0 until the first response arrives, so no load-more is sent before then,
        // nor once everything is loaded.
        if (mTotalNum > mDatas.size()) {
            ReqFormSer(LOADMORE);
        }
    }

    @Override
    public void pull_down() {
        // Refresh always restarts from the first page; the old rows are cleared only when the
        // answer arrives.
        mNowPageNum = 1;
        ReqFormSer(REFRESH);
    }

    /**
     * Stores the mode before sending so the later response knows whether to replace or append; a
     * second request sent before the first answer overwrites it.
     */
    private void ReqFormSer(boolean stateFlag) {
        mSlipState = stateFlag;
        ((ArticleListActivity) mContext).reqForSer(mArticleType, mNowPageNum);
    }

    private void addItems(List<Article> articles) {
        int length = articles.size();
        // contains relies on Article.equals, and each new article is checked against the whole
        // list.
        for (int i = 0; i < length; i++) {//排除重复加载
            if (!mDatas.contains(articles.get(i))) {
                mDatas.add(articles.get(i));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing happens when no detail activity is available.
        Class<?> activity = WinJSBridgeHelper.getWebJsBridgeArticleDetailsActivity();
        if (activity != null) {
            Intent intent = new Intent(mContext, activity);
            intent.putExtra("targettype", "0");
            // The click position is one ahead of the mDatas index: a click at position 1 opens the
            // first article.
            intent.putExtra("article", mDatas.get(position - 1));
            // REQCODE lets onActivityResult pick out the answer to this launch.
            NaviEngine.doJumpForwardWithResult((Activity) mContext, intent, REQCODE);
        }
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Article getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // Row views are inflated and looked up only for a new row; recycled rows reuse the
            // holder kept in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_gsk_health_gas_station_layout, null);
                holder.mImg = (ImageView) convertView.findViewById(R.id.hgs_img);

                // Outside the retail-saler project the image gets a fixed width of a third of the
                // screen and is centered, e.g. 360 px on a screen 1080 px wide.
                if (!Project.isWinretailsaler()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth / 3, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    holder.mImg.setLayoutParams(params);
                    holder.mImg.invalidate();
                }

                holder.mTitle = (TextView) convertView.findViewById(R.id.hgs_title);
                holder.mDesc = (TextView) convertView.findViewById(R.id.hgs_desc);
                holder.mVoteNum = (TextView) convertView.findViewById(R.id.hgs_vote_num);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            Article m = mDatas.get(position);
            if (m != null) {
                // An empty title shows "---", empty content falls back to the summary, and an
                // empty vote count shows 0.
                holder.mTitle.setText(!TextUtils.isEmpty(m.getTitle()) ? m.getTitle() : "---");
                holder.mDesc.setText(!TextUtils.isEmpty(m.getContent()) ? m.getContent() : m.getSummury());
                holder.mVoteNum.setText(!TextUtils.isEmpty(m.getVote_count()) ? m.getVote_count() : "0");
                ImgHelper.displayImage(m.getSmall_icon(), holder.mImg);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView mImg;
            TextView mTitle;
            TextView mDesc;
            TextView mVoteNum;
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        // Responses with a non-zero error are dropped with no feedback. Parsing and the update are
        // posted to the UI thread because they change the adapter data and views.
        if (response.mError == 0) {
            UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    final M187Result sResult = new M187Result(response.mContent);
                    // A null or empty article list counts as empty and only shows the toast.
                    if (sResult.getArticles() != null && sResult.getArticles().size() > 0) {
                        updateCurrentView(false, sResult);
                    } else {
                        updateCurrentView(true, null);
                    }
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an answer to the detail launch with RESULT_OK and voteflag set changes anything.
        if (REQCODE == requestCode) {
            ArticleListActivity activity = (ArticleListActivity) mContext;
            if (Activity.RESULT_OK == resultCode) {
                String operId = data.getStringExtra("id");
                boolean operAddVote = data.getBooleanExtra("voteflag", false);
                if (operAddVote && operId != null) {
                    int length = mDatas.size();
                    for (int i = 0; i < length; i++) {
                        Article temp = mDatas.get(i);
                        // Ids match case-insensitively, and the loop stops at the first match.
                        if (operId.equalsIgnoreCase(temp.getId())) {
                            // Bumps the vote count locally instead of reloading; an empty count
                            // counts as zero, and parseInt throws on a non-numeric count.
                            temp.setVote_count(String.valueOf((TextUtils.isEmpty(temp.getVote_count()) ? 0 : Integer.parseInt(temp.getVote_count())) + 1));
                            break;
                        }
                    }
                    // The rows are redrawn even when no article matched.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
