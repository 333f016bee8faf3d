/*
 * An alert dialog with a title, a message, and either one confirm button or a pair of buttons.
 * setButtonOnClickListener picks the mode: a null right listener shows the single confirm button,
 * and anything else shows the two-button container. The constructor starts in two-button mode with
 * dismiss-only listeners. Back presses and outside touches do not close the dialog, so it closes
 * only through the button listeners or from code. The remaining setters change text, colours and
 * size.
 */
package net.zenvotro.component.widget.WinDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.R;

public class WinSpecialDialog extends Dialog {

    public Context mContext;

    private LinearLayout mDialogLinearLayout;

    private ViewGroup mButtonContainer;

    private TextView mTitle;

    private TextView mMessage;

    private Button mBtnOk;

    private Button mBtnCancel;

    private Button mConfirm;

    private TextView mSplitLine;

    public LayoutInflater mInflater;

    /**
     * Default for both buttons of the pair; it only dismisses.
     */
    View.OnClickListener defaultlistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            WinSpecialDialog.this.dismiss();
        }
    };

    public WinSpecialDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.component_dlg_cmmn_special_dialog_layout);

        mContext = context;
        mInflater = getLayoutInflater();
        mDialogLinearLayout = (LinearLayout) findViewById(R.id.dialog_linearlayout);
        mButtonContainer = (ViewGroup) findViewById(R.id.two_button_container);
        mTitle = (TextView) findViewById(R.id.title);
        mMessage = (TextView) findViewById(R.id.message);

        mBtnOk = (Button) findViewById(R.id.gdialog_btn_ok);
        mBtnCancel = (Button) findViewById(R.id.gdialog_btn_cancel);
        mConfirm = (Button) findViewById(R.id.btn_confirm);
        mSplitLine = (TextView) findViewById(R.id.split_line);
        // Both arguments are non-null, so the dialog starts with the two-button container shown
        // and the confirm button hidden.
        setButtonOnClickListener(defaultlistener, defaultlistener);

        setCanceledOnTouchOutside(false);
    }

    /**
     * super is not called, so the back key neither cancels nor dismisses; together with the
     * outside-touch setting, only the buttons or code can close the dialog.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    public void setButtonOnClickListener(View.OnClickListener leftlisetner,
            View.OnClickListener rightlisetener) {
        // In single-button mode the left listener drives the confirm button, and the hidden pair
        // keeps its earlier listeners; if the left listener is also null, the confirm button does
        // nothing.
        if (rightlisetener == null) {
            mButtonContainer.setVisibility(View.GONE);
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setOnClickListener(leftlisetner);
        } else {
            mButtonContainer.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
            mBtnOk.setOnClickListener(leftlisetner);
            mBtnCancel.setOnClickListener(rightlisetener);
        }
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        this.mTitle.setText(title);
    }

    /**
     * 设置信息
     * 
     * @param message
     */
    public void setMessage(String message) {
        this.mMessage.setText(message);
    }

    /**
     * 设置确定按钮的文字
     * 
     * @param confirm
     */
    public void setConfirm(String confirm) {
        // Changes only the single-mode confirm button; the pair's labels come from setOkBtnTitle
        // and setCancelBtnTitle.
        this.mConfirm.setText(confirm);
    }

    /**
     * 设置确定按钮文字的颜色 (使用16进制颜色)
     * 
     * @param color
     */
    public void setConfirmColor(int color) {
        // The int is an ARGB value, so the alpha byte must be included: 0xFFFF0000 is opaque red,
        // while 0xFF0000 has alpha 0 and is invisible.
        this.mConfirm.setTextColor(color);
    }

    /**
     * 设置确定按钮的背景颜色 (使用16进制颜色)
     * 
     * @param colorHex
     */
    public void setConfirmBackground(int colorHex) {
        // setBackgroundColor replaces the button's background drawable with a plain colour, so any
        // pressed-state drawable from the layout is lost.
        this.mConfirm.setBackgroundColor(colorHex);
    }

    /**
     * 设置dailog背景的颜色(使用16进制颜色)
     * 
     * @param color
     */
    public void setDialogBackground(int color) {
        // Replaces the whole dialog layout's background, including any shape the layout gave it.
        this.mDialogLinearLayout.setBackgroundColor(color);
    }

    /**
     * 设置中线按钮间的分割线是否可见
     * 
     * @param visibility
     */
    public void setSplitLineVisibility(int visibility) {
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE; the line is visible only in two-button
        // mode, since it belongs with the pair.
        this.mSplitLine.setVisibility(visibility);
    }

    /**
     * 得到dialog整个的对应的linearlayout
     * 
     * @return
     */
    public LinearLayout getDialogView() {
        return this.mDialogLinearLayout;
    }

    /**
     * 设置dialog的宽度和高度
     * 
     * @param width
     * @param height
     */
    public void setDialogWidthAndHeight(int width, int height) {
        // Values are pixels or MATCH_PARENT and WRAP_CONTENT; the parameters are edited in place
        // and then set again so the layout is redone.
        ViewGroup.LayoutParams layoutParams = this.mDialogLinearLayout.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        this.mDialogLinearLayout.setLayoutParams(layoutParams);
    }

    /**
     * 设置左边按钮的背景 (使用16进制颜色)
     * 
     * @param color
     */
    public void setLeftButtonBackground(int color) {
        // mBtnOk is the left button of the pair; this has no effect in single-button mode, where
        // it is hidden.
        this.mBtnOk.setBackgroundColor(color);
    }

    /**
     * 设置右边按钮的背景 (使用16进制颜色)
     * 
     * @param color
     */
    public void setRightButtonBackground(int color) {
        // mBtnCancel is the right button of the pair, and it is hidden in single-button mode.
        this.mBtnCancel.setBackgroundColor(color);
    }

    /**
     * 设置标题文字的颜色(使用16进制颜色)
     * 
     * @param color
     */
    public void setTitleColor(int color) {
        this.mTitle.setTextColor(color);
    }

    /**
     * 设置message文字的颜色(使用16进制颜色)
     * 
     * @param color
     */
    public void setMessageColor(int color) {
        this.mMessage.setTextColor(color);
    }

    /**
     * 设置左边按钮文字
     * 
     * @param title
     */
    public void setOkBtnTitle(String title) {
        mBtnOk.setText(title);
    }

    /**
     * 设置右边按钮文字
     * 
     * @param title
     */
    public void setCancelBtnTitle(String title) {
        mBtnCancel.setText(title);
    }

    @SuppressWarnings("deprecation")
    private void setDefaultWidth() {
        // The cast requires mContext to be an Activity.
        WindowManager m = ((Activity) mContext).getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Display width minus 60 px; for example, 720 gives 660.
        p.width = d.getWidth() - 60;
        getWindow().setAttributes(p);
    }
}
