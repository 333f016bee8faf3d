/*
 * Holds one schedule entry with a name, time and content. The entry is filled either through the
 * setters or by the constructor that parses a JSON string keyed by the three constants below.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 章程日程对象
 */
public class Item362Schedule {

    private static final String TAG = Item362Schedule.class.getSimpleName();

    private static final String JOURNEY_NAME = "journeyName";
    private static final String JOURNEY_TIME = "journeyTime";
    private static final String JOURNEY_CONTENT = "journeyContent";

    private String mName;
    private String mTime;
    private String mContent;

    public Item362Schedule() {

    }

    /**
     * Each key is read only if it is present, and a missing key leaves its field null. Text that
     * is not valid JSON is logged, not thrown, so the caller receives an object with all three
     * fields null.
     */
    public Item362Schedule(String jsonStr) {

        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(JOURNEY_NAME)) {
                mName = json.getString(JOURNEY_NAME);
            }
            if (json.has(JOURNEY_TIME)) {
                mTime = json.getString(JOURNEY_TIME);
            }
            if (json.has(JOURNEY_CONTENT)) {
                mContent = json.getString(JOURNEY_CONTENT);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
