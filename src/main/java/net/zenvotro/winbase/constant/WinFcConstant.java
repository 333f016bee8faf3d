/*
 * Defines string codes and lets callers ask whether an arbitrary string is one of them. The values
 * come in two shapes: bare codes such as "FC_2132" and hyphenated code-plus-suffix strings such as
 * "FC-2132-Login". isPropertiesValue scans this class's own declared fields by reflection each
 * time it is called. Any constant added here is therefore recognized at once, with no separate
 * list to update.
 */
package net.zenvotro.winbase.constant;

import android.text.TextUtils;

import java.lang.reflect.Field;

import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 埋点用常量
 */
public class WinFcConstant extends WinUnProguard {

    // 中间件
    public static final String FC_1110 = "FC_1110";
    /**
     * A number often has a bare underscore form and hyphenated forms that add a suffix. These are
     * distinct strings, so "FC_2132" and "FC-2132-Login" never match each other in
     * isPropertiesValue.
     */
    public static final String FC_1120 = "FC_1120";
    public static final String FC_2112 = "FC_2112";
    public static final String FC_2113 = "FC_2113";
    /**
     * The suffix is spelled as it stands. Lookups compare the exact, case-sensitive string, so
     * "FC-2113-registe" would not match.
     */
    public static final String FC_2113_REGISTE = "FC-2113-Registe";
    public static final String FC_2115 = "FC_2115";
    public static final String FC_2121 = "FC_2121";
    public static final String FC_2121_GETVERIFYCODE = "FC-2121-GetVerifyCode";
    public static final String FC_2121_ACTIVE = "FC-2121-Active";
    public static final String FC_2132 = "FC_2132";
    public static final String FC_2132_LOGIN = "FC-2132-Login";
    public static final String FC_2132_REGISTE = "FC-2132-Registe";
    public static final String FC_2132_ACTIVEUSER = "FC-2132-ActiveUser";
    public static final String FC_2132_FORGETPWD = "FC-2132-ForgetPwd";
    public static final String FC_2139 = "FC_2139";
    public static final String FC_2139_LOGIN = "FC-2139-Login";
    public static final String FC_2139_REGISTE = "FC-2139-Registe";
    public static final String FC_2139_FORGETPWD = "FC-2139-ForgetPwd";
    public static final String FC_2142 = "FC_2142";
    public static final String FC_2142_OK = "FC-2142-Ok";
    public static final String FC_2142_GETVERIFYCODE = "FC-2142-GetVerifyCode";
    public static final String FC_2143 = "FC_2143";
    public static final String FC_2143_OK = "FC-2143-Ok";
    /**
     * The value carries both the 2142 and 2143 numbers, so callers comparing against it must use
     * this constant rather than rebuild the string from the field name.
     */
    public static final String FC_2143_GETVERIFYCODE = "FC-2142-FC-2143-GetVerifyCode";
    public static final String FC_2160 = "FC_2160";
    public static final String FC_2160_RESETPWD = "FC-2160-ResetPwd";
    public static final String FC_2207_GETVERIFYCODE = "FC-2207-GetVerifyCode";
    public static final String FC_2207_CHANGE_PHONE = "FC-2207-Change_Phone";
    public static final String FC_2170 = "FC_2170";
    public static final String FC_2180 = "FC_2180";
    public static final String FC_2200 = "FC_2200";
    public static final String FC_2200_OK = "FC-2200-Ok";
    public static final String FC_2200_RESETPWD = "FC-2200-ResetPwd";
    public static final String FC_2200_LOGOUT = "FC-2200-logout";
    public static final String FC_2230_LOGOUT = "FC-2230-logout";
    public static final String FC_2201 = "FC_2201";
    public static final String FC_2206 = "FC_2206";
    public static final String FC_2206_PERFECTINFO = "FC-2206-PerfectInfo";
    public static final String FC_2206_UPDATEUSERINFO = "FC-2206-UpdateUserInfo";
    

