/*
 * Lists news articles filtered by a category tag, chosen from a horizontal tab bar or from a
 * four-column popup grid. When the inherited resource download succeeds, the resource's long
 * description is parsed into the tag list, the tab bar is built, and page 1 is requested for the
 * current tag. Picking a tab or grid cell goes through changedNavi, which moves the highlight in
 * both views and reloads page 1. mCurrExt holds the tag being requested and mPreExt the tag of the
 * last delivered result; the callback compares them to decide whether page 1 replaces or merges
 * into the list.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.ArticleExtension;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.common.ScrollLinkageHelper;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FC_4500_NewsActivity extends BaseNewsMsgActivity {

	private static final String TAG = FC_4500_NewsActivity.class.getSimpleName();
	 
	private NewsAdapter mAdapter;
	/**
	 * Tags parsed from the long description; stays null when that description is empty, which
	 * hides the tab bar and leaves the grid empty.
	 */
	private List<ArticleExtension> mExtensions;
	private View mNaviView;
	private LinearLayout mNaviChildLayout;
	private PopupWindow mNaviWindow;
	private ImageView mOpenNaviView;
	private GridView mNaviGridView;
	private NaviAdapter mNaviAdapter;
	/**
	 * Tag currently requested; stays null if the parsed list has no entry whose default is "1".
	 */
	private ArticleExtension mCurrExt;
	/**
	 * Tag of the most recent result delivered to mNewsCallback, used to detect a tag switch.
	 */
	private ArticleExtension mPreExt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_cont_fc_4500_layout);
		mListView = (XListView4Chat) findViewById(R.id.list);
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
		mNaviView = findViewById(R.id.acvt_cont_fc4500_navi);
		mNaviChildLayout = (LinearLayout) findViewById(R.id.acvt_cont_fc4500_navi_childs);
		mOpenNaviView = (ImageView) findViewById(R.id.acvt_cont_fc_4500_navi_open);
		mOpenNaviView.setOnClickListener(opNaviClickListener);
        mTopView = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        mListView.addHeaderView(mTopView);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setOnItemClickListener(listItemClickListener);
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
        // The list joins scroll linkage only when an inherited linkage key was supplied.
        if(!TextUtils.isEmpty(mLinkageKey))
        	ScrollLinkageHelper.getInstance().setListViewListener(mLinkageKey, mListView);
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true,true));
	}
	
	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();
		initExtensions(mResObj.getResData().getLongDesc());
		initExtensionBar();
		getNewsDatas(1, true);
	}
	
	/**
	 * With no long description, a single tag keyed "tag" whose value is the resource spec is used,
	 * and mExtensions stays null. Otherwise '^' is turned into a double quote before parsing, so
	 * {^tags^:[...]} reads as {"tags":[...]}. Each entry needs key, value and text, and the last
	 * one whose default is "1" becomes current. On a JSONException the error is logged and entries
	 * parsed before the bad one are kept.
	 */
	private void initExtensions(String txt){
		
		if(TextUtils.isEmpty(txt)){
			String spec = mResObj.getResData().getSpec();
			mCurrExt = new ArticleExtension();
			mCurrExt.setKey("tag");
			mCurrExt.setValue(spec);
		}else{
			String s = txt.replace("^", "\"");
			try {
				mExtensions = new ArrayList<ArticleExtension>();
				JSONObject json = new JSONObject(s);
				if(json.has("tags")){
					JSONArray array = json.getJSONArray("tags");
					for (int i = 0; i < array.length(); i++) {
						ArticleExtension ext = new ArticleExtension();
						JSONObject tmp = array.getJSONObject(i);
						ext.setKey(tmp.getString("key"));
						ext.setValue(tmp.getString("value"));
						ext.setShowTxt(tmp.getString("text"));
						if(tmp.has("default")){
							if("1".equals(tmp.getString("default")))
								mCurrExt = ext;
						}
						
						mExtensions.add(ext);
					}
				}
			} catch (JSONException e) {
				WinLog.e(e);
			}
		}
	}
	
	/**
	 * Adds one tab per tag and marks selected the tab whose tag matches mCurrExt; with no tags the
	 * whole bar is hidden.
	 */
	private void initExtensionBar(){
		if(mExtensions != null && !mExtensions.isEmpty()){
			mNaviView.setVisibility(View.VISIBLE);
			int width = mScreenWidth - mOpenNaviView.getMeasuredWidth();
			for (ArticleExtension extension : mExtensions) {
				addExtension(extension,width);
			}
			View tmpView = mNaviChildLayout.findViewWithTag(mCurrExt);
			if(tmpView != null)
				tmpView.setSelected(true);
		}else{
			mNaviView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each tab keeps its ArticleExtension as view tag, which naviClickListener reads back and
	 * changedNavi looks up with findViewWithTag; tabs are appended in list order.
	 */
	private void addExtension(ArticleExtension extension, int width){

		TextView textView = (TextView) mInflater.inflate(R.layout.wincrm_item_cont_fc4500_navi, null);
		textView.setTag(extension);
		textView.setText(extension.getShowTxt());
		textView.measure(0, 0);

		textView.setOnClickListener(naviClickListener);
		mNaviChildLayout.addView(textView, mNaviChildLayout.getChildCount(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	private View.OnClickListener naviClickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// The grid is refreshed too, so its highlighted cell follows the new mCurrExt once the
			// popup exists.
			changedNavi((ArticleExtension)v.getTag());
			if (mNaviAdapter != null) {
				mNaviAdapter.notifyDataSetChanged();
			}
			
		}
	};
	
	/**
	 * Tags are compared by toString, so tapping the tag already current does nothing. On a change
	 * the old tab loses its selected state and the new one gains it; the grid, which exists only
	 * after the popup was first opened, marks cells by background instead. mCurrExt is set before
	 * the fetch so the request and the callback's reset check both see the new tag.
	 */
	private void changedNavi(ArticleExtension ext) {
		if (mCurrExt == null || (!ext.toString().equals(mCurrExt.toString()))) {
			View tmpView = mNaviChildLayout.findViewWithTag(mCurrExt);
			if (tmpView != null) {
				tmpView.setSelected(false);
			}
			tmpView = mNaviChildLayout.findViewWithTag(ext);
			if (tmpView != null) {
				tmpView.setSelected(true);
			}
			if (mNaviGridView != null) {
				tmpView = mNaviGridView.findViewWithTag(mCurrExt);
				if (tmpView != null)
					tmpView.setBackgroundColor(Color.TRANSPARENT);
				tmpView = mNaviGridView.findViewWithTag(ext);
				if (tmpView != null)
					tmpView.setBackgroundResource(R.drawable.wincrm_bg_cont_fc4500_navi_prs);
			}
			mCurrExt = ext;
			getNewsDatas(1, true);
		}
		
	}
	
	private View.OnClickListener opNaviClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The popup is built on first use; each tap then toggles it, hiding the tab bar while
			// the grid is shown.
			if(mNaviWindow == null)
				initNaviPopu();
			if(mNaviWindow.isShowing()){
				mNaviWindow.dismiss();
				mNaviChildLayout.setVisibility(View.VISIBLE);
			}else{
				mNaviWindow.showAsDropDown(mNaviView, 0, 0);
				mNaviChildLayout.setVisibility(View.INVISIBLE);
				mOpenNaviView.setImageResource(R.drawable.wincrm_ic_fc4500_close);
			}
		}
	};
	
	@Override
	protected void getNewsDatas(int page, boolean showPrg) {
		// Nothing is requested until the resource has arrived; a progress dialog is shown
		// regardless of showPrg, and mCurrExt may be null here.
		if(mResObj != null){
			showProgressDialog();
			mNewsMng.getArticles(mCurrExt, page, mPageSize, mNewsCallback);
		}
	}
	
	private NewsManager.NewsCallBack mNewsCallback = new NewsManager.NewsCallBack() {
		
		@Override
		public void result(List<ArticleModel> models, int page) {
			hideProgressDialog();
			// Reset is true only when a tag is set and differs by toString from the previous
			// result's tag, which includes the first result while mPreExt is null. Example: after
			// switching tabs, page 1 replaces the list; a later page-1 refresh on the same tag
			// goes through setNewsDatas instead.
			boolean reset = false;
			if (mCurrExt != null) {
				if (mPreExt == null) {
					reset = true;
				} else {
					if (!mCurrExt.toString().equals(mPreExt.toString())) {
						reset = true;
					}
				}
			}
			if (page == 1 && reset) {
				resetNewsDatas(models, mAdapter);
			} else {
				setNewsDatas(models,page, mAdapter);
			}
			mPreExt = mCurrExt;
		}

		@Override
		public void hasTaskLoading(int page) {
			hideProgressDialog();
			WinToast.show(FC_4500_NewsActivity.this, R.string.news_is_loading);
			if(page == 1)
				mListView.stopRefresh();
			else
				mListView.stopLoadMore();
		}
	};

	
	@Override
	protected boolean arrowMarkBrowseHistory() {
		return true;
	};
	
	/**
	 * Builds the grid popup: four columns of a quarter screen width each, in a window as wide as
	 * the screen and 30% of its height, e.g. 576 px on a 1920 px tall screen.
	 */
	private void initNaviPopu() {
		mNaviGridView = (GridView) mInflater.inflate(R.layout.wincrm_wgt_cmmn_gridview, null);
		mNaviAdapter = new NaviAdapter();
		mNaviGridView.setAdapter(mNaviAdapter);
		mNaviGridView.setNumColumns(4);
		mNaviGridView.setColumnWidth(mScreenWidth/4);
		mNaviGridView.setGravity(Gravity.CENTER);
		mNaviGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Grid clicks select the tag and close the window; the dismiss listener then
				// restores the tab bar and the open icon.
				changedNavi((ArticleExtension)parent.getItemAtPosition(position));
				mNaviWindow.dismiss();
			}
		});
		mNaviWindow = new PopupWindow(mNaviGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mNaviWindow.setContentView(mNaviGridView);
		mNaviWindow.setHeight((int) (UtilsScreen.getScreenHeight(this) * 0.3));
		mNaviWindow.setWidth(mScreenWidth);
		// A background together with outside-touchable and focusable lets a touch outside the
		// window or Back dismiss it.
		mNaviWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EEFFFFFF")));
		mNaviWindow.setOutsideTouchable(true);
		mNaviWindow.setFocusable(true);
		mNaviWindow.setTouchable(true);
		mNaviWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mNaviChildLayout.setVisibility(View.VISIBLE);
				mOpenNaviView.setImageResource(R.drawable.wincrm_ic_fc4500_add);
			}
		});
	}

	class NaviAdapter extends android.widget.BaseAdapter{
		
		@Override
		public int getCount() {
			return mExtensions == null ? 0 : mExtensions.size();
		}

		@Override
		public ArticleExtension getItem(int position) {
			return mExtensions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * New cells get a height of 40 dp converted to pixels and wrap-content width; recycled
		 * cells keep theirs. A cell is highlighted only when its tag equals mCurrExt by toString,
		 * and it carries its extension as tag so changedNavi can find it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textview;
			if(convertView == null){
				textview = (TextView) mInflater.inflate(R.layout.wincrm_item_cont_fc4500_navi, null);
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams) textview.getLayoutParams();
				if(lp == null)
					lp = new AbsListView.LayoutParams(0, 0);
				lp.height = UtilsScreen.dip2px(FC_4500_NewsActivity.this, 40);
				lp.width = AbsListView.LayoutParams.WRAP_CONTENT;
				textview.setLayoutParams(lp);
			}else{
				textview = (TextView) convertView;
			}
			ArticleExtension ext = getItem(position);
			if (mCurrExt != null) {
				if(ext.toString().equals(mCurrExt.toString()))
					textview.setBackgroundResource(R.drawable.wincrm_bg_cont_fc4500_navi_prs);
				else
					textview.setBackgroundColor(Color.TRANSPARENT);
			}else{
				textview.setBackgroundColor(Color.TRANSPARENT);
			}
			textview.setTag(ext);
			textview.setText(ext.getShowTxt());
			return textview;
		}
	}
}
