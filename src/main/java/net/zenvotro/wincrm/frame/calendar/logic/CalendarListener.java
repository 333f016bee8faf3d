/*
 * Callbacks for calendar events: a general change signal, a loaded item list with min, max and
 * display strings, and an item detail loaded from the server.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.CalendarItem;
import net.zenvotro.component.protocol.datamodle.CalendarItemDetail;

public interface CalendarListener {
    void onCalendarItemChanged();
    void onLoadCalendarItems(List<CalendarItem> calendarList, String min, String max, String display);
    void onLoadedCalendarItemDetailFromServer(CalendarItemDetail detail);
}
