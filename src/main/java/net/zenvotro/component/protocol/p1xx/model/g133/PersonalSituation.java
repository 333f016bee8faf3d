/*
 * Parses a JSON object about a customer's personal situation into three string fields: age stage,
 * family structure and whether the customer is local. Values are kept as text even when they look
 * boolean. Parsing happens once, in the constructor, and setters overwrite without checks.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSituation {
    private static final String TAG = PersonalSituation.class.getSimpleName();
    private static final String AGE_STAGE = "ageStage";
    private static final String FAMILY_STRUCTURE = "familyStructure";
    private static final String IS_NATIVE = "isNative";

    /**
     * 年龄阶段.
     */
    private String ageStage;
    /**
     * 家庭成员结构.
     */
    private String familyStructure;
    /**
     * 是否是本地人.
     */
    private String isNative;

    /**
     * Absent keys leave fields null. getString converts a JSON boolean to text, so "isNative":
     * true becomes "true", and callers must compare strings rather than test a boolean. Bad JSON
     * is logged and leaves the remaining fields null, without throwing.
     */
    public PersonalSituation(String jsonString){
        try{
            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject.has(AGE_STAGE)) {
                ageStage = jsonObject.getString(AGE_STAGE);
            }
            if (jsonObject.has(FAMILY_STRUCTURE)) {
                familyStructure = jsonObject.getString(FAMILY_STRUCTURE);
            }
            if (jsonObject.has(IS_NATIVE)) {
                isNative = jsonObject.getString(IS_NATIVE);
            }
        }catch(JSONException e){
            WinLog.e(e);
        }
    }

    public String getAgeStage() {
        return ageStage;
    }

    public void setAgeStage(String ageStage) {
        this.ageStage = ageStage;
    }

    public String getFamilyStructure() {
        return familyStructure;
    }

    public void setFamilyStructure(String familyStructure) {
        this.familyStructure = familyStructure;
    }

    /**
     * Returns the string as parsed, or null if the key was absent; it is not converted to a
     * boolean.
     */
    public String getIsNative() {
        return isNative;
    }

    public void setIsNative(String isNative) {
        this.isNative = isNative;
    }
}
