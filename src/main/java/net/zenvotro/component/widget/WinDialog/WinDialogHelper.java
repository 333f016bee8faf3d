/*
 * Builds and shows the library's dialogs, either from parameter objects or from plain arguments.
 * The confirm, message and no-button paths each post a Runnable to the UI thread handler. That
 * Runnable creates the dialog class matching the param's type enum, copies the param's fields onto
 * it, shows it and then hands it to the optional getDialog callback. The showConfirmDialog,
 * showMessageDialog and two-argument showEmptyDialog wrappers first cast the context to Activity
 * and return early if it is finishing. The one-argument showEmptyDialog uses the application
 * context instead. The special, select, system and date dialogs are built directly on the calling
 * thread with AlertDialog or DatePickerDialog.
 */
package net.zenvotro.component.widget.WinDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvotro.component.widget.R;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;

/**
 * All members are static, and the nested param classes are plain mutable holders that the posted
 * Runnables read.
 */
public class WinDialogHelper {

	/**
	 * Picks the branch in showTwoBtnDialog; SCROLLABLE_MSG shares its branch with default.
	 */
	public enum WinConfirmDialogType {
		NORMAL, CANCEL_BTN_PLACED_ON_RIGHTTOP, SCROLLABLE_MSG
	}

	/**
	 * NORMAL passes layout id 0 to WinMessageDialogNormal, while SCROLLABLE_MSG passes the
	 * scrollable-message layout explicitly.
	 */
	public enum WinMsgDialogType {
		NORMAL, SCROLLABLE_MSG
	}

	public enum WinNoButtonType {
		NORMAL
	}

    /**
     * 弹窗在主线程显示后的回调
     */
	public static interface GetWinDialogAfterShowInMainThread {
		/**
		 * Called on the main thread right after show(), so callers can keep the instance, for
		 * example to dismiss it later.
		 */
		public void getWinDialogAfterShowInMainThread(WinDialog dlg);
	}

    /**
     * 弹出确认弹窗
     *
     * @param context 上下文
     * @param wdp 确认弹窗参数
     */
	public static void showConfirmDialog(final Context context,
			final WinConfirmDialogParam wdp) {
	    // 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		// The context must be an Activity; any other Context makes the cast above throw
		// ClassCastException before this check runs.
		if (activity.isFinishing()) {
			return;
		}
		// Only the finishing check runs on the caller's thread, and the dialog is built later on
		// the UI thread, so this method returns before the dialog is shown.
		showTwoBtnDialog(context, wdp);
	}

