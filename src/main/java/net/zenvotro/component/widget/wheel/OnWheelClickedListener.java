/*
 * Callback told the index of the item clicked on a WheelView.
 */
package net.zenvotro.component.widget.wheel;

public interface OnWheelClickedListener {

	public void onItemClicked(WheelView wheel, int itemIndex);
}
