/*
 * Turns a server JSON reply into a list of MContract records, read from the contractlist array in
 * the constructor and returned by getContracts. Each element with a non-null contractid becomes
 * one record, and its numeric fields are parsed from their string form. Any JSON or number error
 * stops parsing but leaves the records built so far.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [返回码：312 契约 返回值]
 */
public class ResultContract312 {
	private static final String TAG = ResultContract312.class.getSimpleName();
	
	private static final String CONTRACTLIST = "contractlist";
	
	private static final String CONTRACTID = "contractid";
	
	private static final String COMPLETE_PERCENT = "complete_percent";
	
	private static final String IS_PRIZE_ARCHIVE = "is_prize_archive";
	
	private static final String PRIZE = "prize";
	
	private static final String ADD_DATE = "add_date";
	
	private static final String CONTRACT_TYPE = "contract_type";
	
	/**
	 * 契约列表
	 */
	public List<MContract> contracts = null;
	
	/*
	 * 构造函数
	 * 
	 * @param json－要转换的json
	 */
	public ResultContract312(String json) {
		// Created up front so getContracts returns an empty list, not null, when parsing fails or
		// finds nothing.
		if (contracts == null)
			contracts =  new ArrayList<MContract>();
		
		try{
			JSONObject jobj = new JSONObject(json);
			// 契约列表
			if (jobj.has(CONTRACTLIST))
			{
				JSONArray jary = jobj.getJSONArray(CONTRACTLIST);
			
				if (jary != null && jary.length() > 0)
				{
					int length = jary.length();
					for (int i=0; i<length; i++)
					{
						MContract contract = new MContract();
						JSONObject jsonCt = jary.getJSONObject(i);
						
						// Entries with a missing or JSON null contractid are skipped, so the list
						// can be shorter than the array.
						if (!jsonCt.isNull(CONTRACTID))
						{
							if(jsonCt.has(CONTRACTID)){
								contract.setId(jsonCt.getString(CONTRACTID));
							}
							// The raw text of the whole element is kept as the content, alongside
							// the fields copied out of it below.
							contract.setContent(jary.getString(i));
							if(jsonCt.has(COMPLETE_PERCENT)){
								// An empty complete_percent becomes 0; a non-numeric value throws
								// NumberFormatException, which the catch below logs, ending parsing
								// of the remaining entries.
								if (!TextUtils.isEmpty(jsonCt.getString(COMPLETE_PERCENT))) {
									contract.setPercent(Float.parseFloat(jsonCt.getString(COMPLETE_PERCENT)));
						        }else {
						        	contract.setPercent(0);
						        }
							}
							if(jsonCt.has(IS_PRIZE_ARCHIVE)){
								// Integer.parseInt throws NumberFormatException on non-numeric
								// text, e.g. "1.0", which the catch below logs.
								contract.setIsGainPrize(Integer.parseInt(jsonCt.getString(IS_PRIZE_ARCHIVE)));
							}
							if(jsonCt.has(ADD_DATE)){
								contract.setAddTime(jsonCt.getString(ADD_DATE));
							}
							// contract_type also goes through Integer.parseInt, so a non-integer
							// value ends parsing through the NumberFormatException catch.
							if(jsonCt.has(CONTRACT_TYPE)){
								contract.setType(Integer.parseInt(jsonCt.getString(CONTRACT_TYPE)));
							}
							
							contracts.add(contract);
						}
					}
				}
			}
		}catch(JSONException e)
		{
			WinLog.e(e);
		}catch(NumberFormatException e)
		{
			WinLog.e(e);
		}
	}
	
	/**
	 * 返回契约列表
	 * @return
	 */
	public List<MContract> getContracts()
	{
		return contracts;
	}
}
