/*
 * Models one recommended product, filled either key by key from a JSON string through instance or
 * rebuilt from an Android Parcel. instance reads each known key only when it is present, so keys
 * missing from the JSON leave their fields at their defaults or earlier values. It hands each
 * element of the promotions and promProducts arrays to ProdGift and ProdGiftAys instance methods.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, because a Parcel carries no field names. CREATOR routes unparcelling to that
 * constructor.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐闲购数据结构
 */
public class ProdInfo implements Parcelable {
	private static final String TAG = ProdInfo.class.getSimpleName();
	/**
	 * 产品ID
	 */
	public String prodId;
	/**
	 * 品牌code
	 */
	private String brandCode;
	/**
	 * 产品名称
	 */
	public String prodName;
	/**
	 * 产品描述
	 */
	public String desc;
	/**
	 * 产品图片URL
	 */
	public String imageUrl;
	/**
	 * 产品编码
	 */
	public String prodCode;
	/**
	 * 购买数量
	 */
	public int prodNum;
	/**
	 * 最小购买数量
	 */
	private String minOrderQuantity;
	/**
	 * 最小购买步长
	 */
	private String minOrderRatio;
	/**
	 * 可用积分
	 */
	private int point;
	/**
	 * 是否属于打包购买
	 */
	public String isCheckOut;
	/**
	 * 总价
	 */
	public float tPrice;
	/**
	 * 是否选中
	 */
	public int isCheck = 0;
	/**
	 * 折扣信息
	 */
	private String usePromSysNo;
	/**
	 * 价格
	 */
	public String price;
	/**
	 * carid
	 */
	public String carId;
	/**
	 * dealid
	 */
	private String dealId;
	/**
	 * 原价
	 */
	public String marketPrice;


	/**
	 * Null until instance sees a non-empty promotions array or a setter or the Parcel constructor
	 * assigns it, so callers of getProdGifts must allow for null.
	 */
	private ArrayList<ProdGift> prodGifts;

	/**
	 * Starts as an empty list rather than null. The Parcel constructor depends on that, because it
	 * appends into this existing list instead of creating a new one.
	 */
	private ArrayList<ProdGiftAys> prodGiftsAys = new ArrayList<ProdGiftAys>();
	/**
	 * memberPrice ,
	 */
	public String memberPrice;
	/**
	 * instance never sets this field or isPromotionShow, so they change only through their setters
	 * or the Parcel constructor; -1 is the value before either runs.
	 */
	private int promotionPosition = -1;
	private int isPromotionShow = 0;
	private boolean isRecProd;
	/**
	 * Not read from JSON; it is set only by its setter or restored from the Parcel as an int flag.
	 */
	private boolean checkLocakState = false;
	/**
	 * 自定义ProductImage字段 ,
	 */
	public String productimage;
	private int quantity;
	private String stockStatus;
	private String stockRemark;

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getProductimage() {
		return productimage;
	}

	public void setProductimage(String productimage) {
		this.productimage = productimage;
	}

	public String getProdCode() {
		return prodCode;
	}

	public void setProdCode(String prodCode) {
		this.prodCode = prodCode;
	}

	public int getProdNum() {
		return prodNum;
	}

	public void setProdNum(int prodNum) {
		this.prodNum = prodNum;
	}

	public String getMinOrderQuantity() {
		return minOrderQuantity;
	}

	public void setMinOrderQuantity(String minOrderQuantity) {
		this.minOrderQuantity = minOrderQuantity;
	}

	public String getMinOrderRatio() {
		return minOrderRatio;
	}

	public void setMinOrderRatio(String minOrderRatio) {
		this.minOrderRatio = minOrderRatio;
	}

	public String getDealId() {
		return dealId;
	}

	public void setDealId(String dealId) {
		this.dealId = dealId;
	}

	public String getIsCheckOut() {
		return isCheckOut;
	}

	public void setIsCheckOut(String isCheckOut) {
		this.isCheckOut = isCheckOut;
	}

	public float gettPrice() {
		return tPrice;
	}

	public void settPrice(float tPrice) {
		this.tPrice = tPrice;
	}

	public int getIsCheck() {
		return isCheck;
	}

