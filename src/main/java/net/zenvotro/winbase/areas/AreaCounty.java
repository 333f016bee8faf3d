package net.zenvotro.winbase.areas;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * AreaCounty
 */
public class AreaCounty extends AreaBase implements Cloneable {

	/**
	 * Unique Id of class
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Construct a default object that is empty
	 */
	public AreaCounty() {

	}

	public AreaCounty(String code, String name, String pinyin) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
	}

	public AreaCounty(String code, String name) {
		this(code, name, null);
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * @return deep clone of current object
	 */
	public AreaCounty deepClone() {
		AreaCounty obj = null;
		try {
			// Calls super.clone directly, bypassing the overridden clone; the result is the same
			// here.
			obj = (AreaCounty) super.clone();
		} catch (CloneNotSupportedException e) {
			// Fallback copy from code, name and pinyin only, in case cloning is refused.
			obj = new AreaCounty(this.code, this.name, this.pinyin);
			WinLog.e(e);
		}

		return obj;
	}
}
