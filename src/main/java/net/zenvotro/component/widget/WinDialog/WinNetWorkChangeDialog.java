/*
 * A three-button dialog sized to three quarters of the screen width: the middle button opens the
 * system wireless settings, and the left and right buttons run the cancel and ok Runnables. Every
 * button then dismisses the dialog.
 */
package net.zenvotro.component.widget.WinDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.utils.UtilsScreen;

public class WinNetWorkChangeDialog extends WinDialog implements View.OnClickListener {
    private Button mBtnLeft = null;
    private Button mBtnMid = null;
    private Button mBtnRight = null;

    private Runnable mCancleRunnable = null;
    private Runnable mOkRunnable = null;
    private Context mContext = null;

    public WinNetWorkChangeDialog(Context context) {
        super(context, R.style.win_dialog_style);
        setContentView(R.layout.dialog_network_changed_layout);

        // This context is the one used to start the settings activity, so it must be able to start
        // activities.
        mContext = context;

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (UtilsScreen.getScreenWidth(context) * 0.75);
        getWindow().setAttributes(lp);

        mBtnLeft = (Button) findViewById(R.id.win_dialog_left_btn);
        mBtnMid = (Button) findViewById(R.id.win_dialog_mid_btn);
        mBtnRight = (Button) findViewById(R.id.win_dialog_right_btn);

        mBtnLeft.setOnClickListener(this);
        mBtnMid.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);
    }

    public void setCancleRunable(Runnable runable) {
        mCancleRunnable = runable;
    }

    public void setOkRunnable(Runnable runnable) {
        mOkRunnable = runnable;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        if (id == R.id.win_dialog_mid_btn) {
            // Above SDK 10 the standard settings action is used; on 10 or below, the settings
            // component is named directly by package and class.
            if (Build.VERSION.SDK_INT > 10) {
                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            } else {
                intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
            }
            mContext.startActivity(intent);
            // Dismissed after the launch, so the dialog does not remain when the user returns.
            dismiss();
        } else if (id == R.id.win_dialog_left_btn) {
            // With no cancel Runnable set, the left button only dismisses the dialog.
            if (mCancleRunnable != null) {
                mCancleRunnable.run();
            }
            dismiss();
        } else if (id == R.id.win_dialog_right_btn) {
            // With no ok Runnable set, the right button only dismisses the dialog.
            if (mOkRunnable != null) {
                mOkRunnable.run();
            }
            dismiss();
        }
    }

}
