/*
 * Abstract FrameLayout that builds its content through initView during construction and forwards
 * every IWinCompoundButton call to the object initView returned. Subclasses create the real button
 * there, and the container keeps no state of its own besides that delegate.
 */
package net.zenvotro.wingui.wincompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class WinCompoundBotton extends FrameLayout implements IWinCompoundButton {

    private IWinCompoundButton mWinCompoundButton;

    public WinCompoundBotton(Context context) {
        super(context);
        // initView runs inside the constructor, so subclass fields are still at their defaults
        // while it runs. Its result must be non-null or the forwarding methods throw.
        mWinCompoundButton = this.initView(context, null);
    }

    public WinCompoundBotton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWinCompoundButton = this.initView(context, attrs);
    }

    public WinCompoundBotton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWinCompoundButton = this.initView(context, attrs);
    }

    protected abstract IWinCompoundButton initView(Context context, AttributeSet attrs);

    @Override
    public void setWinChecked(boolean status) {
        mWinCompoundButton.setWinChecked(status);
    }

    @Override
    public boolean isWinChecked() {
        return mWinCompoundButton.isWinChecked();
    }

    @Override
    public void setWinOnCheckedChangeListener(OnWinCheckedChangeListener onWinSscListener) {
        mWinCompoundButton.setWinOnCheckedChangeListener(onWinSscListener);
    }


    /**
     * Receives the button whose state changed and its new checked value.
     */
    public interface OnWinCheckedChangeListener {

        void onStatusChange(IWinCompoundButton winCompoundButton, boolean postStatus);
    }

}
