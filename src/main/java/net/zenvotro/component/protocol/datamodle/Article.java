/*
 * Turns one article JSON object into a bean and keeps its fields open through public members and
 * accessors. initJson does all the parsing, either from the String constructor or when called
 * again on an existing instance. It walks the keys in a fixed order, writes each value through a
 * setter, and also pushes some values into inherited setters. Nested lists are built here as well:
 * vote header strings become Vote objects, and the first page of comments becomes Comment objects.
 * Identity is the id field alone.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略数据转换类
 */
public class Article extends CommModel {

    private static final long serialVersionUID = 6450208931400156216L;
    private final static String TAG = Article.class.getSimpleName();

    //攻略ID
    private final static String ID= "id";
    public String id;

    //攻略名称
    private final static String TITLE= "title";
    public String title;

    //攻略时间
    private final static String TIME= "time";
    public String time;

    //攻略简述
    private final static String SUMMURY= "summury";
    public String summury;

    //小图
    private final static String SMALL_ICON= "small_icon";
    public String small_icon;

    //大图
    private final static String LARGE_ICON= "large_icon";
    public String large_icon;

    //攻略点赞数
    private final static String VOTE_COUNT= "vote_count";
    /**
     * Starts as "0" and keeps that value when the JSON has no usable vote_count, so readers get a
     * count string rather than null; browse_count and collect_count default the same way.
     */
    public String vote_count = "0";

    //攻略浏览数
    private final static String BROWSE_COUNT= "browse_count";
    public String browse_count = "0";

    //攻略收藏数
    private final static String COLLECT_COUNT= "collect_count";
    private String collect_count = "0";

    //攻略评论数
    private final static String COMM_COUNT= "comm_count";
    /**
     * Unlike the other counters it has no default, so it stays null unless the JSON carries
     * comm_count.
     */
    private String comm_count;

    //评论总数
    public String comment_count = "0";

    //当前用户是否收藏过
    private final static String IS_COLLECTED= "is_collected";
    private String is_collected;

    //当前用户是否点赞过
    private final static String IS_VOTED= "is_voted";
    private String is_voted;

    //点赞用户头像列表
    private final static String VOTER_HEADER_LIST= "voter_header_list";
    /**
     * When set by initJson, element 0 is always a Vote carrying only the current user's voted
     * flag, followed by one Vote per header string from the JSON array.
     */
    public List<Vote> voter_header_list;

    //攻略内容
    private final static String CONTENT = "content";
    public String content;

    //攻略评论列表
    private final static String COMMENT = "comment";
    public List<Comment> comment;

    //当前用户的头像
    private final static String HEADER = "header";
    public String header;

    //用户名
    private final static String USERNAME = "username";
    public String username;
    
    /**
     * Read twice: first inside the comment object, then at the top level as a fallback when the
     * comment count is still "0".
     */
    private final static String COUNT = "count";
    private final static String COMMENT_FIRST_PAGE = "comment_first_page";

    // 攻略创建者
    private final static String CREATEBY = "createBy";
    public String mCreateBy;

    // 攻略所属的总分类
    private final static String MAINCATEGORY = "mainCategory";
    public String mMainCategory;

    // 攻略所属的模块分类
    private final static String ARTICLETYPE = "articleType";
    public String mArticleType;
    
    // 攻略录入的备注信息
    private final static String FORMLABEL = "formLabel";
    public String formLabel;

    //攻略分享文案
    private final static String SHARECONTENT = "ShareContent";
    private String mShareContent;

    private final static String SHARECONTENT1 = "shareContent";
    private String mShareContent1;
    
    //备注信息   即 “备注”
    private final static String MEMO= "memo";
    private String memo;
    
    // 问卷链接
    private final static String QUESTION_URL = "question_url";
    private String question_url;
    
    // 课程消息 
    private final static String CLASSROOM_MESSAGE = "classroom_message";
    private String classroom_message;

    private final static String VIDEO_ICON = "video_icon";
    private String video_icon;

    
    /**
     * Leaves every field at its declared default; call initJson or the setters afterwards.
     */
    public Article(){}

