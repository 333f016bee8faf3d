/*
 * Holds one displayed message entry: two names, a show time, content, a type and an optional
 * reply. It can be built from JSON, from explicit values, or from a Parcel. writeToParcel and the
 * Parcel constructor must keep the same field order so that an entry survives being passed between
 * components.
 */
package net.zenvotro.component.protocol.p2xx.modle;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class M289Response implements Parcelable {

	private String mFristName;
	private String mSecondName;
	private int mShowtTime;
	private String mShowContent;
	private String mContentType;
	private String replyPerson;
	private String replyContent;
	/**
	 * Leaves both reply fields null, since only the JSON and Parcel paths fill them.
	 */
	public M289Response(String fristName, String secondName, int showTime,
			String content, String type) {
		mFristName = fristName;
		mSecondName = secondName;
		mShowtTime = showTime;
		mShowContent = content;
		mContentType = type;

	}

	 /**
	  * Leaves the content type and both reply fields null.
	  */
	 public M289Response(String fristName,String secondName,int showTime,String content){
		 mFristName=fristName;
		 mSecondName=secondName;
		 mShowtTime=showTime;
		 mShowContent=content;
		 
	 }
	 
	/**
	 * The second name comes from the publisher key. Missing string keys give empty strings and a
	 * missing showTime gives 0, so an absent key never makes this constructor throw.
	 */
	public M289Response(JSONObject obj) throws JSONException {

		mFristName = obj.optString("firstName");
		mSecondName = obj.optString("publisher");
		mShowtTime = obj.optInt("showTime");
		mShowContent = obj.optString("content");
		mContentType = obj.optString("type");
		replyContent = obj.optString("replyContent");
		replyPerson = obj.optString("replyPerson");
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
		// Content is written before the show time, the reverse of the constructor parameter order;
		// the Parcel constructor reads in this same order.
		dest.writeString(this.mFristName);
		dest.writeString(this.mSecondName);
		dest.writeString(this.mShowContent);
		dest.writeInt(this.mShowtTime);
		dest.writeString(this.mContentType);
		dest.writeString(replyContent);
		dest.writeString(replyPerson);

	}

	// 重写Creator，
	public static final Creator<M289Response> CREATOR = new Creator<M289Response>() {

		@Override
		public M289Response createFromParcel(Parcel source) {
			return new M289Response(source);
		}

		@Override
		public M289Response[] newArray(int size) {
			return new M289Response[size];
		}
	};

	public M289Response(Parcel parcel) {
		mFristName = parcel.readString();
		mSecondName = parcel.readString();
		mShowContent = parcel.readString();
		mShowtTime = parcel.readInt();
		mContentType = parcel.readString();
		replyContent = parcel.readString();
		replyPerson = parcel.readString();
	}

	public String getFristName() {
		return mFristName;
	}

	public String getSecondName() {
		return mSecondName;
	}

	public int getShowtTime() {
		return mShowtTime;
	}

	public String getShowContent() {
		return mShowContent;
	}

	public String getContentType() {
		return mContentType;
	}

	public void setContentType(String type) {
		mContentType = type;
	}

	public String getReplyPerson() {
		return replyPerson;
	}

	public void setReplyPerson(String replyPerson) {
		this.replyPerson = replyPerson;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
}
