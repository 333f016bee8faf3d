/*
 * Parses the "format" JSON array into ParaElement records, each a string map holding whichever of
 * item, type, width, max, min, data and color its JSON object contains. Callers read elements by
 * position through getValue, getData and getType, and getLoadImageType scans the elements for an
 * image entry. Equality compares the element lists as multisets (same elements, same counts, any
 * order) together with mContent.
 */
package net.zenvotro.component.resmgr.object;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceObjParameter extends ResourceObjBase {

    public final static String ITEM = "item";
    public final static String TYPE = "type";
    public final static String WIDTH = "width";
    public final static String MAX = "max";
    public final static String MIN = "min";
    public final static String DATA = "data";
    public final static String COLOR = "color";
    public final static String FORMAT = "format";

    public ArrayList<ParaElement> mParameters = new ArrayList<ParaElement>();
    public String mContent;

    /**
     * Two instances are equal when their element lists hold the same elements, counted with
     * repeats and in any order (see isequals), and their content strings match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ResourceObjParameter that = (ResourceObjParameter) o;

        if (!isequals(mParameters, that.mParameters)) return false;
        if (mContent != null ? !mContent.equals(that.mContent) : that.mContent != null)
            return false;

        return true;
    }


    /**
     * True when both are the same reference, or when both are empty. It is also true when the
     * sizes match and every element of the first list occurs in the second as many times.
     * Order is ignored.
     * Either list being null, but not both, gives false.
     */
    public  static boolean isequals(ArrayList<ParaElement> list,ArrayList<ParaElement> list2) {
        boolean rtn =  true;
        WinLog.t();
        do {
            if (list == list2) {
                WinLog.t();
                break;
            }
            if (list == null || list2 == null ) {
                WinLog.t();
                rtn = false;
                break;
            }
            if  (list.size() != list2.size())  {
                WinLog.t();
                rtn = false;
                break;
            }

            if (list.size() == 0) {
                WinLog.t();
                break;
            }

           // Works on a copy so list2 is not changed. Each remove uses one matching element, so
           // repeats must pair off one to one; for example, [A,A,B] against [A,B,B] fails when the
           // second A finds no match.
           ArrayList<ParaElement> rest = new ArrayList<ParaElement>(list2);
           for (ParaElement paraElement : list) {
               if (!rest.remove(paraElement)) {
                   WinLog.t();
                  return false;
               }
           }
           WinLog.t();

        } while(false);

        return rtn;
    }

    @Override
    public int hashCode() {
        int result = mParameters != null ? mParameters.hashCode() : 0;
        result = 31 * result + (mContent != null ? mContent.hashCode() : 0);
        return result;
    }

    /**
     * If "format" is missing or an entry is not a JSON object, the exception is logged and parsing
     * stops; elements parsed before the failure stay in mParameters.
     */
    public ResourceObjParameter(JSONObject content, Context context) {
        super(context);
        try {
            JSONArray format = content.getJSONArray(FORMAT);
            for (int i = 0; i < format.length(); i++) {
                mParameters.add(new ParaElement((JSONObject) format.get(i)));
            }
        } catch (Exception e) {
        	WinLog.e(e);
        }
		 
    }

    /**
     * The first element whose type is "I" and whose data is "resurl" or "ressuburl" decides the
     * result; an "I" element with other data is skipped, and with no match the result falls back
     * to res. Every element scanned needs a type, and each "I" element needs data, because equals
     * is called on both values.
     */
    public ResourceImageHelper.ResourceImageType getLoadImageType() {
        for (int i = 0; i < mParameters.size(); i++) {
            ParaElement element = mParameters.get(i);
            String type = element.getType();
            String data = element.getData();
            if (type.equals("I")) {
                if (data.equals("resurl")) {
                    return ResourceImageHelper.ResourceImageType.res;
                } else if (data.equals("ressuburl")) {
                    return ResourceImageHelper.ResourceImageType.ressub;
                }
            }
        }
       return ResourceImageHelper.ResourceImageType.res;
    }

    /**
     * Returns null when index is at or past the end or the key is absent; only the upper bound is
     * checked, so index must not be negative.
     */
    public String getValue(int index, String key) {
        if (mParameters != null && mParameters.size() > index) {
            return mParameters.get(index).getValue(key);
        }
        return null;
    }

    public String getData(int index) {
        return getValue(index, DATA);
    }

    public String getType(int index) {
        return getValue(index, TYPE);
         
    }

    public static class ParaElement{

        public HashMap<String, String> mValues = new HashMap<String, String>();
        
        /**
         * Each key is copied only if present; an exception is logged and stops the copying,
         * keeping the keys copied before it.
         */
        public ParaElement(JSONObject value) {
            try {
                if (value.has(ITEM)) {
                    mValues.put(ITEM, value.getString(ITEM));
                }
                if (value.has(TYPE)) {
                    mValues.put(TYPE, value.getString(TYPE));
                }
                
                if (value.has(WIDTH)) {
                    mValues.put(WIDTH, value.getString(WIDTH));
                }
               
                if (value.has(MAX)) {
                    mValues.put(MAX, value.getString(MAX));
                }

                if (value.has(MIN)) {
                    mValues.put(MIN, value.getString(MIN));
                }
                
                if (value.has(DATA)) {
                    String data = value.getString(DATA);
   
                    // "memo9" is stored under the guide column
                    if ("memo9".equals(data)) {
                        mValues.put(DATA, "guide");

                    } else {
                        mValues.put(DATA, data);
                    }
                }
                
                if (value.has(COLOR)) {
                    mValues.put(COLOR, value.getString(COLOR));
                } 
            } catch (Exception e) {
            	WinLog.e(e);
            }
        }

        public String getValue(String key) {
            return mValues.get(key);
        }
        
        public String getData(){
            return getValue(DATA);
        }

        public String getType() {
            return getValue(TYPE);
        }

        public String getColor(){
            return getValue(COLOR);
        }

        /**
         * Returns the live map itself, so changes made through it also change this element's
         * equals and hashCode.
         */
        public HashMap<String, String> getValue() {
            return mValues;
        }

        /**
         * Two elements are equal when their key/value maps are equal, which is what the multiset
         * matching in ResourceObjParameter.isequals relies on.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ParaElement that = (ParaElement) o;

            if (mValues != null ? !mValues.equals(that.mValues) : that.mValues != null)
                return false;

            return true;
        }

        @Override
        public int hashCode() {
            return mValues != null ? mValues.hashCode() : 0;
        }
    }
}
