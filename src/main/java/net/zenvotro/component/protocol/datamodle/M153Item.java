/*
 * Holds one article-like entry read from a JSON string: fifteen string fields plus a list of icon
 * pairs. The JSON constructor fills each field through its setter when the key is present, then
 * reads the "icon_list" array without first checking that it exists. The no-argument constructor
 * leaves everything null, including the icon list. Parse errors are logged through WinLog and
 * never thrown, so a caller can get back a partly filled item.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M153Item implements Serializable {

    private String id;

    private String title;

    private String name;

    private String header;

    private String area;

    /**
     * Counts and flags are kept as the raw strings from the JSON; nothing here converts or checks
     * them, so callers parse them as needed.
     */
    private String vote_count;

    private String browse_count;

    private String comm_count;

    private String collect_count;

    private String is_voted;

    private String is_collected;

    private String best;

    private String top;

    private String formUrl;

    private String lable;

    /**
     * Null after the no-argument constructor; the JSON constructor creates it first, so it is
     * non-null even when parsing fails.
     */
    private List<IconList> mIconLists;

    public M153Item() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getVoteCount() {
        return vote_count;
    }

    public void setVoteCount(String voteCount) {
        vote_count = voteCount;
    }

    public String getBrowseCount() {
        return browse_count;
    }

    public void setBrowseCount(String browseCount) {
        browse_count = browseCount;
    }

    public String getCommCount() {
        return comm_count;
    }

    public void setCommCount(String commCount) {
        comm_count = commCount;
    }

    public String getCollectCount() {
        return collect_count;
    }

    public void setCollectCount(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getIsVoted() {
        return is_voted;
    }

    public void setIsVoted(String is_voted) {
        this.is_voted = is_voted;
    }

    public String getIsCollected() {
        return is_collected;
    }

    public void setIsCollected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getTop() {
        return top;
    }

    public void setTop(String top) {
        this.top = top;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public void setFormUrl(String formUrl) {
        this.formUrl = formUrl;
    }

    /**
     * Returns the live list, not a copy; there is no setter, and it is null for items built with
     * the no-argument constructor.
     */
    public List<IconList> getIconLists() {
        return mIconLists;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    /**
     * Keys are read one after another in this order and missing ones are skipped, but a
     * JSONException, for example from text that is not valid JSON, stops parsing there and leaves
     * every later field null.
     */
    public M153Item(String json) {
        try {
            // Created before the JSON text is parsed, so getIconLists returns an empty list rather
            // than null even when the text cannot be parsed.
            mIconLists = new ArrayList<IconList>();
            JSONObject object = new JSONObject(json);
            if (object.has("id")) {
                this.setId(object.getString("id"));
            }

            if (object.has("title")) {
                this.setTitle(object.getString("title"));
            }

            if (object.has("name")) {
                this.setName(object.getString("name"));
            }

            if (object.has("header")) {
                this.setHeader(object.getString("header"));
            }

            if (object.has("area")) {
                this.setArea(object.getString("area"));
            }

            if (object.has("vote_count")) {
                this.setVoteCount(object.getString("vote_count"));
            }

            if (object.has("browse_count")) {
                this.setBrowseCount(object.getString("browse_count"));
            }

            if (object.has("comm_count")) {
                this.setCommCount(object.getString("comm_count"));
            }

            if (object.has("collect_count")) {
                this.setCollectCount(object.getString("collect_count"));
            }

            if (object.has("lable")) {
                this.setLable(object.getString("lable"));
            }

            if (object.has("is_voted")) {
                this.setIsVoted(object.getString("is_voted"));
            }

            if (object.has("is_collected")) {
                this.setIsCollected(object.getString("is_collected"));
            }

            if (object.has("top")) {
                this.setTop(object.getString("top"));
            }

            if (object.has("best")) {
                this.setBest(object.getString("best"));
            }

            if (object.has("formUrl")) {
                this.setFormUrl(object.getString("formUrl"));
            }

            // Unlike the keys above, icon_list is read without a has check: when it is absent,
            // getJSONArray throws, the exception is logged below, and the item keeps its scalar
            // fields with an empty icon list.
            JSONArray jsonArray = object.getJSONArray("icon_list");
            // A non-object element makes getJSONObject throw, which ends the loop and keeps the
            // icons already read in mIconLists.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each array element becomes one IconList; a missing small_icon or large_icon
                // leaves that field unassigned, and the entry is still added.
                IconList iconList = new IconList();
                if (jsonObject.has("small_icon")) {
                    iconList.small_icon = jsonObject.getString("small_icon");
                }

                if (jsonObject.has("large_icon")) {
                    iconList.large_icon = jsonObject.getString("large_icon");
                }
                mIconLists.add(iconList);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }

    }
}
