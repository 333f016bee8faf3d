/*
 * Holds one browsing-history record as four strings and packs them into ContentValues for a row
 * write, leaving out null or empty values. The article id is stored under the NewsColumns.ATICLEID
 * name; the other three columns use literal names that match their fields.
 */
package net.zenvotro.wincrm.frame.newsmsg.model;

import android.content.ContentValues;
import android.text.TextUtils;

public class HistoryModel {

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getBrowsing_time() {
		return browsing_time;
	}

	public void setBrowsing_time(String browsing_time) {
		this.browsing_time = browsing_time;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 文章id
	 */
	public String article_id;
	
	
	/**
	 * 内容标题
	 */
	public String content;
	
	/**
	 * 浏览时间
	 */
	public String browsing_time;
	
	/**
	 * 额外
	 */
	public String extra;

	/**
	 * 将文章历史数据放入ContentValues中，空值不放入
	 */
	public ContentValues setDataToContentValues(){
		ContentValues val = new ContentValues();

		putValueToContentValues(NewsColumns.ATICLEID, article_id, val);
		putValueToContentValues("content", content, val);
		putValueToContentValues("browsing_time", browsing_time, val);
		putValueToContentValues("extra", extra, val);

		return val;
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so neither is added. For example, content ""
	 * and extra "x" produce values holding only extra. In an update, a skipped column keeps its
	 * stored value rather than being cleared.
	 */
	public void putValueToContentValues(String key, String value, ContentValues val){
		if (!TextUtils.isEmpty(value)){
			val.put(key, value);
		}
	}
}
