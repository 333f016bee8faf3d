/*
 * Shows a single growth log passed in the intent under "intent_key_growth". A log with a picture
 * URL gets the image layout, with its text shown only when non-empty. The picture is decoded from
 * that path as a local file, at a size fitted to the screen. A log without a picture gets the
 * text-only layout. The image loads through CalendarImgLoader, which reports back through
 * onLoadComplite or onLoadFail. Tapping the text-only layout or pressing back leaves through
 * NaviEngine.doJumpBack.
 */
package net.zenvotro.wincrm.frame.calendar.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.GrowthLog;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsStatusBar;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.calendar.logic.CalendarImgLoader;
import net.zenvotro.wincrm.frame.calendar.logic.ICalendarImageLoader;

/**
 * 查看成长日志内容
 */
public class GrowthLogActivity extends WinStatBaseActivity implements View.OnClickListener, ICalendarImageLoader {
	
	/**
	 * 图片
	 */
	private ImageView mImgView;
	/**
	 * 内容
	 */
	private TextView mContentView;
	/**
	 * 仅文字内容
	 */
	private TextView mOnlyContentView;
	/**
	 * 仅文字信息
	 */
	private View mOnlyContentLL;
	/**
	 * 包含图片的结构
	 */
	private View mHasImgLL;
	/**
	 * 文字带有图片bitmap
	 */
	private Bitmap mBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wincrm_acvt_cldr_growthlog_layout);
		
		setPageInfo("FC_B106_DETAIL", null, null, getString(R.string.FC_B106_DETAIL));
		
		mHasImgLL = findViewById(R.id.growth_daily_has_img_ll);
		mImgView = (ImageView) findViewById(R.id.growthlog_img);
		mImgView.setOnClickListener(this);
		mContentView = (TextView) findViewById(R.id.growthlog_content);
		
		mOnlyContentLL = findViewById(R.id.growthlog_only_content_ll);
		mOnlyContentLL.setOnClickListener(this);
		mOnlyContentView = (TextView) findViewById(R.id.growthlog_only_content);
		
		GrowthLog gLog = (GrowthLog)getIntent().getSerializableExtra("intent_key_growth");
		
		// Without the extra there is nothing to show, so the page leaves and no view is filled.
		if (gLog == null) {
			//缺少参数，返回
			NaviEngine.doJumpBack(this);
		} else {
			if( !TextUtils.isEmpty(gLog.getPicUrl())) {
				//显示有图片时界面
				mHasImgLL.setVisibility(View.VISIBLE);
				// Empty content hides the text view, so only the picture remains.
				if( TextUtils.isEmpty(gLog.getContent()) ) {
					mContentView.setVisibility(View.GONE);
				} else {
					mContentView.setText(gLog.getContent());
				}			
				
				//加载图片
				loadImg(gLog.getPicUrl());
			} else {
				//仅显示文字 
				mOnlyContentLL.setVisibility(View.VISIBLE);
				// Four tabs prefix the text as a first-line indent.
				mOnlyContentView.setText("\t\t\t\t" + gLog.getContent());
			}
		}
	}
		
	/**
	 * 加载图片
	 * @param path
	 */
	private void loadImg(String path) {
		int imgWidth = UtilsScreen.getScreenWidth(this);
		int imgHeight = UtilsScreen.getScreenHeight(this) - UtilsStatusBar.getStatusBarHeight(this);
		//计算加载图片宽高 
		
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
		// outHeight.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		
		int realWidth = opts.outWidth;
		int realHeight = opts.outHeight;
		
		// A ratio of 0 means this axis already fits the available space.
		float scalWidth = 0.0f;
		if( realWidth > imgWidth ) {
			scalWidth = (float) imgWidth / (float)realWidth; 
		}
		
		float scalHeight = 0.0f;
		if( realHeight > imgHeight ) {
			scalHeight = (float) imgHeight / (float)realHeight; 
		}
		
		// With 1080 by 1800 available and a 2160 by 1800 image, scalWidth is 0.5 and scalHeight
		// stays 0, because 1800 is not greater than 1800. maxScal is therefore 0.5, giving a 1080
		// by 900 target.
		float maxScal = Math.max(scalWidth, scalHeight);
		
		//记算获得最终图片宽高
		if( maxScal == 0.0f ) {
			imgWidth = realWidth;
			imgHeight = realHeight;
		} else {
			imgWidth = (int) (realWidth * maxScal);
			imgHeight = (int) (realHeight * maxScal);
		}
		
		// This activity serves as both the context and the callback receiving the load result.
		CalendarImgLoader imageLoad = new CalendarImgLoader(this, this);
		imageLoad.loadLocalImg(path, new ImageSize(imgWidth, imgHeight));
	}

	/**
	 * 图片加载成功
	 */
	@Override
	public void onLoadComplite(String uri, Bitmap bitmap) {
		mImgView.setImageBitmap(bitmap);
	}

	/**
	 * 图片加载失败
	 */
	@Override
	public void onLoadFail(String uri) {
	}
	
	@Override
	protected void onDestroy() {
		// The isRecycled check keeps a bitmap from being recycled twice.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
			mBitmap = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.growthlog_only_content_ll:
			NaviEngine.doJumpBack(this);
			break;
		case R.id.growthlog_img:
			//图片点击不响应
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			//back键退出
			NaviEngine.doJumpBack(this);
			// Returning true consumes the key, so the default back handling does not also run.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
