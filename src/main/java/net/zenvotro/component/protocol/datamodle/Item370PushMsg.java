/*
 * Represents one push message. The constructor parses the received JSON, including an optional
 * nested userInfo object holding avatar and nickname, and toJson writes a subset back out. id is
 * set only through setId. toJson omits userInfo, isread, opened and id, so feeding its output back
 * into the constructor loses the avatar and nickname and resets read state to 0.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机收到推送消息
 */
public class Item370PushMsg {

    private static final String TAG = Item370PushMsg.class.getSimpleName();

    private static final String MESSAGE = "message";
    private static final String ALERTTIME = "alerttime";
    private static final String TREECODE = "treecode";
    private static final String PAGETYPE = "pagetype";
    private static final String MSGFUNTYPE = "msgFunType";
    private static final String TARGETID = "targetid";
    private static final String HEADPIC = "headPic";
    private static final String NAME = "name";
    private static final String USERINFO = "userInfo";//用户信息标签
    private static final String MSGID = "msgid";
    private static final String MSGREAD ="isread";

    private int id;
    private String message;
    private String alertTime;
    private int readed;
    private int opened;
    private String treedCode;
    private String pagetype;
    private int msgSubType;
    //MsgFunType为工作台推送消息中必填的元素
    private String mMsgFunType;
    //工作台动态消息的targetId（TREECODE或者工作台权限ID）
    private String mTargetId;
    //用户头像，手机端进行判断，如果没有就使用默认头像
    private String mHeadPic;
    //用户昵称
    private String mName;
    //推动消息id
    private String mMsgId;

    public Item370PushMsg() {
    }

    /**
     * Everything is parsed in one try block, so a JSONException stops parsing at that point and
     * later fields keep their defaults, e.g. msgSubType 0, mMsgId null, readed 0. Invalid text or
     * a userInfo value that is not an object both cause this.
     */
    public Item370PushMsg(String jsonStr) {

        try {
            JSONObject json = new JSONObject(jsonStr);
            if (json.has(MESSAGE)) {
                this.message = json.getString(MESSAGE);
            }
            if (json.has(ALERTTIME)) {
                this.alertTime = json.getString(ALERTTIME);
            }

            if (json.has(TREECODE)) {
                this.treedCode = json.getString(TREECODE);
            }
            if (json.has(PAGETYPE)) {
                this.pagetype = json.getString(PAGETYPE);
            }

            if (json.has(MSGFUNTYPE)) {
                this.setMsgFunType(json.getString(MSGFUNTYPE));
            }

            if (json.has(TARGETID)) {
                this.setTargetId(json.getString(TARGETID));
            }

            // Avatar and nickname are read only from inside userInfo, never from the top level of
            // the message.
            if (json.has(USERINFO)) {
                JSONObject jsonObject = json.getJSONObject(USERINFO);
                if (jsonObject.has(HEADPIC)) {
                    this.setHeadPic(jsonObject.getString(HEADPIC));
                }
                if (jsonObject.has(NAME)) {
                    this.setName(jsonObject.getString(NAME));
                }
            }
            // These opt calls never throw: a missing msgSubType gives 0 and a missing msgid gives
            // an empty string.
            msgSubType = json.optInt("msgSubType");
            this.mMsgId = json.optString(MSGID);

            // A message without isread gets readed 0, and opened always starts at 0 for a freshly
            // parsed message.
            if(json.has(MSGREAD)){
                readed = json.getInt(MSGREAD);
            }else{
                readed = 0;
            }
            opened = 0;
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Writes eight fields, and org.json removes a key whose value is null, so unset string fields
     * are absent from the output rather than written as null. An exception is logged, and the
     * object built up to that point is still returned as text.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(MESSAGE, this.message);
            json.put(ALERTTIME, this.alertTime);
            json.put(TREECODE, this.treedCode);
            json.put(PAGETYPE, this.pagetype);
            json.put(MSGFUNTYPE,mMsgFunType);
            json.put(TARGETID,mTargetId);
            json.put("msgSubType",msgSubType);
            json.put(MSGID,mMsgId);
        } catch (Exception ex) {
            WinLog.e(ex);
        }
        return json.toString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTreedCode() {
        return treedCode;
    }

    public void setTreedCode(String treedCode) {
        this.treedCode = treedCode;
    }

    /**
     * Returns the raw int from isread or from setReaded, not a boolean; it is 0 when isread was
     * absent.
     */
    public int isReaded() {
        return readed;
    }

    public void setReaded(int unread) {
        this.readed = unread;
    }

    public int isOpened() {
        return opened;
    }

    public void setOpened(int opened) {
        this.opened = opened;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }

    public int getMsgSubType() {
        return msgSubType;
    }

    public String getMsgFunType() {
        return mMsgFunType;
    }

    public void setMsgFunType(String aMsgFunType) {
        this.mMsgFunType = aMsgFunType;
    }

    public String getHeadPic() {
        return mHeadPic;
    }

    public void setHeadPic(String aHeadPic) {
        this.mHeadPic = aHeadPic;
    }

    public String getName() {
        return mName;
    }

    public void setName(String aName) {
        this.mName = aName;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public void setTargetId(String aId) {
        this.mTargetId = aId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    /**
     * Sets mMsgId, the value getMsgId returns and toJson writes under msgid.
     */
    public void setMsgFunId(String msgId) {
        this.mMsgId = msgId;
    }
}
