/*
 * A CompoundButton-based checked/unchecked view typed as IWinCheckBox, so a layout can supply it
 * as the inner view that a WinCheckBox looks up and forwards its calls to.
 */
package net.zenvotro.wingui.wincheckbox;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.wincompoundbutton.WinCompoundImpl;

public class SystemCheckBoxImpl extends WinCompoundImpl implements IWinCheckBox {


    public SystemCheckBoxImpl(Context context) {
        this(context, null, 0);
    }

    public SystemCheckBoxImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SystemCheckBoxImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
