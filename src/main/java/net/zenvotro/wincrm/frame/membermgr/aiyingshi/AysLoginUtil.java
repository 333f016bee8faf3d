/*
 * Decides where to send a logged-in user. A user with no card number goes to the activation
 * screen, started for a result with ACTIV_REQ_CODE. Otherwise the user goes to the baby-info
 * screen only when the stored tip flag is true and either there is no due date and no child on
 * record, or the due date is today or earlier. The tip flag and a jump counter live in the
 * "personalInfo" preference file and default to true and 0.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.wincrm.R;

/**
 * 用户信息完善工具类
 */

public class AysLoginUtil {

    /**
     * Masking keeps only the low bits; a resource id of 0x7f0a1234, for example, gives 0x1234.
     * Callers can match onActivityResult's request code against this value.
     */
    public static final int ACTIV_REQ_CODE = R.string.member_active_user & 0xffff; // FragmentActivity takes 16 bits
    private static final String KEY_TIP_USER_INIT = "key_tip_ays_user_init";
    private static final String KEY_TIP_USER_INIT_COUNT = "key_tip_ays_user_init_count";

    public static final String AYS_EXTRA_BABYNAME = "babyName";// 宝宝小名
    public static final String AYS_EXTRA_BIRTHDAY = "birthday";// 宝宝生日 
    public static final String AYS_EXTRA_GENDER = "gender";// 宝宝性别
    public static final String AYS_EXTRA_ISREGISTE = "isRegiste";// 是否为注册
    public static final String AYS_EXTRA_MOBILEPHONE = "mobilePhone";// 手机号码
    public static final String AYS_EXTRA_TITLE = "title";// 激活卡页面抬头
    public static final String AYS_EXTRA_ISEDITPRE = "iseditPre"; //编辑怀孕状态
    public static final String AYS_EXTRA_ISTOGENDER = "isToGender"; // 性别选择界面
    
    /**
     * 登录&&完善宝宝信息
     */
    public static void do4AysUserInit(Activity act) {
        IWinUserInfo info = WinUserManagerHelper.getUserManager(act).getUserInfo();
        // Without user info, neither screen is opened.
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.getString("cardNo"))) {
            // 1、进入激活页面
            gotoActivite(act);
        }
        else {
            // 2、进入完善宝宝信息页面
            String preBirth = info.getString("preBirth");
            boolean isNeed = false;
            if (TextUtils.isEmpty(preBirth)) {
                // With no due date, the prompt is shown only if the user has no children listed.
                if (!hasChilds(act) && isNeedTip(act)) {
                    isNeed = true;
                }
            }
            else {
            	//截掉类似于2015/08/12 00:00:00 时分秒信息
                preBirth = preBirth.trim();
                // Only the date part is kept, and it is also what gets passed on as the birthday
                // extra.
                if (preBirth.indexOf(" ") != -1) {
                    preBirth = preBirth.substring(0, preBirth.indexOf(" "));
                }
                // 已过预产期且需要提示时才跳转
                if (!AysBirthUtil.isPreBirth(preBirth) && isNeedTip(act)) {
                    isNeed = true;
                }
            }

            if (isNeed) {
                // preBirth may be empty here, in which case no birthday extra is added.
                gotoCompleteBirth(act, preBirth);
            }
        }
    }

    private static boolean hasChilds(Context context) {
        UserInfoWithChilds entry = WinUserManagerHelper.getUserManager(context).getUserChild();
        // A missing entry, a null list and an empty list all count as having no children.
        if (entry != null && entry.getChilds() != null && !entry.getChilds().isEmpty()) {
        	return true;
        }

        return false;
    }

    private static void gotoActivite(Activity act) {
        Intent intent = new Intent(act, FC_AYS_Activite_Activity.class);
        NaviEngine.doJumpForwardWithResult(act, intent, ACTIV_REQ_CODE);
    }

    private static void gotoCompleteBirth(Activity act, String preBirth) {
        Intent intent = new Intent(act, FC_AYS_SetBabyInfoActivity.class);
        // The target screen is told this is not a registration flow.
        intent.putExtra(AYS_EXTRA_ISREGISTE, false);
        if (!TextUtils.isEmpty(preBirth)) {
            intent.putExtra(AysLoginUtil.AYS_EXTRA_BIRTHDAY, preBirth);
        }
        NaviEngine.doJumpForward(act, intent);
    }

    public static void storeNeedTip(Context context, boolean isTrue) {
        WinUserManagerHelper.getUserManager(context);
        SharedPreferences preference = context.getSharedPreferences("personalInfo",
                Context.MODE_PRIVATE);
        // commit writes synchronously before returning.
        preference.edit().putBoolean(KEY_TIP_USER_INIT, isTrue).commit();
    }

    public static boolean isNeedTip(Context context) {
        WinUserManagerHelper.getUserManager(context);
        SharedPreferences preference = context.getSharedPreferences("personalInfo",
                Context.MODE_PRIVATE);
        // When nothing is stored the tip defaults to true, so new users are prompted.
        return preference.getBoolean(KEY_TIP_USER_INIT, true);// 默认显示提示
    }

    public static void storeJumpCount(Context context) {
        WinUserManagerHelper.getUserManager(context);
        SharedPreferences preference = context.getSharedPreferences("personalInfo",
                Context.MODE_PRIVATE);
        int count = preference.getInt(KEY_TIP_USER_INIT_COUNT, 0);
        // Each call reads the count, adds one and writes it back, so counting starts at 1 after
        // the first call.
        preference.edit().putInt(KEY_TIP_USER_INIT_COUNT, ++count).commit();
    }

    public static int getJumpCount(Context context) {
        WinUserManagerHelper.getUserManager(context);
        SharedPreferences preference = context.getSharedPreferences("personalInfo",
                Context.MODE_PRIVATE);
        // Returns 0 until storeJumpCount has run at least once.
        return preference.getInt(KEY_TIP_USER_INIT_COUNT, 0);
    }
}
