/*
 * Shows one of four article list views, chosen by the "articlestyle" intent extra, inside a frame
 * container, and carries that view's article-list (protocol 187) requests. The chosen view calls
 * reqForSer to send a request and show a progress dialog. onProtocolResult hides the dialog and
 * passes the response back through the DataInteractive interface. Activity results are forwarded
 * to the view in the same way. On destroy, memory held by an ArticleListTwo view and the image
 * downloader cache are released.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.view.ArticleListFour;
import net.zenvotro.wincrm.frame.article.view.ArticleListOne;
import net.zenvotro.wincrm.frame.article.view.ArticleListThree;
import net.zenvotro.wincrm.frame.article.view.ArticleListTwo;
import net.zenvotro.wincrm.frame.article.view.DataInteractive;

public class ArticleListActivity extends ResourceDownloaderBaseActivity implements WinProtocolBase.onResultCallback {

	/**
	 * Built once in onCreate with this activity as the callback, then reused by every reqForSer
	 * call, so its results always arrive in onProtocolResult below.
	 */
	private WinProtocol187 mWp187 = null;
	/**
	 * Style codes compared with the "articlestyle" extra to pick which list view is built.
	 */
	private static final String ARTICLE_LIST_ONE = "1";
	private static final String ARTICLE_LIST_TWO = "2";
	private static final String ARTICLE_LIST_THREE = "3";
	private static final String ARTICLE_LIST_FOUR = "4";

	private View mContentView = null;
	private FrameLayout mContainerView;
	private String mArticleType = null;

	private BaseAdapter mBaseAdapter;
	
	private String mStyle = null;
	
	private String mArticleTitle=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_goddess_circle_article_list_layout);
		mWp187 = new WinProtocol187(this);
		mWp187.setCallback(this);
		Intent intent = getIntent();
		mArticleTitle = intent.getStringExtra("articletitle");
		mArticleType = intent.getStringExtra("articletype");
		mStyle = intent.getStringExtra("articlestyle");
		mContainerView = (FrameLayout) findViewById(R.id.article_list_container);
		// equals is called on the constant, so a missing extra (null) or an unknown code matches
		// no branch and leaves mContentView null instead of throwing.
		if (ARTICLE_LIST_ONE.equals(mStyle)) {
			mContentView = new ArticleListOne(this, mArticleTitle,
					mArticleType);
		} else if (ARTICLE_LIST_TWO.equals(mStyle)) {
			mContentView = new ArticleListTwo(this, mArticleTitle,
					mArticleType);
		} else if (ARTICLE_LIST_THREE.equals(mStyle)) {
			mContentView = new ArticleListThree(this,mArticleTitle,
					mArticleType);
		} else if (ARTICLE_LIST_FOUR.equals(mStyle)) {
			mContentView = new ArticleListFour(this, mArticleTitle,
					mArticleType);
		}
		// Skips adding a view when no style matched, leaving the container empty.
		if (mContentView != null) {
			mContainerView.addView(mContentView);
		}

	}

	public void reqForSer(String type, int page) {
		// The user id is attached only when LoginHelper reports a logged-in state; type and page
		// are always set.
		if (LoginHelper.LoginState(this)) {
			mWp187.setmUserid(WinUserManagerHelper.getUserManager(this)
					.getUserInfo().getId());
		}
		mWp187.setType(type);
		// The page number is sent as a string, so page 2 goes out as "2".
		mWp187.setPage(String.valueOf(page));
		mWp187.sendRequest(true);
		// The dialog stays up until onProtocolResult hides it on the reply.
		showProgressDialog();

	}

	@Override
	public void onProtocolResult(int type, final Response response,
			String message) {
		// Hides the dialog first, so it closes whatever the response contains.
		hideProgressDialog();
		((DataInteractive) mContentView).onProtocolResult(type,
				response, message);
	}

	@Override
	protected void onResourceDownloadSuccess() {

	}

	@Override
	public void updateCurrentView() {

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The instanceof check also guards against a null mContentView when no style matched.
		if(mContentView instanceof DataInteractive) {
			((DataInteractive) mContentView).onActivityResult(requestCode,resultCode,data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		// Only ArticleListTwo gets clearMemory; the other styles just share the image cache
		// clearing below.
		if(mContentView instanceof  ArticleListTwo) {
			((ArticleListTwo)mContentView).clearMemory();
		}
		ImgHelper.imgDownloaderClearCache();
		super.onDestroy();
	}
	
}
