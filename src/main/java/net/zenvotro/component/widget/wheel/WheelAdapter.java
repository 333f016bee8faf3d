/*
 * Text-based item source for a wheel: item count, item strings and maximum length.
 */
package net.zenvotro.component.widget.wheel;

public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);

	public int getMaximumLength();
}
