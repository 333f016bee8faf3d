/*
 * Callbacks for the scale factor, position and touch coordinates reported by GestureImageView.
 */
package net.zenvotro.component.widget.guestureimageview;

public interface GestureImageViewListener {

	public void onScale(float scaleFactor);

	public void onPosition(float x, float y);

	public void onTouch(final float x, final float y);
}
