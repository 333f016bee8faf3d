/*
 * Public-field record of one diet or exercise entry: its major kind, meal or time slot, date,
 * name, amount and measure for a customer.
 */
package net.zenvotro.component.protocol.datamodle;

/**
 * 饮食运动item
 */
public class DietSportItem {

    /***菜谱主类型***/
    public static final int MAJOR_DIET = 1;
    /***运动主类型***/
    public static final int MAJOR_SPORT = 2;

    /***饮食**/
    public static final int CTYPE_BREAKFEST = 0;
    /**
     * Each slot is the previous one plus one, giving 0–2 for meals and 3–5 for exercise times,
     * which are the positions of their labels in CTYPES.
     */
    public static final int CTYPE_LUNCH = CTYPE_BREAKFEST + 1;
    public static final int CTYPE_DINNER = CTYPE_LUNCH + 1;
    /***运动**/
    public static final int CTYPE_MORNING = CTYPE_DINNER + 1;
    public static final int CTYPE_AFTERNOON = CTYPE_MORNING + 1;
    public static final int CTYPE_NIGHT = CTYPE_AFTERNOON + 1;
    /*** 餐型类型 **/
    public static final String[] CTYPES = {
      "早餐", "午餐", "晚餐", "上午", "下午", "晚上"
    };

    public int mMajor;
    public int mCType;
    public String mUuid;
    public String mDate;
    public String mName;
    public String mAmount;
    public String mMeasure;
    public String mCustomerId;


}
