/*
 * Plain data holder for one shopping-trolley item. It carries the item's id, combo id, image,
 * name, price, discount, count, score and link, plus a type and a state drawn from the constants
 * below.
 */
package net.zenvotro.component.protocol.datamodle.shoptrolley;

import android.graphics.Bitmap;

public class Production {
	/**购物车中商品类型,积分兑换和现金交易*/
	public static final int PRODUCTION_TYPE_BUY = 0;
	public static final int PRODUCTION_TYPE_EXCHANGE_SCORE = 1;
	public static final int PRODUCTION_TYPE_FREE_TRY = 2;
	/**购物车中商品状态*/
	public static final int PRODUCTION_STATE_SELECT = 10;
	public static final int PRODUCTION_STATE_UNSELECT = 11;
	public static final int PRODUCTION_STATE_DELETED = 12;
	
	private String mName;
	private String mComboId;
	private String mId;
	private Bitmap mImage;
	private float mDiscount;
	private int mCount;//产品数量
	private int mType;
	private int mState;
	private int mScore;//产品换购所需分数
	private float mUnitPrice;//产品单价
	private String mUrl;//产品链接
	
	/**
	 * A new item starts as the score-exchange type in the selected state. Its count is 0, and it
	 * has no combo, name or image until the setters run.
	 */
	public Production(String id) {
		mId = id;
		mType = PRODUCTION_TYPE_EXCHANGE_SCORE;
		mState = PRODUCTION_STATE_SELECT;
	}
    
	public String getProductionId() {
		return mId;
	}
	
	public void setComboId(String comboid) {
		mComboId = comboid;
	}
	
	public String getComboId() {
		return mComboId;
	}
	
	public void setProductionImage(Bitmap bmp) {
		mImage = bmp;
	}
	
	public Bitmap getProductionImage() {
		return mImage;
	}
	
	public void setProductionDiscount(float discount) {
		mDiscount = discount;
	}
	
	public float getProductionDiscount() {
		return mDiscount;
	}
	
	/**
	 * The count is stored as given with no lower bound, and Combo.reduceProduction can drive it to
	 * zero or below.
	 */
	public void setProductionCount(int count) {
		mCount = count;
	}
	
	public int getProductionCount() {
		return mCount;
	}
	
	public void setProductionType(int type) {
		mType = type;
	}
	
	public int getProductionType() {
		return mType;
	}
	
	public void setProductionName(String name) {
		mName = name;
	}
	
	public String getProductionName() {
		return mName;
	}
	
	public void setProductionScore(int score) {
		// Scores above 3800 are reduced by 3800 before they are stored, so 4000 becomes 200. A
		// score of 3800 or lower is kept as given, and the getter returns the adjusted value.
		mScore = (score>3800) ? (score-3800) : (score);
	}
	
	public int getProductionScore() {
		return mScore;
	}
	
	public void setProductionUnitPrice(float price) {
		mUnitPrice = price;
	}
	
	public float getProductionUnitPrice() {
		return mUnitPrice;
	}
	
	public int getProductionState() {
		return mState;
	}

	public void setProductionState(int state) {
		this.mState = state;
	}
	
	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}
}
