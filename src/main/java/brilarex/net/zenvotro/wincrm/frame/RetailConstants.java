/*
 * Shared request codes, intent extra keys and type codes for the retail screens' filters, time
 * ranges and service-record views.
 */
package brilarex.net.zenvotro.wincrm.frame;

public class RetailConstants {

    //请求码
    public static final int TIME_REQUEST_CODE = 1;
    /**
     * The two request codes differ, so results from the time and region requests can be told
     * apart.
     */
    public static final int REGION_REQUEST_CODE = 2;

    //过滤条件
    public static final String INTENT_FILTER_START_DATE = "filter_start_date";
    /**
     * Extra keys for passing filter values between screens; sender and receiver must use the same
     * key.
     */
    public static final String INTENT_FILTER_END_DATE = "filter_end_date";
    public static final String INTENT_FILTER_AREA_CODE = "filter_area_code";
    public static final String INTENT_FILTER_AREA_NAME = "filter_area_name";
    public static final String INTENT_FILTER_REGION = "filter_region";
    public static final String INTENT_FILTER_MONTH = "filter_month";

    //3个月
    public static final int TIME_TYPE_THREE_MONTH = 1;
    //半年
    public static final int TIME_TYPE_SIX_MONTH = 2;
    //一年
    public static final int TIME_TYPE_TWELVE_MONTH = 3;

    //销量 销售额
    public static final int SALES_VOLUME_MONEY_TYPE = 1;
    public static final String SALES_DATE = "sales_date";

    //sr 类型
    public static final String INTENT_SR_TYPE = "sr_type";
    /**
     * Extra keys naming which service-record type, or which install or order view, a screen should
     * show.
     */
    public static final String INTENT_SR_INSTALL_ORDER = "sr_install_order";

    /**
     * Order and install codes overlap, since SR_ORDER and SR_INSTALL_DEVICE are both 1, so a value
     * only has meaning within the group it was read for.
     */
    public static final int SR_ORDER = 1;
    public static final int SR_INSTALL = 0;
    public static final int SR_ORDER_DAY = 5;
    public static final int SR_ORDER_DETAIL = 6;
    public static final int SR_INSTALL_DEVICE = 1;
    public static final int SR_INSTALL_DEVICE_DAY = 2;
    public static final int SR_INSTALL_DEVICE_DETAIL = 3;
    public static final int SR_INSTALL_DEVICE_TOP = 4;

}
