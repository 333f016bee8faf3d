/*
 * Callbacks for growth records: weight and height lists for an owner, the logged dates within a
 * date range, and a general change notice.
 */
package net.zenvotro.wincrm.frame.calendar.logic;

import java.util.Collection;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.GrowthLog;

public interface GrowthLogListener {

    public void onGetGrowthWeights(List<GrowthLog> weights, String owner);

    public void onGetGrowthHeights(List<GrowthLog> heights, String owner);

    public void onGetGrowthLogDates(Collection<String> total, String owner, String startDate, String endDate);
    
    public void onGrowthLogChanged();
}
