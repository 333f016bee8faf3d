/*
 * Base Dialog for the dialog classes, adding the WinDialogOnClick callback type, which receives
 * the clicked dialog. Each constructor passes its arguments straight to Dialog.
 */
package net.zenvotro.wingui.windialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog基类
 */
public class WinDialog extends Dialog
{
    /**
     * Dialog的点击事件接口
     */
    public interface WinDialogOnClick
    {
        /**
         * 点击事件
         * @param dialog
         */
        public void OnClick(WinDialog dialog);
    }

    /**
     * Constructor
     * @param context
     */
    public WinDialog(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context
     * @param theme
     */
    public WinDialog(Context context, int theme) {
        super(context, theme);
    }

	/**
	 * This constructor is protected, so only subclasses and this package can build a dialog with a
	 * cancel flag and cancel listener this way.
	 */
	protected WinDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
    
    
}
