/*
 * Builds a single-choice form field from a DocumentFormItem. initView inflates a label and a
 * RadioGroup with one button per option, and the group's change listener writes the chosen
 * option's id back into the item. getValue turns that stored id into a JSON answer carrying the
 * matching option's details. setValue takes a saved answer and checks the button whose tag matches
 * its first option. Button ids are the option indices, which lets both the listener and setValue
 * find buttons in mOptionsArray.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.wincrm.R;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentRadioView extends DocumentBaseView<DocumentFormItem> {

    private static final String TAG = DocumentRadioView.class.getSimpleName();
    private RadioGroup mRadioGroup;
    private TextView mLableName;
    /**
     * Keys are the option indices 0..n-1, the same numbers used as button ids, so a checked id
     * maps straight back to its button.
     */
    private SparseArray<RadioButton> mOptionsArray;

    public DocumentRadioView(Activity context, DocumentFormItem item) {
        super(context, item);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_radio_layout, this);
        mLableName = (TextView) mLayoutView.findViewById(R.id.label_name);
        mRadioGroup = (RadioGroup) mLayoutView.findViewById(R.id.radioGroup);
        mLableName.setText(mObj.getName());

        String value = mObj.getValue();
        List<DocumentFormItem.OptionItem> options = mObj.getOptions();
        if (!UtilsCollections.isEmpty(options)) {
            mOptionsArray = new SparseArray<>();
            int n = options.size();
            for (int i = 0; i < n; i++) {
                DocumentFormItem.OptionItem option = options.get(i);
                // Each button carries its index as id and its option id as tag; for options with
                // ids "a" and "b" and a stored value "b", button 1 starts checked.
                RadioButton rb = (RadioButton) mInflater.inflate(R.layout.component_wgt_dcmt_radiobutton_layout, null);
                rb.setId(i);
                rb.setText(option.mName);
                rb.setTag(option.mId);
                if (option.mId.equals(value)) {
                    rb.setChecked(true);
                } else {
                    rb.setChecked(false);
                }
                mRadioGroup.addView(rb);
                mOptionsArray.put(i, rb);
            }
        }

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = mOptionsArray == null ? null : mOptionsArray.get(checkedId);
                // clearCheck() reports -1, which has no button
                String tag = rb == null ? null : (String) rb.getTag();
                mObj.setValue(tag);
            }
        });

        // The group and each of its child buttons are disabled.
        if (mObj.isReadOnly()) {
            mRadioGroup.setEnabled(false);
            // RadioGroup.setEnabled does not reach child views, so each button has to be disabled
            // one by one.
            for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                mRadioGroup.getChildAt(i).setEnabled(false);
            }
        }
    }

    @Override
    protected JSONObject getValue() {
        // A required field with no choice yields null instead of JSON; otherwise the answer always
        // holds a one-element itemoptions array.
        JSONObject json = new JSONObject();
        try {
            String value = mObj.getValue();
            if (isRequired() && TextUtils.isEmpty(value)) {
                return null;
            }

            JSONArray jsa = new JSONArray();
            JSONObject opt = new JSONObject();
            // If no option id matches the stored value, for example nothing chosen on an optional
            // field, opt stays an empty object but is still added to the array.
            for (int i = 0; i < mObj.getOptions().size(); i++) {
                DocumentFormItem.OptionItem item = mObj.getOptions().get(i);
                if (item.mId.equals(value)) {
                    opt.put("itemkey", value);
                    opt.put("itemname", item.mName);
                    opt.put("itemdesc", item.mDesc);
                    opt.put("itemvalue", value);
                    break;
                }
            }
            jsa.put(opt);

            json.put("itemkey", mObj.getKey());
            json.put("itemname", mObj.getName());
            json.put("itemtype", mObj.getTypeString(mObj.getType()));
            json.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
            json.put("itemoptions", jsa);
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
        // clearCheck makes the group report id -1, so the change listener sets the item's value to
        // null.
        mRadioGroup.clearCheck();
    }

    @Override
    protected void setValue(JSONObject js) {
        if (!js.has("itemoptions")) {
            return;
        }
        JSONArray jsa = js.optJSONArray("itemoptions");
        if (jsa == null || jsa.length() <= 0) {
            return;
        }
        try {
            // Only the first entry of itemoptions is read, matching the single entry that getValue
            // writes.
            JSONObject option = jsa.getJSONObject(0);
            if (option == null) {
                return;
            }
            String id = option.optString("itemvalue");
            // Calling get(i) over 0..size-1 works because the keys are exactly the option indices;
            // checking a button makes the group's listener store its tag into the item.
            int n = mOptionsArray == null ? 0 : mOptionsArray.size();
            for (int i = 0; i < n; i++) {
                RadioButton rb = mOptionsArray.get(i);
                String tag = (String) rb.getTag();
                if (tag.equals(id)) {
                    rb.setChecked(true);
                    return;
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    @Override
    protected String getQuestionLable() {
        return mLableName.getText().toString();
    }
}
