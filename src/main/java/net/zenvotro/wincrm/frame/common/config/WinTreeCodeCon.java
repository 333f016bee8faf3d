package net.zenvotro.wincrm.frame.common.config;

/**
 * CRM中涉及的特殊tree code
 *
 */
public class WinTreeCodeCon {
    /**
     * jxs自主商家品牌页树节点
     */
    public static final String JXSZIZHUSHANGJIAPINPAI = "jxszizhushangjiapinpai";
    
    /**
     * 购物车树节点
     */
    public static final String GOU_WU_CHE = "a238fec8-ce18-4ff0-8577-fa1c6d0da26e";

    /**
     * 我的优惠券树节点
     */
    public static final String MY_COUPON = "7c7beb19-0c8d-482d-b507-8d2579d660fe";
}
