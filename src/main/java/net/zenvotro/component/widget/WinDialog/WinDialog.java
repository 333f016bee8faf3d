/*
 * Thin Dialog subclass that passes its three constructors through to Dialog and declares the click
 * callback that the helper's OK and cancel listeners use, which receives the dialog itself.
 */
package net.zenvotro.component.widget.WinDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class WinDialog extends Dialog {
	public WinDialog(Context context) {
		super(context);
	}

	public WinDialog(Context context, int theme) {
		super(context, theme);
	}

	protected WinDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public interface WinDialogOnClick {
		/**
		 * 点击弹窗按钮方法
		 * 
		 * @param dialog
		 *            弹窗
		 */
		public void OnClick(WinDialog dialog);
	}
}
