/*
 * Static helpers that build and show the library's confirm, message and no-button dialogs from
 * plain parameter objects, plus a few raw AlertDialog, chooser and date-picker dialogs. Callers
 * fill a WinConfirmDialogParam, WinMessageDialogParam or WinEmptyDialogParam and pass it to a show
 * method. The type field picks a layout and a branch, and each branch copies the set fields onto
 * the dialog. The three param-driven builders post their work to the UI handler, so they may be
 * called from any thread. The parameter object is read only when that posted task runs, and
 * getDialog is called back on the main thread.
 */
package net.zenvotro.wingui.windialog;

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

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wingui.R;

/**
 * Stateless holder of nested parameter types and static show methods. Nothing is cached between
 * calls, and every call builds a fresh dialog.
 */
public class WinDialogHelper {

    /**
     * Mutable input for showTwoBtnDialog. Fields left at zero or null are skipped, except msgTxt
     * and titleTxt, which are always passed on. The same instance is captured by the posted task
     * and by the dismiss listener, so later changes to onDismiss are still seen when the dialog
     * closes.
     */
    public static class WinConfirmDialogParam {
        // 内容类型
        public WinConfirmDialogType type = WinConfirmDialogType.NORMAL;

        // 标题
        public String titleTxt;

        // 提示信息
        public String msgTxt;

        // 取消按钮文案
        public String cancelBtnTxt;
        // 右侧按钮可见性
        public int rightBtnVisibility = View.VISIBLE;

        // 确定按钮文案
        public String okBtnTxt;

        // 窗口消失后执行
        public Runnable onDismiss;

        // 内容区域 default : wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout
        public int layoutResid;

        // 内容区域 如果设置此View，会覆盖layoutResid，以此View作为对话框的内容区域
        public View mMainView;

        // 确定按钮回调函数
        public Runnable onOK;

        // 取消按钮回调函数
        public Runnable onCancel;

        // 点击确定，dialog不dismiss
        public WinDialog.WinDialogOnClick okOnClick;
        // 点击取消，dialog不dismiss
        public WinDialog.WinDialogOnClick cancelOnClick;

        // 标题左侧icon
        public int titleLeftIcon;

        // 提示信息左侧icon
        public int msgImageResid;

        // 窗口类型
        public int windowType;

        // 周围是否可取消,默认是true
        public boolean cancelable = true;

        //ListView数据适配器
        public BaseAdapter adapter;

        // 消息文本显示类型
        public int msgTxtType;

        // 使用此对话框的控件高度
        public int height;

        // 在主线程中获取到Dialog
        public GetWinDialogAfterShowInMainThread getDialog;

        // 是否是系统对话框
        public boolean mSysWindowType = false;
    }

    /**
     * 对话框显示后在主线程中回调
     *
     */
    public interface GetWinDialogAfterShowInMainThread{
        /**
         * 对话框显示后回调
         *
         * @param dialog，当前对话框
         */
        void getWinDialogAfterShowInMainThread(WinDialog dialog);
    }

    /**
     * Mutable input for showOneBtnDialog. The int styling fields (mainViewBgResId,
     * msgViewTextColor, mOkBtnTextColor, mMsgViewGravity) are applied only when non-zero, and only
     * by the NORMAL branch. The SCROLLABLE_MSG branch ignores them, along with showTitleLayout.
     */
    public static class WinMessageDialogParam {
        // 内容类型
        public WinMsgDialogType type = WinMsgDialogType.NORMAL;

        // 标题
        public String titleTxt;

        // 提示信息
        public String msgTxt;

        // 确认按钮文案
        public String okBtnTxt;

        // 窗口消失后执行
        public Runnable onDismiss;

        // 标题栏是否显示在Dialog中,默认true显示
        public boolean showTitleLayout = true;
        /**
         * When non-null, passed to setView on the dialog before the message is set.
         */
        public View mMainView;
        // 确认按钮回调函数
        public Runnable onOK;
        // 标题左侧icon
        public int titleLeftIcon;

        /**
         * A non-zero value is passed to Window.setType after the mSysWindowType step, so it
         * replaces TYPE_SYSTEM_ALERT when both are set.
         */
        public int windowType;

        // 周围是否可取消
        public boolean cancelable;

        // 在主线程中获取到Dialog
        public GetWinDialogAfterShowInMainThread getDialog;

