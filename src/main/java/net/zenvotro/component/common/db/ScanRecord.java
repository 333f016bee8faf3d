/*
 * Holds one scanned row as read back by the operator.
 */
package net.zenvotro.component.common.db;

import net.zenvotro.winbase.winlog.WinLog;

public class ScanRecord {
	
	public String mAcvtId;
	
	public String mCode;
	
	public String mSku;

	public String mStatus;

	public String mTime;

	public String mUsrId;

	
	/**
	 * Records are equal by code alone; a null mCode in this record makes equals log the exception
	 * and return false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if(o instanceof ScanRecord) {
			try {
				if(this.mCode.equals(((ScanRecord)o).mCode)) {
					result = true;
				}
			} catch(Exception e) {
				WinLog.e(e);
			}
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		return mCode.hashCode();
	}
	
}