	public static void showTwoBtnDialog(final Context context,
			final WinConfirmDialogParam wdp) {
	    // UI线程的Handler
		UtilsThread.getUIHandler().post(new Runnable() {

			// Runs on the main thread, so callers may post from any thread; wdp's fields are read
			// only when this runs, so changes made after the call still take effect.
			@Override
			public void run() {
			    // 安照弹窗的类型处理弹窗
				switch (wdp.type) {
				case NORMAL:
					// NORMAL passes layoutResid as is, even when 0, whereas the other two branches
					// fall back to a built-in layout for 0.
					WinConfirmDialogNormal dialog = new WinConfirmDialogNormal(
							context, wdp.layoutResid);
					dialog.setCancelable(wdp.cancelable);

					// Title
					dialog.setTitle(wdp.titleTxt);

					if (wdp.mSysWindowType) {
						dialog.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					// MainView
					if (wdp.mMainView != null) {
						dialog.setView(wdp.mMainView);
					}

					// MsgTxt    设置主图片
					if (wdp.msgImageResid != 0) {
						dialog.setMsgImage(wdp.msgImageResid);
					}
					dialog.setMsg(wdp.msgTxt);

					// WinDlgType
					if (wdp.windowType != 0) {
						// Applied after the system-alert step, so a nonzero windowType wins when
						// mSysWindowType is also true.
						dialog.getWindow().setType(wdp.windowType);
					}

					// 弹窗按钮显示内容
					// CancelBtnTxt
					if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
						// A null or empty text leaves the layout's own button label in place.
						dialog.setLeftBtnText(wdp.cancelBtnTxt);
					}

					// OKBtnTxt
					if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
						dialog.setRightBtnText(wdp.okBtnTxt);
					}

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = dialog
								.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					// Ok and cancel runnable
					dialog.setmCancelRunnable(wdp.onCancel);
					// Both runnables are passed even when null, unlike the click listeners below,
					// which are set only when present.
					dialog.setmOkRunnable(wdp.onOK);

					// OnDimiss
					if (wdp.onDismiss != null) {
						// Wrapped so the caller's Runnable runs on every dismissal, whichever
						// button or cancel closed the dialog.
						dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								wdp.onDismiss.run();
							}
						});
					}

					// OK and cancel buttons onclick
					if (wdp.okOnClick != null) {
						dialog.setmOkOnClickListener(wdp.okOnClick);
					}

					if (wdp.cancelOnClick != null) {
						dialog.setmCancelOnClickListener(wdp.cancelOnClick);
					}
                    // 显示弹窗，调用显示后的接口
					dialog.show();

					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(dialog);
					}
					break;
				// Same setup as NORMAL, plus optional HTML messages, a fixed window width and
				// right button visibility.
				case CANCEL_BTN_PLACED_ON_RIGHTTOP:
					WinConfirmDialogNormal dialog1 = new WinConfirmDialogNormal(
							context,
							wdp.layoutResid != 0 ? wdp.layoutResid
									: R.layout.component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout);
					dialog1.setCancelable(wdp.cancelable);

					// Title
					dialog1.setTitle(wdp.titleTxt);

					if (wdp.mSysWindowType) {
						dialog1.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					// MainView
					if (wdp.mMainView != null) {
						dialog1.setView(wdp.mMainView);
					}

					// MsgTxt    设置主图片
					if (wdp.msgImageResid != 0) {
						dialog1.setMsgImage(wdp.msgImageResid);
					}
					// Any nonzero value selects HTML; for example msgTxtType 1 with msgTxt
					// "<b>Hi</b>" shows a bold Hi.
					if (wdp.msgTxtType != 0) {
							dialog1.setMsg(Html.fromHtml(wdp.msgTxt));
					} else {
							dialog1.setMsg(wdp.msgTxt);
					}

					// WinDlgType
					if (wdp.windowType != 0) {
						dialog1.getWindow().setType(wdp.windowType);
					}

					// 弹窗按钮显示内容
					// CancelBtnTxt
					if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
						dialog1.setLeftBtnText(wdp.cancelBtnTxt);
					}

