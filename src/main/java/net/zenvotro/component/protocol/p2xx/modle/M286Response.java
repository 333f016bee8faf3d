/*
 * Holds one video entry read from a JSON object, with its play and share details, and carries it
 * between Android components as a Parcelable. The JSON constructor fills every field and turns
 * three numeric strings into numbers. The Parcel constructor restores the fields in the exact
 * order writeToParcel wrote them, so those two methods must always change together. Getters and
 * setters let callers read or adjust values after parsing, such as the countdown and the play
 * count.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class M286Response implements Parcelable{
	private String mVideoId;
	private String mVideoName;
	private long mVideoPlayTime;
	private String mVideoCoverUrl;
	private String mVideoUrl;
	private long mVideoCountDownTime;
	private int mVideoPlayCount;
	private String mTotal;
	private String mLabelId;
	private String mShareContent;
	private String mShareFriendTitle;
	private String mShareGroupTitle;
	private String mShareUrl;
	private String mShareImageUrl;
	private String mPointTimes;

	/**
	 * A missing key read through optString becomes an empty string, and each numeric field stays 0
	 * when its string is empty. A non-numeric value makes parseLong or parseInt throw
	 * NumberFormatException out of the constructor.
	 */
	public M286Response(JSONObject obj) throws JSONException {
		mVideoId = obj.optString("videoId");
		mVideoName = obj.optString("videoName");
		
		String playTime = obj.optString("videoPlayTime");
		if(!TextUtils.isEmpty(playTime)){
			// The string is scaled by 1000, so "30" becomes 30000.
			this.mVideoPlayTime =  Long.parseLong(playTime)*1000;
		}

		mVideoCoverUrl = obj.optString("uiURL");
		String expireTime = obj.optString("expires");
		
		if (!TextUtils.isEmpty(expireTime)) {
			// Uses the same scaling as the play time, so "600" gives 600000; an absent key leaves
			// 0.
			mVideoCountDownTime = Long.parseLong(expireTime)*1000;
		}
		// The video URL field is filled from the qfileId key.
		mVideoUrl=obj.optString("qfileId");
		String times = obj.optString("times");
		if(!TextUtils.isEmpty(times)){
			mVideoPlayCount=Integer.parseInt(times);
		}
		
		mLabelId = obj.optString("labelId");
		mShareFriendTitle = obj.optString("shareFriendTitle");
		mShareContent = obj.optString("shareContent");
		mShareGroupTitle = obj.optString("shareGroupTitle");	
		mTotal = obj.optString("total");
		mShareUrl = obj.optString("shareURL");
		mShareImageUrl=obj.optString("shareImageURL");
		// Unlike every other key here, pointTimes is required: getString throws JSONException when
		// it is missing, so the whole object fails to build.
		mPointTimes = obj.getString("pointTimes");
		
		 
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 描述 : 将对象内容写到Parcel Container
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, name, play time, cover, countdown, url, play count, then the
        // text fields) differs from the field declaration order. The Parcel constructor must read
        // in this same order, or values land in the wrong fields.
        dest.writeString(mVideoId);
		dest.writeString(mVideoName);
		dest.writeLong(mVideoPlayTime);
		dest.writeString(mVideoCoverUrl);
		dest.writeLong(mVideoCountDownTime);
		dest.writeString(this.mVideoUrl);
		dest.writeInt(mVideoPlayCount);
         
		dest.writeString(mTotal);
		dest.writeString(mLabelId);
		dest.writeString(mShareContent);
		dest.writeString(mShareFriendTitle);
		dest.writeString(mShareGroupTitle);
		dest.writeString(mShareUrl);
		dest.writeString(mShareImageUrl);
		dest.writeString(mPointTimes);
    }
 
    // 重写Creator，
    public static final Creator<M286Response> CREATOR = new Creator<M286Response>() {
 
		@Override
		public M286Response createFromParcel(Parcel source) {
			return new M286Response(source);
		}

		@Override
		public M286Response[] newArray(int size) {
			 return new M286Response[size];
		}
    }; 
 
    /**
     * Reads each value in the sequence writeToParcel wrote it, so a new field must go at the same
     * position in both methods.
     */
    public M286Response(Parcel parcel) {
    	mVideoId = parcel.readString();
    	mVideoName = parcel.readString();
    	mVideoPlayTime = parcel.readLong();
    	mVideoCoverUrl = parcel.readString();
    	mVideoCountDownTime = parcel.readLong();
    	mVideoUrl=parcel.readString();
    	mVideoPlayCount=parcel.readInt();
    	
    	mTotal=parcel.readString();
    	mLabelId=parcel.readString();
    	mShareContent=parcel.readString();
    	mShareFriendTitle=parcel.readString();
    	mShareGroupTitle=parcel.readString();
    	mShareUrl=parcel.readString();
    	mShareImageUrl=parcel.readString();
    	mPointTimes = parcel.readString();

	}
    
    
	public String getVideoId() {
		return mVideoId;
	}
	
	public String getVideoUrl(){
		return mVideoUrl;
	}

	public String getVideoName() {
		return mVideoName;
	}

	public long getVideoPlayTime() {
		return mVideoPlayTime;
	}

	public String getVideoCoverUrl() {
		return mVideoCoverUrl;
	}

	public long getVideoCountDownTime() {
		return mVideoCountDownTime;
	}
	
	public int getVideoPlayCount(){
		return mVideoPlayCount;
	}

	/**
	 * Overwrites the parsed countdown without rescaling, so the caller must pass a value on the
	 * same scale as the parsed one (the JSON number times 1000).
	 */
	public void setVideoCountDownTime(long countDownTime) {
		mVideoCountDownTime=countDownTime;
	}
	
	public void setVideoPlayCount(int play){
		mVideoPlayCount=play;
	}
	public void setVideoId(String Id){
		mVideoId=Id;
	}
	public void setVideoName(String Name){
		mVideoName=Name;
	}
	public void setVideoPlayTime(long PlayTime){
		mVideoPlayTime=PlayTime;
	}
	public void setVideoCoverUrl(String CoverUrl){
		mVideoCoverUrl=CoverUrl;
	}
	public void setmVideoUrl(String VideoUrl){
		mVideoUrl=VideoUrl;
	}
	public String getmTotal() {
		return mTotal;
	}
	public void setmTotal(String total) {
		this.mTotal = total;
	}
	public String getmShareGroupTitle() {
		return mShareGroupTitle;
	}
	public void setmShareGroupTitle(String shareGroupTitle) {
		this.mShareGroupTitle = shareGroupTitle;
	}
	public String getmShareContent() {
		return mShareContent;
	}
	public void setmShareContent(String shareContent) {
		this.mShareContent = shareContent;
	}
	public String getmShareFriendTitle() {
		return mShareFriendTitle;
	}
	public void setmShareFriendTitle(String shareFriendTitle) {
		this.mShareFriendTitle = shareFriendTitle;
	}
	public String getmLabelId() {
		return mLabelId;
	}
	public void setmLabelId(String labelId) {
		this.mLabelId = labelId;
	}
	public String getmShareUrl() {
		return mShareUrl;
	}
	public void setmShareUrl(String shareUrl) {
		this.mShareUrl = shareUrl;
	}
	public String getmShareImageUrl() {
		return mShareImageUrl;
	}

	public void setmShareImageUrl(String mShareImageUrl) {
		this.mShareImageUrl = mShareImageUrl;
	}

	/**
	 * Returns the pointTimes string as received; it has no setter, so it changes only through the
	 * two constructors.
	 */
	public String getPointTimes() {
		return mPointTimes;
	}
}
