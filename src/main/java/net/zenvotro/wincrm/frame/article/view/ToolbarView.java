/*
 * Shows a toolbar under an article or a UGC goods item with comment, vote and share buttons, and
 * keeps their counts and the vote icon up to date. Call initComponentForArticle or
 * initComponentForUgc first. It stores the target id and a target type of "0" (article) or "1"
 * (goods), and every click, request and label update branches on that type. A vote click sends
 * WinProtocol426; a finished share comes back through onResults and sends WinProtocol425. Both
 * replies reach onProtocolResult, which updates the widgets on the UI handler, and a registered
 * broadcast receiver raises the comment count for each comment broadcast.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.libadapter.winshare.WinShareSDKHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.CommModel;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.protocol.p4xx.WinProtocol425;
import net.zenvotro.component.protocol.p4xx.WinProtocol426;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareParam;
import net.zenvotro.winbase.libadapter.winsharesdk.ShareResultListenerType;
import net.zenvotro.winbase.libadapter.winsharesdk.WinShareResultListener;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.ui.ShowInfosListActivity;

/**
 * The Context given to the constructors is cast to Activity for login checks and navigation, so
 * this view only works when built with an Activity context.
 */
public class ToolbarView extends GoddessBaseView implements View.OnClickListener, WinProtocolBase.onResultCallback, WinShareResultListener
{
    protected View mRootView;
    protected Context mCt;
    /**
     * Null until registerReceiver runs and again after unregisterReceiver.
     */
    private ArticleCommentBroadcastReceiver mArticleCommentBroadcastReceiver;
    protected TextView mCommentTv;
    protected TextView mVoteTv;
    private ImageView mVoteIcon;

    protected String mVoteDesc;
    protected String mCommentDes;

    private View mComment;
    private View mCollection;
    private View mShare;
    /**
     * Seeded from the model's comment_count by setCommentOrVote, then raised by one for each
     * comment broadcast.
     */
    private int mCommentCount;
    /**
     * Set only by the WinProtocol426 reply: true after a successful vote in this view, false after
     * a failed one.
     */
    private boolean isVote = false;
    /**
     * Comes from the model's isVoted or from setVoteState; together with isVote it blocks a second
     * vote in onClick.
     */
    private boolean isOwVote = false;
    protected Article mArticle;
    private UgcGoods mUgcGoods;
    /**
     * Both are filled by initComponent and sent with every request and comment-list intent, so
     * they are null until an initComponentFor method has run.
     */
    private String mArticleOrUgcId;
    private String mTargettype;
    private WinProtocol425 mWp425;
    private WinProtocol426 mWp426;