    public Article(String id, String title, String time, String summury,
                   String small_icon, String large_icon, String vote_count,
                   String collect_count, String comm_count,
                   String is_collected, String is_voted,
                   String browse_count, List<Vote> voter_header_list,
                   String content, List<Comment> comment,String header,String username,
                   String createBy,String mainCategory,String articleType) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.summury = summury;
        this.small_icon = small_icon;
        this.large_icon = large_icon;
        this.vote_count = vote_count;
        this.browse_count = browse_count;
        this.collect_count = collect_count;
        this.comm_count = comm_count;
        this.is_collected = is_collected;
        this.is_voted = is_voted;
        this.voter_header_list = voter_header_list;
        this.content = content;
        this.comment = comment;
        this.header = header;
        this.username = username;
        this.mCreateBy = createBy;
        this.mMainCategory = mainCategory;
        this.mArticleType = articleType;
    }

    /**
     * Shorter form: fields not listed here keep their declared defaults, so collect_count stays
     * "0" and comm_count, is_collected, is_voted and the creator and category fields stay null.
     */
    public Article(String id, String title, String time, String summury,
                   String small_icon, String large_icon, String vote_count,
                   String browse_count, List<Vote> voter_header_list,
                   String content, List<Comment> comment,String header,String username) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.summury = summury;
        this.small_icon = small_icon;
        this.large_icon = large_icon;
        this.vote_count = vote_count;
        this.browse_count = browse_count;
        this.voter_header_list = voter_header_list;
        this.content = content;
        this.comment = comment;
        this.header = header;
        this.username = username;
    }
   
    /**
     * Any parse failure is only logged inside initJson, so this constructor never throws
     * JSONException and may return a partly filled or empty object.
     */
    public Article(String json_str) {
        this.initJson(json_str);
    }

    /**
     * Keys guarded by isNull are skipped when absent or JSON null, while keys guarded by has are
     * skipped only when absent. A JSONException anywhere, from a malformed string or from a key of
     * the wrong type, jumps to the catch: every assignment after that point is skipped, and
     * earlier ones stay. On an object that is already filled, a missing key leaves its field
     * unchanged, except the inherited voted flag, which is reset to false.
     */
    public void initJson(String json_str) {

        try {
            // Malformed input throws here, before any field is touched, so the object keeps all
            // its defaults.
            JSONObject jobj = new JSONObject(json_str);
            if(!jobj.isNull(ID)) {
                this.setId(jobj.getString(ID));
            }
            if(!jobj.isNull(TITLE)) {
                this.setTitle(jobj.getString(TITLE));
            }
            if(!jobj.isNull(TIME)) {
                this.setTime(jobj.getString(TIME));
            }
            if(!jobj.isNull(SUMMURY)) {
                this.setSummury(jobj.getString(SUMMURY));
            }
            if(!jobj.isNull(SMALL_ICON)) {
                this.setSmall_icon(jobj.getString(SMALL_ICON));
            }
            if(!jobj.isNull(LARGE_ICON)) {
                this.setLarge_icon(jobj.getString(LARGE_ICON));
            }
            if(!jobj.isNull(VOTE_COUNT)) {
                this.setVote_count(jobj.getString(VOTE_COUNT));
            }
            if(!jobj.isNull(BROWSE_COUNT)) {
                this.setBrowse_count(jobj.getString(BROWSE_COUNT));
            }
            if (jobj.has(COLLECT_COUNT)) {
                this.setCollectCount(jobj.getString(COLLECT_COUNT));
            }
            if (jobj.has(COMM_COUNT)) {
                this.setCommCount(jobj.getString(COMM_COUNT));
            }
            if (jobj.has(IS_COLLECTED)) {
                this.setIsCollected(jobj.getString(IS_COLLECTED));
            }
            if (jobj.has(IS_VOTED)) {
                this.setIsVoted(jobj.getString(IS_VOTED));
            }
            if(!jobj.isNull(HEADER)) {
                this.setHeader(jobj.getString(HEADER));
            }

            if(!jobj.isNull(USERNAME)) {
                this.setUsername(jobj.getString(USERNAME));
            }
            if(jobj.has(CREATEBY)) {
                this.setCreateBy(jobj.getString(CREATEBY));
            }
            if(jobj.has(MAINCATEGORY)) {
                this.setMainCategory(jobj.getString(MAINCATEGORY));
            }
            if(jobj.has(ARTICLETYPE)) {
                this.setArticleType(jobj.getString(ARTICLETYPE));
            }


            List<Vote> votes = new ArrayList<Vote>();
            
            // The inherited voted flag is true for any value except "0" (compared ignoring case),
            // so "1" and "2" both read as voted; a missing or null key sets it to false.
            if(!jobj.isNull(IS_VOTED)) {
                
                this.setIs_voted(!jobj.getString(IS_VOTED)
                        .equalsIgnoreCase("0")); // 0 未点赞 ， 1 点赞了
                
                // This placeholder Vote always becomes the first list element. It carries the same
                // flag as setIs_voted, with all other constructor arguments null.
                votes.add(new Vote(null, null, null, !jobj.getString(IS_VOTED)
                        .equalsIgnoreCase("0")));
                
            } else {
                this.setIs_voted(false);
                votes.add(new Vote(null, null, null, false));
            }
            if(!jobj.isNull("share_link")) {
                this.setShare_link(jobj.getString("share_link"));
            }
            // The list built above is stored only when voter_header_list is present and passes
            // isJsonAry. Otherwise voter_header_list keeps its previous value and the placeholder
            // Vote is dropped.
            if(!jobj.isNull(VOTER_HEADER_LIST)) {

                if(isJsonAry(jobj.getString(VOTER_HEADER_LIST))) {
                    JSONArray jary_vote = jobj.getJSONArray(VOTER_HEADER_LIST);
                    int length_vote = jary_vote.length();
                    for(int i_vote = 0; i_vote < length_vote; i_vote++){
                      // Each element is read as a string and becomes a Vote whose third argument
                      // is that string and whose flag is false. For an array of two strings, the
                      // stored list has three entries, with the placeholder first.
                      votes.add(new Vote(null, null, jary_vote.getString(i_vote), false));
                    }
                    this.setVoter_header_list(votes);
                }
            }
            if(!jobj.isNull(CONTENT)) {
                this.setContent(jobj.getString(CONTENT));
            }
            if(!jobj.isNull(COMMENT)) {

                // getJSONObject throws if comment is present but not an object, which ends parsing
                // via the catch block.
                JSONObject jobj_cm = jobj.getJSONObject(COMMENT);
                if(!jobj_cm.isNull(COUNT)) {
                    // Written straight to the field, as there is no setter for comment_count.
                    comment_count=(jobj_cm.getString(COUNT));
                }

                if(!jobj_cm.isNull(COMMENT_FIRST_PAGE)) {

                    // The same bracket check guards the array read. The list replaces comment only
                    // when this branch runs; otherwise the earlier value stays.
                    if(isJsonAry(jobj_cm.getString(COMMENT_FIRST_PAGE))) {
                        JSONArray jary_cm = jobj_cm.getJSONArray(COMMENT_FIRST_PAGE);
                        int jary_cm_length = jary_cm.length();
                        List<Comment> comments = new ArrayList<Comment>();
                        for(int i_cm = 0; i_cm < jary_cm_length; i_cm++){
                            // Each element goes through getString, and the result is handed to the
                            // Comment constructor to parse.
                            comments.add(new Comment(jary_cm.getString(i_cm)));
                        }
                        this.setComment(comments);
                    }

                }

            }
            // Fallback: when the comment object gave no count or gave "0", a top-level count is
            // used. For example, comment.count "0" with a top-level count of "7" yields "7", while
            // comment.count "3" ignores the top-level value.
            if(comment_count.equals("0")) {
                if(!jobj.isNull(COUNT)) {
                    comment_count= jobj.getString(COUNT);
                }
            }

            // is_collection and sc_count go to inherited setters. is_collection becomes true for
            // any value except "0", like the voted flag.
            if(!jobj.isNull("is_collection")) {
                this.setIs_collection(!jobj.getString("is_collection").equalsIgnoreCase("0"));
            }
            if(!jobj.isNull("sc_count")) {
                this.setSc_count(jobj.getString("sc_count"));
            }
            if(!jobj.isNull(FORMLABEL)) {
                this.setFormLabel(jobj.getString(FORMLABEL));
            }

            if (jobj.has(SHARECONTENT)) {
                this.setShareContent(jobj.getString(SHARECONTENT));
            }
            
            if (jobj.has(SHARECONTENT1)) {
                this.setShareContent1(jobj.getString(SHARECONTENT1));
            }
            
            // 备注信息
            if (jobj.has(MEMO)) {
                this.setMemo(jobj.getString(MEMO));
            }
            
            // 问卷链接
            if (jobj.has(QUESTION_URL)) {
                this.setQuestionUrl(jobj.getString(QUESTION_URL));
            }
            
            // 课程消息
            if (jobj.has(CLASSROOM_MESSAGE)) {
                this.setClassroomMessage(jobj.getString(CLASSROOM_MESSAGE));
            }

            if (jobj.has(VIDEO_ICON)) {
                this.setVideoIcon(jobj.getString(VIDEO_ICON));
            }

        }
        catch (JSONException e) {
            // Only logged; the object keeps whatever was assigned before the failing key.
            WinLog.e(e);
        }
    }
   
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        } 
        // Requires an exact class match, so an Article never equals an instance of a subclass, and
        // vice versa.
        if (o == null || getClass() != o.getClass()){
            return false;
        } 

        Article data = (Article) o;
        // Two articles with null ids are equal. Otherwise ids compare case-sensitively, and no
        // other field takes part.
        if (id != null ? !id.equals(data.id) : data.id != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, so equal articles share a hash.
        int result = id != null ? id.hashCode() : 0;
        return result;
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

    public String getCollectCount() {
        return collect_count;
    }

    public void setCollectCount(String collect_count) {
        this.collect_count = collect_count;
    }

    public String getCommCount() {
        return comm_count;
    }

    public void setCommCount(String comm_count) {
        this.comm_count = comm_count;
    }

    public String getIsCollected() {
        return is_collected;
    }

    public void setIsCollected(String is_collected) {
        this.is_collected = is_collected;
    }

    public String getIsVoted() {
        return is_voted;
    }

    public void setIsVoted(String is_voted) {
        this.is_voted = is_voted;
    }

    public List<Vote> getVoter_header_list() {
        return voter_header_list;
    }

    public void setVoter_header_list(List<Vote> voter_header_list) {
        this.voter_header_list = voter_header_list;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Comment> getComment() {
        return comment;
    }

    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCreateBy() {
        return mCreateBy;
    }

    public void setCreateBy(String mCreateBy) {
        this.mCreateBy = mCreateBy;
    }

    public String getMainCategory() {
        return mMainCategory;
    }

    public void setMainCategory(String mMainCategory) {
        this.mMainCategory = mMainCategory;
    }

    public String getArticleType() {
        return mArticleType;
    }

    public void setArticleType(String mArticleType) {
        this.mArticleType = mArticleType;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public void setShareContent(String shareContent) {
        this.mShareContent = shareContent;
    }

    public String getShareContent1() {
        return mShareContent1;
    }

    public void setShareContent1(String shareContent) {
        this.mShareContent1 = shareContent;
    }

    @Override
    public String getFormLabel() {
        return this.formLabel;
    }
    
    @Override
    public void setFormLabel(String str) {
        this.formLabel = str;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
    
    public String getQuestionUrl() {
        return question_url;
    }

    public void setQuestionUrl(String question_url) {
        this.question_url = question_url;
    }

    public String getClassroomMessage() {
        return classroom_message;
    }

    public void setClassroomMessage(String classroom_message) {
        this.classroom_message = classroom_message;
    }

    public String getVideoIcon() {
        return video_icon;
    }

    public void setVideoIcon(String videoIcon) {
        this.video_icon = videoIcon;
    }

    /**
     * Only tests that '[' and ']' both occur somewhere in the text, so "[1,2]" passes and "abc"
     * fails. It does not parse the text, and getJSONArray still throws if the value is not an
     * array, ending initJson through its catch.
     */
    private boolean isJsonAry(String jsonstr) {
        if(jsonstr.indexOf("[") == -1) {
            return false;
        }
        if(jsonstr.indexOf("]") == -1) {
            return false;
        }
        return true;
    }
    
}