    // 通用
    public static final String FC_9007 = "FC_9007";
    public static final String FC_9001 = "FC_9001";
    public static final String FC_9000 = "FC_9000";
    public static final String FC_APP_INSTALLED = "FC_APP_INSTALLED";
    // 智能组件
    public static final String FC_ORDER_COUPONLIST = "FC_ORDER_COUPONLIST";
    /**
     * Several groups share one number with different suffixes; 4210, for example, has save, view,
     * open, share and file here, plus delete further down. Each is a separate value and is tested
     * on its own.
     */
    public static final String FC_4200 = "FC_4200";
    public static final String FC_4210 = "FC_4210";
    public static final String FC_4210_CLICKSAVE = "FC-4210-ClickSave";
    public static final String FC_4210_VIEWFILE = "FC-4210-ViewFile";
    public static final String FC_4210_CLICKOPEN = "FC-4210-ClickOpen";
    public static final String FC_4210_CLICKSHARE = "FC-4210-ClickShare";
    public static final String FC_4210_CLICKFILE = "FC-4210-ClickFile";
    public static final String FC_4300 = "FC_4300";

    public static final String FC_7500 = "FC_7500";


    public static final String FC_PRODUCTLIST = "FC_PRODUCTLIST";
    

    public static final String FC_CONTACT="FC_CONTACT";
  
    public static final String FC_SUB_FILTERLIST = "FC_SUB_FILTERLIST";
    public static final String FC_FILTERLIST = "FC_FILTERLIST";
    public static final String FC_CHECKIN = "FC_CHECKIN";
    public static final String FC_APPOINTMENT = "FC_APPOINTMENT";
    public static final String FC_RESERVATION_DETAIL = "FC_RESERVATION_DETAIL";
    public static final String FC_CATEGORYLIST = "FC_CATEGORYLIST";
    public static final String FC_SUB_CATEGORYLIST = "FC_SUB_CATEGORYLIST";
    public static final String FC_INVOICELIST = "FC_INVOICELIST";
    public static final String FC_ADDRESSLIST = "FC_ADDRESSLIST";
    public static final String FC_CREAT_ADDRESS = "FC_CREAT_ADDRESS";
    public static final String FC_REFER = "FC_REFER";
    public static final String FC_REFER_CON = "FC_REFER_CON";
    public static final String FC_SNAPSHOT = "FC_SNAPSHOT";
    public static final String FC_PRODUCT_SEARCH = "FC_PRODUCT_SEARCH";
    public static final String FC_SHOW_BIGPHOTO = "FC_SHOW_BIGPHOTO";
    public static final String FC_PRODUCTLIST_ORDER = "FC_PRODUCTLIST_ORDER";
    public static final String FC_LOCATION = "FC_LOCATION";
    public static final String FC_FILTERLIST_MODE_OK = "FC_FILTERLIST_MODE_OK";
    public static final String FC_PROMOTION_ARTICLE="FC_PROMOTION_ARTICLE";
    public static final String FC_EDIT_INVOICE="FC_EDIT_INVOICE";
    public static final String FC_ADD_GO3460="FC_ADD_GO3460";
    public static final String FC_EDIT_ADDRESS="FC_EDIT_ADDRESS";
    public static final String FC_PRODUCT_COMMENTS_LIST="FC_PRODUCT_COMMENTS_LIST";
    
    public static final String FC_SR_INSTALL="FC_SR_INSTALL";
    
    public static final String FC_ML_101 = "FC_ML_101";
    public static final String FC_ML_102 = "FC_ML_102";
    
    public static final String FC_SR_VISIT="FC_SR_VISIT";
    
    // IM下载文件
    public static final String FC_DOWNLOAD_REFRESH= "DOWNLOAD_REFRESH";
    
    public static final String FC_PRODUCT_SHARE = "FC_PRODUCT_SHARE";
    public static final String FC_PRODUCT_FAVORITE = "FC_PRODUCT_FAVORITE";
    public static final String FC_PRODUCT_GOCONFIRMING = "FC_PRODUCT_GOCONFIRMING";