        // 主界面背景
        public int mainViewBgResId;
        // 主界面文字颜色
        public int msgViewTextColor;
        // 按钮的文字颜色
        public int mOkBtnTextColor;
        // 文字居左，居右
        public int mMsgViewGravity;
        // 是否是系统对话框
        public boolean mSysWindowType = false;
    }

    // 两个按钮对话框类型
    public enum WinConfirmDialogType {
        /**
         * NORMAL uses layoutResid as given. CANCEL_BTN_PLACED_ON_RIGHTTOP and SCROLLABLE_MSG each
         * substitute their own layout when layoutResid is 0. Only CANCEL_BTN_PLACED_ON_RIGHTTOP
         * honours msgTxtType, the custom width and rightBtnVisibility.
         */
        NORMAL, CANCEL_BTN_PLACED_ON_RIGHTTOP, SCROLLABLE_MSG;
    }

    // 无按钮对话框类型
    public enum WinNoButtonType {
        /**
         * NORMAL is the only value, so the default branch in showNoButtonDialog is reached by no
         * value of this enum.
         */
        NORMAL;
    }

    // 单按钮对话框类型
    public enum WinMsgDialogType {
        /**
         * NORMAL builds the dialog with layout argument 0 and applies the styling fields.
         * SCROLLABLE_MSG passes the scrollable message layout and skips them.
         */
        NORMAL, SCROLLABLE_MSG;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here. A
     * finishing activity makes the call a silent no-op.
     */
    public static void showConfirmDialog(final Context context,
            final WinConfirmDialogParam wdp) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showTwoBtnDialog(context, wdp);
        }
    }

    /**
     * 弹出两个按钮对话框
     *
     * @param wdp
     */
    public static void showTwoBtnDialog(final Context context,
            final WinConfirmDialogParam wdp) {
        // Posting lets callers use this from background threads. It also means the dialog is built
        // later, so fields changed on wdp before the task runs are picked up.
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                // wdp.type must be non-null, because switching on a null enum throws
                // NullPointerException inside the posted task.
                switch (wdp.type) {
                case NORMAL:
                    // layoutResid is forwarded unchanged, including 0, unlike the other two
                    // branches, which substitute a default layout.
                    WinConfirmDialogNormal dialog = new WinConfirmDialogNormal(context, wdp.layoutResid);
                    dialog.setCancelable(wdp.cancelable);

                    dialog.setTitle(wdp.titleTxt);

                    // Must run before show, since a window's type has to be fixed before it is
                    // added to the window manager.
                    if (wdp.mSysWindowType) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    if (null != wdp.mMainView) {
                        dialog.setView(wdp.mMainView);
                    }

                    if (wdp.msgImageResid != 0) {
                        dialog.setMsgImage(wdp.msgImageResid);
                    }

                    // msgTxtType is ignored here, so the text is shown as is, without HTML
                    // parsing.
                    dialog.setMsg(wdp.msgTxt);

                    // Applied after the system-alert step, so a non-zero windowType wins when both
                    // are set.
                    if (wdp.windowType != 0) {
                        dialog.getWindow().setType(wdp.windowType);
                    }
                    // Empty or null texts leave the dialog's own default button labels in place.
                    if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
                        dialog.setLeftBtnText(wdp.cancelBtnTxt);
                    }

                    if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
                        dialog.setRightBtnText(wdp.okBtnTxt);
                    }

                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog.getTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    // Both runnables are set even when null. Whether a null runnable is skipped
                    // depends on WinConfirmDialogNormal.
                    dialog.setCancelRunnable(wdp.onCancel);
                    dialog.setOkRunnable(wdp.onOK);

                    if (wdp.onDismiss != null) {
                        // The lambda reads wdp.onDismiss at dismiss time, which is non-null here
                        // because of the check just above.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }

                    if (wdp.okOnClick != null) {
                        dialog.setOkOnClickListener(wdp.okOnClick);
                    }

                    if (wdp.cancelOnClick != null) {
                        dialog.setCancelOnClickListener(wdp.cancelOnClick);
                    }

                    dialog.show();

                    // Runs right after show on the UI thread, so the caller receives a dialog that
                    // is already showing and can change its views.
                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog);
                    }
                    break;
                case CANCEL_BTN_PLACED_ON_RIGHTTOP:
                    int layoutResId;
                    // A caller-supplied layout overrides the default right-top-cancel layout. For
                    // example, 0 selects
                    // R.layout.wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout.
                    if (wdp.layoutResid != 0) {
                        layoutResId = wdp.layoutResid;
                    } else {
                        layoutResId = R.layout.wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout;
                    }
                    WinConfirmDialogNormal dialog1 = new WinConfirmDialogNormal(context, layoutResId);
                    dialog1.setCancelable(wdp.cancelable);

                    dialog1.setTitle(wdp.titleTxt);

                    if (wdp.mSysWindowType) {
                        dialog1.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    if (null != wdp.mMainView) {
                        dialog1.setView(wdp.mMainView);
                    }

                    if (wdp.msgImageResid != 0) {
                        dialog1.setMsgImage(wdp.msgImageResid);
                    }

                    // Any non-zero msgTxtType parses msgTxt as HTML. For example, 1 with
                    // "<b>Hi</b>" shows a bold "Hi", while 0 shows the tags literally.
                    if (0 != wdp.msgTxtType) {
                        dialog1.setMsg(Html.fromHtml(wdp.msgTxt));
                    } else {
                        dialog1.setMsg(wdp.msgTxt);
                    }

                    if (wdp.windowType != 0) {
                        dialog1.getWindow().setType(wdp.windowType);
                    }
                    if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
                        dialog1.setLeftBtnText(wdp.cancelBtnTxt);
                    }

                    if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
                        dialog1.setRightBtnText(wdp.okBtnTxt);
                    }

                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog1.getTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    dialog1.setCancelRunnable(wdp.onCancel);
                    dialog1.setOkRunnable(wdp.onOK);

                    if (wdp.onDismiss != null) {
                        dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }

                    if (wdp.okOnClick != null) {
                        dialog1.setOkOnClickListener(wdp.okOnClick);
                    }

                    if (wdp.cancelOnClick != null) {
                        dialog1.setCancelOnClickListener(wdp.cancelOnClick);
                    }
                    // The width is set in pixels, 60 less than the screen width; on a
                    // 1080-pixel-wide screen the dialog is 1020 pixels wide. Only this branch
                    // overrides the width.
                    Window dialogWindow = dialog1.getWindow();
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.width = UtilsScreen.getScreenWidth(context) - 60;
                    dialogWindow.setAttributes(lp);
                    // Only this branch applies rightBtnVisibility, so View.GONE hides the right
                    // button here and has no effect for the other types.
                    dialog1.setRightBtnVisibility(wdp.rightBtnVisibility);
                    dialog1.show();

                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog1);
                    }
                    break;
                // Any other value also falls through to this branch.
                case SCROLLABLE_MSG:
                default:
                    WinConfirmDialogNormal dialog2;
                    // Reassigns the variable declared in the previous case, which shares the
                    // switch block's scope.
                    layoutResId = 0;
                    if (wdp.layoutResid != 0) {
                        layoutResId = wdp.layoutResid;
                    } else {
                        // Used when layoutResid is 0.
                        layoutResId = R.layout.wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout;
                    }

                    dialog2 = new WinConfirmDialogNormal(context, layoutResId);
                    dialog2.setCancelable(wdp.cancelable);

                    dialog2.setTitle(wdp.titleTxt);

                    if (wdp.mSysWindowType) {
                        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    if (null != wdp.mMainView) {
                        dialog2.setView(wdp.mMainView);
                    }

                    if (wdp.msgImageResid != 0) {
                        dialog2.setMsgImage(wdp.msgImageResid);
                    }

                    dialog2.setMsg(wdp.msgTxt);

                    if (wdp.windowType != 0) {
                        dialog2.getWindow().setType(wdp.windowType);
                    }
                    if (!TextUtils.isEmpty(wdp.cancelBtnTxt)) {
                        dialog2.setLeftBtnText(wdp.cancelBtnTxt);
                    }

                    if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
                        dialog2.setRightBtnText(wdp.okBtnTxt);
                    }

                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog2.getTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    dialog2.setCancelRunnable(wdp.onCancel);
                    dialog2.setOkRunnable(wdp.onOK);

                    if (wdp.onDismiss != null) {
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }

                    if (wdp.okOnClick != null) {
                        dialog2.setOkOnClickListener(wdp.okOnClick);
                    }

                    if (wdp.cancelOnClick != null) {
                        dialog2.setCancelOnClickListener(wdp.cancelOnClick);
                    }

                    dialog2.show();

                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog2);
                    }
                    break;
                }
            }
        });
    }

    /**
     * 点击一个按钮的dialog
     *
     * @param wdp
     */
    public static void showMessageDialog(final Context context,
            final WinMessageDialogParam wdp) {
        // Same precondition as showConfirmDialog: context must be an Activity, and nothing happens
        // if it is finishing.
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showOneBtnDialog(context, wdp);
        }
    }

    /**
     * 显示一个按钮的dialog
     *
     * @param wdp
     */
    public static void showOneBtnDialog(final Context context,
            final WinMessageDialogParam wdp) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (wdp.type) {
                case NORMAL:
                    // Unlike showTwoBtnDialog, cancelable is applied after the view and message
                    // are set; the order has no effect on setCancelable.
                    WinMessageDialogNormal dialog = new WinMessageDialogNormal(context, 0);
                    dialog.setTitle(wdp.titleTxt);

                    if (wdp.mSysWindowType) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog.getmTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    if (null != wdp.mMainView) {
                        dialog.setView(wdp.mMainView);
                    }

                    dialog.setMsg(wdp.msgTxt);

                    // Controls whether the back key cancels the dialog. Outside-touch cancelling
                    // is enabled separately below.
                    dialog.setCancelable(wdp.cancelable);

                    if (wdp.windowType != 0) {
                        dialog.getWindow().setType(wdp.windowType);
                    }

                    if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
                        dialog.setOneBtnText(wdp.okBtnTxt);
                    }

                    // A null onOK leaves the dialog's default button handler in place rather than
                    // clearing it.
                    if (wdp.onOK != null) {
                        dialog.setBtnOnClickListener(wdp.onOK);
                    }

                    if (wdp.onDismiss != null) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }

                    // Only true turns on outside-touch cancelling; false leaves the dialog's
                    // default for that setting.
                    if (wdp.cancelable) {
                        dialog.setCanceledOnTouchOutside(true);
                    }

                    // The default true leaves the title bar as the layout defines it.
                    if (!wdp.showTitleLayout) {
                        dialog.setTitleLayoutVisibility(View.GONE);
                    }

                    if (wdp.mainViewBgResId != 0) {
                        dialog.setMainViewBackground(wdp.mainViewBgResId);
                    }

                    if (wdp.msgViewTextColor != 0) {
                        dialog.setMsgViewTextColor(wdp.msgViewTextColor);
                    }
                    if (wdp.mOkBtnTextColor != 0) {
                        dialog.setOkButtonTextColor(wdp.mOkBtnTextColor);
                    }
                    if (wdp.mMsgViewGravity != 0) {
                        dialog.setMsgViewGravity(wdp.mMsgViewGravity);
                    }
                    // Unlike the SCROLLABLE_MSG branch, show is guarded again at run time, because
                    // the activity may have started finishing between the post and this task
                    // running.
                    if (null != context) {
                        if (context instanceof Activity) {
                            Activity activity = (Activity) context;
                            if (!activity.isFinishing()) {
                                dialog.show();
                            }
                        }
                    }
                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog);
                    }
                    break;
                case SCROLLABLE_MSG:
                    // The scrollable layout is fixed here; WinMessageDialogParam has no layout
                    // field to override it.
                    WinMessageDialogNormal dialog2 = new WinMessageDialogNormal(context, R.layout.wingui_dlg_cmmn_messagedialog_scrollablemsg_layout);
                    dialog2.setTitle(wdp.titleTxt);

                    if (wdp.mSysWindowType) {
                        dialog2.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    }

                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog2.getmTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    if (null != wdp.mMainView) {
                        dialog2.setView(wdp.mMainView);
                    }

                    dialog2.setMsg(wdp.msgTxt);

                    dialog2.setCancelable(wdp.cancelable);

                    if (wdp.windowType != 0) {
                        dialog2.getWindow().setType(wdp.windowType);
                    }

                    if (!TextUtils.isEmpty(wdp.okBtnTxt)) {
                        dialog2.setOneBtnText(wdp.okBtnTxt);
                    }

                    if (wdp.onOK != null) {
                        dialog2.setBtnOnClickListener(wdp.onOK);
                    }

                    if (wdp.onDismiss != null) {
                        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }

                    // No activity-state check here, so the only guard is the one in
                    // showMessageDialog.
                    dialog2.show();

                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog2);
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Mutable input for showNoButtonDialog. With no buttons, the dialog is closed only by
     * cancelling (when cancelable) or by code holding the instance from getDialog.
     */
    public static class WinEmptyDialogParam {
        // 内容类型
        public WinNoButtonType type = WinNoButtonType.NORMAL;
        // 提示信息
        public String msgTxt;

        // 标题
        public String titleTxt;

        // 窗口消失后执行
        public Runnable onDismiss;

        // 内容区域 如果设置此View，以此View作为对话框的内容区域
        public View mMainView;

        // 标题左侧icon
        public int titleLeftIcon;

        // 提示信息左侧bitmap
        public Bitmap msgImageViewBmp;

        /**
         * Zero means the window keeps its default type. showEmptyDialog(WinEmptyDialogParam)
         * replaces 0 with TYPE_SYSTEM_ALERT.
         */
        public int windowType;

        // 周围是否可取消
        public boolean cancelable;

        // 背景图
        public int bgresid;

        // 在主线程中获取到Dialog
        public GetWinDialogAfterShowInMainThread getDialog;
    }

    /**
     * Same Activity cast and finishing guard as the other show methods.
     */
    public static void showEmptyDialog(Context context,
            WinEmptyDialogParam wdp) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showNoButtonDialog(context, wdp);
        }
    }

    /**
     * Uses the application context, so the window cannot belong to an activity. That is why a zero
     * windowType is replaced by TYPE_SYSTEM_ALERT, and it mutates the caller's wdp.
     */
    public static void showEmptyDialog(WinEmptyDialogParam wdp) {
        if (wdp.windowType == 0) {
            wdp.windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // No finishing check is possible here, since there is no activity.
        showNoButtonDialog(WinBase.getApplication(), wdp);
    }

    /**
     * 无按钮的dialog
     *
     * @param wdp
     */
    public static void showNoButtonDialog(final Context context,
            final WinEmptyDialogParam wdp) {
        UtilsThread.getUIHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (wdp.type) {
                case NORMAL:
                    WinNoButtonDialogNormal dialog = new WinNoButtonDialogNormal(context, 0);
                    dialog.setTitle(wdp.titleTxt);
                    // Always called, even when bgresid is 0; how 0 is handled is up to
                    // WinNoButtonDialogNormal.
                    dialog.setBackground(wdp.bgresid);
                    if (wdp.titleLeftIcon != 0) {
                        ImageView liv = dialog.getmTitleLeftIcon();
                        liv.setImageResource(wdp.titleLeftIcon);
                    }

                    if (null != wdp.mMainView) {
                        dialog.setView(wdp.mMainView);
                    }

                    dialog.setMsg(wdp.msgTxt);

                    dialog.setCancelable(wdp.cancelable);

                    if (wdp.windowType != 0) {
                        dialog.getWindow().setType(wdp.windowType);
                    }

                    if (wdp.onDismiss != null) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                wdp.onDismiss.run();
                            }
                        });
                    }
                    dialog.show();
                    if (null != wdp.getDialog) {
                        wdp.getDialog.getWinDialogAfterShowInMainThread(dialog);
                    }
                    break;
                default:
                    break;
                }
            }
        });
    }

    /**
     * Runs on the calling thread and is not posted, so it must be called from a thread with a
     * Looper, normally the main thread. The window is always made TYPE_SYSTEM_ALERT.
     */
    public static void showSystemDialog(Context mContext, View mView, View sv) {

        AlertDialog.Builder alb = new AlertDialog.Builder(mContext);
        alb.setView(mView);
        final AlertDialog amd = alb.create();
        amd.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        // sv is an optional view, usually inside mView, whose click dismisses the dialog. When it
        // is null, the dialog closes only by back or outside touch.
        if (null != sv) {
            sv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    amd.dismiss();
                }
            });
        }
        amd.show();
    }


    /**
     * Inflates the special layout into a bare AlertDialog. The action button runs okClickListener
     * and then cancels; the close icon only cancels. With cancelable false, the close icon is
     * hidden and back cannot cancel, so the action button is the only way out.
     */
    private static void showSpecDlg(Context context,
            String content, String btnText, int toppidding, int titleResId, boolean cancelable, float alpha
            , View.OnClickListener okClickListener) {
        final Dialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflaterDl = LayoutInflater.from(context);
        RelativeLayout layout1 = (RelativeLayout) inflaterDl.inflate(R.layout.wingui_dlg_spec_layout, null);

        ImageView dlg_close = (ImageView) layout1.findViewById(R.id.dlg_close);
        TextView dlg_title_tv = (TextView) layout1.findViewById(R.id.dlg_title_tv);
        TextView dlg_content_tv = (TextView) layout1.findViewById(R.id.dlg_content_tv);
        ImageView dlg_title_iv = (ImageView) layout1.findViewById(R.id.dlg_title_iv);
        Button dlg_share_btn = (Button) layout1.findViewById(R.id.dlg_share_btn);

        dlg_content_tv.setText(content);
        dlg_title_iv.setImageResource(titleResId);

        dlg_share_btn.setText(btnText);
        dlg_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; the button then just cancels the dialog.
                if (null != okClickListener) {
                    okClickListener.onClick(v);
                }

                dialog.cancel();
            }
        });

        dlg_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // A non-zero value resets the other three paddings to 0. For example, 30 gives padding (0,
        // 30, 0, 0).
        if (toppidding != 0) {
            dlg_content_tv.setPadding(0, toppidding, 0, 0);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift.
        if (!cancelable) {
            dlg_close.setVisibility(View.INVISIBLE);
        }

        // With no title image, the content text is wrapped with 20-pixel margins on every side and
        // the text title is shown instead.
        if (titleResId == 0) {
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 20, 20, 20);
            dlg_content_tv.setLayoutParams(lp);
            dlg_title_tv.setVisibility(View.VISIBLE);
        }

        dialog.setCancelable(cancelable);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // alpha scales the whole dialog window's opacity: 1 is opaque, and 0.5 is half
        // transparent.
        lp.alpha = alpha;
        // Dims what lies behind the dialog to 60 percent; this only takes effect together with
        // FLAG_DIM_BEHIND below.
        lp.dimAmount = 0.6f;
        w.setAttributes(lp);
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        // Set after show because AlertDialog installs its own content view when it is first shown;
        // setting the layout earlier would be replaced.
        w.setContentView(layout1);
    }

    /**
     * Uses no top padding, a cancelable dialog and full opacity (alpha 1).
     */
    public static void showSpecialDlg(Context context,
            String content, String btnText, int titleResId, View.OnClickListener okClickListener) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showSpecDlg(context, content, btnText, 0, titleResId, true, 1, okClickListener);
        }
    }

    /**
     * Like the basic overload but with a caller-chosen top padding for the content text.
     */
    public static void showSpecialDlg(Context context,
            String content, String btnText, int toppidding, int titleResId, View.OnClickListener okClickListener) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showSpecDlg(context, content, btnText, toppidding, titleResId, true, 1, okClickListener);
        }
    }

    /**
     * Lets the caller control cancelability and window opacity, with no extra top padding.
     */
    public static void showSpecialDlg(Context context,
                    String content, String btnText, int titleResId, boolean cancelable, float alpha, View.OnClickListener okClickListener) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showSpecDlg(context, content, btnText, 0, titleResId, cancelable, alpha, okClickListener);
        }
    }

    /**
     * Passes an empty title, which showSelectDlg treats as no title at all.
     */
    public static void showSelectDialog(Context context,
            CharSequence[] items, DialogInterface.OnClickListener listener) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showSelectDlg(context, items, listener, "");
        }
    }

    public static void showSelectDialog(Context context,
            CharSequence[] items, DialogInterface.OnClickListener listener,
            String title) {
        Activity activity = (Activity) context;
        if (!activity.isFinishing()) {
            showSelectDlg(context, items, listener, title);
        }
    }

    /**
     * The list's click listener receives the tapped index in items. AlertDialog closes the list
     * after a tap. This method posts nothing and checks no activity state.
     */
    public static void showSelectDlg(Context context, CharSequence[] items,
            DialogInterface.OnClickListener listener, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both null and empty titles are skipped, so the chooser has no title bar.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(items, listener);
        builder.create().show();
    }

    /**
     * Returns the shown dialog so the caller can dismiss it later. As in DatePickerDialog,
     * monthOfYear is zero-based, so 0 is January.
     */
    public static Dialog DataDialog(Context context,
            DatePickerDialog.OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth) {
        Dialog mDataDialog;
        mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        mDataDialog.show();
        return mDataDialog;
    }

    /**
     * Same as DataDialog, but the instance is not returned to the caller.
     */
    public static void showDataDialog(Context context,
            DatePickerDialog.OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth) {
        Dialog mDataDialog;
        mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        mDataDialog.show();
    }

    public static void showDataDialog(Context context,
            DatePickerDialog.OnDateSetListener callBack, int year,
            int monthOfYear, int dayOfMonth, String title) {
        Dialog mDataDialog;
        mDataDialog = new DatePickerDialog(context, callBack, year, monthOfYear, dayOfMonth);
        // Replaces the default title, which otherwise shows the selected date.
        mDataDialog.setTitle(title);
        mDataDialog.show();
    }

}
