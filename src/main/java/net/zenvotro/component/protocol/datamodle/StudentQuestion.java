package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试题: the question of a challenge (ChallengeModel "question"): its id, points, title, the
 * picture or video it shows and its answer options.
 */
public class StudentQuestion {

    private String questionId;
    private String point;
    private String questionTitle;
    private String resUrl;
    /**
     * The list is initialised here so that getOptions never returns null.
     */
    private List<Option> options = new ArrayList<Option>();

    public String getQuestionId() {
        return questionId;
    }

    public String getPoint() {
        return point;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getResUrl() {
        return resUrl;
    }

    /**
     * Never null; empty when the question has no "options".
     */
    public List<Option> getOptions() {
        return options;
    }

    /**
     * Only keys present overwrite the fields; a present "options" array replaces the list.
     * Invalid JSON is logged and keeps what was read before it.
     */
    public void instance(String json) {
        // An absent key keeps the field's earlier value. A second call can therefore patch a
        // question.
        try {
            JSONObject js = new JSONObject(json);
            if (js.has("questionId")) {
                questionId = js.getString("questionId");
            }
            if (js.has("point")) {
                point = js.getString("point");
            }
            if (js.has("questionTitle")) {
                questionTitle = js.getString("questionTitle");
            }
            if (js.has("resUrl")) {
                resUrl = js.getString("resUrl");
            }
            if (js.has("options")) {
                // If "options" is not an array, this throws. The catch then keeps the old list.
                JSONArray array = js.getJSONArray("options");
                // The list is built locally and assigned after the loop. An exception part way
                // through leaves the previous options in place.
                List<Option> list = new ArrayList<Option>();
                for (int i = 0; i < array.length(); i++) {
                    Option option = new Option();
                    // Each element is passed as text for Option to parse again.
                    option.instance(array.getString(i));
                    list.add(option);
                }
                options = list;
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
