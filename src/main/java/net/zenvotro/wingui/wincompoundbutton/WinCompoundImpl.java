/*
 * CompoundButton that implements the IWinCompoundButton calls with its own checked state and
 * relays checked-state changes to one optional listener.
 */
package net.zenvotro.wingui.wincompoundbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class WinCompoundImpl extends CompoundButton implements IWinCompoundButton,
        CompoundButton.OnCheckedChangeListener {

    private WinCompoundBotton.OnWinCheckedChangeListener mOnWinCheckedChangeListener;

    public WinCompoundImpl(Context context) {
        this(context, null, 0);
    }

    public WinCompoundImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinCompoundImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Registering itself here means every change, including those made through setWinChecked,
        // reaches onCheckedChanged. The platform calls it only when the state actually changes.
        this.setOnCheckedChangeListener(this);
    }

    @Override
    public void setWinChecked(boolean status) {
        this.setChecked(status);
    }

    @Override
    public boolean isWinChecked() {
        return this.isChecked();
    }

    @Override
    public void setWinOnCheckedChangeListener(WinCompoundBotton.OnWinCheckedChangeListener onWinCheckedChangeListener) {
        // Replaces any earlier listener; null stops the callbacks.
        mOnWinCheckedChangeListener = onWinCheckedChangeListener;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mOnWinCheckedChangeListener != null) {
            // Passes this rather than buttonView; they are the same object because the listener is
            // registered only on itself.
            mOnWinCheckedChangeListener.onStatusChange(this, isChecked);
        }
    }
}
