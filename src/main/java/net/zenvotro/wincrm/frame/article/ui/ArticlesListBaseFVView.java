/*
 * Fragment-style view counterpart of the base list activity, limited to protocol 187. onCreate
 * keeps the host activity as context, builds the inflater and the protocol, and registers this
 * view as its callback. req187FromSer sends a page request, and successful replies are parsed as
 * M187Result and handed to updateCurrentView on the UI thread. Subclasses supply the layout
 * through getMyLayoutView and the rows through getItemView.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.zenvotro.component.fvview.AbstractFVView;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.frame.article.LoginHelper;

public abstract class ArticlesListBaseFVView extends AbstractFVView
		implements WinProtocolBase.onResultCallback {
	private WinProtocol187 mWp187 = null;

	protected LayoutInflater mBaseInflater;
	/**
	 * The host activity given to onCreate, used as context for login checks and the protocol.
	 */
	private Activity mActivity;

	@Override
	public void onCreate(Activity activity, Bundle args) {
		super.onCreate(activity, args);
		mActivity = activity;
		mBaseInflater = LayoutInflater.from(mActivity);
		// Built in onCreate, so req187FromSer must not be called before it.
		mWp187 = new WinProtocol187(mActivity);
		mWp187.setCallback(this);
	}

	protected void req187FromSer(String articleType, String page) {
		// The user id is attached only when logged in; type and page are always sent.
		if (LoginHelper.LoginState(mActivity)) {
			mWp187.setmUserid(WinUserManagerHelper.getUserManager(mActivity)
					.getUserInfo().getId());
		}
		mWp187.setType(articleType);
		mWp187.setPage(page);
		mWp187.sendRequest(true);

	}

	@Override
	public void onProtocolResult(int type, final Response response,
			String message) {
		// Failed replies are ignored, so no view update happens on error.
		if (response.mError == 0) {
			UtilsThread.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					M187Result result = new M187Result(response.mContent);
					// A null or empty list becomes noData true with a null result.
					if (result.getArticles() == null
							|| result.getArticles().size() <= 0) {
						updateCurrentView(true, null);
						return;
					}
					updateCurrentView(false, result);
				}
			});

		}
	}

	public abstract void updateCurrentView(boolean noData, M187Result result);

	/**
	 * 提供给list adapter直接使用
	 */
	public abstract View getItemView(int position, View view);

	public class ArticleAdapter extends BaseAdapter {
		/**
		 * Unlike the activity version, there is no one-argument constructor, so callers pass 0 for
		 * an uncapped list.
		 */
		private int fixedNum = 0; // 为0表示不固定条目数量
		private List<Article> articleDatas;

		public ArticleAdapter(int fixedNum, List<Article> articleDatas) {
			this.fixedNum = fixedNum;
			this.articleDatas = articleDatas;
		}

		@Override
		public int getCount() {
			if (fixedNum != 0) {
				// Example: a cap of 4 with 10 articles gives 4 rows, and with 2 articles gives 2.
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
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			return getItemView(position, view);
		}
	}

	public abstract View getMyLayoutView();

	/**
	 * The framework asks for the layout here and gets whatever the subclass builds in
	 * getMyLayoutView.
	 */
	@Override
	public View getLayoutView() {
		return getMyLayoutView();
	}

}
