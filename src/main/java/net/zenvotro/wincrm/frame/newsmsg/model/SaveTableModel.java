package net.zenvotro.wincrm.frame.newsmsg.model;

/**
 * One saved (collected) article row; the public fields are the save table's columns.
 */
public class SaveTableModel {

	/**
	 * 文章id
	 */
	public String article_id;

	/**
	 * 内容
	 */
	public String content;

	/**
	 * 收藏时间
	 */
	public String save_time;

	/**
	 * 额外
	 */
	public String extra;

	public String getArticle_id() {
		return article_id;
	}

	public void setArticle_id(String article_id) {
		this.article_id = article_id;
	}

	/**
	 * content and save_time have no getters; readers use the public fields.
	 */
	public void setContent(String content) {
		this.content = content;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}
}
