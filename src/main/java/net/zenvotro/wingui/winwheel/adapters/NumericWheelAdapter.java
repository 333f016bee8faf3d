package net.zenvotro.wingui.winwheel.adapters;

import android.content.Context;

/**
 *
 * Numeric Wheel adapter.
 * net.zenvotro.wingui.winwheel.adapters.NumericWheelAdapter
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	//最大值
	public static final int DEFAULT_MAX_VALUE = 9;

	//最小值
	private static final int DEFAULT_MIN_VALUE = 0;

	//最小值
	private int mMinValue;

	//最大值
	private int mMaxValue;

	//格式
	private String mFormat;

	/**
	 * 构造器 默认的最大值9，最小值0 step == 1
	 *
	 * @param context the current context
	 */
	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * 构造器 
	 * @param context：the current context
	 * @param minValue：the wheel min value
	 * @param maxValue：the wheel max value
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * 构造器 
	 * @param context：the current context
	 * @param minValue：the wheel min value
	 * @param maxValue：the wheel max value
	 * @param format：the format string
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);

		this.mMinValue = minValue;
		this.mMaxValue = maxValue;
		this.mFormat = format;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index 0 maps to mMinValue, so a range of 5 to 8 shows 5, 6, 7 and 8 for indexes 0 to
			// 3.
			int value = mMinValue + index;
			// With a format such as "%02d" the value 5 reads "05"; with no format it is plain
			// decimal.
			return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Both ends are inclusive, so 0 to 9 gives 10 items; if max is below min the count goes to
		// zero or below.
		return mMaxValue - mMinValue + 1;
	}
}
