/*
 * Carries one appointment time slot, read from a JSON string or filled through setters, and is
 * Serializable so it can be passed whole. The JSON constructor copies seven keys into string
 * fields, skipping absent or null ones. delflag is exposed only as the boolean isAbleDel, and
 * isChecked is a separate flag that only setChecked changes. Two slots are equal when their
 * scheduleIDs match ignoring case.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 时间数据转换类
 */
public class BaSchedule implements Serializable{

    private static final long serialVersionUID = 1L;
    private static final String TAG = BaSchedule.class.getSimpleName();

    //时间表ID
    private static final String SCHEDULEID = "scheduleID";
    private String scheduleID;

    private static final String DATE = "date";
    private static final String TIME = "time";
    /**
     * 柜台ID
     */
    private static final String COUNTERID = "counterID";
    private String counterID;

    //预约ID
    private static final String RESERVEID = "reserveID";
    private String reserveID;

    //柜台名称
    private static final String COUNTERNAME = "counterName";
    private String counterName;

    private String date;
    private String time;

    //预约标志
    private static final String DELFLAG = "delflag";
    /**
     * Defaults to "0", so a slot whose JSON has no delflag can be deleted.
     */
    private String delflag = "0";

    //是否被选中
    private boolean isChecked = false;

    public BaSchedule(){}

    /**
     * A malformed string is logged, not thrown, so the object keeps its defaults: delflag "0",
     * isChecked false and all other fields null.
     */
    public BaSchedule(String json_str) {
        try {
            JSONObject j_schedule = new JSONObject(json_str);
            if (!j_schedule.isNull(SCHEDULEID)) {
                this.setScheduleID(j_schedule.getString(SCHEDULEID));

            }
            if (!j_schedule.isNull(DATE)) {
                this.setDate(j_schedule.getString(DATE));
            }
            if (!j_schedule.isNull(TIME)) {
                this.setTime(j_schedule.getString(TIME));
            }
            if (!j_schedule.isNull(COUNTERID)) {
                this.setCounterID(j_schedule.getString(COUNTERID));
            }
            if (!j_schedule.isNull(COUNTERNAME)) {
                this.setCounterName(j_schedule.getString(COUNTERNAME));
            }
            if (!j_schedule.isNull(RESERVEID)) {
                this.setReserveID(j_schedule.getString(RESERVEID));
            }
            if (!j_schedule.isNull(DELFLAG)) {
                this.setDelflag(j_schedule.getString(DELFLAG));
            }
        }
        catch (JSONException e) {
            WinLog.e(e);
        }
    }


    public String getScheduleID() {

        return scheduleID;
    }

   public void setScheduleID(String scheduleID) {
        this.scheduleID = scheduleID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCounterID() {
        return counterID;
    }

    public void setCounterID(String counterID) {
        this.counterID = counterID;
    }

    public String getReserveID() {
        return reserveID;
    }

    public void setReserveID(String reserveID) {
        this.reserveID = reserveID;
    }

    public String getCounterName() {
        return counterName;
    }

    public void setCounterName(String counterName) {
        this.counterName = counterName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Only a delflag that parses to exactly 1 blocks deletion: "1" gives false, "0" or "2" give
     * true, and a null or non-numeric value such as "x" is logged and treated as deletable.
     */
    public boolean isAbleDel() {
        boolean isCanDel = true;
        try {
            if (Integer.parseInt(delflag) == 1) {
                isCanDel = false;
            }
        } catch (Exception e) {
            WinLog.e(e);
        }
        return isCanDel;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }


    @Override
    public boolean equals(Object o) {
        boolean isEqual = false;

        try {
            // The cast and the getScheduleID calls sit inside the try, so a null or non-BaSchedule
            // argument, or a null scheduleID here, is logged and returns false. "A1" and "a1"
            // compare equal.
            if (getScheduleID().equalsIgnoreCase(((BaSchedule) o).getScheduleID())) {
                isEqual = true;
            }
        }
        catch (Exception e) {
            WinLog.e(e);
        }

        return isEqual;
    }

    @Override
    public int hashCode() {
        // A null scheduleID hashes to the constant 23; otherwise String.hashCode is used.
        return scheduleID == null ? 23 : scheduleID.hashCode();
    }

}
