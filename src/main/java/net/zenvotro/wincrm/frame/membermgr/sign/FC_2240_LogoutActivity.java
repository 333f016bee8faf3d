/*
 * Confirmation screen for signing out. onCreate shows a dialog whose OK runs onLogout, while the
 * negative button or cancelling the dialog finishes the activity and leaves the session untouched.
 * onLogout empties the saved login settings, logs out, clears the start page ad preference,
 * broadcasts MSG_LOGOUT and replaces this screen with LoginActivity.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;

public class FC_2240_LogoutActivity extends WinStatBaseActivity {

    private AlertDialog mQuitDialog;

    /**
     * Opened in onCreate on the "login"/"settings" store and held until onDestroy closes it.
     */
    private SerialMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setPageInfo("FC_2240", null, null, getString(R.string.logout));

        map = new SerialMap(this, "login", "settings");

        AlertDialog.Builder b;

        b = new AlertDialog.Builder(this);
        b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onLogout();
            }
        });
        b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        b.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                finish();
            }
        });

        b.setMessage(getString(R.string.logout_confirm_msg));
        b.setTitle(R.string.logout);
        b.setCancelable(true);

        if (mQuitDialog != null && mQuitDialog.isShowing()) {
            mQuitDialog.dismiss();
        }

        mQuitDialog = b.create();
        mQuitDialog.show();
    }

    private void onLogout() {
        // The whole store is cleared here, whereas the change-password screen removes only the
        // password and auto-login keys.
        map.clear();

        WinUserManagerHelper.getUserManager(this).logout(this);
        UtilsSharedPreference.setStringValue(this, "startpage_ad", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT"));

        Intent i = new Intent(this, LoginActivity.class);
        NaviEngine.doJumpForwardFinish(this, i);
    }

    /**
     * Dismisses a still-visible dialog before the activity goes away, and closes the settings
     * store opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (mQuitDialog != null && mQuitDialog.isShowing()) {
            mQuitDialog.dismiss();
        }

        map.close();

        super.onDestroy();
    }


}
