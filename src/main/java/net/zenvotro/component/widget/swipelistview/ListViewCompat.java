package net.zenvotro.component.widget.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView of rows that can be slid sideways; the data items of its rows extend SlideItemView.
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    /**
     * Inflating from a layout uses this constructor.
     */
    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Base of the data item shown in one slidable row.
     */
    public static class SlideItemView {
    }
}
