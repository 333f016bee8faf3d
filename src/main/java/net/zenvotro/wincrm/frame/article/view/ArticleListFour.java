/*
 * Builds a vertical article list screen in code: a title bar whose back button returns through the
 * hosting ArticleListActivity, above a pull-to-refresh XListView4Chat backed by an in-memory list
 * of Article rows. Requests go out through the activity's reqForSer with the article type and the
 * current page number. The activity later hands the server reply to onProtocolResult, which parses
 * it on the UI thread and passes it to updateCurrentView. mRefreshFlag is set when a request is
 * sent and tells updateCurrentView whether the reply replaces the rows (pull-to-refresh) or
 * appends them (initial load and load-more). The Context passed in must be an ArticleListActivity,
 * since several methods cast it.
 */
package net.zenvotro.wincrm.frame.article.view;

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

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.DateHelper;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.ui.ArticleListActivity;

/**
 * Implements the pull listener for refresh and load-more, item clicks for opening details, and
 * DataInteractive so the activity can forward protocol and activity results here.
 */
public class ArticleListFour extends LinearLayout implements XListView4Chat.IXListViewListener, AdapterView.OnItemClickListener, DataInteractive
{

    private Context mContext;
    private LayoutInflater mInflater;

    private LinearLayout mContainer; // 自身的根布局
    private XListView4Chat mListView;
    private TitleBarView mTitleBar;

    private String mArticleTitle;
    private String mArticleType;
    private List<Article> mDatas;
    private MyAdapter mAdapter;

    /**
     * Holds the mode of the most recent request until its reply is handled in updateCurrentView.
     */
    private boolean mRefreshFlag = false; // 刷新的标识位，最新的地位是true，最早的位置是false
    private boolean mPullLoadEnable = false; // 这个参数是用于上拉加载更多时用，判断是否已经出现了上拉加载更多的效果
    /**
     * Compared with mDatas.size() in onLoadMore to decide whether another page exists; a value
     * above 20 turns on pull-to-load.
     */
    private int mTotalNum = 0; // 获取数据时返回的总条目数
    /**
     * Starts at 1 and is reset to 1 by onRefresh; it advances after each non-empty result.
     */
    private int mNowPageNum = 1; // 当前请求的页码，加载更多成功后执行+1操作

    /**
     * REFRESH and LOADMORE serve both as the request mode for ReqFormSer and as the isSer404
     * argument of updateCurrentView, where true means an empty reply.
     */
    private static final boolean REFRESH = true;
    private static final boolean LOADMORE = false;

