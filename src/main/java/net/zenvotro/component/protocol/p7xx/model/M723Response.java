package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of protocol 723 (product comments): one page of comments, the star filters with their
 * counts, and the total number of comments.
 */
public class M723Response extends M7xxBaseResponse {

    /**
     * One comment: who wrote it and when, its text, when the product was bought and the product
     * attributes (e.g. colour, size) that were bought.
     */
    public static class M723Comment extends M7xxBaseResponse {
        private String custName;
        private String createTime;
        private String content;
        private String buyTime;
        private List<M723SysAttri> attris;

        public M723Comment(JSONObject data) throws JSONException {
            custName = getString(data, "custName");
            createTime = getString(data, "createTime");
            content = getString(data, "content");
            buyTime = getString(data, "buyTime");
            // An absent key leaves attris null. An empty array gives an empty list.
            JSONArray array = getJSONArray(data, "attris");
            if (array != null) {
                attris = new ArrayList<M723SysAttri>();
                for (int i = 0; i < array.length(); i++) {
                    // getJSONObject throws when an element is not an object. One bad attribute
                    // therefore fails its comment and the whole response.
                    attris.add(new M723SysAttri(array.getJSONObject(i)));
                }
            }
        }

        public String getCustName() {
            return custName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getBuyTime() {
            return buyTime;
        }

        /**
         * Null when the comment carries no "attris".
         */
        public List<M723SysAttri> getAttris() {
            return attris;
        }
    }

    /**
     * One star filter: its star level (0 for all), its label and how many comments it holds.
     */
    public static class M723StarInfo extends M7xxBaseResponse {
        private int star;
        private String name;
        private int number;

        public M723StarInfo(JSONObject data) throws JSONException {
            // A missing star reads as 0, which is the filter for all comments.
            star = getInt(data, "star", 0);
            name = getString(data, "name");
            // A missing count reads as 0.
            number = getInt(data, "number", 0);
        }

        public int getStar() {
            return star;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }
    }

    /**
     * One product attribute of a comment: name and value.
     */
    public static class M723SysAttri extends M7xxBaseResponse {
        private String name;
        private String value;

        public M723SysAttri(JSONObject data) throws JSONException {
            name = getString(data, "name");
            value = getString(data, "value");
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * This is the overall number of comments. comments holds only one page, so its size can be
     * smaller.
     */
    private int total;
    private List<M723Comment> comments;
    private List<M723StarInfo> stars;

    /**
     * Lists whose key is absent stay null; a malformed entry throws and the caller gets no result.
     */
    public M723Response(JSONObject data) throws JSONException {
        // A missing total reads as 0.
        total = getInt(data, "total", 0);
        JSONArray array = getJSONArray(data, "comments");
        if (array != null) {
            // An empty array gives an empty list. Only an absent key leaves the list null.
            comments = new ArrayList<M723Comment>();
            for (int i = 0; i < array.length(); i++) {
                comments.add(new M723Comment(array.getJSONObject(i)));
            }
        }
        // The same variable is reused for the star list.
        array = getJSONArray(data, "stars");
        if (array != null) {
            stars = new ArrayList<M723StarInfo>();
            for (int i = 0; i < array.length(); i++) {
                // A malformed star entry throws here and discards the comments already read.
                stars.add(new M723StarInfo(array.getJSONObject(i)));
            }
        }
    }

    public int getTotal() {
        return total;
    }

    public List<M723Comment> getComments() {
        return comments;
    }

    public List<M723StarInfo> getStars() {
        return stars;
    }
}
