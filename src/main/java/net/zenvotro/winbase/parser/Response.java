/*
 * Splits a binary server reply into header fields and two encrypted, zipped text bodies, and keeps
 * both the raw bytes and the decoded values in public fields. The layout is a 2-byte type, a
 * 4-byte error code, a 4-byte content length, the content, a 4-byte file length, then the file.
 * Integers are read with UtilsCrypto. Bodies are decrypted with a key derived from the salt that
 * NaviHelper supplies. Navigation replies have no header and are decrypted whole with the fixed
 * navigation key.
 */
package net.zenvotro.winbase.parser;

import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.winlog.WinLog;

public class Response {

	private static final String TAG = Response.class.getSimpleName();

	private static final int TYPE_LEN = 2;
	private static final int ERROR_LEN = 4;
	/**
	 * The shortest reply is 2+4+4+4 = 14 bytes: type, error and both length fields, with both
	 * bodies empty.
	 */
	private static final int MIN_LENGTH = 4 + 4 + 4 + 2;
	private static final int CONTENT_LEN = 4;
	private static final int FILE_LEN = 4;

	public int mType;
	public int mError;
	public int mContentLength;
	public String mContent;
	public int mFileLength;
	public String mFile;

	public byte[] mBType = new byte[TYPE_LEN];
	public byte[] mBError = new byte[ERROR_LEN];
	public byte[] mBContentLength = new byte[CONTENT_LEN];
	public byte[] mBFileLength = new byte[FILE_LEN];
	public byte[] mBContent;
	public byte[] mBFile;

	private NaviHelper mNaviHelper;

	public Response(NaviHelper helper) {
		mContentLength = 0;
		mContent = null;
		mFileLength = 0;
		mFile = null;
		mNaviHelper = helper;
	}

	@Override
	public String toString() {
		StringBuffer sB = new StringBuffer();
		sB.append("type: " + mType + "\n");
		sB.append("error: " + mError + "\n");
		sB.append("ContentLength: " + mContentLength + "\n");
		sB.append("Content: " + mContent + "\n");
		sB.append("FileLength: " + mFileLength + "\n");
		sB.append("File: " + mFile + "\n");
		return sB.toString();
	}

	public void doParseringNavi(byte[] bData){
		byte[] key = ParserUtils.getNaviKey();
		mContent = ParserUtils.decryptWithoutBase64(bData, key);
	}
	
	/**
	 * Example: a content length of 20 puts the content at offsets 10..29, the file length at
	 * 30..33 and the file from offset 34. A type that differs from the expected one sets mError to
	 * 1 and reads nothing further. A length that runs past the end of bData makes arraycopy throw;
	 * the exception is logged and the fields read so far stay set.
	 */
	public void doParsering(byte[] bData, int type) {
		long lSum = bData.length;
		if (lSum >= MIN_LENGTH ) {
			byte[] key = ParserUtils.getInfoKey(mNaviHelper.getSalt());
			try {
				System.arraycopy(bData, 0, mBType, 0, TYPE_LEN);
				mType = UtilsCrypto.byteToShort(mBType);
				if (mType != type) {
					mError = 1;
					return;
				}

				System.arraycopy(bData, 2, mBError, 0, ERROR_LEN);
				mError = UtilsCrypto.byteToInt(mBError);
				
				System.arraycopy(bData, 6, mBContentLength, 0, CONTENT_LEN);
				mContentLength = UtilsCrypto.byteToInt(mBContentLength);								
				
				if (mContentLength != 0) {
					mBContent = new byte[mContentLength];
					System.arraycopy(bData, 10, mBContent, 0, mContentLength);
					mContent = ParserUtils.decryptWithoutBase64(mBContent, key);
				}
				System.arraycopy(bData, 10 + mContentLength, mBFileLength, 0, FILE_LEN);
				mFileLength = UtilsCrypto.byteToInt(mBFileLength);
				if (mFileLength != 0) {
					mBFile = new byte[mFileLength];
					System.arraycopy(bData, 10 + mContentLength + 4, mBFile, 0, mFileLength);
					mFile = ParserUtils.decryptWithoutBase64(mBFile, key);
				}
			} catch (Exception e) {
				WinLog.e(e);
			}
		} else {
			WinLog.t("the minium length of response is 8, but here only get " + lSum);
		}
	}
}
