/*
 * Adapts SmartTabLayout to IWinTabLayout: each interface method calls the SmartTabLayout method of
 * the same name through super, adding no behaviour, so WinTabLayout can drive it through the
 * interface alone.
 */
package net.zenvotro.wingui.wintablayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import net.zenvotro.wingui.wintablayout.smarttablayout.SmartTabLayout;

public class SmartTabLayoutImpl extends SmartTabLayout implements IWinTabLayout{

    public SmartTabLayoutImpl(Context context) {
        super(context);
    }

    public SmartTabLayoutImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartTabLayoutImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        super.setOnPageChangeListener(listener);
    }

    /**
     * SmartTabLayout accepts WinTabLayout.TabProvider directly, so the provider is handed over
     * unwrapped.
     */
    @Override
    public void setCustomTabView(WinTabLayout.TabProvider provider) {
        super.setCustomTabView(provider);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
    }

    @Override
    public View getTabAt(int position) {
        return super.getTabAt(position);
    }
}
