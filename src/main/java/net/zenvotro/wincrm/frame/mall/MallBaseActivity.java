/*
 * Base activity for mall screens: it drops the window title, records the screen width and a layout
 * inflater for subclasses, and owns one progress dialog that is created on first use, shown or
 * hidden on request, and dismissed when the activity is destroyed.
 */
package net.zenvotro.wincrm.frame.mall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;

import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

/**
 * the mall module base activity
 */
public class MallBaseActivity extends WinStatBaseActivity {
	
	protected int mScreenWidth;
	public LayoutInflater mInflater;
	private WinCrmProgressDialog mPrgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
        mScreenWidth = UtilsScreen.getScreenWidth(this);
		mInflater = LayoutInflater.from(this);
	}

	protected void showPrgDlg() {
		showPrgDlg(R.string.start_activity_waiting);
	}

	protected void showPrgDlg(int resid) {
		showPrgDlg(getString(resid));
	}

	/**
	 * The dialog is built only once, so its message comes from the first call; later calls just
	 * show that same dialog again if it is hidden.
	 */
	protected void showPrgDlg(String msg) {
		if (null == mPrgDialog) {
			mPrgDialog = new WinCrmProgressDialog(this, "", msg);
		}

		if (!mPrgDialog.isShowing()) {
			mPrgDialog.show();
		}
	}

	protected void hidePrgDlg() {
		if (null != mPrgDialog) {
			if (mPrgDialog.isShowing()) {
				mPrgDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		hidePrgDlg();
		super.onDestroy();
	}
	
	public LayoutInflater getInflater() {
		return mInflater;
	}
}
