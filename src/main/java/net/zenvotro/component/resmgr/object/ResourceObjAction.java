/*
 * Parses one action entry from a JSON object into a value holder. The constructor copies each key
 * that is present into a field and turns the "type" and "exetype" strings into enum values,
 * falling back to a default instead of failing on unknown text. Getters expose the parsed fields,
 * and setters exist for the two image URLs and the type. equals and hashCode are built from the
 * same nine fields, comparing raw strings and enums alike.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;
import android.text.TextUtils;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resource action item.
 * 
 */
public class ResourceObjAction extends ResourceObjBase {

    /**
     * Resource Action Type.
     * 
     */
    public enum ActionType {
        /**
         * Constant names must match the JSON "type" text exactly, case included, because the
         * constructor resolves it with valueOf; notype marks a blank value.
         */
        normal,
        addon,
        web,
        execute,
        notype    	
    }
    /**
     * Resource Action: Execute Type.
     */
    public enum ActionExecuteType {
    	/**
    	 * Names are matched case-sensitively by valueOf against "exetype", except that lower-case
    	 * "new" is mapped by hand to New, since new is a Java keyword and cannot be a constant
    	 * name.
    	 */
    	notype,
    	open,          //_open 打开外部程序
    	delete,        //_delete 删除资源自身
    	save,          //_save 保存本地文件
    	dial,          //_dial 打开拨号
    	sendMessage,   //_sendMessage 直接发送短信
    	saveContact,   //_saveContact 保存联系人
    	saveCalendar,  //_saveCalendar 保存日历
    	deleteFile,    //_deleteFile 删除文件
    	collect,       //_collect 收藏资源
    	New,          //_new
    	filter
    }
    	
    /**
     * JSON keys read by the constructor; a key that is absent leaves its field null.
     */
    private static final String NAME = "name";
    private static final String NORMAL = "normal";
    private static final String PRESSED = "press";
    private static final String URL = "url";
    private static final String TYPE = "type";
    private static final String PACKAGE = "package";
    private static final String EXECUTETYPE = "exetype";
    
    private String mNormalUrl;
    private String mPressedUrl;
    private String mName;
    private String mDownloadUrl;
    private String mTarget;
    /**
     * Raw type text is kept beside the parsed enum, and equals compares both.
     */
    private String mStringType;
    private ActionType mType;
    private String mStringExecuteType;
    private ActionExecuteType mExecuteType;

    /**
     * @param obj JSONObject of ResourceObjAction.
     * @throws JSONException PARAM "obj" is not JSONObject of ResourceObjAction.
     */
    public ResourceObjAction(JSONObject obj, Context context) throws JSONException{
		super(context);
		  // With no "type" key mType stays null, which differs from notype (blank or a single
		  // space) and from normal (unrecognised text).
		  if (obj.has(TYPE)) {
	          mStringType = obj.getString(TYPE);
	          if (!TextUtils.isEmpty(mStringType) && !TextUtils.equals(mStringType, " ")) {
	          	  // Preset so that an unknown name, for example "Normal" with a capital, leaves
	          	  // the action typed normal after valueOf throws.
	          	  mType = ActionType.normal;
	          	  try {
	          	      mType = ActionType.valueOf(mStringType);
	          	  } catch (IllegalArgumentException e) {
	          	  	  WinLog.e(e);
	          	  } catch (NullPointerException e) {
	          	  	  WinLog.e(e);
				  }
	          } else {
	          	  mType = ActionType.notype;
	          }
	      }
	
	      if (obj.has(NAME)) {
	          mName = obj.getString(NAME);
	      }
	
	      if (obj.has(NORMAL)) {
	    	  mNormalUrl = obj.getString(NORMAL);
	      }
	      
	      if (obj.has(PRESSED)) {
	    	  mPressedUrl = obj.getString(PRESSED);
	      }
	
	      if (obj.has(URL)) {
	          mDownloadUrl = obj.getString(URL);
	      }
	
	      if (obj.has(PACKAGE)) {
	          mTarget = obj.getString(PACKAGE);
	      }

	      // Same shape as the type parsing but with notype as the fallback: "open" gives open,
	      // "new" gives New, and "" or "Open" give notype; a missing key leaves the field null.
	      if (obj.has(EXECUTETYPE)) {
	    	  mStringExecuteType = obj.getString(EXECUTETYPE);
	    	  mExecuteType = ActionExecuteType.notype;
	    	  try {
	    		  if("new".equals(mStringExecuteType)){//特殊处理
	    			  mExecuteType = ActionExecuteType.New;
	    		  } else if (!TextUtils.isEmpty(mStringExecuteType)) {
	    			  mExecuteType = ActionExecuteType.valueOf(mStringExecuteType);
	    		  }
	    	  } catch (IllegalArgumentException e) {
	    		  // unknown execute type
	    		  WinLog.e(mStringExecuteType);
	    		  WinLog.e(e);
			  } catch (NullPointerException e) {
			  	  WinLog.e(e);
			  }
	      }
    }

