/*
 * Holds dealer details plus a page of drugstore entries, which parseData fills from a JSON string.
 * parseData reads each scalar field only when its key exists. It then requires a drugstore array
 * and builds M359DrugStore items from businessName and businessid. Any JSONException, including
 * one from a missing drugstore key, makes parseData log the error and return null. parseData does
 * not read the JsonColumn annotations.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 接受服务端返回的代理商详细信息Json串
 *
 */
public class Result359
{
    @JsonColumn
    public String dealerid;

    @JsonColumn
    public String dealername;

    @JsonColumn
    public String telephone;

    public int pageno;

    public int pagesize;

    @JsonColumn
    public int total;

    @JsonColumn
    public ArrayList<M359DrugStore> drugstore;

    @JsonColumn(opt = true)
    public String dealerimg;// 代理商图片

    @JsonColumn(opt = true)
    public String dealerbutton;

    @JsonColumn(opt = true)
    public String descrption;

    /**
     * @function 解析一个json字符串
     */
    public static Result359 parseData(String jsonStr)
    {
        Result359 result359 = new Result359();
        try
        {
            JSONObject jo = new JSONObject(jsonStr);
            if (jo.has("dealerid"))
            {
                result359.dealerid = jo.getString("dealerid");
            }
            if (jo.has("dealername"))
            {
                result359.dealername = jo.getString("dealername");
            }
            if (jo.has("telephone"))
            {
                result359.telephone = jo.getString("telephone");
            }
            if (jo.has("pageno"))
            {
                result359.pageno = jo.getInt("pageno");
            }
            if (jo.has("pagesize"))
            {
                result359.pagesize = jo.getInt("pagesize");
            }
            if (jo.has("total"))
            {
                result359.total = jo.getInt("total");
            }
            ArrayList<M359DrugStore> m359DrugStoreArrayList = new ArrayList<M359DrugStore>();
            // Unlike the other keys, this one is read without a has check, so a response lacking
            // drugstore throws and yields null instead of a partly filled object.
            JSONArray ja = jo.getJSONArray("drugstore");
            M359DrugStore m359DrugStore = null;
            int length = ja.length();
            for (int i = 0; i < length; i++)
            {
                JSONObject jobj = ja.getJSONObject(i);
                // A fresh item is made for each element; absent keys leave its fields unset.
                m359DrugStore = new M359DrugStore();
                if (jobj.has("businessName"))
                {
                    m359DrugStore.setBusinessName(jobj.getString("businessName"));
                }
                if (jobj.has("businessid"))
                {
                    m359DrugStore.setBusinessid(jobj.getString("businessid"));
                }
                m359DrugStoreArrayList.add(m359DrugStore);
            }
            result359.drugstore = m359DrugStoreArrayList;
        }
        catch (JSONException e)
        {
        	WinLog.e(e);
            // Returning null discards the fields already read, so callers must null-check the
            // result of parseData.
            result359 = null;
        }
        return result359;
    }

}
