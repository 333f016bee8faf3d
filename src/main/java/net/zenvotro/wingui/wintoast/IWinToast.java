package net.zenvotro.wingui.wintoast;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;

/**
 * Toast Interface
 */

public interface IWinToast {

    /**
     * setting background color
     *
     * @param resId color resource file id
     */
    void setBackground(@ColorRes int resId);

    /**
     * Toast display features
     * May automatically disappear, add a del icon
     *
     * @param mode If mode equal WinBaseToast.DEFAULT_SHOW_MODE,
     *             The toast will disappeared automatically and will not add del button, the default length displays for 2 seconds;
     *             If mode not equal WinBaseToast.DEFAULT_SHOW_MODE,
     *             The toast will not disappeared automatically and will add del button, it will display until click del button by user;
     */
    void setShowMode(int mode);

    /**
     * setting toast gravity
     *
     * @param gravity toast gravity
     * @see WinBaseToast#DEFAULT_GRAVIRY
     */
    void setGravity(WinToast.WinToastGravity gravity);

    /**
     * setting icon
     *
     * @param resid resource file id
     */
    void setIcon(@DrawableRes int resid);

    /**
     * setting text
     *
     * @param text toast text
     */
    void setText(String text);

    /**
     * setting toast isCancelable or not
     *
     * @param flag
     */
    void isCancelable(boolean flag);

    /**
     * setting a listener
     *
     * @param listener
     */
    void setOnDismissListener(WinBaseToast.ToastDismissListener listener) throws Throwable;

    /**
     * unregister a listener
     */
    void unRegistListener();

    /**
     * show the toast
     *
     * @param manager
     */
    void show(FragmentManager manager);

}
