/*
 * Parses schedule records from JSON text in the constructor, building one BaSchedule per record.
 * Counter names are looked up by matching counter ids against the BainfoModel cached in DataCache.
 * The start and end timestamps are cut into a date and an hour range. getDate reports the date of
 * the first schedule.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 促销员档期
 */

public class M448Result {
    private static final String TAG = M448Result.class.getSimpleName();

    private static final String RECORDS = "records";
    private static final String SCHEDULEID = "scheduleID";
    private static final String COUNTERID = "counterID";
    private static final String RESERVEID = "reserveID";
    private static final String DELFLAG = "delflag";
    private static final String START = "start";
    private static final String END = "end";

    public List<BaSchedule> mBaSchedules;
    public String mDate;


    public M448Result(String jsonText) {
        if (mBaSchedules == null) {
            mBaSchedules = new ArrayList<BaSchedule>();
        }
        mBaSchedules.clear();
        try {
            JSONObject json = new JSONObject(jsonText);
            // Requires records to be non-null and non-empty as text. getJSONArray then throws if
            // the value is not an array; the catch logs this and the list stays empty.
            if (!json.isNull(RECORDS) && !TextUtils.isEmpty(json.getString(RECORDS))) {
                JSONArray jary = json.getJSONArray(RECORDS);
                int length = jary.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jobj = jary.getJSONObject(i);
                    BaSchedule baSche = new BaSchedule();
                    if (!jobj.isNull(COUNTERID)) {
                        String counterid = jobj.getString(COUNTERID);
                        baSche.setCounterID(counterid);
                        BainfoModel bainfo = DataCache.getInstance().getBainfo();
                        if (bainfo != null) {
                            ArrayList<Counters> CounterDatas = bainfo.getCounters();
                            // The comparison ignores case, and when several counters match, the
                            // last match's name wins. With no match, or no cached BainfoModel, the
                            // counter name is never set.
                            for (Counters item : CounterDatas) {
                                if (counterid.equalsIgnoreCase(item.getCounterID())) {
                                    baSche.setCounterName(item.getCounterName());
                                }
                            }
                        }
                    }
                    if (!jobj.isNull(SCHEDULEID)) {
                        baSche.setScheduleID(jobj.getString(SCHEDULEID));
                    }

                    if (!jobj.isNull(RESERVEID)) {
                        baSche.setReserveID(jobj.getString(RESERVEID));
                    }

                    if (!jobj.isNull(DELFLAG)) {
                        baSche.setDelflag(jobj.getString(DELFLAG));
                    }


                    // Needs both start and end. Characters 0–9 of start become the date, and
                    // characters 11–12 of each timestamp give the hours, so start hour 09 and end
                    // hour 17 give time "09-17". A timestamp shorter than 13 characters throws and
                    // ends parsing.
                    if (!jobj.isNull(START) && !jobj.isNull(END)) {
                        String start = jobj.getString(START);
                        String end = jobj.getString(END);
                        baSche.setDate(start.substring(0, 10));
                        baSche.setTime(start.substring(11, 13) + "-" + end.substring(11, 13));
                    }

                    mBaSchedules.add(baSche);
                }
            }
        } catch (Exception e) {
            // Any failure part-way, such as a short timestamp, keeps the schedules added before
            // the bad record and drops the rest.
            WinLog.e(e);
        }
    }

    public List<BaSchedule> getBaSchedules() {
        return mBaSchedules;
    }

    /**
     * Returns "" when there are no schedules. The first schedule's date stays unset if its record
     * lacked start or end.
     */
    public String getDate() {
        if (mBaSchedules != null && mBaSchedules.size() > 0) {
            return mBaSchedules.get(0).getDate();
        } else {
            return "";
        }
    }
}
