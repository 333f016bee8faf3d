/*
 * Shows a ranking screen with the signed-in user's avatar, name, own rank and points above a list
 * of ranked users. Views, the bitmap cache and the list adapter are set up in onCreate; once the
 * base class reports resources downloaded, a getRank request is sent whose callback passes the
 * response content through a Handler into handRankingListSuc. That method parses the JSON, fills
 * the header texts and appends entries to mRanks, the list the adapter reads. Avatars are fetched
 * with the shared ImageLoader, cached in mLruCache keyed by file name, and placed by the single
 * callback, which finds the target view by that same tag.
 */
package net.zenvotro.wincrm.frame.ams;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p4xx.WinProtocol481;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsBitmap;
import net.zenvotro.winbase.utils.UtilsStringSpannable;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.fcactivity.model.RankUserModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {排名页面}
 */
public class FV_2271_ListRanking extends ResourceDownloaderBaseActivity {
	private static final int GET_RANKING_SUCCESS = 0;
	/**
	 * Response error code treated like success in RankingListener, so its content is still parsed.
	 */
	private static final int NO_RANKING_DATA = 481020;
	private static final String TAG = FV_2271_ListRanking.class
			.getSimpleName();
	private Activity mActivity;
	private ListView mListView;
	private RankAdapter mAdapter;
	private List<RankUserModel> mRanks;
	/**
	 * Keyed by FileHelper.getNameFromUri of the image URL; getView, loadHeadPic and the loader
	 * callback all use that same key.
	 */
	private LruCache<String, Bitmap> mLruCache;

	private ImageView head_iv;
	private TextView name_tv;
	private TextView ranking_tv;
	private TextView score_count_tv;

	private UserRankHandler mRankHandler;
	private ImageLoader imageLoader;
	private IWinUserInfo info;
	private Bitmap default_icon;

