/*
 * Switch view built on SwitchButton that reports check changes through the library's own listener
 * type. The constructor registers the view as its own check listener, and onCheckedChanged relays
 * each change to mOnWinCheckedChangeListener.
 */
package net.zenvotro.wingui.winswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import net.zenvotro.wingui.wincompoundbutton.WinCompoundBotton;
import net.zenvotro.wingui.winswitch.thumbswitch.SwitchButton;

public class ThumbSwitchImpl extends SwitchButton implements IWinSwitch, CompoundButton.OnCheckedChangeListener {

    /**
     * Null until setWinOnCheckedChangeListener is called; passing null there stops forwarding.
     */
    private WinCompoundBotton.OnWinCheckedChangeListener mOnWinCheckedChangeListener;

    public ThumbSwitchImpl(Context context) {
        this(context, null);
    }

    public ThumbSwitchImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbSwitchImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        setOnCheckedChangeListener(this);
    }

    @Override
    public void setWinChecked(boolean status) {
        setChecked(status);
    }

    @Override
    public boolean isWinChecked() {
        return isChecked();
    }

    @Override
    public void setWinOnCheckedChangeListener(WinCompoundBotton.OnWinCheckedChangeListener onWinSwitchStatusChangeListener) {
        mOnWinCheckedChangeListener = onWinSwitchStatusChangeListener;
    }

    /**
     * Passes this view rather than buttonView as the source, so receivers get the IWinSwitch; does
     * nothing while no Win listener is set.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnWinCheckedChangeListener != null) {
            mOnWinCheckedChangeListener.onStatusChange(this, isChecked);
        }
    }

}
