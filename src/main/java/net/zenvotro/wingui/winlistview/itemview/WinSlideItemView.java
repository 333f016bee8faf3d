/*
 * Makes a list row that can be swiped left to reveal a menu behind it. The inflated layout holds a
 * content pane and a menu pane, filled by setViewContent and setSlideMenuContent. A touch listener
 * on the content pane moves it by the finger's horizontal distance, and on release animates it
 * either back to zero or to minus the menu width. mIsOpen records a finished opening, and mResult,
 * returned by the touch listener, makes the row consume events during a drag or an animation.
 */
package net.zenvotro.wingui.winlistview.itemview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import net.zenvotro.wingui.R;

class WinSlideItemView<T> extends RelativeLayout implements IItemView<T> {

    private static final String TAG = WinSlideItemView.class.getSimpleName();
    private RelativeLayout mViewContent;
    private RelativeLayout mSlideMenuContent;
    /**
     * Read from the menu pane on every touch. It is zero before layout, which blocks every drag.
     */
    private int mSlideMenuWidth;
    /**
     * Raw screen x of the last ACTION_DOWN; raw coordinates stay fixed while the pane itself
     * moves.
     */
    private int mDownX;
    /**
     * True only after an opening animation ends. It is cleared when opening starts and when
     * shrinking ends.
     */
    private boolean mIsOpen = false;
    /**
     * True consumes the touch event, which also keeps the click listener from firing after a drag.
     */
    private boolean mResult = false;
    private ISlideItemViewListener mListener;

    public WinSlideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WinSlideItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WinSlideItemView(Context context) {
        this(context, null);
    }

    /**
     * 加载布局
     *
     * @param context
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.wingui_listview_item_slide_view, this, true);
        mViewContent = (RelativeLayout) findViewById(R.id.view_content);
        mSlideMenuContent = (RelativeLayout) findViewById(R.id.slide_menu_content);
        mViewContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handlerTouch(event);
            }
        });
        mViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An open row takes the tap as a request to close, and a closed row reports it, so
                // the listener must be set before such a tap.
                if (mIsOpen) {
                    shrink();
                } else {
                    mListener.onItemClick();
                }
            }
        });
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setViewContentOnClickListener(ISlideItemViewListener listener) {
        mListener = listener;
    }

    /**
     * 设置内容区域内容
     * @param view
     */
    public void setViewContent(View view) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewContent.addView(view, layoutParams);
    }

    /**
     * 设置侧拉内容区域内容
     * @param view
     */
    public void setSlideMenuContent(View view) {
        // The menu is as wide as its own content, and that width is the slide distance
        // handlerTouch uses.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        mSlideMenuContent.addView(view, layoutParams);
    }

    /**
     * 处理touch事件
     *
     * @param event
     */
    private boolean handlerTouch(MotionEvent event) {
        // Measured here rather than in init, because the menu has no width until it is laid out.
        mSlideMenuWidth = mSlideMenuContent.getWidth();
        Log.d(TAG, "mSlideMenuWidth = " + mSlideMenuWidth);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the start point is recorded. The event is consumed only if an earlier
                // gesture left mResult true.
                mDownX = (int) event.getRawX();
                Log.d(TAG, "downx = " + mDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownX);
                Log.d(TAG, "move dx = " + dx);
                // An open pane starts at minus the menu width, so a rightward dx is added to that:
                // with width 300 and dx 100 it sits at -200. A dx outside the open interval, such
                // as 0 or 300, leaves the pane where it was.
                if (mIsOpen) {
                    if (dx > 0 && dx < mSlideMenuWidth) {
                        mViewContent.setTranslationX(dx - mSlideMenuWidth);
                        mResult = true;
                    }
                } else {
                    // A closed row follows only leftward moves shorter than the menu width: dx
                    // -120 with width 300 puts the pane at -120.
                    if (dx < 0 && Math.abs(dx) < mSlideMenuWidth) {
                        mViewContent.setTranslationX(dx);
                        mResult = true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Cancel is handled like a release, so an interrupted drag still settles.
                float translationX = mViewContent.getTranslationX();
                Log.d(TAG, "up translationX = " + translationX);
                // A release short of half the width shrinks; a release further left opens, so
                // only one animation starts.
                if (translationX <= 0 && translationX > -(mSlideMenuWidth / 2)) {
                    shrink();
                } else if (translationX <= -(mSlideMenuWidth / 3) && translationX > -mSlideMenuWidth) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(mViewContent, "translationX"
                            , new float[] {translationX, -mSlideMenuWidth})
                            .setDuration(100);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // During the 100 ms opening the row counts as closed but keeps
                            // consuming touches.
                            mIsOpen = false;
                            mResult = true;
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mIsOpen = true;
                            mResult = false;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            // A cancelled opening marks the row closed at whatever offset the
                            // animation stopped.
                            mIsOpen = false;
                            mResult = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
                break;
        }
        return mResult;
    }

    /**
     * 缩回侧拉
     */
    public void shrink() {
        // Guards against calls made before init has found the content pane.
        if (null != mViewContent) {
            // Animates from the current offset back to zero over 100 ms, whichever way the pane
            // was moved.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mViewContent, "translationX"
                    , new float[] {mViewContent.getTranslationX(), 0})
                    .setDuration(100);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }
                @Override
                public void onAnimationRepeat(Animator animation) {

                }
                @Override
                public void onAnimationEnd(Animator animation) {
                    // A true mResult left by the drag lasts until the pane is back at zero, so
                    // touches are consumed while it slides back.
                    mIsOpen = false;
                    mResult = false;
                }
                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
        }
    }

    /**
     * The row gets its content through setViewContent and setSlideMenuContent, and values passed
     * here are ignored.
     */
    @Override
    public void setDataSource(T... object) throws Exception {

    }
}
