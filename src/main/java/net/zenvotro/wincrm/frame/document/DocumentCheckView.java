/*
 * Multiple-choice form row: one check box per option of the item, with the checked option ids kept
 * in mValues. Each box's listener adds or removes its id, so clearValue and setValue, which only
 * toggle boxes, change the answer through those listeners. getValue turns mValues into a JSON
 * object describing the item and its chosen options, or null when a required row has nothing
 * checked.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentCheckView extends DocumentBaseView<DocumentFormItem> {

    private static final String TAG = DocumentCheckView.class.getSimpleName();

    // 界面成员
    private TextView mNameLabel;
    private LinearLayout mCheckPanel;
    /**
     * Ids of checked options in the order they were checked, without duplicates.
     */
    private ArrayList<String> mValues;
    /**
     * Boxes keyed by option index 0..n-1, matching the order of getOptions; stays null when the
     * item has no options.
     */
    private SparseArray<CheckBox> mOptionsArray;

    public DocumentCheckView(Activity context, DocumentFormItem item) {
        super(context, item);
    }

    @Override
    protected void initView(){
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_check_layout, this);
        mNameLabel = (TextView)mLayoutView.findViewById(R.id.label_name);
        mCheckPanel = (LinearLayout)mLayoutView.findViewById(R.id.checkpanel);
        mNameLabel.setText(mObj.getName());
        mValues = new ArrayList<String>();
        List<DocumentFormItem.OptionItem> options = mObj.getOptions();
        if (!UtilsCollections.isEmpty(options)) {
            mOptionsArray = new SparseArray<CheckBox>();
            int n = options.size();
            CheckBox cb;
            DocumentFormItem.OptionItem option;
            for (int i = 0; i < n; i++) {
                option = options.get(i);
                cb = (CheckBox)mInflater.inflate(R.layout.component_wgt_dcmt_checkbox_layout, null);
                cb.setText(option.mName);
                cb.setTag(option.mId);
                // mValues was just created empty, so every box starts unchecked; the listener is
                // attached afterwards, so this call records nothing.
                cb.setChecked(mValues.contains(option.mId));
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        WinLog.t("the cb is checked: " + isChecked);
                        // The tag is the option id set above, so the listener needs no reference
                        // to the option itself.
                        String id = (String)buttonView.getTag();
                        if (isChecked) {
                            addValue(id);
                        } else {
                            removeValue(id);
                        }
                    }
                });
                mCheckPanel.addView(cb);
                mOptionsArray.put(i, cb);
            }
        }
        if (mObj.isReadOnly()) {
            // The panel and each of its child check boxes are disabled.
            mCheckPanel.setEnabled(false);
            for (int i = 0; i < mCheckPanel.getChildCount(); i++) {
                mCheckPanel.getChildAt(i).setEnabled(false);
            }
        }
    }

    // 增加一个选中项
    private void addValue(String id) {
        // The contains check keeps one entry per id even if a box reports checked twice.
        if (!mValues.contains(id)) {
            mValues.add(id);
        }
    }

    // 取消一个选中项
    private void removeValue(String id) {
        // remove(Object) drops the first match, and with no duplicates that is the only one.
        if (mValues.contains(id)) {
            mValues.remove(id);
        }
    }

    @Override
    protected JSONObject getValue() {
        JSONObject json = new JSONObject();
        try {
            if (isRequired()) {
                if (!(mValues.size() == 0)) {
                    JSONArray jsa = new JSONArray();
                    for (String value : mValues) {
                        JSONObject opt = new JSONObject();
                        if (!UtilsCollections.isEmpty(mObj.getOptions())) {
                            for (int i = 0; i < mObj.getOptions().size(); i++) {
                                DocumentFormItem.OptionItem item = mObj.getOptions().get(i);
                                if (item.mId.equals(value)) {
                                    opt.put("itemkey", value);
                                    opt.put("itemname", item.mName);
                                    opt.put("itemdesc", item.mDesc);
                                    opt.put("itemvalue", value);
                                }
                            }
                        }
                        jsa.put(opt);
                    }
                    // itemtype and itemdatatype are written as the strings the item maps its
                    // numeric codes to.
                    json.put("itemkey", mObj.getKey());
                    json.put("itemname", mObj.getName());
                    json.put("itemtype", mObj.getTypeString(mObj.getType()));
                    json.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
                    json.put("itemoptions", jsa);

                } else {
                    // null tells the container that this required question is unanswered.
                    json = null;
                }
            } else {
                JSONArray jsa = new JSONArray();
                for (String value : mValues) {
                    JSONObject opt = new JSONObject();
                    if (!UtilsCollections.isEmpty(mObj.getOptions())) {
                        for (int i = 0; i < mObj.getOptions().size(); i++) {
                            DocumentFormItem.OptionItem item = mObj.getOptions().get(i);
                            if (item.mId.equals(value)) {
                                opt.put("itemkey", value);
                                opt.put("itemname", item.mName);
                                opt.put("itemdesc", item.mDesc);
                                opt.put("itemvalue", value);
                            }
                        }
                    }
                    jsa.put(opt);
                }
                json.put("itemkey", mObj.getKey());
                json.put("itemname", mObj.getName());
                json.put("itemtype", mObj.getTypeString(mObj.getType()));
                json.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
                json.put("itemoptions", jsa);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
        return json;
    }

    @Override
    protected boolean isRequired() {
        return mObj.getRequired();
    }

    @Override
    protected void clearValue() {
        // Key i matches the index used in put, and each uncheck fires the listener, which empties
        // mValues one id at a time.
        if (!UtilsCollections.isEmpty(mOptionsArray)) {
            int n = mOptionsArray.size();
            for (int i = 0; i < n; i++) {
                mOptionsArray.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void setValue(JSONObject js) {
        // Checks the box whose tag equals each itemvalue, and the listener then records the id.
        // Boxes already checked stay checked, so values add to the current selection, and ids that
        // match no box are ignored. Example: itemoptions [{itemvalue: b}] over options a and b
        // checks only the second box.
        if (js.has("itemoptions")) {
            JSONArray jsa = js.optJSONArray("itemoptions");
            if (jsa != null && jsa.length() > 0) {
                try {
                    int m = jsa.length();
                    for (int k = 0; k < m; k++) {
                        JSONObject option = jsa.getJSONObject(k);
                        if (option != null) {
                            String id = option.optString("itemvalue");
                            if (!UtilsCollections.isEmpty(mOptionsArray)) {
                                int n = mOptionsArray.size();
                                for (int i = 0; i < n; i++) {
                                    CheckBox cb = mOptionsArray.get(i);
                                    String tag = (String) cb.getTag();
                                    // The search stops at the first box with that tag.
                                    if (tag.equals(id)) {
                                        cb.setChecked(true);
                                        break;
                                    }
                                }
                            }
                        }

                    }
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }
        }
    }

    @Override
    protected String getQuestionLable() {
        // Returns the label text, which initView set to the item name; the container uses it in
        // the missing-answer message.
        return mNameLabel.getText().toString();
    }
}
