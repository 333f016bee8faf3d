/*
 * Lists the comments or votes on one target, chosen by the "votetype" extra ("0" means comments
 * with an input bar), paged from protocol 191, and posts new comments through protocol 426.
 * req191ForSer stores in mRefreshFlag whether a request is a refresh or a load-more. The 191 reply
 * reads that flag to decide between replacing and appending rows, then advances mNowPageNum. One
 * callback handles both protocols, switching on the type code. A posted comment is added at the
 * top from the current user's info, and "action_article_comment" is broadcast.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.LinkedList;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Comment;
import net.zenvotro.component.protocol.datamodle.M191Result;
import net.zenvotro.component.protocol.p1xx.WinProtocol191;
import net.zenvotro.component.protocol.p4xx.WinProtocol426;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.adapter.CommentAdapter;

/**
 * 
* @ClassName: ShowInfosListActivity
* @Description: 评论或点赞列表界面
*
 */
public class ShowInfosListActivity extends BaseWinstatActivity implements
        XListView4Chat.IXListViewListener, View.OnClickListener, WinProtocolBase.onResultCallback {

    /**
     * These two flags are passed to req191ForSer as mRefreshFlag; REFRESH also switches on
     * pull-to-refresh.
     */
    private static final boolean LOADMORE = false;
    private static final boolean REFRESH = true;
    private XListView4Chat mLv;
    private TitleBarView mTitleBar;

    /**
     * 当前页码
     */
    private int mNowPageNum = 1;

    /**
     * 默认一页请求条数
     */
    private int mPageSize = 20;

    /**
     * 网络
     */
    private WinProtocol191 mWp191;
    /**
     * mId, mTargetType and mVoteType come from the intent and are sent unchanged with both
     * protocols.
     */
    private String mId;
    private String mTargetType;
    private String mVoteType;
    private WinProtocol426 mWp426;

    private String mTitleContent;
    private EditText mEt;

    private View mBottomV;
    private View mReportV;

    /**
     * Set by every req191ForSer call; a 191 reply is handled by the value from the latest call.
     */
    private boolean mRefreshFlag = false;
    private boolean mPullLoadEnable = false;

    /**
     * Total rows reported by the last 191 reply; onLoadMore compares it with the rows held.
     */
    private int mTotalNum = 0;

    private CommentAdapter mAdapter;

    /**
     * A LinkedList so comments can be added at the front; the adapter shares this instance, so it
     * is cleared, never replaced.
     */
    private LinkedList<Comment> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mmbr_loreal_goddess_comment_or_vote_list_layout);
        Bundle bundle = getIntent().getExtras();
        mId = bundle.getString("id");
        mTargetType = bundle.getString("targettype");
        mVoteType = bundle.getString("votetype");
        // Must run before init, because initTitleBar uses the mTitleContent chosen here.
        findViewById();
        init();
        // The first load uses LOADMORE, so page 1 is appended to the empty list and no page size
        // is sent.
        req191ForSer(LOADMORE);

        if ("0".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_ARTICLE_COMMENT");
        } else if ("1".equalsIgnoreCase(mTargetType)) {
            setPageId("FC_UGC_COMMENT");
        }
    }

    private void findViewById() {
        mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
        mLv = (XListView4Chat) findViewById(R.id.lv);
        mEt = (EditText) findViewById(R.id.edt);
        mBottomV = findViewById(R.id.bottom);
        mReportV = findViewById(R.id.report);

        // Only comment mode ("0") shows the input bar; vote mode hides it.
        if ("0".equalsIgnoreCase(mVoteType)) {
            mBottomV.setVisibility(View.VISIBLE);
            mTitleContent = getString(R.string.comment);
        } else {
            mBottomV.setVisibility(View.GONE);
            mTitleContent = getString(R.string.vote);
        }
    }

    private void init() {
        // 初始化标题栏
        initTitleBar();

        mDatas = new LinkedList<Comment>();

        mWp426 = new WinProtocol426(this);
        mWp426.setCallback(this);

        mWp191 = new WinProtocol191(this);
        mWp191.setCallback(this);

        // Load-more starts off and is switched on by a 191 reply whose total exceeds mPageSize.
        mLv.setPullLoadEnable(mPullLoadEnable);
        mLv.setPullRefreshEnable(REFRESH);
        mLv.setXListViewListener(this);

        mReportV.setOnClickListener(this);

        mAdapter = new CommentAdapter(this, mDatas);
        mLv.setAdapter(mAdapter);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        mTitleBar.setTitle(mTitleContent);
        mTitleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(ShowInfosListActivity.this);
            }

        });
    }

    @Override
    public void onRefresh() {
        // Resets to page 1 before the request; the reply then clears the list and moves the page
        // to 2.
        mNowPageNum = 1;
        req191ForSer(REFRESH);
    }

    @Override
    public void onLoadMore() {
        // Asks for more only while the server total exceeds the rows held; otherwise it just stops
        // the footer's loading state.
        if (mTotalNum > mDatas.size()) {
            req191ForSer(LOADMORE);
        } else {
            mLv.stopLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.report) {

            // Whitespace-only input is treated as empty and shows a prompt instead of sending.
            if (!TextUtils.isEmpty(mEt.getText().toString().trim())) {
                req426ForSer(mEt.getText().toString().trim());
            } else {
                WinToast.show(mActivity, R.string.article_input_report);
            }
        }
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message) {
        hideProgressDialogOnUi();
        switch (type) {
            case 426:
                // On success, the posted runnable builds the new comment from the input text
                // before clearing it, so the order of those steps matters. The broadcast is sent
                // at once, outside the runnable.
                if (response.mError == 0) {
                    UtilsThread.getUIHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            WinToast.show(ShowInfosListActivity.this, R.string.mmbr_loreal_ba_oper_alert_sucess);
                            IWinUserInfo infos = WinUserManagerHelper.getUserManager(ShowInfosListActivity.this)
                                    .getUserInfo();
                            addItemToFirst(new Comment(infos.getString("nickName"), infos.getHeadPic(), UtilsDate
                                    .getNow(), mEt.getText().toString().trim()));

                            mAdapter.notifyDataSetChanged();

                            mEt.setText("");
                        }
                    });
                    Intent intent = new Intent();
                    intent.setAction("action_article_comment");
                    sendBroadcast(intent);
                } else {
                    UtilsThread.getUIHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            WinToast.show(ShowInfosListActivity.this, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    });
                }

                break;
            case 191:
                if (response.mError == 0) {
                    final M191Result result = new M191Result(response.mContent);
                    // Integer.parseInt throws if the count is not numeric.
                    mTotalNum = Integer.parseInt(result.getCount());
                    UtilsThread.getUIHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            // A refresh clears the list and inserts the page in reverse through
                            // addFirst, so [a, b, c] ends as [a, b, c]; the page then moves from 1
                            // to 2.
                            if (mRefreshFlag) {
                                mLv.stopRefresh();
                                mDatas.clear();
                                addItemsToFirst(result.getComments());
                                mNowPageNum++;
                            } else {
                                mLv.stopLoadMore();
                                addItemToBottom(result.getComments());
                                // The page advances after each reply. A refresh resets it to 1
                                // beforehand in onRefresh.
                                mNowPageNum++;
                            }

                            // The list view's pull-load is switched on only when the total exceeds
                            // the page size and the field is false. The else branch clears only
                            // the field and does not change the view's setting.
                            if (mTotalNum > mPageSize && !mPullLoadEnable) {
                                mPullLoadEnable = true;
                                mLv.setPullLoadEnable(mPullLoadEnable);
                            } else {
                                mPullLoadEnable = false;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } else {
                    UtilsThread.getUIHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            String errMsg = ErrorInfoConstants.getErrMsg(response.mError);
                            if (!TextUtils.isEmpty(errMsg)) {
                                WinToast.show(ShowInfosListActivity.this, errMsg);
                            } else {
                                WinToast.show(ShowInfosListActivity.this, ErrorInfoConstants.getErrMsg(response.mError));
                            }

                            // Both indicators are stopped because the error path does not check
                            // which kind of request failed.
                            mLv.stopRefresh();
                            mLv.stopLoadMore();
                        }
                    });
                }
                break;

            default:
                break;
        }

    }

    /**
     * Nothing is sent unless LoginDetect passes.
     */
    private void req426ForSer(String comment) {
        if (LoginHelper.LoginDetect(this)) {
            mWp426.setUserid(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
            mWp426.setTargetid(mId);
            mWp426.setTargettype(mTargetType);
            mWp426.setVotetype(mVoteType);
            mWp426.setComment(comment);
            mWp426.sendRequest(true);
            showProgressDialog();
        }
    }

    /**
     * Only a refresh sends mPageSize; a load-more passes null as the page size.
     */
    private void req191ForSer(boolean flag) {
        mRefreshFlag = flag;
        mWp191.setPage(String.valueOf(mNowPageNum));
        if (mRefreshFlag) {
            mWp191.setPagesize(String.valueOf(mPageSize));
        } else {
            mWp191.setPagesize(null);
        }
        mWp191.setTargetId(mId);
        mWp191.setTargetType(mTargetType);
        mWp191.setVoteType(mVoteType);
        mWp191.sendRequest(true);
        showProgressDialog();

    }

    /**
     * Walks the page from the end so that repeated addFirst calls keep the server order.
     */
    private void addItemsToFirst(List<Comment> datas) {
        int length = datas.size();
        for (int i = length - 1; i >= 0; i--) {
            addItemToFirst(datas.get(i));
        }
    }

    /**
     * Skips a comment already present by equals, so a duplicate is not shown twice.
     */
    private void addItemToFirst(Comment comment) {
        if (!mDatas.contains(comment)) {
            mDatas.addFirst(comment);
        }
    }

    /**
     * Appends in server order and skips comments already held, for example ones that were added at
     * the top after posting.
     */
    private void addItemToBottom(List<Comment> datas) {
        int length = datas.size();
        for (int i = 0; i < length; i++) {
            if (!mDatas.contains(datas.get(i))) {
                mDatas.addLast(datas.get(i));
            }
        }
    }

}
