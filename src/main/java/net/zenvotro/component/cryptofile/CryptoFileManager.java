/*
 * Turns downloaded files into readable copies in the app's private file directory and reports each
 * outcome to a listener keyed by the source path. decryptFile(String, IOpsListener) reads the
 * file's download record. Unencrypted files succeed at once with their own path. Type 1 records
 * with a salt and key length go straight to the single worker thread. Other records trigger a type
 * 390 server query, answered in onResult, which finds the waiting path through mRequests,
 * schedules the work and stores the salt and length in the record. DecryptRunnable does the disk
 * work, so its success and failure callbacks run on the worker thread.
 */
package net.zenvotro.component.cryptofile;

import android.content.Context;
import android.database.Cursor;
import android.util.SparseArray;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.IParserListener;
import net.zenvotro.winbase.parser.NaviHelper;
import net.zenvotro.winbase.parser.ParserManager;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.parser.model.G390CryptoModel;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsCrypto;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * The crypto file manager class.
 * 
 */
public class CryptoFileManager implements IParserListener {

    private static final String TAG = CryptoFileManager.class.getSimpleName();


    /**
     * Byte count by which the source is expected to exceed its decrypted copy; a 1040-byte source
     * counts as already done when a 1024-byte copy of the same name exists.
     */
    private static final int AES_ECB_PKCS5PADDING_LEN = 16;


    /*
     * The listeners registered per source file path.
     */
    private Map<String,IOpsListener> mListeners = new HashMap<String,IOpsListener>();


    /*
     * The source file paths waiting for crypto information, keyed by resource id.
     */
    private SparseArray<String>  mRequests = new SparseArray<String>();


    /**
     * Single-thread executor created in the constructor, so queued decryptions run one at a time
     * in the order they were submitted.
     */
    private ExecutorService mExecutorService = null;


    /**
     * Files are opened and written through the application context, not through the context passed
     * to getInstance.
     */
    private Context mContext = WinBase.getApplication();


    /*
     * Other managers.
     */
    private ParserManager mParserManager;
    private NaviHelper mNaviHelper;
    private DownloadDBOperator mDownloadDBOperator;


    /**
     * One request code, obtained once, serves both to register this listener and to send every
     * type 390 query.
     */
    private int mReqCode;


    /*
     * The singleton instance.
     */
    private static CryptoFileManager sCryptoFileManager;


    /*
     * The private constructor to get the managers.
     */
    private CryptoFileManager(Context context) {
        mParserManager      = ParserManager.getInstance(context);
        mReqCode            = ParserManager.getReqCode(); 
        mParserManager.addListener(mReqCode, this);        
        mNaviHelper         = NaviHelper.getInstance(context);
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(context);
        mExecutorService    = Executors.newSingleThreadExecutor();
    }


    /**
     * Get the singleton instance.
     */
    public static synchronized CryptoFileManager getInstance(Context context) {
        // The context argument is used only on the first call; later calls return the existing
        // instance whatever context they pass.
        if (sCryptoFileManager == null) {
            sCryptoFileManager = new CryptoFileManager(context);
        }
        return sCryptoFileManager;
    }


    /**
     * Create a decrypted file and report its path to the listener.
     * 
     * @param src
     * @param listener
     */
    public void decryptFile(String src, IOpsListener listener) {
        /*
         * Record the listener for this file.
         */
        if (listener != null) {
            // Stored before any work so the worker thread and onResult can find the listener by
            // path; a later call for the same path replaces the earlier listener.
            mListeners.put(src, listener);
        }

        /*
         * Get the encrypted file stream.
         */
        InputStream input = FileHelper.getFileInputStream(mContext, src);
        // A source that cannot be opened fails at once; with a null listener, a listener
        // registered by an earlier call for the same path is notified instead.
        if (input == null) {
            if (listener != null) {
                listener.onFail(src);
            }
            else {
                if (mListeners.containsKey(src)) {
                    mListeners.get(src).onFail(src);
                }
            }
        }
        else {
            /*
             * Get the file meta information which can descript 
             * the encryption algorithm.
             */
            String id = null;
            int encrypt = 0;
            String salt = null;
            int lenEncData = 0; // The file length encrypted.
            // The record is looked up by the file name taken from src, and only the first matching
            // row is read.
            name:
            {
                String name = FileHelper.getNameFromUri(src);
                Cursor nccursor = mDownloadDBOperator.getDownloadByName(name);
                if (nccursor != null) {
                    if (nccursor.getCount() > 0) {
                        nccursor.moveToFirst();
                        id = nccursor.getString(nccursor.getColumnIndex("res_id"));
                        encrypt = nccursor.getInt(nccursor.getColumnIndex("res_encrypt"));
                        salt = nccursor.getString(nccursor.getColumnIndex("res_salt"));
                        lenEncData = nccursor.getInt(nccursor.getColumnIndex("res_enc_len"));
                    }

                    // Closed whether or not a row was found; with no row, id stays null and the
                    // file is treated as unencrypted below.
                    nccursor.close();  
                }
            }
            // No record, or an encrypt value of 0, means the file is used as is, so the source and
            // destination paths reported are the same.
            if ((id == null) 
                        || (encrypt == 0)) {
                if (listener != null) {
                    listener.onSuccess(src, src);
                }
                else {
                    if (mListeners.containsKey(src)) {
                        mListeners.get(src).onSuccess(src, src);
                    }
                }
            }
            else {
                // Type 1 with a stored salt and a nonzero key length needs no server round trip;
                // any other nonzero type, or a missing salt or length, goes to the query branch.
                if ((1 == encrypt)
                            && (salt != null)
                            && (lenEncData != 0)) {
                    decryptFile(src, salt, lenEncData);
                }
                else {
                    /*
                     * Request the algorithm information from server.
                     */
                    JSONObject j = new JSONObject();
                    try {
                        j.put("id", id);
                    } catch (JSONException e) {
                        WinLog.e(e);
                    }
                    // The id must parse as a decimal int or NumberFormatException is thrown here;
                    // the path waits under that id until a reply arrives, and a second request
                    // with the same id replaces the waiting path.
                    mRequests.put(Integer.parseInt(id), src);
                    // Sends query type 390 whose JSON body carries only the id; the reply comes
                    // back through onResult.
                    mParserManager.getInfo(mReqCode, 390, 
                            mNaviHelper.getQueryUrl(), j.toString(), true);
                } 
            }
        }
    }


