/*
 * Looks up products by barcode under protocol 439. getRequestInfo sends only the barcode. onResult
 * passes the content of a zero-error reply to the inner ProductModel, which turns each entry of
 * its items array into a P439ProductInfo. The resulting list replaces mProds, which
 * getResourceObjects returns. Each product field is copied only when its key is present, so
 * missing keys leave the new object's default values. Read the list only after onResult has run.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.P439ProductInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.BaseModel;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WinProtocol439 extends WinProtocolBase
{
    /**
     * Key of the product array in the reply. The keys after it name the fields read from each
     * array entry.
     */
    private static final String SITEMS = "items";
    private static final String TREECODE = "treecode";
    private static final String RESNAME = "resname";
    private static final String RESDESC = "resdesc";
    private static final String RESURL = "resurl";
    private static final String RESSUBURL = "ressuburl";
    private static final String CATEGORY = "category";
    private static final String SERIAL = "serial";
    private static final String SERIALDESC = "serialdesc";
    private static final String PROCODE = "prodcode";
    private static final String SAPCODE = "sapcode";
    private static final String GUIDEURL = "guideurl";
    private static final String SPEC = "spec";
    private static final String PRICE = "price";
    private static final String GUIDE = "guide";
    private static final String MIX = "mix";
    private static final String RESLONGDESC = "reslongdesc";
    private static final String TMALLURL = "tmallurl";
    /**
     * Used only as the request key; it is not read from the reply entries.
     */
    private static final String SBARCODE = "barcode";
    
    private String mBarcode;
    /**
     * Starts as an empty list and is only ever replaced by the non-null list from getProductInfos,
     * so getResourceObjects never returns null.
     */
    private List<P439ProductInfo> mProds = new ArrayList<P439ProductInfo>();
    
    public WinProtocol439(Context cxt, String barcode)
    {
        super(cxt);
        this.mBarcode = barcode;
        this.PROTOCOL_ID = 439;
    }

    @Override
    public void onResult(int type, Response response, String message)
    {
        // On any error mProds keeps its previous list, empty on a fresh instance. response must be
        // non-null.
        if(response.mError == 0)
        {
            // A fresh model for each reply, so nothing from a previous parse carries over.
            ProductModel model = new ProductModel(); 
            // Passes 439 as the type, which BaseModel.instance receives. ProductModel.instance
            // stops early when mType is 0.
            model.instance(response.mContent, 439);
            // Replaces the old list even when the reply had no items or failed to parse. The new
            // list is then empty, or holds only the entries read before the failure.
            mProds = model.getProductInfos();
        }
    }

    @Override
    public int getProtocalType() 
    {
        return 0;
    }

    @Override
    public String getRequestInfo() 
    {
        // Yields an object with the single key barcode; a null barcode drops the key, leaving an
        // empty object.
        JSONObject json = new JSONObject();
        try 
        {
            json.put(SBARCODE, mBarcode);
        } 
        catch (JSONException e) 
        {
            WinLog.e(e);
        }
        return json.toString();
    }
    
    /**
     * Returns the live list, not a copy, so caller changes persist until the next zero-error reply
     * replaces it.
     */
    public List<P439ProductInfo> getResourceObjects()
    {
        return mProds;
    }
    
    public void setBarcode(String barcode)
    {
        mBarcode = barcode;
    }
    
    /**
     * Parser for the reply content. onResult creates one per reply and reads its list through
     * getProductInfos.
     */
    private class ProductModel extends BaseModel
    {
        public ArrayList<P439ProductInfo> mProductInfos;
        
        @Override
        public void instance(String instance, int type)
        {
            super.instance(instance, type);
            // Null content or a zero type leaves mProductInfos null; getProductInfos then supplies
            // an empty list.
            if (instance == null || mType == 0) 
            {
                return;
            }

            try 
            {
                JSONObject json = new JSONObject(instance);
                // Without an items key the list also stays null, so a reply of {} gives an empty
                // result.
                if (json.has(SITEMS)) 
                {
                    // Created before the loop, so entries parsed before an exception are kept.
                    mProductInfos = new ArrayList<P439ProductInfo>();
                    JSONArray prodinfos = json.getJSONArray(SITEMS);
                    // Entries are added in array order. An entry that is not a JSON object throws
                    // and ends the loop.
                    for (int index = 0; index < prodinfos.length(); index++) 
                    {
                        JSONObject jsonObject = prodinfos.getJSONObject(index);
                        P439ProductInfo prod = new P439ProductInfo();
                        
                        // Each has check keeps an absent key from throwing, so one missing field
                        // does not drop the whole entry.
                        if(jsonObject.has(TREECODE))
                        {
                            prod.mTreenCode = jsonObject.getString(TREECODE);
                        }
                        
                        if(jsonObject.has(RESNAME))
                        {
                            prod.mResname = jsonObject.getString(RESNAME);
                        }
                        
                        if(jsonObject.has(RESDESC))
                        {
                            prod.mResdesc = jsonObject.getString(RESDESC);
                        }
                        
                        if(jsonObject.has(RESURL))
                        {
                            prod.mResurl = jsonObject.getString(RESURL);
                        }
                        
                        if(jsonObject.has(RESSUBURL))
                        {
                            prod.mResSuburl = jsonObject.getString(RESSUBURL);
                        }
                        
                        if(jsonObject.has(CATEGORY))
                        {
                            prod.mCategory = jsonObject.getString(CATEGORY);
                        }
                        
                        if(jsonObject.has(SERIAL))
                        {
                            prod.mSerial = jsonObject.getString(SERIAL);
                        }
                        
                        if(jsonObject.has(SERIALDESC))
                        {
                            prod.mSerialDesc = jsonObject.getString(SERIALDESC);
                        }
                        
                        if(jsonObject.has(PROCODE))
                        {
                            prod.mProdcode = jsonObject.getString(PROCODE);
                        }
                        
                        if(jsonObject.has(SAPCODE))
                        {
                            prod.mSapcode = jsonObject.getString(SAPCODE);
                        }
                        
                        if(jsonObject.has(GUIDEURL))
                        {
                            prod.mGuideurl = jsonObject.getString(GUIDEURL);
                        }
                        
                        if(jsonObject.has(SPEC))
                        {
                            prod.mSpec = jsonObject.getString(SPEC);
                        }
                        
                        if(jsonObject.has(PRICE))
                        {
                            prod.mPrice = jsonObject.getString(PRICE);
                        }
                        
                        if(jsonObject.has(GUIDE))
                        {
                            prod.mGuide = jsonObject.getString(GUIDE);
                        }
                        
                        if(jsonObject.has(MIX))
                        {
                            prod.mMix = jsonObject.getString(MIX);
                        }
                        
                        if(jsonObject.has(RESLONGDESC))
                        {
                            prod.mResLongdesc = jsonObject.getString(RESLONGDESC);
                        }
                        
                        if(jsonObject.has(TMALLURL))
                        {
                            prod.mTmallurl = jsonObject.getString(TMALLURL);
                        }
                        
                        // Added only after every field is copied, so an exception in the middle of
                        // an entry leaves that entry out.
                        mProductInfos.add(prod);
                    }
                }
            } catch (Exception e) {
                // Only logged. Example: if the third entry fails, the list holds the first two,
                // and onResult still takes that list.
                WinLog.e(e);
            }
        }
        
        /**
         * Creates the list on demand, so callers get an empty list rather than null when parsing
         * ended early.
         */
        public ArrayList<P439ProductInfo> getProductInfos()
        {
            if (mProductInfos == null) 
            {
                mProductInfos = new ArrayList<P439ProductInfo>();
            }
            return mProductInfos;
        }
    }
}
