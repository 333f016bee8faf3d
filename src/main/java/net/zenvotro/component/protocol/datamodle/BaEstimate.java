/*
 * Reads one rating entry from a JSON string into five string fields. Keys that are absent or JSON
 * null leave their field null, and a malformed string is only logged, leaving all five null.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BaEstimate {

    private final static String TAG = BaEstimate.class.getSimpleName();

    //名称
    public final static String NAME = "name";
    public String name;

    //等级
    public final static String LEVEL = "level";
    public String level;

    //时间
    public final static String TIME = "time";
    public String time;

    //评论内容
    public final static String CONTENT = "content";
    public String content;

    //星级
    public final static String STAR = "star";
    public String star;


    public BaEstimate(){}

    public BaEstimate(String json_str) {

        try {
            JSONObject jobj = new JSONObject(json_str);
            if(!jobj.isNull(NAME)) {
                this.setName(jobj.getString(NAME));
            }
            if(!jobj.isNull(LEVEL)) {
                this.setLevel(jobj.getString(LEVEL));
            }
            if(!jobj.isNull(TIME)) {
                this.setTime(jobj.getString(TIME));
            }
            if(!jobj.isNull(CONTENT)) {
                this.setContent(jobj.getString(CONTENT));
            }
            if(!jobj.isNull(STAR)) {
                this.setStar(jobj.getString(STAR));
            }
        }
        catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parses on each call and catches nothing. A null star (from a missing key or the no-argument
     * constructor) or a non-numeric one such as "4.5" makes Integer.parseInt throw
     * NumberFormatException to the caller, while "4" returns 4.
     */
    public int getStar() {
        return Integer.parseInt(star);
    }

    /**
     * Accepts any string; its number format is checked only when getStar parses it.
     */
    public void setStar(String star) {
        this.star = star;
    }

}
