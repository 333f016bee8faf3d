/*
 * Models a user-posted goods item and parses it from a server JSON reply in the String
 * constructor. That constructor copies each present, non-null key into public fields and builds a
 * vote list whose first entry records whether the current user voted. It also collects the first
 * page of comments and sets flags through setters inherited from CommModel. A second constructor
 * and the setters build or adjust an item without JSON. equals and hashCode use id alone.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UgcGoods extends CommModel {

    private static final String TAG = UgcGoods.class.getSimpleName();

    private static final String BROWSE_COUNT = "browse_count";
    private static final String COMMENT = "comment";
    private static final String COMMENT_FIRST_PAGE = "comment_first_page";
    private static final String CONTENT = "content";
    private static final String COUNT = "count";
    private static final String HEADER = "header";
    private static final String ID = "id";
    private static final String LARGE_ICON = "large_icon";
    private static final String SMALL_ICON = "small_icon";
    private static final String SUMMURY = "summury";
    private static final String TIME = "time";
    private static final String TITLE = "title";
    private static final String USERID = "userid";
    private static final String USERNAME = "username";
    private static final String USER_ID = "user_id";
    private static final String VOTER_HEADER_LIST = "voter_header_list";
    private static final String VOTE_COUNT = "vote_count";

    public String content;

    public String small_icon;

    public String title;

    public String id;

    public String time;

    public String user_id;

    public String username;

    public String header;

    public String summury;

    public String large_icon;

    public List<Vote> vote_list;

    public UgcGoods(){
    }

    public UgcGoods(String json) {
        try {
            JSONObject jobj = new JSONObject(json);

            // isNull is true for both a missing key and JSON null, so each check like this skips
            // both cases and leaves the field at its default.
            if (!jobj.isNull(ID)) {
                setId(jobj.getString(ID));
            }

            if (!jobj.isNull(TITLE)) {
                setTitle(jobj.getString(TITLE));
            }

            if (!jobj.isNull(TIME)) {
                setTime(jobj.getString(TIME));
            }

            if (!jobj.isNull(USER_ID)) {
                setUser_id(jobj.getString(USER_ID));
            }

            if (!jobj.isNull(USERNAME)) {
                setUsername(jobj.getString(USERNAME));
            }

            if (!jobj.isNull(SUMMURY)) {
                setSummury(jobj.getString(SUMMURY));
            }

            if (!jobj.isNull(SMALL_ICON)) {
                setSmall_icon(jobj.getString(SMALL_ICON));
            }

            if (!jobj.isNull(LARGE_ICON)) {
                setLarge_icon(jobj.getString(LARGE_ICON));
            }

            if (!jobj.isNull(VOTE_COUNT)) {
                setVote_count(jobj.getString(VOTE_COUNT));
            }

            if (!jobj.isNull(BROWSE_COUNT)) {
                setBrowse_count(jobj.getString(BROWSE_COUNT));
            }

            if (!jobj.isNull(HEADER)) {
                setHeader(jobj.getString(HEADER));
            }

            // The first entry is always a placeholder Vote with no user data, carrying only the
            // current user's voted flag; voter headers follow it.
            List<Vote> votes = new ArrayList<Vote>();

            if(!jobj.isNull("is_voted")){
                // Any value other than "0" (letter case ignored) counts as voted. For example, "1"
                // or "yes" gives true and "0" gives false; a missing or null key gives false in
                // the else branch.
                setIs_voted(!jobj.getString("is_voted").equalsIgnoreCase("0")?true:false);
                votes.add(new Vote(null, null, null, !jobj.getString("is_voted").equalsIgnoreCase("0")?true:false));
            }else{
                setIs_voted(false);
                votes.add(new Vote(null, null, null, false));
            }

            if(!jobj.isNull("share_link")){
                setShare_link(jobj.getString("share_link"));
            }

            // vote_list is set only when voter_header_list exists; otherwise the list, placeholder
            // included, is dropped and vote_list stays null.
            if (!jobj.isNull(VOTER_HEADER_LIST)) {
                JSONArray jary_vote = jobj.getJSONArray(VOTER_HEADER_LIST);
                int length = jary_vote.length();
                for (int i = 0; i < length; i++) {
                    // Each voter header string becomes a Vote with only its header set and its
                    // own-vote flag false.
                    votes.add(new Vote(null, null, jary_vote.getString(i), false));
                }
                setVote_list(votes);
            }

            // userid wins over user_id when both appear, because it is read later.
            if (!jobj.isNull(USERID)) {
                setUser_id(jobj.getString(USERID));
            }

            if (!jobj.isNull(CONTENT)) {
                setContent(jobj.getString(CONTENT));
            }

            // The comment block is a nested object. Its count gives the comment total, and the
            // JSON text of each comment_first_page element is handed to the Comment constructor,
            // in array order.
            if (!jobj.isNull(COMMENT)) {
                JSONObject jobj_comment = jobj.getJSONObject(COMMENT);

                if (!jobj_comment.isNull(COUNT)) {
                    setComment_count(jobj_comment.getString(COUNT));
                }

                if (!jobj_comment.isNull(COMMENT_FIRST_PAGE)) {
                    JSONArray jary_comment = jobj_comment.getJSONArray(COMMENT_FIRST_PAGE);
                    int length_comment = jary_comment.length();
                    LinkedList<Comment> comments = new LinkedList<Comment>();
                    for (int i = 0; i < length_comment; i++) {
                        comments.add(new Comment(jary_comment.getString(i)));
                    }
                    setComments(comments);
                }
            }

            // Falls back to a top-level count only when the nested block left comment_count null
            // or empty; for example, with no comment key and count "5", comment_count becomes "5".
            if(TextUtils.isEmpty(comment_count) && !jobj.isNull(COUNT)){
                comment_count = jobj.getString(COUNT);
            }

            // Uses the same rule as is_voted: anything but "0" is true. When the key is absent,
            // the setter is not called here.
            if (!jobj.isNull("is_collection")) {
                setIs_collection(!jobj.getString("is_collection").equalsIgnoreCase("0")?true:false);
            }

        } catch (JSONException e) {
            // A JSONException, for example from getJSONObject or getJSONArray on a value of the
            // wrong type, ends parsing; fields set before it stay, and later ones keep their
            // defaults.
            WinLog.e(e);
        }

    }

    private static final long serialVersionUID = -6245324343548797331L;

    /**
     * vote_count and browse_count start at "0", so the JSON constructor leaves zero counts when
     * those keys are absent; field initializers run before any constructor body, wherever they are
     * declared.
     */
    public String vote_count = "0";

    public String browse_count = "0";

    /**
     * Stays null unless the nested comment count or the top-level count fallback supplies a value.
     */
    public String comment_count;

    public LinkedList<Comment> comments;

    /**
     * Sets only the listed fields, so title, content, small_icon, comment_count and comments stay
     * null. Passing null for either count replaces its "0" default.
     */
    public UgcGoods(String id, String time, String user_id, String username, String header,
                    String summury, String large_icon, String vote_count, String browse_count,
                    List<Vote> vote_list) {
        this.id = id;
        this.time = time;
        this.user_id = user_id;
        this.username = username;
        this.header = header;
        this.summury = summury;
        this.large_icon = large_icon;
        this.vote_count = vote_count;
        this.browse_count = browse_count;
        this.vote_list = vote_list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        UgcGoods ugcGoods = (UgcGoods) o;

        // Two items are equal when both ids are null or the ids are equal strings; no other field
        // is compared.
        return !(id != null ? !id.equals(ugcGoods.id) : ugcGoods.id != null);

    }

    @Override
    public int hashCode() {
        // Uses 23 for a null id, which matches equals, so equal items always share a hash code.
        return id == null ? 23 : id.hashCode();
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getSummury() {
        return summury;
    }

    public void setSummury(String summury) {
        this.summury = summury;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public void setSmall_icon(String small_icon) {
        this.small_icon = small_icon;
    }

    public String getLarge_icon() {
        return large_icon;
    }

    public void setLarge_icon(String large_icon) {
        this.large_icon = large_icon;
    }

    public String getVote_count() {
        return vote_count;
    }

    public void setVote_count(String vote_count) {
        this.vote_count = vote_count;
    }

    public String getBrowse_count() {
        return browse_count;
    }

    public void setBrowse_count(String browse_count) {
        this.browse_count = browse_count;
    }

    public List<Vote> getVote_list() {
        return vote_list;
    }

    /**
     * Replaces the whole list, including the own-vote placeholder that the JSON constructor puts
     * first.
     */
    public void setVote_list(List<Vote> vote_list) {
        this.vote_list = vote_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public LinkedList<Comment> getComments() {
        return comments;
    }

    public void setComments(LinkedList<Comment> comments) {
        this.comments = comments;
    }


}
