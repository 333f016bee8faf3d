/*
 * An abstract DialogFragment holding the settings shared by toasts: text, icon, background colour,
 * gravity, show mode and cancelability, each with a default and a plain setter. Subclasses read
 * these protected fields while building and placing their view, so the setters must run before the
 * toast is shown. Both dismiss() and onCancel notify the registered ToastDismissListener, if there
 * is one.
 */
package net.zenvotro.wingui.wintoast;

import android.content.DialogInterface;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;

import net.zenvotro.wingui.R;

/**
 * 吐司的基类
 */

public abstract class WinBaseToast extends DialogFragment implements IWinToast {


    public static final int DEFAULT_BACKGROUND = R.color.C5;


    public static final WinToast.WinToastGravity DEFAULT_GRAVIRY = WinToast.WinToastGravity.TOP;
    /**
     * WinNormalToast treats 0 as auto-dismiss after two seconds with no delete button; any other
     * value keeps the toast up and shows the button.
     */
    public static final int DEFAULT_SHOW_MODE = 0;
    public static final boolean DEFAULT_CANCELABLE = false;

    /**
     * Drawable resource id, 0 until setIcon is called.
     */
    @DrawableRes
    protected int mResid;
    protected String mText;
    protected WinToast.WinToastGravity mGravity = DEFAULT_GRAVIRY;
    protected int mShowMode = DEFAULT_SHOW_MODE;
    @ColorRes
    protected int mBackground = DEFAULT_BACKGROUND;
    protected boolean mIsCancelable = DEFAULT_CANCELABLE;
    protected ToastDismissListener mListener;

    /**
     * 与外部类交互 提供接口实现回调
     */
    public interface ToastDismissListener{
        void onToastDismiss();
    }


    @Override
    public void setBackground(@ColorRes int resId) {
        mBackground = resId;
    }

    @Override
    public void setShowMode(int mode) {
        mShowMode = mode;
    }

    @Override
    public void setGravity(WinToast.WinToastGravity gravity) {
        mGravity = gravity;
    }

    @Override
    public void setIcon(@DrawableRes int resid) {
        mResid = resid;
    }

    @Override
    public void setText(String text) {
        mText = text;
    }

    @Override
    public void isCancelable(boolean flag) {
        mIsCancelable = flag;
    }

    @Override
    public void setOnDismissListener(ToastDismissListener listener) throws Throwable {
        // The parameter type already guarantees a ToastDismissListener, so the check fails only
        // for null; passing null throws, and unRegistListener is the way to clear the listener.
        if (listener instanceof ToastDismissListener){
            mListener = listener;
        }else {
            throw new Throwable("接口类型不对");
        }
    }

    @Override
    public void unRegistListener() {
        mListener = null;
    }

    @Override
    public void dismiss() {
        // A toast that dismisses itself may do so after its activity saved its state.
        super.dismissAllowingStateLoss();
        // WinNormalToast reaches this both from its two-second timer and from the delete button.
        if (mListener != null){
            mListener.onToastDismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (mListener != null){
            mListener.onToastDismiss();
        }
    }
}
