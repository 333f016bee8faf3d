/*
 * Parses invoice data from a JSON string into text fields and three lists of TemModel name and
 * sysNo pairs. The string constructor delegates to instance, which can also be called again on an
 * existing object to overwrite the fields whose keys are present. Each list key is read as text
 * and passed to setJsonToList, which parses it again as an array.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发票信息实体类
 */
public class BillModel {
    private static final String TAG = BillModel.class.getSimpleName();
    private String company;
    private List<TemModel> content;
    private String contentDesc;
    private List<TemModel> mode;
    private String note;
    private String sysNo;
    private List<TemModel> title;
    private String titleDesc;

    public BillModel() {
        super();
    }

    public BillModel(String json) {
        instance(json);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<TemModel> getContent() {
        return content;
    }

    public void setContent(List<TemModel> content) {
        this.content = content;
    }

    public List<TemModel> getMode() {
        return mode;
    }

    public void setMode(List<TemModel> mode) {
        this.mode = mode;
    }

    public List<TemModel> getTitle() {
        return title;
    }

    public void setTitle(List<TemModel> title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getContentDesc() {
        return contentDesc;
    }

    public void setContentDesc(String contentDesc) {
        this.contentDesc = contentDesc;
    }

    /**
     * 将 String 转为 JSONObject 并读取字段
     *
     * @param json
     */
    public void instance(String json) {
        // Absent keys leave the current field values untouched. A JSONException here stops
        // reading, so fields after the failing key are not set. Errors inside a list are caught in
        // setJsonToList and do not stop this method.
        try {
            JSONObject job = new JSONObject(json);
            if (job.has("company")) {
                company = job.getString("company");
            }
            if (job.has("content")) {
                content = setJsonToList(job.getString("content"));
            }
            if (job.has("contentDesc")) {
                contentDesc = job.getString("contentDesc");
            }
            if (job.has("mode")) {
                mode = setJsonToList(job.getString("mode"));
            }
            if (job.has("note")) {
                note = job.getString("note");
            }
            // The input key is iSysNo, while the field and getter use sysNo.
            if (job.has("iSysNo")) {
                sysNo = job.getString("iSysNo");
            }
            if (job.has("title")) {
                title = setJsonToList(job.getString("title"));
            }
            if (job.has("titleDesc")) {
                titleDesc = job.getString("titleDesc");
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * 工具类：将 json 转为 List集合
     */
    private List<TemModel> setJsonToList(String json_array) {
        // Items are added in array order until an element lacks name or sysNo. That element
        // throws, the error is logged, and the items read so far are returned: for three elements
        // where the second lacks sysNo, the result holds one item. Text that is not a JSON array
        // yields an empty list, never null.
        List<TemModel> list = new ArrayList<TemModel>();
        try {
            JSONArray mode_array = new JSONArray(json_array);
            for (int i = 0; i < mode_array.length(); i++) {
                //json 获取
                String name = mode_array.getJSONObject(i).getString("name");
                String sysNo = mode_array.getJSONObject(i).getString("sysNo");
                //模板 类获取
                TemModel model = new TemModel(name, sysNo);
                if (model != null) {
                    list.add(model);
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return list;
    }
}
