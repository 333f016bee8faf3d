/*
 * Callback contract a date picker uses to report a chosen day or a selected date range, and to ask
 * for the latest year it may show.
 */
package brilarex.net.zenvotro.wincrm.frame.utils;

import brilarex.net.zenvotro.wincrm.frame.view.calendarview.SimpleMonthAdapter;

public interface DatePickerController {

	public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay day);
	public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays);
	public int getMaxYear();
}
