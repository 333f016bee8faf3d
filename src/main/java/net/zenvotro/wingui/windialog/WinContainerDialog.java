/*
 * Shows caller-supplied views inside the container of a fixed layout and does nothing else with
 * them. Callers add content and may resize the container, either explicitly or from the screen
 * width.
 */
package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;

/**
 * 添加自定义内容的dialog，dialog只负责显示。
 */
public class WinContainerDialog extends WinDialog {
	public Context mContext;

	private LinearLayout mContainer;
	public WinContainerDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
		setContentView(R.layout.wingui_dlg_cmmn_container_dialog_layout);
		mContainer = (LinearLayout) findViewById(R.id.container);
	}

	public void addContent(View view) {
		// Views are appended in call order; nothing is ever removed.
		mContainer.addView(view);
	}

	public void setDialogWidthAndHeight(int width, int height) {
		// This sizes the container, not the window; the values are used as given, so layout
		// constants such as MATCH_PARENT work too.
		final ViewGroup.LayoutParams layoutParams = mContainer.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = height;
		mContainer.setLayoutParams(layoutParams);
	}
	
	public void setDefaultAttr(){
		final ViewGroup.LayoutParams layoutParams = mContainer
			.getLayoutParams();
		int screenWith = UtilsScreen.getScreenWidth(mContext);
		// The width becomes the screen width minus 200 pixels, so 1080 gives 880; the height is
		// left as is.
		layoutParams.width = screenWith - 200;
		mContainer.setLayoutParams(layoutParams);
	}
	
}
