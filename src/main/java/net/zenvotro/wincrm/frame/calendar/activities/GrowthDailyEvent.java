/*
 * Builds a scrollable list of one child's growth logs, fed from the shared GrowthLogLogic
 * singleton. The constructor inflates the list, registers this object as a listener with the
 * singleton and then fills the adapter from offset 0. Every change notification reloads the
 * adapter from offset 0 again. Scrolling can append further logs, using the current adapter count
 * as the fetch offset. Callers must call destroy() to unregister and release the adapter.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.Collection;
import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.adapter.CalendarEventAdapter;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogListener;
import net.zenvotro.wincrm.frame.calendar.logic.GrowthLogLogic;

/**
 * 成长日历事件类
 */
public class GrowthDailyEvent implements GrowthLogListener {
	
	private Activity mActivity;
	/**
	 * 孩子信息
	 */
	private UserInfoWithChilds.Child mChild;
	/**
	 * listview
	 */
	private ListView mListView;
	/**
	 * 事件适配器
	 */
	private CalendarEventAdapter mAdapter;
	/**
	 * 成长日历数据logic
	 */
	private GrowthLogLogic mGLLogic;
	
	public GrowthDailyEvent(Activity baseActivity, UserInfoWithChilds.Child curChild) {
		mActivity = baseActivity;
		mChild = curChild;
		mListView = (ListView) LayoutInflater.from(mActivity).inflate(R.layout.wincrm_acvt_cldr_growth_event, null);
		
		mGLLogic = GrowthLogLogic.getInstance();
		// Registration leaves a reference to this object in the singleton until destroy() removes
		// it.
		mGLLogic.addListener(this);
		
		// Must run after mGLLogic is assigned, because initData reads the first logs from it.
		initViews();
	}
	
	public ViewGroup getLayout() {
		return mListView;
	}
	
	private void initViews() {
		mListView.setOnScrollListener(new ListScrollListener(ImageLoader.getInstance(),
				false, false));
		initData();
	}
	
	public void destroy() {
		mGLLogic.removeListener(this);
		// Relies on mAdapter, which initData always creates during construction.
		mAdapter.destory();
	}
	
	private void initData() {
		mAdapter = new CalendarEventAdapter(mActivity, mListView);
		mListView.setAdapter(mAdapter);
		
		// Offset 0 requests logs starting from the first one for this child.
		mAdapter.setDatas(mGLLogic.getGrowthLogs(mChild.getId(), 0));
	}
	
	@Override
	public void onGrowthLogChanged() {
		mAdapter.setDatas(mGLLogic.getGrowthLogs(mChild.getId(), 0));
	}
	
	/**
	 * 成长日历列表滚动监听
	 * 
	 */
	class ListScrollListener extends PauseOnScrollListener {
		
		private boolean isLoading = false;
		
		int lastItem ;
	
		public ListScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
			super(imageLoader, pauseOnScroll, pauseOnFling);
		}
	
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
			// The count is both the value lastItem must reach and the offset of the next fetch.
			// With 20 items and positions 12 to 19 visible, onScroll sets lastItem to 12 + 8 = 20,
			// so the logs from offset 20 are appended.
			int itemsLastIndex = mAdapter.getCount();
			
			if( lastItem == itemsLastIndex) {
				if( !isLoading ) {
					isLoading = true;
					
					mAdapter.addDatas(mGLLogic.getGrowthLogs(mChild.getId(), itemsLastIndex));
						
					isLoading = false;
				}
			}
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			
			// One past the last visible position, which equals the item count once the list is
			// scrolled to its end.
			lastItem = firstVisibleItem + visibleItemCount;
		}
	}

	@Override
	public void onGetGrowthLogDates(Collection<String> dates, String babyId, String startDate, String endDate) {
		
	}

	@Override
	public void onGetGrowthHeights(List<GrowthLog> heights, String babyId) {
		
	}

	@Override
	public void onGetGrowthWeights(List<GrowthLog> weights, String babyId) {
		
	}
}
