/*
 * Builds a grid of product categories in a TableLayout and opens a product list when a cell is
 * tapped. When the resource download succeeds, the spec sets the column count, from which the cell
 * size follows from screen width, paddings, gap and a height-to-width ratio, and categories are
 * then requested from MallManager. onSucc fills the table row by row on the UI thread, pads a
 * short last row with one spanning blank view, and starts a loader whose bitmaps are matched to
 * image views by file name.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.p7xx.model.M701Request;
import net.zenvotro.component.protocol.p7xx.model.M702Response;
import net.zenvotro.component.resmgr.image.ResourceImageLoader;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

/**
 * FC_ML_120风格，目前主要用于显示商品分类列表信息。
 * <br/>
 * 商品布局使用表格形式，每个单元格的高和宽都是一样的，图片按比例显示。
 */
public class FC_ML_120_Activity extends ResourceDownloaderBaseActivity implements
		MallCallback<List<M702Response>> {
	private static final String TAG = FC_ML_120_Activity.class.getSimpleName();

	/**
	 * Used when the spec is empty, not a number, or not positive.
	 */
	private static final int DEFALUT_COLUMNS = 2;//默认列

	private Activity mActivity;
	private TableLayout mTablelLayout;
	/**
	 * Rebuilt by each fill; holds only the image views of categories that have a picture URL, each
	 * tagged with that URL's file name.
	 */
	private List<ImageView> mImageViews;
	/**
	 * URLs to load, added in the same order as mImageViews.
	 */
	private ArrayList<String> mCateImgs;
	private int mColumns;// 每行多少列
	private int mColumnWidth;// item宽
	private int mColumnHeight;// item的高

	/**
	 * Created only when a fill finds at least one picture, so it may still be null in onDestroy.
	 */
	private ResourceImageLoader mImageLoader;

	// Cate的图片分割线设置的高，其宽等于布局宽
	private int mVerLineHeight;
	// 商品小图标间的水平间距
	private int mHorLineWidth;
	// 布局的左边距
	private int mPaddingLeft;
	// 布局的上边距
	private int mPaddingTop;
	// 布局的右边距
	private int mPaddingRight;
	// 布局的底边距
	private int mPaddingBottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_mall_fc_ml_120_layout);
		mActivity = this;
		mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
		mTablelLayout = (TableLayout) findViewById(R.id.mall_fcml120_table);

		mHorLineWidth = getPx(R.dimen.mall_fcml120_cate_horline_width);
		mVerLineHeight = getPx(R.dimen.mall_fcml120_cate_verline_height);

		mPaddingLeft = getPx(R.dimen.mall_fcml120_paddingLeft);
		mPaddingTop = getPx(R.dimen.mall_fcml120_paddingTop);
		mPaddingRight = getPx(R.dimen.mall_fcml120_paddingRight);
		mPaddingBottom = getPx(R.dimen.mall_fcml120_paddingBottom);
	}

	private int getPx(int resid) {
		return getResources().getDimensionPixelSize(resid);
	}

	@Override
	public void updateCurrentView() {
	}

	@Override
	protected void onResourceDownloadSuccess() {

		// A parse failure leaves mColumns at its earlier value, which the next check replaces with
		// the default when it is not positive.
		if (!TextUtils.isEmpty(mResObj.getResData().getSpec())) {
			try {
				mColumns = Integer.parseInt(mResObj.getResData().getSpec());
			} catch (Exception e) {
				WinLog.e(e);
				// 出错防护，不要让参数影响功能。
			}
		}
		if (mColumns <= 0) {
			mColumns = DEFALUT_COLUMNS;
		}

		// Width left after paddings and the gaps between columns, split evenly; with screen 720,
		// paddings 20 and 20, gap 10 and 2 columns: (720-20-20-10)/2 = 335.
		mColumnWidth = (mScreenWidth - mPaddingLeft - mPaddingRight - mHorLineWidth
				* (mColumns - 1))
				/ mColumns;

		float as = Float.parseFloat(getString(R.string.mall_fcml120_item_height_as_width));// 商品分类的宽高比，高：宽。
		// The extra 0.5 makes exact products round up one more; with ratio 1.2 and width 335,
		// 402.0 becomes round(402.5) = 403.
		mColumnHeight = (int) Math.round(mColumnWidth * as + 0.5);

		MallManager.getProductCategory(this, null, 1, this);
	}

	@Override
	public void onFail(final int errorCode, final String msg, final String json) {
		new ForeTask() {
			@Override
			public void onFore() {
				hideProgressDialog();
				if (!TextUtils.isEmpty(msg)) {
					// A message from the server takes priority; only code 70203 without a message
					// clears the grid, and other codes keep it.
					WinToast.show(mActivity, msg);
				} else if (errorCode == 70203) {
					// 展示的商品为分类名称，如果没有数据，清空原有列表信息。
					// 这里直接移除表格包含的所有子项。
					mTablelLayout.removeAllViews();
					WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
				} else {
					WinToast.show(mActivity, ErrorInfoConstants.getErrMsg(errorCode));
				}
			}
		}.start();
	}

	@Override
	public void onSucc(final List<M702Response> result, final String json) {
		new ForeTask() {
			@Override
			public void onFore() {
				hideProgressDialog();
				fillDatas(result);
			}
		}.start();
	}

	private void fillDatas(List<M702Response> result) {
		// Cleared before the null check, so an empty or null result leaves an empty grid.
		mTablelLayout.removeAllViews();
		mImageViews = new ArrayList<ImageView>();

		if (result != null && !result.isEmpty()) {
			TableRow tableRow = null;
			mCateImgs = new ArrayList<String>();
			int size = result.size();

			int row = 0;// 表格的行坐标，用于标示是否为第一行，或者最后一行。
			// Rounds up: 5 categories in 2 columns need 3 rows.
			int rowCount = size / mColumns;
			if (size % mColumns != 0) {
				rowCount += 1;
			}
			for (int i = 0; i < size; i++) { // i为当前循环中的分类项数
				if (i % mColumns == 0) {
					row++;
					tableRow = new TableRow(this);
					tableRow.setBackgroundColor(getResources().getColor(
							R.color.mall_fcml120_linecolor));

					// 第一行加上边距，最后一行加下边距
					if (row == 1) {
						tableRow.setPadding(mPaddingLeft, mPaddingTop,
								mPaddingRight, 0);
					} else if (row == rowCount) {
						tableRow.setPadding(mPaddingLeft, 0, mPaddingRight,
								mPaddingBottom);
					} else {
						tableRow.setPadding(mPaddingLeft, 0, mPaddingRight, 0);
					}

					mTablelLayout.addView(tableRow);
				}
				// True for the last column of a row; with 3 columns, i = 2 gives (2+1) % 3 == 0.
				fillColumn(tableRow, result.get(i), (i + 1) % mColumns == 0);

				// 为了最后一行的空的格子用空的view填充
				if (i == size - 1) {
					// For 5 categories in 2 columns, at i = 4 row is 3, fullCount is 6, span is 1
					// and inColumn is 4 % 2 + 1 = 1, so one blank cell fills column index 1.
					int fullCount = row * mColumns;
					if (fullCount > size) {
						int span = fullCount - size;// 需要填充的个数。
						int inColumn = i % mColumns + 1;// 用于标示从哪个column填充
						fillDefView(tableRow, inColumn, span);
					}
				}
			}

			if (!mCateImgs.isEmpty()) {
				// A new loader for each fill; its callback reads whatever mImageViews holds when a
				// bitmap arrives.
				mImageLoader = new ResourceImageLoader(this);
				mImageLoader.setImageLoaderCallback(mImgLoadCallback);
				mImageLoader.loadImageByUrl(mCateImgs, new ImageSize(mColumnWidth, mColumnHeight), null);
			}
		}
	}

	private void fillColumn(TableRow tableRow, M702Response mResp,
			boolean islast) {
		View childView = mInflater.inflate(
				R.layout.wincrm_item_mall_fc_ml_120_layout, null);
		// Inflated with a null parent, so the params are usually null and new ones of the cell
		// size are made.
		TableRow.LayoutParams lp = (TableRow.LayoutParams) childView.getLayoutParams();
		if (lp == null) {
			lp = new TableRow.LayoutParams(mColumnWidth, mColumnHeight);
		} else {
			lp.width = mColumnWidth;
			lp.height = mColumnHeight;
		}

		// 非最后一列的右边距为列的分割线的宽
		if (islast) {
			lp.setMargins(0, mVerLineHeight, 0, 0);
		} else {
			lp.setMargins(0, mVerLineHeight, mHorLineWidth, 0);
		}

		childView.setLayoutParams(lp);// 设置商品的宽高
		tableRow.addView(childView);

		TextView titleV = (TextView) childView
				.findViewById(R.id.item_mall_fcml120_tv);
		titleV.setText(mResp.getCatName());

		// 点击事件由整个item触发，所以tag设置在item上。
		childView.setTag(mResp);
		childView.setOnClickListener(mCateOnClickedListener);

		if (!TextUtils.isEmpty(mResp.getPicUrl())) {
			ImageView iv = (ImageView) childView
					.findViewById(R.id.item_mall_fcml120_iv);
			// This file name is compared with the file name of each loaded URI in
			// mImgLoadCallback.
			iv.setTag(FileHelper.getNameFromUri(mResp.getPicUrl()));
			mCateImgs.add(mResp.getPicUrl());
			mImageViews.add(iv);
		}
	}

	// 填充一个空的View
	private void fillDefView(TableRow tableRow, int inColumn, int span) {
		View defView = new View(this);
		defView.setBackgroundColor(getResources().getColor(R.color.mall_fcml120_item_bgcolor));
		// The column index and span place the blank in the first empty column and stretch it over
		// the remaining cells of the last row.
		TableRow.LayoutParams lp = new TableRow.LayoutParams(mColumnWidth * span, mColumnHeight);
		lp.column = inColumn;
		lp.span = span;
		lp.setMargins(0, mVerLineHeight, 0, 0);
		defView.setLayoutParams(lp);
		tableRow.addView(defView);
	}

	/**
	 * Ignores a click within 500 ms of the previous one; onceClick is updated on every click,
	 * ignored ones included, so fast repeated taps keep being dropped. The request goes to the
	 * list screen through TempData under "extra_prods_req".
	 */
	private View.OnClickListener mCateOnClickedListener = new View.OnClickListener() {
		private long onceClick;

		@Override
		public void onClick(View v) {

			long currentClick = System.currentTimeMillis();
			M702Response rs = (M702Response) v.getTag();

			if (rs != null && currentClick - onceClick > 500) {
				M701Request req = new M701Request();
				req.setCateCode(rs.getCatCode());
				req.setType(0);
				req.setSort(1);
				TempData.put("extra_prods_req", req);
				Intent intent = new Intent(FC_ML_120_Activity.this,
						MallProdListActivity.class);
				intent.putExtra("extra_mall_title",
						rs.getCatName());
				NaviEngine.doJumpForward(FC_ML_120_Activity.this, intent);
			}
			onceClick = currentClick;
		}
	};

	private ResourceImageLoader.ImageLoaderCallback mImgLoadCallback = new ResourceImageLoader.ImageLoaderCallback() {

		@Override
		public void onLoadJobComplete(int resultcode) {
		}

		@Override
		public void onLoadImageComplete(int resultcode, String imageUri,
				Bitmap loadedImage) {
			// Matching is by file name, so every view tagged with the same file name gets the
			// bitmap.
			if(loadedImage==null || TextUtils.isEmpty(imageUri)){
				return;
			}
			String tag = FileHelper.getNameFromUri(imageUri);
			if (mImageViews != null && tag != null) {
				for (ImageView iv : mImageViews) {
					if (tag.equals(iv.getTag())) {
						iv.setImageBitmap(loadedImage);
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		// Null when no fill has found a picture.
		if (mImageLoader != null) {
			mImageLoader.clearMemoryCache();
			mImageLoader.release();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
