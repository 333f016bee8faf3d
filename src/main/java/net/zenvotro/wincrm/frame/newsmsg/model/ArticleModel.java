/*
 * Holds one news article as public string fields, adding url to the fields inherited from Article,
 * and converts it to and from JSON using the key names in NewsColumns. instance parses a JSON
 * string and copies each key that is present into its field, then passes the same string on to
 * initJson. changeModelToJson writes the same keys back out. A key missing from the input leaves
 * its field as it was, so calling instance twice on one object merges the two inputs rather than
 * replacing the first. The getters and setters read and write the same public fields directly.
 */
package net.zenvotro.wincrm.frame.newsmsg.model;

import java.io.Serializable;

import net.zenvotro.component.protocol.datamodle.Article;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文章新实体Model
 */

public class ArticleModel extends Article implements Serializable {

	/**
	 * Kept fixed so that previously serialized ArticleModel objects still deserialize; changing
	 * the value makes existing serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private static final String TAG = ArticleModel.class.getSimpleName();

	/**
	 * The one field declared here without a doc comment. It is read from and written under
	 * NewsColumns.URL, and toString prints it first.
	 */
	public String url;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAticleid() {
		return aticleid;
	}

	public void setAticleid(String aticleid) {
		this.aticleid = aticleid;
	}

	/**
	 * title is inherited from Article rather than declared here. This pair reads and writes that
	 * inherited field, as the getTime and setTime pair below does for time.
	 */
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_en() {
		return title_en;
	}

	public void setTitle_en(String title_en) {
		this.title_en = title_en;
	}

	public String getContent_category() {
		return content_category;
	}

