/*
 * Builds the request for protocol 412. Its JSON body holds a customer array, an upload file name,
 * optional study details, a channel, a counter quantity and a message channel, and getPostFile
 * returns the raw file bytes separately. The base constructor sets PROTOCOL_ID and loads the
 * message channel from WinProperty. The other constructors, setParameter, addProperties and
 * setFileByte fill the remaining fields before getRequestInfo runs.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Send Data and upload file 
 */
public class WinProtocol412 extends WinProtocolBase {
	public static final String CUSTOMER = "customer"; 
	private static final String UPLOADFILE = "uploadFile";
	private static final String UNIVERSITY = "custUniversity";
	private static final String COLLEGE = "custCollege";
	private static final String MAJORS = "custMajors";
	private static final String ENTERYEAR = "custEnterYear";
	private static final String CHANNEL = "channel";
	private static final String MSGCHANNEL = "msgchl";
	private static final String COUNTERQUANTITY = "counterQuantity";
	
	private JSONArray mCustom;
	private byte[] mFileByte;
	private String mUploadFileName;
	private String mCustUniversity;
	private String mCustCollege;
	private String mCustMajors;	
	private String mCustEnterYear;
	private String mChannel;
    private String mMsgChannel;
    private String mCounterQuantity;
	
	public WinProtocol412(Context context) {
		super(context);
		PROTOCOL_ID = 412;
		// Read once at construction; every other constructor chains here, so each request carries
		// this value.
		mMsgChannel = WinProperty.getInstance().getParameter("MSG_CHANNEL");
	}
	
	public WinProtocol412(Context context, JSONArray customer, byte[] fileByte, String uploadFileName) {
		this(context);
        setParameter(customer, fileByte, uploadFileName);
    }

    /**
     * Sets the same three fields as setParameter, plus channel and counter quantity, which the
     * shorter constructor leaves null.
     */
    public WinProtocol412(Context context, JSONArray customer, byte[] fileByte, String uploadFileName, String channel, String CounterQuantity) {
        this(context);
        mCustom = customer;
        mFileByte = fileByte;
        mUploadFileName = uploadFileName;
        mChannel = channel;
        mCounterQuantity=CounterQuantity;
    }

	public void setParameter(JSONArray customer, byte[] fileByte, String uploadFileName) {
		mCustom = customer;
		mFileByte = fileByte;
		mUploadFileName = uploadFileName;
	}
	
	/**
	 * Optional; without this call the four fields stay null.
	 */
	public void addProperties(String custUniversity, String custCollege, String custMajors, String custEnterYear) {
		mCustUniversity = custUniversity;
		mCustCollege = custCollege;
		mCustMajors = custMajors;
		mCustEnterYear = custEnterYear;
	}

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int type, Response response, String message) {
		
	}
    @Override
    public String getRequestInfo() {
        // JSONObject.put with a null value removes the key, so any field never set is left out of
        // the body; e.g. without addProperties no custUniversity key appears. On an exception the
        // error is logged and the partly filled object is still returned.
        JSONObject obj = new JSONObject();
        try {
            obj.put(CUSTOMER, mCustom);
            obj.put(UPLOADFILE, mUploadFileName);
            obj.put(UNIVERSITY, mCustUniversity);
            obj.put(COLLEGE, mCustCollege);
            obj.put(MAJORS, mCustMajors);
            obj.put(ENTERYEAR, mCustEnterYear);
            obj.put(CHANNEL, mChannel);
            obj.put(COUNTERQUANTITY, mCounterQuantity);
            obj.put(MSGCHANNEL, mMsgChannel);
        } catch (Exception e) {
            WinLog.e(e);
        }

        return obj.toString();
    }

	@Override
	public byte[] getPostFile() {
		return mFileByte;
	}

	public void setFileByte(byte[] fileByte) {
		this.mFileByte = fileByte;
	}
	
	
}