    /**
     * Reads straight from mDatas, so every change to that list has to be followed by
     * notifyDataSetChanged on the UI thread.
     */
    class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mDatas.size();
        }

        @Override
        public Article getItem(int position)
        {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder = null;

            // A row is inflated once and its child lookups are cached in a ViewHolder tag, so
            // recycled rows reuse those references.
            if (convertView == null)
            {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.wincrm_item_base_newsmsg_activity_layout, null);

                holder.mImg = (ImageView) convertView.findViewById(R.id.excitcamp_img);
                holder.mTitle = (TextView) convertView.findViewById(R.id.title);
                holder.mRemarkAdName = (TextView) convertView.findViewById(R.id.remarkadname);
                holder.mTime = (TextView) convertView.findViewById(R.id.time);
                holder.mContent = (TextView) convertView.findViewById(R.id.content);
                holder.mNumVote = (TextView) convertView.findViewById(R.id.num_vote);
                holder.mNumCollection = (TextView) convertView.findViewById(R.id.num_collection);
                holder.mNumComment = (TextView) convertView.findViewById(R.id.num_comment);
                holder.mDel = (ImageView) convertView.findViewById(R.id.del);

                convertView.setTag(holder);

            }
            else
            {

                holder = (ViewHolder) convertView.getTag();
            }

            // The delete icon in the shared row layout is hidden for every row of this list.
            holder.mDel.setVisibility(View.GONE);

            Article sArticle = mDatas.get(position);
            if (sArticle != null)
            {

                holder.mTitle.setText(sArticle.getTitle());
                // Shows the form label, or a placeholder with the author's username in parentheses
                // when the label is empty; a username "u1" with no label yields "---(u1)".
                holder.mRemarkAdName.setText(TextUtils.isEmpty(sArticle.getFormLabel()) ? ("---(" + sArticle.getUsername() + ")") : sArticle.getFormLabel());
                try
                {
                    // A time that cannot be parsed is logged and shown as "---" instead of failing
                    // the row.
                    holder.mTime.setText(DateHelper.format(sArticle.getTime()));
                }
                catch (ParseException e)
                {
                    WinLog.e(e);
                    holder.mTime.setText("---");
                }
                // Body text falls back to the summary, and each empty count is shown as "0".
                holder.mContent.setText(TextUtils.isEmpty(sArticle.getContent()) ? sArticle.getSummury() : sArticle.getContent());
                holder.mNumVote.setText(TextUtils.isEmpty(sArticle.getVote_count()) ? "0" : sArticle.getVote_count());
                holder.mNumCollection.setText(TextUtils.isEmpty(sArticle.getSc_count()) ? "0" : sArticle.getSc_count());
                holder.mNumComment.setText(TextUtils.isEmpty(sArticle.getComment_count()) ? "0" : sArticle.getComment_count());

                ImgHelper.displayImage(sArticle.getSmall_icon(), holder.mImg);

            }

            return convertView;

        }

        class ViewHolder
        {

            ImageView mImg;
            TextView mTitle;
            TextView mRemarkAdName;
            TextView mTime;
            TextView mContent;
            TextView mNumVote;
            TextView mNumCollection;
            TextView mNumComment;
            ImageView mDel;
        }

    }

    public ArticleListFour(Context context, String articleTitle, String articleType)
    {

        super(context);

        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mContainer = this;

        // The layout params are AbsListView ones, with width matching the parent and height
        // wrapping the content.
        this.mContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        this.mContainer.setOrientation(VERTICAL);
        this.mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        this.mContainer.setBackgroundColor(Color.parseColor("#EDEDED"));

        this.mArticleTitle = articleTitle;
        this.mArticleType = articleType;

        this.mTitleBar = new TitleBarView(mContext);
        this.mTitleBar.setTitle(this.mArticleTitle);
        this.mTitleBar.setBackListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Back navigation goes through NaviEngine with the hosting activity, so mContext
                // must be an ArticleListActivity.
                NaviEngine.doJumpBack((ArticleListActivity) mContext);

            }
        });

        this.mContainer.addView(this.mTitleBar);

        this.mListView = new XListView4Chat(this.mContext);
        this.mListView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        this.mListView.setSelector(R.color.transparent);
        this.mListView.setVerticalScrollBarEnabled(false);
        this.mListView.setPadding(20, 20, 20, 20);
        this.mListView.setDivider(new ColorDrawable(Color.parseColor("#EDEDED")));
        this.mListView.setDividerHeight(15);
        // Pull-to-load starts disabled; updateCurrentView turns it on once the total count exceeds
        // 20.
        this.mListView.setPullLoadEnable(mPullLoadEnable);
        this.mListView.setXListViewListener(this);

        this.mContainer.addView(this.mListView);

        this.mDatas = new ArrayList<Article>();
        this.mAdapter = new MyAdapter();

        this.mListView.setAdapter(this.mAdapter);
        this.mListView.setOnItemClickListener(this);

        // The first request is sent in LOADMORE mode for page 1, so its reply appends to the empty
        // list and advances the page to 2.
        ReqFormSer(LOADMORE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

    }

    @Override
    public void onProtocolResult(int type, final Response response, final String message)
    {

        // On a protocol error nothing is posted, so the rows, the page number and the list's
        // refresh and load indicators stay as they were.
        if (response.mError != 0)
        {

            return;

        }
        else
        {

            final Response mRes = response;
            // Parsing and every view change run on the UI handler because the reply may arrive on
            // another thread.
            UtilsThread.getUIHandler().post(new Runnable()
            {

                @Override
                public void run()
                {

                    M187Result sResult = new M187Result(mRes.mContent);
                    // A reply with articles goes to updateCurrentView with false, which updates
                    // the rows. A missing or empty list goes with true, which only shows the empty
                    // toast and stops both indicators.
                    if (sResult.getArticles() != null && sResult.getArticles().size() > 0)
                    {

                        updateCurrentView(LOADMORE, sResult);

                    }
                    else
                    {

                        updateCurrentView(REFRESH, null);

                    }

                }
            });

        }

    }

    /**
     * With isSer404 true, shows an empty-result toast and ends any pending refresh or load-more.
     * Otherwise it stores the server total, applies the reply in the mode recorded by
     * mRefreshFlag, and redraws the list.
     */
    public void updateCurrentView(boolean isSer404, M187Result result)
    {

        if (isSer404)
        {

            WinToast.show(mContext, R.string.mmbr_loreal_ba_oper_alert_empty);
            mListView.stopRefresh();
            mListView.stopLoadMore();

        }
        else
        {

            // Integer.valueOf throws NumberFormatException if the count is not a decimal integer.
            mTotalNum = Integer.valueOf(result.getCount());

            // A refresh reply clears the old rows first, so only the new page remains; onRefresh
            // reset the page to 1, so the increment leaves it at 2. A load-more reply keeps the
            // rows and moves to the next page, so page 2 becomes 3.
            if (true == mRefreshFlag)
            {

                mListView.stopRefresh();
                mDatas.clear();
                mNowPageNum += 1;

            }
            else
            {

                mListView.stopLoadMore();
                mNowPageNum += 1;

            }

            addItem(result.getArticles());

            // When the total exceeds 20 and the field is false, pull-to-load is switched on in the
            // list view. The else branch only clears the field and does not call
            // setPullLoadEnable, so the list view keeps its last setting and the next reply above
            // 20 switches it on again.
            if (mTotalNum > 20 && mPullLoadEnable == false)
            {

                mPullLoadEnable = true;
                mListView.setPullLoadEnable(mPullLoadEnable);

            }
            else
            {

                mPullLoadEnable = false;

            }

            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Appends only the articles that mDatas does not already contain, as judged by List.contains
     * and the element's equals, so repeated pages add no duplicate rows. The argument must not be
     * null; onProtocolResult only passes non-empty lists.
     */
    private void addItem(List<Article> datas)
    {

        int length = datas.size();
        for (int i = 0; i < length; i++)
        {

            if (!mDatas.contains(datas.get(i)))
            {

                this.mDatas.add(datas.get(i));

            }

        }

    }

    /**
     * Records the request mode before asking the activity to fetch mArticleType at the current
     * page; the reply comes back later through onProtocolResult.
     */
    private void ReqFormSer(boolean flag)
    {

        this.mRefreshFlag = flag;
        ((ArticleListActivity) mContext).reqForSer(mArticleType, mNowPageNum);

    }

    @Override
    public void onRefresh()
    {

        // Restarts from page 1 in REFRESH mode, so the reply replaces the existing rows.
        this.mNowPageNum = 1;
        ReqFormSer(REFRESH);

    }

    @Override
    public void onLoadMore()
    {

        // Requests another page only while fewer rows are held than the server total, for example
        // 20 of 45; otherwise the footer is stopped right away.
        if (mTotalNum > mDatas.size())
        {

            ReqFormSer(LOADMORE);

        }
        else
        {

            mListView.stopLoadMore();

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Class<?> cls = WinJSBridgeHelper.getWebJsBridgeArticleDetailsActivity();
        // Position 0 is never opened, and position n maps to element n-1 of mDatas, so a click at
        // 1 opens the first article. Positions past the data, and a missing details activity, are
        // ignored.
        if (position >= 1 && position <= mDatas.size() && cls != null)
        {

            Intent i = new Intent(mContext, cls);

            // The article is passed as the "article" extra, and the screen is started with
            // doJumpForward, without a request code.
            i.putExtra("article", mDatas.get(position - 1));

            NaviEngine.doJumpForward((ArticleListActivity) mContext, i);

        }
    }

}
