/*
 * Builds a confirm dialog with a title, a message and two buttons, inflating either the given
 * layout or a default one and sizing the window to three quarters of the screen width. Callers
 * fill in text, button labels and callbacks through the setters before showing it. On show, a
 * listener hides an empty title and aligns the message by its line count. Each button click goes
 * to onClick, which hands control to the matching WinDialogOnClick listener if one is set, or else
 * runs the matching Runnable and dismisses.
 */
package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;

/**
 * 普通确认框，具有取消和确认两个按钮
 */
public class WinConfirmDialogNormal extends WinDialog implements View.OnClickListener
{
    /**
     * 取消按钮和确定按钮的回调接口
     */
    private WinDialogOnClick mCancelOnClickListener;
    /**
     * Either listener, when set, takes over its button completely: onClick then neither runs the
     * paired Runnable nor dismisses, so the listener must dismiss the dialog itself if needed.
     */
    private WinDialogOnClick mOkOnClickListener;

    /**
     * 取消按钮和确定按钮的runnable
     */
    private Runnable mCancelRunnable;
    /**
     * Each runnable runs only when its paired listener is null, just before the dialog dismisses
     * itself.
     */
    private Runnable mOkRunnable;

    /**
     * 左右两个按钮
     */
    private Button mLeftBtn;
    private Button mRightBtn;

    /**
     * 主布局
     */
    protected LinearLayout mMainLayout;

    /**
     * 标题栏中的左侧图标
     */
    private ImageView mTitleLeftIcon;

    /**
     * 标题
     */
    private TextView mTitleView;

