/*
 * Declares what a view component implements: Activity-driven lifecycle calls, show and hide
 * notices, activity results, a boolean back-press handler, and its layout View.
 */
package net.zenvotro.winbase.winif;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface IFVView {

	public void onCreate(Activity activity, Bundle savedInstanceState);
	public void onResume();
	public void onPause();
	public void onRestart();
	public void onDestroy();
	public void onShow();
	public void onHide();
	public void onActivityResult(int requestCode, int resultCode, Intent data);
	public boolean onBackPressed();
	public View getLayoutView();
}
