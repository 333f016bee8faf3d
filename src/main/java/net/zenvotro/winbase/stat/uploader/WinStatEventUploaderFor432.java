/*
 * Uploads error events stored in the statistics database through WinProtocol432. uploadEvent reads
 * one batch, sized by the upload strategy, and sends it. On a success reply, onProtocolResult
 * deletes the batch from the database and calls uploadEvent again. Batches keep going until the
 * query returns no rows or the strategy check fails. On an error reply, the batch is only dropped
 * from memory and its rows stay stored.
 */
package net.zenvotro.winbase.stat.uploader;

import android.content.Context;
import android.database.Cursor;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol432;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.event.WinStatErrorEvent;
import net.zenvotro.winbase.winlog.WinLog;

public class WinStatEventUploaderFor432 extends WinStatEventUploader {

    public static final String TAG = "WinStatEventUploaderFor432";

    public WinStatEventUploaderFor432(Context context, int protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol432(mContext);
    }

    public WinStatEventUploaderFor432(Context context, String protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol432(mContext);
    }

    /*
     * uploadstrategy的格式:
     * _json数据: {"dice":2,"amount":100,"netenv":0}
     * _dice: 概率 2%
     * _amount: 上传的容量 无容量限制为-1
     * _netenv: 网络环境要求 始终上传:0;wifi上传:1;流量上传:2;(默认为始终上传)
     */

    public WinStatEventUploaderFor432(Context context, int protocolid, String uploadstrategy) {
        // mWinProtocol is built after super, so it gets the mContext that the base constructor
        // stored.
        super(context, protocolid, uploadstrategy);
        mWinProtocol = new WinProtocol432(mContext);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Replies whose type is not this protocol's id are ignored.
        if(type == mWinProtocol.getProtocolID()){
            if(response.mError == 0){
                WinLog.t("upload event success,so delete the event from db");
                WinStatDBOperator.getInstance(mContext).deleteErrorEvents(mEvents);
                mEvents.clear();
                // The callback is removed here and set again at the start of uploadEvent for the
                // next batch.
                mWinProtocol.removeCallback();
                uploadEvent();
            }else{
                WinLog.t(TAG, "uploader failed for reason: " + message + " errcode is: " + response.mError);
                mEvents.clear();
            }
        }
    }

    @Override
    public void uploadEvent() {
        WinLog.t("try to uploading the error events");
        mWinProtocol.setCallback(this);
        if (this.mUploadStrategy.readyToUpdaload()) {
            Cursor c = null;
            // -1, which is also the value when the strategy JSON has no "amount", fetches every
            // error row. Otherwise the amount (500 for an empty strategy) is passed as the batch
            // size.
            if(this.mUploadStrategy.getUploadAmount() == -1){
                c = WinStatDBOperator.getInstance(mContext).getAllErrorEvents();
            }else{
                c = WinStatDBOperator.getInstance(mContext).getErrorEvents(mUploadStrategy.getUploadAmount());
            }
            if(c != null){
                if(c.getCount() > 0){
                    initEvents(c);
                    mWinProtocol.sendRequest(true);
                }else{
                    // With no rows left, removing the callback ends the chain of batches.
                    mWinProtocol.removeCallback();
                }
                // Closing right after sendRequest works because initEvents has already turned each
                // row into an event object.
                c.close();
            }
        }
    }

    @Override
    public void initEvents(Cursor c) {
        if(c == null || c.getCount() == 0)
            return;
        // Rows are appended rather than replacing mEvents, so this relies on the list having been
        // cleared after the previous reply.
        c.moveToFirst();
        while(!c.isAfterLast()){
            WinStatErrorEvent event = new WinStatErrorEvent(c);
            mEvents.add(event);
            c.moveToNext();
        }
        mWinProtocol.initEvent(mEvents);
    }

}
