/*
 * Shows the comments for one content item, lets the user post a new comment, and pages through
 * older comments as the list is scrolled. requestDates sends WinProtocol387 for a page.
 * callback_387 parses the reply into mList and the vote items, stores the votes through
 * DownloadDBOperator, and posts to UpdateHandler, which builds or refreshes Comment_Adapter over
 * that same list. Posting sends WinProtocol436 and then clears mList and reloads page one.
 * Scrolling to the footer row schedules LOAD_MORE_DATE, which increments mPage and appends the
 * next page to mList.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p4xx.WinProtocol436;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol387;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.protocol.datemodel.VoteItem;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论界面
 */
public class Comments_Activity extends WinStatBaseActivity implements OnScrollListener {
	/**
	 * 下载资源成功
	 **/
	public static final int RESOURCE_DOWNLOAD_SUCCESS = 0;

	/**
	 * 获取评论和投票的总条数
	 **/
	public static final int SETTOTALRECRD = 1;

	/**
	 * 投票和评论成功
	 */
	public static final int COMMENTS_TO_SERVER_COMPLETE = 2;
	/**
	 * Posted once for each parsed comment so the handler shows a comment's day in title_time.
	 */
	public static final int SETCREATED = 3;
	/**
	 * 加载更多评论的标记
	 */
	private static final int LOAD_MORE_DATE = 4;

