package net.zenvotro.wingui.winloading;

import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * Contract for a loading view: tip text and indicator drawable may be set at runtime or read from
 * XML attributes.
 */
public interface IWinLoading {

    //tip's msg can be passed dynamically
    void setTipMsg(String msg);

    //icon can be passed dynamic
    void setLoadingDrawable(Drawable drawable);

    //if you want to set the icon and the tip by xml,tag is "winLoadingDrawableResource" and "winLoadingTipMsg"
    void setAttrs(AttributeSet attrs);
}
