/*
 * Supplies the create and drop SQL and the table name for the request-config table. The columns
 * are rid TEXT and content BLOB, plus a final nullColumnHack TEXT.
 */
package net.zenvotro.winbase.httprequest.requestconfig.db;

import net.zenvotro.winbase.db.DBDecorator;
import net.zenvotro.winbase.db.DBHelperBase;

public class RequestConfigBaseRecord extends DBDecorator {
	/**
	 * The name comes from this class, not the runtime subclass, so RequestConfigRecord also uses
	 * the table RequestConfigBaseRecord.
	 */
	protected static final String TAG = RequestConfigBaseRecord.class.getSimpleName();
	
	protected final String CONTENT = "content";
	protected final String RID = "rid";
	
	public RequestConfigBaseRecord(DBHelperBase helper) {
		super(helper);
		
		map.put(RID, "TEXT");
		map.put(CONTENT, "BLOB");
	}

	@Override
	public final String getCreatesql() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE ").append(TAG).append(" (");
		
		// Column order follows the map's iteration, and every entry gets a trailing comma.
		for (String key : map.keySet()) {
			sb.append(key).append(" ").append(map.get(key)).append(",");
		}
		
		// The last column closes the list, which keeps the comma after the final map entry valid.
		sb.append("nullColumnHack").append(" ").append("TEXT").append(")");
		
		return sb.toString();
	}

	@Override
	public final String getDropsql() {
		return "DROP TABLE IF EXISTS " + TAG + ";";
	}
	
	@Override
	public final String getTableName() {
		return TAG;
	}

}