    /**
     * 构造确认框
     * @param context
     * @param layoutid 布局id，为0时使用默认布局
     */
    public WinConfirmDialogNormal(Context context, int layoutid) {
        super(context, R.style.win_dialog_style);
        // A layoutid of 0 selects the default layout; a custom layout must still contain the
        // button ids looked up below, since those views are used without null checks, while the
        // message and image views are checked.
        setContentView(layoutid == 0 ? R.layout.wingui_dlg_cmmn_confirmdialog_normal_layout : layoutid);

        // 初始化布局
        mMainLayout = (LinearLayout) findViewById(R.id.win_dialog_main);
        mLeftBtn = (Button) findViewById(R.id.win_dialog_left_btn);
        // Both buttons share this dialog as listener, and onClick tells them apart by view id.
        mLeftBtn.setOnClickListener(this);
        mRightBtn = (Button) findViewById(R.id.win_dialog_right_btn);
        mRightBtn.setOnClickListener(this);
        mTitleLeftIcon= (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);

        // 设置点击对话框外部不取消对话框
        setCanceledOnTouchOutside(false);

        // 设置窗口宽度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 75% of the screen, truncated to int: a 1080-pixel screen gives 810, a
        // 1079-pixel screen gives 809.25, which becomes 809. The window height is not changed
        // here.
        int widthpix = (int)(0.75 * UtilsScreen.getScreenWidth(context));
        lp.width = widthpix;
        getWindow().setAttributes(lp);

        mTitleView = (TextView)findViewById(R.id.dlg_cmmn_alert_title);

        // These tweaks run on show, after the setters have filled the views, so text set at any
        // time before show is taken into account.
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // An empty title, including the empty string stored for a null title, is set to
                // GONE so it takes no space.
                if(TextUtils.isEmpty(mTitleView.getText().toString()))
                    mTitleView.setVisibility(View.GONE);
                else
                    mTitleView.setVisibility(View.VISIBLE);
                TextView mMsgView = (TextView)findViewById(R.id.dlg_cmmn_alert_msg);
                if(mMsgView != null) {
                    // A one-line message is centred; any other line count is left-aligned and
                    // vertically centred.
                    if(mMsgView.getLineCount() == 1)
                        mMsgView.setGravity(Gravity.CENTER);
                    else
                        mMsgView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
            }
        });
    }

    /**
     * 设置“取消”按钮的监听器
     * @param cancelListener
     */
    public void setCancelOnClickListener(WinDialogOnClick cancelListener) {
        mCancelOnClickListener = cancelListener;
    }

    /**
     * 设置“确定”按钮的监听器
     * @param okListener
     */
    public void setOkOnClickListener(WinDialogOnClick okListener) {
        mOkOnClickListener = okListener;
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // A null title is stored as an empty string, which the show listener then hides.
        String res = "";
        if (title != null) {
            res = title;
        }

        mTitleView.setText(res);
    }

    /**
     * 设置标题
     * @param resid
     */
    @Override
    public void setTitle(int resid) {

        mTitleView.setText(resid);
    }

    /**
     * 设置msg
     * @param msg
     */
    public void setMsg(String msg) {
        // The message view is looked up on each call; if the layout has no such id, the call does
        // nothing.
        TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);

        if(mMsgView != null) {
            // Null becomes an empty message rather than being passed to setText.
            String res = "";
            if (msg != null) {
                res = msg;
            }
            mMsgView.setText(res);
        }
    }

    /**
     * 设置msg
     * @param resid
     */
    public void setMsg(int resid) {
        TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if(mMsgView != null)
            mMsgView.setText(resid);
    }

    /**
     * 设置msg
     * @param msg
     */
    public void setMsg(Spanned msg) {
        TextView mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        if(mMsgView != null)
            mMsgView.setText(msg);
    }

    /**
     * Shows the image by setting the resource as the view's background and making it visible; does
     * nothing if the layout has no image view.
     */
    public void setMsgImage(int resid) {
        ImageView msgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);
        if(msgViewIV != null) {
            msgViewIV.setBackgroundResource(resid);
            msgViewIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置布局
     * @param view
     */
    public void setView(View view) {
        // All existing children of the main layout are removed first, so the given view becomes
        // its only child.
        mMainLayout.removeAllViews();
        mMainLayout.addView(view, 0);
    }

    /**
     * 设置取消按钮文字
     * @param resid
     */
    public void setLeftBtnText(int resid) {
        mLeftBtn.setText(resid);
    }

    /**
     * 设置取消按钮文字
     * @param text
     */
    public void setLeftBtnText(String text) {
        mLeftBtn.setText(text);
    }

    /**
     * 设置确定按钮文字
     * @param text
     */
    public void setRightBtnText(String text) {
        mRightBtn.setText(text);
    }

    /**
     * 设置确定按钮文字
     * @param resid
     */
    public void setRightBtnText(int resid) {
        mRightBtn.setText(resid);
    }

    /**
     * 设置确定按钮的可见性
     * @param visibility
     */
    public void setRightBtnVisibility(int visibility){
        // Only the right button's visibility can be changed; the left button has no such setter.
        mRightBtn.setVisibility(visibility);
    }

    /**
     * 设置“取消”按钮的回调
     * @param cancelRunnable
     */
    public void setCancelRunnable(Runnable cancelRunnable){
        mCancelRunnable = cancelRunnable;
    }

    /**
     * Exposes the title icon so callers can set or show it; this is null if the layout has no view
     * with that id.
     */
    public ImageView getTitleLeftIcon()
    {
        return mTitleLeftIcon;
    }

    /**
     * 设置“确定”按钮的回调
     * @param okRunnable
     */
    public void setOkRunnable(Runnable okRunnable) {
        mOkRunnable = okRunnable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from views with any other id are ignored.
        if (id == R.id.win_dialog_left_btn) {
            
            if (mCancelOnClickListener != null) {
                mCancelOnClickListener.OnClick(this);
            }
            else {
                if (mCancelRunnable != null) {
                    mCancelRunnable.run();
                }
                
                this.dismiss();
            }
            
        } else if (id == R.id.win_dialog_right_btn) {
            
            if (mOkOnClickListener != null) {
                mOkOnClickListener.OnClick(this);
            }
            else {
                if (mOkRunnable != null) {
                    mOkRunnable.run();
                }
                
                this.dismiss();
            }
            
        }
    }
}
