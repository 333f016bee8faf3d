/*
 * Holds shared string keys for bundles and intents, plus code values for target, content, vote and
 * item layout types used across the article screens.
 */
package net.zenvotro.wincrm.frame.article.constant;

/**
 * data constants
 *
 */
public class Constants {
    /**
     * Key names; each value is the lowercase text of its constant name, except ARTICLERECODES,
     * which keeps mixed case.
     */
    public final static String ARTICLETITLE = "articletitle";
    public final static String ARTICLETITLEVAULE = "articletitlevaule";
    public final static String ARTICLESTYLE = "articlestyle";
    public final static String ARTICLEID = "articleid";
    public final static String GETVERIFYCODE = "getverifycode";
    public static final String ARTICLE = "article";
    public static final String UGCGOODS = "ugcgoods";
    public static final String ARTICLETYPE = "articletype";
    public static final String ARTICLERECODES = "ArticleRecodes";

    /**
     * These match the literal keys "id", "targettype" and "votetype" that PraiseAdapter writes
     * into its bundle.
     */
    public static final String ID = "id";
    public static final String TARGETTYPE = "targettype";
    public static final String VOTETYPE = "votetype";
    public static final String VOTEFLAG = "voteflag";
    public static final String COLLECTFLAG = "collectflag";
    public static final String BROWSEFLAG = "browseflag";

    /**
     * Content type codes; the values run from 0 to 5 and then 7, with no entry for 6.
     */
    public static final String UGC_TYPE = "0";
    public static final String EXCITCAMP_TYPE = "1";
    public static final String CLASS_TYPE = "2";
    public static final String TIP_TYPE = "3";
    public static final String ATTITUDE_TYPE = "4";
    public static final String OFFICE_TYPE = "5";
    public static final String HOTTOPIC_TYPE = "7";


    /**赞过，反馈状态*/
    public final static String FASHIONNUM = "fashionNum";
    public final static String BEAUTYNUM  = "beautyNum";
    public final static String SPICYNUM   = "spicyNum";
    public final static String CHARMNUM   = "charmNum";

    /**
     * target type
     */
    public static final String TARGET_ARTICLE = "0";
    public static final String TARGET_UGC = "1";
    public static final String TARGET_RELEASE = "2";

    /**
     * Integer twins of the target type strings above, with the same values 0, 1 and 2.
     * CollectionFragment switches on these and sends TARGET_UGC ("1") for both 1 and 2 when it
     * opens details.
     */
    public static final int TARGET_ARTICLE_INT = 0;
    public static final int TARGET_UGC_INT = 1;
    public static final int TARGET_MYRELEASE_UGC_INT = 2;//我的发表列表

    /**
     * PraiseAdapter sends the value of VOTETYPE_VOTE, "1", as a literal string rather than through
     * this constant.
     */
    public static final String VOTETYPE_COMMENT = "0";
    public static final String VOTETYPE_VOTE = "1";


    /**
     * Item layout type codes: some carry a "v" prefix and some are bare digits or "6a", so they
     * must be matched as strings, not numbers.
     */
    public final  static String ITEM_GRIDVIEW_TYPE = "v1";
    public final  static String ITEM_GRIDVIEW_THREE_TYPE = "v2";
    public final  static String ITEM_ONE_TWO_TWO_TYPE = "v3";
    public final  static String ITEM_ONE_ONE_TWO_TYPE = "v4";
    public final  static String ITEM_ONE_TWO_ONE_TYPE = "v5";
    public final  static String ITEM_CAROUSE_POINT_TYPE = "1";
    public final  static String ITEM_CAROUSE_TYPE = "2";
    public final  static String ITEM_BRAND_TYPE = "3";
    public final  static String ITEM_HEADLINE_TYPE = "4";
    public final  static String ITEM_BANNER_TYPE = "5";
    public final  static String ITEM_BANNER_TITLE_TYPE = "v6";
    public final  static String ITEM_SUPERSION_TYPE = "6a";
    public final  static String ITEM_BLEND_TYPE = "v";



    /**
     * Actions 定义
     */
    public static final String ACTION_ARTICLE_COMMENT = "action_article_comment";

}
