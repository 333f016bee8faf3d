/*
 * Builds a title bar from an inflated layout, with a back button on the left, a container of
 * right-hand buttons, and a center area that shows either a text title or an image. Most setters
 * that can change the width of a side button end by calling resetTitleMaxWidth, which measures
 * both sides and caps the center area to fit the screen width. Rapid repeated taps on the title
 * open a password dialog, and a correct entry sends a broadcast; onDestroy dismisses that dialog.
 * Two static helpers save the activity window to a PNG file with the bar hidden, and set fixed
 * button widths in dip.
 */
package net.zenvotro.component.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsScreen;
import net.zenvotro.winbase.utils.UtilsView;
import net.zenvotro.winbase.winlog.WinLog;

public class TitleBarView extends RelativeLayout {

    private static final String TAG = TitleBarView.class.getSimpleName();

    /**
     * This field is static and not final, so every instance shares it: the number of taps, each
     * under a second after the previous one, needed to open the debug dialog.
     */
    private static int triggerTimes = 8;
    private LinearLayout mTitleView;
    private TextView mTitleTv;
    private ImageView mTitleImgView;
    private TitleBarBtnView mBackView;
    private TitleBarRightView mRightView;
    private ImageView mBottomLine;
    private AlertDialog mDialog;
    private LinearLayout mContainer;
    private LinearLayout mStatusbarview;
    private LayoutInflater mInflater;
    /**
     * Holds the time in milliseconds of the last title tap; together with clickCount it forms the
     * tap-streak state, which only titleClickListener reads and writes.
     */
    private long clicktime = 0;
    private int clickCount = 0;
    private TextView close_tv;
    /**
     * Assigned after initView returns, so initView and anything it calls must not read this field;
     * getContext() returns the same context earlier.
     */
    private Context mContext;

    public TitleBarView(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        initView();
        mContext = context;
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initView();
        mContext = context;
    }

