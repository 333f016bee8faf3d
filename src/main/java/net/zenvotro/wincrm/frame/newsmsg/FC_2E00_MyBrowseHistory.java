/*
 * Shows the user's article browsing history in a list that pages forward as the user pulls to load
 * more. When the inherited resource download reports success, page 1 is read from the news
 * manager's history store. Later pages go through the same getNewsDatas override, and its result
 * is handed with the shared adapter to setNewsDatas.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.os.Bundle;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.wincrm.R;

public class FC_2E00_MyBrowseHistory extends BaseNewsMsgActivity {

	private NewsAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_cont_fc_4500_layout);
		
		mListView = (XListView4Chat) findViewById(R.id.list);
		mTitleBarView = (TitleBarView) this.findViewById(R.id.title_bar);
        mTopView = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        mListView.addHeaderView(mTopView);
        // Only load-more is enabled here; pull-to-refresh is off.
        mListView.setPullLoadEnable(true);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setOnItemClickListener(listItemClickListener);
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true,true));
	}
	
	
	@Override
	protected void onResourceDownloadSuccess() {
		super.onResourceDownloadSuccess();
		getNewsDatas(1, false);
	}
	

	@Override
	protected boolean arrowMarkBrowseHistory() {
		return false;
	}
	
	@Override
	protected void getNewsDatas(int page, boolean showPrg) {
		// History is read synchronously, so showPrg is ignored and no progress dialog is shown.
		setNewsDatas(mNewsMng.getHistoryArticle(page, mPageSize),page, mAdapter);
	}
	
}
