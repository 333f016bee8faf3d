/*
 * Mutable filter state for a product query: category, brand and attribute sets, price range,
 * keyword, sort, type and a few identifiers. Brands and attributes live in HashSets that are
 * created on first use and edited in place by the set, add, remove and clear methods. Duplicates
 * collapse, and empty or null names are ignored on add and remove. removeAllFilterCondition drops
 * brands, attributes and prices, and setValues copies a subset of another request's filters into
 * this one.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class M701Request {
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
    private String userid;
    private String dealerId;
    private String cateCode;
    private String catName;
    private Set<String> brands;
    private String subBrand;
    private double minPrice;
    private double maxPrice;
    private String keyword;
    private String collect;
    private int sort;
    private int type;
    private Set<String> attris;
    private String positionCode;
    private String obtainType;


    public String getCateCode() {
        return cateCode;
    }
    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    /**
     * Empties the set but keeps the instance, so getBrands then returns an empty set.
     * removeAllFilterCondition instead sets it to null.
     */
    public void clearBrands(){
        if(brands != null){
            brands.clear();
        }
    }

    /**
     * Returns the field itself, so a caller's edits to the set change this request.
     */
    public Set<String> getBrands() {
        return brands;
    }
    /**
     * A null list is ignored and keeps the current brands. Otherwise the set becomes the list's
     * distinct values, so [x, x, y] gives {x, y}.
     */
    public void setBrands(List<String> list){
        if(list != null){
            if(brands == null){
                brands = new HashSet<String>();
            } else {
                brands.clear();
            }

            brands.addAll(list);
        }

    }

    /**
     * TextUtils.isEmpty rejects both null and "", so neither is ever added.
     */
    public void addBrand(String brand){
        if(!TextUtils.isEmpty(brand)){
            if(brands == null){
                brands = new HashSet<String>();
            }

            brands.add(brand);
        }
    }
    /**
     * Does nothing for an empty name or when no set exists yet.
     */
    public void removeBrand(String brand){
        if(!TextUtils.isEmpty(brand)){
            if(brands != null){
                brands.remove(brand);
            }
        }
    }

    /**
     * Nulls both sets, so their getters return null afterwards, and zeroes both prices. Category,
     * keyword, sort and type are kept.
     */
    public void removeAllFilterCondition(){
        brands = null;
        attris = null;
        maxPrice = minPrice = 0.0;
    }

    public void clearAttris(){
        if(attris != null){
            attris.clear();
        }
    }

    public Set<String> getAttris() {
        return attris;
    }

    /**
     * Same rules as setBrands: a null list keeps the current attributes, otherwise they become the
     * list's distinct values.
     */
    public void setAttris(List<String> list) {
        if(list != null){
            if(attris == null){
                attris = new HashSet<String>();
            } else {
                attris.clear();
            }

            attris.addAll(list);
        }
    }

    public void addAttri(String attri){
        if(!TextUtils.isEmpty(attri)){
            if(attris == null){
                attris = new HashSet<String>();
            }

            attris.add(attri);
        }
    }

    public void removeAttri(String attri){
        if(!TextUtils.isEmpty(attri)){
            if(attris != null){
                attris.remove(attri);
            }
        }
    }
    public String getCatName() {
        return catName;
    }
    public void setCatName(String catName) {
        this.catName = catName;
    }
    public String getSubBrand() {
        return subBrand;
    }
    public void setSubBrand(String subBrand) {
        this.subBrand = subBrand;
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
     * Copies category, keyword, both prices, sort, type, attributes and brands from req. userid,
     * dealerId, catName, subBrand, collect, positionCode and obtainType are not copied. A null req
     * changes nothing.
     */
    public void setValues(M701Request req){

        if(req == null) {
            return;
        }

        setCateCode(req.getCateCode());
        setKeyword(req.getKeyword());
        setMaxPrice(req.getMaxPrice());
        setMinPrice(req.getMinPrice());
        setSort(req.getSort());
        setType(req.getType());

        // Clearing first makes the result match req's set rather than a union with the old values.
        // If this set is null, addAttri creates it only once req has a non-empty value.
        clearAttris();

        if(req.getAttris() != null){
            for (String s : req.getAttris()) {
                addAttri(s);
            }
        }

        // Brands follow the same clear-then-add steps as attributes.
        clearBrands();
        if(req.getBrands() != null){
            for (String s : req.getBrands()) {
                addBrand(s);
            }
        }
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getObtainType() {
        return obtainType;
    }
    public void setObtainType(String obtainType) {
        this.obtainType = obtainType;
    }
    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }
}
