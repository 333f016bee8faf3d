package net.zenvotro.wincrm.frame.contentmgr.activity;

/**
 * One comment on a content item, as the comment list ("contents") sends it: who wrote it, the
 * text, when, and the writer's picture.
 */
public class Comments {

	/**
	 * This holder does no checks, so each field stays null until its setter is called.
	 */
	private String mUsername;
	private String mContent;
	private String mDate;
	private String mAvatar;

	public void setmUsername(String mUsername) {
		this.mUsername = mUsername;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmDate() {
		return mDate;
	}

	public void setmDate(String mDate) {
		this.mDate = mDate;
	}

	public void setmAvatar(String mAvatar) {
		this.mAvatar = mAvatar;
	}
}
