package net.zenvotro.winbase.areas;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

public class AreaCity extends AreaBase implements Cloneable {
	private static final long serialVersionUID = 1L;
	/**
	 * counties which belong to this city
	 */
	private List<AreaCounty> counties = new ArrayList<AreaCounty>();

	public AreaCity() {

	}

	/**
	 * @param code
	 *            city code
	 * @param name
	 *            city name
	 * @param pinyin
	 *            city pinyin name
	 */
	public AreaCity(String code, String name, String pinyin) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
	}

	/**
	 * @param code
	 *            city code
	 * @param name
	 *            city name
	 */
	public AreaCity(String code, String name) {

		this(code, name, null);
	}

	public List<AreaCounty> getCounties() {
		return counties;
	}

	public void setCounties(List<AreaCounty> counties) {
		// The list is stored, not copied, so later changes by the caller show through.
		this.counties = counties;
	}

	/**
	 * add county
	 * 
	 * @param county
	 *            {@link AreaCounty}
	 */
	public void addCounty(AreaCounty county) {
		counties.add(county);
	}

	/**
	 * @return number of counties
	 */
	public int getCountiesCount() {
		return counties == null ? 0 : counties.size();
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * @return deep clone of current object
	 */
	public AreaCity deepClone() {
		AreaCity obj = null;
		try {
			obj = (AreaCity) this.clone();
			// The shared list is replaced before copying so the loop below does not add to the
			// original's counties.
			obj.setCounties(new ArrayList<AreaCounty>());
		} catch (CloneNotSupportedException e) {
			// Fallback copy from the inherited fields; any other state on the object is lost.
			obj = new AreaCity(this.code, this.name, this.pinyin);
			WinLog.e(e);
		}

		// Each county is cloned, so changes to the copy's counties never reach the original.
		for (AreaCounty sub : counties) {
			obj.addCounty(sub.deepClone());
		}

		return obj;
	}
}
