/*
 * Builds a dialog on a layout whose LinearLayout container takes views from callers through
 * addContent. The container's layout params are then resized, either to a given width and height
 * or to the screen width minus 200.
 */
package net.zenvotro.component.widget.WinDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsScreen;

public class WinContainerDialog extends WinDialog {
	// 上下文
	public Context mContext;

	// 页面容器
	private LinearLayout mContainer;

	// 构造函数
	public WinContainerDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		setContentView(R.layout.component_dlg_cmmn_container_dialog_layout);
		mContainer = (LinearLayout) findViewById(R.id.container);
	}

	// 容器添加内容
	public void addContent(View view) {
		mContainer.addView(view);
	}

	/**
	 * 设置弹窗的高宽
	 * 
	 * @param width 弹窗的宽度
	 * @param height 弹窗的高度
	 */
	public void setDialogWidthAndHeight(int width, int height) {
		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		params.width = width;
		params.height = height;
		mContainer.setLayoutParams(params);
	}

	/**
	 * 设置弹窗的默认宽度（屏幕宽度减200）
	 */
	public void setDefaultAttr() {
		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		int screenWith = UtilsScreen.getScreenWidth(mContext);
		// With a screen width of 1080 this gives 880; the height keeps the layout's value.
		int width = screenWith - 200;
		params.width = width;
		mContainer.setLayoutParams(params);
	}

}
