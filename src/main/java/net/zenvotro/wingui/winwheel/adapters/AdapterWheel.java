package net.zenvotro.wingui.winwheel.adapters;

import android.content.Context;

import net.zenvotro.wingui.winwheel.WheelAdapter;

/**
 * Wheel text adapter that wraps a WheelAdapter
 * net.zenvotro.wingui.winwheel.adapters.AdapterWheel
 */
public class AdapterWheel extends AbstractWheelTextAdapter {
	// wrapped adapter
	private WheelAdapter mAdapter;

	/**
	 * Contructor
	 * 
	 * @param context
	 * @param adapter
	 */
	public AdapterWheel(Context context, WheelAdapter adapter) {
		// Item views and the empty item come from the base class; this wrapper only forwards the
		// count and the text of each index to the wrapped adapter.
		super(context);
		this.mAdapter = adapter;
	}

	/**
	 * @return the wrapped adapter
	 */
	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public int getItemsCount() {
		return mAdapter.getItemsCount();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// The wrapped adapter decides what an out-of-range index returns; this wrapper does no
		// range check of its own.
		return mAdapter.getItem(index);
	}
}
