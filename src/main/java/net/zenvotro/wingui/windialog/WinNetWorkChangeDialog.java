/*
 * Shows a three-button network notice. The middle button opens the system wireless settings, while
 * the left and right buttons run optional cancel and OK callbacks. Every button dismisses the
 * dialog after its action. The window is sized to three quarters of the screen width, for example
 * 810 px on a 1080 px screen.
 */
package net.zenvotro.wingui.windialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;

/**
 * 网络变化提示对话框
 */
public class WinNetWorkChangeDialog extends WinDialog implements android.view.View.OnClickListener {

    private Button mBtnLeft;
    private Button mBtnRight;
    private Button mBtnMid;
    private Context mContext;
    private Runnable mCancleRunnable;
    private Runnable mOkRunnable;

    public WinNetWorkChangeDialog(Context context) {
        super(context, R.style.win_dialog_style);
        setContentView(R.layout.wingui_dialog_network_changed_layout);
        // Kept so the click handler can start the settings activity from the caller's context.
        mContext = context;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 设置宽度
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);
        mBtnLeft = (Button) findViewById(R.id.win_dialog_left_btn);
        mBtnMid = (Button) findViewById(R.id.win_dialog_mid_btn);
        mBtnRight = (Button) findViewById(R.id.win_dialog_right_btn);
        mBtnLeft.setOnClickListener(this);
        mBtnMid.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }



    /**
     * 设置取消按钮的回调接口
     */
    public void setCancleRunable(Runnable runable) {
        mCancleRunnable = runable;
    }

    /**
     * 设置ok按钮的回调接口
     *
     * @param mOkRunnable
     */
    public void setOkRunnable(Runnable mOkRunnable) {
        this.mOkRunnable = mOkRunnable;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.win_dialog_mid_btn) {
            Intent it;
            // On API levels above 10 the public wireless settings action is used. Lower levels
            // name the settings activity class directly.
            if (Build.VERSION.SDK_INT > 10) {
                it = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            }
            else{
                it = new Intent();
                it.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            mContext.startActivity(it);
            dismiss();

        } else if (id == R.id.win_dialog_left_btn) {
            if (mCancleRunnable != null) {
                mCancleRunnable.run();
            }
            dismiss();

        } else if (id == R.id.win_dialog_right_btn) {
            if (mOkRunnable != null) {
                mOkRunnable.run();
            }
            dismiss();
        }
    }

}
