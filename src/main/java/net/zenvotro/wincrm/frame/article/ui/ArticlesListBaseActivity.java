/*
 * Base activity for article list screens: it owns three protocols (187, 193 and 194), all
 * reporting back to this activity, and turns their replies into abstract view updates. Codes 187
 * and 193 are parsed as M187Result and handed to updateCurrentView on the UI thread; code 194
 * reports success or failure to delUpdateCurrentView. Subclasses render rows through getItemView,
 * which the inner ArticleAdapter calls for each position. Helper methods open the web article
 * detail activity or another class, with or without a result.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.component.protocol.p1xx.WinProtocol193;
import net.zenvotro.component.protocol.p1xx.WinProtocol194;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.frame.article.LoginHelper;

public abstract class ArticlesListBaseActivity extends BaseWinstatActivity
		implements WinProtocolBase.onResultCallback {

	private WinProtocol187 mWp187 = null;
	private WinProtocol193 mWp193 = null;
	private WinProtocol194 mWp194 = null;

	/**
	 * Created in onCreate for subclasses to inflate row and page layouts.
	 */
	protected LayoutInflater mBaseInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseInflater = LayoutInflater.from(this);

		// The protocol fields stay null until this point, so subclasses must call super.onCreate
		// before using any req method.
		mWp187 = new WinProtocol187(this);
		mWp187.setCallback(this);

		mWp193 = new WinProtocol193(this);
		mWp193.setCallback(this);
		
		mWp194 = new WinProtocol194(this);
		mWp194.setCallback(this);
	}

	protected void req187FromSer(String articleType, String page) {
		// Attaches the user id only when logged in; the list request is sent either way.
		if (LoginHelper.LoginState(this)) {
			mWp187.setmUserid(WinUserManagerHelper.getUserManager(this)
					.getUserInfo().getId());
		}
		mWp187.setType(articleType);
		mWp187.setPage(page);
		mWp187.sendRequest(true);

	}

	protected void reqFromSer193(String articleType) {
		if (LoginHelper.LoginState(this)) {
			// Unlike 187, the 193 request uses the account's baid and is sent only when logged in;
			// logged out, nothing is sent and no callback follows.
			mWp193.setUserId(AccountHelper.getInstance(this).getBaid(null));
			mWp193.setTargetType(String.valueOf(articleType));
			mWp193.sendRequest(true);
		}
	}

	protected void reqFromSer194(final String artctlType,String id) {
		// Gated by LoginDetect rather than LoginState; the delete request goes out only when it
		// returns true.
		if (LoginHelper.LoginDetect(this)) {
			mWp194.setUserId(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
			mWp194.setTargetType(String.valueOf(artctlType));
			mWp194.setTargetId(id);
			mWp194.sendRequest(true);
			
		}
	}


	@Override
	public void onProtocolResult(int type, final Response response,
			String message) {
		// Dispatches on the protocol code; any other code is ignored.
		switch (type) {
		case 187:
		// A 193 reply is parsed with the same M187Result as a 187 list reply.
		case 193:
			// A failed 187 or 193 reply produces no callback, so the subclass view stays as it
			// was.
			if (response.mError == 0) {
				// Parsing and the view update run on the UI handler, since updateCurrentView
				// touches views.
				UtilsThread.getUIHandler().post(new Runnable() {
					@Override
					public void run() {
						M187Result result = new M187Result(response.mContent);
						// A null or empty article list is reported as noData true with a null
						// result; a list of 3 articles gives noData false with the parsed result.
						if (result.getArticles() == null
								|| result.getArticles().size() <= 0) {
							updateCurrentView(true, null);
							return;
						}
						updateCurrentView(false, result);
					}
				});

			}
			break;
		case 194:
			// Every 194 reply reaches delUpdateCurrentView: true when mError is 0, false
			// otherwise.
			UtilsThread.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					if (response.mError == 0) {
						delUpdateCurrentView(true);
					} else {
						delUpdateCurrentView(false);
					}
				}
			});
			break;
		}

	}

	public abstract void delUpdateCurrentView(boolean status);

	public abstract void updateCurrentView(boolean noData, M187Result result);

	/*
	 * 打开webview activity
	 */

	protected void openActivity(Article article, boolean fromWidget) {

		// If no web detail activity class is available, the method returns without navigating.
		Class<?> cls = WinCordovaHelper.getWebActionArticleDetailsActivity();
		if (cls == null) {
			return;
		}
		Intent intent = new Intent(ArticlesListBaseActivity.this, cls);
		if (article != null) {
			intent.putExtra("article", article);
		}
		// With fromWidget the jump is made from getParent(), the activity hosting this one, rather
		// than from this activity.
		if (fromWidget) {
			NaviEngine.doJumpForward(getParent(), intent);
		} else {
			NaviEngine.doJumpForward(ArticlesListBaseActivity.this, intent);
		}

	}

	protected void openActivity(Article article) {
		openActivity(article, false);
	}

	/**
	 * Starts cls for a result; the answer comes back through onActivityResult with the given
	 * request code.
	 */
	protected void openActivityWithResult(Article article,Class cls,
			int requestcode) {
		Intent intent = new Intent(ArticlesListBaseActivity.this,
				cls);
		if (article != null) {
			intent.putExtra("article", article);
		}
		NaviEngine.doJumpForwardWithResult(
				ArticlesListBaseActivity.this, intent,
				requestcode);
	}
	/**
	 * Same steps as openActivityWithResult: the article goes in as the "article" extra when it is
	 * non-null.
	 */
	protected void openJSActivityWithResult(Article article,Class cls,
			int requestcode) {
		Intent intent = new Intent(ArticlesListBaseActivity.this,
				cls);
		if (article != null) {
			intent.putExtra("article", article);
		}
		NaviEngine.doJumpForwardWithResult(
				ArticlesListBaseActivity.this, intent,
				requestcode);
	}

	/**
	 * 提供给list adapter直接使用
	 */
	public abstract View getItemView(int position, View view);

	public class ArticleAdapter extends BaseAdapter {
		/**
		 * A positive fixedNum caps the row count; the adapter keeps the caller's list rather than
		 * a copy of it.
		 */
		private int fixedNum = 0; // 为0表示不固定条目数量
		private List<Article> articleDatas;

		public ArticleAdapter(int fixedNum, List<Article> articleDatas) {
			this.fixedNum = fixedNum;
			this.articleDatas = articleDatas;
		}

		/**
		 * Uncapped form: fixedNum 0 shows every article.
		 */
		public ArticleAdapter(List<Article> articleDatas) {
			this(0, articleDatas);
		}

		@Override
		public int getCount() {
			if (fixedNum != 0) {
				// With fixedNum 3, a list of 5 shows 3 rows and a list of 2 shows 2.
				return articleDatas.size() > fixedNum ? fixedNum : articleDatas
						.size();
			} else {
				return articleDatas.size();
			}
		}

		@Override
		public Article getItem(int position) {
			return articleDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Row building is left to the activity's getItemView, so the adapter itself holds only
			// data and count.
			return getItemView(position, view);
		}
	}
}