    public static final String FC_EXCHANGE_DETAIL = "FC_EXCHANGE_DETAIL";
    // 积分流水埋点
    public static final String FC_X009 = "FC_X009";
    // 积分兑换的埋点
    public static final String FC_X007 = "FC_X007";
    public static final String FC_XX004 = "FC_XX004";
    public static final String FC_2300_EXCHANGE = "FC-2300-Exchange";
    public static final String FC_2400_EXCHANGERULE = "FC-2400-ExchangeRule";
    // 会员埋点
    public static final String FC_A300 = "FC_A300";

    public static final String FC_4210_CLICKDELETE = "FC-4210-ClickDelete";
    
    public static final String FC_9101 = "FC_9101";
    
    public static final String FC_9100 = "FC_9100";
    
    public static final String FC_3401 = "FC_3401";
    public static final String FC_3410 = "FC_3410";
    public static final String FC_3460 = "FC_3460";
    /**
     * Underscores run all the way through this value, unlike the hyphenated suffix style used
     * elsewhere, so the value is spelled exactly like its field name.
     */
    public static final String FC_3470_ADD3460 = "FC_3470_ADD3460";
    public static final String FC_3470_DELETE = "FC_3470_DELETE";
    
    public static final String FC_3800_SHARE = "FC_3800_SHARE";
    public static final String FC_3800_DETAIL_SHARE = "FC_3800_DETAIL_SHARE";
    public static final String FC_3800_DETAIL_GOOTHERSHOP = "FC_3800_DETAIL_GOOTHERSHOP";
    
    // 供应商列表
    public static final String FC_WRS_HOT_PRODS = "FC_WRS_HOT_PRODS";
    public static final String FC_WRS_REC_BARND = "FC_WRS_REC_BARND";
    
    public static final String FC_9002="FC_9002";
    
    public static final String FC_9003="FC_9003";
    
    public static final String FC_9005 = "FC_9005";
    public static final String FC_9006 = "FC_9006";
    
    /**
     * This value uses hyphens while the nearby X002 codes use underscores; match the value shown,
     * not the field name.
     */
    public static final String FC_X005_PRODUCT = "FC-X005-PRODUCT";
    // X002扫码点击查询
    public static final String FC_X002_QUERY = "FC_X002_QUERY";
    // X002扫码结果
    public static final String FC_X002_SCAN = "FC_X002_SCAN";
    // X002二维码不可识别
    public static final String FC_X002_ERROR = "FC_X002_ERROR";

    /****************************** 我的***********************************/
    // 我的页面点击用户UA
    public static final String FC_7000_CLICKUA = "FC-7000-ClickUA";
    // 我的页面点击当前版本
    public static final String FC_7000_CLICKVER = "FC-7000-ClickVer";
    // 我的页面点击积分
    public static final String FC_7000_CLICKWIN = "FC-7000-ClickWin";

    /****************************** 手机投屏*****************************************/
    public static final String FC_7600 = "FC_7600";


    /****************************** 商品详情***********************************/
    // 订单确认页
    public static final String FC_3110_BUYNOW = "FC-3110-BuyNow";
    /****************************** 商品详情 - 分享链接被点击的时候的埋点 ***********************************/
    public static final String FC_3100_CLICKSHARE = "FC-3100-ClickShare";
    /****************************** 商品分享 -  分享成功的埋点 ***********************************/
    public static final String FC_3100 = "FC_3100";
    /****************************** 商品详情页 -  进入商品详情页的埋点 ***********************************/
    public static final String FC_3101 = "FC_3101";
    /****************************** 积分兑换详情 - 积分兑换链接被点击的时候的埋点 ***********************************/
    public static final String FC_2420_EXCHANGENOW = "FC-2420-ExchangeNow";
    /****************************** 确认兑换详情 -  确认兑换分享 ***********************************/
    public static final String FC_2440_SHARE = "FC-2440-Share";
    /****************************** 确认兑换详情 -  确认兑换提交 ***********************************/
    public static final String FC_2440_COMMIT = "FC-2440-Commit";
    /**
     * These mirror the FC_2440 share and commit pair above, and the values differ only in the
     * number 2540.
     */
    public static final String FC_2540_SHARE = "FC-2540-Share";
    public static final String FC_2540_COMMIT = "FC-2540-Commit";
    
