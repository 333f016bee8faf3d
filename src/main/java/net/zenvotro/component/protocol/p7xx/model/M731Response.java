/*
 * Models an order detail returned by the server and lets it pass between Android components as a
 * Parcelable. One constructor reads a JSONObject through the opt accessors, so absent keys fall
 * back to empty strings, zero or a per-field default, and it builds nested dealer, salesman,
 * product and coupon objects. The other constructor rebuilds the object from a Parcel.
 * writeToParcel and that constructor must visit the fields in exactly the same order and with the
 * same types, because a Parcel carries no field names. The string constants name payment-mode
 * codes and other flag values.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.Coupon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M731Response implements Parcelable{

	public static final String REMARK_YES = "1";
	
	public static final String PAY_MODE_OFFLINE = "1";
	
	public static final String PAY_MODE_ONLINE = "2";
	
	public static final String PAY_MODE_MPOS = "3";
	public static final String PAY_MODE_WM = "4";
	public static final String PAY_MODE_UNKNOWN = "5";
	public static final String PAY_MODE_LAKALA_SDK = "10";
	public static final String PAY_MODE_LAKALA_WM = "11";
	public static final String PAY_MODE_LAKALA_MPOS = "12";
	public static final String PAY_MODE_SCODE_ALIPAY = "13";
	public static final String PAY_MODE_ALIPAY = "14";
	public static final String PAY_MODE_AUTONOMY = "15";

	// 支付方式
	public String payInfo = "1";

	public long createTime;

	/**
	 * 优惠券信息
	 */
	public List<Coupon> coupons;

	/**
	 * 商品列表
	 */
	public List<Product731> products;

	/**
	 * 发票内容
	 */
	public String invoiceContent;
	/**
	 * 发票     标题              
	 */
	public String invoiceTitle;
	/**
	 * 交易编号       
	 */
	public String orderNo;
	// 商品总额       
	public double totalPrice;
	
	// 总额       
	public double realTotalPrice;

	// 订单当前状态        
	public int status;
	
	/**
	 * 是否能改配送信息,1是可以改
	 */
	public int isDeliverEditable;

	/**
	 * 经销商信息
	 */
	public Member731 dealer;
	/**
	 * 业务员信息
	 */
	public Member731 saler;
	/**
	 * 配送时间             
	 */
	public String deliverDate;
	/**
	 * 配送人           
	 */
	public String deliverMan;
	/**
	 * 配送人电话        
	 */
	public String deliverMobile;
	/**
	 * 结束时间
	 */
	public long endDate;
	/**
	 * 送达时间
	 */
	public String arrivalDate;
	/**
	 * 邀请人
	 */
	public String inviter;
	/**
	 * 备注
	 */
	public String remark;
	/**
	 * 订单信息号
	 */
	private String orderInfoNo;
	/**
	 * 评价
	 */
	public String reviewed;
	
	/**
	 * 更新时间
	 */
	public String updated;

	public String receiverAdrs;

	public String receiverId;

	public String receiverPhone;

	public String shipInfo;

	public String soid;
	/**
	 * 默认配送人信息
	 */
	public String defaultDeliverMan;
	
	/** 支付方式：立即支付 */
	public static final String PAY_NOW = "10";
	
	/** 支付活动金额 */
	public double payOccurrenceDiscount;
	
	/** 在线支付状态 */
	public int onlinePayStatus;
	
	/** 订单业务版本 */
	public String orderVersion;
	
	/** 支付折扣类型 */
	public int payDiscountType;
	
	/** 订单来源 */
	public String orderSource;
	
	/** 订单缩列图 */
	public String orderImage;
	
	public double discount18;
	
	/** 礼品ID */
	public String giftId;
	
	/** 支付方式 */
	public int payMethods;
	
	/** 支付折扣 */
	public double payDiscount;
	
	/**
	 * 返回商品总额
	 */
	public double getTotalPrice() {
		return totalPrice;
	}
	
	/**
	 * 返回总额
	 */
	public double getRealTotalPrice() {
		return realTotalPrice;
	}


	/**
	 * Missing numeric keys become 0, except that status, onlinePayStatus, payDiscountType and
	 * payMethods default to -1 and isDeliverEditable defaults to 1. Several JSON keys differ from
	 * the field names: realTotalPrice comes from "othertotalprice", createTime from "createtime",
	 * and the receiver fields from "receiveaddress", "receiveid" and "receivephone".
	 */
	public M731Response(JSONObject json) throws JSONException {
		this.createTime = json.optLong("createtime");
		
		this.endDate = json.optLong("endDate");
				
		this.defaultDeliverMan = json.optString("defaultDeliverMan");

		//配送时间
		this.deliverDate = json.optString("deliverDate");
		this.deliverMan = json.optString("deliverMan");
		this.deliverMobile = json.optString("deliverMobile");
		this.arrivalDate = json.optString("arrivalDate");

		this.invoiceContent = json.optString("invoicecontent");
		this.invoiceTitle = json.optString("invoicetitle");
		this.orderNo = json.optString("orderNo");

		this.realTotalPrice = json.optDouble("othertotalprice", 0);
		this.payInfo = json.optString("payinfo");
		
		this.receiverAdrs = json.optString("receiveaddress");
		this.receiverId = json.optString("receiveid");
		this.receiverPhone = json.optString("receivephone");
		this.shipInfo = json.optString("shipinfo");
		this.soid = json.optString("soid");
		status = json.optInt("status", -1);
        isDeliverEditable = json.optInt("isDeliverEditable", 1);
		this.totalPrice = json.optDouble("totalprice", 0);
		this.inviter = json.optString("inviter");
		this.remark = json.optString("remark");
		this.reviewed = json.optString("reviewed");
		this.payOccurrenceDiscount = json.optDouble("payOccurrenceDiscount",0);
		this.onlinePayStatus = json.optInt("onlinePayStatus", -1);
		this.orderVersion = json.optString("orderVersion");
		this.payDiscountType = json.optInt("payDiscountType", -1);
		this.orderSource = json.optString("orderSource");
		this.orderImage = json.optString("orderImage");
		this.discount18 = json.optDouble("discount18", 0);
		this.giftId = json.optString("giftId");
		this.payMethods = json.optInt("payMethods", -1);
		this.payDiscount =json.optDouble("payDiscount", 0);
		
		// dealer and saler stay null when their keys are absent or are not objects; d is reused
		// for both lookups.
		JSONObject d = json.optJSONObject("dealer");
		if (null != d) {
			this.dealer = new Member731(d);
		}

		d = json.optJSONObject("saler");
		if (null != d) {
			this.saler = new Member731(d);
		}
		
		// An absent or empty products array leaves the list null rather than empty, so readers
		// must check it for null; coupons below follow the same rule.
		JSONArray pa = json.optJSONArray("products");
		if (null != pa && pa.length() > 0) {
			this.products = new ArrayList<Product731>();
			for (int i = 0; i < pa.length(); i++) {
				this.products.add(new Product731(pa.optJSONObject(i)));
			}
		}

		
		JSONArray cp = json.optJSONArray("coupons");
		if (null != cp && cp.length() > 0) {
			this.coupons = new ArrayList<Coupon>();
			for (int i = 0; i < cp.length(); i++) {
				// Each coupon is handed to Coupon as JSON text. getJSONObject throws JSONException
				// when an element is not an object, which aborts the whole constructor.
				this.coupons.add(new Coupon(cp.getJSONObject(i).toString()));
			}
		}
		this.updated = json.optString("updated");
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, so adding or moving a field on one
	 * side only shifts every later value. readArrayList returns a raw list type, hence the
	 * unchecked suppression.
	 */
	@SuppressWarnings("unchecked")
	public M731Response(Parcel p) {
		// The class loaders let the list elements be unparcelled; a null list written by writeList
		// reads back as null.
		coupons = p.readArrayList(Coupon.class.getClassLoader());
		products = p.readArrayList(Product731.class.getClassLoader());
		this.createTime = p.readLong();
		invoiceContent = p.readString();
		invoiceTitle = p.readString();
		orderNo = p.readString();
		totalPrice = p.readDouble();
		realTotalPrice = p.readDouble();
		payInfo = p.readString();
		receiverAdrs = p.readString();
		receiverId = p.readString();
		receiverPhone = p.readString();
		shipInfo = p.readString();
		soid = p.readString();
		status = p.readInt();
		isDeliverEditable = p.readInt();
		// A null dealer or saler written by writeParcelable reads back as null.
		dealer = p.readParcelable(Member731.class.getClassLoader());
		saler = p.readParcelable(Member731.class.getClassLoader());
		deliverDate = p.readString();
		deliverMan = p.readString();
		deliverMobile = p.readString();
		endDate = p.readLong();
		arrivalDate = p.readString();
		inviter = p.readString();
		remark = p.readString();
		reviewed = p.readString();
		this.defaultDeliverMan = p.readString();
		this.updated = p.readString();
		this.payOccurrenceDiscount = p.readDouble();
		this.onlinePayStatus = p.readInt();
		this.orderVersion = p.readString();
		this.payDiscountType = p.readInt();
		this.orderSource = p.readString();
		this.orderImage = p.readString();
		this.discount18 = p.readDouble();
		this.giftId = p.readString();
		this.payMethods = p.readInt();
		this.payDiscount = p.readDouble();
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The lists go first, to match the first two reads in the Parcel constructor. writeList
		// writes each element with writeValue, so elements must be of a type Parcel can write,
		// such as Parcelable or Serializable.
		dest.writeList(coupons);
		dest.writeList(products);
		dest.writeLong(createTime);
		dest.writeString(invoiceContent);
		dest.writeString(invoiceTitle);
		dest.writeString(orderNo);
		dest.writeDouble(totalPrice);
		dest.writeDouble(realTotalPrice);
		dest.writeString(payInfo);
		dest.writeString(receiverAdrs);
		dest.writeString(receiverId);
		dest.writeString(receiverPhone);
		dest.writeString(shipInfo);
		dest.writeString(soid);
		dest.writeInt(status);
		dest.writeInt(isDeliverEditable);
		dest.writeParcelable(dealer, 0);
		dest.writeParcelable(saler, 0);
		dest.writeString(deliverDate);
		dest.writeString(deliverMan);
		dest.writeString(deliverMobile);
		dest.writeLong(endDate);
		dest.writeString(arrivalDate);
		dest.writeString(inviter);
		dest.writeString(remark);
		dest.writeString(reviewed);
		dest.writeString(defaultDeliverMan);
		dest.writeString(updated);
		dest.writeDouble(payOccurrenceDiscount);
		dest.writeInt(onlinePayStatus);
		dest.writeString(orderVersion);
		dest.writeInt(payDiscountType);
		dest.writeString(orderSource);
		dest.writeString(orderImage);
		dest.writeDouble(discount18);
		dest.writeString(giftId);
		dest.writeInt(payMethods);
		dest.writeDouble(payDiscount);
	}
	/**
	 * The platform uses this to rebuild instances from a Parcel, and newArray supplies arrays of
	 * the requested size.
	 */
	public static final Parcelable.Creator<M731Response> CREATOR = new Creator<M731Response>() {

		@Override
		public M731Response createFromParcel(Parcel source) {
			return new M731Response(source);
		}

		@Override
		public M731Response[] newArray(int size) {
			return new M731Response[size];
		}

	};

	/**
	 * @return the orderInfoNo
	 */
	public String getOrderInfoNo() {
		// orderInfoNo is filled only through setOrderInfoNo; neither constructor sets it, and
		// writeToParcel does not write it.
		return orderInfoNo;
	}

	/**
	 * @param orderInfoNo the orderInfoNo to set
	 */
	public void setOrderInfoNo(String orderInfoNo) {
		this.orderInfoNo = orderInfoNo;
	}

}
