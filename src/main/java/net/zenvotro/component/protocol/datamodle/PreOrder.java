/*
 * Combines a reservation item, its store details and a schedule, and derives values from the item.
 * The date-time and status methods dereference order directly, so order must be set first, either
 * directly or through updatePoiInfo.
 */
package net.zenvotro.component.protocol.datamodle;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * 预约实体对象
 */
public class PreOrder implements Serializable {

	private static final long serialVersionUID = 7004887488155351179L;

	private static final String TAG = PreOrder.class.getSimpleName();
	
	public M380PreOrderItem order;
	public M386PoiInfoResult poiInfo;
	public BaSchedule mBaSchedule;
	public boolean isCreate = false;
	
	/***
	 * 返回去掉状态后缀的门店名称
	 */
	public String getPoiName(){
		
		String name = null;
		
		if(order==null){
			name = null;
		}else{
			name = order.poiName;
		}
		
		// Each of the three suffixes is three escaped characters, and the first has a leading
		// space. Cutting three characters and then trimming therefore removes any of them, while a
		// name without a suffix is returned unchanged.
		if(name!=null&&(name.endsWith(" \u8fdb\u884c\u4e2d")
				||name.endsWith("\u5df2\u53d6\u6d88")
				||name.endsWith("\u5df2\u5b8c\u6210")))
			{
			name = name.substring(0, name.length()-"\u8fdb\u884c\u4e2d".length()).trim();
		}
		
		return name;
	}
	
	public void updatePoiInfo(M386PoiInfoResult poi){
		// A failed result leaves everything untouched. A missing order is created with the
		// result's id; an existing order keeps its poiId and only gets the address, name and
		// telephone.
		if(poi.success==false){
			return;
		}
		if(this.order==null){
			this.order = new M380PreOrderItem();
			this.order.poiId = poi.id;
		}
		this.poiInfo = poi;
		this.order.poiAddress = poi.address;
		this.order.poiName = poi.name;
		this.order.poiTelephone = poi.telephone;
	}
	
	@SuppressLint("SimpleDateFormat")
	public long getOrderDateTime(){
		
		// Returns 0 when the date or time is empty or the text does not parse. Parsing uses the
		// device's default time zone.
		if(TextUtils.isEmpty(order.date)||TextUtils.isEmpty(order.time)){
			return 0;
		}
		
		try {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	 		Date d = sdf.parse(order.date+" "+order.time);
	 		return d.getTime();

		} catch (Exception e) {
			WinLog.e(e);
		}

		return 0 ;
	}
	

	@SuppressLint("SimpleDateFormat")
	public void setOrderDateTime(long time){
		
		try {

			Date date = new Date(time);
			// The HH:mm format drops seconds, so reading the value back after setting it gives the
			// time rounded down to the minute.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String datestr = sdf.format(date);
			order.date = datestr;
			
			SimpleDateFormat sdft = new SimpleDateFormat("HH:mm");
			datestr = sdft.format(date);
			order.time = datestr;

		} catch (Exception e) {
			WinLog.e(e);
		}

		return ;
	}

	public boolean isFinished() {
		return order.isStatusFinish();
	}
	
	public boolean isCancel() {
		return order.isStatusCancel();
	}
}
