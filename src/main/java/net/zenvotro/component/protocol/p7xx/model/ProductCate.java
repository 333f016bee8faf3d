/*
 * Builds a category tree from JSON. Each node reads its display name and sysNo, then recurses into
 * the childcategorys array to build its children the same way.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductCate {
    private String name;                    //展示名称
    private String sysNo;                   //产品分类编号
    private List<ProductCate> childs;       //子分类

    public ProductCate(JSONObject json) throws JSONException {
        name = json.optString("name");
        sysNo = json.optString("sysNo");

        JSONArray array = json.optJSONArray("childcategorys");
        // Leaves have childs set to null rather than to an empty list. An element that is not a
        // JSON object makes getJSONObject throw, which aborts construction of the whole tree from
        // the root.
        if(null != array && array.length() > 0) {
            childs = new ArrayList<>();
            for(int i = 0; i < array.length(); ++i) {
                childs.add(new ProductCate(array.getJSONObject(i)));
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSysNo() {
        return sysNo;
    }

    public void setSysNo(String sysNo) {
        this.sysNo = sysNo;
    }

    public List<ProductCate> getChilds() {
        return childs;
    }

    public void setChilds(List<ProductCate> childs) {
        this.childs = childs;
    }
}
