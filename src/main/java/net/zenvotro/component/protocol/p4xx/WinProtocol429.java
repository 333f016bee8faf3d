/*
 * Uploads a list of M429UserPoint items under protocol 429 and keeps a running count of uploaded
 * items in persistent storage. Callers fill points through the add methods. onRequestArgs
 * serialises the points together with the optional user, msgFunType and actid. onJsonResult parses
 * a zero-error reply into result and adds the number of points sent to the stored count. Each
 * static helper opens the proto429 count_table store, reads or writes it and closes it again.
 */
package net.zenvotro.component.protocol.p4xx;

import java.util.ArrayList;
import java.util.Collection;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.M429Result;
import net.zenvotro.component.protocol.datamodle.M429UserPoint;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.sql.SerialMap;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinProtocol429 extends Protocol 
{
	/**
	 * Only addSinglePoint clears this list, so reusing an instance resends earlier points unless
	 * they are cleared.
	 */
	public ArrayList<M429UserPoint> points = new ArrayList<M429UserPoint>();
	public M429Result result = new M429Result();
	private String user,msgFunType,actid;

	public WinProtocol429() {
		super(429, false);
	}

	public M429Result getResult()
	{
		return result;
	}
	
	public WinProtocol429(String msgFunType,String user,String actid) {
		super(429, false);
		this.msgFunType=msgFunType;
		this.user=user;
		this.actid=actid;
	}
	
	public int getCount()
	{
		return points.size();
	}
	
	public void addPoint(M429UserPoint point)
	{
		points.add(point);
	}
	
	public void addSinglePoint(M429UserPoint point)
	{
		points.clear();
		points.add(point);
	}
	
	public void addPoints(Collection<M429UserPoint> point)
	{
		points.addAll(point);
	}

	@Override
	protected void onRequestArgs(JSONObject json) throws Exception 
	{
		JSONArray arr = Json.to(points);		
		json.put("items",arr);
		// The three extra keys go together: if any one of them is null, none of them is sent.
		if(user!=null&&msgFunType!=null&&actid!=null)
		{
			json.put("user",user);
			json.put("msgFunType",msgFunType);
			json.put("actid",actid);
		}
	}

	@Override
	protected void onJsonResult(int errCode, String json, String errMsg) 
	{
		// Reset first, so a non-zero or unparsable reply never leaves success true from an earlier
		// call.
		this.result.success = false;
		if (errCode == 0) {		    
			try 
			{
				Json.from(json,this.result);
				this.result.success = true;
	        } 
			catch (Exception e) 
	        {
				WinLog.e(e);
	        }
		    // Runs even when parsing failed, because it sits outside the try; it counts points
		    // sent, not points parsed. Example: a stored count of 5 plus 3 points gives 8.
		    addSyncCount(points.size());
		}
	}
	
	private static void addSyncCount(int count)
    {
        // Read-modify-write of SYNC_COUNT, followed by a fresh SYNC_TIME in milliseconds since the
        // epoch.
        SerialMap userParams = new SerialMap(WinBase.getApplication(), "proto429", "count_table");
        userParams.putInt("SYNC_COUNT", userParams.getInt("SYNC_COUNT", 0) + count);
        userParams.putLong("SYNC_TIME", System.currentTimeMillis());
        userParams.close();
    }
	
	/**
	 * Returns 0 until a zero-error reply has been recorded.
	 */
	public static long getSyncTime()
	{
	    SerialMap userParams = new SerialMap(WinBase.getApplication(), "proto429", "count_table");
        long time = userParams.getLong("SYNC_TIME", 0L);
        userParams.close();
        return time;
	}
	
	public static int getTotalSyncCount()
    {
        SerialMap userParams = new SerialMap(WinBase.getApplication(), "proto429", "count_table");
        int count = userParams.getInt("SYNC_COUNT", 0);
        userParams.close();
        return count;
	}
}
