/*
 * After the parent's file list changes, collects the model MD5 of every row and sends one protocol
 * 339 request for all of them. On success it copies the count, score, share score, share flag and
 * task list onto the rows whose MD5 matches, then refreshes the fill list on the UI thread. On
 * failure it shows a toast with an error text.
 */
package net.zenvotro.wincrm.frame.contentmgr.activity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.protocol.datamodle.JobsLayer;
import net.zenvotro.component.protocol.datamodle.M339Recordids;
import net.zenvotro.component.protocol.datamodle.M339ResultItem;
import net.zenvotro.component.protocol.p3xx.WinProtocol339;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentmgr.icontext.IconTextBrand;

/**
 * 内容管理列表，数据变化后向服务器查询各文件的数量、积分、分享及任务信息
 */
public class FC_42A0_ContentMgrActivity extends FC_4240_ContentMgrActivity {

    @Override
    protected void datasChanged() {
        super.datasChanged();
        final WinProtocol339 p = new WinProtocol339();

        List<String> tempList = new ArrayList<String>();
        // The ids keep the list's order, and a repeated MD5 is sent more than once.
        for (int i = 0; i < this.mFileList.size(); i++) {
            IconTextBrand item = this.mFileList.get(i);
            String id = item.getRequest().getModel().mMd5;
            tempList.add(id);
        }
        M339Recordids m339Recordids = new M339Recordids();
        m339Recordids.recordids = tempList;
        m339Recordids.type = "1";

        p.addRecordids(m339Recordids);
        p.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, String message) {
                // An mError of 0 means success; any other value takes the error branch below.
                if (response.mError == 0) {
                    ArrayList<M339ResultItem> records = p.getResult().records;

                    if (records != null && records.size() > 0) {
                        for (M339ResultItem m339ResultItem : records) {
                            String record_code = m339ResultItem.record_code;
                            String number = m339ResultItem.number;
                            String score = m339ResultItem.score;
                            String shareScore = m339ResultItem.share_score;
                            String isshare = m339ResultItem.isshare;
                            List<JobsLayer> task_list = m339ResultItem.task_list;
                            // Only the first row whose MD5 equals record_code is updated; if two
                            // rows share an MD5, the second keeps its old values.
                            for (IconTextBrand iconTextBrand : mFileList) {
                                String mMd5 = iconTextBrand.getRequest().getModel().mMd5;
                                if (record_code.equals(mMd5)) {
                                    iconTextBrand.setNumber(number);
                                    iconTextBrand.setScore(score);
                                    iconTextBrand.setmTaskList(task_list);
                                    iconTextBrand.setShare_score(shareScore);
                                    iconTextBrand.setIsshare(isshare);
                                    break;
                                }
                            }
                        }

                    }
                    // The adapter refresh is posted to the UI handler so it runs on the main
                    // thread, whichever thread delivers the callback. It runs even when no records
                    // came back.
                    UtilsThread.getUIHandler().post(new Runnable() {

                        public void run() {
                            if (mFileAdapter != null) {
                                // resetFillList runs only when both the adapter and the fill items
                                // already exist.
                                if (null != mFillItems) {
                                    resetFillList();
                                }
                            }
                        }
                    });
                } else {
                    // The error code is first mapped to a description through ErrorInfoConstants.
                    String errMsg = ErrorInfoConstants.getDescByErrorId(mActivity, response.mError);
                    // This tests the callback's message rather than errMsg. Whenever message is
                    // empty, the generic failure string replaces the mapped error description.
                    if (TextUtils.isEmpty(message)) {
                        errMsg = getString(R.string.active_get_smscode_failed);
                    }
                    // No toast is shown if the final text is empty.
                    if (!TextUtils.isEmpty(errMsg)) {
                        WinToast.show(mActivity, errMsg);
                    }
                }
            }
        });

        p.sendRequest(true);
    }

}
