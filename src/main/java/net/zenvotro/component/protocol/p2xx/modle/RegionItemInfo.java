package net.zenvotro.component.protocol.p2xx.modle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.json.JsonColumn;

/**
 * Region node filled from JSON by the annotated fields; children are held in a separate list not
 * marked for JSON, empty until they are fetched.
 */
public class RegionItemInfo {
	
	@JsonColumn(opt=true)
	public String areaName;
	
	@JsonColumn(opt=true)
	public String areaId;
	
	private List<RegionItemInfo> regionItemInfos = new ArrayList<RegionItemInfo>();
	
	/**
	 * UI selection flag; not read from JSON.
	 */
	public boolean mIsRegionSelected = false;
	
	public RegionItemInfo() {}
	
	public RegionItemInfo(String areaName,String areaId) {
		this.areaName = areaName;
		this.areaId = areaId;
	}
	
	public List<RegionItemInfo> getRegionItemInfos() {
		return regionItemInfos;
	}

	public void setRegionItemInfos(List<RegionItemInfo> regionItemInfos) {
		this.regionItemInfos = regionItemInfos;
	}
	
	@Override
	public String toString() {
		// The label printed is "M211Response" although this class is RegionItemInfo.
		return "M211Response{" +
                "mIsRegionSelected=" + mIsRegionSelected +
                ", areaName='" + areaName + '\'' +
                ", areaId='" + areaId + '\'' +
                '}';
	}
}
