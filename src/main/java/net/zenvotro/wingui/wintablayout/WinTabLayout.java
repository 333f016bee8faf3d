/*
 * Tab strip container that inflates its implementation from a layout and forwards every
 * IWinTabLayout call to it. initView, run from each constructor, reads the type attribute,
 * inflates the tab-layout layout into this frame and keeps the child with id wtl_tablayout in
 * mWinTabLayoutImpl. TabProvider is the callback type used to build custom tab views.
 */
package net.zenvotro.wingui.wintablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import net.zenvotro.wingui.R;

public class WinTabLayout extends FrameLayout implements IWinTabLayout {

    private static final int TYPE_DEFAULT = 0;

    private IWinTabLayout mWinTabLayoutImpl;

    private int mType = TYPE_DEFAULT;



    public WinTabLayout(Context context, int type) {
        super(context);
        mType = type;
        initView(context, null);
    }

    public WinTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WinTabLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.wintablayout);
        if (ta != null) {
            mType = ta.getInteger(
                    R.styleable.wintablayout_wintablayout_type,
                    TYPE_DEFAULT);
            ta.recycle();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // Only the default branch exists, so every type value inflates the same layout.
        switch (mType) {
            default:
                inflater.inflate(R.layout.wingui_wintablayout, this,
                        true);
                break;
        }
        // The view with id wtl_tablayout must implement IWinTabLayout, or the cast throws
        // ClassCastException.
        mWinTabLayoutImpl = (IWinTabLayout) findViewById(R.id.wtl_tablayout);
    }


    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mWinTabLayoutImpl.setOnPageChangeListener(listener);
    }

    @Override
    public void setCustomTabView(TabProvider provider) {
        mWinTabLayoutImpl.setCustomTabView(provider);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        mWinTabLayoutImpl.setViewPager(viewPager);
    }

    @Override
    public View getTabAt(int position) {
        return mWinTabLayoutImpl.getTabAt(position);
    }

    /**
     * Implemented by callers to build the view for the tab at position, given the container and
     * the pager's adapter.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }
}
