/*
 * Builds the input row for one form item: a label plus a text field whose input type, hint,
 * starting text, read-only state and optional length and pattern checks all come from the
 * DocumentFormItem held in mObj. initView wires two listeners: a text watcher for the length limit
 * and a focus listener for the pattern. Both report through error(), which shows a toast. getValue
 * repeats the pattern check when the form is read. It returns null to signal a missing or invalid
 * entry, and otherwise returns a JSON object with the key, text and letter-coded types. setValue
 * and clearValue replace the text from outside.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentEditView extends DocumentBaseView<DocumentFormItem> {
    /**
     * Codes passed to error(); they choose the toast text and whether a character is removed.
     */
    private final static int ERROR_TYPE_TOO_LONG = 0;
    private final static int ERROR_TYPE_ERROR_REGX = 1;

    /**
     * Divisor that turns the maximum length into a visible line count, e.g. a limit of 100 gives
     * 100 / 30 = 3 lines.
     */
    private final static int MAXWORDS_EACH_LINE = 30;

    private EditText mEditText;

    private TextView mNameTextView;

    private TextWatcher mTextWatcher;

    /**
     * Offset where the latest edit began, written in beforeTextChanged and read by error() to
     * remove the offending character.
     */
    private int mNewIndex;

    private static final String TAG = DocumentEditView.class.getSimpleName();

    public DocumentEditView(Activity context, DocumentFormItem item) {
        super(context, item);
    }

    @Override
    protected void initView() {

        // get Layout Inflater.
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(
                R.layout.component_wgt_dcmt_edit_layout, this);

        mNameTextView = (TextView)mLayoutView.findViewById(R.id.label_name);
        mEditText = (EditText)mLayoutView.findViewById(R.id.edit);

        mNameTextView.setText(mObj.getName());
        mEditText.setHint(mObj.getDesc());

        // input type.
        switch (mObj.getDatatype()) {
            case DocumentFormItem.DATA_TYPE_DATE:
                mEditText
                        .setInputType(EditorInfo.TYPE_CLASS_DATETIME);
                break;

            case DocumentFormItem.DATA_TYPE_EMAIL:
                mEditText
                        .setInputType(EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;

            case DocumentFormItem.DATA_TYPE_FLOAT:
                mEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER
                        | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
                break;

            case DocumentFormItem.DATA_TYPE_INTEGER:
                mEditText.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                break;

            case DocumentFormItem.DATA_TYPE_PHONE:
                mEditText.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                break;

            default:
                break;
        }

        // A null or empty stored value leaves the field empty so the description hint shows.
        if (!TextUtils.isEmpty(mObj.getValue())) {
            mEditText.setText(mObj.getValue());
        }

        if (mObj.isReadOnly()) {
            mEditText.setEnabled(false);
        }

        // With a pattern set, the text is checked only when the field loses focus and is
        // non-empty; a mismatch shows a toast but keeps the text.
        if (!TextUtils.isEmpty(mObj.getCheckRegx())) {
            mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        String content = mEditText.getText().toString();
                        if (!TextUtils.isEmpty(content)) {
                            Pattern pattern = Pattern.compile(mObj
                                    .getCheckRegx());
                            Matcher matcher = pattern.matcher(content);

                            if (!matcher.matches()) {
                                error(ERROR_TYPE_ERROR_REGX);
                            }
                        }
                    }
                }
            });
        }

        // A length of 0 means no limit, so no watcher is added and the line count stays as the
        // layout sets it.
        if (mObj.getValueLen() != 0) {
            mTextWatcher = new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start,
                        int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                        int count, int after) {
                    // Records the start of the coming change so error() can delete at that
                    // position.
                    mNewIndex = start;
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String content = s.toString();
                    if (!TextUtils.isEmpty(content)) {
                        // Length is measured after trimming, so leading and trailing spaces do not
                        // count toward the limit, though they remain in the field.
                        content = content.trim();
                        if (mObj.getValueLen() != 0) {
                            if (content.length() > mObj.getValueLen()) {
                                // Example: limit 5, text "abcde", typing "f" at offset 5 gives
                                // trimmed length 6 > 5, so error() deletes the range 5 to 6 and
                                // the text is "abcde" again.
                                error(ERROR_TYPE_TOO_LONG);

                            }
                        }
                    }
                }
            };

            mEditText.addTextChangedListener(mTextWatcher);

            // Integer division can give 0 for limits under 30 (e.g. 20 / 30 = 0), so the result is
            // raised to at least one line.
            int lines = Math.max(1, mObj.getValueLen() / MAXWORDS_EACH_LINE);

            mEditText.setLines(lines);
        }

    }

    private void error(int type) {
        switch (type) {
            case ERROR_TYPE_TOO_LONG:
                WinToast.show(getContext(), getResources().getString(
                        R.string.doc_input_too_long));

                // Removes one character at the recorded start offset; this edit fires the watcher
                // again, which finds the shorter text and stops.
                mEditText.getEditableText().delete(mNewIndex, mNewIndex + 1);
                break;

            case ERROR_TYPE_ERROR_REGX:
                WinToast.show(getContext(), getResources().getString(
                        R.string.doc_input_err_regx));
                break;
            default:
                break;
        }

    }

    @Override
    protected JSONObject getValue() {
        JSONObject json = new JSONObject();

        try {
            String value = mEditText.getText().toString();
            // A required field left empty yields null with no toast.
            if (isRequired() && TextUtils.isEmpty(value)) {
                json = null;
            } else {
                boolean error = false;
                // Like the focus check, empty text is skipped, so an optional empty field is not
                // checked against its pattern.
                if (!TextUtils.isEmpty(mObj.getCheckRegx()) && !TextUtils.isEmpty(value)) {
                    Pattern pattern = Pattern.compile(mObj.getCheckRegx());
                    Matcher matcher = pattern.matcher(value);

                    if (!matcher.matches()) {

                        error = true;

                        error(ERROR_TYPE_ERROR_REGX);
                    }
                }

                // A pattern mismatch also yields null; the toast has already been shown by
                // error().
                if (error) {
                    json = null;
                } else {
                    // Type and data type are written as the letter codes from DocumentFormItem,
                    // the same codes the item was parsed from.
                    json.put(DocumentFormItem.SITEM_KEY, mObj.getKey());
                    json.put(DocumentFormItem.SITEM_VALUE, value);
                    json.put(DocumentFormItem.SITEM_NAME, mObj.getName());
                    json.put(DocumentFormItem.SITEM_TYPE,
                            mObj.getTypeString(mObj.getType()));
                    json.put(DocumentFormItem.SITEM_DATA_TYPE,
                            mObj.getDataTypeString(mObj.getDatatype()));
                }
            }
        } catch (JSONException e) {
            // A failed put is only logged, and the partly filled object is still returned.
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
        mEditText.setText("");
    }

    @Override
    protected void setValue(JSONObject js) {
        // A null object or one without a value key leaves the current text unchanged.
        if (js != null) {
            if (js.has(DocumentFormItem.SITEM_VALUE)) {
                mEditText.setText(js.optString(DocumentFormItem.SITEM_VALUE));
            }
        }
    }

    @Override
    protected String getQuestionLable() {
        // The label text was set from the item name in initView.
        return mNameTextView.getText().toString();
    }

}
