/*
 * Lists the user's saved articles in the base activity's paged list, with any cited header views
 * above it. Each page is read from the news manager's local store.
 */
package net.zenvotro.wincrm.frame.newsmsg;

import android.os.Bundle;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.newsmsg.model.ArticleModel;

/** 
 * @brief 文章收藏的列表
 */

public class FC_2D00_MyFavorites extends BaseNewsMsgActivity {

	private NewsAdapter mAdapter;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cont_fc_4500_layout);

        mListView = (XListView4Chat) findViewById(R.id.list);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTopView = (ViewGroup) mInflater.inflate(R.layout.wincrm_wgt_cmmn_cited_fv1000_layout, null);
        // The base class fills this header with cited views once the resource has downloaded.
        mListView.addHeaderView(mTopView);
        mListView.setPullLoadEnable(true);
        // Only load-more paging is offered; pull-to-refresh is off.
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(mXListViewListener);
        mListView.setOnItemClickListener(listItemClickListener);
        // Pauses thumbnail loading while the list scrolls or flings.
        mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, true, true));
        mAdapter = new NewsAdapter();
        mListView.setAdapter(mAdapter);
    }



    @Override
    protected void onResourceDownloadSuccess() {

        super.onResourceDownloadSuccess();
        
        // The first page is requested only after the base class has added the header views.
        getNewsDatas(1, false);
    }

    @Override
    protected boolean arrowMarkBrowseHistory() {
        
        return true;
    }

    @Override
    protected void getNewsDatas(int page, boolean showPrg) {

       // Reads synchronously on the calling thread; the boolean argument is not used here.
       List<ArticleModel> list = mNewsMng.getSaveArticle(page, mPageSize);
       
       setNewsDatas(list, page, mAdapter);
        
    }



}
