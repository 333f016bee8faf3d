package net.zenvotro.wincrm.frame.contentshare.courseware.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A courseware package as its pageindex.txt describes it: the package type and its pages, each
 * with a picture name, a title, a sound and an optional questionnaire.
 */
public class CourseWareModel {
    private String mType;
    private List<CourseWarePage> mPages = new ArrayList<CourseWarePage>();

    /**
     * pages is the JSON text of the "pages" array; a malformed array throws, so the package is
     * reported as failed.
     */
    public CourseWareModel(String type, String pages) throws JSONException {
        mType = type;
        JSONArray array = new JSONArray(pages);
        for (int i = 0; i < array.length(); i++) {
            // An element that is not an object throws, which fails the whole package, not just
            // that page.
            JSONObject page = array.getJSONObject(i);
            Questionnaire questionnaire = null;
            // A page without a questionnaire gets null.
            JSONObject jq = page.optJSONObject("questionnaire");
            if (jq != null) {
                questionnaire = new Questionnaire(jq);
            }
            // Because of the null default, a missing name, title or sound is null rather than "".
            mPages.add(new CourseWarePage(page.optString("name", null), page.optString("title", null),
                    page.optString("sound", null), questionnaire));
        }
    }

    /**
     * Never null; empty when the package has no pages.
     */
    public List<CourseWarePage> getPages() {
        // This is the model's own list, not a copy, so changes made through it reach the model.
        return mPages;
    }
}
