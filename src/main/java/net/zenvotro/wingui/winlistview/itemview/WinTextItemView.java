/*
 * Shows a single piece of text in a list row. Each constructor inflates the fixed text layout once
 * and keeps its TextView, and setDataSource writes the first value into it.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvotro.wingui.R;

/**
 * @description
 *
 *      使用默认布局 {@code R.layout.wingui_listview_item_text}展示文字样式的item view
 *          <T> -> Obejct
 *              0 -> 待展示字符串 -> CharSequence
 */
class WinTextItemView<T> extends RelativeLayout implements IItemView<T> {

    private TextView mTv;

    public WinTextItemView(Context context) {
        super(context);
        initView(context);
    }

    public WinTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinTextItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent and added without params, so the row takes RelativeLayout's
        // default wrap-content size.
        View itemView = LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_text, null);
        removeAllViews();
        addView(itemView);
        // Looked up from this view after adding, so the id must exist in the inflated layout.
        mTv = (TextView) findViewById(R.id.tv);
    }
    @Override
    public void setDataSource(T... t) throws Exception {
        // Only the first value is used and extra values are ignored. A value that is not a
        // CharSequence fails the cast.
        if (t.length <= 0) {
            throw new Exception("setDataSource missing parameters");
        }
        mTv.setText((CharSequence)t[0]);
    }
}
