/*
 * Wraps one concrete row view, chosen by an item type code, and forwards setDataSource to it. init
 * builds the child from mItemType, so the type must be set before init runs. setItemViewType
 * rebuilds the child when the type changes. The type-specific setters cast the child only after
 * checking mItemType, and do nothing when the type does not match.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import net.zenvotro.wingui.winlistview.constant.WinItemViewType;

/**
 * 功能描述：按item类型创建对应的ItemView并转发调用
 */
public class WinItemView<T> extends RelativeLayout implements IItemView<T> {

    /**
     * The concrete row, which is both an IItemView and the single child View of this layout.
     */
    private IItemView<T> mItemViewImpl;
    private int mItemType;

    public WinItemView(Context context, int itemType) {
        super(context);
        mItemType = itemType;
        // Only this constructor takes a type; the AttributeSet constructors leave mItemType at 0,
        // so init builds the text row for them.
        init(context, null);
    }

    public WinItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WinItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The attrs argument is not read. The switch maps each WinItemViewType code to its row class,
     * and an unknown code produces a text row.
     */
    private void init(Context context, AttributeSet attrs) {
        switch (mItemType) {
            case WinItemViewType.TEXTVIEW_ITEM_TYPE:
                mItemViewImpl = new WinTextItemView<T>(context);
                break;
            case WinItemViewType.IMAGEVIEW_ITEM_TYPE:
                mItemViewImpl = new WinImageItemView<T>(context);
                break;
            case WinItemViewType.ORDER_ITEM_TYPE:
                mItemViewImpl = new WinOrderItemView<T>(context);
                break;
            case WinItemViewType.SLIDE_ITEM_TYPE:
                mItemViewImpl = new WinSlideItemView<T>(context);
                break;
            case WinItemViewType.ORDER_MANAGEMENT_ITEM_TYPE:
                mItemViewImpl = new WinOrderManagementItemView<T>(context);
                break;
            case WinItemViewType.ICON_2_TEXT_TYPE:
                mItemViewImpl = new WinIcon2TextItemView<T>(context);
                break;
            case WinItemViewType.PERSON_MANAGEMENT_ITEM_TYPE:
                mItemViewImpl = new WinPersonManagementItemView<T>(context);
                break;
            default:
                mItemViewImpl = new WinTextItemView<T>(context);
                break;
        }
        // Clearing first makes a rebuild replace the old child instead of stacking a second one.
        removeAllViews();
        addView((View) mItemViewImpl);
    }

    @Override
    public void setDataSource(T... t) throws Exception {
        // The varargs array is passed on unchanged, so each row's own count and type checks apply.
        mItemViewImpl.setDataSource(t);
    }

    /**
     * Rebuilds the child view when the type changes, so the type checks below keep matching the
     * view.
     */
    public void setItemViewType(int type) {
        if (mItemType != type) {
            mItemType = type;
            init(getContext(), null);
        }
    }

    /**
     * 只有ORDER_ITEM_TYPE特定item类型 才可以使用该方法
     */
    public void setRetailOrderListener(IRetailOrderBtnListener listener) {
        if (mItemType == WinItemViewType.ORDER_ITEM_TYPE) {
            // The cast holds because ORDER_ITEM_TYPE always builds a WinOrderItemView in init.
            WinOrderItemView<T> itemViewImpl = (WinOrderItemView<T>) mItemViewImpl;
            itemViewImpl.setRetailOrderListener(listener);
        }
    }

    /**
     * 只有SLIDE_ITEM_TYPE特定item类型 才可以使用该方法。设置item中的view内容：主要显示信息；slidemenu：显示点击item之后的菜单。
     */
    public void setViewContent(View view) {
        if (mItemType == WinItemViewType.SLIDE_ITEM_TYPE) {
            // The cast holds because SLIDE_ITEM_TYPE always builds a WinSlideItemView. Calls made
            // while the type differs are dropped silently.
            WinSlideItemView<T> itemViewImpl = (WinSlideItemView<T>) mItemViewImpl;
            itemViewImpl.setViewContent(view);
        }
    }

    /**
     * Sets the menu view shown for the slide row; it is ignored unless the type is
     * SLIDE_ITEM_TYPE.
     */
    public void setSlideMenuContent(View view) {
        if (mItemType == WinItemViewType.SLIDE_ITEM_TYPE) {
            WinSlideItemView<T> itemViewImpl = (WinSlideItemView<T>) mItemViewImpl;
            itemViewImpl.setSlideMenuContent(view);
        }
    }

    /**
     * 只有SLIDE_ITEM_TYPE特定item类型 才可以使用该方法 设置view点击监听
     */
    public void setSlideItemViewClickListener(ISlideItemViewListener listener) {
        if (mItemType == WinItemViewType.SLIDE_ITEM_TYPE) {
            WinSlideItemView<T> itemViewImpl = (WinSlideItemView<T>) mItemViewImpl;
            itemViewImpl.setViewContentOnClickListener(listener);
        }
    }

    /**
     * 只有SLIDE_ITEM_TYPE特定item类型 才可以使用该方法 slide menu收起
     */
    public void slideItemshrink() {
        if (mItemType == WinItemViewType.SLIDE_ITEM_TYPE) {
            WinSlideItemView<T> itemViewImpl = (WinSlideItemView<T>) mItemViewImpl;
            itemViewImpl.shrink();
        }
    }
}
