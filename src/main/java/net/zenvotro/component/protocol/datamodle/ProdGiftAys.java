/*
 * Describes a promotion gift entry with seven string fields, filled from JSON by instance() and
 * passed between components as a Parcel. Each field is read from a JSON key of the same name, and
 * all seven go into the parcel in declaration order. Unlike ProdGift, it is not Serializable.
 */
package net.zenvotro.component.protocol.datamodle;

import android.os.Parcel;
import android.os.Parcelable;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ProdGiftAys implements Parcelable {
	
	private static final String TAG = ProdGiftAys.class.getSimpleName();
	
    private String sysNo;
    private String sign;
    private String promSysNo;
    private String promDesc;
    private String number;
    private String name;
    private String imageUrl;
   

	public String getSysNo() {
		return sysNo;
	}

	

	public void setSysNo(String sysNo) {
		this.sysNo = sysNo;
	}

	

	public String getSign() {
		return sign;
	}



	public void setSign(String sign) {
		this.sign = sign;
	}



	public String getPromSysNo() {
		return promSysNo;
	}



	public void setPromSysNo(String promSysNo) {
		this.promSysNo = promSysNo;
	}



	public String getPromDesc() {
		return promDesc;
	}



	public void setPromDesc(String promDesc) {
		this.promDesc = promDesc;
	}



	public String getNumber() {
		return number;
	}



	public void setNumber(String number) {
		this.number = number;
	}



	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	public String getImageUrl() {
		return imageUrl;
	}



	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}





	/**
	 * Copies each key only when present, so absent keys keep earlier values and repeated calls
	 * merge. Malformed JSON raises JSONException, which is logged, and fields already assigned
	 * keep their new values.
	 */
	public void instance(String json) {
        try {
            JSONObject jobj = new JSONObject(json);
           if(jobj.has("sysNo")){
        	   this.sysNo= jobj.getString("sysNo");
           }
           
           if(jobj.has("sign")){
        	   this.sign= jobj.getString("sign");
           }
           if(jobj.has("promSysNo")){
        	   this.promSysNo= jobj.getString("promSysNo");
           }
           if(jobj.has("promDesc")){
        	   this.promDesc= jobj.getString("promDesc");
           }
           if(jobj.has("number")){
        	   this.number= jobj.getString("number");
           }
           if(jobj.has("name")){
        	   this.name= jobj.getString("name");
           }
           if(jobj.has("imageUrl")){
        	   this.imageUrl= jobj.getString("imageUrl");
           }
           
           
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }


	@Override
	public int describeContents() {

		// No file descriptors are written, so no content flags are reported.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the parcel layout and must match the reads in the Parcel constructor.
		// A field added here must be read at the same position there.
		dest.writeString(sysNo);
		dest.writeString(sign);
		dest.writeString(promSysNo);
		dest.writeString(promDesc);
		dest.writeString(number);
		dest.writeString(name);
		dest.writeString(imageUrl);
		
	}

	/**
	 * Reads the seven values back in the order writeToParcel wrote them.
	 */
	public ProdGiftAys(Parcel in) {
		this.sysNo = in.readString();
		this.sign = in.readString();
		this.promSysNo = in.readString();
		this.promDesc = in.readString();
		this.number = in.readString();
		this.name = in.readString();
		this.imageUrl= in.readString();
		
	}
	
	/**
	 * Leaves all fields null, for callers that fill the object through instance() or the setters.
	 */
	public ProdGiftAys() {
		
	}


    /**
     * Parcelable requires this static CREATOR; newArray returns an array of nulls of the given
     * size.
     */
    public static final Parcelable.Creator<ProdGiftAys> CREATOR
            = new Parcelable.Creator<ProdGiftAys>() {
        @Override
        public ProdGiftAys createFromParcel(Parcel in) {
            return new ProdGiftAys(in);
        }

        @Override
        public ProdGiftAys[] newArray(int size) {
            return new ProdGiftAys[size];
        }
    };

}
