package brilarex.net.zenvotro.wincrm.frame.view.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import brilarex.net.zenvotro.wincrm.frame.activity.RetailDealerTimeFilterActivity;
import brilarex.net.zenvotro.wincrm.frame.utils.DatePickerController;

/**
 * The months of DayPickerView, one SimpleMonthView each: from twelve months back (the longest
 * preset span) to the end of the controller's last year. Holds the selected range: the first
 * tapped day starts it, the second ends it and is reported to the controller, a third starts a
 * new one.
 */
public class SimpleMonthAdapter extends RecyclerView.Adapter<SimpleMonthAdapter.ViewHolder>
        implements SimpleMonthView.OnDayClickListener {

    private static final int MONTHS_BACK = 12;

    private final Context mContext;
    private final DatePickerController mController;
    private final TypedArray mTypedArray;
    private final Calendar mFirstMonth;
    private final SelectedDays<CalendarDay> mSelectedDays = new SelectedDays<CalendarDay>();

    public SimpleMonthAdapter(Context context, DatePickerController controller, TypedArray typedArray) {
        mContext = context;
        mController = controller;
        mTypedArray = typedArray;
        mFirstMonth = Calendar.getInstance();
        mFirstMonth.set(Calendar.DAY_OF_MONTH, 1);
        mFirstMonth.add(Calendar.MONTH, -MONTHS_BACK);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SimpleMonthView view = new SimpleMonthView(mContext, mTypedArray);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The clone keeps mFirstMonth fixed. Position 0 is the first month, and position n is n
        // months later.
        Calendar month = (Calendar) mFirstMonth.clone();
        month.add(Calendar.MONTH, position);
        holder.mMonthView.setMonthParams(month.get(Calendar.YEAR), month.get(Calendar.MONTH),
                mSelectedDays.getFirst(), mSelectedDays.getLast());
    }

    @Override
    public int getItemCount() {
        // Runs from the first month to December of getMaxYear(). For example, first month March
        // 2023 (MONTH 2) and max year 2024 give (2024-2023)*12+12-2 = 22 months.
        return (mController.getMaxYear() - mFirstMonth.get(Calendar.YEAR)) * 12 + 12
                - mFirstMonth.get(Calendar.MONTH);
    }

    /**
     * Taps count only while no preset span locks the calendar.
     */
    @Override
    public void onDayClick(SimpleMonthView view, CalendarDay day) {
        // A static flag of the activity. When a preset span is chosen, taps are ignored entirely
        // and the range is left as it is.
        if (RetailDealerTimeFilterActivity.mIsSelectClickable) {
            // Every counted tap reaches the controller before the range changes. Only a completing
            // tap also triggers onDateRangeSelected.
            mController.onDayOfMonthSelected(day);
            setSelectedDay(day);
        }
    }

    /**
     * Shows first..last as the selected range without reporting it.
     */
    public void initSelectedDay(CalendarDay first, CalendarDay last) {
        // No controller callback, so showing a saved range does not count as a new selection.
        mSelectedDays.setFirst(first);
        mSelectedDays.setLast(last);
        notifyDataSetChanged();
    }

    /**
     * Starts a range at the day, or ends the started one there and reports it, its ends in date
     * order.
     */
    public void setSelectedDay(CalendarDay day) {
        CalendarDay first = mSelectedDays.getFirst();
        // Completes a range only when one is started and still open. After a full range, or with
        // none, the tap starts a new one.
        if (first != null && mSelectedDays.getLast() == null) {
            // A second tap earlier than the first swaps the ends. First 10 May, then 3 May, gives
            // 3..10 May.
            if (day.compareTo(first) < 0) {
                mSelectedDays.setFirst(day);
                day = first;
            }
            // Tapping the start day again gives a one-day range.
            mSelectedDays.setLast(day);
            mController.onDateRangeSelected(mSelectedDays);
        } else {
            mSelectedDays.setFirst(day);
            mSelectedDays.setLast(null);
        }
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final SimpleMonthView mMonthView;

        ViewHolder(SimpleMonthView view) {
            super(view);
            mMonthView = view;
        }
    }

    /**
     * A day; the month is zero-based like Calendar.MONTH. Its text is "yyyy-MM-dd", the form the
     * filters pass dates in.
     */
    public static class CalendarDay implements Serializable, Comparable<CalendarDay> {
        public int mYear;
        public int mMonth;
        public int mDay;

        public CalendarDay(long timeInMillis) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timeInMillis);
            mYear = cal.get(Calendar.YEAR);
            mMonth = cal.get(Calendar.MONTH);
            mDay = cal.get(Calendar.DAY_OF_MONTH);
        }

        public CalendarDay(int year, int month, int day) {
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        @Override
        public int compareTo(CalendarDay other) {
            // Each month takes 32 slots, more than its 31 days, so the key grows with the date.
            // 2024-01-31 gives (2024*12+0)*32+31 and 2024-02-01 gives (2024*12+1)*32+1, which is 2
            // more.
            return (mYear * 12 + mMonth) * 32 + mDay - ((other.mYear * 12 + other.mMonth) * 32 + other.mDay);
        }

        @Override
        public boolean equals(Object o) {
            // Same key as compareTo and hashCode, so equal days hash alike. Null or other types
            // are never equal.
            return o instanceof CalendarDay && compareTo((CalendarDay) o) == 0;
        }

        @Override
        public int hashCode() {
            return (mYear * 12 + mMonth) * 32 + mDay;
        }

        @Override
        public String toString() {
            // The month is stored zero-based. Year 2024, month 0, day 5 gives "2024-01-05".
            // Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%04d-%02d-%02d", mYear, mMonth + 1, mDay);
        }
    }

    /**
     * The two ends of a selected range; the last is null while only the first is chosen.
     */
    public static class SelectedDays<K> implements Serializable {
        private K mFirst;
        private K mLast;

        public K getFirst() {
            return mFirst;
        }

        public void setFirst(K first) {
            mFirst = first;
        }

        public K getLast() {
            return mLast;
        }

        public void setLast(K last) {
            mLast = last;
        }
    }
}
