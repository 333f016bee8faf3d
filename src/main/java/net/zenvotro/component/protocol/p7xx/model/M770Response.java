/*
 * Fills a response object from a JSON string through instance(), which mirrors the account and
 * business fields of the matching request. Scalar fields are read through the base class helpers
 * getString and getJSONArray. Each element of the two brand arrays is handed to its own
 * SelectdBrand to parse. Until instance is called, every getter returns null.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M770Response extends M7xxBaseResponse {

    private static final String TAG = M770Response.class.getSimpleName();

    private String bid;
    private String blankName;
    private String blankSmartName;
    private String buserName;
    private String bussinessRegName;
    private String crcId;
    private String isFirst;
    private String legalPerson;
    private String msg;
    private String poiId;
    private String zhangHao;
    private String carPopulation;
    private String busAccessNameNum;


    private List<SelectdBrand> selectedBrand;
    private List<SelectdBrand> unSelectedBrand;


    /**
     * Any JSONException, whether from bad input text or from reading an array element, is caught
     * and logged, and stops parsing at that point. Fields assigned before the failure keep their
     * new values and later ones keep their old ones; for text that is not JSON at all, nothing
     * changes.
     */
    public void instance(String strContext) {
        try {
            JSONObject jobj = new JSONObject(strContext);
            this.bid = getString(jobj, "bid");
            this.blankName = getString(jobj, "blankName");
            this.blankSmartName = getString(jobj, "blankSmartName");
            this.buserName = getString(jobj, "buserName");
            this.bussinessRegName = getString(jobj, "bussinessRegName");
            this.crcId = getString(jobj, "crcId");
            this.isFirst = getString(jobj, "isFirst");
            this.legalPerson = getString(jobj, "legalPerson");
            this.msg = getString(jobj, "msg");
            this.poiId = getString(jobj, "poiId");
            this.zhangHao = getString(jobj, "zhangHao");
            this.carPopulation = getString(jobj, "carPopulation");
            this.busAccessNameNum = getString(jobj, "busAccessNameNum");

            // The JSON key is spelled "selectdBrand" while the field is selectedBrand; the key
            // must match the server's spelling.
            JSONArray jarr = getJSONArray(jobj, "selectdBrand");
            // The list is created only when the helper returns an array. Otherwise the field keeps
            // its previous value, null on a fresh object, so callers must check for null.
            if (jarr != null) {
                selectedBrand = new ArrayList<>();
                for (int i = 0; i < jarr.length(); i++) {
                    SelectdBrand item = new SelectdBrand();
                    // Each element is read as a string and parsed by SelectdBrand.instance. Items
                    // for which that call returns null or "" are dropped, so three elements with
                    // one returning "" give a list of two.
                    String brandName = item.instance(jarr.getString(i));
                    if (!TextUtils.isEmpty(brandName)) {
                        selectedBrand.add(item);
                    }
                }
            }

            // Built the same way as the selected list, from the key "unSelectdBrand".
            JSONArray unSelectedBrandArray = getJSONArray(jobj, "unSelectdBrand");
            if (unSelectedBrandArray != null) {
                unSelectedBrand = new ArrayList<>();
                for (int i = 0; i < unSelectedBrandArray.length(); i++) {
                    SelectdBrand item = new SelectdBrand();
                    String brandName = item.instance(unSelectedBrandArray.getString(i));
                    if (!TextUtils.isEmpty(brandName)) {
                        unSelectedBrand.add(item);
                    }
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBlankName() {
        return blankName;
    }

    public void setBlankName(String blankName) {
        this.blankName = blankName;
    }

    public String getBlankSmartName() {
        return blankSmartName;
    }

    public void setBlankSmartName(String blankSmartName) {
        this.blankSmartName = blankSmartName;
    }

    public String getBuserName() {
        return buserName;
    }

    public void setBuserName(String buserName) {
        this.buserName = buserName;
    }

    public String getBussinessRegName() {
        return bussinessRegName;
    }

    public void setBussinessRegName(String bussinessRegName) {
        this.bussinessRegName = bussinessRegName;
    }

    public String getCrcId() {
        return crcId;
    }

    public void setCrcId(String crcId) {
        this.crcId = crcId;
    }

    public String getIsFirst() {
        return isFirst;
    }

    public void setIsFirst(String isFirst) {
        this.isFirst = isFirst;
    }

    public String getLegalPerson() {
        return legalPerson;
    }

    public void setLegalPerson(String legalPerson) {
        this.legalPerson = legalPerson;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getZhangHao() {
        return zhangHao;
    }

    public void setZhangHao(String zhangHao) {
        this.zhangHao = zhangHao;
    }

    public List<SelectdBrand> getSelectedBrand() {
        return selectedBrand;
    }

    public void setSelectedBrand(List<SelectdBrand> selectedBrand) {
        this.selectedBrand = selectedBrand;
    }

    public String getCarPopulation() {
        return carPopulation;
    }

    public void setCarPopulation(String carPopulation) {
        this.carPopulation = carPopulation;
    }

    public String getBusAccessNameNum() {
        return busAccessNameNum;
    }

    public void setBusAccessNameNum(String busAccessNameNum) {
        this.busAccessNameNum = busAccessNameNum;
    }

    public List<SelectdBrand> getUnSelectedBrand() {
        return unSelectedBrand;
    }

    public void setUnSelectedBrand(List<SelectdBrand> unSelectedBrand) {
        this.unSelectedBrand = unSelectedBrand;
    }


}