    /**
     * Get Image's download URL which is display at Normal status.
     * @return Image's download URL.
     */
    public String getNormalUrl() {
        return mNormalUrl;
    }
    public void setNormalUrl(String url){
    	mNormalUrl = url;
    }
    /**
     * Get File's download URL.
     * @return File's download URL.
     */
    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    /**
     * Get Image's download URL which is display at Pressed status. 
     * @return Image's download URL.
     */
    public String getPressedUrl() {
        return mPressedUrl;
    }
    public void setPressedUrl(String url){
    	mPressedUrl = url;
    }
    /**
     * Get action type.
     * @return action type. see {@link ActionType}
     */
    public ActionType getType() {
        return mType;
    }
    
    /**
     * Changes the enum only; mStringType keeps the parsed text, so equals can still tell two
     * actions apart by it after both are set to the same type.
     */
    public void setType(ActionType type){
    	mType = type;
    }
    /**
     * Get action target (the "package" value).
     * @return action target.
     */
    public String getTarget() {
        return mTarget;
    }

    /**
     * Get action name.
     * @return action name.
     */
    public String getName() {
        return mName;
    }

    /**
     * Get Action Execute Type.
     * @return {@link ActionExecuteType}
     */
    public ActionExecuteType getExecuteType(){
    	return mExecuteType;
    }
    
    /**
     * Checks every field without stopping at the first mismatch; two actions parsed from "new" and
     * "New" both get New but differ on mStringExecuteType, so they are not equal. mContext and
     * ROOT_NODE from the base class are not compared.
     */
    @Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		ResourceObjAction that = (ResourceObjAction) o;

		boolean equals = true;
		if (mName != null ? !mName.equals(that.mName) : that.mName != null)
			equals = false;
		if (mNormalUrl != null ? !mNormalUrl.equals(that.mNormalUrl) : that.mNormalUrl != null)
			equals = false;
		if (mPressedUrl != null ? !mPressedUrl.equals(that.mPressedUrl) : that.mPressedUrl != null)
			equals = false;
		if (mTarget != null ? !mTarget.equals(that.mTarget) : that.mTarget != null)
			equals = false;
		if (mDownloadUrl != null ? !mDownloadUrl.equals(that.mDownloadUrl) : that.mDownloadUrl != null)
			equals = false;
		if (mStringExecuteType != null ? !mStringExecuteType.equals(that.mStringExecuteType) : that.mStringExecuteType != null)
			equals = false;
		if (mExecuteType != that.mExecuteType)
			equals = false;
		if (mType != that.mType)
			equals = false;
		if (mStringType != null ? !mStringType.equals(that.mStringType) : that.mStringType != null)
			equals = false;
        return equals;
	}

	/**
	 * Folds the same fields as equals in a fixed order with multiplier 31, counting null as 0, so
	 * equal actions hash alike.
	 */
	@Override
	public int hashCode() {
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mNormalUrl != null ? mNormalUrl.hashCode() : 0);
        result = 31 * result + (mPressedUrl != null ? mPressedUrl.hashCode() : 0);
        result = 31 * result + (mTarget != null ? mTarget.hashCode() : 0);
        result = 31 * result + (mDownloadUrl != null ? mDownloadUrl.hashCode() : 0);
        result = 31 * result + (mStringExecuteType != null ? mStringExecuteType.hashCode() : 0);
        result = 31 * result + (mExecuteType != null ? mExecuteType.hashCode() : 0);
        result = 31 * result + (mType != null ? mType.hashCode() : 0);
        result = 31 * result + (mStringType != null ? mStringType.hashCode() : 0);
        return result;
	}
}
