/*
 * Holds one comment record as four public string fields plus a private comment id and user id,
 * filled through the constructors and setters or by parsing JSON text. The JSON constructor maps
 * the keys name, header, time, content, commentId and userId onto those fields and leaves any
 * field it does not read as null. Because the class is Serializable, all six fields travel with an
 * instance through Java serialization.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment implements Serializable{
    
    /**
     * Fixed serialization version; changing it makes previously serialized Comment objects fail to
     * deserialize.
     */
    private static final long serialVersionUID = -378176172362714978L;
    
    private static final String TAG = Comment.class.getSimpleName();
    
    /**
     * Keys looked up by the JSON-parsing constructor; each maps to the field of the same name.
     */
    private static final String NAME            = "name"; 
    private static final String HEADER          = "header";          
    private static final String TIME            = "time";            
    private static final String CONTENT         = "content";         
    private static final String COMMENTID       = "commentId";     
    private static final String USERID          = "userId";

    public static final String COMMENT    = "0";
    public static final String PRAISE     = "1";
    
    public String name;           
    public String header;         
    public String time;           
    public String content;
    
    private String commentId;     
    private String userId;
    
    public Comment(){}
    
    public Comment(String name, String header, String time, String content) {
        this.name = name;
        this.header = header;
        this.time = time;
        this.content = content;
    }
    
    /**
     * Only constructor that sets commentId and userId directly; the four-argument form leaves them
     * null.
     */
    public Comment(String name, String header, String time, String content, String commentId, String userId) {
        this.name = name;
        this.header = header;
        this.time = time;
        this.content = content;
        this.commentId = commentId;
        this.userId = userId;
    }
    
    /**
     * Parses the argument as JSON text; name, header, time and content are assigned only when
     * their key exists and its value is not JSON null, so such a field stays null instead of being
     * overwritten.
     */
    public Comment(String Comment) {
        try {
            JSONObject jobj = new JSONObject(Comment);
            if (!jobj.isNull(NAME)) {
                this.name = jobj.getString(NAME);
            }
            if (!jobj.isNull(HEADER)) {
                this.header = jobj.getString(HEADER);
            }
            if (!jobj.isNull(TIME)) {
                this.time = jobj.getString(TIME);
            }
            if (!jobj.isNull(CONTENT)) {
                this.content = jobj.getString(CONTENT);
            }
            // Unlike the four keys above, these two are tested only for presence with has, not for
            // a JSON null value, and are stored through the setters.
            if (jobj.has(COMMENTID)) {
                this.setCommentId(jobj.getString(COMMENTID));
            }
            if (jobj.has(USERID)) {
                this.setUserId(jobj.getString(USERID));
            }
        }catch(JSONException e){
            // Parse errors are logged and swallowed, so a caller cannot tell failed input from
            // JSON that lacked every key; fields assigned before the failure keep their values and
            // the rest stay null.
            WinLog.e(e);
        }
    }
    
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return the header
     */
    public String getHeader() {
        return header;
    }
    /**
     * @param header the header to set
     */
    public void setHeader(String header) {
        this.header = header;
    }
    /**
     * @return the time
     */
    public String getTime() {
        return time;
    }
    /**
     * @param time the time to set
     */
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * @return the content
     */
    public String getContent() {
        return content;
    }
    /**
     * @param content the content to set
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * @return the commentId
     */
    public String getCommentId() {
        return commentId;
    }

    /**
     * @param commentId the commentId to set
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    
}
