/*
 * A facade that builds one concrete toast from a WinToastType and forwards every IWinToast call to
 * it. Only NORMAL exists, which creates a WinNormalToast; callers configure it through the setters
 * and then call show.
 */
package net.zenvotro.wingui.wintoast;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.FragmentManager;

public class WinToast implements IWinToast{

    /**
     * 显示时间
     */
    public static final int LENGTH_DISAPPEAR = 0;
    /**
     * Values for setShowMode: 0 matches WinBaseToast.DEFAULT_SHOW_MODE and auto-dismisses; 1, like
     * any non-zero value, keeps the toast up with a delete button.
     */
    public static final int LENGTH_STAY = 1;

    /**
     * 显示位置
     */
    public enum WinToastGravity{
        TOP,BOTTOM,CENTER
    }

    /**
     * 吐司的种类
     */
    public enum WinToastType{
        // 普通的
        NORMAL;
    }

    /**
     * Set once in the constructor and never replaced.
     */
    private IWinToast mToast;

    // 默认是普通吐司
    public static final WinToastType DEFAULT_TOAST_TYPE = WinToastType.NORMAL;


    public WinToast() {
        this(DEFAULT_TOAST_TYPE);
    }

    public WinToast(WinToastType type) {
        // A null type throws NullPointerException at this switch.
        switch (type){
            case NORMAL:
                // 普通吐司
                mToast = new WinNormalToast();
                break;
            default:
                // Dummy
                break;
        }
    }


    @Override
    public void setBackground(@ColorRes int resId) {
        mToast.setBackground(resId);
    }

    @Override
    public void setShowMode(int mode) {
        mToast.setShowMode(mode);
    }

    @Override
    public void setGravity(WinToastGravity gravity) {
        mToast.setGravity(gravity);
    }

    @Override
    public void setIcon(@DrawableRes int resid) {
        mToast.setIcon(resid);
    }

    @Override
    public void setText(String text) {
        mToast.setText(text);
    }

    @Override
    public void isCancelable(boolean flag) {
        mToast.isCancelable(flag);
    }

    @Override
    public void setOnDismissListener(WinBaseToast.ToastDismissListener listener) throws Throwable {
        // Throws if listener is null, from the check in WinBaseToast.
        this.mToast.setOnDismissListener(listener);
    }

    @Override
    public void unRegistListener() {
        mToast.unRegistListener();
    }

    @Override
    public void show(FragmentManager manager) {
        mToast.show(manager);
    }
}
