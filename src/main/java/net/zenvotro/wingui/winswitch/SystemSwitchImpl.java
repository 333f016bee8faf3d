/*
 * Switch view built on WinCompoundImpl and tagged with IWinSwitch; every constructor ends in
 * WinCompoundImpl's two-argument constructor, so the defStyleAttr value is not passed up.
 */
package net.zenvotro.wingui.winswitch;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.wincompoundbutton.WinCompoundImpl;

public class SystemSwitchImpl extends WinCompoundImpl implements IWinSwitch {

    public SystemSwitchImpl(Context context) {
        this(context, null);
    }

    public SystemSwitchImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemSwitchImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
    }
}
