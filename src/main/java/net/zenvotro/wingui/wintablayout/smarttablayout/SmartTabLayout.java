package net.zenvotro.wingui.wintablayout.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenvotro.wingui.R;
import net.zenvotro.wingui.wintablayout.WinTabLayout;

/**
 * Row of tabs bound to a ViewPager: one tab per page, titled from the adapter; tapping a tab turns
 * the pager, and an indicator line under the tabs follows the pager while it scrolls.
 */
public class SmartTabLayout extends HorizontalScrollView {

    private static final int GRAVITY_BOTTOM = 0;

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private WinTabLayout.TabProvider mTabProvider;
    private final int mTitleOffset;
    private final boolean mDistributeEvenly;
    private final ColorStateList mTabTextColor;
    private final float mTabTextSize;
    private final int mTabTextHorizontalPadding;
    private final int mTabTextMinWidth;
    private final int mTabBackground;
    private final boolean mTabTextAllCaps;
    private final int mCustomTabLayoutId;
    private final int mCustomTabTextViewId;
    private final boolean mTabClickable;
    private final boolean mIndicatorAlwaysInCenter;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so weighted tabs under
        // distributeEvenly have room to share.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;

        // Also handed to TabStrip below, which reads its own attributes from it, so it may be
        // recycled only after that constructor runs.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.wtl_SmartTabLayout, defStyle, 0);
        mTitleOffset = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_titleOffset, (int) (24 * density));
        mDistributeEvenly = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_distributeEvenly, false);
        ColorStateList textColor = ta.getColorStateList(R.styleable.wtl_SmartTabLayout_wtl_defaultTabTextColor);
        mTabTextColor = textColor != null ? textColor : ColorStateList.valueOf(0xFC000000);
        // The default is 12sp converted to pixels; createDefaultTabView then applies it as a pixel
        // size.
        mTabTextSize = ta.getDimension(R.styleable.wtl_SmartTabLayout_wtl_defaultTabTextSize, 12 * getResources().getDisplayMetrics().scaledDensity);
        mTabTextHorizontalPadding = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_defaultTabTextHorizontalPadding, (int) (16 * density));
        mTabTextMinWidth = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_defaultTabTextMinWidth, 0);
        mTabBackground = ta.getResourceId(R.styleable.wtl_SmartTabLayout_wtl_defaultTabBackground, 0);
        mTabTextAllCaps = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_defaultTabTextAllCaps, true);
        mCustomTabLayoutId = ta.getResourceId(R.styleable.wtl_SmartTabLayout_wtl_customTabTextLayoutId, 0);
        mCustomTabTextViewId = ta.getResourceId(R.styleable.wtl_SmartTabLayout_wtl_customTabTextViewId, 0);
        mTabClickable = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_clickable, true);
        mIndicatorAlwaysInCenter = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_indicatorAlwaysInCenter, false);
        mTabStrip = new TabStrip(context, ta, density);
        ta.recycle();

        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Receives the pager's page events after this layout has handled them.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Builds each tab's view instead of the default text tab; call before setViewPager.
     */
    public void setCustomTabView(WinTabLayout.TabProvider provider) {
        mTabProvider = provider;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped even when the new pager is null or has no adapter; the strip then
        // stays empty.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            viewPager.addOnPageChangeListener(new PageListener());
            populateTabStrip();
        }
    }

    /**
     * Null when position has no tab.
     */
    public View getTabAt(int position) {
        return mTabStrip.getChildAt(position);
    }

    private void populateTabStrip() {
        final PagerAdapter adapter = mViewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // A provider wins over a custom layout id, which wins over the default text tab.
            if (mTabProvider != null) {
                tab = mTabProvider.createTabView(mTabStrip, i, adapter);
            } else if (mCustomTabLayoutId != 0) {
                tab = LayoutInflater.from(getContext()).inflate(mCustomTabLayoutId, mTabStrip, false);
                // If the text view id is 0 or not found, the tab keeps the text its layout already
                // has.
                TextView text = (TextView) tab.findViewById(mCustomTabTextViewId);
                if (text != null) {
                    text.setText(adapter.getPageTitle(i));
                }
            } else {
                tab = createDefaultTabView(adapter.getPageTitle(i));
            }
            if (mDistributeEvenly) {
                // Any params already set are taken to be LinearLayout's; the default tab and a
                // layout inflated into the strip both give those.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tab.getLayoutParams();
                if (lp == null) {
                    lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
                }
                // Zero width with weight 1 gives every tab an equal share of the strip, whatever
                // its text width.
                lp.width = 0;
                lp.weight = 1;
                tab.setLayoutParams(lp);
            }
            if (mTabClickable) {
                // The click listener needs a fixed index, not the loop variable.
                final int position = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(position);
                    }
                });
            }
            mTabStrip.addView(tab);
            // Only the pager's current page starts selected; later changes come from
            // onPageSelected.
            tab.setSelected(i == mViewPager.getCurrentItem());
        }
    }

    private TextView createDefaultTabView(CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setTextColor(mTabTextColor);
        // mTabTextSize is already in pixels, so it is not scaled a second time.
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTabTextSize);
        tab.setAllCaps(mTabTextAllCaps);
        tab.setPadding(mTabTextHorizontalPadding, 0, mTabTextHorizontalPadding, 0);
        tab.setMinWidth(mTabTextMinWidth);
        if (mTabBackground != 0) {
            tab.setBackgroundResource(mTabBackground);
        }
        tab.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        return tab;
    }

    /**
     * Scrolls so the tab at position (plus the pager's offset) stays in view, titleOffset from the
     * left edge.
     */
    private void scrollToTab(int position, float offset) {
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // offset is the pager's fraction toward the next page, 0 to 1: tab left 100, next left 300
        // and offset 0.25 give x = 150.
        int x = tab.getLeft();
        View next = mTabStrip.getChildAt(position + 1);
        if (next != null) {
            x += (int) ((next.getLeft() - tab.getLeft()) * offset);
        }
        if (mIndicatorAlwaysInCenter) {
            // Puts the tab's centre at this view's centre: left 400, tab width 100 and view width
            // 600 give x = 150, showing 150 to 750 around the tab's centre at 450.
            x += (tab.getWidth() - getWidth()) / 2;
        } else if (position > 0 || offset > 0) {
            // Keeps mTitleOffset of space before the tab, except for the first tab at rest, which
            // stays flush left.
            x -= mTitleOffset;
        }
        // HorizontalScrollView clamps the scroll to its content, so a negative or too large x
        // stops at the edge.
        scrollTo(x, 0);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The strip may hold fewer tabs than the pager has pages; out-of-range positions move
            // nothing here but are still forwarded.
            if (position >= 0 && position < mTabStrip.getChildCount()) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // While dragging or settling, onPageScrolled already moves the indicator, and a jump
            // to offset 0 here would make it snap mid-scroll. When idle, this is where the
            // indicator is moved.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Exactly one tab ends up selected, or none when position has no tab.
            for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                mTabStrip.getChildAt(i).setSelected(i == position);
            }
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell a settled change from one made during a
            // scroll.
            mScrollState = state;
            if (mPageChangeListener != null) {
                mPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    /**
     * The tabs themselves, drawing the under/over lines, dividers and the moving indicator.
     */
    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        private final int[] mIndicatorColors;
        private final int[] mDividerColors;
        private final int mIndicatorThickness;
        private final int mIndicatorWidth;
        private final float mIndicatorCornerRadius;
        private final int mIndicatorGravity;
        private final boolean mIndicatorInFront;
        private final boolean mIndicatorWithoutPadding;
        private final int mUnderlineThickness;
        private final int mUnderlineColor;
        private final int mOverlineThickness;
        private final int mOverlineColor;
        private final int mDividerThickness;
        private int mSelectedPosition;
        private float mSelectionOffset;

        TabStrip(Context context, TypedArray ta, float density) {
            super(context);
            // A LinearLayout skips onDraw by default; without this the decoration behind the tabs
            // would never be drawn.
            setWillNotDraw(false);
            mIndicatorWithoutPadding = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_indicatorWithoutPadding, false);
            // Either attribute draws the decoration after the tabs, on top of them; otherwise
            // onDraw draws it beneath them.
            mIndicatorInFront = ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_indicatorInFront, false)
                    || ta.getBoolean(R.styleable.wtl_SmartTabLayout_wtl_drawDecorationAfterTab, false);
            // 0 is bottom, 1 is top, and any other value centres the indicator vertically.
            mIndicatorGravity = ta.getInt(R.styleable.wtl_SmartTabLayout_wtl_indicatorGravity, GRAVITY_BOTTOM);
            mIndicatorColors = colors(ta, R.styleable.wtl_SmartTabLayout_wtl_indicatorColors,
                    ta.getColor(R.styleable.wtl_SmartTabLayout_wtl_indicatorColor, 0xFF33B5E5));
            mIndicatorThickness = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_indicatorThickness, (int) (8 * density));
            // getLayoutDimension also accepts match_parent and wrap_content, which come back
            // negative; only a positive value fixes the width, otherwise the indicator spans the
            // tab.
            mIndicatorWidth = ta.getLayoutDimension(R.styleable.wtl_SmartTabLayout_wtl_indicatorWidth, -1);
            mIndicatorCornerRadius = ta.getDimension(R.styleable.wtl_SmartTabLayout_wtl_indicatorCornerRadius, 0);
            mOverlineColor = ta.getColor(R.styleable.wtl_SmartTabLayout_wtl_overlineColor, 0x26000000);
            mOverlineThickness = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_overlineThickness, 0);
            mUnderlineColor = ta.getColor(R.styleable.wtl_SmartTabLayout_wtl_underlineColor, 0x26000000);
            mUnderlineThickness = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_underlineThickness, (int) (2 * density));
            mDividerColors = colors(ta, R.styleable.wtl_SmartTabLayout_wtl_dividerColors,
                    ta.getColor(R.styleable.wtl_SmartTabLayout_wtl_dividerColor, 0x20000000));
            mDividerThickness = ta.getDimensionPixelSize(R.styleable.wtl_SmartTabLayout_wtl_dividerThickness, (int) density);
        }

        /**
         * An array resource overrides the single color; callers pick colors by position modulo the
         * length, so they repeat.
         */
        private static int[] colors(TypedArray ta, int index, int single) {
            int resId = ta.getResourceId(index, 0);
            return resId != 0 ? ta.getResources().getIntArray(resId) : new int[]{single};
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // onDraw runs before the children are drawn, so the decoration goes behind the tabs.
            if (!mIndicatorInFront) {
                drawDecoration(canvas);
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            // Children draw first, so the decoration lands on top of them.
            super.dispatchDraw(canvas);
            if (mIndicatorInFront) {
                drawDecoration(canvas);
            }
        }

        private void drawDecoration(Canvas canvas) {
            int height = getHeight();
            int count = getChildCount();
            mPaint.setColor(mOverlineColor);
            canvas.drawRect(0, 0, getWidth(), mOverlineThickness, mPaint);
            mPaint.setColor(mUnderlineColor);
            canvas.drawRect(0, height - mUnderlineThickness, getWidth(), height, mPaint);

            if (count > 0) {
                // Clamped because an idle page selection can set mSelectedPosition past the last
                // tab.
                View selected = getChildAt(Math.min(mSelectedPosition, count - 1));
                float left = edge(selected, true);
                float right = edge(selected, false);
                int color = mIndicatorColors[mSelectedPosition % mIndicatorColors.length];
                // Blends toward the next tab only while scrolling, and only if there is a next
                // tab.
                if (mSelectionOffset > 0f && mSelectedPosition < count - 1) {
                    View next = getChildAt(mSelectedPosition + 1);
                    // Linear blend of the edges: left 0, next left 200 and offset 0.5 give 100.
                    left = mSelectionOffset * edge(next, true) + (1f - mSelectionOffset) * left;
                    right = mSelectionOffset * edge(next, false) + (1f - mSelectionOffset) * right;
                }
                if (mIndicatorWidth > 0) {
                    float center = (left + right) / 2;
                    // A fixed width is centred on the blended span instead of filling it.
                    left = center - mIndicatorWidth / 2f;
                    right = center + mIndicatorWidth / 2f;
                }
                float top;
                if (mIndicatorGravity == GRAVITY_BOTTOM) {
                    top = height - mIndicatorThickness;
                } else if (mIndicatorGravity == 1) {
                    top = 0;
                } else {
                    top = (height - mIndicatorThickness) / 2f;
                }
                mPaint.setColor(color);
                mRect.set(left, top, right, top + mIndicatorThickness);
                canvas.drawRoundRect(mRect, mIndicatorCornerRadius, mIndicatorCornerRadius, mPaint);
            }

            // count - 1 dividers, one at the right edge of every tab but the last, over the middle
            // half of the height.
            for (int i = 0; i < count - 1; i++) {
                View child = getChildAt(i);
                mPaint.setColor(mDividerColors[i % mDividerColors.length]);
                canvas.drawRect(child.getRight(), height / 4f, child.getRight() + mDividerThickness, height * 3 / 4f, mPaint);
            }
        }

        private float edge(View tab, boolean start) {
            if (start) {
                // With mIndicatorWithoutPadding the indicator covers only the tab's content,
                // inside its padding.
                return tab.getLeft() + (mIndicatorWithoutPadding ? tab.getPaddingLeft() : 0);
            }
            return tab.getRight() - (mIndicatorWithoutPadding ? tab.getPaddingRight() : 0);
        }
    }
}
