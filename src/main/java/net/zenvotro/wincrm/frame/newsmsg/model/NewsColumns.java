/*
 * Defines the key strings that ArticleModel uses to read article fields from JSON and write them
 * back, and the article id column name that HistoryModel uses. The data is matched on each
 * constant's value, not on the constant's name. The values must equal the exact text found in the
 * data, including their mixed casing, for example "title_EN" for TITLE_EN, "contentCateGory" for
 * CONTENT_CATEGORY and "imageurl" for IMAGE_URL. Renaming a value stops it from matching data
 * already keyed by the old text.
 */
package net.zenvotro.wincrm.frame.newsmsg.model;

public class NewsColumns {

	/**
	 * 文章页面column
	 */
	public static final String PAGE = "page";

	/*********************************************************************************
	 * Article
	 ********************************************************************************/
	/**
	 * 文章
	 */
	public static final String ARTICLE = "article";
	
	/**
	 * url
	 */
	public static final String URL = "url";

	/**
	 * 文章ID
	 */
	public static final String ATICLEID = "aticleId";

	/**
	 * 分组ID
	 */
	public static final String TAG = "tag";

	/**
	 * 文章标题
	 */
	public static final String TITLE = "title";

	/**
	 * 文章英文标题
	 */
	public static final String TITLE_EN = "title_EN";

	/**
	 * 内容类别
	 */
	public static final String CONTENT_CATEGORY = "contentCateGory";

	/**
	 * 图片URL
	 */
	public static final String IMAGE_URL = "imageurl";

	/**
	 * 模块
	 */
	public static final String MODUAL = "modual";

	/**
	 * 内容相关
	 */
	public static final String RELEATED = "releated";

	/**
	 * 相关产品品类
	 */
	public static final String RELATED_PRODUCT_CATEGORY = "relatedProductCategory";

	/**
	 * 相关产品名称
	 */
	public static final String RELATED_PRODUCT_NAME = "relatedProductName";

	/**
	 * 相关用户需求
	 */
	public static final String RELATED_USER_NEED = "relatedUserNeed";

	/**
	 * 主键
	 */
	public static final String PRIMARYKEY = "primaryKey";

	/**
	 * 摘要
	 */
	public static final String SUMMARY = "summary";

	/**
	 * 媒介
	 */
	public static final String MEDIA = "media";

	/**
	 * 文章分类
	 */
	public static final String CLASSIFICATION = "classification";

	/**
	 * 点赞数
	 */
	public static final String LIKE_COUNT = "likeCount";

	/**
	 * 物料编码
	 */
	public static final String MATERIAL_CODE = "materialCode";

	/**
	 * 是否是专题
	 */
	public static final String IS_SPECIAL = "isSpecial";
}