    private void initView() {

        // Inflating with this as root attaches the layout's children directly to the bar, so the
        // findViewById calls made without mLayout find the same views.
        View mLayout = mInflater.inflate(R.layout.component_wgt_cmmn_title_bar_layout, this);
        mTitleView = (LinearLayout)mLayout.findViewById(R.id.title_container);
        mTitleTv = (TextView)mLayout.findViewById(R.id.title);
        close_tv =  (TextView)findViewById(R.id.close_tv);
        mTitleTv.setOnClickListener(titleClickListener);
        mTitleImgView = (ImageView)mLayout.findViewById(R.id.title_img);
        mBackView = (TitleBarBtnView)mLayout.findViewById(R.id.back);
        mBackView.setBackgroundResource(R.drawable.component_selector_btn_title_bar_back);
        mRightView = (TitleBarRightView)mLayout.findViewById(R.id.right_container);
        mBottomLine = (ImageView)mLayout.findViewById(R.id.bottom_line);

        // Only the exact value "0" hides the line; a null or any other value leaves the line as
        // the layout set it.
        String TITLE_BAR_LAYOUT_BOTTOMLINE = WinProperty.getInstance().getParameter("TITLE_BAR_LAYOUT_BOTTOMLINE");
        if ("0".equals(TITLE_BAR_LAYOUT_BOTTOMLINE)) {
            mBottomLine.setVisibility(View.GONE);
        }
        mContainer = (LinearLayout)mLayout.findViewById(R.id.container);
        resetTitleMaxWidth();
        // From KitKat on, the container grows by the status bar height, and the spacer with id
        // statusbarid is set to exactly that height and shown, so the spacer takes the added
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams lpc = mContainer.getLayoutParams();
            lpc.height += UtilsScreen.getStatusBarHeight();
            mContainer.setLayoutParams(lpc);

            mStatusbarview = (LinearLayout)findViewById(R.id.statusbarid);
            ViewGroup.LayoutParams lp = mStatusbarview.getLayoutParams();
            lp.height = UtilsScreen.getStatusBarHeight();
            mStatusbarview.setLayoutParams(lp);
            mStatusbarview.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 替换标题栏中间view
     * @param view
     */
    public void replaceView(View view){
        // Removes every child of the center container, including the default title text and image
        // views; the mTitleTv and mTitleImgView fields still point at those removed views.
        mTitleView.removeAllViews();
        mTitleView.addView(view);
    }

    /**
     * 获取titlebar 中间部分view
     * @return
     */
    public View getTitleCenterView() {
        return mTitleView;
    }


    // 连续快速点击标题达到次数后弹出调试密码框
    private OnClickListener titleClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A tap less than 1000 ms after the previous one extends the streak; otherwise the
            // streak restarts at 1. For example, eight taps 300 ms apart reach 8 and open the
            // dialog, but a 1.2 s pause before the eighth tap resets the count to 1. The count is
            // not cleared after the dialog opens, so each further quick tap opens it again.
            long tm = System.currentTimeMillis();
            if (tm - clicktime < 1000) {
                clickCount++;
            } else {
                clickCount = 1;
            }
            clicktime = tm;
            if (clickCount >= triggerTimes) {
                showDialog();
            }
        }
    };

    public void showDialog() {
        // The dialog is built with mContext, which has to be an activity context for the dialog
        // window to attach.
        final EditText editText = new EditText(mContext);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.dbg_enter_pwd);
        builder.setView(editText);
        builder.setNegativeButton(R.string.dbg_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.dbg_define, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The input is trimmed before it is compared with the string resource. On a
                // mismatch nothing is sent, and the dialog still closes, because dialog buttons
                // dismiss by default.
                if (mContext.getString(R.string.dbg_pwd).equals(editText.getText().toString().trim())) {
                    Intent intent = new Intent();
                    intent.setAction("brilarex.net.zenvotro.action.START_DEBUG_ACTIVITY");
                    mContext.sendBroadcast(intent);
                }
            }
        });
        // Any dialog still showing is dismissed before the field is replaced, so the bar always
        // keeps its reference to the visible dialog.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = builder.create();
        // Only touches outside the dialog are blocked; the back key can still cancel it.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    /**
     * 销毁对话框
     */
    public void onDestroy() {
        // Calling this from the host activity's teardown keeps the dialog window from outliving
        // that activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setQuickScrollView(final AbsListView view) {
        // Replaces titleClickListener on the title, so after this call quick taps scroll the list
        // to the top and no longer count toward the debug dialog.
        mTitleTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Scrolls only when the adapter has at least one item.
                if (view != null && view.getAdapter().getCount() > 0) {

                    view.smoothScrollToPosition(0);
                }
            }
        });
    }

    public void setTitleLongClickListener(OnLongClickListener listener){
        mTitleTv.setOnLongClickListener(listener);
    }

    /**
     * 获取titlebar中标题TextView实例
     *
     * @return
     */
    public TextView getTitleView() {
        return mTitleTv;
    }

    /**
     * 设置TextView的文本
     * @param title
     */
    public void setTitle(String title) {
        // A null or empty title leaves the current text and width cap unchanged, but it is still
        // logged.
        if(!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
            resetTitleMaxWidth();
        }
        WinLog.t(title);
    }

    public void setTitleVisibility(int visibility) {
        mTitleTv.setVisibility(visibility);
    }

    /**
     *  获取居中的TextView的title
     */
    public String getCenterTitle(){
        return mTitleTv.getText().toString();
    }

    /**
     * 设置字体颜色
     * @param color
     */

    public void setTitleColor(int color) {
        mTitleTv.setTextColor(color);
    }

    /**
     * 获取关闭TextView按钮
     * @return
     */
    public TextView getCloseBtn(){
      return   close_tv;
    }

    public void setCloseVisibility(int visibility) {
        close_tv.setVisibility(visibility);
    }

    public void setCloseOnClickListener(OnClickListener listener) {
        close_tv.setOnClickListener(listener);

    }


    private void setTitleMaxWidth(int pixels) {
        // Single-line marquee truncation lets a title wider than the cap scroll instead of
        // wrapping. The same pixel cap is applied to the text, the image and the center
        // container's layout width.
        mTitleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        mTitleTv.setSingleLine(true);
        mTitleTv.requestFocus();
        mTitleTv.setMaxWidth(pixels);
        mTitleImgView.requestFocus();
        mTitleImgView.setMaxWidth(pixels);
        ViewGroup.LayoutParams para = mTitleView.getLayoutParams();
        para.width = pixels;
        mTitleView.setLayoutParams(para);
    }
    public void resetTitleMaxWidth() {
        // Both sides are measured with UNSPECIFIED specs, so their natural widths are known even
        // before the first layout pass; each side then gets 15 px added.
        mBackView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        mRightView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        int width = getResources().getDisplayMetrics().widthPixels;
        int lefWidth = mBackView.getMeasuredWidth() + 15;
        int rightWidth = mRightView.getMeasuredWidth() + 15;

        //右侧按钮数唯1，左右布局采取对称模式；其他情况采取按钮共享空间的模式
        if (mRightView.getBtnCount() <= 1) {
            // Worked example on a 1080 px screen, with a back view 120 px wide and one right
            // button 200 px wide: the sides become 135 and 215, the larger one is doubled, and the
            // title gets 1080 - 430 = 650 px, with equal room on both sides. With two or more
            // right buttons, the title would get 1080 - 135 - 215 = 730 px instead.
            int maxWidth = Math.max(lefWidth, rightWidth);
            setTitleMaxWidth(width - maxWidth * 2);
        } else {
            setTitleMaxWidth(width - lefWidth - rightWidth);
        }
    }

    /**
     * 设置标题图片
     * @param bitmap
     */
    public void setTitleImg(Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise the text title stays hidden until setTitleVisibility
        // is called, because setTitle does not show it again.
        if (bitmap != null) {
            mTitleTv.setVisibility(View.GONE);
            mTitleImgView.setVisibility(View.VISIBLE);
            Bitmap bitmap1 = scaleBitmap(bitmap);
            mTitleImgView.setImageBitmap(bitmap1);
            resetTitleMaxWidth();
        }
    }

    public void setTitleImgOnClickListener(OnClickListener listener) {
        mTitleImgView.setOnClickListener(listener);
    }

