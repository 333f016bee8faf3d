package net.zenvotro.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of dots under a ViewPager, the current page's dot larger and in the selected colour, or the
 * text "current/total" instead of dots. It can also keep an outside text view on the current page
 * number and turn two arrow images into previous/next buttons.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBigRadius;
    private float mSmallRadius;
    private final int mOrientation;
    private final boolean mCentered;
    private final boolean mSnap;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;
    private int mSnapPage;
    private float mPageOffset;
    private int mScrollState;

    private boolean mShowPageNum;
    private boolean mBottomViewVisible = true;
    private TextView mBottomCurrentView;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiCirclePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePageIndicator, defStyle, 0);
        mCentered = a.getBoolean(R.styleable.CirclePageIndicator_centered, true);
        mOrientation = a.getInt(R.styleable.CirclePageIndicator_android_orientation, LinearLayout.HORIZONTAL);
        mPaintPage.setStyle(Paint.Style.FILL);
        // By default the other pages' dots are fully transparent, so only their stroke shows.
        mPaintPage.setColor(a.getColor(R.styleable.CirclePageIndicator_pageColor, 0x00000000));
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(a.getColor(R.styleable.CirclePageIndicator_strokeColor, 0xFFDDDDDD));
        // The default stroke is 1 dp wide.
        mPaintStroke.setStrokeWidth(a.getDimension(R.styleable.CirclePageIndicator_strokeWidth, density));
        mPaintSelected.setStyle(Paint.Style.FILL);
        mPaintSelected.setColor(a.getColor(R.styleable.CirclePageIndicator_fillColor, 0xFFFFFFFF));
        mBigRadius = a.getDimension(R.styleable.CirclePageIndicator_bigRadius, 4 * density);
        mSmallRadius = a.getDimension(R.styleable.CirclePageIndicator_smallRadius, 3 * density);
        mSnap = a.getBoolean(R.styleable.CirclePageIndicator_snap, false);
        mPaintText.setTextSize(a.getDimension(R.styleable.CirclePageIndicator_textSize, 12 * density));
        mPaintText.setColor(a.getColor(R.styleable.CirclePageIndicator_textColor, 0xFFFFFFFF));
        mPaintText.setTextAlign(Paint.Align.CENTER);
        // Return the attributes to the pool once all values have been read.
        a.recycle();
    }

    /**
     * Colour of the dots of the other pages.
     */
    public void setFillColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    /**
     * Same as setFillColor: the colour of the dots of the other pages.
     */
    public void setIndicatorColor(int color) {
        setFillColor(color);
    }

    /**
     * Colour of the current page's dot.
     */
    public void setSelectedColor(int color) {
        mPaintSelected.setColor(color);
        invalidate();
    }

    /**
     * true draws "current/total" instead of the dots.
     */
    public void setShowPageNum(boolean show) {
        mShowPageNum = show;
        invalidate();
    }

    /**
     * false draws nothing in this view (page tracking and the outside views go on).
     */
    public void setBottomViewVisiable(boolean visible) {
        mBottomViewVisible = visible;
        invalidate();
    }

    /**
     * An outside text view kept on the current page number, counting from 1.
     */
    public void setBottomCurrentView(TextView view) {
        mBottomCurrentView = view;
        updateBottomCurrentView();
    }

    public void setLeftImageClick(ImageView image) {
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the first page or before a pager is bound.
                if (mViewPager != null && mCurrentPage > 0) {
                    mViewPager.setCurrentItem(mCurrentPage - 1);
                }
            }
        });
    }

    public void setRightImageClick(ImageView image) {
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing on the last page; with no pager or no adapter the count is 0, so
                // the limit is -1 and nothing moves.
                if (mViewPager != null && mCurrentPage < getPageCount() - 1) {
                    mViewPager.setCurrentItem(mCurrentPage + 1);
                }
            }
        });
    }

    private int getPageCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    private void updateBottomCurrentView() {
        if (mBottomCurrentView != null) {
            mBottomCurrentView.setText(String.valueOf(mCurrentPage + 1));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Nothing is drawn when the view is hidden or there are no pages.
        if (!mBottomViewVisible || count == 0) {
            return;
        }
        // Clamps when the adapter shrank below the remembered page; e.g. page 7 of a list now 5
        // long draws as page 5.
        int current = Math.min(mCurrentPage, count - 1);
        if (mShowPageNum) {
            // Baseline that centres the text vertically; ascent is negative, e.g. ascent -11 and
            // descent 3 put the baseline 4 px below the middle.
            canvas.drawText((current + 1) + "/" + count, getWidth() / 2f,
                    getHeight() / 2f - (mPaintText.ascent() + mPaintText.descent()) / 2, mPaintText);
            return;
        }
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int longSize = horizontal ? getWidth() : getHeight();
        int longPadding = horizontal ? getPaddingLeft() : getPaddingTop();
        int longPaddingEnd = horizontal ? getPaddingRight() : getPaddingBottom();
        int shortSize = horizontal ? getHeight() : getWidth();
        int shortPadding = horizontal ? getPaddingTop() : getPaddingLeft();
        int shortPaddingEnd = horizontal ? getPaddingBottom() : getPaddingRight();
        // Dot centres are three big radii apart; e.g. 4 dp at density 2 gives 8 px and a 24 px
        // step.
        float step = mBigRadius * 3;
        float shortOffset = shortPadding + (shortSize - shortPadding - shortPaddingEnd) / 2f;
        float longOffset = longPadding + mBigRadius;
        if (mCentered) {
            // Centres the dot row in the free length. With width 200, no padding, 5 dots, step 24
            // and radius 8 this adds (200 - 120 + 8) / 2 = 44, so the centres fall at 52 to 148
            // around 100.
            longOffset += ((longSize - longPadding - longPaddingEnd) - count * step + mBigRadius) / 2f;
        }
        for (int i = 0; i < count; i++) {
            float c = longOffset + i * step;
            drawDot(canvas, horizontal, c, shortOffset, mSmallRadius, mPaintPage);
            // A stroke width of 0 would draw a hairline, so the outline is drawn only for a
            // positive width.
            if (mPaintStroke.getStrokeWidth() > 0) {
                drawDot(canvas, horizontal, c, shortOffset, mSmallRadius, mPaintStroke);
            }
        }
        // With snap the big dot jumps only when a page is selected. Otherwise it slides with the
        // scroll; e.g. page 2 at offset 0.5 with step 24 sits 60 px past the first centre.
        float selected = Math.min(mSnap ? mSnapPage : current, count - 1) * step;
        if (!mSnap) {
            selected += mPageOffset * step;
        }
        drawDot(canvas, horizontal, longOffset + selected, shortOffset, mBigRadius, mPaintSelected);
    }

    private static void drawDot(Canvas canvas, boolean horizontal, float along, float across, float radius, Paint paint) {
        if (horizontal) {
            canvas.drawCircle(along, across, radius, paint);
        } else {
            canvas.drawCircle(across, along, radius, paint);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again must not add this listener a second time.
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            // Detaches from the old pager so its page changes stop reaching this view.
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = view;
        // The pager must not be null; the next line calls it.
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's own page, so the dot and the outside text match before any
        // scroll.
        mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
        updateBottomCurrentView();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            // setCurrentItem needs a bound pager.
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        // Updates at once rather than waiting for the pager's callbacks.
        mCurrentPage = mSnapPage = item;
        updateBottomCurrentView();
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        // The measured size depends on the page count, so a new count needs a new layout, not only
        // a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the leftmost visible page and positionOffset runs from 0 to 1 toward the
        // next, which drives the sliding dot.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        // Forwards only after this view has updated itself.
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mSnapPage = position;
        // Without snap, the page is taken from onPageScrolled during a scroll. It is taken here
        // only when the pager is idle, as after a jump with no scroll.
        if (mSnap || mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            mCurrentPage = position;
            invalidate();
        }
        // The outside number follows selection in both modes, not the sliding position.
        if (mBottomCurrentView != null) {
            mBottomCurrentView.setText(String.valueOf(position + 1));
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Kept for onPageSelected, which asks whether a scroll is under way.
        mScrollState = state;
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = mOrientation == LinearLayout.HORIZONTAL;
        int count = getPageCount();
        // Length is one step per page plus padding; e.g. 5 pages at an 8 px radius give 120 px
        // plus padding.
        int along = (int) (count * 3 * mBigRadius) + (horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom());
        // Thickness is one big dot plus 1 px for the anti-aliased edge; an 8 px radius gives 17
        // px.
        int across = (int) (2 * mBigRadius + 1) + (horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight());
        if (mShowPageNum) {
            // In page-number mode the view must be at least one text line thick.
            across = Math.max(across, (int) (mPaintText.descent() - mPaintText.ascent()) + 1);
        }
        setMeasuredDimension(resolveSize(horizontal ? along : across, widthMeasureSpec),
                resolveSize(horizontal ? across : along, heightMeasureSpec));
    }
}
