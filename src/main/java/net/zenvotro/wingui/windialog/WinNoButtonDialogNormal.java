/*
 * Builds a message dialog with no buttons of its own, showing a title, a message, an optional
 * image and a left icon from an inflated layout. The window is three quarters of the screen width
 * wide, and touches outside it do not close it. Callers can replace the main layout's contents
 * with their own view and clear them again once asynchronously loaded data arrives.
 */
package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;

/**
 * 消息弹窗对话框
 */
public class WinNoButtonDialogNormal extends WinDialog implements
        View.OnClickListener {

    protected LinearLayout mMainLayout;
    private TextView mTitleView;
    private TextView mMsgView;
    private ImageView mMsgViewIV;
    // 左侧图标
    private ImageView mTitleLeftIcon;

    /**
     * Uses a different style from the other dialogs here. A layoutid of 0 falls back to the
     * built-in no-button layout, and a custom layout needs the same view ids.
     */
    public WinNoButtonDialogNormal(Context context, int layoutid) {
        super(context, R.style.ScoreDialogStyle);
        if (layoutid == 0) {
            layoutid = R.layout.wingui_dlg_cmmn_nobutton_dialog_layout;
        }
        setContentView(layoutid);

        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
        mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);
        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);

        // 点击窗口外部不取消
        setCanceledOnTouchOutside(false);

        // 窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);

        mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
    }

    public void setTitle(String str) {
        // Null is stored as an empty string. Unlike in the single-button message dialog, an empty
        // title is not hidden automatically.
        mTitleView.setText(str == null ? "" : str);
    }

    public void setTitle(int id) {
        mTitleView.setText(id);
    }

    public void setMsg(String str) {
        mMsgView.setText(str == null ? "" : str);
    }

    public void setMsg(int id) {
        mMsgView.setText(id);
    }

    /**
     * 主界面设置背景
     *
     * @param resid
     */
    public void setBackground(int resid) {
        // Goes from the window's decor view to its content frame and takes that frame's first
        // child, which is the root of the layout passed to setContentView. The background
        // therefore covers the whole dialog content rather than just the main layout.
        View decor = this.getWindow().getDecorView();
        ViewGroup ll = (ViewGroup) decor
                .findViewById(android.R.id.content);
        View rlLayout = ll.getChildAt(0);
        rlLayout.setBackgroundResource(resid);
    }

    public ImageView getMsgImageView() {
        return mMsgViewIV;
    }

    public ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
    }

    /**
     * All current children of the main layout are removed before the new view is inserted at index
     * 0.
     */
    public void setView(View view){
        mMainLayout.removeAllViews();
        mMainLayout.addView(view, 0);
    }

    //留给异步加载数据以后，重新加载子View
    public void removeView(){
        mMainLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
    }

}
