/*
 * Holds the filters for a product search request: user and dealer identifiers, category, brand and
 * spec sets, a price range, a keyword, a sort field and an activity type. Brands and specs are
 * kept in HashSets. Each set is created on the first set or add call, so its getter returns null
 * until then, and duplicates collapse to one entry. setValues copies the search filters from
 * another request into this instance's existing sets, so references taken earlier from getBrands
 * or getAttris show the new contents.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class M731Request {

    // 用户号码
    private String userid;

    // 经销商系统编号
    private String dealerId;

    // 商品类型名称
    private String cateCode;

    // 品牌
    private Set<String> brands;

    // 最小价格
    private double minPrice;

    // 最大价格
    private double maxPrice;

    // 规格
    private Set<String> attris;

    // 关键字
    private String keyword;

    // 排序字段
    private int sort;

    // 活动类型
    private int type;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getCateCode() {
        return cateCode;
    }

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    /**
     * Empties the existing set in place rather than replacing it; a set that was never created
     * stays null.
     */
    public void clearBrands() {
        if (null != brands) {
            brands.clear();
        }
    }

    /**
     * Returns the live set, not a copy; changes made through it change this request.
     */
    public Set<String> getBrands() {
        return brands;
    }

    /**
     * A null list is ignored and leaves the current brands as they were. A non-null list replaces
     * them, so an empty list empties the set. Unlike addBrand, entries are added unchecked: for
     * example ["a", "a", ""] yields the set {"a", ""}.
     */
    public void setBrands(List<String> brands) {
        if (null != brands) {
            if (null == this.brands) {
                this.brands = new HashSet<String>();
            } else {
                this.brands.clear();
            }
            this.brands.addAll(brands);
        }
    }

    /**
     * Null or empty brands are ignored, and adding a brand that is already present leaves the set
     * unchanged.
     */
    public void addBrand(String brand) {
        if (!TextUtils.isEmpty(brand)) {
            if (null == this.brands) {
                this.brands = new HashSet<String>();
            }
            this.brands.add(brand);
        }
    }

    public void removeBrand(String brand) {
        if (!TextUtils.isEmpty(brand)) {
            if (null != this.brands) {
                this.brands.remove(brand);
            }
        }
    }

    public void clearAttris() {
        if (null != attris) {
            attris.clear();
        }
    }

    public Set<String> getAttris() {
        return attris;
    }

    public void setAttris(List<String> attris) {
        if (null != attris) {
            if (null == this.attris) {
                this.attris = new HashSet<String>();
            } else {
                this.attris.clear();
            }
            this.attris.addAll(attris);
        }
    }

    public void addAttri(String attri) {
        if (!TextUtils.isEmpty(attri)) {
            if (null == this.attris) {
                this.attris = new HashSet<String>();
            }
            this.attris.add(attri);
        }
    }

    public void removeAttri(String attri) {
        if (!TextUtils.isEmpty(attri)) {
            if (null != this.attris) {
                this.attris.remove(attri);
            }
        }
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A null input leaves this request unchanged, and the user and dealer identifiers are never
     * copied. Specs and brands are rebuilt through addAttri and addBrand, so null or empty entries
     * in the source sets are dropped on copy.
     */
    public void setValues(M731Request input) {
        if (null != input) {
            this.setCateCode(input.getCateCode());
            this.setKeyword(input.getKeyword());
            this.setMaxPrice(input.getMaxPrice());
            this.setMinPrice(input.getMinPrice());
            this.setSort(input.getSort());
            this.setType(input.getType());
            // Clearing first makes the result match the input's specs rather than a union with the
            // old ones. An input without a spec set leaves this one empty, or null if it was never
            // created.
            this.clearAttris();
            if (null != input.getAttris()) {
                Iterator<String> iterHost = input.getAttris().iterator();
                while (iterHost.hasNext()) {
                    String item = iterHost.next();
                    this.addAttri(item);
                }
            }
            this.clearBrands();
            if (null != input.getBrands()) {
                Iterator<String> iterHost = input.getBrands().iterator();
                while (iterHost.hasNext()) {
                    String item = iterHost.next();
                    this.addBrand(item);
                }
            }
        }
    };
}
