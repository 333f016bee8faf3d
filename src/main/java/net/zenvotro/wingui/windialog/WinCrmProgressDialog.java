package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.zenvotro.wingui.R;

/**
 * Waiting dialog: a spinning progress bar with an optional title, a message and, once
 * setProgress has been called, the percentage reached.
 */
public class WinCrmProgressDialog extends WinDialog {

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mProgressView;

    public WinCrmProgressDialog(Context context) {
        this(context, null, null);
    }

    /**
     * A resource id of 0 leaves that text out.
     */
    public WinCrmProgressDialog(Context context, int titleResId, int messageResId) {
        this(context, titleResId == 0 ? null : context.getString(titleResId),
                messageResId == 0 ? null : context.getString(messageResId));
    }

    public WinCrmProgressDialog(Context context, String title, String message) {
        super(context, R.style.dialog);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wingui_wgt_widget_progress_dialog_layout);
        // Looked up before setTitle and setMessage run, because those overrides write to these
        // views.
        mTitleView = (TextView) findViewById(R.id.title);
        mMessageView = (TextView) findViewById(R.id.message);
        mProgressView = (TextView) findViewById(R.id.progress_value);
        setTitle(title);
        setMessage(message);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
        // Empty or null text hides the view, so no blank row is left.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * 0 hides the title.
     */
    @Override
    public void setTitle(int titleResId) {
        setTitle(titleResId == 0 ? null : getContext().getText(titleResId));
    }

    public void setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int messageResId) {
        setMessage(messageResId == 0 ? null : getContext().getText(messageResId));
    }

    /**
     * Shows the percentage done (0 to 100) under the message.
     */
    public void setProgress(int progress) {
        mProgressView.setText(progress + "%");
        // Once shown, the percentage stays visible. The value is not clamped, so 150 shows "150%".
        mProgressView.setVisibility(View.VISIBLE);
    }
}