					// OKBtnTxt
					if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
						dialog1.setRightBtnText(wdp.okBtnTxt);
					}

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = dialog1.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					// Ok and cancel runnable
					dialog1.setmCancelRunnable(wdp.onCancel);
					dialog1.setmOkRunnable(wdp.onOK);

					// OnDimiss
					if (wdp.onDismiss != null) {
						dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								wdp.onDismiss.run();
							}
						});
					}

					// OK and cancel buttons onclick
					if (wdp.okOnClick != null) {
						dialog1.setmOkOnClickListener(wdp.okOnClick);
					}

					if (wdp.cancelOnClick != null) {
						dialog1.setmCancelOnClickListener(wdp.cancelOnClick);
					}

					Window dialogWindow = dialog1.getWindow();
					WindowManager.LayoutParams lp = dialogWindow
							.getAttributes();
					// The window width is the screen width less 60, so 1080 becomes 1020; it is
					// set before show().
					lp.width = UtilsScreen.getScreenWidth(context) - 60; // 设置宽度
					dialogWindow.setAttributes(lp);
					// rightBtnVisibility takes a View visibility constant and defaults to VISIBLE,
					// so the right button hides only when the caller sets GONE or INVISIBLE.
					dialog1.setRightBtnVisibility(wdp.rightBtnVisibility);

					// 显示弹窗，调用显示后的接口
					dialog1.show();
					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(dialog1);
					}

					break;
				case SCROLLABLE_MSG:
				// default shares this branch, so any type not handled above builds the
				// scrollable-message dialog.
				default:
					WinConfirmDialogNormal dialog2 = new WinConfirmDialogNormal(
							context,
							wdp.layoutResid != 0 ? wdp.layoutResid
									: R.layout.component_dlg_cmmn_confirmdialog_scrollablemsg_layout);
					dialog2.setCancelable(wdp.cancelable);

					// Title
					dialog2.setTitle(wdp.titleTxt);

					if (wdp.mSysWindowType) {
						dialog2.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}
					// MainView
					if (wdp.mMainView != null) {
						dialog2.setView(wdp.mMainView);
					}

					// MsgTxt    设置主图片
					if (wdp.msgImageResid != 0) {
						dialog2.setMsgImage(wdp.msgImageResid);
					}
					// This branch sets msgTxt as plain text even when msgTxtType is nonzero.
					dialog2.setMsg(wdp.msgTxt);

					// WinDlgType
					if (wdp.windowType != 0) {
						dialog2.getWindow().setType(wdp.windowType);
					}

					// 弹窗按钮显示内容
					// CancelBtnTxt
					if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
						dialog2.setLeftBtnText(wdp.cancelBtnTxt);
					}

					// OKBtnTxt
					if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
						dialog2.setRightBtnText(wdp.okBtnTxt);
					}

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = dialog2.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					// Ok and cancel runnable
					dialog2.setmCancelRunnable(wdp.onCancel);
					dialog2.setmOkRunnable(wdp.onOK);

					// OnDimiss
					if (wdp.onDismiss != null) {
						dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								wdp.onDismiss.run();
							}
						});
					}

					// OK and cancel buttons onclick
					if (wdp.okOnClick != null) {
						dialog2.setmOkOnClickListener(wdp.okOnClick);
					}

					if (wdp.cancelOnClick != null) {
						dialog2.setmCancelOnClickListener(wdp.cancelOnClick);
					}

					// 显示弹窗，调用显示后的接口
					dialog2.show();
					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(dialog2);
					}
					break;
				}
			}
		});
	}

	/**
	 * 设置弹出确认弹窗参数
	 */
	public static class WinConfirmDialogParam {
		// 标题左侧的图标
		public int titleLeftIcon;

		// 标题文本
		public String titleTxt;

		// 消息文本
		public String msgTxt;

		// 消息文本类型，默认为普通文本，非0时按html格式显示（仅右上角取消按钮样式生效）
		public int msgTxtType;

		// 消息图片
		public int msgImageResid;

		// 取消按钮文本
		public String cancelBtnTxt;

		// 确认按钮文本
		public String okBtnTxt;

		// ListView适配器
		public BaseAdapter adapter;

		// 是否使用系统弹窗，默认不是
		public boolean mSysWindowType = false;

		// 自定义主view
		public View mMainView;
		
		// 右边按钮的显示状态, default : VISIBLE
		public int rightBtnVisibility = View.VISIBLE;

		// 高度
		public int height;

		// 弹窗是否可以主动取消,默认可以
		public boolean cancelable = true;

		// Runnable
		public Runnable onCancel;

		/**
		 * Handed to the dialog's OK runnable setter unconditionally, null included; onCancel is
		 * passed the same way.
		 */
		public Runnable onOK;

		/**
		 * Wrapped in an OnDismissListener only when non-null.
		 */
		public Runnable onDismiss;

		// 获取弹窗的监听
		public GetWinDialogAfterShowInMainThread getDialog;

		// 自定义布局
		public int layoutResid;

		// 自定义弹窗样式，默认为normal
		public WinConfirmDialogType type = WinConfirmDialogType.NORMAL;

		// 自定义弹窗的窗口类型
		public int windowType;

		// 取消、确认按钮的点击监听
		public WinDialog.WinDialogOnClick cancelOnClick;

		/**
		 * Set on the dialog only when non-null; like cancelOnClick, it receives the WinDialog
		 * itself in OnClick.
		 */
		public WinDialog.WinDialogOnClick okOnClick;
	}

	/**
	 * 显示信息弹窗
	 * 
	 * @param context
	 *            上下文
	 * @param wdp
	 *            信息弹窗参数
	 */
	public static void showMessageDialog(final Context context, final WinMessageDialogParam wdp) {
	    // 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		// Same Activity cast and finishing check as showConfirmDialog, done before posting to the
		// UI thread.
		if (activity.isFinishing())
			return;
		showOneBtnDialog(context, wdp);
	}

	/**
	 * 显示通用弹窗
	 * 
	 * @param context
	 *            上下文
	 */
	public static void showOneBtnDialog(final Context context,
			final WinMessageDialogParam wdp) {
		// UI线程的Handler
		UtilsThread.getUIHandler().post(new Runnable() {

			// Posted like the confirm path, so wdp's fields are read on the main thread when this
			// runs.
			@Override
			public void run() {
			    // 安照弹窗的类型处理弹窗
				switch (wdp.type) {
				case NORMAL:// 普通类型弹窗
					// Layout id 0 is passed here; the scrollable branch passes an explicit layout
					// instead.
					WinMessageDialogNormal messageDialogNormal = new WinMessageDialogNormal(context, 0);
					messageDialogNormal.setTitle(wdp.titleTxt);

					if (wdp.mSysWindowType) {
						messageDialogNormal.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = messageDialogNormal.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					if (wdp.mMainView != null) {
						messageDialogNormal.setView(wdp.mMainView);
					}

					messageDialogNormal.setMsg(wdp.msgTxt);
					messageDialogNormal.setCancelable(wdp.cancelable);

					if (wdp.windowType != 0) {
						messageDialogNormal.getWindow().setType(wdp.windowType);
					}

					if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
						messageDialogNormal.setOneBtnText(wdp.okBtnTxt);
					}

					if (wdp.onOK != null) {
						// Set only when non-null.
						messageDialogNormal.setBtnOnClickListener(wdp.onOK);
					}

					if (wdp.onDismiss != null) {
						messageDialogNormal
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										wdp.onDismiss.run();
									}
								});
					}

					if (wdp.cancelable) {
						// Only ever switched on here; when cancelable is false, the outside-touch
						// setting is left untouched.
						messageDialogNormal.setCanceledOnTouchOutside(true);
					}

					if (!wdp.showTitleLayout) {
						// showTitleLayout defaults to true, so the title bar is hidden only on an
						// explicit false.
						messageDialogNormal.setTitleLayoutVisibility(View.GONE);
					}

					// 设置弹窗背景
					if (wdp.mainViewBgResId != 0) {
						messageDialogNormal.setMainViewBackground(wdp.mainViewBgResId);
					}

					// 设置消息文字颜色
					if (wdp.msgViewTextColor != 0) {
						messageDialogNormal.setMsgViewTextColor(wdp.msgViewTextColor);
					}

					// 设置确认按钮文字颜色
					if (wdp.mOkBtnTextColor != 0) {
						messageDialogNormal.setOkButtonTextColor(wdp.mOkBtnTextColor);
					}

					if (wdp.mMsgViewGravity != 0) {
						messageDialogNormal.setMsgViewGravity(wdp.mMsgViewGravity);
					}

					// Checked again on the main thread because the Activity may have started
					// finishing between the post and this run; with a non-Activity context, show()
					// is not called at all.
					if (context != null && context instanceof Activity) {
						// 显示弹窗，调用显示后的接口
						if (!((Activity) context).isFinishing()) {
							messageDialogNormal.show();
						}
					}
					
					// Runs even when show() was skipped above, so the callback may receive a
					// dialog that is not showing.
					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(messageDialogNormal);
					}

					break;
				case SCROLLABLE_MSG: // 有滑条的弹窗
					// Unlike NORMAL, this branch does not apply touch-outside cancel,
					// showTitleLayout, or the background, color and gravity fields, and it shows
					// without a finishing check.
					WinMessageDialogNormal messageDialogScrollableMsg = new WinMessageDialogNormal(
							context,
							R.layout.component_dlg_cmmn_messagedialog_scrollablemsg_layout);
					messageDialogScrollableMsg.setTitle(wdp.titleTxt);

					if (wdp.mSysWindowType) {
						messageDialogScrollableMsg.getWindow().setType(
								WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = messageDialogScrollableMsg.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					if (wdp.mMainView != null) {
						messageDialogScrollableMsg.setView(wdp.mMainView);
					}

					messageDialogScrollableMsg.setMsg(wdp.msgTxt);
					messageDialogScrollableMsg.setCancelable(wdp.cancelable);

					if (wdp.windowType != 0) {
						messageDialogScrollableMsg.getWindow().setType(wdp.windowType);
					}

					if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
						messageDialogScrollableMsg.setOneBtnText(wdp.okBtnTxt);
					}

					if (wdp.onOK != null) {
						messageDialogScrollableMsg.setBtnOnClickListener(wdp.onOK);
					}

					if (wdp.onDismiss != null) {
						messageDialogScrollableMsg
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										wdp.onDismiss.run();
									}
								});
					}

					// 显示弹窗，调用显示后的接口
					messageDialogScrollableMsg.show();
					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(messageDialogScrollableMsg);
					}

					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 设置通用弹窗参数
	 */
	public static class WinMessageDialogParam {
		// 消息文本
		public String msgTxt;

		// 标题文本
		public String titleTxt;

		// 中间Button按钮的文本
		public String okBtnTxt;

		// 标题左侧的图标
		public int titleLeftIcon;

		/**
		 * Read only by the NORMAL message branch, and only when nonzero; because 0 means "keep the
		 * layout's color", a fully transparent color cannot be requested.
		 */
		public int mOkBtnTextColor;

		// 弹窗中间控件的背景
		public int mainViewBgResId;

		// 弹窗中间控件文字颜色
		public int msgViewTextColor;

		// 消息文本的对齐方式
		public int mMsgViewGravity;

		// 是否使用系统弹窗，默认不是
		public boolean mSysWindowType = false;

		// 自定义主view
		public View mMainView;

		// 弹窗是否可以主动取消,默认不可以
		public boolean cancelable;

		/**
		 * Read only by the NORMAL branch.
		 */
		public boolean showTitleLayout = true;

		// Runnable
		public Runnable onOK;

		/**
		 * Wrapped in an OnDismissListener only when non-null.
		 */
		public Runnable onDismiss;

		// 获取弹窗的监听
		public GetWinDialogAfterShowInMainThread getDialog;

		// 自定义弹窗样式，默认为normal
		public WinMsgDialogType type = WinMsgDialogType.NORMAL;

		// 自定义弹窗的窗口类型
		public int windowType;
	}

    /**
     * 显示无按钮的弹窗
     *
     * @param context 上下文
     * @param wdp 无按钮弹窗参数
     */
	public static void showEmptyDialog(final Context context, final WinEmptyDialogParam wdp) {
	    // 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		// Same Activity cast and finishing check as the other wrappers.
		if (activity.isFinishing())
			return;
		showNoButtonDialog(context, wdp);
	}

    /**
     * 显示无按钮的弹窗
     *
     * @param wdp 无按钮弹窗参数
     */
	public static void showEmptyDialog(final WinEmptyDialogParam wdp) {
		// Uses the application context and does no finishing check. Without an activity token the
		// window needs a system type, so a system alert is used when no window type is given.
		if (wdp.windowType == 0) {
			wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		}
		showNoButtonDialog(WinBase.getApplication(), wdp);
	}

	/**
	 * 显示无按钮弹窗
	 *
	 * @param context
	 *            上下文
	 */
	public static void showNoButtonDialog(final Context context,
			final WinEmptyDialogParam wdp) {
		// UI线程的Handler
		UtilsThread.getUIHandler().post(new Runnable() {

			// Posted to the main thread; NORMAL is the only type, so every dialog here is a
			// WinNoButtonDialogNormal.
			@Override
			public void run() {
                // 安照弹窗的类型处理弹窗
				switch (wdp.type) {
				case NORMAL:// 普通类型弹窗
					WinNoButtonDialogNormal noButtonDialogNormal = new WinNoButtonDialogNormal(
							context, 0);
					noButtonDialogNormal.setTitle(wdp.titleTxt);
					// bgresid is passed even when 0, unlike titleLeftIcon and windowType, which
					// are checked first.
					noButtonDialogNormal.setBackground(wdp.bgresid);

					if (wdp.titleLeftIcon != 0) {
						ImageView liv = noButtonDialogNormal.getmTitleLeftIcon();
						liv.setImageResource(wdp.titleLeftIcon);
					}

					if(wdp.mMainView != null){
						noButtonDialogNormal.setView(wdp.mMainView);
					}
					noButtonDialogNormal.setMsg(wdp.msgTxt);
					// cancelable defaults to false in WinEmptyDialogParam, so unless the caller
					// enables it, this button-less dialog closes only by a dismiss call.
					noButtonDialogNormal.setCancelable(wdp.cancelable);

					if (wdp.windowType != 0) {
						noButtonDialogNormal.getWindow().setType(wdp.windowType);
					}

					if (wdp.onDismiss != null) {
						noButtonDialogNormal
								.setOnDismissListener(new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										wdp.onDismiss.run();
									}
								});
					}

					// 显示弹窗，调用显示后的接口
					noButtonDialogNormal.show();

					// This callback is how a caller gets the instance to close, since the dialog
					// has no button and by default cannot be cancelled.
					if (wdp.getDialog != null) {
						wdp.getDialog
								.getWinDialogAfterShowInMainThread(noButtonDialogNormal);
					}

					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 设置无按钮弹窗参数
	 */
	public static class WinEmptyDialogParam {
		// 弹窗背景
		public int bgresid;

		// 弹窗是否可以主动取消,默认不可以
		public boolean cancelable;

		// 获取弹窗的监听
		public GetWinDialogAfterShowInMainThread getDialog;

		// 自定义主view
		public View mMainView;

		public Bitmap msgImageViewBmp;

		// 消息文本
		public String msgTxt;

		public Runnable onDismiss;

		// 标题左侧的图标
		public int titleLeftIcon;

		// 标题文本
		public String titleTxt;

		// 自定义弹窗的窗口类型
		public int windowType;

		// 自定义弹窗样式，默认为normal
		public WinNoButtonType type = WinNoButtonType.NORMAL;
	}

    /**
     * 显示系统弹窗
     *
     * @param mContext 上下文
     * @param mView 需要显示的view
     * @param clickView 点击关闭窗口的view
     */
	public static void showSystemDialog(Context mContext, View mView, View clickView) {
		// Built and shown on the caller's thread without a finishing check, so this should be
		// called on the main thread.
		AlertDialog.Builder alb = new AlertDialog.Builder(mContext);
		alb.setView(mView);
		final AlertDialog mAlertDialog = alb.create();
		Window window = mAlertDialog.getWindow();
		// The system alert type is set before show(), when the window is added.
		window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		if(clickView != null){
			// Any listener clickView already had is replaced by one that dismisses the dialog.
			clickView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mAlertDialog.dismiss();
				}
			});
		}
		mAlertDialog.show();
	}

    /**
     * 显示特殊弹窗
     *
     * @param context 上下文
     * @param content 弹窗内容
     * @param btnText 按钮内容
     * @param toppidding 内容文本的顶部内边距
     * @param titleResId title id
     * @param cancelable 是否可以取消
     * @param alpha 透明度
     * @param okClickListener 点击按钮方法
     */
	private static void showSpecDlg(final Context context, String content, String btnText, int toppidding,
			int titleResId, boolean cancelable, float alpha,
			final View.OnClickListener okClickListener) {
		// create() only builds the AlertDialog; its content is replaced further down by the
		// inflated layout.
		final Dialog dialog = new AlertDialog.Builder(context).create();
		LayoutInflater inflaterDl = LayoutInflater.from(context);
		RelativeLayout layout1 = (RelativeLayout) inflaterDl.inflate(
				R.layout.widget_dlg_spec_layout, null);
		ImageView dlg_close = (ImageView)layout1.findViewById(R.id.dlg_close);
		TextView dlg_title_tv = (TextView)layout1.findViewById(R.id.dlg_title_tv);
		TextView dlg_content_tv = (TextView)layout1.findViewById(R.id.dlg_content_tv);
		ImageView dlg_title_iv = (ImageView)layout1.findViewById(R.id.dlg_title_iv);
		Button dlg_share_btn = (Button)layout1.findViewById(R.id.dlg_share_btn);
		dlg_content_tv.setText(content);
		// A titleResId of 0 leaves the image empty; that case is handled below by showing the text
		// title.
		dlg_title_iv.setImageResource(titleResId);
		dlg_share_btn.setText(btnText);
		dlg_share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okClickListener!=null){
					okClickListener.onClick(v);
				}
				// The caller's listener runs first, then cancel(), which reports a cancel and then
				// dismisses the dialog.
				dialog.cancel();
			}
		});
		dlg_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		// 0 keeps the layout's padding; any other value replaces all four paddings, setting left,
		// right and bottom to zero.
		if(toppidding != 0){
			dlg_content_tv.setPadding(0, toppidding, 0, 0);
		}
	
		if(!cancelable){
			// INVISIBLE rather than GONE, so the close button still takes up its space in the
			// layout.
			dlg_close.setVisibility(View.INVISIBLE);
		}

		// Without a title image, the text title is shown and the content gets wrap-content size
		// with 20-pixel margins on every side.
		if(titleResId == 0){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(20, 20, 20, 20);
			dlg_content_tv.setLayoutParams(lp);
			dlg_title_tv.setVisibility(View.VISIBLE);
		}

		dialog.setCancelable(cancelable);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		// alpha is the whole window's opacity, from 1f opaque down to 0f invisible; the 0.6 dim
		// takes effect through FLAG_DIM_BEHIND below.
		lp.alpha = alpha;
		lp.dimAmount = 0.6f;
		w.setAttributes(lp);
		w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.show();
		// Set after show(), because AlertDialog installs its own content when first shown and
		// would otherwise replace this layout.
		w.setContentView(layout1);
	}

    /**
     * 特殊弹窗
     *
     * @param context  上下文
     * @param content  内容
     * @param btnText btn 显示内容
     * @param titleResId title图片index
     * @param okClickListener 点击按钮后执行方法
     */
	public static void showSpecialDlg(final Context context, String content, String btnText,
			int titleResId, final View.OnClickListener okClickListener) {
		// 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		if (activity.isFinishing())
			return;
		// Always cancelable with the close button shown, fully opaque, and with no extra top
		// padding.
		showSpecDlg(context, content, btnText, 0, titleResId, true, 1f, okClickListener);
	}

    /**
     * 特殊弹窗
     *
     * @param context  上下文
     * @param content  内容
     * @param btnText btn 显示内容
     * @param toppidding 内容文本的顶部内边距
     * @param titleResId title图片index
     * @param okClickListener 点击按钮后执行方法
     */
	public static void showSpecialDlg(final Context context, String content, String btnText,
			int toppidding, int titleResId,
			final View.OnClickListener okClickListener) {
		// 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		if (activity.isFinishing())
			return;
		// Same fixed choices as the first overload, but with the caller's top padding.
		showSpecDlg(context, content, btnText, toppidding, titleResId, true, 1f, okClickListener);
	}

    /**
     * 特殊弹窗
     *
     * @param context  上下文
     * @param content  内容
     * @param btnText btn 显示内容
     * @param titleResId title图片index
     * @param cancelable 是否可以取消，同时决定是否显示关闭按钮
     * @param alpha 设置透明度
     * @param okClickListener 点击按钮后执行方法
     */
	public static void showSpecialDlg(final Context context, String content, String btnText,
			int titleResId, boolean cancelable, float alpha,
			final View.OnClickListener okClickListener) {
		Activity activity = (Activity) context;
		if (activity.isFinishing())
			return;
		// When cancelable is false, showSpecDlg also hides the close button and blocks back-key
		// cancel.
		showSpecDlg(context, content, btnText, 0, titleResId, cancelable, alpha, okClickListener);
	}

    /**
     * 选择弹窗
     *
     * @param context 上下文
     * @param items 条目
     * @param listener 点击条目执行方法
     */
	public static void showSelectDialog(final Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
		// 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		if (activity.isFinishing())
			return;
		// The empty title is skipped by showSelectDlg, so this dialog has no title bar.
		showSelectDlg(context, items, listener, "");
	}

    /**
     * 选择弹窗
     *
     * @param context 上下文
     * @param items 条目
     * @param listener 点击条目执行方法
     * @param title 标题
     */
	public static void showSelectDialog(final Context context, CharSequence[] items,
			DialogInterface.OnClickListener listener, String title) {
		// 判断Activity是否结束，结束则返回
		Activity activity = (Activity) context;
		if (activity.isFinishing())
			return;
		showSelectDlg(context, items, listener, title);
	}

    /**
     * 显示选择弹窗
     *
     * @param context 上下文
     * @param items 条目
     * @param listener 点击条目执行方法
     * @param title 弹窗标题
     */
	public static void showSelectDlg(Context context, CharSequence[] items,
			DialogInterface.OnClickListener listener, String title) {
		// No finishing check here, unlike the showSelectDialog wrappers; a null or empty title
		// means no title.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		// listener receives the tapped item's index in items, and tapping an item also closes the
		// dialog.
		builder.setItems(items, listener);
		builder.create().show();
	}

    /**
     * 选择日期
     *
     * @param context 上下文
     * @param callBack 点击日期执行方法
     * @param year 年下标
     * @param monthOfYear 月份下标
     * @param dayOfMonth 日期下标
     * @return 返回一个弹出框dialog
     */
	public static Dialog DataDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {

		// monthOfYear is zero-based, as DatePickerDialog expects, so 0 is January and 11 is
		// December.
		Dialog mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
		mDataDialog.show();
		// Returned already showing, so callers can dismiss it later.
		return mDataDialog;
	}

    /**
     * 显示日期选择弹窗
     *
     * @param context 上下文
     * @param callBack 点击日期执行方法
     * @param year 年下标
     * @param monthOfYear 月份下标
     * @param dayOfMonth 日期下标
     */
	public static void showDataDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year,
			int monthOfYear, int dayOfMonth) {

		// Same dialog as DataDialog, but the reference is not returned.
		Dialog mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
		mDataDialog.show();
	}

    /**
     * 显示日期弹窗
     * @param context 上下文
     * @param callBack 点击日期执行方法
     * @param year 年下标
     * @param monthOfYear 月份下标
     * @param dayOfMonth 日期下标
     * @param title 标题
     */
	public static void showDataDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth, String title) {
		Dialog mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
		mDataDialog.setTitle(title);
		mDataDialog.show();
	}
}
