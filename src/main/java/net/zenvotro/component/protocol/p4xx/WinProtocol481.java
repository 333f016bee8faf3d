/*
 * Syncs a challenge record for protocol 481. The request always holds the op code and customer id.
 * When a ChallengeModel is given, it also adds the model's challenge, record and item ids, the
 * question's id and point, the rate, clear point, boss flag, item type, level and status. onResult
 * switches on the error code, but every branch is empty.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.component.protocol.datamodle.ChallengeModel;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * 挑战书同步
 */
public class WinProtocol481  extends WinProtocolBase{
	
	private static final String ITEMLEVEL = "itemLevel";

	private static final String ITEMTYP = "itemTyp";

	private static final String ISBOSS = "isBoss";

	private static final String CLEARPOINT = "clearPoint";

	private static final String RATE = "rate";

	private static final String POINT = "point";

	private static final String QUESTIONID = "questionId";

	private static final String ITEMID = "itemId";

	private static final String CHALLENGEID = "challengeId";

	private static final String CUSTID = "custId";

	private static final String RECORDID = "recordId";

	private static final String OPCODE = "opCode";

	private static final String STATUS = "status";

	/**
	 * Holds the same value as ERR_USED in protocol 479; this class uses it only as an empty switch
	 * case.
	 */
	public static final int ERR_USED = 47902;

	private String mOpCode;

	private String mCustId;

	private ChallengeModel mModel;

	public WinProtocol481(Context context,String opCode,
			String custId,ChallengeModel model) {
		super(context);
	
		PROTOCOL_ID = 481;
		this.mOpCode = opCode;
		this.mCustId = custId;
		this.mModel = model;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		switch (response.mError) {
		case 0:
			break;
		case ERR_USED:
			break;
		default:
			break;
		}
	}

	@Override
	public String getRequestInfo() {

		JSONObject obj = new JSONObject();

		try {
			obj.put(OPCODE, this.mOpCode);
			obj.put(CUSTID, this.mCustId);
			// With a null model, only "opCode" and "custId" are sent.
			if(mModel != null) {
			    obj.put(CHALLENGEID, mModel.getChallengeId());
			    obj.put(RECORDID, mModel.getRecordId());
			    obj.put(ITEMID, mModel.getItemId());
			    // getQuestion() is called for both this key and the next. If it returns null, the
			    // NullPointerException is caught below, and the output keeps only the keys put
			    // before this line.
			    obj.put(QUESTIONID, mModel.getQuestion().getQuestionId());
			    obj.put(POINT, mModel.getQuestion().getPoint());
			    obj.put(RATE, mModel.getRate());
			    obj.put(CLEARPOINT, mModel.getClearPoint());
			    obj.put(ISBOSS, mModel.getIsBoss());
			    obj.put(ITEMTYP, mModel.getItemTyp());
			    obj.put(ITEMLEVEL, mModel.getItemLevel());
			    obj.put(STATUS, mModel.getStatus());
			}
		} catch (Exception e) {
			// The catch logs and falls through, so a partial object is returned rather than an
			// error.
			WinLog.e(e);
		}

		return obj.toString();
	}

	@Override
	public int getProtocalType() {
		return 0;
	}
}
