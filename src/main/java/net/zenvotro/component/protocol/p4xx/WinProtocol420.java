/*
 * Builds the protocol 420 request: a JSON body holding a baid and the upload file name, with the
 * file's raw bytes returned separately through getPostFile. The four-argument constructor fills
 * all three values through setParameter, and setFileByte can replace the bytes later.
 */
package net.zenvotro.component.protocol.p4xx;

import android.content.Context;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

/**
 * Send Data and upload file 
 */
public class WinProtocol420 extends WinProtocolBase {
    public static final String BAID = "baid";
    private static final String UPLOADFILE = "uploadFile";

    private String mBaid;
    private byte[] mFileByte;
    private String mUploadFileName;

    public WinProtocol420(Context context) {
        super(context);
        PROTOCOL_ID = 420;
	}
	
    public WinProtocol420(Context context, String baid, byte[] fileByte, String uploadFileName) {
        this(context);
        setParameter(baid, fileByte, uploadFileName);
    }

    public void setParameter(String baid, byte[] fileByte, String uploadFileName) {
        mBaid = baid;
        mFileByte = fileByte;
        mUploadFileName = uploadFileName;
    }

	@Override
	public int getProtocalType() {
		return 0;
	}

	@Override
	public void onResult(int type, Response response, String message) {}

	@Override
    public String getRequestInfo() {
        // A null baid or file name leaves its key out of the body, since put with null removes it.
        JSONObject obj = new JSONObject();
        try {
            obj.put(BAID, mBaid);
            obj.put(UPLOADFILE, mUploadFileName);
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