	private static final String TAG = Comments_Activity.class
			.getSimpleName();
	private ArrayList<Comments> mList;
	private ArrayList<VoteItem> mlistVoteItem;
	private Context mContext;
	private ListView mlistView;
	private TextView title;
	private TextView mTotlenum;
	/**
	 * Total count exactly as the server sent it; the SETTOTALRECRD message parses it into
	 * mMaxDateNum.
	 */
	private String mTotalRecord;
	/**
	 * Number of comments the server reports; onScroll compares it with the row count to tell when
	 * every page is loaded.
	 */
	private int mMaxDateNum;
	private WinProtocol387 mWinProtocal387;
	private WinProtocol436 mWinProtocal436;
	protected ProgressDialog mProgressDialog;
	private String mFcCode;
	/**
	 * Page number kept as a string: it starts at "1", is reset to "1" after posting and is
	 * incremented by LOAD_MORE_DATE.
	 */
	private String mPage;
	private String mContentId;
	private Comments mComments;
	private VoteItem mVote;
	private Comment_Adapter mAdapter;
	private DownloadDBOperator mDownloadDBOperator;
	private View mMoreView;
	private ProgressBar mPgmore;
	private Button mbtmore;
	/**
	 * Index of the last visible row, footer included, refreshed on every onScroll.
	 */
	private int mLastVisibleIndex;
	private EditText mEdit;
	private Button mSubmit;
	private TextView title_time;
	private UpdateHandler mUpdateHandler;
	/**
	 * Text from the launch intent, shown as the title and handed to the share screen.
	 */
	private String mSharecontent;
	/**
	 * Row to re-select after a later page loads; 0 means no scroll restore, otherwise callback_387
	 * selects mSelectPosition - 1.
	 */
	private int mSelectPosition = 0;
	/**
	 * Passed as it stands to addDownloadVotes; nothing here assigns another value.
	 */
	private long mDbId = 0;
	/**
	 * Length at which afterTextChanged shows a warning toast; the typed text itself is not cut.
	 */
	private int mMaxTextLength = 250;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or Android throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_cont_comment_info_layout);
		mContext = this;
		initTitleBar();
		initView();
		// initView must run first because it fills mContentId, mPage and mUpdateHandler, which the
		// request and its callback read.
		requestDates(mPage);

	}

	private void initTitleBar() {
		TitleBarView titlebarview = (TitleBarView) findViewById(R.id.title_bar);
		titlebarview.setTitle(getString(R.string.comments_title));
		
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Comments_Activity.this.finish();

			}
		};

		titlebarview.setBackListener(listener);
		titlebarview.setRightBtnVisiable(View.VISIBLE);
		titlebarview.setRightBtnEnabled(true);
		titlebarview.setRightBtnTitle(getString(R.string.share_title));
		titlebarview.setRightBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share screen receives the text and content id read from this activity's
				// launch intent.
				Intent intent = new Intent(mContext,ShareListActivity.class);
				intent.putExtra("sharetype", "content");
				intent.putExtra("contenttype", "article");
				intent.putExtra("sharecontent", mSharecontent);
				intent.putExtra("contentid", mContentId);
				startActivity(intent);			}
		});
	}

	public void initView() {
		mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(mContext);
		mFcCode = "FC_2200";
		mPage = "1";
		Intent intent = getIntent();
		mContentId = intent.getStringExtra("mContentId");
		mSharecontent = intent.getStringExtra("sharecontent");
		mList = new ArrayList<Comments>();
		mlistVoteItem = new ArrayList<VoteItem>();
		// Created before any request is sent, because callback_387 and parseJson post to it.
		mUpdateHandler = new UpdateHandler(this);
		title = (TextView) findViewById(R.id.tit);
		// A marquee only scrolls on a single-line view that has focus, hence the next two calls.
		title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		title.setSingleLine(true);
		title.requestFocus();
		title.setText(mSharecontent);
		title_time = (TextView) findViewById(R.id.tit_time);
		mTotlenum = (TextView) findViewById(R.id.massage_comment_num);
		mlistView = (ListView) findViewById(R.id.list);
		mMoreView = getLayoutInflater().inflate(R.layout.wincrm_acvt_cont_comments_moredata_layout, null);
		// The footer is added before any adapter is set, which older ListView versions require.
		mlistView.addFooterView(mMoreView);
		mbtmore = (Button) mMoreView.findViewById(R.id.bt_load);
		mPgmore = (ProgressBar) mMoreView.findViewById(R.id.pg);
		mPgmore.setVisibility(View.INVISIBLE);
		// Paging is driven from here: onScroll tracks the last visible row and
		// onScrollStateChanged triggers the next page.
		mlistView.setOnScrollListener(this);

		mEdit = (EditText) findViewById(R.id.editText1);

		mEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// getItem returns its position argument, so this jumps to row 0; returning false
				// lets the EditText still handle the touch and take focus.
				if (mAdapter != null) {
					mlistView.setSelection((Integer) mAdapter.getItem(0));
				}
				return false;
			}
		});

		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// Fires on every edit once the length reaches 250, so each further keystroke shows
				// the toast again.
				if (s.length() >= mMaxTextLength) {
					WinToast.show(mContext,
							getString(R.string.article_coments_maxlength));
				}
			}
		});

		mSubmit = (Button) findViewById(R.id.massage_comment_fabu);

		mSubmit.setOnClickListener(submitListener);

	}

	/**
	 * 异步获取评论数据
	 */
	private void requestDates(final String page) {
		// A new dialog is shown on every call; updateUI dismisses it on success and callback_387
		// dismisses it on errors.
		showProgressDialog();
		mWinProtocal387 = new WinProtocol387(mContext, mContentId, page);
		mWinProtocal387.setCallback(callback_387);
		mWinProtocal387.sendRequest(true);

	}

	// 获得系统屏幕的宽度
	protected int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public void sendActionShare(String valuestring) {
		// Sends the comment text with the logged-in user's id and an empty JSON array; the reply
		// only produces toasts in callback_436.
		JSONArray ja = new JSONArray();

		mWinProtocal436 = new WinProtocol436(mContext, mContentId, valuestring, WinUserManagerHelper.getUserManager(mContext).getUserInfo().getId(),ja);
		mWinProtocal436.setCallback(callback_436);
		mWinProtocal436.sendRequest(true);
	}

	/**
	 * WINBASE接口的回调函数
	 */
	private WinProtocolBase.onResultCallback callback_387 = new WinProtocolBase.onResultCallback() {

		@Override
		public void onProtocolResult(int type, Response response, String message) {
			// mError 0 means success and -1 means no network; any other code is mapped to a
			// message by ErrorInfoConstants.
			switch (response.mError) {

			case 0:
				// 解析json字符串
				parseJson(response.mContent);
				List<VoteItem> voteItems = mWinProtocal387.getVoteItems();
				int totalRecord = mWinProtocal387.getTotalRecord();
				// 更新数据库中下载的投票数据
				mDownloadDBOperator.addDownloadVotes(mContentId, mDbId, voteItems, totalRecord);
				// After a load-more, mSelectPosition holds the last visible index from before
				// loading. For example, the footer at index 20 sets it to 20, so row 19 is
				// selected and the reader keeps their place.
				if (mSelectPosition != 0) {
					mAdapter.notifyDataSetChanged();
					mlistView.setSelection((Integer) mAdapter.getItem(mSelectPosition - 1));
				}
				// Adapter creation and dialog dismissal happen on the handler side, in updateUI.
				mUpdateHandler.sendEmptyMessage(RESOURCE_DOWNLOAD_SUCCESS);
				break;

			case -1:
				// The message is looked up by resource name; a result of 0 means it was not found,
				// so no toast is shown.
				int errorNetworkUnvailable = UtilsResource.getStringResIdByName("load_acvt_no_nw");
				if (errorNetworkUnvailable != 0) {
					WinToast.show(mContext, errorNetworkUnvailable);
				}
				hideProgressDialog();
				break;

			default:
				String defaultErrorMsg = ErrorInfoConstants.getErrMsg(response.mError);
				if (!TextUtils.isEmpty(defaultErrorMsg)) {
					WinToast.show(mContext, defaultErrorMsg);
				}
				hideProgressDialog();
				break;
			}
		}
	};

	private WinProtocolBase.onResultCallback callback_436 = new WinProtocolBase.onResultCallback() {

		@Override
		public void onProtocolResult(int type, Response response,
				String message) {

			switch (response.mError) {

			// Success shows nothing here; the refresh has already been queued by submitListener.
			case 0:

				break;
			case -1:
				WinToast.show(mContext, R.string.load_acvt_no_nw);
				break;
			default:
				String errorMsg = ErrorInfoConstants.getErrMsg(response.mError);
				if (!TextUtils.isEmpty(errorMsg)) {
					WinToast.show(mContext, errorMsg);
				}
				break;
			}

		}
	};
	View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.massage_comment_fabu) {
				String shareContent = mEdit.getText().toString();
				if (TextUtils.isEmpty(shareContent)) {
					WinToast.show(mContext,
							getString(R.string.modify_pwd_check_empty));
				} else {
					// The reload is queued right after the request is sent, not from callback_436,
					// so it does not wait for the post's result.
					sendActionShare(shareContent);
					mEdit.setText("");
					mUpdateHandler.sendEmptyMessage(COMMENTS_TO_SERVER_COMPLETE);
				}
			}

		}
	};

	/**
	 * 解析服务器返回来的json数据
	 */
	public void parseJson(String result) {
		try {
			// A missing key inside a comment or vote object makes getString throw; the catch logs
			// it, and entries parsed before that stay in the lists.
			JSONObject jsonobj = new JSONObject(result);
			if (jsonobj.has("totalRecord")) {
				mTotalRecord = jsonobj.getString("totalRecord");
				mUpdateHandler.sendEmptyMessage(SETTOTALRECRD);
			}
			if (jsonobj.has("contents")) {
				JSONArray array = jsonobj.getJSONArray("contents");
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					mComments = new Comments();
					mComments.setmUsername(ob.getString("customerName"));
					mComments.setmContent(ob.getString("content"));
					mComments.setmDate(ob.getString("created"));
					// The message carries only its type; the handler reads mComments when it runs,
					// not necessarily the comment parsed at this point.
					mUpdateHandler.sendEmptyMessage(SETCREATED);
					mComments.setmAvatar(ob.getString("avatar"));
					mList.add(mComments);
				}
			}
			if (jsonobj.has("vote")) {
				JSONArray array = jsonobj.getJSONArray("vote");
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob = array.getJSONObject(i);
					String type = ob.getString("type");
					String name = ob.getString("name");
					// num arrives as a string; a non-numeric value throws NumberFormatException,
					// which the JSONException catch does not handle.
					int num = Integer.parseInt(ob.getString("num"));
					mVote = new VoteItem(type, name, num);
					mlistVoteItem.add(mVote);
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}

	}

	/**
	 * 更新加载的数据
	 */
	public void updateUI() {
		// The adapter is created on the first load and reused afterwards; it shares mList rather
		// than copying it.
		if (mAdapter == null) {
			mAdapter = new Comment_Adapter(mContext, mList);
			mlistView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		hideProgressDialog();
	}

	protected void showProgressDialog() {
		// Indeterminate and cancelable. mProgressDialog is overwritten on each call, so
		// hideProgressDialog can only close the latest dialog.
		mProgressDialog = ProgressDialog.show(this, null,
				getResources().getString(R.string.start_activity_waiting),
				true, true);
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

		mLastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		// All rows fit on screen, so there is nothing more to scroll to and the footer is dropped.
		if (totalItemCount < (visibleItemCount + 1)) {
			mlistView.removeFooterView(mMoreView);
		}

		// totalItemCount counts the footer, so with 20 reported comments all loaded it is 21,
		// which removes the footer and shows the no-more-data toast.
		if (totalItemCount == (mMaxDateNum + 1)) {
			mlistView.removeFooterView(mMoreView);
			WinToast.show(this, R.string.no_more_data);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// The footer sits at index getCount(), so this fires once scrolling stops with the footer
		// visible.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& mLastVisibleIndex == mAdapter.getCount()) {
			mPgmore.setVisibility(View.VISIBLE);
			mbtmore.setVisibility(View.GONE);
			// Loading is deferred by 3000 ms while the footer shows a progress bar instead of its
			// button.
			mUpdateHandler.sendEmptyMessageDelayed(LOAD_MORE_DATE, 3000);

		}
	}

	/**
	 * Reads rows straight from the list it was given, so changes made to mList show after
	 * notifyDataSetChanged.
	 */
	public static class Comment_Adapter extends BaseAdapter {
		private ArrayList<Comments> mCommentslist;
		private Context mContext;
		private LayoutInflater mInflater;
		private Comments mComments;
		private ViewHolder mHolder;

		public Comment_Adapter(Context context, ArrayList<Comments> commentslist) {
			mContext = context;
			mCommentslist = commentslist;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return mCommentslist.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself; callers cast it to Integer and use it as a row index
			// for setSelection.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// mComments and mHolder are instance fields reused on every call and hold only the row
			// being bound.
			mComments = mCommentslist.get(position);
			// Views are inflated once per recycled row and cached in the tag, so later calls skip
			// findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.wincrm_item_cont_comments_layout, null);

				mHolder = new ViewHolder();
				mHolder.date = (TextView) convertView.findViewById(R.id.massage_comment_time);
				mHolder.content = (TextView) convertView.findViewById(R.id.massage_comment_content);
				mHolder.avatar = (ImageView) convertView.findViewById(R.id.imageView1);
				convertView.setTag(mHolder);

			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}

			try {
				// Recent comments get a relative time, older ones the server's string.
				mHolder.date.setText(getTimeDiff((mComments.getmDate())));
			} catch (ParseException e) {
				WinLog.e(e);
			}
			mHolder.content.setText(mComments.getmContent());
			return convertView;
		}

		@SuppressLint("SimpleDateFormat")
		public String getTimeDiff(String datetag) throws ParseException {
			String str;
			// The full timestamp is parsed in the device's default time zone.
			SimpleDateFormat dateFromat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			Date date = dateFromat.parse(datetag);
			// 获取当前日期
			Calendar cal = Calendar.getInstance();
			long diff = cal.getTime().getTime() - date.getTime();
			// Anything older than one day returns the server string unchanged.
			if (diff > 24 * 3600 * 1000) {
				return datetag;
			} else if (diff > 3600 * 1000) {
				// Example: a diff of 5,400,000 ms is 1.5 hours, floored to 1 and followed by the
				// hours string.
				str = (int) Math.floor(diff / (3600 * 1000f))
						+ mContext.getString(R.string.hours);
			} else if (diff > 60 * 1000) {
				// Integer division already floors here: 150,000 ms gives 2 minutes.
				str = (int) Math.floor(diff / (1000L * 60))
						+ mContext.getString(R.string.minutes);
			} else {
				// Also reached for negative diffs, when the timestamp is ahead of the device
				// clock, which gives a negative count.
				str = (int) Math.floor(diff / 1000L)
						+ mContext.getString(R.string.seconds);
			}
			return str;
		}
	}

	static class ViewHolder {
		TextView date;
		TextView content;
		ImageView avatar;

	}

	private static class UpdateHandler extends Handler {
		/**
		 * A weak reference means queued or delayed messages do not keep a finished activity alive;
		 * messages that arrive after it is collected are dropped.
		 */
		private WeakReference<Comments_Activity> mRefAcvt;

		public UpdateHandler(Comments_Activity acvt) {
			mRefAcvt = new WeakReference<Comments_Activity>(acvt);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public void handleMessage(Message msg) {
			Comments_Activity acvt = mRefAcvt.get();
			if (acvt != null) {
				switch (msg.what) {

				case RESOURCE_DOWNLOAD_SUCCESS:
					acvt.updateUI();
					break;

				case SETTOTALRECRD:
					// A non-numeric totalRecord throws NumberFormatException at the next line.
					acvt.mTotlenum.setText(acvt.mTotalRecord + acvt.getString(R.string.article_coments_num));
					acvt.mMaxDateNum = Integer.parseInt(acvt.mTotalRecord);
					break;

				case COMMENTS_TO_SERVER_COMPLETE:
					// Clearing and notifying before the request empties the list at once; the
					// page-one reply then refills it through callback_387, with no progress dialog
					// shown for this reload.
					acvt.mList.clear();
					acvt.mPage = "1";
					acvt.mWinProtocal387 = new WinProtocol387(acvt.mContext, acvt.mContentId, "1");
					acvt.mWinProtocal387.setCallback(acvt.callback_387);
					if (acvt.mAdapter != null) {
						acvt.mAdapter.notifyDataSetChanged();
					}
					acvt.mWinProtocal387.sendRequest(true);
					break;

				case SETCREATED:
					try {
						String dateFromJson = acvt.mComments.getmDate();
						// The date-only pattern reads just the leading day part and ignores the
						// time, so formatting it back gives that day alone.
						SimpleDateFormat dateFromat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date date;
						date = dateFromat.parse(dateFromJson);
						String dateformat = dateFromat.format(date);
						acvt.title_time.setText(dateformat);
					} catch (ParseException e) {
						WinLog.e(e);
					}
					break;
					
					
				case LOAD_MORE_DATE:
					// Saved so that callback_387 can restore the scroll position once the new rows
					// arrive.
					acvt.mSelectPosition = acvt.mLastVisibleIndex;
					// Example: mPage "2" becomes "3".
					acvt.mPage = String.valueOf(Integer.parseInt(acvt.mPage) + 1);
					acvt.requestDates(acvt.mPage);
					acvt.mbtmore.setVisibility(View.VISIBLE);
					acvt.mPgmore.setVisibility(View.INVISIBLE);
					acvt.mAdapter.notifyDataSetChanged();
					acvt.hideProgressDialog();
					break;

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		
		// Callbacks and pending messages, including a delayed LOAD_MORE_DATE, are removed so that
		// nothing touches the views after the activity is gone.
		if (mWinProtocal387 != null) {
			mWinProtocal387.removeCallback();
		}
		if (mWinProtocal436 != null) {
			mWinProtocal436.removeCallback();
		}
		if (mUpdateHandler != null) {
			mUpdateHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
