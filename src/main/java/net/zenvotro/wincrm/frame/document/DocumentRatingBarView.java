/*
 * Shows a form item as a labelled RatingBar and keeps its rating in the item as a string. initView
 * restores a stored numeric string and installs a listener that writes every change back to the
 * item. getValue wraps that string in a JSON answer, and setValue restores a rating from a saved
 * answer. A rating of zero counts as no answer, so a required item left at zero makes getValue
 * return null.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.RatingBar;
import android.widget.TextView;

import net.zenvotro.wincrm.R;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评分baview.
 */
public class DocumentRatingBarView extends DocumentBaseView<DocumentFormItem> {

    private static final String TAG = DocumentRatingBarView.class.getSimpleName();

    private RatingBar mRatingBar;
    private TextView mLableName;
    protected SparseArray<RatingBar> mOptionsArray;

    public DocumentRatingBarView(Activity context, DocumentFormItem item) {
        super(context, item);
    }

    @Override
    protected void initView() {
        mInflater = LayoutInflater.from(getContext());
        mLayoutView = mInflater.inflate(R.layout.component_wgt_dcmt_rating_bar_layout, this);
        mLableName = (TextView) mLayoutView.findViewById(R.id.labelNameTV);
        mRatingBar = (RatingBar) mLayoutView.findViewById(R.id.ratingbarId);

        mLableName.setText(mObj.getName());
        // A non-numeric stored value is logged, and the bar keeps the rating it got from the
        // layout.
        String stored = mObj.getValue();
        if (!TextUtils.isEmpty(stored)) {
            try {
                mRatingBar.setRating(Float.parseFloat(stored));
            } catch (NumberFormatException e) {
                WinLog.e(e);
            }
        }
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mRatingBar.setRating(rating);

                String result = null;
                // Zero is stored as null so that an untouched bar reads as unanswered; a rating of
                // 3.5 is stored as "3.5", and 3 becomes "3.0" because the float is concatenated
                // into the string.
                if (rating == 0) {
                    result = null;
                } else {
                    result = "" + rating;
                }
                mObj.setValue(result);
            }
        });
    }

    @Override
    protected JSONObject getValue() {
        JSONObject json = new JSONObject();
        try {
            String value = mObj.getValue();
            // Unlike the radio view, the answer carries a flat itemvalue rather than an
            // itemoptions array.
            if (isRequired() && TextUtils.isEmpty(value)) {
                return null;
            }
            json.put("itemkey", mObj.getKey());
            json.put("itemvalue", value);
            json.put("itemname", mObj.getName());
            json.put("itemtype", mObj.getTypeString(mObj.getType()));
            json.put("itemdatatype", mObj.getDataTypeString(mObj.getDatatype()));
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
    }

    @Override
    protected void setValue(JSONObject js) {
        // This view's own getValue saves the rating as a plain "itemvalue", which is restored here.
        // An "itemoptions" answer looks up rating bars in mOptionsArray, which nothing in this
        // class fills, so it only has entries if a subclass puts them there.
        if (!js.has("itemoptions")) {
            if (js.has("itemvalue")) {
                try {
                    mRatingBar.setRating(Float.parseFloat(js.optString("itemvalue")));
                } catch (NumberFormatException e) {
                    WinLog.e(e);
                }
            }
            return;
        }
        JSONArray jsa = js.optJSONArray("itemoptions");
        if (jsa == null || jsa.length() <= 0) {
            return;
        }
        try {
            JSONObject option = jsa.getJSONObject(0);
            if (option == null) {
                return;
            }
            String id = option.optString("itemvalue");
            // A matching bar is only switched to indicator mode; its rating is not changed here.
            int n = mOptionsArray.size();
            for (int i = 0; i < n; i++) {
                RatingBar rb = mOptionsArray.get(i);
                String tag = (String) rb.getTag();
                if (tag.equals(id)) {
                    rb.setIsIndicator(true);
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
