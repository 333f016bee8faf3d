package net.zenvotro.component.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import net.zenvotro.component.widget.plalistview.PLA_AbsListView;

/**
 * Staggered list: the adapter's items are placed one after another into the shortest of
 * plaColumnNumber columns (plaLandscapeColumnNumber in landscape), each at the column's width and
 * its own height, and the whole scrolls vertically. The children are the items in adapter order.
 */
public class MultiColumnListView extends PLA_AbsListView {

    private final int mColumnNumber;
    private final int mLandscapeColumnNumber;
    private final int mColumnPaddingLeft;
    private final int mColumnPaddingRight;
    private ListAdapter mAdapter;
    private int mContentHeight;

    /**
     * Both a change and an invalidation rebuild the children from the adapter's current count.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public MultiColumnListView(Context context) {
        this(context, null);
    }

    public MultiColumnListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiColumnListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinterestLikeAdapterView, defStyle, 0);
        // At least one column, so the width division in onMeasure and onLayout never divides by
        // zero. Landscape defaults to the portrait count.
        mColumnNumber = Math.max(1, a.getInteger(R.styleable.PinterestLikeAdapterView_plaColumnNumber, 2));
        mLandscapeColumnNumber = Math.max(1, a.getInteger(R.styleable.PinterestLikeAdapterView_plaLandscapeColumnNumber, mColumnNumber));
        mColumnPaddingLeft = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingLeft, 0);
        mColumnPaddingRight = a.getDimensionPixelSize(R.styleable.PinterestLikeAdapterView_plaColumnPaddingRight, 0);
        a.recycle();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Old children and scroll are dropped first, so no view from the previous adapter is
        // offered to the new one for reuse.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        fillViews();
    }

    /**
     * Makes one child per item, passing each old child back to the adapter for reuse.
     */
    private void fillViews() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same position is offered for reuse. If the adapter returns it, it
            // stays where it is and is not re-added.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = mAdapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                LayoutParams lp = view.getLayoutParams();
                addViewInLayout(view, i, lp != null ? lp : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
            }
        }
        // Children past the new count are removed from the end, so a shrinking adapter leaves no
        // stale rows.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    private int getColumnCount() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? mLandscapeColumnNumber : mColumnNumber;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = getColumnCount();
        // Leftover pixels of the integer division stay unused at the right. Example: width 1000,
        // no padding, 3 columns gives 333 each and 1 px spare.
        int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        // Clamped at 0 for the case where the column paddings exceed the column width.
        int childWidth = Math.max(0, columnWidth - mColumnPaddingLeft - mColumnPaddingRight);
        int[] bottoms = new int[columns];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            // A fixed layout height is imposed exactly. Otherwise the child reports its natural
            // height.
            int heightSpec = lp != null && lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), heightSpec);
            // Ties go to the lowest column. Example: heights 100, 80, 50 in 2 columns go to
            // columns 0, 1, 1, leaving bottoms 100 and 130.
            int column = shortestColumn(bottoms);
            bottoms[column] += child.getMeasuredHeight();
        }
        int tallest = 0;
        for (int bottom : bottoms) {
            tallest = Math.max(tallest, bottom);
        }
        mContentHeight = tallest + getPaddingTop() + getPaddingBottom();
        // The content height is used unless the height spec limits it.
        setMeasuredDimension(width, resolveSize(mContentHeight, heightMeasureSpec));
    }

    private static int shortestColumn(int[] bottoms) {
        int column = 0;
        for (int c = 1; c < bottoms.length; c++) {
            if (bottoms[c] < bottoms[column]) {
                column = c;
            }
        }
        return column;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumnCount();
        int columnWidth = (r - l - getPaddingLeft() - getPaddingRight()) / columns;
        int[] bottoms = new int[columns];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // This must repeat onMeasure's placement exactly (same order, same GONE skipping) for
            // the children to match the measured content height.
            int column = shortestColumn(bottoms);
            int left = getPaddingLeft() + column * columnWidth + mColumnPaddingLeft;
            int top = getPaddingTop() + bottoms[column];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            bottoms[column] += child.getMeasuredHeight();
        }
        // After the content shrinks, the scroll is pulled back so the bottom is not left past the
        // end.
        int maxScroll = Math.max(0, mContentHeight - (b - t));
        if (getScrollY() > maxScroll) {
            scrollTo(0, maxScroll);
        }
        reportScroll();
    }

    @Override
    protected int getContentHeight() {
        return mContentHeight;
    }

    @Override
    protected int childIndexAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && x >= child.getLeft() && x < child.getRight()
                    && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