//======================back button
    /**
     * 设置back按钮字体颜色
     * @param color
     */
    public void setBackColor(int color){
        mBackView.setTextColor(color);
    }

    public void setBackBackgroud(int resid){
        mBackView.setBackgroundResource(resid);
        // Changing the back view's background, visibility or text can change its measured width,
        // so each of these setters recomputes the center cap afterwards.
        resetTitleMaxWidth();
    }

    public void setBackBackground(Drawable drawable){
        mBackView.setBackgroundDrawable(drawable);
        resetTitleMaxWidth();
    }
    public void setBackListener(OnClickListener listner){
        mBackView.setOnClickListener(listner);
    }

    public void setBackBtnVisiable(int visiable){
        mBackView.setVisibility(visiable);
        // measure runs whatever the visibility, so a GONE back view still has its content width
        // counted in the cap.
        resetTitleMaxWidth();
    }
    public void setBackTitle(String text){
        mBackView.setText(text);
        resetTitleMaxWidth();
    }

    public void setBackBtnResource(String name, Drawable normal,
            Drawable pressed) {
        mBackView.setBackgroundDrawable(name, normal, pressed);
        resetTitleMaxWidth();
    }

    public void setBackBtnResourceBitmap(String name, Bitmap normal,
            Bitmap pressed) {
        mBackView.setBackgroundBitmap(name, normal, pressed);
        resetTitleMaxWidth();
    }

