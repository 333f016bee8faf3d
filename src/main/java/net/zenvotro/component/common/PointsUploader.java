/*
 * Keeps a queue of point records as JSON strings in a SerialSet table and uploads the whole queue
 * in one M429 request. uploadAllTasks takes a snapshot of the queue and sends it. On success it
 * deletes exactly the snapshot strings and records each point's content id as a successful scan.
 * The caller's callback is told the outcome in every case.
 */
package net.zenvotro.component.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.M429Result;
import net.zenvotro.component.protocol.datamodle.M429UserPoint;
import net.zenvotro.component.protocol.p4xx.WinProtocol429;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.sql.SerialSet;
import net.zenvotro.winbase.winif.SyncCallback;
import net.zenvotro.winbase.winlog.WinLog;

/**
 * 在本地记录要发送给服务器的积分，直到通过M429协议同步成功后才清除。
 */
public class PointsUploader {

    public static final String DB = "points";
    public static final String TAB_TASK = "points_task";

    private static final String SCAN_CODE_STATUS_SUCESS = "0";

    public static final SerialSet taskSet = new SerialSet(WinBase.getApplication(), DB, TAB_TASK);

    public static void addUploadTask(M429UserPoint p) {
        // Every method selects the table first, because the static set is shared and a table
        // selection must come before each operation.
        taskSet.useTable(TAB_TASK);
        taskSet.add(p.toJson());
    }

    public static void removeTask(M429UserPoint p) {
        taskSet.useTable(TAB_TASK);
        // Removal matches the JSON string exactly, so toJson must produce the same text it
        // produced when the point was added.
        taskSet.remove(p.toJson());
    }

    public static int count() {
        taskSet.useTable(TAB_TASK);
        List<String> all = taskSet.getAll();
        return all.size();
    }

    /**
     * 该方法为全量上传方法，上传成功后就会清除本次已上传的数据。
     * @param callback 同步结果回调，可为null
     * @param context 用于记录扫码结果
     */
    public static void uploadAllTasks(final SyncCallback callback, final Context context) {
        taskSet.useTable(TAB_TASK);
        // Points added after this snapshot stay queued, because only the snapshot's strings are
        // removed on success.
        final List<String> all = taskSet.getAll();

        if (all.isEmpty()) {
            WinLog.t("no points need sync.");
            if (callback != null) {
                // An empty queue counts as success with an empty message, and no request is sent.
                callback.onResult(true, "");
            }

            return;
        }

        final WinProtocol429 proto = new WinProtocol429();
        for (String s : all) {
            M429UserPoint point = new M429UserPoint();
            point.fromJson(s);
            proto.addPoint(point);
        }

        proto.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(final int type, final Response response, final String message) {
                M429Result result = proto.getResult();
                WinLog.t("sync points result ", Boolean.toString(result.success));

                if (result.success) {
                    // 移除本次已上传的积分，并将已同步的扫码内容记为成功
                    taskSet.useTable(TAB_TASK);
                    for (String s : all) {
                        taskSet.remove(s);
                    }
                        // Content ids are recorded as successful scans only after a successful
                        // upload; points with an empty content id are skipped.
                        for (M429UserPoint p : proto.points) {
                            if(!TextUtils.isEmpty(p.contentId)){
                                ScanResultRecod recod = new ScanResultRecod(context);
                                recod.scanRecoderToDB(p.contentId, SCAN_CODE_STATUS_SUCESS);
                            }
                        }
                }

                // The callback is invoked on failure too, with the server message; failed points
                // stay queued for the next call.
                if (callback != null) {
                    callback.onResult(result.success, message);
                }
            }
        });
        proto.sendRequest(true);
    }
}
