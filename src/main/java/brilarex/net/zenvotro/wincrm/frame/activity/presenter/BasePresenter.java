/*
 * Base class for presenters: it holds the given Context and manages a single lazily created
 * progress dialog, which subclasses show while a request runs and hide when it ends.
 */
package brilarex.net.zenvotro.wincrm.frame.activity.presenter;

import android.content.Context;

import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

public abstract class BasePresenter {

  public Context mContext;

  public BasePresenter(Context context) {
    this.mContext = context;
  }

  private WinCrmProgressDialog mProgressDialog;

  /**
   * Uses the start_activity_waiting string when that name resolves to a nonzero id, and empty
   * texts otherwise; errors from show are logged, not thrown.
   */
  public void showProgressDialog() {
    if (null == mProgressDialog) {
      int resId = UtilsResource.getStringResIdByName("start_activity_waiting");
      if (resId != 0) {
        mProgressDialog = new WinCrmProgressDialog(mContext, 0, resId);
      } else {
        mProgressDialog = new WinCrmProgressDialog(mContext, "", "");
      }
    }

    if (!mProgressDialog.isShowing()) {
      try {
        mProgressDialog.show();
      } catch (Exception e) {
        WinLog.e(e);
      }
    }
  }

  public void hideProgressDialog() {
    if (mProgressDialog != null && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
      // Dropping the reference makes the next showProgressDialog call build a new dialog.
      mProgressDialog = null;
    }
  }

  public void onDestroy() {
    hideProgressDialog();

  }
}
