/*
 * Holds one building project's name, poi and availability flag, whose two values are OK and NOOK,
 * and logs all three in one line.
 */
package net.zenvotro.component.widget;

import net.zenvotro.winbase.winlog.WinLog;

/**
 * 楼盘
 *
 */
public class BuildingProject {
	
	//可用
	public static final String OK = "1";
	//不可用
	public static final String NOOK = "0";
	
	//楼盘名称
	public String name;
	
	//楼盘编号
	public String poi;
	
	//"0"代表不可用"1"代表可用
	public String effictive;
	
	public void dump(){
		
		WinLog.t("Building:", "name:"+this.name+" poi:"+this.poi+" effictive:"+this.effictive);
		
	}
}
