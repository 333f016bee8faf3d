/*
 * Lets a signed-in user send a feedback question and browse earlier questions with their answers,
 * switching between the two through a radio group that toggles two layouts. Submitting checks the
 * chosen question type, the text and the phone number, then sends a WinProtocol442 request and
 * reports the outcome with toasts and a message dialog. The answers tab loads pages of
 * MallFeedbackModel through MallManager.getMallFeedback; the success callback updates mList and
 * posts message 1 to FeedbackHandler, whose getBackSucc stops the list spinner, rebinds the
 * adapter and advances page. The list is fetched only when the user id from WinUserManagerHelper
 * is non-empty.
 */
package net.zenvotro.wincrm.frame.mall.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.datamodle.MallFeedbackModel;
import net.zenvotro.component.protocol.datamodle.Result442;
import net.zenvotro.component.protocol.p4xx.WinProtocol442;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.ItemView;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.component.widget.WinDialog.WinDialogHelper;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.areas.AreaCity;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.winif.MallCallback;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.mall.manager.MallManager;

/**
 * Feedback screen with two tabs: a form that submits a new question, and a paged list of earlier
 * questions with their answers. The form's views call its onClick from the layout.
 */
public class MallFeedBackActivity extends ResourceDownloaderBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private static final int REQUESTCODE_LOGIN = 0;
    private static final int FEED_BACK_REQUEST_CODE = 1;

    /**
     * 意见反馈部分
     */
    private RadioGroup feedBack_rg;

    private LinearLayout feedBack_layout;
    private LinearLayout answer_layout;

    private XListView4Chat answer_list;

    private EditText question_content_et;
    private EditText question_mobile_et;

    private ItemView question_style_view;

    private Activity mActivity;

    private AlertDialog mQuesDialog;

    private String feedback_title;

    /**
     * Next page to request, counted from 1; refresh resets it to 1 and getBackSucc increments it
     * after a load that leaves mList non-empty, so two successful loads in a row end with page at
     * 3.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Backing list for the answers tab; a refresh replaces this reference with the server's list,
     * which is why getBackSucc hands mList to the adapter again after each load.
     */
    private List<MallFeedbackModel> mList;

    private FeedbackAdapter mAdapter;

    /**
     * Created in onCreate, so messages it receives are handled on that thread; the fetch callback
     * posts message 1 with the refresh flag as obj.
     */
    private Handler mHandler;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_mall_feed_back);

        initView();
        initClick();

    }

    private void initView() {
        mActivity = this;
        mHandler = new FeedbackHandler(this);

        // 用户管理获取
        WinUserManagerHelper.getUserManager(mActivity);

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        feedBack_rg = (RadioGroup) findViewById(R.id.feedBack_rg);

        feedBack_layout = (LinearLayout) findViewById(R.id.feedBack_layout);
        answer_layout = (LinearLayout) findViewById(R.id.answer_layout);

        answer_list = (XListView4Chat) findViewById(R.id.answer_list);
        answer_list.setPullLoadEnable(true);

        question_style_view = (ItemView) findViewById(R.id.question_style_view);
        question_content_et = (EditText) findViewById(R.id.question_content_et);
        question_mobile_et = (EditText) findViewById(R.id.feed_back_mobile);

        // The listener is attached before the first button is checked, so this setChecked call
        // runs onCheckedChanged and sets the initial layout visibility.
        feedBack_rg.setOnCheckedChangeListener(this);
        ((RadioButton) feedBack_rg.getChildAt(0)).setChecked(true);

        mList = new ArrayList<MallFeedbackModel>();
        mAdapter = new FeedbackAdapter(mList);
        answer_list.setAdapter(mAdapter);
        
       
        // Preselects the first entry of mall_questions so submitQuestion has a type even if the
        // user never opens the picker.
        feedback_title = getResources().getStringArray(R.array.mall_questions)[0];
        question_style_view.setLeftStr(getString(R.string.feedback_style) + feedback_title);

    }

    private void initClick() {

        answer_list.setXListViewListener(new XListView4Chat.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, and the true flag makes the success
                // callback replace mList instead of appending.
                page = 1;

                getQuesAndAnser(true);
            }

            @Override
            public void onLoadMore() {

                // With nothing loaded yet, load-more starts at page 1; otherwise it asks for the
                // page that getBackSucc last advanced to.
                if (mList.size() == 0) {
                    page = 1;
                    getQuesAndAnser(false);
                } else {
                    getQuesAndAnser(false);
                }
            }
        });

    }

    private void showQuesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // Passing -1 leaves no item checked; picking one closes the dialog and stores the matching
        // mall_questions entry as the type shown in question_style_view and later sent by
        // submitQuestion.
        builder.setSingleChoiceItems(R.array.mall_questions, -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                feedback_title = getResources().getStringArray(R.array.mall_questions)[which];

                question_style_view.setLeftStr(getString(R.string.feedback_style) + feedback_title);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), null);

        // Kept in a field so onDestroy can dismiss it if it is still showing when the activity
        // ends.
        mQuesDialog = builder.create();
        mQuesDialog.show();
    }

    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onDestroy() {

        if (mQuesDialog != null && mQuesDialog.isShowing()) {
            mQuesDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The question tab shows the form; the answer tab shows the list and fetches the first
        // page only while mList is empty, so switching tabs back and forth does not reload.
        if (checkedId == R.id.question_back_rb) {
           
            feedBack_layout.setVisibility(View.VISIBLE);
            answer_layout.setVisibility(View.GONE);
        
        }else if (checkedId == R.id.answer_back_rb) {

            feedBack_layout.setVisibility(View.GONE);
            answer_layout.setVisibility(View.VISIBLE);

            if (mList.size() == 0) {
                getQuesAndAnser(true);
            }
        }
    }

    /**
     * Runs on the handler's thread after a successful fetch: ends whichever spinner matches the
     * request, rebinds the adapter to the current mList and moves page forward when the list holds
     * anything.
     */
    private void getBackSucc(boolean isRefresh) {

        if (isRefresh)
            answer_list.stopRefresh();
        else
            answer_list.stopLoadMore();

        mAdapter.setDataSource(mList);

        if (mList != null && mList.size() != 0) {
            page++;
        }
    }

    /**
     * 
     * @param isRefresh
     *            是否为刷新
     */
    private void getQuesAndAnser(final boolean isRefresh) {

        // Requests page and pageSize as strings for the signed-in user; without a user id no
        // request is made and only the refresh spinner is stopped.
        IWinUserInfo m = WinUserManagerHelper.getUserManager(mActivity).getUserInfo();

        // 判断是否已经做过登录
        if (m != null && !TextUtils.isEmpty(m.getId())) {

            String userId = m.getId();

            // 获取问答列表
            MallManager.getMallFeedback(mActivity, userId, "" + page, "" + pageSize,
                    new MallCallback<List<MallFeedbackModel>>() {

                        @Override
                        public void onSucc(List<MallFeedbackModel> result, String json) {

                            // A refresh replaces the list with the result and load-more appends to
                            // it; the view update is then posted through mHandler instead of being
                            // done inside this callback.
                            if (isRefresh)
                                mList = result;
                            else
                                mList.addAll(result);

                            mHandler.sendMessage(mHandler.obtainMessage(1, isRefresh));

                        }

                        @Override
                        public void onFail(int errorCode, String msg, String json) {

                            // On failure the list is left as it was and page is not advanced, so
                            // the next pull asks for the same page again.
                            if (isRefresh)
                                answer_list.stopRefresh();
                            else
                                answer_list.stopLoadMore();

                        }
                    });

        } else {
            answer_list.stopRefresh();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Handles the clicks wired from the layout: the send button submits and the type row opens
        // the picker.
        if (id == R.id.send_question_btn) {
            submitQuestion();
        } else if (id == R.id.question_style_view) {
            showQuesDialog();
        }
    }

    private void submitQuestion() {
        // Checks run in the order type, content, phone, and the first empty one shows its toast
        // and stops; only the phone is trimmed, so content made only of spaces passes.
        String title = feedback_title;
        if (TextUtils.isEmpty(title)) {
            WinToast.show(MallFeedBackActivity.this, R.string.qa_empty_question_type);
            return;
        }

        String detail = question_content_et.getText().toString();
        if (TextUtils.isEmpty(detail)) {
            WinToast.show(MallFeedBackActivity.this, R.string.qa_empty_question_content);
            return;
        }
        String phone = question_mobile_et.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            WinToast.show(MallFeedBackActivity.this, R.string.qa_empty_question_mobile);
            return;
        }
        AreaCity city = null;
        // The protocol object is final so the callback can read its parsed Result442 once the
        // response arrives.
        final WinProtocol442 p = new WinProtocol442(title, detail, phone, city);
        p.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, final String message) {
                final Result442 result = p.getResult();
                // View changes happen in the ForeTask's onFore rather than directly in
                // onProtocolResult.
                new ForeTask() {

                    @Override
                    public void onFore() {
                        hideProgressDialog();
                        if (result.success) {// 提交成功
                            // On success the content and phone fields are cleared while the chosen
                            // type is kept, and a message dialog with no title shows
                            // mall_feedback_warn.
                            question_content_et.setText("");
                            question_mobile_et.setText("");
                            WinToast.show(mActivity, R.string.qa_submit_succ);
                            
                            WinDialogHelper.WinMessageDialogParam wdp = new WinDialogHelper.WinMessageDialogParam();
                            wdp.titleTxt = null;
                            wdp.msgTxt = getString(R.string.mall_feedback_warn);

                            WinDialogHelper.showMessageDialog(mActivity, wdp);
                            
                        } else {// 提交失败
                            WinToast.show(mActivity, R.string.qa_submit_fail);
                        }
                    }

                }.start();
            }
        });
        // The progress dialog is shown before sending, and onFore hides it for both success and
        // failure.
        showProgressDialog();
        p.sendRequest(true);
    }

    class FeedbackAdapter extends CommAdapter<MallFeedbackModel> {
        /**
         * Reassigned at the start of every getView call, so it only ever refers to the holder of
         * the row being bound.
         */
        private ViewHolder vHolder;

        public FeedbackAdapter(List<MallFeedbackModel> objects) {
            super(objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            vHolder = null;
            // A recycled row carries its ViewHolder as its tag; a new row is inflated once and its
            // six TextViews are looked up and cached in that tag.
            if (convertView != null) {
                vHolder = (ViewHolder) convertView.getTag();
            } else {
                vHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.wincrm_item_mall_feedback_layout, null);

                vHolder.ques_style_tv = (TextView) convertView.findViewById(R.id.ques_style_tv);
                vHolder.ques_content_tv = (TextView) convertView.findViewById(R.id.ques_content_tv);
                vHolder.ques_time_tv = (TextView) convertView.findViewById(R.id.ques_time_tv);
                vHolder.kefu_tv = (TextView) convertView.findViewById(R.id.kefu_tv);
                vHolder.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
                vHolder.answer_time_tv = (TextView) convertView.findViewById(R.id.answer_time_tv);

                convertView.setTag(vHolder);
            }
            MallFeedbackModel answer = mObjects.get(position);

            // An empty title sets blank text explicitly so a recycled row does not keep the
            // previous item's type.
            if(!TextUtils.isEmpty(answer.getTitle()))
            {
                vHolder.ques_style_tv.setText(answer.getTitle());
            }else
            {
                vHolder.ques_style_tv.setText("");
            }
            
            vHolder.ques_content_tv.setText(answer.getCont());
            vHolder.ques_time_tv.setText(answer.getCreated());

            vHolder.kefu_tv.setText(answer.getKefu());
            vHolder.answer_tv.setText(answer.getAnswerCont());
            vHolder.answer_time_tv.setText(answer.getAnDate());
            return convertView;
        }

        class ViewHolder {
            private TextView ques_style_tv;
            private TextView ques_content_tv;
            private TextView ques_time_tv;

            private TextView kefu_tv;
            private TextView answer_tv;
            private TextView answer_time_tv;

        };

    }

    /**
     * Static with a weak reference, so a queued message does not keep a finished activity
     * reachable; if the activity is gone the message is dropped.
     */
    private static class FeedbackHandler extends Handler {

        private final WeakReference<MallFeedBackActivity> mWrf;

        public FeedbackHandler(MallFeedBackActivity mAcvt) {
            mWrf = new WeakReference<MallFeedBackActivity>(mAcvt);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MallFeedBackActivity mPs = mWrf.get();
            if (mPs != null) {

                switch (msg.what) {
                // Message 1 carries the Boolean refresh flag set by the fetch callback, which
                // decides which spinner getBackSucc stops.
                case 1:

                    mPs.getBackSucc((Boolean) msg.obj);
                    break;

                default:
                    break;
                }
            }
        }
    }

}
