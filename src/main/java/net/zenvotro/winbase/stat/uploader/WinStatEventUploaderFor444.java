/*
 * Uploads crash events from the statistics database through WinProtocol444, in batches sized by
 * the upload strategy. After a success reply, it deletes the batch's rows and, outside debug
 * builds, the crash log file named by the first event. It then calls uploadEvent for the next
 * batch. The chain ends when no rows are returned or the strategy check fails. An error reply only
 * clears the in-memory batch, so the rows remain for a later attempt.
 */
package net.zenvotro.winbase.stat.uploader;

import android.content.Context;
import android.database.Cursor;

import java.io.File;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol444;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.event.WinStatCrashEvent;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;

public class WinStatEventUploaderFor444 extends WinStatEventUploader {


    public static final String TAG = WinStatEventUploaderFor444.class.getSimpleName();

    public WinStatEventUploaderFor444(Context context, int protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol444(mContext);
    }

    public WinStatEventUploaderFor444(Context context, String protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol444(mContext);
    }

    /*
     * uploadstrategy的格式:
     * _json数据: {"dice":2,"amount":100,"netenv":0}
     * _dice: 概率 2%
     * _amount: 上传的容量 无容量限制为-1
     * _netenv: 网络环境要求 始终上传:0;wifi上传:1;流量上传:2;(默认为始终上传)
     */

    public WinStatEventUploaderFor444(Context context, int protocolid, String uploadstrategy) {
        // mWinProtocol is built after super so that it receives the stored mContext.
        super(context, protocolid, uploadstrategy);
        mWinProtocol = new WinProtocol444(mContext);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Replies for any other protocol id are ignored.
        if(type == mWinProtocol.getProtocolID()){
            if(response.mError == 0){
                WinLog.t("upload event success,so delete the event from db");
                WinStatDBOperator.getInstance(mContext).deleteCrashEvents(mEvents);
                // In debug builds the crash log file is kept on disk; otherwise the path is read
                // from the first event of the batch, and that single file is deleted.
                if(!UtilsConfigProperties.isDebug()){
                    WinStatCrashEvent event = (WinStatCrashEvent)mEvents.get(0);
                    String path = event.getCrashLogPath();
                    File f = new File(path);
                    f.delete();
                }
                mEvents.clear();
                // The callback is dropped and then re-registered by uploadEvent, which starts the
                // next batch.
                mWinProtocol.removeCallback();
                uploadEvent();
            }else{
                WinLog.t(TAG, "uploader failed for reason: " + message
                        + " errcode is: " + response.mError);
                mEvents.clear();
            }
        }
    }

    @Override
    public void uploadEvent() {
        WinLog.t("try to uploading the stat events");
        mWinProtocol.setCallback(this);
        if (this.mUploadStrategy.readyToUpdaload()) {
            Cursor c = null;
            // -1, which is also used when the strategy JSON lacks "amount", reads every crash row;
            // otherwise the amount, for example 500 from an empty strategy, limits the batch.
            if(this.mUploadStrategy.getUploadAmount() == -1){
                c = WinStatDBOperator.getInstance(mContext).getAllCrashEvents();
            }else{
                c = WinStatDBOperator.getInstance(mContext)
                        .getCrashEvents(mUploadStrategy.getUploadAmount());
            }
            if(c != null){
                if(c.getCount() > 0){
                    initEvents(c);
                    mWinProtocol.sendRequest(true);
                }else{
                    // When no crash rows remain, removing the callback stops the upload chain.
                    mWinProtocol.removeCallback();
                }
                // The cursor can be closed right after sending because each row was already copied
                // into a WinStatCrashEvent.
                c.close();
            }
        }
    }

    @Override
    public void initEvents(Cursor c) {
        if(c == null || c.getCount() == 0)
            return;
        // Rows are added to whatever mEvents holds, so this relies on the list having been cleared
        // after the last reply.
        c.moveToFirst();
        while(!c.isAfterLast()){
            WinStatCrashEvent event = new WinStatCrashEvent(c);
            mEvents.add(event);
            c.moveToNext();
        }
        mWinProtocol.initEvent(mEvents);
    }

}
