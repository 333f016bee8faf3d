/*
 * Shows an hours-minutes-seconds countdown for one sale round, chosen by position, from a map of
 * round number to remaining seconds. run is posted once per second from initView and setCountTime,
 * and it re-posts itself only while the map holds a positive value for position. The values shown
 * are always the map's current values; nothing here lowers them. mIsCountDown records whether a
 * re-post is pending, so that setCountTime does not start a second chain.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import net.zenvotro.winbase.utils.UtilsScreen;

public class WinCountDownTextView extends LinearLayout implements Runnable {

    private TextView mHourTv, mMinuteTv, mSecond;
    private TextView mTip;
    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;
    private int mHourScene;
    //key 为秒杀场次, value 为倒计时剩余秒数
    private HashMap<Integer, Long> mCountTimeMap;
    private int position = -1;
    private boolean mIsCountDown = false;
    private LinearLayout mTimeLayout;

    public WinCountDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public WinCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WinCountDownTextView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.component_count_time_view, this);
        mHourTv = (TextView) mView.findViewById(R.id.tv_count_time_hour);
        mMinuteTv = (TextView) mView.findViewById(R.id.tv_count_time_minute);
        mSecond = (TextView) mView.findViewById(R.id.tv_count_time_second);
        mTip = (TextView) mView.findViewById(R.id.tv_count_time_tip);
        mTimeLayout = (LinearLayout) mView.findViewById(R.id.ll_time);
        // Left padding of 164/750 of the screen width, for example 164 px on a 750 px wide screen.
        mTip.setPadding(UtilsScreen.getScreenWidth(context) * 164 / 750, 0, 0, 0);
        // The first tick fires one second after construction, even before any map or position is
        // set.
        postDelayed(this, 1000);
    }

    public void setTipMsg(String str_tip) {
        mTip.setText(str_tip);
    }

    /**
     * 标记秒杀状态
     *
     * @param position 秒杀的场次
     */
    public void setPosition(int position) {
        this.position = position;
    }


    public void setCountTime(long time) {
        if (time > 0) {
            setTimeView(time);
            // Posts a tick only when none is pending, so repeated calls do not start parallel
            // chains.
            if (!mIsCountDown) {
                postDelayed(this, 1000);
            }
        } else {
            setTimeView(0);
        }
    }


    public void setTimeView(long time) {
        // Splits seconds into parts. For example, 3725 gives 1 h, 2 min and 5 s, shown as 01, 02
        // and 05.
        long hour = time / 3600;
        long minute = (time % 3600) / 60;
        long second = ((time % 3600) % 60);

        if (time > 0) {
            mTimeLayout.setVisibility(View.VISIBLE);
            setTimeToView(mHourTv, hour);
            setTimeToView(mMinuteTv, minute);
            setTimeToView(mSecond, second);
            // getTag() is dereferenced directly here, so a tag must be set before a positive time
            // is shown.
            setTipMsg(String.format(mContext.getString(R.string.retail_activity_time), getTag().toString()));
        } else {
            if (getTag() != null && !TextUtils.isEmpty(getTag() + "")) {
                setTipMsg(String.format(mContext.getString(R.string.retail_activity_running), getTag() + ""));
            }
            mTimeLayout.setVisibility(View.GONE);
        }
    }

    private void setTimeToView(TextView textView, long time) {
        // Pads single digits with a leading zero; values of two or more digits, such as 120 hours,
        // are shown unchanged.
        if (("" + time).length() == 1) {
            textView.setText("0" + time);
        } else {
            textView.setText("" + time);
        }
    }

    public void setCountDownTime(HashMap<Integer, Long> countTimeMap) {
        mCountTimeMap = countTimeMap;
    }

    @Override
    public void run() {
        // Cleared first and set again only if this tick re-posts, so it stays accurate when the
        // chain stops.
        mIsCountDown = false;
        //离当前倒计时的时间
        if (mCountTimeMap == null || mCountTimeMap.isEmpty()) {
            // With no data the time is hidden and no tick is re-posted, which stops the countdown.
            setTimeView(0);
            return;
        }
        if (!mCountTimeMap.containsKey(position)) {
            // Without an entry for position the display is left as is and the chain stops.
            return;
        }
        long time = mCountTimeMap.get(position);
        if (time > 0) {
            postDelayed(this, 1000);
            mIsCountDown = true;
        }
        setTimeView(time);
    }
}
