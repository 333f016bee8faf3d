/*
 * Keeps a growing list of paged results and drives page requests through a Caller. refresh or
 * loadMore asks the Caller to fetch a page, and the Caller hands the result back through addData.
 * The helper then reports list changes and whether more pages exist. The page number only advances
 * once addData receives non-null data.
 */
package net.zenvotro.wincrm.frame.util;

import java.util.ArrayList;
import java.util.List;

public class PagingHelper<T> {
	private ArrayList<T> mListData = new ArrayList<T>();
	private int mCurrentPage = 1;
	private int mTempCurPage;
	/**
	 * -1 means the total is unknown, so only a short page ends paging.
	 */
	private int mCount = -1;
	private int mPageSize = 20;
	private Caller mCaller;
	
	public PagingHelper(Caller caller){
		mCaller = caller;
	}
	
	/**
	 * 上拉加载
	 */
	public void loadMore(){
		 refreshOrloadMore(true,mCurrentPage);
	}
	
	public void refresh(){
		refreshOrloadMore(false,1);
	}
	
	public ArrayList<T> getListData(){
		return mListData;
	}
	
	public void setCount(int count){
		mCount = count;
	}
	
	private void refreshOrloadMore(boolean isMore,int curPage){
		if(!isMore || mListData.isEmpty()){
			mCurrentPage = 1;
			mTempCurPage = curPage;
			mListData.clear();
			mCaller.dataChange(this);
		}else{
			// Requests the page after the last one delivered; with page 2 loaded, page 3 is
			// requested.
			mTempCurPage = curPage + 1;
		}
		mCaller.loadMore(mTempCurPage,mPageSize,this);
	}
	
	/**
	 * 添加数据
	 * @param data
	 */
	public void addData(List<T> data){
		if(data == null){
			mCaller.hasMore(false,this);
			return;
		}
		
		mListData.addAll(data);
		
		mCaller.dataChange(this);
		mCurrentPage = mTempCurPage;
		
		if(mCount != -1 && mListData.size() >= mCount){
			mCaller.hasMore(false,this);
			return;
		}
		
		// A page shorter than mPageSize ends paging; a total of 45 arrives as pages of 20, 20 and
		// 5.
		if(data.size() < mPageSize){
			mCaller.hasMore(false,this);
			return;
		}
		mCaller.hasMore(true,this);
	}
	
	public interface Caller{
		/**
		 * 加载更多数据
		 * @param pageIndex 
		 * @param pageSize
		 * @param helper
		 */
		void loadMore(int pageIndex,int pageSize,PagingHelper helper);
		
		/**
		 * 是否还有更多数据
		 */
		void hasMore(boolean hasMore,PagingHelper helper);
		
		/**
		 * 数据变化
		 * @param pagingHelper
		 */
		void dataChange(PagingHelper pagingHelper);
	}
}
