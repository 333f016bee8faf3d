/*
 * A FrameLayout base that keeps the context it was built with and lazily owns one progress dialog,
 * shown on demand and dismissed either directly or through a ForeTask. Subclasses call
 * showProgressDialog before work and one of the hide methods after. Hiding drops the dialog, so
 * the next show builds a fresh one.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wingui.windialog.WinCrmProgressDialog;

public class GoddessBaseView extends FrameLayout{

    private WinCrmProgressDialog mProgressDialog;
    
    /**
     * Kept from construction; the hide path casts it to Activity, so it is expected to be one.
     */
    private Context mCt;

    public GoddessBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GoddessBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoddessBaseView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.mCt = context;
    }

    public void showProgressDialog() {

        // Created once and reused while it stays non-null; a repeat call while it is already
        // showing does nothing.
        if (this.mProgressDialog == null) {
            this.mProgressDialog = new WinCrmProgressDialog(this.mCt, 0, R.string.start_activity_waiting);
        }

        if (!this.mProgressDialog.isShowing()) {
            try {
                this.mProgressDialog.show();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
    }

    public void hideProgressDialog() {
        // When the activity is finishing, this is skipped and the dialog reference is not cleared.
        if (this.mCt != null && !((Activity) this.mCt).isFinishing() && this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
        }
    }
    
    public void hideProgressDialogOnUi() {
        // Hands the same hide logic to a ForeTask's onFore callback and starts it, rather than
        // hiding on the calling thread.
        new ForeTask() {
            @Override
            public void onFore() {
                hideProgressDialog();
            }
        }.start();
    }

}
