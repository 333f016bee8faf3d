/*
 * Carries one product read from a JSON object and lets it travel between Android components
 * through Parcelable. The JSON constructor fills every field with lenient defaults. writeToParcel
 * flattens the fields and the Parcel constructor reads them back. Those last two must list the
 * fields in the same order, which puts isGift after the unit list in both.
 */
package net.zenvotro.component.protocol.p7xx.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product731 implements Parcelable {
    public String desc;     //产品描述
    public String imageUrl;    //产品图片
    public String name;     //产品名称
    public int count;       //产品数量
    public int points;      //产品积分
    public double price;    //产品价格
    public String sysno;    //产品编号
    public String promotion;    //产品促销详情
    public int isGift;
    public List<ProductUnity> unities;

    /**
     * Missing keys give empty strings and 0. The count comes from the key number, and the image
     * comes from the lowercase key imageurl.
     */
    public Product731(JSONObject json) throws JSONException {
        desc = json.optString("desc");
        imageUrl = json.optString("imageurl");
        name = json.optString("name");
        count = json.optInt("number");
        points = json.optInt("points");
        price = json.optDouble("price", 0);
        sysno = json.optString("sysno");
        promotion = json.optString("promotion");
        isGift = json.optInt("isGift");

        JSONArray uarr = json.optJSONArray("unitList");
        // unities stays null when unitList is absent or empty, so readers must check for null
        // rather than for an empty list.
        if (null != uarr && uarr.length() > 0) {
            unities = new ArrayList<>();
            for (int i = 0; i < uarr.length(); ++i) {
                unities.add(new ProductUnity(uarr.optJSONObject(i)));
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(desc);
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeInt(points);
        dest.writeDouble(price);
        dest.writeString(sysno);
        dest.writeString(promotion);
        // Each ProductUnity is Serializable, which is what lets writeList store the list's
        // elements.
        dest.writeList(unities);
        dest.writeInt(isGift);
    }

    public Product731(Parcel p) {
        desc = p.readString();
        imageUrl = p.readString();
        name = p.readString();
        count = p.readInt();
        points = p.readInt();
        price = p.readDouble();
        sysno = p.readString();
        promotion = p.readString();
        unities = p.readArrayList(ProductUnity.class.getClassLoader());
        isGift = p.readInt();
    }

    /**
     * Android looks up this static CREATOR to rebuild single instances and arrays when a
     * Product731 is read from a Parcel.
     */
    public static final Creator<Product731> CREATOR = new Creator<Product731>() {
        @Override
        public Product731 createFromParcel(Parcel source) {
            return new Product731(source);
        }

        @Override
        public Product731[] newArray(int size) {
            return new Product731[size];
        }
    };
}
