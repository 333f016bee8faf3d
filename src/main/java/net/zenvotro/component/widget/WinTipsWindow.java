/*
 * Shows a full-screen image tip over an activity until it has been shown once for a given tree
 * code, remembering that in shared preferences. The constructor reads that flag and builds the
 * popup only when the tip has not been seen. The public methods then check the flag or a null
 * popup, so on later runs the object does nothing. Tapping the image dismisses the popup, and
 * dismissal recycles the bitmap that was set last.
 */
package net.zenvotro.component.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.winbase.utils.UtilsStatusBar;

public class WinTipsWindow {
	private Activity mContext;
	private PopupWindow mPopupWindow;
	private ImageView mImgView;
	private int mWidth;
	private int mHeight;
	private Bitmap mBitmap;
	private String mTag;
	private boolean mIsFirstShow = true;
	
	public WinTipsWindow(Activity context,String treeCode){
		// The preference key includes the tree code, so each tree code has its own seen flag,
		// which defaults to true.
		mTag = "tips_show_::::::" + treeCode;
		mIsFirstShow = UtilsSharedPreference.getBooleanValue(context, mTag, true);
		if(mIsFirstShow){
			mContext = context;
			LayoutInflater inflater = LayoutInflater.from(context);
			View tipsWindow = inflater.inflate(R.layout.component_wgt_widget_tips_window_layout, null);
			mImgView = (ImageView) tipsWindow.findViewById(R.id.tip_image);
			mImgView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismissTipWindow();
				}
			});
			mWidth = UtilsScreen.getScreenWidth(context);
			mHeight = UtilsScreen.getScreenHeight(context);
			mPopupWindow = new PopupWindow(tipsWindow, mWidth, mHeight);
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					recyle();
				}
			});
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgView.getLayoutParams();
			params.width = mWidth;
			// The image height leaves out the status bar, while the popup itself spans the full
			// screen height.
			params.height = mHeight - UtilsStatusBar.getStatusBarHeight(context);
			mImgView.setLayoutParams(params);
		}
	}
	
	/**
	 * 弹出弹出框
	 * @param parent
	 */
	public void showTipWindow(View parent){
		if(mIsFirstShow){
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// The flag is written as soon as the popup is shown, not on dismissal, so a new
			// instance with the same tree code never shows it again.
			UtilsSharedPreference.setBooleanValue(mContext, mTag, false);
		}
	}
	
	/**
	 * 当弹出框弹出时，图片被点击后需要关闭弹出框
	 */
	public void dismissTipWindow(){
		if(mPopupWindow != null)
			mPopupWindow.dismiss();
	}
	
	/**
	 * 设置提示框图片
	 * @param bitmap
	 */
	public void setTipImage(Bitmap bitmap){
		if(mIsFirstShow){
			mImgView.setImageBitmap(bitmap);
			// The previously held bitmap is recycled only after the new one is set on the view.
			// The new one is then kept so that dismissal can recycle it.
			recyle();
			mBitmap = bitmap;
		}
	}
	/**
	 * 释放图片
	 */
	private void recyle(){
		if(mBitmap != null && !mBitmap.isRecycled())
			mBitmap.recycle();
	}
}
