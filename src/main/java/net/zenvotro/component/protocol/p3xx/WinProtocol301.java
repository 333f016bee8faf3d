/*
 * Requests update information with an empty JSON body and, on a zero error code, parses the reply
 * into a G301UpdateModel. Callers then ask whether the installed app needs an update and for its
 * download URL. Both go through getNewApkInfo, so they give false and null until a successful
 * result has arrived.
 */
package net.zenvotro.component.protocol.p3xx;

import android.content.Context;

import java.util.Iterator;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.G301UpdateModel;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.utils.UtilsApplication;

import org.json.JSONObject;

public class WinProtocol301 extends WinProtocolBase {

	
	private G301UpdateModel model;
	
	
	public WinProtocol301(Context context) {
		super(context);
		PROTOCOL_ID = 301;
	}

	
	@Override
	public int getProtocalType() {
		return 1;
	}

	
	public G301UpdateModel getG301Model(){
		return model;
	}
	
	
	/**
	 * Any difference between the installed version string and the listed one counts, not only a
	 * higher one: installed "1.2.0" against listed "1.1.9" still returns true.
	 */
	public boolean isNeedUpdate(){
		boolean result = false;
		String old = UtilsApplication.getApplicationVersion(mContext);
		String newVersion = null;
		G301UpdateModel.ApkInFo info = getNewApkInfo();
		if(info != null){
			newVersion = info.mVersion;
		}
		if(newVersion != null){
			if(!old.equals(newVersion)){
				result = true;
			}
		}
		return result;
	}
	
	public String getUpdateUrl(){
		String url = null;
		if(isNeedUpdate()){
			G301UpdateModel.ApkInFo info = getNewApkInfo();
			if(info != null){
				url = info.mUrl;
			}
		}
		return url;
	}
	
	/**
	 * Returns the first entry whose package name equals this app's package. It returns null when
	 * there is no model, the list is empty, or nothing matches.
	 */
	public G301UpdateModel.ApkInFo getNewApkInfo(){
		G301UpdateModel.ApkInFo info = null;
		String pkgName = mContext.getPackageName();
		if(model != null){
			if(model.mApkInFos.size()>0){
				Iterator<G301UpdateModel.ApkInFo> it = model.mApkInFos.iterator();
				while(it.hasNext()){
					G301UpdateModel.ApkInFo temp = it.next();
					if(temp.mPackageName.equals(pkgName)){
						info = temp;
						break;
					}
				}
			}
		}
		return info;
	}
	
	
	public String getRequestInfo(){
		JSONObject js = new JSONObject();
		return js.toString();
	}
	
	
	public void onResult(int type,Response response,String message){
		
		// A non-zero error keeps the previous model, which is null before the first success.
		if(response.mError == 0){
			 model = new G301UpdateModel();
			 model.instance(response.mContent);
		}
		
	}
}