    public ToolbarView(Context context)
    {
        super(context);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public ToolbarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    protected void init(Context context)
    {
        mCt = context;
        // Inflating against this view with attachToRoot false keeps the layout root's params;
        // addView then attaches it, so mRootView is the inflated root, not this.
        mRootView = LayoutInflater.from(mCt).inflate(R.layout.wincrm_wgt_article_toolbar_layout, this, false);
        addView(mRootView);
        mCommentTv = (TextView)mRootView.findViewById(R.id.article_comment_desc);
        mVoteTv = (TextView)mRootView.findViewById(R.id.article_collection_desc);
        mVoteIcon = (ImageView)mRootView.findViewById(R.id.article_vote_icon);
        mComment = mRootView.findViewById(R.id.article_comment);
        mCollection = mRootView.findViewById(R.id.article_collection);
        mShare = mRootView.findViewById(R.id.article_share);

        mComment.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mShare.setOnClickListener(this);

        // Each protocol object is built once, reused for every request and reports back to
        // onProtocolResult.
        mWp425 = new WinProtocol425(mCt);
        mWp425.setCallback(this);
        mWp426 = new WinProtocol426(mCt);
        mWp426.setCallback(this);

        mVoteDesc = mCt.getString(R.string.vote);
        mCommentDes = mCt.getString(R.string.comment);
    }

    @Override
    public View getRootView()
    {
        // Returns the root of the hierarchy this view is attached to. The layout is inflated in init.
        return super.getRootView();
    }

    /**
     * Registers against mCt, the same context that unregisterReceiver uses, and replaces any
     * receiver already held in the field.
     */
    public void registerReceiver()
    {
        mArticleCommentBroadcastReceiver = new ArticleCommentBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_article_comment");
        mCt.registerReceiver(mArticleCommentBroadcastReceiver, intentFilter);
    }

    public void unregisterReceiver()
    {
        // The null check and the reset below make a second unregisterReceiver call do nothing.
        if (mArticleCommentBroadcastReceiver != null)
        {
            mCt.unregisterReceiver(mArticleCommentBroadcastReceiver);
            mArticleCommentBroadcastReceiver = null;
        }
    }

    private class ArticleCommentBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("action_article_comment".equals(action))
            {
                // For example, a count of 4 becomes 5 and the label is rebuilt as the comment
                // string followed by "(5)".
                mCommentCount++;
                mCommentTv.setText(mCt.getString(R.string.comment) + "(" +  mCommentCount + ")");
            }
        }
    }

    /**
     * Records a completed share; platform becomes share_src. Only this request shows a progress
     * dialog, which onProtocolResult hides.
     */
    private void req425FormSer(String platform)
    {
        // Nothing is sent when LoginDetect returns false.
        if (LoginHelper.LoginDetect((Activity)mCt))
        {
            mWp425.setUserid(WinUserManagerHelper.getUserManager(mCt).getUserInfo().getId());
            mWp425.setTargetid(mArticleOrUgcId);
            mWp425.setTargettype(mTargettype);
            mWp425.setShare_src(platform);
            mWp425.sendRequest(true);
            showProgressDialog();
        }
    }

    private void req426FormSer()
    {
        if (LoginHelper.LoginDetect((Activity)mCt))
        {
            mWp426.setUserid(WinUserManagerHelper.getUserManager(mCt).getUserInfo().getId());
            mWp426.setTargetid(mArticleOrUgcId);
            mWp426.setTargettype(mTargettype);
            // The vote request always sends votetype "1".
            mWp426.setVotetype("1");
            mWp426.sendRequest(true);
        }
    }

    public void initComponentForArticle(Article article)
    {
        mArticle = article;
        // Article targets use type "0"; the vote flag comes from the article's isVoted.
        initComponent(article.getId(), "0", String.format(mCt.getString(R.string.loreal_goddess_people_praise_ad_browse), article.getVote_count(), article.getBrowse_count()), article.getVoter_header_list(), article.isVoted());
        setCommentOrVote(mArticle);
    }

    public void initComponentForUgc(UgcGoods ugcgoods)
    {
        mUgcGoods = ugcgoods;
        // Goods targets use type "1", with the same vote and count handling as articles.
        initComponent(mUgcGoods.getId(), "1", String.format(mCt.getString(R.string.loreal_goddess_people_praise_ad_browse), mUgcGoods.getVote_count(), mUgcGoods.getBrowse_count()), mUgcGoods.getVote_list(), mUgcGoods.isVoted());
        setCommentOrVote(mUgcGoods);
    }

    private void initComponent(String id, String targettype, String desc, List<Vote> prauiseurls, boolean isowvote)
    {
        mArticleOrUgcId = id;
        mTargettype = targettype;
        isOwVote = isowvote;
        setVoteState(isOwVote);
    }

    /**
     * Only changes isOwVote and the heart icon: the outlined heart when false, the filled one when
     * true. isVote is left alone.
     */
    public void setVoteState(boolean state)
    {
        isOwVote = state;
        if (!isOwVote)
        {
            mVoteIcon.setImageResource(R.drawable.wincrm_ic_ams_vote_heart_nor);
        }
        else
        {
            mVoteIcon.setImageResource(R.drawable.wincrm_ic_ams_vote_heart_prs);
        }
    }

    /**
     * The model must match mTargettype, an Article for "0" and an UgcGoods for "1", or the cast
     * throws ClassCastException. Any other type leaves the labels unchanged.
     */
    public void setCommentOrVote(CommModel cmodle)
    {
        if ("0".equalsIgnoreCase(mTargettype))
        {
            mCommentTv.setText(mCommentDes + "(" +  ((Article)cmodle).getComment_count() + ")");
            // Integer.parseInt throws NumberFormatException if comment_count is not a plain
            // integer. For example, "12" gives mCommentCount 12 and the label mCommentDes +
            // "(12)".
            mCommentCount = Integer.parseInt(((Article)cmodle).getComment_count());
            mVoteTv.setText(mVoteDesc + "(" +  ((Article)cmodle).getVote_count() + ")");
        }
        else if ("1".equalsIgnoreCase(mTargettype))
        {
            mCommentTv.setText(mCommentDes + "(" +  ((UgcGoods)cmodle).getComment_count() + ")");
            mCommentCount = Integer.parseInt(((UgcGoods)cmodle).getComment_count());
            mVoteTv.setText(mVoteDesc + "(" +  ((UgcGoods)cmodle).getVote_count() + ")");
        }
    }

    public boolean isVote()
    {
        return isVote;
    }

    @Override
    public void onClick(View v)
    {
        int clickId = v.getId();

        // The intent is built on every click but only the comment branch uses it.
        Intent intent = new Intent(mCt, ShowInfosListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", mArticleOrUgcId);
        bundle.putString("targettype", mTargettype);

        if (clickId == R.id.article_comment)
        {
            WinStatUtils.AddClickEvent(mCt, "FC_COMMENT_EVENT", mArticleOrUgcId);

            bundle.putString("votetype", "0");
            intent.putExtras(bundle);
            onCommentClick(intent);
        }
        else if (clickId == R.id.article_collection)
        {
            WinStatUtils.AddClickEvent(mCt, "FC_VOTE_EVENT", mArticleOrUgcId);
            
            // Either flag being true only shows a toast, so no second vote request goes out.
            if (isVote || isOwVote)
            {
                WinToast.show(mCt, mCt.getString(R.string.voted));
            }
            else
            {
                // No label or icon changes here; they wait for the 426 reply in onProtocolResult.
                req426FormSer();
            }
        }
        else if (clickId == R.id.article_share)
        {
            WinStatUtils.AddClickEvent(mCt, "FC_SHARE_EVENT", mArticleOrUgcId);

            // The share runs only when LoginNormalDetect returns true.
            if (LoginHelper.LoginNormalDetect((Activity)mCt))//非游客信息
            {
                ShareParam param = new ShareParam();
                // Nothing is shared unless the model for the current target type has been set. The
                // share text is the title followed directly by the link.
                if ("0".equalsIgnoreCase(mTargettype) && mArticle != null)
                {
                    param.setShareText(mArticle.getTitle() + mArticle.getShare_link());
                    param.setUrl(mArticle.getShare_link());
                    param.setImageUrl(mArticle.getSmall_icon());
                    param.setTitle(mArticle.getTitle());
                    WinShareSDKHelper.startShare(mCt, param, this);
                }
                else if ("1".equalsIgnoreCase(mTargettype) && mUgcGoods != null)
                {
                    param.setShareText(mUgcGoods.getTitle() + mUgcGoods.getShare_link());
                    param.setUrl(mUgcGoods.getShare_link());
                    param.setTitle(mUgcGoods.getTitle());
                    param.setImageUrl(mUgcGoods.getSmall_icon());
                    WinShareSDKHelper.startShare(mCt, param, this);
                }
            }
        }
    }

    /**
     * Protected so a subclass can replace the default forward navigation to the comment list.
     */
    protected void onCommentClick(Intent intent)
    {
        NaviEngine.doJumpForward((Activity)mCt, intent);
    }

    @Override
    public void onProtocolResult(int type, final Response response, String message)
    {
        // Runs for every reply type, including 426, which never showed a dialog.
        hideProgressDialogOnUi();
        switch (type)
        {
            case 425:
                // Posting to the UI handler makes the toasts and widget changes run on the main
                // thread.
                UtilsThread.getUIHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (response.mError == 0)
                        {
                            WinToast.show(mCt, R.string.mmbr_loreal_ba_oper_alert_sucess);
                        }
                        else
                        {
                            WinToast.show(mCt, ErrorInfoConstants.getErrMsg(response.mError));
                        }
                    }
                });
                break;
            case 426:
                UtilsThread.getUIHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (response.mError == 0)
                        {
                            // The model's count is not updated, so the label shows the original
                            // count plus one. For example, a vote_count of "7" shows mVoteDesc +
                            // "(8)" with the filled heart. Once isVote is true, later successes
                            // leave the label as it is.
                            if (!isVote)
                            {
                                if ("0".equalsIgnoreCase(mTargettype)) 
                                {
                                    mVoteTv.setText(mVoteDesc + "(" + (Integer.valueOf(mArticle.getVote_count()) + 1) + ")");
                                }
                                else if ("1".equalsIgnoreCase(mTargettype))
                                {
                                    mVoteTv.setText(mVoteDesc + "(" + (Integer.parseInt(mUgcGoods.getVote_count()) + 1) + ")");
                                }
                                mVoteIcon.setImageResource(R.drawable.wincrm_ic_ams_vote_heart_prs);
                            }
                            isVote = true;
                        }
                        else
                        {
                            // Only isVote is reset; isOwVote and the icon keep their current
                            // state.
                            isVote = false;
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onResults(String mid, ShareResultListenerType type)
    {
        if (ShareResultListenerType.SHARE_SUCCESS == type)
        {
            // A null platform id is sent as "error", so a successful share is always recorded.
            req425FormSer(mid == null ? "error" : mid);
        }
    }
}
