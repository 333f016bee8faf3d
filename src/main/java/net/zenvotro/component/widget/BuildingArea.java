/*
 * Holds one city area with its code and list of building projects, logs itself, and reports
 * whether any of its projects is marked usable.
 */
package net.zenvotro.component.widget;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * 城市楼盘区域
 *
 */
public class BuildingArea {
	//城市区域名
	public String areaName;
	
	public String areaCode;
	//城区下面的楼盘
	public List<BuildingProject> projects = new ArrayList<BuildingProject>();
	
	public void dump(){
		
		WinLog.t("areaname:", this.areaName);
		
		WinLog.t("buildings Count:", ""+this.projects.size());
		
		for (BuildingProject building : this.projects) {
			building.dump();
		}
		
	}
	
	/**
	 * 
	 * 判断该区域是否存在有效的楼盘（有效表示可被选用）
	 */
	public boolean ishasEffectiveProject(){
		
		// Stops at the first project whose effictive equals "1". An empty list gives false, and a
		// null effictive met before any match throws.
		boolean isEffective = false;
		
		for(int i=0;i<this.projects.size();i++){
			
			BuildingProject buildingProject = this.projects.get(i);
			
			if(buildingProject.effictive.equals(BuildingProject.OK)){
				
				isEffective = true;
				
				break;
				
			}
		}
		return isEffective;
	}
	
}
