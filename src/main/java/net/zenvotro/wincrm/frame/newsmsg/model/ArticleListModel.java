package net.zenvotro.wincrm.frame.newsmsg.model;

/**
 * One cached article-list page; the public fields are the cache table's columns (tag, content,
 * page_num, extra).
 */
public class ArticleListModel {

	/**
	 * 列表标识
	 */
	public String tag;

	/**
	 * 列表内容(json)
	 */
	public String content;

	/**
	 * 页码
	 */
	public String page_num;

	/**
	 * 额外
	 */
	public String extra;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * page_num and extra have setters only; readers use the public fields.
	 */
	public void setPage_num(String page_num) {
		this.page_num = page_num;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
