/*
 * View-based item source for a wheel: supplies the item count, a view for each index and an empty
 * placeholder view, each given a convertView and a parent, and accepts DataSetObserver
 * registrations for data changes.
 */
package net.zenvotro.component.widget.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	public int getItemsCount();

	public View getItem(int index, View convertView, ViewGroup parent);

	public View getEmptyItem(View convertView, ViewGroup parent);

	public void registerDataSetObserver(DataSetObserver observer);

	public void unregisterDataSetObserver(DataSetObserver observer);
}
