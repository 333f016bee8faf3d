/*
 * Displays one question with its answer and a list of related questions, and lets the user send a
 * vote for it. onCreate takes the question from TempData, shows the fields it already holds, then
 * requests the full answer with protocol 379. On success the answer, creation time and related
 * items replace the initial text; otherwise a locally stored answer is tried. Tapping a related
 * question stores it under the same TempData key and opens another instance of this screen. The
 * title bar's right button leads to sendVoteRequest, whose protocol result goes through
 * ResultHandler to a dialog or a toast.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.IWinUserManager;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviExecuteCallback;
import net.zenvotro.component.protocol.datamodle.Item379;
import net.zenvotro.component.protocol.datamodle.Result379ViewAnswer;
import net.zenvotro.component.protocol.p4xx.WinProtocol428;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.winbase.utils.UtilsStringBuilder;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.preorder.SimpleBaseAdapter;

public class FCC110ViewAnswerActivity extends WinStatBaseActivity {

    private ListView listView;

    private RelateAdapter adapter;

    /**
     * Starts as an empty result and is replaced by either the server's answer or the stored one;
     * showAnswer only draws it when its success flag is set.
     */
    private Result379ViewAnswer resultAnswer = new Result379ViewAnswer();

    private Item379 item;

    /**
     * Created in onCreate on the thread running the activity, so vote results posted from the
     * protocol callback are handled on that thread.
     */
    private ResultHandler mHandler;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because the list has a header view, parent.getAdapter() is the ListView's wrapping
            // adapter, so getItem takes a position that counts the header row.
            TempData.put("qa.answer.show", UtilsObject.deepCopy((Item379) parent.getAdapter().getItem(position)));
            final Intent i = new Intent(FCC110ViewAnswerActivity.this, FCC110ViewAnswerActivity.class);
            NaviEngine.doJumpForward(FCC110ViewAnswerActivity.this, i);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHandler = new ResultHandler(this);

        // Must run before setContentView below, because Android rejects window features requested
        // after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.item = (Item379) TempData.get("qa.answer.show");

        // A missing item or an empty id ends the screen with an exception, since the answer
        // request and the vote both need the item id.
        if (this.item == null || TextUtils.isEmpty(this.item.itemId)) {
            throw new IllegalArgumentException("item id can not be empty.");
        }

        this.setPageInfo("FC_C110", null, null, this.item.title);
        this.setContentView(R.layout.wincrm_acvt_qa2_answer_layout);
        this.listView = (ListView) this.findViewById(R.id.qa_list_relates);

        View v = this.getLayoutInflater().inflate(R.layout.wincrm_wgt_qa2_answer_header_layout, null);
        // Added as a non-selectable header, so the question and answer scroll with the related
        // list and tapping them fires no item click.
        this.listView.addHeaderView(v, null, false);

        this.adapter = new RelateAdapter();

        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(itemClickListener);

        initTitleBar();

        showData();

        requestAnswer();
    }

    private void initTitleBar() {
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(QAConst.getTitleCenter(this));
        titleBar.setBackTitle("");

        // Voting mode is on only when the ENABLE_QA2_VOTE parameter is exactly "1"; any other
        // value, or no value, leaves it off.
        boolean enable_vote = "1".equals(WinProperty.getInstance().getParameter(
                "ENABLE_QA2_VOTE"));
        String rightBtnTitle = QAConst.getTitleRightbtn(this);
        // The right button is shown only for a non-empty title: with voting on it becomes a heart
        // icon, otherwise it shows the title text.
        if (!TextUtils.isEmpty(rightBtnTitle)) {
            if (enable_vote && rightBtnTitle.length() > 0) {
                titleBar.setRightBtnVisiable(View.VISIBLE);
                titleBar.getRightButton().setBackgroundResource(R.drawable.wincrm_ic_ams_vote_heart_nor);
            } else {
                titleBar.setRightBtnVisiable(View.VISIBLE);
                titleBar.setRightBtnTitle(rightBtnTitle);
            }
        }
        // The listener is attached whether or not the button was made visible; a click hands
        // mexcuteListener to QAConst.toNewQuestion.
        titleBar.setRightBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                QAConst.toNewQuestion(FCC110ViewAnswerActivity.this, mexcuteListener);

            }
        });
        titleBar.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(FCC110ViewAnswerActivity.this);

            }
        });
    }

    NaviExecuteCallback mexcuteListener = new NaviExecuteCallback() {

        @Override
        public void execute(ResourceObject resObj) {
            sendVoteRequest();

        }
    };

    private void sendVoteRequest() {
        IWinUserManager userManager = WinUserManagerHelper.getUserManager(this.getApplicationContext());
        IWinUserInfo usr = userManager.getUserInfo();

        String uid = null;
        if (usr != null) {
            uid = usr.getId();
        }

        WinProtocol428 protocol = new WinProtocol428(getApplicationContext(), item.itemId,
                "379", uid);
        protocol.setCallback(callback_428);
        protocol.sendRequest(true);
    }

    WinProtocolBase.onResultCallback callback_428 = new WinProtocolBase.onResultCallback() {

        @Override
        public void onProtocolResult(int type, Response response, String message) {
            // Negative error codes are dropped here. Zero or a positive code goes to
            // ResultHandler, which shows a success dialog for zero and an error toast otherwise.
            if (response.mError >= 0) {
                mHandler.sendEmptyMessage(response.mError);
            }
        }
    };

    protected void setViewVisibility(int viewId, int visibility) {
        findViewById(viewId).setVisibility(visibility);
    }

    private void showData() {
        // Null created and answer fields are replaced in the item itself with empty strings before
        // they are shown.
        if (this.item.created == null) {
            this.item.created = "";
        }
        if (this.item.answer == null) {
            this.item.answer = "";
        }
        this.setText(R.id.qa_title, item.title);
        this.setText(R.id.qa_content, item.content);
        // The content line is hidden when it is empty, so no blank row remains under the title.
        this.setViewVisibility(R.id.qa_content, TextUtils.isEmpty(item.content)?View.GONE:View.VISIBLE);
        boolean enable_vote = "1".equals(WinProperty.getInstance().getParameter(
                "ENABLE_QA2_VOTE"));
        // In voting mode the related-questions label, the separator line and the title view are
        // hidden.
        if (enable_vote) {
            this.setViewVisibility(R.id.qa_related_questions_label, View.GONE);
            this.setViewVisibility(R.id.line_qa_sperate, View.GONE);
            this.setViewVisibility(R.id.qa_title, View.GONE);
        }
        this.setText(R.id.qa_answer_text, item.answer);
        this.setText(R.id.qa_answer_time, "");
        this.setText(R.id.qa_create_time, item.created);
    }

    private void showAnswer() {
        if (resultAnswer.success) {
            this.setText(R.id.qa_title, item.title);  
            this.setText(R.id.qa_content, item.content);
            this.setViewVisibility(R.id.qa_content, TextUtils.isEmpty(item.content)?View.GONE:View.VISIBLE);
            this.setText(R.id.qa_create_time, resultAnswer.created);

            // Only the first answer in the list is shown. When there is none, the no-answer string
            // is shown and the answer time keeps its previous text.
            if (!UtilsCollections.isEmpty(resultAnswer.answers)) {
                String answerString = "";
                if (resultAnswer.answers.size() > 0) {
                    answerString = resultAnswer.answers.get(0).answer;
                }
                // The text starts with two spaces and a newline, and the image span covers only
                // the first character. The suggestion icon therefore sits alone on the first line
                // and the answer begins on the second.
                final SpannableString ss = new SpannableString("  \n" + answerString);
                ImageSpan imageSpan = new ImageSpan(this, R.drawable.wincrm_ic_qa_sugestion);
                ss.setSpan(imageSpan, 0, 1,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                TextView v = (TextView) this.findViewById(R.id.qa_answer_text);

                v.setText(ss);
                this.setText(R.id.qa_answer_time, resultAnswer.answers.get(0).answerCreated);
            } else {
                this.setText(R.id.qa_answer_text, this.getString(R.string.qa_no_answer));
            }
            // Related questions are shown only for a successful result; on failure the list keeps
            // its previous items.
            this.adapter.setItems(this.resultAnswer.relates);
        }
    }

    private void requestAnswer() {
        IWinUserInfo usr = WinUserManagerHelper.getUserManager(this).getUserInfo();
        WinProtocol379 p = new WinProtocol379(usr != null ? usr.getId() : null);
        p.viewAnswer(this.item.itemId);
        p.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, final Response response, String message) {
                // -1 shows the no-network toast, 0 means the response arrived, and any other code
                // is mapped to a message that is shown as a toast only if it is non-empty.
                switch (response.mError) {
                    case -1: {
                        WinToast.show(FCC110ViewAnswerActivity.this, R.string.load_acvt_no_nw);
                        break;
                    }
                    case 0: {
                        final Result379ViewAnswer r = p.getAnswer();
                        new ForeTask() {

                            @Override
                            public void onFore() {
                                // A successful server answer also updates the item's title and
                                // content, which showAnswer then draws. A failed one falls back to
                                // the answer that QaDb holds for this item id.
                                if (r.success) {
                                    resultAnswer = r;
                                    item.title = resultAnswer.title;
                                    item.content = resultAnswer.content;
                                    showAnswer();
                                } else {
                                    resultAnswer = QaDb.Answer.getAnswer(item.itemId);
                                    if (resultAnswer.success) {
                                        showAnswer();
                                    } else {
                                        // When both sources fail, the toast shows the fixed
                                        // failure text followed by the server message, if there is
                                        // one.
                                        UtilsStringBuilder sb = new UtilsStringBuilder(128);
                                        sb.append(FCC110ViewAnswerActivity.this.getString(R.string.qa_get_answer_fail));
                                        if (!TextUtils.isEmpty(message)) {
                                            sb.append(message);
                                        }
                                        WinToast.show(FCC110ViewAnswerActivity.this, sb.toString());
                                    }
                                }

                            }
                        }.start();
                        break;
                    }
                    default: {
                        String msg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(FCC110ViewAnswerActivity.this, msg);
                        }
                        break;
                    }
                }

            }
        });
        p.sendRequest(true);
    }

    /**
     * Rows show only the related question's title; convertView is reused when supplied and
     * inflated otherwise.
     */
    private class RelateAdapter extends SimpleBaseAdapter<Item379> {

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wincrm_item_qa2_relate_list_layout, null);
            }

            final Item379 item = this.getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.qa_relate_title);
            title.setText(item.title);

            return convertView;
        }
    }

    /**
     * A warning dialog with a single OK button whose null listener just closes it; the back key
     * can't dismiss it.
     */
    private static void createDialog(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.warm_warning));
        builder.setMessage(msg);
        builder.setNegativeButton(context.getString(R.string.ok), null);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();

        dialog.show();
    }

    /**
     * Static, so it holds the activity only through its field. It turns vote result codes into a
     * dialog for 0 or an error toast for any other code.
     */
    private static class ResultHandler extends Handler {
        private Activity mActivity;

        public ResultHandler(Activity activity) {
            super();
            this.mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    createDialog(mActivity, mActivity.getString(R.string.qa_vote_success));

                    break;
                }
                default:
                    WinToast.show(mActivity.getApplicationContext(), ErrorInfoConstants.getErrMsg(msg.what));
                    break;
            }
        }
    }
}