//=======================right button
    /**
     * 设置mRightView按钮控缺省字体颜色
     * @param color
     */

    public void setRightColor(int color){
        mRightView.setTextColor(color);
    }
    public void setRightBackground(int resid){
        mRightView.setBackgroundResource(resid);
        resetTitleMaxWidth();
    }

    public void setRightBackground(Drawable drawable){
        mRightView.setBackgroundDrawable(drawable);
        resetTitleMaxWidth();
    }

    public void setRightBtnListener(OnClickListener listner){
        mRightView.setOnClickListener(listner);
    }

    public void setRightBtnVisiable(int visiable){
        mRightView.setVisibility(visiable);
        resetTitleMaxWidth();
    }



    public void setRightBtnEnabled(boolean enabled) {
        mRightView.setEnabled(enabled);
    }

    public void setRightBtnTitle(String text){
        mRightView.setText(text);
        resetTitleMaxWidth();
    }

    /**
     * mRightView按钮容器增加按钮
     * @param text
     * @param normal
     * @param pressed
     * @param l
     * @return  返回引用，开发者可以继续修改
     */
    public TitleBarBtnView addRightBtn(String text, Drawable normal, Drawable pressed, OnClickListener l) {
        // Combines the two state drawables into one pressed-state drawable through
        // LabelAndIconIndicatorStrategy, using an empty name, then delegates to the
        // single-drawable overload.
        LabelAndIconIndicatorStrategy lais = new LabelAndIconIndicatorStrategy(getContext(), "", normal, pressed);
        Drawable drawable = lais.initPressDrawable();
        return addRightBtn(text, drawable, l);
    }

    /**
     * 增加mRightView按钮
     * @param text
     * @param drawable
     * @param l
     * @return 返回引用，开发者可以继续修改
     */
    public TitleBarBtnView addRightBtn(String text, Drawable drawable, OnClickListener l) {
        // Every add path ends in doAfterAddRightBtn, so the cap takes the new button into account.
        TitleBarBtnView view = mRightView.addView(text, drawable, l);
        doAfterAddRightBtn();
        return view;
    }

    public void addRightBtn(View view, OnClickListener l) {
        mRightView.addView(view, l);
        doAfterAddRightBtn();
    }

    /**
     * 增加按钮后做的业务处理
     *
     */
    private void doAfterAddRightBtn(){
        resetTitleMaxWidth();
        // With three or more right buttons, the center container is anchored to the right of the
        // back view. No shown code removes this rule, even if buttons are hidden later.
        if (mRightView.getBtnCount() > 2) {
            LayoutParams lp = (LayoutParams)mTitleView.getLayoutParams();
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.back);
            mTitleView.setLayoutParams(lp);
        }
    }

    /**
     * 设置right按钮
     * @param name
     * @param normal
     * @param pressed
     */
    public void setRightBtnResource(String name, Drawable normal, Drawable pressed){
        mRightView.setBackground(name, normal, pressed);
        resetTitleMaxWidth();
    }

    /**
     * mRighView按钮的布局方向
     * @param gravity
     */
    public void setRightBtntGravity(int gravity){
        mRightView.setGravity(gravity);
    }

    public void hideBottomLine() {
        mBottomLine.setVisibility(View.GONE);
    }
    /**
     * Colors the inner container rather than the bar itself, as the Drawable overload below does.
     */
    public void setBackground(int color){
        mContainer.setBackgroundColor(color);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackground(Drawable drawable){
        // View.setBackground exists from JELLY_BEAN (API 16), so older devices fall back to the
        // deprecated setBackgroundDrawable. Both paint the inner container, not this view itself.
        // During construction the container does not exist yet, so the view itself is painted.
        if (mContainer == null) {
            super.setBackgroundDrawable(drawable);
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mContainer.setBackground(drawable);
        } else {
            mContainer.setBackgroundDrawable(drawable);
        }
    }

    public TitleBarBtnView getBackButton(){
        return mBackView;
    }

    public TitleBarRightView getRightButton(){
        return mRightView;
    }

    private Bitmap scaleBitmap(Bitmap bitmap){
        // The target height is the title bar height minus the top and bottom button margins.
        // Example: a 144 px bar with 12 px margins gives 120 px, so a 240 px tall bitmap is scaled
        // by 0.5 in both directions, which halves its width too; a bitmap already 120 px tall is
        // returned unchanged.
        int margin = getResources().getDimensionPixelSize(R.dimen.default_titlebar_btn_marginTB)*2;
        int theight = getResources().getDimensionPixelSize(R.dimen.default_titlebar_height);
        int height =  theight - margin;
        if(bitmap.getHeight() !=   height){
            float s = height*1.0f/bitmap.getHeight();
            Matrix m = new Matrix();
            m.postScale(s, s);
            // Scaling with filtering produces a new bitmap; the caller's bitmap is not modified.
            bitmap = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),m,true);
        }
       return bitmap;
    }

    public static void save(Activity activity, TitleBarView bar, File file) {
        // The bar is made invisible before the decor view is captured and is shown again after the
        // file is written.
        bar.setVisibility(View.INVISIBLE);
        View view = activity.getWindow().getDecorView();
        Bitmap bmp = UtilsView.getBitmapFromView(activity, view);
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect; a false result is only
            // logged.
            boolean success = bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
            if (!success) {
                WinLog.e("save match image failed");
            }

        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            // Closing the stream in finally releases it whether compress succeeds, returns false
            // or throws.
            UtilsClose.close(os);
        }
        bar.setVisibility(View.VISIBLE);
    }

    public static void setTitleBarButtonWidth(Activity c, TitleBarView bar, int backBtnWidthDip, int rightBtnWidthDip) {
        // Both widths are converted from dip to pixels before they are applied. Example: on a 1080
        // px screen with back and right widths of 200 and 300 px, the title view gets 1080 - 200 -
        // 300 - 40 = 540 px.
        int btnBackWidth = UtilsScreen.dip2px(c, backBtnWidthDip);
        UtilsView.setViewWidth(bar.getBackButton(), btnBackWidth);

        int btnRightWidth = UtilsScreen.dip2px(c, rightBtnWidthDip);

        UtilsView.setViewWidth(bar.getRightButton(), btnRightWidth);

        int screenWidth = UtilsScreen.getScreenWidth(c);

        int titleWidth = screenWidth - btnBackWidth - btnRightWidth - 40;

        UtilsView.setViewWidth(bar.getTitleView(), titleWidth);
    }

    public LinearLayout getContainer() {
        return mContainer;
    }
}