    /****************************** 获取试用品 -  试用品申请规则 ***********************************/
    public static final String FC_2520_TRYRULE = "FC-2520-TryRule";
    /****************************** 获取试用品 -  试用品申请Apply ***********************************/
    public static final String FC_2520_APPLY = "FC-2520-Apply";

    public static final String FC_2510 = "FC_2510";

    /****************************** 个人中心 -  修改手机号 ***********************************/
    public static final String FC_2240 = "FC_2240";
    public static final String FC_B110 = "FC_B110";
    public static final String FC_3130 = "FC_3130";
    public static final String FC_2410 = "FC_2410";
    public static final String FC_B000 = "FC_B000";
    /**************************文章列表埋点************************/
    public static final String FC_B100 = "FC_B100";
    /**************************文章详情埋点************************/
    public static final String FC_B101 = "FC_B101";
    /**************************文章详情分享访码加埋点************************/
    public static final String FC_B102 = "FC_B102";
    /**************************文章详情分享成功埋点************************/
    public static final String FC_B103 = "FC_B103";
    /**************************文章详情留言提交埋点************************/
    public static final String FC_B104 = "FC_B104";
    /**************************文章详情分享埋点************************/
    public static final String FC_B105 = "FC_B105";
    /**************************订单明细埋点************************/
    public static final String FC_B111 = "FC_B111";
    /**************************定位城市埋点************************/
    public static final String FC_B112 = "FC_B112";
    public static final String FC_B201 = "FC_B201";
    public static final String FC_B202 = "FC_B202";
    public static final String FC_B203 = "FC_B203";
    public static final String FC_C110 = "FC_C110";


    // 特卖专区
    public static final String FC_6000 = "FC_6000";

    // 我的积分
    public static final String FC_7000 = "FC_7000";

    // 使用帮助
    public static final String FC_3400 = "FC_3400";

    /** 笔记广场 */
    public static final String FC_4500_COLLECT = "FC-4500-COLLECT";
    /**
     * This is the last constant. Every field declared in this class before isPropertiesValue, and
     * none from elsewhere, is what the lookup scans.
     */
    public static final String FC_4500_READ = "FC-4500-READ";

    /**
     * Returns true only when key is non-empty and equals, case-sensitively, the value of some
     * field declared directly in WinFcConstant; fields inherited from WinUnProguard or declared in
     * subclasses are not scanned. For example, "FC-2132-Login" returns true through FC_2132_LOGIN.
     * "FC_2132_LOGIN" returns false because no value has that spelling, and "DOWNLOAD_REFRESH"
     * returns true through FC_DOWNLOAD_REFRESH. A null or empty key returns false without any
     * reflection. Each call redoes the scan, which grows with the field count, and nothing is
     * cached.
     */
    public static boolean isPropertiesValue(String key) {
        boolean flag = false;
        if (!TextUtils.isEmpty(key)) {
            // getDeclaredFields lists every field of this class whatever its modifiers, in no
            // guaranteed order. Order does not matter here because only the existence of a match
            // counts.
            Field[] fields = WinFcConstant.class.getDeclaredFields();
            for (Field field : fields) {
                try {
                    // get(null) reads a static field, and it works because every field declared
                    // here is static. An instance field added to this class would make get(null)
                    // throw NullPointerException, which the catch below does not handle.
                    if(field.get(null)!=null){
                        // toString lets a non-String field match by its string form; for the
                        // String constants here it is simply the value itself.
                        String value = field.get(null).toString();
                        // TextUtils.equals treats two nulls as equal, but key is already non-empty
                        // and value non-null at this point, so this is a plain case-sensitive
                        // comparison.
                        if (TextUtils.equals(key,value)) {
                            flag = true;
                            return flag;
                        }
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and skipped. The scan then moves on to
                    // the next field instead of failing the whole lookup.
                    WinLog.e(e);
                }
            }
        }
        // Reached when key is null or empty, or when no field value matched.
        return flag;
    }

}
