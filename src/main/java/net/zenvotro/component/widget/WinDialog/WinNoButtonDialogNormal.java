/*
 * A message dialog with no buttons: the constructor inflates the given layout (or the default when
 * the id is 0) in ScoreDialogStyle, turns off cancel on outside touch, and sets the window to
 * three quarters of the screen width. Callers set the title, message, background and content
 * through the setters. Nothing in this class dismisses the dialog, so closing is left to the
 * caller or to the back key.
 */
package net.zenvotro.component.widget.WinDialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsScreen;

/**
 * 
 * MsgBox显示但无buttons的dialog
 * 
 */
public class WinNoButtonDialogNormal extends WinDialog implements View.OnClickListener {

    private TextView mTitleView = null;

    private ImageView mTitleLeftIcon;

    private TextView mMsgView = null;

    private ImageView mMsgViewIV;

    protected LinearLayout mMainLayout = null;

    public WinNoButtonDialogNormal(Context context, int layoutid) {
        super(context, R.style.ScoreDialogStyle);
        setContentView(layoutid == 0 ? R.layout.component_dlg_cmmn_nobutton_dialog_layout
                : layoutid);
        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
        mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
        setCanceledOnTouchOutside(false);
        // For a screen 720 px wide the window is 540 px wide.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);
        mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
    }

    public void setTitle(String text) {
        // Null becomes "", so the title shows nothing instead of failing.
        mTitleView.setText(text == null ? "" : text);
    }

    @Override
    public void setTitle(int textRes) {
        mTitleView.setText(textRes);
    }

    public void setMsg(String text) {
        mMsgView.setText(text == null ? "" : text);
    }

    public void setMsg(int textRes) {
        mMsgView.setText(textRes);
    }

    /**
     * Takes the first child of the window's content frame, which is the root of the inflated
     * layout, so the background covers the whole content and not just mMainLayout.
     */
    public void setBackground(int src) {
        ViewGroup vg = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        View ll = vg.getChildAt(0);
        ll.setBackgroundResource(src);
    }

    /**
     * Unlike the one-button dialog, there is no image setter here; callers set the drawable and
     * visibility on this view themselves.
     */
    public ImageView getMsgImageView() {
        return mMsgViewIV;
    }

    public ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    public void setView(View v) {
        // Every existing child is removed first, so v becomes the only content of the main layout.
        mMainLayout.removeAllViews();
        mMainLayout.addView(v, 0);
    }

    public void removeView() {
        mMainLayout.removeAllViews();
    }

    /**
     * The body is empty, and nothing in this class registers this listener.
     */
    @Override
    public void onClick(View v) {
    }
}
