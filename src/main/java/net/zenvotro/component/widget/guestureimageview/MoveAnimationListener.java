/*
 * Callback receiving the horizontal and vertical offsets of each move step.
 */
package net.zenvotro.component.widget.guestureimageview;

public interface MoveAnimationListener {

	public void onMove(float moveX, float moveY);
}
