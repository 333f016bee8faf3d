/*
 * Shows a paged list of user posts fetched with protocol 187, appending each page when the list is
 * scrolled to its end and keeping one PraiseAdapter per post id for the praise avatars in each
 * row. onCreate wires the views, the adapter and the protocol callback, then requests page 1.
 * onScroll asks for the next page while the last row is visible and the server total exceeds the
 * rows shown. onProtocolResult parses the total and posts addItem and a list refresh to the UI
 * handler. Tapping a row opens the article detail screen, and the vote and browse flags it returns
 * are merged back by refreshViewAfterParise.
 */
package net.zenvotro.wincrm.frame.article.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import net.zenvotro.component.protocol.datamodle.M187ResultForUgc;
import net.zenvotro.component.protocol.datamodle.UgcGoods;
import net.zenvotro.component.protocol.datamodle.Vote;
import net.zenvotro.component.protocol.p1xx.WinProtocol187;
import net.zenvotro.component.widget.RoundImageView;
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

public class SunLieUgcListActivity extends BaseWinstatActivity implements AbsListView.OnScrollListener,
									WinProtocolBase.onResultCallback,
									AdapterView.OnItemClickListener {

	/**
	 * Request code for the article detail screen; onActivityResult matches it to apply the
	 * returned vote and browse flags.
	 */
	private static final int REQUESTCODE = 8212;
	/**
	 * Summaries longer than this many characters are cut in getView.
	 */
	private static final int SUMMURY_LENGTH = 30;
	private TitleBarView mTitleBar;
	private ListView mLv;
	private WinProtocol187 mWp187;

	/**
	 * Rows in display order; MyAdapter reads this list directly, and addItem only appends posts it
	 * does not already contain.
	 */
	private List<UgcGoods> mDatas;

	private MyAdapter mAdapter;

	private LayoutInflater mInflater;

	private int mTotalNum = 0; // 总条数,用于加载判断是否做加载更多处理

	private int mNowNum = 1; // 记录协议滚动翻页

	/**
	 * Keyed by post id and filled in addItem; getView and refreshViewAfterParise look adapters up
	 * by id, so each listed post needs an entry.
	 */
	private HashMap<String, PraiseAdapter> mPraiseAdapters;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mmbr_loreal_goddess_sunlie_list_detail_layout);

		findViewById();
		init();
		initTitleBar();
		reqForSer(mNowNum);

		setPageId("FC_UGC_LIST");
	}

	private void findViewById() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mLv = (ListView) findViewById(R.id.sunlie_lv);
	}

	private void init() {
		mInflater = LayoutInflater.from(this);
		mPraiseAdapters = new HashMap<String, PraiseAdapter>();
		mDatas = new ArrayList<UgcGoods>();
		mAdapter = new MyAdapter();
		mWp187 = new WinProtocol187(this);
		mWp187.setCallback(this);
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);
		mLv.setOnScrollListener(this);
	}

	private void initTitleBar() {
		mTitleBar.setTitle(getString(R.string.loreal_goddess_sunlie_list_title));
		mTitleBar.setBackListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				NaviEngine.doJumpBack(SunLieUgcListActivity.this);
			}});
	}

	/**
	 * Page number of the last request sent. reqForSer sends nothing while this equals mNowNum, so
	 * repeated onScroll calls at the list end produce one request per page. It is reset to -1 on
	 * failure or refresh so the same page can be asked for again.
	 */
	private int mCurrentResNum = -1;
	/**
	 * Sends a protocol 187 request for the given page, adding the user's ba id only when
	 * LoginState reports a login, and shows a progress dialog; the guard compares against mNowNum
	 * rather than the argument, and every caller passes mNowNum.
	 */
	private synchronized void reqForSer(int page) { // 根据滚动页面
	    if (mCurrentResNum != mNowNum) {
            if (LoginHelper.LoginState(SunLieUgcListActivity.this)) {
                mWp187.setmUserid(WinUserManagerHelper.getUserManager(this).getBaUserInfo().getBaid());
            }
            mWp187.setType("0");
            mWp187.setPage(String.valueOf(page));
            mWp187.sendRequest(true);
            showProgressDialog();
            mCurrentResNum = mNowNum;
        }
	}

	/**
	 * Appends posts not yet in mDatas, judged by List.contains, and creates one PraiseAdapter per
	 * new post, stored under that post's id.
	 */
	private void addItem(List<UgcGoods> datas) {
	    int length = datas.size();
		for (int i = 0; i < length; i++) {
		    final UgcGoods goods = datas.get(i);
		    if (!mDatas.contains(goods)) {
                PraiseAdapter adapter = new PraiseAdapter(SunLieUgcListActivity.this,
                        goods.getVote_list(), goods.getId(), "1");
                // A successful praise from the row updates the post as both a vote and a browse,
                // so both counters rise by one.
                adapter.setOperPraiseLister(new PraiseAdapter.CallBack() {

                    @Override
                    public void onResult(String targetid, boolean reuslt) {
                        if (reuslt) {
                            refreshViewAfterParise(targetid, true, true);
                        }
                    }
                });
                mPraiseAdapters.put(goods.getId(), adapter);
                mDatas.add(datas.get(i));
            }
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastItem = firstVisibleItem + visibleItemCount;
		// With no rows there is nothing to page, so the end check is skipped.
		if (totalItemCount == 0) {
			return;
		}
		// Loads more only when the last row is on screen and the server total is larger than the
		// rows shown; e.g. with a total of 45 and 40 rows it requests mNowNum, which is 3 by then.
		if ((lastItem == totalItemCount) && mTotalNum > totalItemCount) { // 最后页翻页的时候值会相等
			reqForSer(mNowNum);
			showProgressDialog();
		}

	}

	@Override
	public void onProtocolResult(int type, Response response, String message) {
		// The dialog is hidden before the error check, so it also closes on failure.
		hideProgressDialogOnUi();
		if (response.mError == 0) {

			final M187ResultForUgc result = new M187ResultForUgc(response.mContent);

			// Integer.valueOf throws if the count is not a number.
			mTotalNum = Integer.valueOf(result.getCount()); // 保存总条数

			// Data and adapter changes are posted together to the UI handler, so mDatas and
			// notifyDataSetChanged change on the same thread.
			UtilsThread.getUIHandler().post(new Runnable() {

				@Override
				public void run() {
					if (result.getUgcGoods() != null
							&& result.getUgcGoods().size() > 0) {

						addItem(result.getUgcGoods());

						mAdapter.notifyDataSetChanged();

						if (mTotalNum > mDatas.size()) {
							// Assumes 20 posts per page: with 40 rows loaded the next page is 40 /
							// 20 + 1 = 3.
							mNowNum = mDatas.size() / 20 + 1; //页面递增
						}
					}
				}
			});
		} else {
			UtilsThread.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                	// Clearing the guard lets the next scroll to the end retry the same page.
                	mCurrentResNum = -1;
                    WinToast.show(SunLieUgcListActivity.this, R.string.mmbr_loreal_ba_oper_alert_fail);
                }});
		}
	}


	/**
	 * Binds the rows of mDatas; each item id is its position.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public UgcGoods getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its views cached in a ViewHolder tag only when no recycled
			// view is offered.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_goddess_sunlie_layout,
				        null);
				holder.header = (RoundImageView) convertView.findViewById(R.id.sunlie_mmbr_head);
				holder.name = (TextView) convertView.findViewById(R.id.sunlie_mmbr_name);
				holder.time = (TextView) convertView.findViewById(R.id.sunlie_mmbr_time);
				holder.desc = (TextView) convertView.findViewById(R.id.sunlie_mmbr_desc);
				holder.img = (ScaleImageView) convertView.findViewById(R.id.sunlie_mmbr_img);
				holder.phv = (PraiseHorizontalView) convertView.findViewById(R.id.PraiseBrowseView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UgcGoods goods = mDatas.get(position);
			if (goods != null) {
				ImgHelper.displayImageForMmbrIcon(goods.getHeader(), // 头像
						holder.header);
				holder.name.setText(!TextUtils.isEmpty(goods.getUsername()) ? goods.getUsername() : "---"); // 昵称
				holder.time.setText(goods.getTime()); // 时间

				if (!TextUtils.isEmpty(goods.getSummury())){
					// For example, a 45-character summary shows its first 30 characters followed
					// by ..., while one of exactly 30 characters is shown in full.
					if (goods.getSummury().length() > SUMMURY_LENGTH) {
						holder.desc.setText(goods.getSummury().substring(0, SUMMURY_LENGTH) + "...");
					} else {
						holder.desc.setText(goods.getSummury());
					}
				} else {
				    // Clears any text left over from a recycled row.
				    holder.desc.setText("");
				}

				ImgHelper.displayImage(goods.getSmall_icon(), holder.img); // 图
				holder.phv.setTitleText(String.format(getString(R.string.loreal_goddess_people_praise_ad_browse),
						goods.getVote_count(), goods.getBrowse_count())); // 点赞，浏览


				// Uses the adapter that addItem stored under this post's id; a refresh clears both
				// collections together.
				holder.phv.setHlayAdapter(mPraiseAdapters.get(goods.getId())); // 点赞头像
			}

			return convertView;
		}

		class ViewHolder {
			RoundImageView header;
			TextView name;
			TextView time;
			TextView desc;
			ScaleImageView img;
			PraiseHorizontalView phv;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		// Nothing opens when the helper returns no activity class.
		Class<?> cls = WinCordovaHelper.getWebActionArticleDetailsActivity();
		if (cls != null) {
			Intent intent = new Intent(this, cls);
			intent.putExtra("targettype", "1");
			// The whole post is passed on; onActivityResult later reads id, voteflag and
			// browseflag from the result intent.
			intent.putExtra("ugcgoods", mDatas.get(position));
	        NaviEngine.doJumpForwardWithResult(SunLieUgcListActivity.this, intent, REQUESTCODE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK && requestCode == REQUESTCODE) { // 文章详情的操作回调
			// Relies on an OK result carrying an intent that holds id and the two flags.
			refreshViewAfterParise(data.getStringExtra("id"),
					data.getBooleanExtra("voteflag", false),
					data.getBooleanExtra("browseflag", false));
		} else if (resultCode == RESULT_OK && requestCode == 21792) { // 刷新当前列表
			// Refresh: drops every row and praise adapter, redraws the empty list, then asks for
			// page 1 again.
			mDatas.clear();
			mPraiseAdapters.clear();
			mAdapter.notifyDataSetChanged();
			mNowNum = 1;
			// Clearing the in-flight page lets the guard send this request even if page 1 was the
			// last one requested.
			mCurrentResNum = -1;
			reqForSer(mNowNum);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Applies a vote, a browse or both to the post whose id matches regardless of case, then
	 * redraws the list; when both flags are false nothing changes.
	 */
	private void refreshViewAfterParise(String ugcGoodsId, boolean isvote,
			boolean isbrowse) { // 更新ui
		if (isvote || isbrowse) {
    		UgcGoods operUgcGoods = null;
    		int location = 0;
    		int length = mDatas.size();
    		for (int i = 0; i < length; i++) {
    			UgcGoods item = mDatas.get(i);
    			if (item.getId().equalsIgnoreCase(ugcGoodsId)) {
    				if (isvote) {
    					List<Vote> temporaryVote = new ArrayList<Vote>();
                        // Overwrites slot 0 of the vote list with a flag-only Vote, so the list
                        // must hold at least one entry; the copy then has the current user's vote
                        // appended when logged in.
                        item.getVote_list().set(0, new Vote(null, null, null, true)); // 切换
                        temporaryVote.addAll(item.getVote_list());
                        if (LoginHelper.LoginState(SunLieUgcListActivity.this)) {
                            temporaryVote.add(new Vote(WinUserManagerHelper.getUserManager(
                                    SunLieUgcListActivity.this).getUserInfo().getString("nickName"),
                                    UtilsDate.getNow(), WinUserManagerHelper.getUserManager(
                                            SunLieUgcListActivity.this).getUserInfo().getHeadPic(), true)); // 不用管投票时间
                        }
                        item.setVote_list(temporaryVote);
                        mPraiseAdapters.get(item.getId()).updata(temporaryVote);
                        // Counts are kept as strings, so "12" becomes "13"; a non-numeric count
                        // throws.
                        int temporaryVote_count = Integer.valueOf(item.getVote_count()) + 1;
                        item.setVote_count(String.valueOf(temporaryVote_count));
    				}

    				if (isbrowse) {
    					int temporaryBrowse_count = Integer.valueOf(item.getBrowse_count()) + 1;
                        item.setBrowse_count(String.valueOf(temporaryBrowse_count));
    				}

    				// The loop does not stop on a match, so with duplicate ids the last match is
    				// the one recorded.
    				location = i;
    				operUgcGoods = item;

    			}
    		}

    		if (operUgcGoods != null) {
    			// The item is already the object stored in mDatas; setting it back and notifying
    			// redraws the changed row.
    			mDatas.set(location, operUgcGoods);
    			mAdapter.notifyDataSetChanged();
    		}
		}
	}

	@Override
	protected void onDestroy() {
	    // The image cache is cleared before the base class tears down.
	    ImgHelper.imgDownloaderClearCache();
		super.onDestroy();
	}
}