	public void setContent_category(String content_category) {
		this.content_category = content_category;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getModual() {
		return modual;
	}

	public void setModual(String modual) {
		this.modual = modual;
	}

	public String getReleated() {
		return releated;
	}

	public void setReleated(String releated) {
		this.releated = releated;
	}

	public String getRelated_product_category() {
		return related_product_category;
	}

	public void setRelated_product_category(String related_product_category) {
		this.related_product_category = related_product_category;
	}

	public String getRelated_product_name() {
		return related_product_name;
	}

	public void setRelated_product_name(String related_product_name) {
		this.related_product_name = related_product_name;
	}

	public String getRelated_user_need() {
		return related_user_need;
	}

	public void setRelated_user_need(String related_user_need) {
		this.related_user_need = related_user_need;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getMaterial_code() {
		return material_code;
	}

	public void setMaterial_code(String material_code) {
		this.material_code = material_code;
	}

	public String getIs_special() {
		return is_special;
	}

	public void setIs_special(String is_special) {
		this.is_special = is_special;
	}

	/**
	 * time is printed by toString, but it is not among the keys that instance copies in its own
	 * branches or that changeModelToJson writes.
	 */
	@Override
	public String getTime() {
		return time;
	}

	@Override
	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * 文章ID
	 */
	public String aticleid;

	/**
	 * 分组ID
	 */
	public String tag;

	/**
	 * 文章英文标题
	 */
	public String title_en;

	/**
	 * 内容类别
	 */
	public String content_category;

	/**
	 * 图片URL
	 */
	public String image_url;

	/**
	 * 模块
	 */
	public String modual;

	/**
	 * 内容相关
	 */
	public String releated;

	/**
	 * 相关产品品类
	 */
	public String related_product_category;

	/**
	 * 相关产品名称
	 */
	public String related_product_name;

	/**
	 * 相关用户需求
	 */
	public String related_user_need;

	/**
	 * 主键
	 */
	public String primarykey;

	/**
	 * 摘要
	 */
	public String summary;

	/**
	 * 媒介
	 */
	public String media;

	/**
	 * 文章分类
	 */
	public String classification;

	/**
	 * 点赞数
	 */
	public String like_count;

	/**
	 * 物料编码
	 */
	public String material_code;

	/**
	 * 是否是专题
	 */
	public String is_special;

	/**
	 * Prints url, every field declared in this class, and the inherited title and time. Nulls
	 * appear as the text null.
	 */
	@Override
	public String toString() {
		return "ArticleModel [url=" + url + ", aticleid=" + aticleid + ", tag=" + tag +
                ", title=" + title + ", title_en=" + title_en + ", content_category=" + content_category +
				", image_url=" + image_url + ", modual=" + modual + ", releated=" + releated +
				", related_product_category=" + related_product_category + ", related_product_name=" + related_product_name +
				", related_user_need=" + related_user_need + ", primarykey=" + primarykey + ", summary=" + summary +
                ", media=" + media + ", classification=" + classification + ", like_count=" + like_count + ", material_code=" +
				material_code + ", is_special=" + is_special + ", time=" + time + "]";
	}

	/**
	 * 解析json
	 *
	 * @param jsonString
	 *            json数据
	 */
	public void instance(String jsonString) {

		// A null input returns with every field untouched. An empty or malformed string fails in
		// the JSONObject constructor and is handled by the catch below.
		if (jsonString == null) return;

		// Fields are assigned one at a time. If any step throws, the fields set before it keep
		// their new values, the later ones keep their old values, and initJson is not reached.
		try {

			JSONObject json = new JSONObject(jsonString);
			
			// The has check is what lets an absent key leave the current value in place. For
			// example, input containing only url changes url and nothing else.
			if(json.has(NewsColumns.URL)){
				url = json.getString(NewsColumns.URL);
			}

			if (json.has(NewsColumns.ATICLEID)) {
				aticleid = json.getString(NewsColumns.ATICLEID);
			}

			if (json.has(NewsColumns.TAG)) {
				tag = json.getString(NewsColumns.TAG);
			}

			if (json.has(NewsColumns.TITLE)) {
				title = json.getString(NewsColumns.TITLE);
			}

			if (json.has(NewsColumns.TITLE_EN)) {
				title_en = json.getString(NewsColumns.TITLE_EN);
			}

			if (json.has(NewsColumns.CONTENT_CATEGORY)) {
				content_category = json.getString(NewsColumns.CONTENT_CATEGORY);
			}

			if (json.has(NewsColumns.IMAGE_URL)) {
				image_url = json.getString(NewsColumns.IMAGE_URL);
			}

			if (json.has(NewsColumns.MODUAL)) {
				modual = json.getString(NewsColumns.MODUAL);
			}

			if (json.has(NewsColumns.RELEATED)) {
				releated = json.getString(NewsColumns.RELEATED);
			}

			if (json.has(NewsColumns.RELATED_PRODUCT_CATEGORY)) {
				related_product_category = json.getString(NewsColumns.RELATED_PRODUCT_CATEGORY);
			}

			if (json.has(NewsColumns.RELATED_PRODUCT_NAME)) {
				related_product_name = json.getString(NewsColumns.RELATED_PRODUCT_NAME);
			}

			if (json.has(NewsColumns.RELATED_USER_NEED)) {
				related_user_need = json.getString(NewsColumns.RELATED_USER_NEED);
			}

			if (json.has(NewsColumns.PRIMARYKEY)) {
				primarykey = json.getString(NewsColumns.PRIMARYKEY);
			}

			if (json.has(NewsColumns.SUMMARY)) {
				summary = json.getString(NewsColumns.SUMMARY);
			}

			if (json.has(NewsColumns.MEDIA)) {
				media = json.getString(NewsColumns.MEDIA);
			}

			if (json.has(NewsColumns.CLASSIFICATION)) {
				classification = json.getString(NewsColumns.CLASSIFICATION);
			}

			if (json.has(NewsColumns.LIKE_COUNT)) {
				like_count = json.getString(NewsColumns.LIKE_COUNT);
			}

			if (json.has(NewsColumns.MATERIAL_CODE)) {
				material_code = json.getString(NewsColumns.MATERIAL_CODE);
			}

			if (json.has(NewsColumns.IS_SPECIAL)) {
				is_special = json.getString(NewsColumns.IS_SPECIAL);
			}

            // Runs only after every explicit key above has been copied without error. Anything it
            // throws ends up in the same catch.
            initJson(jsonString);

		} catch (Exception e) {
			// The exception is logged and swallowed, so a caller cannot tell a failed parse from a
			// successful one.
			WinLog.e(e);
		}
	}

	/**
	 * 将对象转换成json类型
	 * @throws JSONException
	 */
	public JSONObject changeModelToJson() throws JSONException {
		// With org.json, putting a null value removes the key, so null fields are left out of the
		// result. Feeding that output back through instance leaves those fields unchanged instead
		// of clearing them.
		JSONObject js = new JSONObject();
		// The keys mirror the ones instance reads, in the same order, so the output can be parsed
		// back by instance.
		js.put(NewsColumns.URL, url);
		js.put(NewsColumns.ATICLEID, aticleid);
		js.put(NewsColumns.TAG, tag);
		js.put(NewsColumns.TITLE, title);
		js.put(NewsColumns.TITLE_EN, title_en);
		js.put(NewsColumns.CONTENT_CATEGORY, content_category);
		js.put(NewsColumns.IMAGE_URL, image_url);
		js.put(NewsColumns.MODUAL, modual);
		js.put(NewsColumns.RELEATED, releated);
		js.put(NewsColumns.RELATED_PRODUCT_CATEGORY, related_product_category);
		js.put(NewsColumns.RELATED_PRODUCT_NAME, related_product_name);
		js.put(NewsColumns.RELATED_USER_NEED, related_user_need);
		js.put(NewsColumns.PRIMARYKEY, primarykey);
		js.put(NewsColumns.SUMMARY, summary);
		js.put(NewsColumns.MEDIA, media);
		js.put(NewsColumns.CLASSIFICATION, classification);
		js.put(NewsColumns.LIKE_COUNT, like_count);
		js.put(NewsColumns.MATERIAL_CODE, material_code);
		js.put(NewsColumns.IS_SPECIAL, is_special);
		return js;
	}
}
