/*
 * Holds one province with its list of cities and adds a city count, a check for the four
 * municipality names, and a deep copy. deepClone makes a shallow clone of the inherited fields and
 * then gives the copy a fresh list of deep-copied cities, so the copy shares no city objects with
 * the original.
 */
package net.zenvotro.winbase.areas;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

public class AreaProvince extends AreaBase implements Cloneable {

    private static final long serialVersionUID = 1L;

    private List<AreaCity> cities;

    public AreaProvince() {
        cities = new ArrayList<AreaCity>();
    }

    public AreaProvince(String code, String name, String pinyin) {
        this();
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
    }

    public AreaProvince(String code, String name) {
        this(code, name, null);
    }

    public List<AreaCity> getCities() {
        return cities;
    }

    public void setCities(List<AreaCity> cities) {
        this.cities = cities;
    }

    public void addCity(AreaCity city) {
        cities.add(city);
    }

    public int getCityCount() {
        // Returns 0 rather than failing when setCities has set the list to null.
        return cities == null ? 0 : cities.size();
    }

    public boolean isMunicipalities() {
        boolean is = false;
        // Compares the name against eight fixed spellings: four names, each with and without the
        // trailing 市.
        if ("北京市".equals(name) || "北京".equals(name) || "上海市".equals(name)
                || "上海".equals(name) || "天津市".equals(name) || "天津".equals(name)
                || "重庆市".equals(name) || "重庆".equals(name)) {
            is = true;
        }
        return is;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public AreaProvince deepClone() {
        AreaProvince province = null;
        try {
            province = (AreaProvince) clone();
            // Object.clone copies the cities reference, so the copy gets a new list here; without
            // it, cities added to the copy would also land in the original.
            province.setCities(new ArrayList<AreaCity>());
        } catch (CloneNotSupportedException e) {
            WinLog.e(e);
            // If cloning fails, a fresh province is built from code, name and pinyin, and the loop
            // below still fills in its cities.
            province = new AreaProvince(code, name, pinyin);
        }
        for (AreaCity city : cities) {
            province.addCity(city.deepClone());
        }

        return province;
    }
}
