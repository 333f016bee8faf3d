/*
 * Shows a countdown as three two-digit groups, each followed by a unit label, and drives it from a
 * java.util.Timer. startCount schedules a task that lowers the stored hour, minute and second on
 * each tick, then passes all three to every TimerView, which works out its own digit and redraws
 * through its handler. The task runs on the timer's thread and shares the time fields, the digit
 * list and the refresh flag with the view methods. stopCount cancels both task and timer, and
 * startCount builds a new timer when the old one has been released, so a count can be restarted.
 */
package net.zenvotro.wincrm.frame.ecommerce.seckkill.timecount;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerGroupView extends LinearLayout {

    /**
     * Both callbacks run on the timer thread, inside the tick task. onFinish fires when all three
     * values reach zero; onTimeLeft fires when hours and minutes are zero and seconds equal the
     * left argument of startCount.
     */
    public interface onTimerCountListener {
        void onTimeLeft();

        void onFinish();
    }

    private onTimerCountListener timecountListener;

    /**
     * Colour scheme passed to each digit. TimerView indexes a two-entry background array with it,
     * so it must be TimerView.TYPE_GRAY_BLACK or TYPE_RED_WHITE.
     */
    private int type = 0;

    private final Context context;
    private int hour;
    private int minte;
    private int second;
    /**
     * The six digit cells in hour, minute, second order. The tick task iterates this list, so it
     * is filled in place rather than replaced.
     */
    private final List<TimerView> views = new ArrayList<>();
    /**
     * Set after the single redraw done while hours exceed 99; only init clears it.
     */
    boolean refresh = false;
    private Timer timer;
    private TimerTask task;
    /**
     * Seconds taken off per tick, and also the tick period in seconds: 60 gives a schedule period
     * of 60000 ms.
     */
    private int refreshPerio = 60;
    /**
     * Base at which seconds and minutes wrap, and the number of ticks counted before countMinute
     * and countHour roll over.
     */
    private int limit = 60;
    private int countHour = 0;
    private int countMinute = 0;
    private int countSecond = 0;

    public TimerGroupView(Context c, int type) {
        super(c);
        this.context = c;
        init();
    }

    public TimerGroupView(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.context = c;
        init();
    }

    public onTimerCountListener getTimecountListener() {
        return timecountListener;
    }

    public void setTimecountListener(onTimerCountListener timecountListener) {
        this.timecountListener = timecountListener;
    }

    /**
     * Clears the digit list and the once-only refresh flag so a rebuild starts fresh. It also
     * creates a new Timer; startCount creates another one if stopCount has released it.
     */
    private void init() {
        views.clear();
        refresh = false;
        // One params object with a 5-pixel left margin is reused for all three unit labels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setGravity(Gravity.CENTER_VERTICAL);

        TimerView viewHourStart = new TimerView(context,
                TimerView.STATE_HOUR_START);
        TimerView viewHourEnd = new TimerView(context,
                TimerView.STATE_HOUR_END);
        TimerView viewMinuteStart = new TimerView(context,
                TimerView.STATE_MINTE_START);
        TimerView viewMinuteEnd = new TimerView(context,
                TimerView.STATE_MINTE_END);
        TimerView viewSecondStart = new TimerView(context,
                TimerView.STATE_SECOND_START);
        TimerView viewSecondEnd = new TimerView(context,
                TimerView.STATE_SECOND_END);

        // The children end up in this order: hour digits (0, 1), hour label (2), minute digits (3,
        // 4), minute label (5), second digits (6, 7), second label (8). hideView relies on indices
        // 2 and 8.
        addViewToLayout(viewHourStart);
        addViewToLayout(viewHourEnd);
        TextView colon_one = new TextView(context);
        colon_one.setTextColor(Color.WHITE);
        colon_one.setText("小时");
        params.setMargins(5, 0, 0, 0);
        this.addView(colon_one, params);

        addViewToLayout(viewMinuteStart);
        addViewToLayout(viewMinuteEnd);
        TextView colon_two = new TextView(context);
        colon_two.setTextColor(Color.WHITE);
        colon_two.setText("分");
        params.setMargins(5, 0, 0, 0);
        this.addView(colon_two, params);

        addViewToLayout(viewSecondStart);
        addViewToLayout(viewSecondEnd);
        TextView colon_three = new TextView(context);
        colon_three.setTextColor(Color.WHITE);
        colon_three.setText("秒");
        params.setMargins(5, 0, 0, 0);
        this.addView(colon_three, params);
        timer = new Timer();
    }

    private void addViewToLayout(TimerView view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(5, 0, 0, 0);
        this.addView(view, params);
        // The id equals the digit's state constant (0 to 5), which lets hideView find the cell
        // with findViewById.
        view.setId(view.getTimetype());
        System.out.println("type add" + view.getTimetype());
        views.add(view);
    }

    private void setTimerViewbackGround() {
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setType(type);
        }
    }

    /**
     * TimerView reads the type only when it builds a new digit image, so digits already on screen
     * keep their look until their value changes.
     */
    public void setType(int type) {
        this.type = type;
        setTimerViewbackGround();
    }

    /**
     * Each tick takes refreshPerio (60) seconds off and bumps countSecond by 60, so with limit 60
     * every tick also takes one minute off. For example, 1:05:30 becomes 1:04:59 after one tick.
     * When the minutes go below 0 one hour is taken off, so 2:00:01 becomes 1:59:59. The second,
     * minute and hour values never go below 0 while higher units remain; they wrap to limit - 1.
     */
    public void startCount(int xhour, int xminute, int xsecond, final int left) {
        this.hour = xhour;
        this.minte = xminute;
        this.second = xsecond;
        countHour = 0;
        countMinute = 0;
        countSecond = 0;
        // stopCount nulls the timer, and a cancelled Timer cannot schedule again, so a restart
        // needs a fresh one.
        if (timer == null) {
            timer = new Timer();
        }

        System.out.println(hour + "//" + minte + "//" + second);
        task = new TimerTask() {

            @Override
            public void run() {
                // 开始减时间
                second = second - refreshPerio;
                // Example: 0:00:45 gives -15 with nothing above it, so seconds clamp to 0. The
                // minute step below then clamps minutes to 0, and the same tick finishes the
                // count.
                if (second < 0) {
                    if (hour > 0 || minte > 0) {
                        second = limit - 1;
                    } else {
                        second = 0;
                    }
                }
                countSecond = countSecond + refreshPerio;
                if (countSecond >= limit) {
                    countSecond = 0;
                    minte--;// 减掉一分钟
                    if (minte < 0) {// 检测到分钟为负数
                        if (hour > 0) {// 如果小时还是>0
                            minte = limit - 1;// 从 limit - 1 继续往下减
                            hour--;// 减小时
                        } else {
                            minte = 0;
                        }
                    }
                    // countMinute counts minute steps; after limit of them the block below checks
                    // again whether everything is zero.
                    countMinute++;
                }
                if (countMinute >= limit) {
                    countMinute = 0;
                    if (hour <= 0 && minte <= 0 && second <= 0) {
                        hour = 0;
                        stopCount();
                    }
                    countHour++;
                }
                if (countHour == limit) {
                    countHour = 0;
                }

                // Above 99 hours every digit shows the fixed 99:59:59, so one redraw is enough
                // until init clears the flag.
                if (hour > 99) {
                    if (!refresh) {
                        for (int i = 0; i < views.size(); i++) {
                            views.get(i).refresh(hour, minte, second);
                        }
                        refresh = true;
                    }
                } else {
                    for (int i = 0; i < views.size(); i++) {
                        views.get(i).refresh(hour, minte, second);
                    }
                }
                // stopCount cancels from inside the running task, but the current run still
                // completes, so the listener call and the left check below still execute.
                if (hour == 0 && minte == 0 && second == 0) {
                    stopCount();
                    if (timecountListener != null) {
                        timecountListener.onFinish();
                    }
                }
                // This runs after the finish test, so with left 0 a single tick calls onFinish and
                // then onTimeLeft. While minutes remain, each tick leaves seconds at 59 (for start
                // values below 60), so with left 59 the call comes at 0:00:59.
                if (hour == 0 && minte == 0 && second == left) {
                    if (timecountListener != null) {
                        timecountListener.onTimeLeft();
                    }
                }
            }
        };
        // A delay of 0 runs the first tick at once, so the display drops by one minute as soon as
        // counting starts.
        timer.schedule(task, 0, refreshPerio * 1000);
    }

    /**
     * Both fields are null after the first call, so calling it again does nothing more.
     */
    public void stopCount() {
        System.out.println("stopCount:task:" + task + ";timer:" + timer);
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            System.out.println("timer is canceling");
            timer.cancel();
            timer = null;
        }
    }

    /**
     * TimeType is one of TimerView's STATE constants. Hour types also hide the hour label at child
     * 2, and second types hide the second label at child 8; the minute label is never hidden here.
     */
    public void hideView(int TimeType) {
        if (TimeType == TimerView.STATE_HOUR_START
                || TimeType == TimerView.STATE_HOUR_END)
            getChildAt(2).setVisibility(GONE);
        if (TimeType == TimerView.STATE_SECOND_START
                || TimeType == TimerView.STATE_SECOND_END)
            getChildAt(8).setVisibility(GONE);
        View view = findViewById(TimeType);
        if (view != null) {
            view.setVisibility(GONE);
        }

    }

    public void hideHour() {
        hideView(TimerView.STATE_HOUR_START);
        hideView(TimerView.STATE_HOUR_END);
    }

    public void hideSecond() {
        hideView(TimerView.STATE_SECOND_START);
        hideView(TimerView.STATE_SECOND_END);
    }

    /**
     * Rebuilds every child through init, which undoes hideView. The new digits start with
     * TimerView's default type until setType is called again.
     */
    public void initView() {
        removeAllViews();
        init();
    }
}
