/*
 * Concrete search view: a clearable edit text tagged with IWinSearch so WinSearch can find and
 * cast it; both shorter constructors chain to the three-argument one with null attributes and a
 * zero default style.
 */
package net.zenvotro.wingui.winsearch;

import android.content.Context;
import android.util.AttributeSet;

import net.zenvotro.wingui.winedittext.WinClearableEditTextImpl;

public class WinSearchImpl extends WinClearableEditTextImpl implements IWinSearch{

    public WinSearchImpl(Context context) {
        this(context, null);
    }

    public WinSearchImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinSearchImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
