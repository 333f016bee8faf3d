package net.zenvotro.wingui.winwheel.adapters;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 泛型适配器
 * net.zenvotro.wingui.winwheel.adapters.ArrayWheelAdapter
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private T mItems[];

	/**
	 * Constructor
	 * @param context
	 * @param items：滑轮穿入的项目 轮子时间值
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		//Getting adapter items
		this.mItems = items;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		CharSequence itemStr = null;
		// An out-of-range index yields null text instead of throwing.
		if (index >= 0 && index < mItems.length) {
			T item = mItems[index];
			// CharSequence items keep their spans and styling; any other item is shown through
			// toString, so a null element would throw here.
			if (item instanceof CharSequence) {
				itemStr = (CharSequence) item;
			} else {
				itemStr = item.toString();
			}
		}
		return itemStr;
	}

	@Override
	public int getItemsCount() {
		// The array is held, not copied, so later changes to it show up in the wheel.
		return mItems.length;
	}
}
