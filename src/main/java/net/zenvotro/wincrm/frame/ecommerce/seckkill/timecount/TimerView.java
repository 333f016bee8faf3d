/*
 * Draws one digit of the countdown as an image and animates each change. refresh works out which
 * digit this cell shows from its Timetype and posts a message. The handler, running on the looper
 * thread where the cell was created, either draws the first image or swaps in a new one with an in
 * and an out animation. The type field chooses the background and the digit image set, and
 * selected tracks the digit already drawn, so an unchanged value posts nothing.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.timecount;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

import net.zenvotro.wincrm.R;

public class TimerView extends LinearLayout {

    /**
     * Which digit of hh:mm:ss this cell shows; TimerGroupView also uses the value as the view id.
     */
    public final static int STATE_MINTE_START = 0;
    public final static int STATE_MINTE_END = 1;
    public final static int STATE_SECOND_START = 2;
    public final static int STATE_SECOND_END = 3;
    public final static int STATE_HOUR_START = 4;
    public final static int STATE_HOUR_END = 5;


    private final Context context;
    private Animation animin;
    private Animation animout;
    private Handler handler;
    /**
     * Digit last drawn, or already queued as the first draw; refresh compares new values against
     * it.
     */
    private int selected;
    // 当前即将显示的数字
    private int willselected;

    // 数字图片集合
    private final int[] images_time_number_black = { R.drawable.wincrm_bg_prod_clock_time_number_black0,
            R.drawable.wincrm_bg_prod_clock_time_number_black1, R.drawable.wincrm_bg_prod_clock_time_number_black2,
            R.drawable.wincrm_bg_prod_clock_time_number_black3, R.drawable.wincrm_bg_prod_clock_time_number_black4,
            R.drawable.wincrm_bg_prod_clock_time_number_black5, R.drawable.wincrm_bg_prod_clock_time_number_black6,
            R.drawable.wincrm_bg_prod_clock_time_number_black7, R.drawable.wincrm_bg_prod_clock_time_number_black8,
            R.drawable.wincrm_bg_prod_clock_time_number_black9 };

    /**
     * Each digit array holds ten drawables, indexed by the digit 0 to 9.
     */
    private final int[] images_time_number_white = { R.drawable.wincrm_bg_prod_clock_time_number_white0,
            R.drawable.wincrm_bg_prod_clock_time_number_white1, R.drawable.wincrm_bg_prod_clock_time_number_white2,
            R.drawable.wincrm_bg_prod_clock_time_number_white3, R.drawable.wincrm_bg_prod_clock_time_number_white4,
            R.drawable.wincrm_bg_prod_clock_time_number_white5, R.drawable.wincrm_bg_prod_clock_time_number_white6,
            R.drawable.wincrm_bg_prod_clock_time_number_white7, R.drawable.wincrm_bg_prod_clock_time_number_white8,
            R.drawable.wincrm_bg_prod_clock_time_number_white9 };

    private int[] images = images_time_number_black;

    /**
     * Indexed by type, so type must be 0 or 1.
     */
    private final int[] images_back = { R.drawable.wincrm_bg_prod_clock_time_bar_gray,
            R.drawable.wincrm_bg_prod_clock_time_bar_red };

    public final static int TYPE_GRAY_BLACK = 0;
    public final static int TYPE_RED_WHITE = 1;
    private int type = TYPE_GRAY_BLACK;

    /**
     * Holds the view weakly so queued messages do not keep a cell alive; once the cell is
     * collected, its messages are dropped.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<TimerView> mRefTv;

        public MyHandler(TimerView tv) {
            mRefTv = new WeakReference<TimerView>(tv);
        }

        @Override
        public void handleMessage(Message msg) {
            TimerView tv = mRefTv.get();
            if (tv != null) {

                int currentI = msg.arg1;
                // A what of 1 draws the first image, and any other value swaps images. The swap
                // reads willselected when the message is handled, not arg1, so it shows the latest
                // digit.
                if (msg.what == 1) {
                    tv.initView(currentI);
                } else {
                    ImageView image = new ImageView(tv.context);
                    tv.setImage(image, tv.willselected);
                    image.startAnimation(tv.animin);
                    // The old image starts fading and is removed at once, which leaves exactly one
                    // child.
                    if (tv.getChildAt(0) != null) {
                        tv.getChildAt(0).startAnimation(tv.animout);
                        tv.removeViewAt(0);
                    }
                    tv.addView(image);

                }
            }
        }
    }

    public int getTimetype() {
        return Timetype;
    }

    public void setTimetype(int timetype) {
        Timetype = timetype;
    }

    private int Timetype;

    public TimerView(Context c) {
        super(c);
        this.context = c;
        init();
    }

    public TimerView(Context c, int type) {
        super(c);
        this.context = c;
        this.Timetype = type;
        init();
    }

    public TimerView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        init();
    }

    private void init() {
        animin = AnimationUtils.loadAnimation(context,
                R.anim.component_scale_in);
        animout = AnimationUtils.loadAnimation(context,
                R.anim.component_alpha_out);
        handler = new MyHandler(this);
    }

    /**
     * Assumes the digit drawables are bitmaps; any other drawable type makes the cast throw
     * ClassCastException.
     */
    private void setImage(ImageView image, int index) {
        image.setBackgroundResource(images_back[type]);
        image.setImageResource(images[index]);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        selected = index;
    }

    /**
     * clear keeps a single child even if several first-draw messages queue before any is handled,
     * since getChildCount stays 0 until then.
     */
    private void initView(int i) {
        clear();
        ImageView image = new ImageView(context);
        setImage(image, i);
        this.addView(image);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    private int state;

    public int getType() {
        return type;
    }

    /**
     * Any value other than the two TYPE constants leaves images unchanged, but setImage would then
     * index images_back out of bounds.
     */
    public void setType(int type) {
        this.type = type;
        if (type == TYPE_GRAY_BLACK) {
            images = images_time_number_black;
        } else if (type == TYPE_RED_WHITE) {
            images = images_time_number_white;
        }
    }

    public void clear() {
        this.removeAllViews();
    }

    /**
     * Called from the timer thread. It only computes the digit and posts a message, leaving every
     * view change to the handler.
     */
    public void refresh(int hour, int minte, int second) {
        // 首先计算得到当前即将显示的数字
        willselected = calulateDisplayNum(hour, minte, second);
        if (getChildCount() == 0) {
            // 将数字显示
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.arg1 = willselected;
            handler.sendMessage(msg);
            // Setting selected here stops the check below from posting a swap for the same digit
            // before the first draw happens.
            selected = willselected;
        }
        if (selected != willselected) {

            Message msg = handler.obtainMessage();
            msg.what = 2;
            msg.arg1 = willselected;
            handler.sendMessage(msg);
        }
    }

    /**
     * Example: minte 47 gives 4 for STATE_MINTE_START and 7 for STATE_MINTE_END. For hours over 99
     * the result reads as 99:59:59, with 5 only for the tens of minutes and seconds.
     */
    private int calulateDisplayNum(int hour, int minte, int second) {
        int i = 0;
        // 超过99小时则固定显示 99小时59分59秒
        if (hour > 99) {
            if (Timetype == STATE_MINTE_START
                    || Timetype == STATE_SECOND_START) {
                i = 5;
            } else {
                i = 9;
            }
        } else {
            switch (Timetype) {
                case STATE_MINTE_START:
                    i = minte / 10;
                    break;
                case STATE_MINTE_END:
                    i = minte % 10;
                    break;
                case STATE_SECOND_START:
                    i = second / 10;
                    break;
                case STATE_SECOND_END:
                    i = second % 10;
                    break;
                case STATE_HOUR_START:
                    i = hour / 10;
                    break;
                case STATE_HOUR_END:
                    i = hour % 10;
                    break;
                default:
                    break;
            }
            // Clamps values such as a minute of 120, whose tens digit would be 12, so the index
            // stays within the ten images.
            if (i > 9) {
                i = 9;
            }
        }
        return i;
    }
}
