/*
 * Holds the outcome of one download job: a response code that starts at DOWNLOADJOB_RESP_OK, a
 * start offset, and a buffer sized once at construction whose first mValidDataLen bytes are the
 * data.
 */
package net.zenvotro.winbase.download;

public class DownloadJobResult {

    public static final int DOWNLOADJOB_RESP_OK                    = 0;
    public static final int DOWNLOADJOB_RESP_FAIL_NETWORK      = 1;
    public static final int DOWNLOADJOB_RESP_FAIL_ABNORMAL     = 2;
    public static final int DOWNLOADJOB_RESP_POLICY_PAUSE      = 3;
    
    private int mRespCode;
    private long mStart;
    private int mValidDataLen;
    private byte[] mBuffer;
    
    public DownloadJobResult(int buffSize) {
        mRespCode = DOWNLOADJOB_RESP_OK;
        mBuffer = new byte[buffSize];
    }
    
    public void setRespCode(int respCode) {
        mRespCode = respCode;
    }
    
    public int getRespCode() {
        return mRespCode;
    }
    
    public void setStart(long start) {
        mStart = start;
    }
    
    public long getStart() {
        return mStart;
    }
    
    public void setValidDataLen(int validDataLen) {
        mValidDataLen = validDataLen;
    }
    
    public int getValidDataLen() {
        return mValidDataLen;
    }
    
    public byte[] getBuffer() {
        return mBuffer;
    }
    
    
    public int getBufferSize() {
        return mBuffer.length;
    }
    
    /**
     * Copies the first validDataLen bytes of data into the buffer. System.arraycopy throws if that
     * length exceeds either array, and bytes beyond it keep their earlier contents.
     */
    public void setValidData(int validDataLen, byte[] data) {
        System.arraycopy(data, 0, mBuffer, 0, validDataLen);
        this.mValidDataLen = validDataLen;
    }
}
