/*
 * Upload payload for one glucose measurement, serialized through JsonModel. It holds a customer
 * id, nine int flags, the upload date, ctype, and the blood sugar reading as text.
 */
package net.zenvotro.component.protocol.datamodle;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

/**
 * M492乳糖血糖测量:上传数据请求数据
 * 
 */
public class M492GlucoseSubmitItem extends JsonModel {
	private static final long serialVersionUID = 1L;

	@JsonColumn
	public String customerid;

	@JsonColumn
	public int islipid;

	@JsonColumn
	public int isreducesugar;

	@JsonColumn
	public int isblood;

	@JsonColumn
	public int istired;

	@JsonColumn
	public int ishighsugar;

	@JsonColumn
	public int ismood;

	@JsonColumn
	public int issport;

	@JsonColumn
	public int iseat;

	@JsonColumn
	public int istrypsin;

	@JsonColumn
	public String uploaddate;

	@JsonColumn
	public String ctype;

	/**
	 * The only column marked opt = true. Neither constructor sets it, so it stays 0 unless
	 * assigned.
	 */
	@JsonColumn(opt = true)
	public int state;

	@JsonColumn
	public String bloodsugar;

	public M492GlucoseSubmitItem() {

	}

	/**
	 * The flags follow field order. userid comes last among the arguments but is stored in
	 * customerid, and state is left at 0.
	 */
	public M492GlucoseSubmitItem(int islipid, int isreducesugar, int isblood,
			int istired, int ishighsugar, int ismood, int issport, int iseat,
			int istrypsin, String uploaddate, String ctype, String bloodsugar,
			String userid) {
		this.customerid = userid;
		this.islipid = islipid;
		this.isreducesugar = isreducesugar;
		this.isblood = isblood;
		this.istired = istired;
		this.ishighsugar = ishighsugar;
		this.ismood = ismood;
		this.issport = issport;
		this.iseat = iseat;
		this.istrypsin = istrypsin;
		this.uploaddate = uploaddate;
		this.ctype = ctype;
		this.bloodsugar = bloodsugar;
	}
}
