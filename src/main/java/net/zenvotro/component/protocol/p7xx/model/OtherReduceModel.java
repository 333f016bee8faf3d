/*
 * Turns a JSON array into a list of M709OtherReduceItem, passing each element as a string to that
 * item's instance method.
 */
package net.zenvotro.component.protocol.p7xx.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class OtherReduceModel {
    private List<M709OtherReduceItem> mOtherReduceItem;

    public List<M709OtherReduceItem> getmOtherReduceItem() {
        return mOtherReduceItem;
    }

    public void setmOtherReduceItem(List<M709OtherReduceItem> mOtherReduceItem) {
        this.mOtherReduceItem = mOtherReduceItem;
    }

    /**
     * A null array leaves the current list untouched; otherwise the list is replaced. An element
     * that fails is printed and skipped, so the list can be shorter than the array.
     */
    public void instance(JSONArray jarrOtherReduceItem){
        if(jarrOtherReduceItem != null){
            mOtherReduceItem = new ArrayList<M709OtherReduceItem>();
            for(int i = 0;i < jarrOtherReduceItem.length() ;i++){
                M709OtherReduceItem otherReduceItem = new M709OtherReduceItem();
                try {
                    otherReduceItem.instance(jarrOtherReduceItem.getString(i));
                    mOtherReduceItem.add(otherReduceItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
