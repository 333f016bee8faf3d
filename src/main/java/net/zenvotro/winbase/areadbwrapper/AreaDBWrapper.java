package net.zenvotro.winbase.areadbwrapper;

import android.text.TextUtils;

import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.areas.AreaCounty;
import net.zenvotro.winbase.areas.AreaManager;
import net.zenvotro.winbase.areas.AreaProvince;

/**
 * Geographic API implementation class
 */
public class AreaDBWrapper {

	public static final String TAG = AreaDBWrapper.class.getSimpleName();
	private static AreaDBWrapper sInstance = null;
	/**
	 * Default source, shared by every caller and replaceable only by the first getInstance call.
	 */
	private static String mAreaSource = "/afiles/province_city.txt";
	private AreaManager mAreaManager;

	/**
	 * Not synchronized, so concurrent first calls can create two instances and set the source
	 * twice.
	 */
	public static AreaDBWrapper getInstance(String areaSource) {
		if (sInstance == null) {
			sInstance = new AreaDBWrapper();
			// The source is taken only when the instance is created; later calls ignore
			// areaSource, and an empty one keeps the default.
			if (!TextUtils.isEmpty(areaSource)) {
				mAreaSource = areaSource;
			}
		}
		return sInstance;
	}

	private AreaDBWrapper() {
		mAreaManager = AreaManager.getInstance(WinBase.getApplication());
	}

	/**
	 * Query province information by province name.
	 * 
	 * @param name
	 *            name of the province
	 */
	public AreaProvince getProvinceByName(String name) {
		return mAreaManager.getProviceByName(mAreaSource, name);
	}

	/**
	 * Query province information by province name from the given data source.
	 * @param new_area the data source
	 * @param name province name
	 * @return
	 */
	public AreaProvince getProvinceByName(String new_area, String name) {
		return mAreaManager.getProviceByName(new_area, name);
	}
	
	/**
	 * Query province information by administrative division code.
	 * 
	 * @param code
	 *            provincial administrative division code
	 * @return the province
	 */
	public AreaProvince getProvinceByCode(String code) {
		return mAreaManager.getProviceByCode(mAreaSource, code);
	}

	/**
	 * @param id
	 *            provincial administrative division code
	 * @return the province name, or null when not found
	 */
	public String getProvinceNameById(String id) {
		// Null is returned both for an unknown code and for a province whose name is null.
		String name = null;
		AreaProvince appInfo = getProvinceByCode(id);
		if (appInfo != null) {
			name = appInfo.getName();
		}
		return name;
	}

	/**
	 * @param name
	 *            name of the province
	 * @return the province code, or null when not found
	 */
	public String getProvinceIdByName(String name) {
		String id = null;
		AreaProvince appInfo = getProvinceByName(name);
		if (appInfo != null) {
			id = appInfo.getCode();
		}
		return id;
	}

	/**
	 * Query city information by name.
	 * 
	 * @param name
	 *            name of the city
	 * @return the city
	 */
	public AreaCity getCityByName(String name) {
		return mAreaManager.getCityByName(mAreaSource, name);
	}

	/**
	 * Query city information by administrative division code.
	 * 
	 * @param code
	 *            municipal administrative division code
	 * @return the city
	 */
	public AreaCity getCityByCode(String code) {
		return mAreaManager.getCityByCode(mAreaSource, code);
	}

	/**
	 * @param id
	 *            municipal administrative division code
	 * @return the city name, or null when not found
	 */
	public String getCityNameById(String id) {
		String name = null;
		AreaCity appInfo = getCityByCode(id);
		if (appInfo != null) {
			name = appInfo.getName();
		}
		return name;
	}

	/**
	 * @param name
	 *            name of the city
	 * @return the city code, or null when not found
	 */
	public String getCityIdByName(String name) {
		String id = null;
		AreaCity appInfo = getCityByName(name);
		if (appInfo != null) {
			id = appInfo.getCode();
		}
		return id;
	}

	/**
	 * Query county information by name.
	 * 
	 * @param name
	 *            name of the county
	 * @return the county
	 */
	public AreaCounty getCountyByName(String name) {
		return mAreaManager.getCountyByName(mAreaSource, name);
	}

	/**
	 * @param code
	 * @return the county with the given code
	 */
	public AreaCounty getCountyByCode(String code) {
		return mAreaManager.getCountyByCode(mAreaSource, code);
	}

	/**
	 * 
	 * @param id
	 *            county code
	 * @return the name of the corresponding county, or null when not found
	 */
	public String getCountyNameById(String id) {
		String name = null;
		AreaCounty appInfo = getCountyByCode(id);
		if (appInfo != null) {
			name = appInfo.getName();
		}
		return name;
	}

	/**
	 * @param name
	 * @return the county code, or null when not found
	 */
	public String getCountyIdByName(String name) {
		String id = null;
		AreaCounty appInfo = getCountyByName(name);
		if (appInfo != null) {
			id = appInfo.getCode();
		}
		return id;
	}

	/**
	 * 
	 * @return the list of provinces from the default source
	 */
	public List<AreaProvince> getProvinces() {
		// Reads the source current at call time, which is fixed once the first getInstance call
		// returns.
		return getProvinces(mAreaSource);
	}

	/**
	 * 
	 * @return the list of provinces from the given source
	 */
	public List<AreaProvince> getProvinces(String source) {
		return mAreaManager.getAllProvince(source);
	}

	/**
	 * @return the list of cities
	 */
	public List<AreaCity> getCities() {
		return mAreaManager.getAllCities(mAreaSource);
	}

	/**
	 * @return the list of counties
	 */
	public List<AreaCounty> getCounties() {
		return mAreaManager.getAllCounties(mAreaSource);
	}
}
