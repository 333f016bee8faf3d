/*
 * Keeps small mall values and cached JSON in one private SharedPreferences file. Values are the
 * cart count plus promotion, category and tab-image caches, each stored under a key built from a
 * prefix and its parameters. Every write commits synchronously, and every read returns null, or 0
 * for the count, when the key is absent.
 */
package net.zenvotro.component.common;

import android.content.Context;
import android.content.SharedPreferences;

import net.zenvotro.winbase.WinBase;

public class MallLocalizeUtil {
    private static final String MALL_SHARED_NAME = "mall_shared_preference";
    private static final String KEY_SHOPPING_CART_COUNT = "key_shopping_cart_count";
    private static final String KEY_MALL_707 = "key_mall_707_cache";
    private static final String KEY_MALL_702 = "key_mall_702_cache";
    private static final String KEY_MALL_755 = "key_mall_755_cache";
    /**
     * Looks the preferences up on every call through the application context, so these methods can
     * run from anywhere once WinBase holds the application.
     */
    private static SharedPreferences getSharedPre() {
        return WinBase.getApplication().getSharedPreferences(MALL_SHARED_NAME, Context.MODE_PRIVATE);
    }
    public static void setShopCartCount(final int pCount) {
        // commit() writes to disk on the calling thread; its boolean result is ignored.
        getSharedPre().edit().putInt(KEY_SHOPPING_CART_COUNT, pCount).commit();
    }
    public static int getShopCartCount() {
        return getSharedPre().getInt(KEY_SHOPPING_CART_COUNT, 0);
    }
    private static String get707Key(final String pPromotionCode, final int pPromotionType) {
        // Example: code "P1" with type 0 gives "key_mall_707_cache_P1_0". A null code becomes the
        // text "null" within the key.
        return KEY_MALL_707 + "_" + pPromotionCode + "_" + pPromotionType;
    }
    /**
     *  保存市场活动缓存
     * @param pPromotionCode 活动Code
     * @param pPromotionType 活动类型(0 积分商城 1 积分广场)
     * @param pJson 缓存数据内容
     */
    public static void store707(final String pPromotionCode, final int pPromotionType, final String pJson) {
        String key = get707Key(pPromotionCode, pPromotionType);
        setString(key, pJson);
    }

    /**
     * 获取市场活动缓存
     * @param pPromotionCode 活动Code
     * @param pPromotionType 活动类型(0 积分商城 1 积分广场)
     */
    public static String get707(final String pPromotionCode, final int pPromotionType) {
        String key = get707Key(pPromotionCode,pPromotionType);
        return getString(key);
    }

    private static String get702Key(final String pCateCode){
        // This key uses "-" as the separator rather than "_", for example "key_mall_702_cache-C3".
        return KEY_MALL_702 +"-"+pCateCode;
    }
    /**
     * 缓存商品分类
     * @param pCateCode 分类Code
     * @param pJson 缓存数据内容
     */
    public static void store702(final String pCateCode, final String pJson) {
        String key = get702Key(pCateCode);
        setString(key, pJson);
    }

    /**
     * 读取商品分类
     * @param pCateCode 分类Code
     * @return 缓存数据内容，没有时为null
     */
    public static String get702(final String pCateCode) {
        String key = get702Key(pCateCode);
        return getString(key);
    }

    private static String get755Key(final int pCateType){
        // Example: type 2 gives "key_mall_755_cache-2".
        return KEY_MALL_755 + "-"+ pCateType;
    }
    /**
     * 缓存前tab栏图片，按类型区分
     * @param pCateType 类型
     * @param pJson 缓存数据内容
     */
    public static void store755(int pCateType, String pJson) {
        String key = get755Key(pCateType);
        setString(key, pJson);
    }

    public static String get755(int pCateType){
        String key = get755Key(pCateType);
        return getString(key);
    }

    public static void setString(String pKey, String pValue) {
        getSharedPre().edit().putString(pKey, pValue).commit();
    }

    public static String getString(String pKey) {
        // Returns null when nothing is stored under the key.
        return getSharedPre().getString(pKey, null);
    }
}
