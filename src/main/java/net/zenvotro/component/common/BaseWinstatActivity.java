/*
 * Base activity for statistics-tracked screens. onCreate reads the "bundledata" extra into the fc
 * code, tree code and resource data that subclasses use. It also keeps at most one progress
 * dialog, shown and hidden on demand. hideProgressDialogOnUi and toastInUi pass their work through
 * a ForeTask. The back key goes to NaviEngine.doJumpBack instead of finishing.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import net.zenvotro.component.R;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.account.AccountHelper;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

import org.json.JSONException;

public class BaseWinstatActivity extends WinStatBaseActivity {

    private static final String TAG = BaseWinstatActivity.class.getSimpleName();

    protected String mFcCode;

    protected String mTreeCode;

    protected ResourceObjData mResData;

    protected boolean isDismiss;

    private WinCrmProgressDialog mProgressDialog; // 进度条显示界面

    protected Activity mActivity;

    protected boolean mDectorView = false;

    public BaseWinstatActivity() {
        // Starts as "". A "bundledata" bundle without a treecode key sets it to null, since
        // Bundle.getString returns null for a missing key.
        mTreeCode = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any content is set, because requestFeature throws once content has been
        // added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mActivity = this;
        isDismiss = false;
        getBundleData();
    }

    private void getBundleData() {
        Bundle bundle = this.getIntent().getBundleExtra("bundledata");
        if (bundle != null) {
            mTreeCode = bundle.getString("treecode");
            mFcCode = bundle.getString("fccode");
            // Resource data is looked up only for a non-empty tree code. A failed lookup is logged
            // and leaves mResData null.
            if (!TextUtils.isEmpty(mTreeCode)) {
                try {
                    ResourceObject ro = ResourceObject.get(mTreeCode);
                    mResData = ro.getResData();
                } catch (JSONException e) {
                    WinLog.e(e);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
            }
            mDectorView = bundle.getBoolean("dectorView", false);
        }
    }

    public void showProgressDialog() {
        if (mProgressDialog == null) {
            // Created once and then reused. A dialog that already exists keeps its text, so later
            // calls cannot change it.
            mProgressDialog = new WinCrmProgressDialog(this, 0, R.string.start_activity_waiting);
        }
        if (mProgressDialog.isShowing() == false && !this.isFinishing()) {
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    public void showProgressDialog(int resid) {
        if (mProgressDialog == null) {
            // resid is used only when no dialog exists yet. After hideProgressDialog clears the
            // field, the next call builds a new dialog with its text.
            mProgressDialog = new WinCrmProgressDialog(this, 0, resid);
        }
        if (mProgressDialog.isShowing() == false && !this.isFinishing()) {
            try {
                mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    public void hideProgressDialog() {
        // Clearing the field after dismiss means the next show builds a new dialog. Nothing is
        // dismissed while finishing.
        if (!this.isFinishing() && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        this.hideProgressDialog();
        super.onDestroy();
    }

    public void hideProgressDialogOnUi() {
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
            }
        }.start();
    }

    public void toastInUi(final String alertstr) {
        new ForeTask() {
            @Override
            public void onFore() {
                WinToast.show(BaseWinstatActivity.this, alertstr);
            }
        }.start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed here (b stays true) once NaviEngine.doJumpBack has run.
                NaviEngine.doJumpBack(this);
                break;

            default:
                b = super.onKeyDown(keyCode, event);
                break;
        }

        return b;
    }

    /**
     * 设置统计用的UserID
     */
    protected void setLorealBaid() {

        // The baid read through AccountHelper becomes the user id for statistics.
        final String userId = AccountHelper.getInstance(this).getBaid(null);
        this.setUserId(userId);
    }
}
