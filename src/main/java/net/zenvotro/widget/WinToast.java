/*
 * Shows a custom toast with an optional icon and a message. Each public static entry point hands a
 * runnable to UtilsThread.runOnMainThread that builds a fresh WinToast, fills its icon resource
 * and message, and shows it centred or near the bottom. Each instance inflates its own layout, and
 * getToast wraps that view in a new platform Toast and sets icon visibility and text.
 * showToastCusTime instead keeps one long toast, shows it again on a timer, and cancels both once
 * the given time has passed.
 */
package net.zenvotro.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.WinBaseRes;
import net.zenvotro.winbase.utils.UtilsThread;

public class WinToast
{
	private	Context		mContext;
	private	View		mView;
	private	ImageView	mIconView;
	private	TextView	mMsgView;
	private	int			mIconRes;
	private	CharSequence  mMsg;

	/**
	 * The context argument is not used: the layout is inflated from the application returned by
	 * WinBase.getApplication, with no parent, and the icon and message views are looked up once
	 * for getToast to fill.
	 */
	private WinToast(Context context) {
		mContext	= WinBase.getApplication();
		mView		= LayoutInflater.from(mContext).inflate(WinBaseRes.layout.win_toast_layout(), null);
		mIconView	= (ImageView)mView.findViewById(WinBaseRes.id.toast_icon_v());
		mMsgView	= (TextView)mView.findViewById(WinBaseRes.id.toast_msg_v());
	}

	/**
	 * The overloads differ only in how the message and icon arrive. A message id is resolved with
	 * context.getString inside the runnable, and the icon-less overloads store -1 so getToast
	 * hides the icon.
	 */
	public static void show(final Context context, final int iconRes, final CharSequence msg) {		
		UtilsThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				WinToast toast = new WinToast(context);
				toast.mIconRes = iconRes;
				toast.mMsg = msg;
				toast.show(Gravity.CENTER, 0);
			}
		});
	}

	public static void show(final Context context, final CharSequence msg) {
		UtilsThread.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WinToast toast = new WinToast(context);
				toast.mIconRes = -1;
				toast.mMsg = msg;
				toast.show(Gravity.CENTER, 0);
				
			}} );
	}

	public static void show(final Context context, final int iconRes, final int msgId) {
		UtilsThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				WinToast toast = new WinToast(context);
				toast.mIconRes = iconRes;
				toast.mMsg = context.getString(msgId);
				toast.show(Gravity.CENTER, 0);
			}
		});
	}

	public static void show(final Context context, final int msgId) {
		UtilsThread.runOnMainThread(new Runnable() {

			@Override
			public void run() {
		WinToast toast = new WinToast(context);
		toast.mIconRes = -1;
		toast.mMsg = context.getString(msgId);
		toast.show(Gravity.CENTER, 0);
			}
		});
	}

	/**
	 * Only this overload changes the message gravity, and it does so before show so the view is
	 * already set up when getToast attaches it.
	 */
	public static void show(final Context context, final String msg, final boolean isMsgCenter) {
		UtilsThread.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				WinToast toast = new WinToast(context);
				if (isMsgCenter) {
					toast.setMsgTextGravity(Gravity.CENTER);
				}
				toast.mIconRes = -1;
				toast.mMsg = msg;
				toast.show(Gravity.CENTER, 0);			
			}
		});
	}
	
	private void show(final int position, final int offset) {
		UtilsThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				showToast(position,offset);
			}
		});
	}

	private void setMsgTextGravity(int gravity) {
		mMsgView.setGravity(gravity);
	}
	

	/**
	 * The toast is built with a short duration, but nothing is displayed when mMsg is null or
	 * empty.
	 */
	private void showToast(final int position, final int offset) {
		Toast toast = getToast(Toast.LENGTH_SHORT, position, offset);
		if( !TextUtils.isEmpty(mMsg) ){		
				toast.show();
		}
	}
	
	 /**
	  * position is a Gravity value with no horizontal shift, and offset is the vertical shift. Any
	  * icon id of zero or less hides the icon, which covers both the -1 set by the icon-less
	  * overloads and the field's default of 0. Text is set only when the message is not empty.
	  */
	 private Toast getToast(int showTime, int position, int offset) {
		 Toast toast = new Toast(mContext);
		 toast.setView(mView);
		 toast.setDuration(showTime);
		 toast.setGravity(position, 0, offset);
		 if ( mIconRes <= 0 ){
				mIconView.setVisibility(View.GONE);
			} else {
				mIconView.setVisibility(View.VISIBLE);
				mIconView.setImageResource(mIconRes);
			}
			
			if( !TextUtils.isEmpty(mMsg) ){		
				mMsgView.setText(mMsg);
			}
		return toast;
	 
	 }

	/**
	 * Works like the icon-less show, but places the toast at the bottom, raised by 100.
	 */
	public static void showNormal(final Context context, final CharSequence msg) {
		UtilsThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				WinToast toast = new WinToast(context);
				toast.mIconRes = -1;
				toast.mMsg = msg;
				toast.show(Gravity.BOTTOM, 100);
			}
		});
	}

	public static void showToastCusTime(final Context context, final CharSequence msg, final int offtime) {
		UtilsThread.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// mIconRes keeps its default of 0 here, so getToast hides the icon.
				WinToast mtoast = new WinToast(context);
				mtoast.mMsg = msg;
				final Toast sToast = mtoast.getToast(Toast.LENGTH_LONG, Gravity.CENTER, 100);
				// Re-show the toast every second until offtime ms have passed
				final Timer  sTimer = new Timer();
				sTimer.schedule(new TimerTask(){public void run() {sToast.show();}}, 0, 1000);
				// Example: with offtime 3500 the toast is shown at 0, 1000, 2000 and 3000 ms, and
				// at 3500 this task cancels the toast and stops the repeating timer.
				new Timer().schedule(new TimerTask() {
					public void run() {
						sToast.cancel();
						sTimer.cancel();
					}
				}, offtime);
			}
		});
	}
   
}