    @Override
    public void onResult(int type, int reqCode, Response response,
            String message) {
        // Only type 390 replies are handled; any other type falls through and is ignored.
        switch (type) {
        case 390:
            if (response == null) {
                // A missing response cannot be tied to one id, so every waiting path is reported
                // as failed.
                allFailed();
                return;
            }
            if (response.mError == 0) {
                G390CryptoModel crypto = null;
                crypto = new G390CryptoModel();
                crypto.instance(response.mContent);
                // The returned id is parsed back to the int key used when the request was queued,
                // which locates the waiting path.
                int id = Integer.parseInt(crypto.mId);
                int lenEnc = crypto.mLen;
                String keyEnc = crypto.mSalt;
                String src = mRequests.get(id);
                mRequests.remove(id);

                /*
                 * Decrypt the file.
                 */
                decryptFile(src, keyEnc, lenEnc);

                /*
                 * Update the encrypt meta information.
                 */
                mDownloadDBOperator.updateTaskRecord(id, keyEnc, lenEnc);

            }
            else {
                // A server error also fails every waiting path, not only the one this reply was
                // for.
                allFailed();
            }
            break;
        }
    }


    /**
     * Schedule the decryption of the file on the worker thread.
     * 
     * @param src
     * @param key
     * @param len
     */
    private void decryptFile(String src, String key, int len) {
        // Returns at once; the file work happens later on the worker thread, after any decryptions
        // already queued.
        mExecutorService.execute(new DecryptRunnable(src, key, len));
    }


    /**
     * Carries the path, salt and encrypted key length from the caller into the worker thread.
     */
    private class DecryptRunnable implements Runnable {

        private String mPath;
        private String mSalt;
        private int mLen;


        public DecryptRunnable(String path, String salt, int len) {
            this.mPath  = path;
            this.mSalt  = salt;
            this.mLen   = len;
        }


