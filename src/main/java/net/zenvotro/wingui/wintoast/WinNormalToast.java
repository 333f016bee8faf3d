/*
 * The concrete toast: a DialogFragment showing a line of text and an optional delete button from
 * the wingui_toast layout. show(manager) adds it under TAG; onCreateView inflates the layout and
 * applies cancelability; onViewCreated binds the views, copies text and icon, attaches the click
 * listener and applies background and show mode; onStart positions the dialog window. All settings
 * come from the WinBaseToast fields, so they must be set before show.
 */
package net.zenvotro.wingui.wintoast;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.wingui.R;

public class WinNormalToast extends WinBaseToast implements View.OnClickListener{
    /**
     * Also used as the fragment tag in show(FragmentManager).
     */
    public static final String TAG = WinNormalToast.class.getSimpleName();

    /**
     * 控件
     */
    private TextView mTvToast;
    private ImageButton mImgBtnDel;
    private LinearLayout mToastLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        View view = inflater.inflate(R.layout.wingui_toast, container, false);
        // Reads mIsCancelable here, so isCancelable must be called before the toast is shown.
        setCancelable(mIsCancelable);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 加载控件
        initView(view);

        loadData();

        setListener();

        setToast();
    }

    /**
     * 加载控件
     * @param view
     */
    private void initView(View view) {
        // These ids must exist in wingui_toast; otherwise the later calls on these fields fail
        // with a NullPointerException.
        mTvToast = (TextView) view.findViewById(R.id.tv_toast_text);
        mImgBtnDel = (ImageButton) view.findViewById(R.id.imgbtn_toast_del);
        mToastLayout = (LinearLayout) view.findViewById(R.id.llayout_toast);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        mTvToast.setText(mText);
        // The icon resource becomes the delete button's background; with the default id 0 the
        // button gets no background image.
        mImgBtnDel.setBackgroundResource(mResid);
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        mImgBtnDel.setOnClickListener(this);
    }

    /**
     * 设置Toast
     */
    private void setToast() {
        // 设置背景颜色
        mToastLayout.setBackgroundResource(mBackground);

        // 设置显示模式
        if (DEFAULT_SHOW_MODE != mShowMode){
            // 显示X按钮
            mImgBtnDel.setVisibility(View.VISIBLE);
            // Non-zero mode, e.g. WinToast.LENGTH_STAY (1): the toast stays until the delete
            // button or, if cancelable, a cancel closes it.
            mTvToast.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }else {
            // 不显示X按钮
            mImgBtnDel.setVisibility(View.GONE);
            // Mode 0: no button, centred text, and a timer dismisses the toast.
            mTvToast.setGravity(Gravity.CENTER);
            /**
             * 显示两秒之后消失
             */
            Timer timer = new Timer();
            // The task runs on the Timer's own background thread after 2000 ms, so it must switch
            // to the UI thread before calling dismiss.
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   Activity activity = getActivity();
                                   // the toast may already be gone from its activity
                                   if (activity == null) {
                                       return;
                                   }
                                   // TimerTask serves here only as a Runnable; it is never
                                   // scheduled on a Timer.
                                   activity.runOnUiThread(new TimerTask() {
                                       @Override
                                       public void run() {
                                           // WinBaseToast.dismiss also notifies the dismiss
                                           // listener.
                                           dismiss();
                                       }
                                   });
                               }
                           }
                    ,2000);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog and its window exist by then; it runs again on each
        // start.
        setDialogGravity(mGravity);
    }

    /**
     * 设置显示位置
     * @param gravity
     */
    private void setDialogGravity(WinToast.WinToastGravity gravity){
        Window window = getDialog().getWindow();
        // fully transparent white
        window.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
        WindowManager.LayoutParams lp = window.getAttributes();
        // Gravity is TOP, so lp.y works as a downward offset from the top of the screen, unless
        // BOTTOM or CENTER sets its own gravity below.
        window.setGravity(Gravity.TOP);
        lp.windowAnimations = R.style.WinToastAnimation;
        // Full screen width from UtilsScreen, so the toast spans the screen horizontally.
        lp.width = UtilsScreen.getScreenWidth(getActivity());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Makes the whole window 60% opaque, and dimAmount 0 leaves the activity behind it
        // undimmed.
        lp.alpha = 0.6f;
        lp.dimAmount = 0.0f;
        switch (gravity){
            case TOP:
                // TOP: 55 dp, converted to pixels by UtilsScreen.dip2pix, pushes the toast below
                // the top edge.
                lp.y = UtilsScreen.dip2pix(getActivity(), 55.0f);
                break;
            case BOTTOM:
                // The toast height is not known here (lp.height is WRAP_CONTENT, -2), so the window
                // manager puts the toast on the bottom edge.
                window.setGravity(Gravity.BOTTOM);
                break;
            case CENTER:
                // Likewise the window manager centers the toast.
                window.setGravity(Gravity.CENTER);
                break;
            default:
                // Dummy
                break;
        }
        // Changes to lp take effect only once written back to the window.
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgbtn_toast_del) {
            // 消失
            dismiss();
        }
    }

    @Override
    public void show(FragmentManager manager) {
        show(manager, TAG);
    }
}
