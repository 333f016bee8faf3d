/*
 * Searches articles by keyword and keeps a comma-separated keyword history in shared preferences.
 * Focusing the search field fills and shows a history list from that stored string. Picking a
 * history entry, pressing the search button, or opening the screen runs loadNews, which records
 * the keyword and requests page 1. mKeywords holds the last submitted keyword, and the callback
 * replaces the list on page 1 and merges later pages.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

public class FC_4501_SearchNewsActivity extends BaseNewsMsgActivity  {
	
	private static final String HISTORY_KEY = "history_key";
	private NewsAdapter mAdapter;
	private EditText mSearchEt;
	private String mKeywords;	
	private ArrayAdapter<String> mArrayAdapter;
	private ListView mHisKeyListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_cont_fc_4501_search_layout);
		initView();
	}

	private void initView() {
		mListView = (XListView4Chat) findViewById(R.id.list);
		mHisKeyListView = (ListView) findViewById(R.id.his_key);
		mHisKeyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen history keyword is put in the field and searched at once.
				mSearchEt.setText((String)parent.getItemAtPosition(position));
				loadNews();
			}
		});
		List<String> arrays = new ArrayList<String>();
		mArrayAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_dropdown_item_1line,arrays);
		mHisKeyListView.setAdapter(mArrayAdapter);
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
        mTopView = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        mListView.addHeaderView(mTopView);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setOnItemClickListener(listItemClickListener);
        mAdapter = new NewsAdapter();

        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true,true));
        mSearchEt = (EditText) findViewById(R.id.fc_4501_search_et);
        
        // Each time the field gains focus the history adapter is rebuilt from the stored string,
        // so keywords added since the last focus appear; losing focus hides the list.
        // ArrayAdapter.addAll(T...) dates from API 11, which the NewApi suppression covers.
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) mHisKeyListView.getAdapter();
					arrayAdapter.clear();
					String his_keys = UtilsSharedPreference.getStringValue(FC_4501_SearchNewsActivity.this, HISTORY_KEY);
					if(his_keys != null){
						String[] hisArrays = his_keys.split(",");
						arrayAdapter.addAll(hisArrays);
					}
					arrayAdapter.notifyDataSetChanged();
					mHisKeyListView.setVisibility(View.VISIBLE);
					
				}else{
					mHisKeyListView.setVisibility(View.GONE);
				}
				
			}
		});
        
        findViewById(R.id.fc_4501_search_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadNews();
			}
		});
        // The screen opens already searching for this string resource.
        mSearchEt.setText(getResources().getString(R.string.mmbr_goddess));
        loadNews();
        
	}
	
	/**
	 * Clearing focus first hides the history list through the focus listener. A keyword that is
	 * empty after trimming only shows a toast. Otherwise the keyword is prepended to the history
	 * unless the stored string already contains it as a substring: with "red,blue" stored, "green"
	 * gives "green,red,blue", while "re" leaves it unchanged.
	 */
	private void loadNews() {
		mSearchEt.clearFocus();
		mKeywords = mSearchEt.getEditableText().toString().trim();
		if(TextUtils.isEmpty(mKeywords))
			WinToast.show(FC_4501_SearchNewsActivity.this, R.string.input_search_key);
		else{
			String his_keys = UtilsSharedPreference.getStringValue(FC_4501_SearchNewsActivity.this, HISTORY_KEY);
			if(his_keys == null){
				UtilsSharedPreference.setStringValue(FC_4501_SearchNewsActivity.this, HISTORY_KEY, mKeywords);
			}else if(!his_keys.contains(mKeywords)){
				StringBuilder sb = new StringBuilder(his_keys);
				sb.insert(0, mKeywords+",");
				UtilsSharedPreference.setStringValue(FC_4501_SearchNewsActivity.this, HISTORY_KEY, sb.toString());
			}
			showProgressDialog();
			getNewsDatas(1, false);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// A first Back hides the history list instead of leaving the screen.
		if(mHisKeyListView.getVisibility() == View.VISIBLE){
			mHisKeyListView.setVisibility(View.GONE);
			mSearchEt.clearFocus();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	protected boolean arrowMarkBrowseHistory() {
		return true;
	}

	@Override
	protected void getNewsDatas(int page, boolean showPrg) {
		// Uses the keyword saved by the last loadNews and a fixed page size of 20; showPrg is
		// ignored because loadNews shows the dialog itself.
		mNewsMng.searchArticles(mKeywords, page, 20, mNewsCallback);
	}
	
	private NewsManager.NewsCallBack mNewsCallback = new NewsManager.NewsCallBack() {
		
		@Override
		public void result(List<ArticleModel> models, int page) {
			hideProgressDialog();
			
			// A page-1 result always replaces the list, since every new search starts at page 1.
			if(page == 1){
				resetNewsDatas(models, mAdapter);
			}else{
				setNewsDatas(models,page, mAdapter);
			}
			
			
		}

		@Override
		public void hasTaskLoading(int page) {
			hideProgressDialog();
			WinToast.show(FC_4501_SearchNewsActivity.this, R.string.news_is_loading);
			if(page == 1)
				mListView.stopRefresh();
			else
				mListView.stopLoadMore();
		}
	};
}