        @Override
        public void run() {
            WinLog.t(TAG, "START DECRYPT FILE: " + this.mPath + " in: "
                        + UtilsDate.getHHmmss(System.currentTimeMillis()));
            InputStream in = null;
            FileOutputStream out = null;
            in = FileHelper.getFileInputStream(mContext, this.mPath);
            // The source may have become unreadable between scheduling and running; the listener
            // is told it failed.
            if (in == null) {
                oneFailed(this.mPath);
            }
            else {
                /*
                 * Check the disk usage.
                 */
                String name = FileHelper.getNameFromUri(this.mPath);
                // The full source length feeds both the free-space check and the already-decrypted
                // size check.
                long length = FileHelper.getFileLength(mContext, this.mPath);
                HardwareInfo hardwareinfo = new HardwareInfo(mContext);
                long freesize = hardwareinfo.getFreeRomSize();

                /*
                 * More free space than the data length is needed.
                 */
                if (freesize > length) {
                    /*
                     * Use the encrypted data name.
                     */
                    try {
                        // The copy takes the source's file name inside the app's private files
                        // directory, so the same name always maps to the same copy.
                        File file = mContext.getFileStreamPath(name);
                        // An existing copy exactly 16 bytes shorter than the source is reused
                        // without decrypting again.
                        if (file.exists() 
                                    && (file.length() == (length 
                                                - CryptoFileManager.AES_ECB_PKCS5PADDING_LEN))) {
                            /*
                             * The file has been decrypted already.
                             */
                            oneSuccess(this.mPath, file.getPath());
                        }
                        else {
                            // MODE_PRIVATE replaces any existing copy of another length rather
                            // than appending to it.
                            out = mContext.openFileOutput(name, Context.MODE_PRIVATE);
                            /*
                             * Fill the decrypt array.
                             */
                            byte[] read = new byte[this.mLen];
                            // The first mLen bytes of the source hold the encrypted data key; the
                            // rest of the file follows it.
                            int lenKey = in.read(read, 0, this.mLen);
                            if (lenKey > 0) {

                                /*
                                 * Decrypt the data key.
                                 */
                                byte[] keyDecData = UtilsCrypto.decrypt(read, 
                                            UtilsCrypto.MD5(this.mSalt.getBytes("UTF-8")));
                                
                                // The decrypted key was produced with the MD5 digest of the UTF-8
                                // salt as the key; its length now sets both the first block
                                // written and the chunk size for the rest.
                                lenKey = keyDecData.length;
                                // The decrypted key bytes form the start of the output, ahead of
                                // the transformed content.
                                out.write(keyDecData, 0, lenKey);
                            
                                byte[] content = new byte[lenKey];
                                int len = 0;
                                while (true) {
                                	// Each read takes up to lenKey bytes; with a 16-byte key, a
                                	// 100-byte remainder arrives as six 16-byte chunks and a
                                	// 4-byte tail.
                                	len = in.read(content, 0, lenKey);
                                    if (len > 0 ) {
                                    	// Any read shorter than the key, such as that 4-byte tail,
                                    	// is copied unchanged; only full chunks are XORed with the
                                    	// key.
                                    	if (len < lenKey) {
                                    		out.write(content, 0, len);
                                    	}
                                    	else {
	                                        /*
	                                         * Decrypt the data content.
	                                         */
	                                        content = bytesXOR(content, keyDecData);
	                                        // bytesXOR hands back the same array it changed, so
	                                        // content is refilled by the next read.
	                                        out.write(content, 0, len);
                                    	}
	                                } else {
	                                    break;
	                                }
                                }

	                        }
                            // Also reached when no key bytes could be read, leaving the copy
                            // empty.
                            oneSuccess(this.mPath, file.getPath());
                        }
                    } catch (FileNotFoundException e) {
                        // File, I/O and null-value failures met during the copy, such as a null
                        // decrypt result, all end as a failure for this path.
                        WinLog.e(e);
                        oneFailed(this.mPath);
                    } catch (IOException e) {
                        WinLog.e(e);
                        oneFailed(this.mPath);
                    } catch (NullPointerException e) {
                        WinLog.e(e);
                        oneFailed(this.mPath);
                    } finally {
                        // Both streams are closed however the try block ends, including after the
                        // reuse branch.
                        UtilsClose.close(in);
                        UtilsClose.close(out);
                    }
                }
                else {
                    // Free internal space not larger than the source: fail without writing
                    // anything.
                    oneFailed(this.mPath);
                }

            }
            WinLog.t(TAG, "END DECRYPT FILE: " + this.mPath + " in: "
                        + UtilsDate.getHHmmss(System.currentTimeMillis()));
        }
    }


    /**
     * XOR the data with the key in place when both have the same length.
     * 
     * @param data
     * @param key
     * @return result
     */
    private byte[] bytesXOR(byte[] data, byte[] key) {
        // result is the data array itself, so the input is changed in place; with unequal lengths
        // it comes back untouched. Example: 0x0F XOR 0xFF gives 0xF0.
        byte[] result = data;
        if (data.length == key.length) {
            for (int i = 0; i < data.length; ++i) {
                result[i] = (byte) (data[i] ^ key[i]);
            }
        }
        return result;
    }


    /**
     * Notify the listeners of the encrypted which is successful to deal with.
     *
     * @param src
     * @param dst
     */
    private void oneSuccess(String src, String dst) {
        // Only paths registered through decryptFile with a listener are notified; other paths are
        // skipped.
        if (mListeners.containsKey(src)) {
            mListeners.get(src).onSuccess(src, dst);
        }
    }


    /**
     * Notify the listeners of the encrypted source file whose process is failed.
     *
     * @param src
     */
    private void oneFailed(String src) {
        if (mListeners.containsKey(src)) {
            mListeners.get(src).onFail(src);
        }
    }


    private void allFailed() {
        // Notifies every path still waiting for a server reply; the entries stay in mRequests
        // afterwards.
        for (int i = 0, len = mRequests.size(); i < len; ++i) {
            String src = mRequests.valueAt(i);
            oneFailed(src);
        }
    }


    /**
     * The decrypted file operation listener interface.
     * 
     */
    public interface IOpsListener {


        /*
         * Tell the listener the file was decrypted, with the source and decrypted paths.
         */
        public void onSuccess(String src, String dst);


        /*
         * Tell the listener the decryption of the source path failed.
         */
        public void onFail(String src);
    }
}
