package net.zenvotro.component.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Horizontal row holding one view per item of an adapter, rebuilt whenever the adapter changes.
 */
public class HorizontalLayout extends LinearLayout {

    private BaseAdapter mAdapter;
    private int mDefaultImageRes;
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

    public HorizontalLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Shows the adapter's views; an item whose image view has no picture shows defaultImageRes.
     */
    public void setAdapterForArticle(BaseAdapter adapter, int defaultImageRes) {
        // Detaches from the old adapter so its changes stop rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mDefaultImageRes = defaultImageRes;
        // A null adapter leaves the row empty.
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillViews();
    }

    private void fillViews() {
        // Every change rebuilds all views from scratch; none are reused, since getView gets no old
        // view.
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View item = mAdapter.getView(i, null, this);
            ImageView image = findImage(item);
            // A resource id of 0 means no default, so an empty image stays empty.
            if (image != null && image.getDrawable() == null && mDefaultImageRes != 0) {
                image.setImageResource(mDefaultImageRes);
            }
            addView(item);
        }
    }

    /**
     * Searches depth first; only the first ImageView found can get the default picture.
     */
    private static ImageView findImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageView image = findImage(group.getChildAt(i));
                if (image != null) {
                    return image;
                }
            }
        }
        return null;
    }
}
