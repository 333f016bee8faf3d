/*
 * Displays a form item's name as a static text label and contributes no answer. The value text is
 * filled in but hidden, and the label's name is what getQuestionLable reports.
 */
package net.zenvotro.wincrm.frame.document;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;

@SuppressLint("ViewConstructor") public class DocumentLabelView extends DocumentBaseView <DocumentFormItem> {

    private TextView mNameTextView;
    private TextView mValueTextVieww;

    public DocumentLabelView(Activity context, DocumentFormItem obj) {
        super(context, obj);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_label_layout, this);
        mNameTextView = (TextView)mLayoutView.findViewById(R.id.label_name);
        mValueTextVieww = (TextView)mLayoutView.findViewById(R.id.label_value);

        mNameTextView.setText(mObj.getName());
        mValueTextVieww.setText(mObj.getValue());

        // The value is set but hidden, so only the name shows.
        mValueTextVieww.setVisibility(View.GONE);

        // The vertical padding is overridden from an integer resource only when the matching
        // boolean resource is true.
        if (getContext().getResources().getBoolean(R.bool.default_doc_label_vertival_length)) {
            mVerPadding = getContext().getResources().getInteger(
                    R.integer.default_doc_label_vertival_length);
        }
    }

    @Override
    protected JSONObject getValue() {
        return null;
    }

    @Override
    protected void clearValue() {
    }

    @Override
    protected String getQuestionLable() {
        // Reads the name back from the TextView, which initView filled from mObj.getName().
        return mNameTextView.getText().toString();
    }

    @Override
    protected boolean isRequired() {
        return false;
    }

    @Override
    protected void setValue(JSONObject js) {
    }
}
