/*
 * Shared mall constants that screens pass between each other. They cover intent-extra and bundle
 * key strings, cart, address, bill and order-sync operation codes, sort codes, point types and
 * payment-method ids. Senders and receivers must use the same constant for a key, since values are
 * matched by exact string or number.
 */
package net.zenvotro.component.common;

import net.zenvotro.component.R;

public class MallConstants {
    /**
     * Cart kinds that tell a wish list apart from a shopping cart.
     */
    public static final int CAR_TYPE_WISH = 1;
    public static final int CAR_TYPE_SHOPPING = 2;

    /**
     * Intent-extra keys. Each string must stay unique among the extras one intent carries, or
     * values would overwrite each other.
     */
    public static final String EXTRA_MALL_CATE_SYS_NO = "extra_mall_cate_sys_no";
    public static final String EXTRA_MALL_TITLE = "extra_mall_title";
    public static final String EXTRA_PROMOTION = "extra_promotion";
    public static final String EXTRA_MALL_URL = "extra_mall_url";
    public static final String EXTRA_PRODUCT = "extra_product";
    public static final String EXTRA_PROD_LIST = "extra_prod_list";
    public static final String EXTRA_PRODS_REQ = "extra_prods_req";
    public static final String EXTRA_ASSIST_PRODS_REQ = "extra_assist_prods_req";
    public static final String EXTRA_EXCERTI = "extra_excerti";
    public static final String EXTRA_PROD_CONDIT_ITEM = "extra_prod_condit_item";
    public static final String EXTRA_DEALER_ID = "extra_dealer_id";
    public static final String EXTRA_PROD_CODE = "extra_prod_code";
    public static final String EXTRA_PROD_CATES = "extra_prod_cates";
    public static final String EXTRA_UPD_RECEIVER_ADR = "extra_upd_receiver_adr";
    public static final String EXTRA_EXCERTI_RECORD = "extra_excerti_record";
    public static final String SHOPPING_ORDER_JSON = "shopping_order_json";
    public static final String SHOPPING_ORDER_INFO = "shopping_order_info";
    public static final String SHOPPING_ADDRESSBOOKS = "shopping_addressbooks";
    public static final String SHOPPING_ADDRESSBOOK = "shopping_addressbook";
    public static final String SHOPPING_CART_TIP = "shopping_cart_tip";
    /**
     * Operation words for adding to or deleting from a list.
     */
    public static final String WILL_LIST_ADD = "add";
    public static final String WILL_LIST_DEL = "del";
    public static final String BILL_SYSNO = "bill_sysNo";
    public static final String BILL_TITLE = "bill_title";
    public static final String BILL_CONTENT = "bill_content";
    public static final String MALL_ADDRESS = "address";
    public static final String MALL_COUPON = "mall_coupon";
    /**
     * Price type: mall price versus score (points) price.
     */
    public static final int PTYPE_MALL = 0;
    public static final int PTYPE_SCORE = 1;
    public static final String EXTRA_FROM_393 = "extra_from_393";
    public static final String MALL_CODE = "mall_code";
    public static final String MALL_AREA = "mall_area";
    /**
     * Payment-method ids, kept as distinct integer codes 41, 42 and 43.
     */
    public static final int ALIPAY_METHOD = 41;
    public static final int MMPAY_METHOD = 42;
    public static final int BANK_PAY_METHOD = 43;
    public static final String MALL_COUPON_CODE = "mall_coupon_code";
    public static final String MALL_COUPON_POSITION = "mall_coupon_position";
    public static final String MALL_COUPON_CHECKED = "mall_coupon_checked";

    /**
     * Takes its value from a string resource id, so the number changes whenever resources are
     * regenerated. Compare it only against this constant, never against a literal.
     */
    public static final int MALL_URL_RELOAD_REQ = R.string.mall_promotion_filter;

    /**
     * NOSHOW_LIST and ISSHOW_NOT_LIST share the value "2", so a comparison cannot tell them apart.
     */
    public static final String NOSHOW_LIST = "2";
    public static final String ISSHOW_LIST = "1";
    public static final String ISSHOW_NOT_LIST = "2";
    /** 排序方式  */
    // 默认排序
    public static final int SORT_DEFAULT = 1;
    // 价格升序
    public static final int SORT_PRICE_ASC = 4;
    // 价格降序
    public static final int SORT_PRICE_DESC = 3;
    // 销量
    public static final int SORT_SALES_COUNT = 2;
    //上架时间
    public static final int SORT_ONLINE_TIME = 6;

    /**
     * 购物车操作类型 1：添加至购物车，2：从购物车删除 3：清空购物车，0：查看购物车
     */
    public static final int CAR_OPTYPE_ADD = 1;
    public static final int CAR_OPTYPE_DEL = 2;
    public static final int CAR_OPTYPE_CLEAR = 3;
    public static final int CAR_OPTYPE_SEE = 0;

    /**
     * 地址本操作类型
     *
     * opType 1：增加、修改2：删除 0：获取
     */
    public static final int ADDRESS_OPTYPE_DEFAULT = 0;
    public static final int ADDRESS_OPTYPE_ADD = 1;
    public static final int ADDRESS_OPTYPE_DEL = 2;

    /**
     * 发票操作类型
     *
     * 1：更新或增加2：删除3:获取发票模板 4：获取某个发票内容
     */
    public static final int BILL_OPTYPE_NEW_UPDATE = 1;
    public static final int BILL_OPTYPE_DEL = 2;
    public static final int BILL_OPTYPE_GET_MODEL = 3;
    public static final int BILL_OPTYPE_GET_BILL = 4;

    /**
     * 商品评论类型 0：所有
     */
    public static final int COMMENT_TYPE_ALL = 0;

    /**
     * 订单列表数据同步类型 1：新增订单同步，2：删除订单同步，3：当前用户未支付订单总数同步
     */
    public static final int M709_ORDER_NEW = 1;
    public static final int M709_ORDER_DEL = 2;
    public static final int M709_ORDER_UNPAY = 3;

}
