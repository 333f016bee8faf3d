/*
 * Holds order counts and a display status read from JSON, and can be passed between Android
 * components as a Parcelable. The counts stay as the text the reply gave, and the numeric status
 * code is turned into one of three string constants.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class M731OrderCountResponse implements Parcelable {

	
	public String orderTotalCount;
	public String orderNewCount;
	public String orderStatus;
	/**
	 * 订单显示已处理
	 */
	public static final String SHOW_ORDER_STATUS_CHECKED = "order_checked"; 
	
	/**
	 * 订单显示未处理
	 */
	public static final String SHOW_ORDER_STATUS_UNCHECKED = "order_check"; 
	
	/**
	 * 订单显示完成
	 */
	public static final String SHOW_ORDER_STATUS_FINISHED = "order_finish";
	
	public M731OrderCountResponse(JSONObject json) throws JSONException{
		orderNewCount = json.optString("cntnew");
		orderTotalCount = json.optString("cnt");
		String status = json.optString("status");
		// map the server status code to a display status
		if (!TextUtils.isEmpty(status)) {
			// Only the codes 7, 6 and 1 set a constant; 0 and any other number leave orderStatus
			// null. Text that is not an integer makes Integer.valueOf throw NumberFormatException.
			int sta = Integer.valueOf(status);
			if (sta == 7)  {
				orderStatus = SHOW_ORDER_STATUS_FINISHED;
			} else if(sta == 6) {
				orderStatus = SHOW_ORDER_STATUS_CHECKED;
			} else if (sta == 1) {
				orderStatus = SHOW_ORDER_STATUS_UNCHECKED;
			} else if(sta == 0) {
				orderStatus = null;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order (new count, total count, status) must match the read order in the Parcel
		// constructor, or the values land in the wrong fields.
		dest.writeString(orderNewCount);
		dest.writeString(orderTotalCount);
		dest.writeString(orderStatus);
	}
	
	public M731OrderCountResponse(Parcel p) {
		this.orderNewCount = p.readString();
		this.orderTotalCount = p.readString();
		this.orderStatus = p.readString();
	}

	public static final Parcelable.Creator<M731OrderCountResponse> CREATOR = new Parcelable.Creator<M731OrderCountResponse>() {

		@Override
		public M731OrderCountResponse createFromParcel(Parcel source) {
			return new M731OrderCountResponse(source);
		}

		@Override
		public M731OrderCountResponse[] newArray(int size) {
			return new M731OrderCountResponse[size];
		}
	};
}
