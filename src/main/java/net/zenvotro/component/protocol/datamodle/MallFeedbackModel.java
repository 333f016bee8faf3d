/*
 * A customer-feedback record of six strings, filled from a JSON string by instance and read
 * through accessors.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MallFeedbackModel {
    
    private static final String TAG = MallFeedbackModel.class.getSimpleName();
    
    /**
     * Leaves every field null until instance or the setters run.
     */
    public MallFeedbackModel() {}
    
    // 反馈数据字段
    private String title;
    /**
     * created and anDate are kept as raw strings, and no date parsing happens here.
     */
    private String created;
    private String anDate;
    private String cont;
    private String answerCont;
    private String kefu;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getAnDate() {
        return anDate;
    }

    public void setAnDate(String anDate) {
        this.anDate = anDate;
    }

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getAnswerCont() {
        return answerCont;
    }

    public void setAnswerCont(String answerCont) {
        this.answerCont = answerCont;
    }

    public String getKefu() {
        return kefu;
    }

    public void setKefu(String kefu) {
        this.kefu = kefu;
    }

    /**
     * Only keys present in the JSON overwrite their fields, so calling it again on the same object
     * keeps old values for missing keys. Malformed JSON is logged and changes nothing. A getString
     * failure partway through keeps the fields already assigned and skips the rest, with no error
     * reported to the caller.
     */
    public void instance(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            if(jo.has("title")) {
                title = jo.getString("title");
            }
            if(jo.has("created")) {
                created = jo.getString("created");
            }
            if(jo.has("anDate")) {
                anDate = jo.getString("anDate");
            }
            if(jo.has("cont")) {
                cont = jo.getString("cont");
            }
            
            if(jo.has("answerCont")) {
                answerCont = jo.getString("answerCont");
            }
            
            if(jo.has("kefu")) {
                kefu = jo.getString("kefu");
            }
            
        } catch (JSONException e) {
        	WinLog.e(e);
        }
    }
    
}
