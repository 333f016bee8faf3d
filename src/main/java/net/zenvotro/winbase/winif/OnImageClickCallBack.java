/*
 * Single callback taking the View involved and an untyped Object.
 */
package net.zenvotro.winbase.winif;

import android.view.View;

public interface OnImageClickCallBack {
	public void onImageClick(View v,Object res);

}