	private String headPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_ecommerce_fv_2271_ranking);

		// Must run first: it binds mListView, head_iv and info, which the adapter setup and
		// loadHeadPic below rely on.
		initRankingPageData();
		
		// LruCache is sized in kilobytes, so the budget is one eighth of the heap limit; e.g. a
		// 256 MB heap gives 262144 KB and a 32768 KB cache. The sizeOf override counts each
		// entry by its bitmap size in kilobytes against that budget.
		int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		int cacheSize = maxMemory / 8;
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
		mAdapter = new RankAdapter(mRanks);
		mListView.setAdapter(mAdapter);

		loadHeadPic();
		// Name falls back from lastName to mobile; if both are empty the text set in the layout
		// stays.
		if (!TextUtils.isEmpty(info.getString("lastName"))) {
			name_tv.setText(info.getString("lastName"));
		} else {
			if (!TextUtils.isEmpty(info.getString("mobile"))) {
				name_tv.setText(info.getString("mobile"));
			}
		}

		default_icon = UtilsBitmap.getRoundedCornerBitmap(BitmapFactory
				.decodeResource(getResources(),
						R.drawable.component_img_mmbr_avatar_user));

	}

	private void loadHeadPic() {
		headPic = info.getHeadPic();
		// On a hit the cached bitmap is set directly; on a miss bmp is null, so the image is
		// cleared until the callback sets it once the download finishes.
		Bitmap bmp = mLruCache.get(FileHelper.getNameFromUri(headPic));
		if(bmp == null){
			// Width matches the quarter-screen size given to head_iv; height 0 leaves it
			// unconstrained.
			imageLoader.loadImage(headPic, new ImageSize(getScreenWidth() / 4, 0), callback);
		}
		head_iv.setImageBitmap(bmp);
	}

	/**
	 * [初始化页面数据与控件]
	 */
	private void initRankingPageData() {
		mActivity = this;
		// The handler gets this activity both as Context and as the weakly held target.
		mRankHandler = new UserRankHandler(mActivity, this);
		mRanks = new ArrayList<RankUserModel>();
		imageLoader = ImageLoader.getInstance();
		info = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mListView = (ListView) findViewById(R.id.list);
		name_tv = (TextView) findViewById(R.id.left_tv);
		ranking_tv = (TextView) findViewById(R.id.right_tv);
		head_iv = (ImageView) findViewById(R.id.head_iv);
		score_count_tv = (TextView) findViewById(R.id.score_count_tv);
		ViewGroup.LayoutParams params = head_iv.getLayoutParams();
		// Square avatar a quarter of the screen wide, e.g. 1080 px gives 270 x 270.
		params.height = getScreenWidth() / 4;
		params.width = getScreenWidth() / 4;
		head_iv.setLayoutParams(params);
	}

	@Override
	public void updateCurrentView() {
	}

	@Override
	protected void onResourceDownloadSuccess() {
		// The ranking request waits for the base class's resource download to finish.
		getRankingRequest();
	}

	private void getRankingRequest() {
		String custId = WinUserManagerHelper.getUserManager(mActivity)
				.getUserInfo().getId();
		// 发送请求
		final WinProtocol481 protocol481 = new WinProtocol481(mActivity,
				"getRank", custId, null);
		protocol481.setCallback(new RankingListener());
		protocol481.sendRequest(true);
		// Hidden again in RankingListener when the protocol answers.
		showProgressDialog();
	}

	private class RankingListener implements
			WinProtocolBase.onResultCallback {
		@Override
		public void onProtocolResult(int type, Response response,
				String message) {
			hideProgressDialog();
			// Any other error code only hides the dialog; the screen keeps its empty list and
			// header texts.
			if (response.mError == 0
					|| response.mError == NO_RANKING_DATA) {
				mRankHandler.sendMessage(mRankHandler.obtainMessage(
						GET_RANKING_SUCCESS, response.mContent));
			}
		}
	}

	/**
	 * Static with a weak reference so pending messages do not keep the activity alive; messages
	 * arriving after it is collected are dropped.
	 */
	private static class UserRankHandler extends Handler {
		private  Context uContext;
		private final WeakReference<FV_2271_ListRanking> mRefAcvt;

		public UserRankHandler(Context context,
				FV_2271_ListRanking acvt) {
			uContext = context;
			mRefAcvt = new WeakReference<FV_2271_ListRanking>(acvt);
		}

		@Override
		public void handleMessage(Message msg) {
			FV_2271_ListRanking acvt = mRefAcvt.get();
			if (acvt != null) {
				switch (msg.what) {
				case GET_RANKING_SUCCESS:
					handRankingListSuc(uContext, mRefAcvt, msg);
					break;
				}
			}
		}

	}

	/**
	 * Each JSON key is handled independently, so a response may fill any subset of rank, points
	 * and list; a JSONException stops processing at that point and is only logged.
	 */
	private static void handRankingListSuc(
			Context context, WeakReference<FV_2271_ListRanking> mRef,
			Message msg) {
		try {
			JSONObject jobj = new JSONObject(msg.obj.toString());
			if (jobj.has("selfRank")) {
				String rank = context.getString(R.string.ranking);
				String selfRank = jobj.getString("selfRank");
				// A rank of "-1" shows as the label and colon with no number.
				if("-1".equals(selfRank)){
					selfRank = "";
				}
				FV_2271_ListRanking fv = mRef.get();
				if(fv != null){
					fv.ranking_tv.setText(rank + ":" + selfRank);
				}
			}

			if (jobj.has("selfPoint")) {
				String selfPoing = jobj.getString("selfPoint");
				// A points value of "-1" is shown as "0".
				if("-1".equals(selfPoing)){
					selfPoing = "0";
				}
				String score_count = context.getString(R.string.member_score_count);
				String temp = score_count + ": " + selfPoing;
				// The span starts after the label plus ": ". With a 5-character label and points
				// "120", temp is label + ": 120", and colour and 20dp size cover characters 7 to
				// 10, i.e. only the number.
				SpannableStringBuilder sb = UtilsStringSpannable.setStrCorlor(temp, 0xff33cccc, score_count.length() + 2, score_count.length() + 2 + selfPoing.length());
				sb.setSpan(new AbsoluteSizeSpan(20, true), score_count.length() + 2, score_count.length() + 2 + selfPoing.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				FV_2271_ListRanking fv = mRef.get();
				if(fv != null){
					fv.score_count_tv.setText(sb);
				}
			}
			
			if(jobj.has("rankList")){
				FV_2271_ListRanking fv= mRef.get();
				// rankList is read as a string and reparsed; each element is passed to
				// RankUserModel.instance as JSON text.
				JSONArray jarr = new JSONArray(jobj.getString("rankList"));
				for(int i = 0 ; i < jarr.length(); i++){
					RankUserModel model = new RankUserModel();
					model.instance(jarr.get(i).toString());
					if(fv != null){
						// Entries are appended, not replacing earlier ones, so a second response
						// adds to the rows already shown.
						fv.mRanks.add(model);
					}
				}
				if(fv != null){
					fv.mAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	private class RankAdapter extends CommAdapter<RankUserModel> {

		/**
		 * One holder field reused by every getView call; it is reset and reassigned on each call.
		 */
		private ViewHolder vHolder;
		
		public RankAdapter(List<RankUserModel> objects) {
			super(objects);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			vHolder = null;
			if (convertView != null) {
				view = convertView;
				vHolder = (ViewHolder) view.getTag();
			} else {
				vHolder = new ViewHolder();
				view = mInflater.inflate(R.layout.wincrm_item_cmmn_fc_2271_layout,
						null);
				vHolder.center_one_tv = (TextView) view
						.findViewById(R.id.center_one_tv);
				vHolder.center_two_tv = (TextView) view
						.findViewById(R.id.center_two_tv);
				vHolder.left_icon = (ImageView) view.findViewById(R.id.left_icon);
				vHolder.right_tv = (TextView) view.findViewById(R.id.right_tv);
				
				view.setTag(vHolder);
			}
			// 设置基本信息
			vHolder.center_two_tv.setText("排名:" + mObjects.get(position).getRank());
			vHolder.right_tv.setText(mObjects.get(position).getPoint() + mActivity.getString(R.string.fen));
			String tag = mObjects.get(position).getCustImg();
			
			// The tag equals the cache key, letting the loader callback locate this row's icon
			// with findViewWithTag; a recycled row receives the new row's tag, so it matches only
			// the image it now needs.
			vHolder.left_icon.setTag(FileHelper.getNameFromUri(tag));
			ViewGroup.LayoutParams params = vHolder.left_icon.getLayoutParams();
			params.width = getScreenWidth() / 5;
			params.height = getScreenWidth() / 5;
			vHolder.left_icon.setLayoutParams(params);
			Bitmap bd = mLruCache.get(FileHelper.getNameFromUri(tag));
			// Default avatar shown first so a recycled row never keeps the previous user's picture
			// while loading.
			vHolder.left_icon.setImageBitmap(default_icon);
			if (bd == null) {
				imageLoader.loadImage(tag, new ImageSize(getScreenWidth() / 5, 0), callback);
			}else{
				vHolder.left_icon.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(bd));
			}
			
			if(!TextUtils.isEmpty(mObjects.get(position).getCustName())){
				vHolder.center_one_tv.setText(mObjects.get(position).getCustName());
			}else{
				if(!TextUtils.isEmpty(mObjects.get(position).getCustMobile())){
					String p = mObjects.get(position).getCustMobile();
					// Masks the middle of the mobile number, e.g. "12345678901" becomes
					// "123****8901".
					String pone = p.substring(0, 3) + "****" + p.substring(p.length() - 4, p.length());
					vHolder.center_one_tv.setText(pone);
				}else{
					vHolder.center_one_tv.setText("");
				}
			}

			return view;
		}
	}
	
	static class ViewHolder{
		private ImageView left_icon;
		private TextView center_one_tv;
		private TextView center_two_tv;
		private TextView right_tv;
	}
	
	private ImageLoadingListener callback = new  ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View tv, Bitmap bitmap) {
			// Null bitmaps or empty URIs are ignored, leaving the default avatar in place.
			if(null != bitmap && !TextUtils.isEmpty(imageUri)){
			String tag = FileHelper.getNameFromUri(imageUri);
			View v = mListView.findViewWithTag(tag);
			// Cached even when no row currently shows the image, so a later getView finds it
			// without reloading.
			mLruCache.put(tag, bitmap);
			if (v != null) {
				ImageView img = (ImageView)v;
				img.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(bitmap));
			}
			// The same callback serves the header avatar, matched by comparing file names with
			// headPic.
			if(tag.equals(FileHelper.getNameFromUri(headPic))){
				head_iv.setImageBitmap(UtilsBitmap.getRoundedCornerBitmap(bitmap));
			}
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	
	/**
	 * Stores only when the key is absent, so an existing entry for the key is kept.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (getBitmapFromMemCache(key) == null) {
			mLruCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mLruCache.get(key);
	}
	@Override
	protected void onDestroy() {
		// Free resources.
		default_icon.recycle();
		super.onDestroy();
	}
}
