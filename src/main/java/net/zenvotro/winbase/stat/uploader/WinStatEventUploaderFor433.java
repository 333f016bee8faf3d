/*
 * Sends stat events from the statistics database through WinProtocol433, one strategy-sized batch
 * at a time. A success reply deletes the sent rows and immediately triggers the next batch through
 * uploadEvent. The loop stops when no rows remain or when the dice or network check in the
 * strategy fails. A failed reply drops only the in-memory batch, so those rows are sent again on a
 * later run.
 */
package net.zenvotro.winbase.stat.uploader;

import android.content.Context;
import android.database.Cursor;

import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocol433;
import net.zenvotro.winbase.stat.db.WinStatDBOperator;
import net.zenvotro.winbase.stat.event.WinStatEvent;
import net.zenvotro.winbase.winlog.WinLog;

public class WinStatEventUploaderFor433 extends WinStatEventUploader {

    public WinStatEventUploaderFor433(Context context, int protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol433(mContext);
    }

    public WinStatEventUploaderFor433(Context context, String protocolid) {
        super(context, protocolid);
        mWinProtocol = new WinProtocol433(mContext);
    }

    /*
     * uploadstrategy的格式:
     * _json数据: {"dice":2,"amount":100,"netenv":0}
     * _dice: 概率 2%
     * _amount: 上传的容量 无容量限制为-1
     * _netenv: 网络环境要求 始终上传:0;wifi上传:1;流量上传:2;(默认为始终上传)
     */

    public WinStatEventUploaderFor433(Context context, int protocolid, String uploadstrategy) {
        // The protocol object is created only after super has stored mContext.
        super(context, protocolid, uploadstrategy);
        mWinProtocol = new WinProtocol433(mContext);
    }

    @Override
    public void onProtocolResult(int type, Response response, String message) {
        // Only replies carrying this protocol's id are handled.
        if(type == mWinProtocol.getProtocolID()){
            if(response.mError == 0){
                WinLog.t("upload event success,so delete the event from db");
                // Rows are deleted using mEvents before the list is cleared, because clearing
                // first would leave nothing to delete.
                WinStatDBOperator.getInstance(mContext).deleteStatEvents(mEvents);
                mEvents.clear();
                mWinProtocol.removeCallback();
                // Calling uploadEvent again fetches the next batch, since the rows just sent are
                // gone from the database.
                uploadEvent();
            }else{
                WinLog.t("WinStatEventUploader", "uploader failed for reason: " + message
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
            // An amount of -1, the default when the strategy JSON omits "amount", takes every stat
            // row; any other amount, such as 500 from an empty strategy, sets the batch size.
            if(this.mUploadStrategy.getUploadAmount() == -1){
                c = WinStatDBOperator.getInstance(mContext).getAllStatEvents();
            }else{
                c = WinStatDBOperator.getInstance(mContext).getStatEvents(mUploadStrategy.getUploadAmount());
            }
            if(c != null){
                if(c.getCount() > 0){
                    initEvents(c);
                    mWinProtocol.sendRequest(true);
                }else{
                    // An empty query means nothing is left to send, so the callback is dropped and
                    // the chain ends.
                    mWinProtocol.removeCallback();
                }
                // The cursor can be closed at once because initEvents copied every row into a
                // WinStatEvent.
                c.close();
            }
        }
    }

    @Override
    public void initEvents(Cursor c) {
        if(c == null || c.getCount() == 0)
            return;
        // Each row becomes one WinStatEvent. The list is then handed to the protocol, which
        // sendRequest sends.
        c.moveToFirst();
        while(!c.isAfterLast()){
            WinStatEvent event = new WinStatEvent(c);
            mEvents.add(event);
            c.moveToNext();
        }
        mWinProtocol.initEvent(mEvents);
    }

}
