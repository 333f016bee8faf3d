/*
 * Builds a popup holding a row of text actions under a small arrow that points at the anchor view.
 * Actions are kept in mActions by setActions or addAction and only turned into views when
 * showAsDropDown runs, which also moves the arrow over the anchor's center before showing. Tapping
 * an action closes the popup and passes that action to the listener.
 */
package net.zenvotro.wincrm.frame.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.wincrm.R;

public class MallTitleActionWindow implements View.OnClickListener {

    private Context mContext;
    private MallTitleActionListener mListener;
    private FrameLayout mLayout;
    private LinearLayout mGroupView;
    private ImageView mArrowView;
    private PopupWindow mPopupWindow;
    /**
     * Owned list; callers' lists are copied into it, not kept.
     */
    private List<MallTitleAction> mActions;

    public MallTitleActionWindow(Context context, MallTitleActionListener listener) {
        mContext = context;
        mListener = listener;
        mActions = new ArrayList<>();
        initView();
    }

    private int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    /**
     * Replaces all actions; a null list leaves none.
     */
    public void setActions(List<MallTitleAction> actions) {
        mActions.clear();
        if (actions != null) {
            mActions.addAll(actions);
        }
    }

    /**
     * Takes effect on the next showAsDropDown, when the views are rebuilt.
     */
    public void addAction(MallTitleAction action) {
        mActions.add(action);
    }

    /**
     * The view tree and popup are built once here; only the action views and the arrow position
     * change later.
     */
    private void initView() {
        mLayout = new FrameLayout(mContext);
        ViewGroup.LayoutParams layoutLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayout.setLayoutParams(layoutLp);

        // 添加上弧形箭头
        mArrowView = new ImageView(mContext);
        Drawable arrowDrawable = mContext.getResources().getDrawable(R.drawable.wincrm_ic_mall_title_action_top);
        mArrowView.setImageDrawable(arrowDrawable);

        // 添加弹出窗口内容框
        mGroupView = new LinearLayout(mContext);
        mGroupView.setOrientation(LinearLayout.HORIZONTAL);
        mGroupView.setBackgroundResource(R.drawable.wincrm_bg_mall_title_action);
        // Padding and the later margins are raw pixels.
        mGroupView.setPadding(20, 10, 20, 10);
        mGroupView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams groupLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        groupLp.gravity = Gravity.TOP;
        groupLp.topMargin = arrowDrawable.getMinimumHeight() - 2; // -2像素,弧形和下边的背景框重叠
        mLayout.addView(mGroupView, groupLp);

        // 添加箭头到根布局
        FrameLayout.LayoutParams arrowLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        arrowLp.gravity = Gravity.TOP;
        // Added after the group, so the FrameLayout draws the arrow on top of the group's upper
        // edge.
        mLayout.addView(mArrowView, arrowLp);

        initPopupWindow();
    }

    private void initPopupWindow() {
        mPopupWindow = new PopupWindow(mLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A transparent background lets the arrow and the group's own background shape show, and
        // enables dismissal on outside taps.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(getColor(android.R.color.transparent)));
    }

    private void addAction2View() {
        // Old views are removed first so repeated shows do not duplicate actions.
        mGroupView.removeAllViews();
        for (MallTitleAction action : mActions) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(action.getTitleColor());
            tv.setText(action.getTitle());
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            Drawable drawable = null;
            Bitmap bitmap = action.getIconBitmap();
            // A bitmap icon takes precedence; a resource id is used only when it is above 0.
            if (bitmap != null) {
                drawable = new BitmapDrawable(mContext.getResources(), bitmap);
            } else if (action.getIconId() > 0) {
                drawable = mContext.getResources().getDrawable(action.getIconId());
            }
            if (drawable != null) {
                // setCompoundDrawables needs bounds, so the drawable is given its natural size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv.setCompoundDrawables(drawable, null, null, null);
                tv.setCompoundDrawablePadding(10);
                // With an icon only horizontal padding is added; without one the text also gets 10
                // px top and bottom.
                tv.setPadding(15, 0, 15, 0);
            } else {
                tv.setPadding(15, 10, 15, 10);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            mGroupView.addView(tv, lp);

            // The action rides on the view tag so the shared onClick can tell which action was
            // tapped.
            tv.setTag(action);
            tv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        MallTitleAction action = (MallTitleAction) v.getTag();
        // Views without an action tag are ignored.
        if (action != null) {
            mPopupWindow.dismiss();
            mListener.onClick(action);
        }
    }

    public void showAsDropDown(View anchor) {
        addAction2View();

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        FrameLayout.LayoutParams iconLp = (FrameLayout.LayoutParams) mArrowView.getLayoutParams();
        // Centers the arrow under the anchor: x 900, width 100 and arrow width 30 give 900 + 50 -
        // 15 = 935.
        iconLp.leftMargin = location[0] + anchor.getMeasuredWidth() / 2 - mArrowView.getDrawable().getMinimumWidth() / 2;
        mArrowView.setLayoutParams(iconLp);

        // A negative y offset pulls the popup up over the anchor's bottom third; a 150 px anchor
        // gives -50. Uses measured sizes, so the anchor must already be laid out.
        mPopupWindow.showAsDropDown(anchor, 0, 0 - anchor.getMeasuredHeight() / 3);
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    public interface MallTitleActionListener {
        void onClick(MallTitleAction action);
    }
}
