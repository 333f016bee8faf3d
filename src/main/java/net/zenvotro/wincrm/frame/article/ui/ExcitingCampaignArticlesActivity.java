/*
 * Shows the campaign article list (type "1") and loads further pages as the list is scrolled to
 * the bottom. Each article is paired by id with a PraiseAdapter that drives its horizontal voter
 * strip. Paging is tracked by mNowNum (the next page), mCurrentResNum (the page already requested)
 * and mTotalNum (the server's total), so that repeated scroll events send each page only once.
 * Tapping a row opens the web detail activity for a result, and the returned flags bump vote and
 * browse counts locally. Result code 21792 clears everything and reloads from page 1.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.component.protocol.datamodle.M187Result;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.component.widget.ScaleImageView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.article.ImgHelper;
import net.zenvotro.wincrm.frame.article.LoginHelper;
import net.zenvotro.wincrm.frame.article.adapter.PraiseAdapter;
import net.zenvotro.wincrm.frame.article.view.PraiseHorizontalView;

public class ExcitingCampaignArticlesActivity extends BaseWinstatActivity
		implements AbsListView.OnScrollListener, WinProtocolBase.onResultCallback, AdapterView.OnItemClickListener {
	private TitleBarView mTitleBar;
	private ListView mLv;

	private WinProtocol187 mWp187;

	private List<Article> mDatas;// data 数据源 (和mPraiseAdapters通过articleId 一一对应)
	private HashMap<String, PraiseAdapter> mPraiseAdapters;// hlayAdapter 横向adapter (和mDatas通过articleId
															// 一一对应)

	private LayoutInflater mInflater;

	private MyAdapter mAdapter;

	/**
	 * Total reported by the server; it stays 0 until the first successful reply, which keeps
	 * onScroll from paging before then.
	 */
	private int mTotalNum = 0;
	/**
	 * Next page to request; it starts at 1 and only advances in onProtocolResult.
	 */
	private int mNowNum = 1;

	private int mCurrentResNum = -1;// 已请求的页码，-1 表示可重新请求

	/**
	 * Request code used for the detail screen; onActivityResult matches it to read back the vote
	 * and browse flags.
	 */
	private static final int REQUESTCODE = 8213;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mmbr_loreal_goddess_excitingcamp_list_detail_layout);
		// Must run before init, because init attaches the adapter and listeners to mLv.
		findViewById();
		init();
		initTitleBar();
		reqForSer(mNowNum);
		setPageId("FC_ARTICLE_LIST");
	}

	private void findViewById() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mLv = (ListView) findViewById(R.id.excitcamp_lv);
	}

	private void init() {
		mInflater = LayoutInflater.from(this);
		mDatas = new ArrayList<Article>();
		mPraiseAdapters = new HashMap<String, PraiseAdapter>();
		mAdapter = new MyAdapter();
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);
		mLv.setOnScrollListener(this);

		mWp187 = new WinProtocol187(this);
		mWp187.setCallback(this);

	}

	private void initTitleBar() {
		mTitleBar.setTitle(getString(R.string.loreal_goddess_excitcamp_title));
		mTitleBar.setBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(ExcitingCampaignArticlesActivity.this);
			}
		});

	}

	/*
	 * 第一次加载和吸低加载
	 */
	private synchronized void reqForSer(int num) {
		// The guard compares mNowNum, not num; every caller passes mNowNum. After page 1 is sent,
		// both are 1, so further scroll events do nothing until a reply moves mNowNum to 2 or a
		// failure resets mCurrentResNum.
		if (mCurrentResNum == mNowNum) {
			return;
		}
		if (LoginHelper.LoginState(ExcitingCampaignArticlesActivity.this)) {
			// This screen identifies the user by the BA baid from getBaUserInfo rather than by
			// getUserInfo().getId().
			mWp187.setmUserid(WinUserManagerHelper
					.getUserManager(ExcitingCampaignArticlesActivity.this)
					.getBaUserInfo().getBaid());
		}
		mWp187.setType("1");
		mWp187.setPage(String.valueOf(num));
		mWp187.sendRequest(true);
		showProgressDialog();
		// Marks the page as requested so the guard above blocks duplicates.
		mCurrentResNum = mNowNum;
	}

	private synchronized void addItem(List<Article> datas) {
		int dataNum = datas.size();
		for (int i = 0; i < dataNum; i++) {
			Article item = datas.get(i);
			// Articles already present, judged by Article's equals through contains, are skipped
			// with no new PraiseAdapter.
			if (mDatas.contains(item)) {
				continue;
			}
			PraiseAdapter hlayAdapter = new PraiseAdapter(this,
					item.getVoter_header_list(), item.getId(), "0");
			// A successful vote in the horizontal strip updates both the vote and browse counts of
			// its article.
			hlayAdapter.setOperPraiseLister(new PraiseAdapter.CallBack() {
				@Override
				public void onResult(String aritcleId, boolean reuslt) {
					if (reuslt) {
						refreshViewAfterParise(aritcleId, true, true);
					}
				}
			});
			// Keyed by article id, matching the lookup in refreshViewAfterParise and getView.
			mPraiseAdapters.put(item.getId(), hlayAdapter);
			mDatas.add(item);
		}
	}

	/*
	 * 处理点赞后刷新
	 */
	private void refreshViewAfterParise(String id, boolean voteFlag,
			boolean browseFlag) {
		if (!voteFlag && !browseFlag) {// 点赞以浏览都没有操作
			return;
		}
		Article tempArticle = null;
		int temppos = 0;
		for (int i = 0, s = mDatas.size(); i < s; i++) {
			Article item = mDatas.get(i);
			// Ids match case-insensitively; the loop keeps scanning, so if ids repeat the last
			// match is the row refreshed.
			if (item.getId().equalsIgnoreCase(id)) {
				if(voteFlag) {
					List<Vote> temporaryVote = new ArrayList<Vote>();
					// set(0) needs at least one entry in the voter list, otherwise it throws.
					item.getVoter_header_list().set(0, new Vote(null, null, null, true));
					temporaryVote.addAll(item.getVoter_header_list());
					// The current user's vote is appended only when logged in; the updated list
					// replaces the article's list and is pushed to its PraiseAdapter.
					if (LoginHelper.LoginState(ExcitingCampaignArticlesActivity.this)) {
						temporaryVote.add(new Vote(WinUserManagerHelper.getUserManager(
								ExcitingCampaignArticlesActivity.this).getUserInfo()
								.getString("nickName"), UtilsDate.getNow(),
								WinUserManagerHelper.getUserManager(
										ExcitingCampaignArticlesActivity.this)
										.getUserInfo().getHeadPic(), true));
					}
					item.setVoter_header_list(temporaryVote);

					mPraiseAdapters.get(item.getId()).updata(temporaryVote);
					// Counts are stored as strings and parsed to increment, so "12" becomes "13";
					// a non-numeric value throws NumberFormatException.
					int temporaryVote_count = Integer.valueOf(item.getVote_count()) + 1;
					item.setVote_count(String.valueOf(temporaryVote_count));
				}
				if(browseFlag) {
					int temporaryBrowse_count = Integer.valueOf(item.getBrowse_count()) + 1;
					item.setBrowse_count(String.valueOf(temporaryBrowse_count));
				}
				tempArticle = item;
				temppos = i;
			}
		}

		if (tempArticle != null) {
			// Writes the updated article back at its position and redraws the list.
			mDatas.set(temppos, tempArticle);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onProtocolResult(int type, final Response response,
			String message) {
		// The dialog is hidden first, whatever the outcome.
		hideProgressDialogOnUi();
		if (response.mError == 0) {
			final M187Result result = new M187Result(response.mContent);
			// The total is parsed before posting to the UI thread, so onScroll sees it from the
			// first reply on.
			mTotalNum = Integer.valueOf(result.getCount());
			UtilsThread.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					// An empty page leaves mNowNum unchanged, so the guard in reqForSer blocks a
					// re-request of it.
					if (result.getArticles() == null || result.getArticles().size() <= 0) {
						return;
					}
					addItem(result.getArticles());
					mAdapter.notifyDataSetChanged();
					if(mTotalNum > mDatas.size()) {
						// The next page follows the page just returned, whatever addItem skipped;
						// when everything is loaded mNowNum stays put and the guard stops requests.
						mNowNum = mCurrentResNum + 1;
					}
				}
			});
		} else {
			UtilsThread.getUIHandler().post(new Runnable() {
				@Override
				public void run() {
					// Clears the requested mark, so the next scroll to the bottom retries the same
					// page.
					mCurrentResNum = -1;
					WinToast.show(ExcitingCampaignArticlesActivity.this, R.string.mmbr_loreal_ba_oper_alert_fail);
				}
			});
			
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstInvisibleItem, int visibleItemCount,
			int totalNum) {
		// Index just past the last visible row; with first 15, 5 visible and 20 rows it equals 20,
		// so the bottom is on screen, and a request goes out if mTotalNum exceeds 20.
		int lastInvisibleItem = firstInvisibleItem + visibleItemCount;
		if (mTotalNum != 0 && lastInvisibleItem == totalNum
				&& mTotalNum > totalNum) {
			reqForSer(mNowNum);
		}
	}

	/*
	 * 跳转到articledetail文章界面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Does nothing when no web detail activity class is available.
		final Class<?> cls = WinCordovaHelper.getWebActionArticleDetailsActivity();
		if (cls == null) {
			return;
		}
		Intent intent = new Intent(ExcitingCampaignArticlesActivity.this, cls);
		intent.putExtra("targettype",
				"0");
		intent.putExtra("article",
				mDatas.get(position));
		NaviEngine.doJumpForwardWithResult(
				ExcitingCampaignArticlesActivity.this, intent, REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The detail screen is expected to return the article "id" and the "voteflag" and
		// "browseflag" booleans; both flags false leaves the list unchanged.
		if (resultCode == RESULT_OK && requestCode == REQUESTCODE) {
			refreshViewAfterParise(data.getStringExtra("id"),
					data.getBooleanExtra("voteflag", false),
					data.getBooleanExtra("browseflag", false));
		} else if (resultCode == RESULT_OK
				&& requestCode == 21792) {
			// 重新加载列表以刷新投票数量
			mDatas.clear();
			// The adapter map is cleared together with mDatas so the two stay paired by id.
			mPraiseAdapters.clear();
			mAdapter.notifyDataSetChanged();
			// Paging restarts from the first page.
			mNowNum = 1;
			// mCurrentResNum is reset here so the reload request for page 1 is not skipped.
			mCurrentResNum = -1;
			reqForSer(mNowNum);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		ImgHelper.imgDownloaderClearCache();
		super.onDestroy();
	}

	/**
	 * Reads mDatas directly, so every change to it must be followed by notifyDataSetChanged.
	 */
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
			// Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
			// reuse the holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater
						.inflate(
								R.layout.wincrm_item_mmbr_goddess_excitcamp_layout,
								null);
				holder.title = (TextView) convertView
						.findViewById(R.id.excitcamp_title);
				holder.img = (ScaleImageView) convertView
						.findViewById(R.id.excitcamp_img);
				holder.phv = (PraiseHorizontalView) convertView
						.findViewById(R.id.PraiseBrowseView);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			Article item = mDatas.get(position);
			if (item != null) {
				holder.title.setText(item.getTitle());
				ImgHelper.displayImage(item.getSmall_icon(), holder.img);
				holder.phv.setTitleText(String.format(ExcitingCampaignArticlesActivity.this.getString(R.string.loreal_goddess_people_praise_ad_browse),item.getVote_count(),item.getBrowse_count()));
				// Each row binds the PraiseAdapter of its own article, so a recycled view shows
				// the right voters.
				holder.phv.setHlayAdapter(mPraiseAdapters.get(item.getId()));
			}

			return convertView;
		}

		class ViewHolder {
			ScaleImageView img;
			TextView title;
			PraiseHorizontalView phv;
		}
	}

}
