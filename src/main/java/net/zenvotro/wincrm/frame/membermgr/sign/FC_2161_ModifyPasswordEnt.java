/*
 * Enterprise variant of the change-password screen, with its own layout. On the back-confirm and
 * weak-password failure paths it logs out and opens LoginActivity. Validation, result handling and
 * the success dialog come from the parent, whose success path calls onModifySuccess(false) rather
 * than this override.
 */
package net.zenvotro.wincrm.frame.membermgr.sign;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import net.zenvotro.component.libadapter.winusermanager.IRequestListener;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.utils.UtilsSharedPreference;
import net.zenvotro.wincrm.R;

public class FC_2161_ModifyPasswordEnt extends FC_2160_ModifyPassword{

    @Override
    protected int getLayout(){
        return R.layout.wincrm_acvt_mmbr_modify_pwd_layout_dihonet;
    }

    @Override
    protected void modifyPwd(String oldPwd, String newPwd, IRequestListener resetPwdPersonalInfoListener){
        // Unlike the parent, there is no hashing and no box proxy branch.
        mUserMgr.modifyPasswordEnterprise(oldPwd, newPwd, mResetPwdPersonalInfoListener);
    }

    @Override
    protected void onModifySuccess() {
        //如果修改密码成功, 则登出
        WinUserManagerHelper.getUserManager(this).logout(this);
        UtilsSharedPreference.setStringValue(mActivity, "startpage_ad", "");
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("MSG_LOGOUT"));

        Intent i = new Intent(this, LoginActivity.class);
        NaviEngine.doJumpForwardFinish(this, i);
    }
}
