package net.zenvotro.wincrm.frame.contentshare.courseware.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The question a courseware page asks, with its answer options. Serializable because the page
 * holding it is.
 */
public class Questionnaire implements Serializable {
    /**
     * The fixed id keeps saved forms readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String mQuestion;
    private List<String> mOptions = new ArrayList<String>();

    /**
     * Reads "question" and the "options" array; missing keys give an empty question or no
     * options.
     */
    public Questionnaire(JSONObject json) {
        // A missing question gives "".
        mQuestion = json.optString("question");
        JSONArray options = json.optJSONArray("options");
        if (options != null) {
            for (int i = 0; i < options.length(); i++) {
                // Options keep their order, and a number option is kept as its text.
                mOptions.add(options.optString(i));
            }
        }
    }
}
