/*
 * Radio-button implementation that takes all of its behaviour from WinCompoundImpl and adds the
 * IWinRadioButton type, so an instance can be cast to that interface. Each constructor passes its
 * arguments straight to the parent.
 */
package net.zenvotro.wingui.winradiobutton;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.wincompoundbutton.WinCompoundImpl;

public class SystemRadioButtonImpl extends WinCompoundImpl implements IWinRadioButton {

    public SystemRadioButtonImpl(Context context) {
        super(context);
    }

    public SystemRadioButtonImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SystemRadioButtonImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
