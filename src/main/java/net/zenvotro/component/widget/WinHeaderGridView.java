package net.zenvotro.component.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header views above the items. Each header fills a whole row at the grid's full
 * width, so it takes numColumns positions: with 2 columns and 1 header, item 0 is at position 2.
 * setChildMargin insets the items from the sides while the headers keep the full width.
 */
public class WinHeaderGridView extends GridView {

    private final List<View> mHeaderViews = new ArrayList<View>();
    private int mNumColumns;
    private HeaderAdapter mHeaderAdapter;

    public WinHeaderGridView(Context context) {
        super(context);
    }

    public WinHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WinHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds a full-width row above the items; call before setAdapter.
     */
    public void addHeaderView(View view) {
        FullWidthLayout holder = new FullWidthLayout(getContext());
        holder.addView(view);
        mHeaderViews.add(holder);
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewCount() {
        return mHeaderViews.size();
    }

    /**
     * Insets the items by left and right pixels; the headers still span the whole width.
     */
    public void setChildMargin(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
        setClipToPadding(false);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = Math.max(1, numColumns);
        if (mHeaderAdapter != null) {
            mHeaderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mHeaderAdapter);
    }

    /**
     * Holder of one header: measured at the grid's full width and shifted left over its padding.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = WinHeaderGridView.this.getMeasuredWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // the grid puts the row at its left padding; move it to the grid's left edge
            if (getLeft() != 0) {
                offsetLeftAndRight(-getLeft());
            }
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Puts each header at the start of a row followed by empty cells of its height.
     */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerPositions() {
            return mHeaderViews.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerPositions() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerPositions() ? null : mAdapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : mAdapter.getItemId(position - headerPositions());
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerPositions() && mAdapter.isEnabled(position - headerPositions());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerPositions()) {
                return position % mNumColumns == 0 ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getViewTypeCount();
            }
            return mAdapter.getItemViewType(position - headerPositions());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerPositions()) {
                View header = mHeaderViews.get(position / mNumColumns);
                if (position % mNumColumns == 0) {
                    return header;
                }
                View filler = convertView != null ? convertView : new View(parent.getContext());
                filler.setVisibility(INVISIBLE);
                filler.setMinimumHeight(header.getHeight());
                return filler;
            }
            return mAdapter.getView(position - headerPositions(), convertView, parent);
        }
    }
}
