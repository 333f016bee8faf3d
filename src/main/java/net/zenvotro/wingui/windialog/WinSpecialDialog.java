/*
 * Shows a dialog with a title, a message and either a row of two buttons or a single confirm
 * button, chosen by whether a right-hand listener is supplied. Back presses and outside touches
 * are both ignored, so the dialog closes only through a button listener or a direct dismiss()
 * call. Setters adjust texts, colors, the panel's background and its size, and getDialogView
 * exposes the panel for further changes.
 */
package net.zenvotro.wingui.windialog;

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

import net.zenvotro.wingui.R;

public class WinSpecialDialog extends Dialog {

    public Context mContext;
    public LayoutInflater mInflater;
    private LinearLayout mDialogLinearLayout;
    private ViewGroup mButtonContainer;
    private TextView mTitle;
    private TextView mMessage;
    private Button mBtnOk;
    private Button mBtnCancel;
    private Button mConfirm;
    private TextView mSplitLine;

    /**
     * Default listener for every button. It only dismisses, so custom listeners must dismiss the
     * dialog themselves if it should close.
     */
    View.OnClickListener defaultlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public WinSpecialDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.wingui_dlg_cmmn_special_dialog_layout);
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
        // Because the right listener here is non-null, the dialog starts in two-button mode with
        // the single confirm button hidden.
        setButtonOnClickListener(defaultlistener, defaultlistener);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Overriding without calling super drops the back key. Together with
     * setCanceledOnTouchOutside(false), this means the user cannot cancel the dialog.
     */
    @Override
    public void onBackPressed() {
        // dialog 不响应back按键事件
    }

    /**
     * 设置左右按钮的监听
     *
     * @param leftlistener
     * @param rightlistener
     */
    public void setButtonOnClickListener(
            View.OnClickListener leftlistener, View.OnClickListener rightlistener) {
        // A null right listener switches to single-button mode, where the two-button row is hidden
        // and the left listener goes to the confirm button. For example,
        // setButtonOnClickListener(l, null) shows only the confirm button, which runs l. Listeners
        // on the hidden buttons stay as they were, and calling again with two listeners switches
        // back.
        if (rightlistener == null) {
            mButtonContainer.setVisibility(View.GONE);
            mConfirm.setVisibility(View.VISIBLE);
            mConfirm.setOnClickListener(leftlistener);
        } else {
            mButtonContainer.setVisibility(View.VISIBLE);
            mConfirm.setVisibility(View.GONE);
            mBtnOk.setOnClickListener(leftlistener);
            mBtnCancel.setOnClickListener(rightlistener);
        }

    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setConfirm(String confirm) {
        mConfirm.setText(confirm);
    }

    public void setConfirmColor(int color) {
        mConfirm.setTextColor(color);
    }

    /**
     * Takes a color value, not a drawable resource, and replaces the confirm button's existing
     * background.
     */
    public void setConfirmBackground(int color) {
        mConfirm.setBackgroundColor(color);
    }

    public void setDialogBackground(int color) {
        mDialogLinearLayout.setBackgroundColor(color);
    }

    public void setSplitLineVisibility(int visibility){
        mSplitLine.setVisibility(visibility);
    }

    /**
     * 获取dialog的View
     * @return
     */
    public LinearLayout getDialogView(){
        return mDialogLinearLayout;
    }

    /**
     * 动态设置dialog的宽高
     * @param width
     * @param height
     */
    public void setDialogWidthAndHeight(int width, int height){
        // The layout params come from the panel's parent, which needs the content view already
        // set; the constructor does that. Width and height are pixels or ViewGroup.LayoutParams
        // constants such as MATCH_PARENT.
        ViewGroup.LayoutParams params = mDialogLinearLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        mDialogLinearLayout.setLayoutParams(params);
    }

    /**
     * The left button is the OK button and the right button is the cancel button, matching the
     * order used by setButtonOnClickListener.
     */
    public void setLeftButtonBackground(int color) {
        mBtnOk.setBackgroundColor(color);
    }

    public void setRightButtonBackground(int color) {
        mBtnCancel.setBackgroundColor(color);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setMessageColor(int color) {
        mMessage.setTextColor(color);
    }

    public void setOkBtnTitle(String text) {
        mBtnOk.setText(text);
    }

    public void setCancelBtnTitle(String text) {
        mBtnCancel.setText(text);
    }

    @SuppressWarnings("deprecation")
    private void setDefaultWidth() {
        WindowManager manager = ((Activity) mContext).getWindowManager();
        Display defaultDisplay = manager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = defaultDisplay.getWidth() - 60;
        getWindow().setAttributes(layoutParams);
    }

}