	/**
	 * Writes the same isCheck field as setIsCheck.
	 */
	public void setCheck(int check) {
		isCheck = check;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	/**
	 * Reads and writes the same memberPrice field as getMemberPrice and setMemberPrice.
	 */
	public String getMemerPrice() {
		return memberPrice;
	}

	public void setMemerPrice(String memerPrice) {
		this.memberPrice = memerPrice;
	}

	public String getUsePromSysNo() {
		return usePromSysNo;
	}

	public void setUsePromSysNo(String usePromSysNo) {
		this.usePromSysNo = usePromSysNo;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getStockStatus() {
		return stockStatus;
	}

	public void setStockStatus(String stockStatus) {
		this.stockStatus = stockStatus;
	}

	public String getStockRemark() {
		return stockRemark;
	}

	public void setStockRemark(String stockRemark) {
		this.stockRemark = stockRemark;
	}


	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public ProdInfo() {
		
	}

	public ArrayList<ProdGift> getProdGifts() {
		return prodGifts;
	}

	public void setProdGifts(ArrayList<ProdGift> prodGifts) {
		this.prodGifts = prodGifts;
	}

	public ArrayList<ProdGiftAys> getProdGiftsAys() {
		return prodGiftsAys;
	}

	public void setProdGiftsAys(ArrayList<ProdGiftAys> prodGiftsAys) {
		this.prodGiftsAys = prodGiftsAys;
	}


	public boolean isCheckLocakState() {
		return checkLocakState;
	}

	public void setCheckLocakState(boolean checkLocakState) {
		this.checkLocakState = checkLocakState;
	}

	public int getPromotionPosition() {
		return promotionPosition;
	}

	public void setPromotionPosition(int promotionPosition) {
		this.promotionPosition = promotionPosition;
	}

	public int getIsPromotionShow() {
		return isPromotionShow;
	}

	public void setIsPromotionShow(int isPromotionShow) {
		this.isPromotionShow = isPromotionShow;
	}

	public boolean isRecProd() {
		return isRecProd;
	}

	public void setIsRecProd(boolean isRecProd) {
		this.isRecProd = isRecProd;
	}

	/**
	 * Overlays values from a JSON object string onto this instance. A JSONException, for example
	 * from malformed text or a promotions value that is not an array, is logged and ends parsing;
	 * every field assigned before the failing key keeps its new value. isCheck and usePromSysNo
	 * are never read here.
	 */
	public void instance(String jsonProdInfo) {
		try {
			JSONObject jobj = new JSONObject(jsonProdInfo);

			if (jobj.has("prodId")) {
				this.prodId = jobj.getString("prodId");
			}

			if (jobj.has("carId")) {
				this.carId = jobj.getString("carId");
			}

			if (jobj.has("price")) {
				this.price = jobj.getString("price");
			}

			if (jobj.has("prodName")) {
				this.prodName = jobj.getString("prodName");
			}

			if (jobj.has("dealId")) {
				this.dealId = jobj.getString("dealId");
			}

			if (jobj.has("brandCode")) {
				this.brandCode = jobj.getString("brandCode");
			}

			if (jobj.has("desc")) {
				this.desc = jobj.getString("desc");
			}

			if (jobj.has("imageUrl")) {
				this.imageUrl = jobj.getString("imageUrl");
			}

			// The value is trimmed before the empty check, so " 30 " becomes 30, while a blank
			// string leaves point unchanged.
			if (jobj.has("point")) {
				String strPoint = jobj.getString("point");
				if (!TextUtils.isEmpty(strPoint.trim())) {
					this.point = Integer.parseInt(strPoint.trim());
				}
			}

			if (jobj.has("productimage")) {
				this.productimage = jobj.getString("productimage");
			}

			if (jobj.has("prodCode")) {
				this.prodCode = jobj.getString("prodCode");
			}

			// Android's getString returns the value as text whether the JSON holds a number or a
			// string, so both 3 and "3" yield prodNum 3.
			if (jobj.has("prodNum")) {
				this.prodNum = Integer.parseInt(jobj.getString("prodNum"));
			}

			if (jobj.has("minOrderQuantity")) {
				this.minOrderQuantity = jobj.getString("minOrderQuantity");
			}

			if (jobj.has("minOrderRatio")) {
				this.minOrderRatio = jobj.getString("minOrderRatio");
			}

			if (jobj.has("isCheckOut")) {
				this.isCheckOut = jobj.getString("isCheckOut");
			}

			if (jobj.has("tPrice")) {
				String pri = jobj.getString("tPrice");
				if (!TextUtils.isEmpty(pri)) {
					// Strips the full-width yen sign before parsing, so "￥12.50" becomes 12.5f. An
					// empty string skips parsing and leaves tPrice unchanged.
					if (pri.contains("￥")) {
						pri = pri.replaceAll("￥", "");
					}
					this.tPrice = Float.parseFloat(pri);
				}
			}

			if (jobj.has("memberPrice")) {
				this.memberPrice = jobj.getString("memberPrice");
			}

			// The JSON key is the all-lower-case marketprice, unlike the camel-case field it
			// fills.
			if (jobj.has("marketprice")) {
				this.marketPrice = jobj.getString("marketprice");
			}

			if (jobj.has("quantity")) {
				this.quantity = Integer.parseInt(jobj.getString("quantity"));
			}

			if (jobj.has("stockStatus")) {
				this.stockStatus = jobj.getString("stockStatus");
			}

			if (jobj.has("stockRemark")) {
				this.stockRemark = jobj.getString("stockRemark");
			}
			
			// A present, non-empty promotions array replaces prodGifts with a new list. An empty
			// array keeps the previous list, which may still be null. Each element goes, as its
			// JSON text and in array order, to a fresh ProdGift's instance method.
			if (jobj.has("promotions")) {
				JSONArray array = jobj.getJSONArray("promotions");
				if (array != null && array.length() > 0) {
					prodGifts = new ArrayList<ProdGift>();
					for (int i = 0; i < array.length(); i++) {
						ProdGift prodPromotion = new ProdGift();
						prodPromotion.instance(array.getJSONObject(i).toString());
						prodGifts.add(prodPromotion);
					}
				}
			}
			
			
			// Same pattern for promProducts into prodGiftsAys, except that an empty array keeps
			// the initial empty list rather than null.
			if (jobj.has("promProducts")) {
				JSONArray array = jobj.getJSONArray("promProducts");
				if (array != null && array.length() > 0) {
					prodGiftsAys = new ArrayList<ProdGiftAys>();
					for (int i = 0; i < array.length(); i++) {
						ProdGiftAys prodPromotion = new ProdGiftAys();
						prodPromotion.instance(array.getJSONObject(i).toString());
						prodGiftsAys.add(prodPromotion);
					}
				}
			}
		} catch (JSONException e) {
			WinLog.e(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 29 values in a fixed order, and the Parcel constructor reads them back one for one.
	 * Adding, removing or reordering a field here needs the same change there, or every later read
	 * is shifted. Booleans go out as ints 1 or 0. Both gift lists go through writeList, so their
	 * elements must be types Parcel can write.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(prodId);
		dest.writeString(prodName);
		dest.writeString(desc);
		dest.writeString(imageUrl);
		dest.writeString(prodCode);
		dest.writeInt(prodNum);
		dest.writeString(minOrderQuantity);
		dest.writeString(minOrderRatio);
		dest.writeString(isCheckOut);
		dest.writeFloat(tPrice);
		dest.writeInt(isCheck);
		dest.writeInt(point);
		dest.writeString(memberPrice);
		dest.writeInt(promotionPosition);
		dest.writeInt(isPromotionShow);
		dest.writeString(price);
		dest.writeString(usePromSysNo);
		dest.writeString(dealId);
		dest.writeString(brandCode);
		dest.writeString(carId);
		dest.writeInt(quantity);
		dest.writeString(stockStatus);
		dest.writeString(stockRemark);
		dest.writeList(prodGifts);
		dest.writeString(marketPrice);
		dest.writeString(productimage);
		dest.writeInt(isRecProd ? 1 : 0);
		dest.writeInt(checkLocakState ? 1 : 0);
		dest.writeList(prodGiftsAys);
	}
	
	/**
	 * Required by Parcelable. createFromParcel delegates to the Parcel constructor, and newArray
	 * only allocates an array of nulls.
	 */
	public static final Parcelable.Creator<ProdInfo> CREATOR = new Creator<ProdInfo>()
    {

        @Override
        public ProdInfo createFromParcel(Parcel source)
        {

            return new ProdInfo(source);
        }

        @Override
        public ProdInfo[] newArray(int size)
        {

            return new ProdInfo[size];
        }

    };
    
	/**
	 * Reads values in exactly the order writeToParcel wrote them. prodGifts gets a new list before
	 * readList fills it, while prodGiftsAys relies on the list from its field initializer. Both
	 * lists use this class's loader to rebuild their elements. A nonzero int restores true for the
	 * two boolean flags.
	 */
	public ProdInfo(Parcel source)
    {
		prodId = source.readString();
    	prodName = source.readString();
    	desc = source.readString();
    	imageUrl = source.readString();
    	prodCode = source.readString();
    	prodNum = source.readInt();
    	minOrderQuantity = source.readString();
    	minOrderRatio = source.readString();
    	isCheckOut = source.readString();
    	tPrice = source.readFloat();
    	isCheck = source.readInt();
    	point = source.readInt();
    	memberPrice = source.readString();
    	promotionPosition = source.readInt();
    	isPromotionShow = source.readInt();
    	price = source.readString();
    	usePromSysNo = source.readString();
    	dealId = source.readString();
    	brandCode = source.readString();
    	carId = source.readString();
    	quantity = source.readInt();
    	stockStatus = source.readString();
    	stockRemark = source.readString();
    	prodGifts = new ArrayList<ProdGift>();
    	source.readList(prodGifts, getClass().getClassLoader());
    	marketPrice = source.readString();
    	productimage = source.readString();
    	isRecProd = source.readInt() != 0;
    	checkLocakState = source.readInt() != 0;
    	source.readList(prodGiftsAys, getClass().getClassLoader());
    }
}
