/*
 * Turns one form item's JSON description into typed fields. It maps the letter codes for item kind
 * and data kind to int constants, and reverses that mapping when values are written back. Both
 * constructors share set(); a key absent from the JSON leaves the field at its default. For choice
 * items it also holds OptionItem entries. Views such as DocumentEditView read the getters to build
 * their widgets and use the SITEM_ keys when they serialize entered values.
 */
package net.zenvotro.wincrm.frame.document;

import android.graphics.Color;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentFormItem {

    /**
     * Item kinds stored in type; set() produces them from the letter codes below.
     */
    public static final int ITEM_TYPE_EDIT = 0;
    public static final int ITEM_TYPE_LABLE = 1;
    public static final int ITEM_TYPE_RADIO = 2;
    public static final int ITEM_TYPE_CHECKBOX = 3;
    public static final int ITEM_TYPE_IMAGE = 4;
    public static final int ITEM_TYPE_RATING_BAR = 5;
    public static final int ITEM_TYPE_PHOTO = 6;

    /**
     * Data kinds stored in datatype; DocumentEditView maps these to keyboard input types.
     */
    public static final int DATA_TYPE_STRING = 0;
    public static final int DATA_TYPE_DATE = 1;
    public static final int DATA_TYPE_FLOAT = 2;
    public static final int DATA_TYPE_INTEGER = 3;
    public static final int DATA_TYPE_EMAIL = 4;
    public static final int DATA_TYPE_PHONE = 5;

    // JSON
    public static final String SITEM_KEY = "itemkey";
    /**
     * These keys are used both to read item descriptions and to write entered values and option
     * entries.
     */
    public static final String SITEM_NAME = "itemname";
    public static final String SITEM_VALUE = "itemvalue";
    public static final String SITEM_LEN = "itemlen";
    public static final String SITEM_TYPE = "itemtype";
    public static final String SITEM_REQUIRED = "required";
    public static final String SITEM_DATA_TYPE = "itemdatatype";
    public static final String SITEM_READONLY = "readonly";
    public static final String SITEM_REGX = "itemregx";
    public static final String SITEM_DESC = "itemdesc";
    public static final String SITEM_OPTIONS = "itemoptions";
    public static final String SITEM_BGCOLOR = "itembg";
    public static final String SITEM_ACTCODE = "actioncode";

    /**
     * Item-kind and data-kind codes are separate namespaces, so "S" means rating bar as an item
     * kind but string as a data kind.
     */
    private static String S_ITEM_TYPE_EDIT = "E";
    private static String S_ITEM_TYPE_LABLE = "L";
    private static String S_ITEM_TYPE_RADIO = "R";
    private static String S_ITEM_TYPE_CHECKBOX = "C";
    private static String S_ITEM_TYPE_IMAGE = "I";
    private static String S_ITEM_TYPE_RATING_BAR = "S";
    private static String S_ITEM_TYPE_PHOTO = "P";

    private static String S_DATA_TYPE_STRING = "S";
    private static String S_DATA_TYPE_DATE = "D";
    private static String S_DATA_TYPE_FLOAT = "F";
    private static String S_DATA_TYPE_INTEGER = "I";
    private static String S_DATA_TYPE_EMAIL = "E";
    private static String S_DATA_TYPE_PHONE = "P";

    private static final String TAG = DocumentFormItem.class.getSimpleName();

    private String key;
    private String name;
    private String value;
    private String desc;
    /**
     * Zero means no length limit; set() changes it only when the length key is present.
     */
    private int valueLen = 0;
    private int type;
    private int datatype;
    private boolean required = false;
    private boolean readOnly;
    /**
     * Parsed by getBgColor(); the JSON may override it.
     */
    private String bgColor = "#ffffff";
    private String actionCode;
    private String checkRegx;
    private List<OptionItem> mOptions;

    /**
     * Unparsable text is logged and leaves every field at its default.
     */
    public DocumentFormItem(String jsonStr) {
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            set(jsonObj);
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }

    public DocumentFormItem(JSONObject jsonObj) {
        set(jsonObj);

    }

    /**
     * Keys are read in a fixed order, and a JSONException from any of them ends parsing: fields
     * set earlier keep their values and later ones keep their defaults.
     */
    private void set(JSONObject jsonObj) {

        try {
            if (jsonObj.has(SITEM_KEY)) {
                this.key = jsonObj.getString(SITEM_KEY);
            }

            if (jsonObj.has(SITEM_NAME)) {
                this.name = jsonObj.getString(SITEM_NAME);
            }

            if (jsonObj.has(SITEM_DESC)) {
                this.setDesc(jsonObj.getString(SITEM_DESC));
            }

            if (jsonObj.has(SITEM_TYPE)) {
                String typeStr = jsonObj.getString(SITEM_TYPE);
                // The first four codes are compared ignoring case, the last three exactly, so "i"
                // becomes a label. Any unrecognized code also becomes a label; an absent key
                // leaves type at 0, which is ITEM_TYPE_EDIT.
                if (typeStr.equalsIgnoreCase(S_ITEM_TYPE_EDIT)) {
                    this.type = ITEM_TYPE_EDIT;
                } else if (typeStr.equalsIgnoreCase(S_ITEM_TYPE_LABLE)) {
                    this.type = ITEM_TYPE_LABLE;
                } else if (typeStr.equalsIgnoreCase(S_ITEM_TYPE_RADIO)) {
                    this.type = ITEM_TYPE_RADIO;
                } else if (typeStr.equalsIgnoreCase(S_ITEM_TYPE_CHECKBOX)) {
                    this.type = ITEM_TYPE_CHECKBOX;
                } else if (typeStr.equals(S_ITEM_TYPE_IMAGE)) {
                    this.type = ITEM_TYPE_IMAGE;
                } else if (typeStr.equals(S_ITEM_TYPE_RATING_BAR)) {
                    this.type = ITEM_TYPE_RATING_BAR;
                } else if (typeStr.equals(S_ITEM_TYPE_PHOTO)) {
                    this.type = ITEM_TYPE_PHOTO;
                } else {
                    this.type = ITEM_TYPE_LABLE;
                }

            }

            if (jsonObj.has(SITEM_VALUE)) {
                this.value = jsonObj.getString(SITEM_VALUE);
            }

            // This must run after type is parsed, because the default for an empty length depends
            // on it: 1 for a photo item, 100 for anything else. When the key is absent the length
            // stays 0, meaning unlimited.
            if (jsonObj.has(SITEM_LEN)) {
                String len = jsonObj.getString(SITEM_LEN);
                if (!TextUtils.isEmpty(len)) {
                    // getInt accepts numbers and numeric strings; other text throws and stops the
                    // rest of parsing.
                    this.valueLen = jsonObj.getInt(SITEM_LEN);
                } else {
                    if (this.type == ITEM_TYPE_PHOTO) {
                        this.valueLen = 1;
                    } else {
                        this.valueLen = 100;
                    }
                }
            }

            // Unrecognized codes map to string, and an absent key also leaves datatype at 0, which
            // is DATA_TYPE_STRING.
            if (jsonObj.has(SITEM_DATA_TYPE)) {
                String dataTypeStr = jsonObj.getString(SITEM_DATA_TYPE);
                if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_STRING)) {
                    this.datatype = DATA_TYPE_STRING;
                } else if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_DATE)) {
                    this.datatype = DATA_TYPE_DATE;
                } else if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_FLOAT)) {
                    this.datatype = DATA_TYPE_FLOAT;
                } else if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_INTEGER)) {
                    this.datatype = DATA_TYPE_INTEGER;
                } else if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_EMAIL)) {
                    this.datatype = DATA_TYPE_EMAIL;
                } else if (dataTypeStr.equalsIgnoreCase(S_DATA_TYPE_PHONE)) {
                    this.datatype = DATA_TYPE_PHONE;
                } else {
                    this.datatype = DATA_TYPE_STRING;
                }
            }

            if (jsonObj.has(SITEM_REQUIRED)) {
                // Only the exact string "1" counts as true; "true", "yes" or "01" give false.
                this.required = "1".equals(jsonObj.getString(SITEM_REQUIRED));
            }

            if (jsonObj.has(SITEM_READONLY)) {
                this.readOnly = "1".equals(jsonObj.getString(SITEM_READONLY));
            }

            if (jsonObj.has(SITEM_REGX)) {
                String regx = jsonObj.getString(SITEM_REGX);
                // An empty pattern is stored as empty, and DocumentEditView treats empty as no
                // pattern check.
                if ("".equals(regx)) {
                    this.checkRegx = "";
                } else {
                    this.checkRegx = regx;
                }
            }

            if (jsonObj.has(SITEM_OPTIONS)) {
                // getJSONArray throws if the value is not an array, which skips the background
                // color and action code that follow.
                JSONArray optionsArray = jsonObj.getJSONArray(SITEM_OPTIONS);
                if (optionsArray != null) {
                    // An empty array leaves mOptions null rather than an empty list.
                    if (optionsArray.length() > 0) {
                        this.mOptions = new ArrayList<OptionItem>();

                        int n = optionsArray.length();

                        for (int i = 0; i < n; i++) {
                            JSONObject optionObj = optionsArray
                                    .getJSONObject(i);

                            // Missing keys in an option leave the matching field null.
                            OptionItem item = new OptionItem();
                            if (optionObj.has(DocumentFormItem.SITEM_KEY)) {
                                item.mId = optionObj
                                        .getString(DocumentFormItem.SITEM_KEY);
                            }

                            if (optionObj.has(DocumentFormItem.SITEM_NAME)) {
                                item.mName = optionObj
                                        .getString(DocumentFormItem.SITEM_NAME);
                            }

                            if (optionObj.has(DocumentFormItem.SITEM_DESC)) {
                                item.mDesc = optionObj
                                        .getString(DocumentFormItem.SITEM_DESC);
                            }

                            if (optionObj.has(DocumentFormItem.SITEM_VALUE)) {
                                item.mValue = optionObj
                                        .getString(DocumentFormItem.SITEM_VALUE);
                            }

                            this.mOptions.add(item);
                        }
                    }
                }
            }

            if (jsonObj.has(SITEM_BGCOLOR)) {
                this.bgColor = jsonObj.getString(SITEM_BGCOLOR);
            }

            if (jsonObj.has(SITEM_ACTCODE)) {
                this.actionCode = jsonObj.getString(SITEM_ACTCODE);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Plain holder for one choice, filled field by field in set() from the same SITEM_ keys as the
     * item.
     */
    public static class OptionItem {
        public String mId;
        public String mName;
        public String mDesc;
        public String mValue;
    }

    /**
     * Reverse of the item-kind parsing in set(); an int outside the constants gives null.
     */
    public String getTypeString(int type) {
        String result = null;
        switch (type) {
            case ITEM_TYPE_EDIT:
                result = S_ITEM_TYPE_EDIT;
                break;

            case ITEM_TYPE_LABLE:
                result = S_ITEM_TYPE_LABLE;
                break;

            case ITEM_TYPE_RADIO:
                result = S_ITEM_TYPE_RADIO;
                break;

            case ITEM_TYPE_CHECKBOX:
                result = S_ITEM_TYPE_CHECKBOX;
                break;

            case ITEM_TYPE_IMAGE:
                result = S_ITEM_TYPE_IMAGE;
                break;

            case ITEM_TYPE_RATING_BAR:
                result = S_ITEM_TYPE_RATING_BAR;
                break;

            case ITEM_TYPE_PHOTO:
                result = S_ITEM_TYPE_PHOTO;
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Reverse of the data-kind parsing; an int outside the constants gives null.
     */
    public String getDataTypeString(int type) {
        String result = null;
        switch (type) {
            case DATA_TYPE_STRING:
                result = S_DATA_TYPE_STRING;
                break;

            case DATA_TYPE_DATE:
                result = S_DATA_TYPE_DATE;
                break;

            case DATA_TYPE_FLOAT:
                result = S_DATA_TYPE_FLOAT;
                break;

            case DATA_TYPE_INTEGER:
                result = S_DATA_TYPE_INTEGER;
                break;

            case DATA_TYPE_EMAIL:
                result = S_DATA_TYPE_EMAIL;
                break;

            case DATA_TYPE_PHONE:
                result = S_DATA_TYPE_PHONE;
                break;
            default:
                break;
        }

        return result;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValueLen() {
        return valueLen;
    }

    public void setValueLen(int valueLen) {
        this.valueLen = valueLen;
    }

    public boolean getRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public String getCheckRegx() {
        return checkRegx;
    }

    public void setCheckRegx(String checkRegx) {
        this.checkRegx = checkRegx;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    /**
     * Null when the JSON had no options or an empty array; callers receive the list object held by
     * this item.
     */
    public List<OptionItem> getOptions() {
        return mOptions;
    }

    @Override
    public int hashCode() {
        // Items with the same key hash alike; without a key, the identity hash is used.
        return key == null ? super.hashCode() : key.hashCode();
    }

    public int getBgColor() {
        // A null or empty color is replaced by a fully transparent value and stored back.
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        if (TextUtils.isEmpty(bgColor)) {
            bgColor = "#00000000";
        }
        return Color.parseColor(bgColor);
    }

    public String getActionCode() {
        return actionCode;
    }
}
