/*
 * Builds a single-button message dialog on top of WinDialog, filling a title, an optional image
 * and a message from an inflated layout, and sizing the window to three quarters of the screen
 * width. Callers set text and styling through the setters before showing. At show time a listener
 * hides an empty title and picks the message alignment from its line count. The one button runs an
 * optional callback and then always dismisses the dialog.
 */
package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.content.DialogInterface;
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
 * 消息弹窗对话框
 */
public class WinMessageDialogNormal extends WinDialog implements View.OnClickListener {

    private TextView mTitleView;
    private TextView mMsgView;
    private ImageView mMsgViewIV;
    private Button mOneBtn;
    private LinearLayout mTitleLayout;
    // 主页面
    protected LinearLayout mMainLayout;
    private Runnable mOkRunnable;
    // 左侧图标
    private ImageView mTitleLeftIcon;

    /**
     * A layoutid of 0 selects the built-in layout. Any custom layout must still contain every view
     * id looked up below, because each lookup result is used without a null check.
     */
    public WinMessageDialogNormal(Context context, int layoutid) {
        super(context, R.style.win_dialog_style);
        if (layoutid == 0) {
            layoutid = R.layout.wingui_dlg_cmmn_messagedialog_normal_layout;
        }
        setContentView(layoutid);

        mMainLayout = (LinearLayout)findViewById(R.id.win_dialog_main);
        // 下面的按钮
        mOneBtn = (Button) findViewById(R.id.win_dialog_one_btn);
        mOneBtn.setOnClickListener(this);

        // 点击窗口外部不取消
        setCanceledOnTouchOutside(false);

        // 窗口的属性
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        // The width is 75% of the screen width truncated to int, so a 1080 px wide screen gives an
        // 810 px dialog.
        getWindow().setAttributes(lp);


        mTitleView = (TextView) findViewById(R.id.dlg_cmmn_alert_title);
        mTitleLeftIcon = (ImageView) findViewById(R.id.dlg_cmmn_alert_title_left_icon);

        mTitleLayout = (LinearLayout) findViewById(R.id.dlg_cmmn_title_layout);

        mMsgView = (TextView) findViewById(R.id.dlg_cmmn_alert_msg);
        mMsgViewIV = (ImageView) findViewById(R.id.dlg_cmmn_alert_image);

        // Runs each time the dialog is shown, so the text set after construction but before show()
        // decides the title visibility and the message alignment.
        setOnShowListener(new OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                //如果标题为空，则隐藏标题
                if(TextUtils.isEmpty(mTitleView.getText().toString())){
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                }
                // A message that fits on one line, or whose gravity is already exactly CENTER, is
                // centered. Otherwise it is left aligned and vertically centered, which replaces
                // any other gravity set through setMsgViewGravity.
                if(mMsgView.getLineCount() == 1 || mMsgView.getGravity() == Gravity.CENTER){
                    mMsgView.setGravity(Gravity.CENTER);
                } else{
                    mMsgView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
                }
            }
        });
    }

    public void setTitle(String str) {
        // Null becomes an empty string, which the show listener then treats as no title and hides
        // the title view.
        mTitleView.setText(str == null ? "" : str);
    }

    public ImageView getmTitleLeftIcon() {
        return mTitleLeftIcon;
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

    public void setTitleLayoutVisibility(int visibility) {
        mTitleLayout.setVisibility(visibility);
    }

    /**
     * The image is applied as the view's background, not as its source, and this is the only place
     * that makes the image view visible.
     */
    public void setMsgImage(int resId){
        mMsgViewIV.setBackgroundResource(resId);
        mMsgViewIV.setVisibility(View.VISIBLE);
    }

    public void setMsgViewTextColor(int color){
        mMsgView.setTextColor(color);
    }

    public void setMsgViewGravity(int gravity){
        mMsgView.setGravity(gravity);
    }

    public void setOkButtonTextColor(int color){
        mOneBtn.setTextColor(color);
    }

    /**
     * Every existing child of the main layout is removed before the given view is added at index
     * 0.
     */
    public void setView(View view){
        mMainLayout.removeAllViews();;
        mMainLayout.addView(view,0);
    }

    public void setMainViewBackground(int resId){
        mMainLayout.setBackgroundResource(resId);
    }

    /**
     * @return mOneBtn
     */
    public Button getOneBtn() {
        return mOneBtn;
    }

    public void setOneBtnText(int id) {
        mOneBtn.setText(id);
    }

    public void setOneBtnText(String str) {
        mOneBtn.setText(str);
    }

    /**
     * The callback runs in onClick before the dismiss. Null leaves the button as a plain close
     * button.
     */
    public void setBtnOnClickListener(Runnable okRunable) {
        mOkRunnable = okRunable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the one button is wired to this listener. Its callback runs before dismiss(), so it
        // executes while the dialog is still showing.
        if (id == R.id.win_dialog_one_btn) {
            if (mOkRunnable != null) {
                mOkRunnable.run();
            }
            dismiss();
        }
    }

}
