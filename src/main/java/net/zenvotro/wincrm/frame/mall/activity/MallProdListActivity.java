/*
 * Lists mall products that match an M701Request, fetching them page by page through MallManager,
 * and lets the user change the category, the filter conditions or the price sort. Three requests
 * are kept: mTmpReq is the one about to be sent, mSuccedReq mirrors the one whose results are on
 * screen, and mFixedReq is the base handed to the condition screen. Every fetch goes through
 * getProducts, which mLoading guards. Its callback either merges the page into mProducts and
 * records mSuccedReq, or rolls mTmpReq back to mSuccedReq. The category and condition screens
 * report back through onActivityResult, and requests travel to and from them through TempData.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.ShopCartIconView;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.component.protocol.p7xx.model.M701Response;
import net.zenvotro.component.protocol.p7xx.model.ProductCate;
import net.zenvotro.component.protocol.p7xx.model.ProductItem;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.MallBaseActivity;
import net.zenvotro.wincrm.frame.mall.MallBaseAdapter;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

public class MallProdListActivity extends MallBaseActivity implements View.OnClickListener {
	
	/**
	 * Keeps only the low 16 bits of the string resource id, so the request code lies in 0..65535;
	 * onActivityResult tells the two codes apart.
	 */
	public static final int RESULT_CHANGE_CONDITION = R.string.mall_filter & 0xffff;
	public static final int RESULT_CHANGE_CATE = R.string.mall_cate_filter & 0xffff;
	/**
	 * Number of items asked for per page; a page shorter than this turns load-more off.
	 */
	public static final int PAGE_SIZE = 20;
	
	private XListView4Chat mListView;
	private TitleBarView mTitleBarView;
	private ProdListAdapter mListAdapter;
	/**
	 * Page number last reported by the server; onLoadMore asks for the page after it.
	 */
	private int mPageNo = 1;
	private List<ProductItem> mProducts;
	private ImageLoader mImageLoader;
	private M701Request mFixedReq;
	private M701Request mTmpReq;
	private M701Request mSuccedReq;
	private TextView mCateFilterView;
	private TextView mProdlistFilter;
	private TextView mPriceSortView;
	private List<ProductCate> mCates;
	private String mTitleName;
	/**
	 * True while a request is in flight; getProducts drops calls while it is set, and both
	 * callback paths clear it.
	 */
	private boolean mLoading = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_prodlist_layout);
		// Must run first, because the title bar reads mTitleName and every later fetch uses the
		// requests set up here.
		initDataFromIntent();
		// The lists exist before the first fetch because the success callback appends to them.
		mProducts = new ArrayList<ProductItem>();
		mCates = new ArrayList<ProductCate>();
		mImageLoader = ImageLoader.getInstance();
		initTitleBar();
		initViews();
		// Runs after initViews because the callbacks touch mListView and the adapter.
		getProducts(mPageNo);
		setPageInfo("FC_PRODUCTLIST", null, null, mTitleName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Image loading pauses only during flings, not during slow scrolls.
		mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader,
                false, true));
	}
	
	private void initTitleBar() {
		mTitleBarView = (TitleBarView)findViewById(R.id.title_bar);
		mTitleBarView.setTitle(mTitleName);
		mTitleBarView.setBackListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View paramView) {
	        	NaviEngine.doJumpBack(MallProdListActivity.this);
	        }
	    });
		
		ShopCartIconView shopView = new ShopCartIconView(this);
		shopView.useDeftIcon();
		mTitleBarView.addRightBtn(shopView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MallProdListActivity.this, FC_3460Activity.class);
				intent.putExtra("extra_from_393", false);
				NaviEngine.doJumpForward(MallProdListActivity.this, intent);
			}
		});
	}
	
	private void initDataFromIntent() {
		// The caller must have put the request under "extra_prods_req"; getAndRemove also takes it
		// out of TempData.
		mTmpReq = (M701Request)TempData.getAndRemove("extra_prods_req");
		mTitleName = getIntent().getStringExtra("extra_mall_title");
		// Without a title extra, the search keyword becomes the title.
		if (TextUtils.isEmpty(mTitleName)) {
			mTitleName = mTmpReq.getKeyword();
		}
		
		// mFixedReq and mSuccedReq start with mTmpReq's values, so isRequestChanged is false until
		// something is edited.
		mFixedReq = new M701Request();
		mFixedReq.setValues(mTmpReq);
		
		mSuccedReq = new M701Request();
		mSuccedReq.setValues(mTmpReq);
	}
	
	private void initViews() {
		mListView = (XListView4Chat)findViewById(R.id.mall_prodlist_listview);
		// Load-more stays off until a full page has arrived.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(mXListViewListener);
		mListAdapter = new ProdListAdapter(this);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(mProdOnClickListener);
		
		mCateFilterView = (TextView)findViewById(R.id.mall_prodlist_cate_filter_v);
		mCateFilterView.setOnClickListener(this);
		findViewById(R.id.mall_prodlist_price_sort_ll_v).setOnClickListener(this);
		mPriceSortView = (TextView)findViewById(R.id.mall_prodlist_price_sort_v);
		mProdlistFilter = (TextView)findViewById(R.id.mall_prodlist_filter_v);
		mProdlistFilter.setOnClickListener(this);
		
		setTextColor(mCateFilterView);
	}
	
	private void getProducts(int pageNo) {
		if (!mLoading) {
			mLoading = true;
			// Only a first page shows the progress dialog; later pages use the list footer, which
			// stopLoadMore ends.
			if (pageNo == 1) {
				showPrgDlg();
			}
			MallManager.getProducts(this, mTmpReq, pageNo, PAGE_SIZE, mProdListCallback);
		}
	}
	
	private AdapterView.OnItemClickListener mProdOnClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> listView, View v, int pos, long id) {
			ProductItem item = (ProductItem)listView.getItemAtPosition(pos);
			// A null item is ignored; otherwise the product reaches the detail screen through
			// TempData.
			if (item != null) {
				TempData.put("extra_product", item);
				Intent intent = new Intent(MallProdListActivity.this, MallProdDetailActivity.class);
				NaviEngine.doJumpForward(MallProdListActivity.this, intent);
			}
		}
	};
	
	private MallCallback<M701Response> mProdListCallback = new MallCallback<M701Response>() {

		@Override
		public void onFail(final int errorCode,final String msg, String json) {
			new ForeTask(){
				@Override
				public void onFore() {
					hidePrgDlg();
					mListView.stopLoadMore();
					String tipMsg = msg;
					// Code 70103 also turns load-more off; for any other code an empty message is
					// replaced by the text ErrorInfoConstants gives for that code.
					if (errorCode == 70103) {
				 		if (TextUtils.isEmpty(msg)) {
				 			tipMsg = msg;
				 		}
				 		mListView.setPullLoadEnable(false);
				 	} else {
				 		if (TextUtils.isEmpty(msg)) {
				 			tipMsg = ErrorInfoConstants.getErrMsg(errorCode);
				 		}
				 	}
					WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
					wdp.msgTxt = tipMsg;
					WinDialogHelper.showMessageDialog(MallProdListActivity.this, wdp);
					// roll the pending request back to the last successful one
					mTmpReq.setValues(mSuccedReq);
					// Redraws the sort icon from mSuccedReq, so a sort that was asked for but
					// failed no longer shows.
					resetTopFlags();
					mLoading = false;
				}
			}.start();
		}

		@Override
		public void onSucc(final M701Response result,String json) {
			new ForeTask(){
				@Override
				public void onFore() {
					mListView.stopLoadMore();
					// A changed request means these items answer a new query, so the old ones are
					// dropped and mSuccedReq takes the sent values; an unchanged request means a
					// further page, which is appended.
					if (isRequestChanged()) {
						mProducts.clear();
						mSuccedReq.setValues(mTmpReq);
					}
					if (result.getProducts() != null) {
						mProducts.addAll(result.getProducts());
						// Example: a page of 20 items keeps load-more on; a page of 13 turns it
						// off.
						if (result.getProducts().size() < PAGE_SIZE) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
					} else {
						mListView.setPullLoadEnable(false);
					}
					
					// Categories are taken once, from the first response that carries them.
					if (mCates.isEmpty() && result.getCates() != null) {
						mCates.addAll(result.getCates());
					}
					mListAdapter.setDatas(mProducts);
					// If the response reports page 2, the next load-more asks for page 3.
					mPageNo = result.getPageNo();
					// A first page scrolls the list to the top and, if nothing matched, shows the
					// mall_not_conformed message.
					if (mPageNo == 1) {
						mListView.setSelection(0);
						if (mProducts.isEmpty()) {
							WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
							wdp.msgTxt = getString(R.string.mall_not_conformed);
							WinDialogHelper.showMessageDialog(MallProdListActivity.this, wdp);
						}
					}
					hidePrgDlg();
					resetTopFlags();
					mLoading = false;
				}
			}.start();
		}
	};
	
	protected XListView4Chat.IXListViewListener mXListViewListener = new XListView4Chat.IXListViewListener() {
		
		@Override
		public void onRefresh() {}
		
		@Override
		public void onLoadMore() {
			getProducts(mPageNo + 1);
		}
	};
	
	@Override
	public void onClick(View v) {
		int vid = v.getId();
		if (R.id.mall_prodlist_filter_v == vid) {
			setTextColor(mProdlistFilter);
			// The condition screen gets a fresh copy of mFixedReq to edit, plus mSuccedReq under
			// "extra_assist_prods_req".
			M701Request tmpRq = new M701Request();
			tmpRq.setValues(mFixedReq);
			TempData.put("extra_prods_req", tmpRq);
			TempData.put("extra_assist_prods_req", mSuccedReq);
			Intent intent = new Intent(this, MallProdConditionActivity.class);
			NaviEngine.doJumpForwardWithResult(this, intent, RESULT_CHANGE_CONDITION);
			
		} else if (R.id.mall_prodlist_cate_filter_v == vid) {
			setTextColor(mCateFilterView);
			TempData.put("extra_prod_cates", mCates);
			Intent intent = new Intent(this, MallProdCateFilterActivity.class);
			NaviEngine.doJumpForwardWithResult(this, intent, RESULT_CHANGE_CATE);
			
		} else if (R.id.mall_prodlist_price_sort_ll_v == vid) {
			setTextColor(mPriceSortView);
			WinStatUtils.AddClickEvent(this, "FC_PRODUCTLIST_ORDER", getString(R.string.fc_productlist_order));
			// sort 1 or 3 switches to 4 (ascending price), 4 switches to 3 (descending price)
			if (mLoading) {
				return;
			}
			// The toggle reads the sort on screen from mSuccedReq and writes mTmpReq; a sort other
			// than 1, 3 or 4 sends nothing.
			if (mSuccedReq.getSort() == 1
					|| mSuccedReq.getSort() == 3) {
				mTmpReq.setSort(4);
				getProducts(1);
			} else if (mSuccedReq.getSort() == 4) {
				mTmpReq.setSort(3);
				getProducts(1);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == RESULT_CHANGE_CONDITION) {
				setTextColor(mProdlistFilter);
				// The condition screen returns its request through TempData; if there is none,
				// mTmpReq keeps its values.
				M701Request tmp = (M701Request)TempData.getAndRemove("extra_prods_req");
				if (tmp != null) {
					mTmpReq.setValues(tmp);
				}
				// A refetch happens only when the result differs from what is shown; mFixedReq
				// takes the new values either way.
				if (isRequestChanged()) {
					getProducts(1);
				}
				mFixedReq.setValues(mTmpReq);
			} else if (requestCode == RESULT_CHANGE_CATE) {
				setTextColor(mCateFilterView);
				String cateSys = data.getStringExtra("extra_mall_cate_sys_no");
				String cateTitle = data.getStringExtra("extra_mall_title");
				if (!TextUtils.isEmpty(cateTitle)) {
					mCateFilterView.setText(cateTitle);
				}
				// Refetches only for a non-empty code that differs from the current one; mFixedReq
				// records the new category before the filter conditions are stripped from mTmpReq,
				// so the new category loads unfiltered.
				if (!TextUtils.isEmpty(cateSys) && !cateSys.equals(mTmpReq.getCateCode())) {
					mTmpReq.setCateCode(cateSys);
					mFixedReq.setValues(mTmpReq);
					mTmpReq.removeAllFilterCondition();
					getProducts(1);
				}
			}
		}
	}
	
	/**
	 * Compares mTmpReq with mSuccedReq by category code, keyword, price bounds, sort, attributes
	 * and brands; a null mSuccedReq counts as changed.
	 */
	private boolean isRequestChanged() {
		if (mSuccedReq == null) {
			return true;
		}
		return (!TextUtils.equals(mSuccedReq.getCateCode(), mTmpReq.getCateCode()))
				|| (!TextUtils.equals(mSuccedReq.getKeyword(), mTmpReq.getKeyword()))
				|| (mSuccedReq.getMaxPrice() != mTmpReq.getMaxPrice())
				|| (mSuccedReq.getMinPrice() != mTmpReq.getMinPrice())
				|| (mSuccedReq.getSort() != mTmpReq.getSort())
				|| (!isSameSet(mSuccedReq.getAttris(),mTmpReq.getAttris()))
						||(!isSameSet(mSuccedReq.getBrands(),mTmpReq.getBrands()));
	}
	
	@Override
	protected void onDestroy() {
		// mImageLoader is the shared singleton from ImageLoader.getInstance, so these calls act on
		// it for the whole app.
		mImageLoader.clearMemoryCache();
		mImageLoader.stop();
		super.onDestroy();
	}
	/**
	 * Compares two string sets by contents, treating null and empty as equal: null and {} give
	 * true, {"a"} and {"b"} fail the contains check, {"a"} and {"a","b"} fail the size check.
	 */
	private boolean isSameSet(Set<String> set1 ,Set<String> set2){
		if(set1 == set2){
			return true;
		}
		
		if((set1==null||set1.isEmpty())&&(set2==null||set2.isEmpty())){
			return true;
		}
		
		if(set1 == null||set2 ==null){
			return false;
		}
		
		// Equal size plus every element of set1 being found in set2 means the sets hold the same
		// strings.
		if(set1.size() !=set2.size()){
			return false;
		}
		for(String st:set1){
			if(! set2.contains(st)){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sets the price sort icon from mSuccedReq's sort: 1 shows none, 4 ascending, 3 descending;
	 * any other value leaves the icon as it is.
	 */
	private void resetTopFlags() {
		if (mSuccedReq != null) {
			if (mSuccedReq.getSort() == 1) {
				mPriceSortView.setCompoundDrawables(null, null, null, null);
			} else if (mSuccedReq.getSort() == 4) {
				Drawable icon = getResources().getDrawable(R.drawable.wincrm_icon_mall_order_by_asc);
				// setCompoundDrawables draws with the drawable's own bounds, so they must be set
				// or the icon has zero size.
				icon.setBounds(0,0, icon.getMinimumWidth(), icon.getMinimumHeight()); 
				mPriceSortView.setCompoundDrawables(null, null, icon, null);
			} else if (mSuccedReq.getSort() == 3) {
				Drawable icon = getResources().getDrawable(R.drawable.wincrm_icon_mall_order_by_desc);
				icon.setBounds(0,0, icon.getMinimumWidth(), icon.getMinimumHeight()); 
				mPriceSortView.setCompoundDrawables(null, null, icon, null);
			}
		}
	}
	
	/**
	 * Gives all three tabs the default color, then the current color to target; null leaves all
	 * three at default.
	 */
	private void setTextColor(TextView target) {
		mCateFilterView.setTextColor(getResources().getColor(R.color.mall_product_list_op_def_txtcolor));
		mPriceSortView.setTextColor(getResources().getColor(R.color.mall_product_list_op_def_txtcolor));
		mProdlistFilter.setTextColor(getResources().getColor(R.color.mall_product_list_op_def_txtcolor));
		if (target != null) {
			target.setTextColor(getResources().getColor(R.color.mall_product_list_op_cur_txtcolor));
		}
	}
	
	class ProdListAdapter extends MallBaseAdapter<ProductItem> {
		protected ImageSize mImageSize;

		public ProdListAdapter(Context context) {
			super(context);
		}

		protected View getConvertView() {
			// The image size is read from dimension resources once, on the first inflation.
			if (mImageSize == null) {
				int width = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_width);
				int height = getResources().getDimensionPixelSize(R.dimen.mall_prod_list_icon_height);
				mImageSize = new ImageSize(width, height);
			}
			return mInflater.inflate(R.layout.wincrm_item_mall_fc_products_for_list_layout, null);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        ViewHolder holder = null;
	        // A new row gets a ViewHolder stored as its tag and recycled rows reuse it, so the
	        // findViewById lookups run once per row view.
	        if (convertView == null) {
	            convertView = getConvertView();
                holder = new ViewHolder();
                holder.mProdImgv = (ImageView)convertView.findViewById(R.id.item_mall_product_listv_imgv);
                holder.mProdNowPricev = (TextView)convertView.findViewById(R.id.item_mall_product_listv_now_pricev);
                holder.mProdOldPricev = (TextView)convertView.findViewById(R.id.item_mall_product_listv_old_pricev);
                holder.mProdTitlev = (TextView)convertView.findViewById(R.id.item_mall_product_listv_titlev);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        holder.fillData(getItem(position), mImageSize);
	        return convertView;
	    }
	}
	
	/**
	 * Holds the four views of one product row; being an inner class lets fillData call getString
	 * and use mImageLoader.
	 */
	class ViewHolder {
		public ImageView mProdImgv;
		public TextView mProdTitlev;
		public TextView mProdNowPricev;
		public TextView mProdOldPricev;
	    
		public void fillData(ProductItem item, ImageSize imageSize) {
			// Names are parsed as HTML; an empty name clears the text so a recycled row shows no
			// earlier title.
			if (!TextUtils.isEmpty(item.getProdName())) {
				mProdTitlev.setText(Html.fromHtml(item.getProdName()));
			} else {
				mProdTitlev.setText("");
			}
			mProdNowPricev.setText(getString(R.string.mall_product_price, item.getMemberPrice()));
			mProdOldPricev.setText(getString(R.string.mall_product_old_price, item.getMarketPrice()));
			
			if (!TextUtils.isEmpty(item.getImageUrl())) {
				// Images are cached on disk but not in memory, decoded as RGB_565 and stretched to
				// the view, which is reset to the loading picture before each load.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true).cacheInMemory(false).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer())
				.resetViewBeforeLoading(true).showImageOnLoading(R.drawable.wincrm_bg_cont_loadingpic)
				.build();
				mImageLoader.displayImage(item.getImageUrl(), mProdImgv, options);
			}
		}
		
	}
}
