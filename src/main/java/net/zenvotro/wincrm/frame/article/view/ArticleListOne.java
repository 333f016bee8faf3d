/*
 * Shows a list of user-generated goods posts, each row with the author, the time, a summary cut to
 * 30 characters, an image and a praise strip. Each praise strip is backed by its own
 * PraiseAdapter, kept in mPraiseAdapters by post id. Pages are requested through the hosting
 * ArticleListActivity, first from the constructor and then whenever scrolling reaches the last row
 * while the server total exceeds the rows held. mCurrentResNum stops the same page from being
 * requested twice. Replies arrive in onProtocolResult and are appended on the UI thread. Praise
 * and view counts are raised locally from a PraiseAdapter callback or the details screen's result,
 * and another result code clears everything and reloads page 1.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.libadapter.winjsbridge.WinJSBridgeHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M187ResultForUgc;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.widget.RoundImageView;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.adapter.PraiseAdapter;
import net.zenvotro.wincrm.frame.article.ui.ArticleListActivity;

public class ArticleListOne extends FrameLayout implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, DataInteractive
{

    private Context mContext;
    private LayoutInflater mInflater;

    private ListView mLv;
    private TitleBarView mTitleBar;

    private String mArticleTitle;
    private String mArticleType;

    private List<UgcGoods> mDatas;
    private MyAdapter mAdapter;

    private int mTotalNum = 0; // 获取到的新数据的总共条目数
    private int mNowNum = 1; // 即将去获取的新数据所在的页数

    private HashMap<String, PraiseAdapter> mPraiseAdapters;

    /**
     * Page number of the last request sent, where -1 means nothing blocks reqForSer, so even page
     * 1 is sent again. It is set to -1 on error and on reload.
     */
    private int mCurrentResNum = -1;

    // 定数
    private static final int REQUESTCODE = 8212;

    /**
     * A summary longer than this is cut to this many characters plus "...", so a 45-character
     * summary shows its first 30 characters followed by "...".
     */
    private static final int SUMMURY_LENGTH = 30;

    /**
     * Rows come from mDatas, and each row's praise strip is bound to the PraiseAdapter stored for
     * that post's id in addItem.
     */
    class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mDatas.size();
        }

        @Override
        public UgcGoods getItem(int position)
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

            if (convertView == null)
            {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_goddess_sunlie_layout, null);

                holder.mHeader = (RoundImageView) convertView.findViewById(R.id.sunlie_mmbr_head);
                holder.mName = (TextView) convertView.findViewById(R.id.sunlie_mmbr_name);
                holder.mTime = (TextView) convertView.findViewById(R.id.sunlie_mmbr_time);
                holder.mDesc = (TextView) convertView.findViewById(R.id.sunlie_mmbr_desc);
                holder.mImg = (ScaleImageView) convertView.findViewById(R.id.sunlie_mmbr_img);
                holder.mPhv = (PraiseHorizontalView) convertView.findViewById(R.id.PraiseBrowseView);

                convertView.setTag(holder);

            }
            else
            {

                holder = (ViewHolder) convertView.getTag();

            }

            UgcGoods goods = mDatas.get(position);
            if (goods != null)
            {

                ImgHelper.displayImageForMmbrIcon(goods.getHeader(), holder.mHeader);
                holder.mName.setText(TextUtils.isEmpty(goods.getUsername()) ? "---" : goods.getUsername());
                holder.mTime.setText(goods.getTime());
                if (!TextUtils.isEmpty(goods.getSummury()))
                {
                    if (goods.getSummury().length() > ArticleListOne.SUMMURY_LENGTH)
                    {
                        holder.mDesc.setText(goods.getSummury().substring(0, ArticleListOne.SUMMURY_LENGTH) + "...");
                    }
                    else
                    {
                        holder.mDesc.setText(goods.getSummury());
                    }
                }
                else
                {
                    holder.mDesc.setText("");
                }
                ImgHelper.displayImage(goods.getSmall_icon(), holder.mImg);
                // The praise strip title is a formatted resource string filled with the post's
                // vote count and browse count strings.
                holder.mPhv.setTitleText(String.format(mContext.getString(R.string.loreal_goddess_people_praise_ad_browse), goods.getVote_count(),
                        goods.getBrowse_count()));
                // Looks up the adapter by post id; every post added through addItem has one.
                holder.mPhv.setHlayAdapter(mPraiseAdapters.get(goods.getId()));

            }

            return convertView;

        }

        class ViewHolder
        {

            RoundImageView mHeader;
            TextView mName;
            TextView mTime;
            TextView mDesc;
            ScaleImageView mImg;
            PraiseHorizontalView mPhv;

        }

    }

    public ArticleListOne(Context context, String articleTitle, String articleType)
    {

        super(context);

        this.mContext = context;
        // Inflates the layout into this FrameLayout itself, so the child lookups in findViewById
        // must come after it, and init needs the mLv those lookups set.
        LayoutInflater.from(mContext).inflate(R.layout.wincrm_acvt_mmbr_loreal_goddess_sunlie_list_detail_layout, this);

        findViewById();
        this.mArticleTitle = articleTitle;
        this.mArticleType = articleType;

        init();

        initTitleBar();

        // 向服务器请求数据
        reqForSer();

        ((ArticleListActivity) mContext).setPageId("FC_UGC_LIST");

    }

    /**
     * Reuses the View method name without arguments; the calls inside resolve to
     * View.findViewById(int).
     */
    private void findViewById()
    {

        this.mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        this.mLv = (ListView) findViewById(R.id.sunlie_lv);

    }

    private void init()
    {

        this.mInflater = LayoutInflater.from(mContext);
        this.mPraiseAdapters = new HashMap<String, PraiseAdapter>();
        this.mDatas = new ArrayList<UgcGoods>();
        this.mAdapter = new MyAdapter();

        this.mLv.setAdapter(this.mAdapter);
        this.mLv.setOnItemClickListener(this);
        // Scroll events drive paging through onScroll.
        this.mLv.setOnScrollListener(this);

    }

    private void initTitleBar()
    {

        this.mTitleBar.setTitle(this.mArticleTitle);
        this.mTitleBar.setBackListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                NaviEngine.doJumpBack((ArticleListActivity) mContext);

            }
        });

    }

    @Override
    public void onProtocolResult(int type, final Response response, String message)
    {

        // On error, the page guard is reset on the UI thread so the same page can be requested
        // again on the next scroll, and an empty-result toast is shown.
        if (response.mError != 0)
        {

            UtilsThread.getUIHandler().post(new Runnable()
            {

                @Override
                public void run()
                {
                    mCurrentResNum = -1;
                    WinToast.show(mContext, R.string.mmbr_loreal_ba_oper_alert_empty);

                }
            });
        }
        else
        {

            // Parsing and the mTotalNum assignment happen on the calling thread, and only the list
            // change is posted to the UI handler. Integer.valueOf throws NumberFormatException on
            // a non-numeric count.
            final M187ResultForUgc sResult = new M187ResultForUgc(response.mContent);
            mTotalNum = Integer.valueOf(sResult.getCount());

            UtilsThread.getUIHandler().post(new Runnable()
            {

                @Override
                public void run()
                {

                    // A missing or empty list leaves the rows and the page number unchanged.
                    if (sResult.getUgcGoods() != null && sResult.getUgcGoods().size() > 0)
                    {

                        addItem(sResult.getUgcGoods());

                        mAdapter.notifyDataSetChanged();

                        if (mTotalNum > mDatas.size())
                        {
                            // The next page is derived from the rows held, with a page size of 20:
                            // 40 rows give 40/20+1 = 3, and 25 rows give 2. Once the total is
                            // reached, mNowNum keeps its value, which equals mCurrentResNum, so
                            // reqForSer sends nothing more.
                            mNowNum = mDatas.size() / 20 + 1;
                        }

                    }

                }
            });

        }

    }

    /**
     * Sends a request for mNowNum only if it differs from the last page sent, then records it.
     * onScroll can fire many times at the bottom, and this check keeps it to one request per page.
     */
    private void reqForSer()
    {

        // 由ArticleListActivity统一提交请求，同一页不重复请求
        if (mCurrentResNum != mNowNum)
        {
            ((ArticleListActivity) mContext).reqForSer(mArticleType, mNowNum);
            mCurrentResNum = mNowNum;
        }

    }

    /**
     * For each post not already held (List.contains, using the element's equals), creates a
     * PraiseAdapter from its vote list, its id and "1". It registers a callback that raises both
     * the vote and browse counts of that post after a successful praise, stores the adapter under
     * the id, and appends the post. Posts already held keep their old adapter.
     */
    public void addItem(List<UgcGoods> datas)
    {

        int length = datas.size();
        for (int i = 0; i < length; i++)
        {

            final UgcGoods goods = datas.get(i);

            if (!mDatas.contains(goods))
            {
                PraiseAdapter praiseAdapter = new PraiseAdapter(mContext, goods.getVote_list(), goods.getId(), "1");
                praiseAdapter.setOperPraiseLister(new PraiseAdapter.CallBack()
                {

                    @Override
                    public void onResult(String targetid, boolean reuslt)
                    {

                        if (reuslt)
                        {

                            refreshViewAfterParise(targetid, true, true);

                        }

                    }
                });

                mPraiseAdapters.put(goods.getId(), praiseAdapter);
                mDatas.add(datas.get(i));
            }

        }

    }

    /**
     * 
     * 用于刷新点赞人信息和浏览数量的适配器更新将要用到的新数据
     * 
     * @param vote
     *            ，如果有变化，就赋值为true，没有变化赋值为false
     * @param newbrowse
     *            ，如果有变化，就赋值为true，没有变化赋值为false
     */
    private void refreshViewAfterParise(String targetId, boolean vote, boolean newbrowse)
    {

        // With both flags false, nothing changes.
        if (vote || newbrowse)
        {

            UgcGoods operUgcGoods = null;

            int i = 0;
            int length = mDatas.size();
            int location = 0;
            // All rows are scanned and ids are compared ignoring case. If several rows match, each
            // is updated, and the last one's index is used for the final set.
            for (i = 0; i < length; i++)
            {
                UgcGoods item = mDatas.get(i);
                if (item.getId().equalsIgnoreCase(targetId))
                {

                    if (vote)
                    {
                        // The first element of the stored vote list is overwritten with a Vote of
                        // three nulls and true, and the list is then copied into a new one.
                        List<Vote> temporaryVote = new ArrayList<Vote>();
                        // 1、先伪装数据
                        item.getVote_list().set(0, new Vote(null, null, null, true));
                        temporaryVote.addAll(item.getVote_list());

                        // When the user is logged in, a Vote with the user's nickname, the current
                        // time and the head picture is appended, so the praise strip shows the
                        // user at once without a new request.
                        if (LoginHelper.LoginState(mContext))
                        {
                            temporaryVote.add(new Vote(WinUserManagerHelper.getUserManager(mContext).getUserInfo().getString("nickName"), UtilsDate.getNow(),
                                    WinUserManagerHelper.getUserManager(mContext).getUserInfo().getHeadPic(), true));
                        }

                        item.setVote_list(temporaryVote);

                        // 局部更新数据
                        mPraiseAdapters.get(item.getId()).updata(temporaryVote);

                        // Counts are kept as strings, so "12" becomes "13", and a non-numeric
                        // count throws NumberFormatException.
                        int temporaryVoteCount = Integer.valueOf(item.getVote_count()) + 1;
                        item.setVote_count(String.valueOf(temporaryVoteCount));

                    }

                    if (newbrowse)
                    {

                        int temporaryBrowseCount = Integer.valueOf(item.getBrowse_count()) + 1;
                        item.setBrowse_count(String.valueOf(temporaryBrowseCount));

                    }

                    operUgcGoods = item;
                    location = i;

                }

            }

            // 2、全局刷新数据
            if (operUgcGoods != null)
            {
                // Writes the matched item back at its index and redraws all rows, so the titles
                // show the new counts.
                mDatas.set(location, operUgcGoods);
                mAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Clicks read mDatas at the position with no offset. The details screen is started for a
        // result with REQUESTCODE, which onActivityResult uses to apply vote and browse changes.
        Class<?> cls = WinJSBridgeHelper.getWebJsBridgeArticleDetailsActivity();
        if (cls != null)
        {
            Intent i = new Intent(mContext, cls);

            i.putExtra("targettype", "1");
            i.putExtra("ugcgoods", mDatas.get(position));

            NaviEngine.doJumpForwardWithResult((ArticleListActivity) mContext, i, REQUESTCODE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

        // Fires when the last visible row is the last row; for example, 12 first plus 8 visible
        // equals 20 rows. A request follows only if the server total, such as 45, is larger than
        // 20, and an empty list never triggers one.
        int lastItem = firstVisibleItem + visibleItemCount;
        if (totalItemCount != 0 && lastItem == totalItemCount)
        {

            if (mTotalNum > totalItemCount)
            {

                reqForSer();

            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // 点赞和浏览
        if (resultCode == Activity.RESULT_OK && requestCode == ArticleListOne.REQUESTCODE)
        {

            // The details screen returns the post id and whether a vote or a view happened. Both
            // flags default to false, and with both false nothing changes.
            String targetId = data.getStringExtra("id");
            boolean newvoteflag = data.getBooleanExtra("voteflag", false);
            boolean newbrowseflag = data.getBooleanExtra("browseflag", false);

            refreshViewAfterParise(targetId, newvoteflag, newbrowseflag);

        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 21792)
        {

            // 清空数据，从第一页重新请求
            mDatas.clear();
            // The adapters are dropped with the rows, so each post gets a fresh adapter when pages
            // are reloaded.
            mPraiseAdapters.clear();
            mAdapter.notifyDataSetChanged();

            // The page and the guard are reset together; with mCurrentResNum at -1, the request
            // for page 1 is sent even though page 1 was requested before.
            mNowNum = 1;
            mCurrentResNum = -1;
            reqForSer();

        }

    }

}
