/*
 * Screen that searches questions for the text passed in the "text" extra or typed into the search
 * box. doSearch sends a WinProtocol379 query. On success, changeSearchResult splits the returned
 * items into an exact title match, shown as the answer block, and the rest, listed as related
 * questions through RelateAdapter. Tapping a related row puts that item into TempData under
 * "qa.answer.show" and moves forward to FCC110ViewAnswerActivity. The title bar's right button,
 * configured from the QAConst resource, opens the new-question flow.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.common.BaseWinstatActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Item379;
import net.zenvotro.component.protocol.datamodle.Result379;
import net.zenvotro.component.protocol.datamodle.Result379ViewAnswer;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.preorder.SimpleBaseAdapter;

public class QASearchActivity extends BaseWinstatActivity {
    private ListView listView;
    private String searchText;
    /**
     * View model rebuilt by changeSearchResult for every successful result. It holds the matched
     * question's answer and the related items.
     */
    private Result379ViewAnswer resultAnswer = new Result379ViewAnswer();
    private RelateAdapter adapter;
    /**
     * The returned item whose title equals the search text exactly, or null when none matched.
     */
    private Item379 item;

    protected void setViewVisibility(int id, int v) {
        findViewById(id).setVisibility(v);
    }

    /**
     * Resets to the no-answer state with empty text. It runs before the first search and again
     * before each result is rendered.
     */
    private void showData() {
        setViewVisibility(R.id.hasAnswerLayout, View.GONE);
        setViewVisibility(R.id.noAnswerLayout, View.VISIBLE);
        setText(R.id.noAnswerText, "");
    }

    /**
     * Starts from the "question not found" state. It switches to the answer block only when the
     * result succeeded and holds at least one answer. The related list is refreshed whenever
     * success is true, even if nothing matched, in which case the title and content are set to
     * empty strings while the block stays hidden.
     */
    private void showAnswer() {
        setViewVisibility(R.id.hasAnswerLayout, View.GONE);
        setViewVisibility(R.id.noAnswerLayout, View.VISIBLE);
        setText(R.id.noAnswerText, getString(R.string.qa_unfound_question));
        if (resultAnswer.success) {
            setText(R.id.qa_title, item == null ? "" : item.title);
            setText(R.id.qa_content, item == null ? "" : item.content);
            setViewVisibility(R.id.qa_content, item != null && !TextUtils.isEmpty(item.content) ? View.VISIBLE : View.GONE);
            setText(R.id.qa_create_time, resultAnswer.created);
            if (!UtilsCollections.isEmpty(resultAnswer.answers)) {
                TextView v = findViewById(R.id.qa_answer_text);
                if (!TextUtils.isEmpty(resultAnswer.answers.get(0).answer)) {
                    // The span set below covers index 0 to 1, so the first of the two leading
                    // spaces is drawn as the suggestion icon and one space remains between the
                    // icon and the answer text.
                    SpannableString ss = new SpannableString("  " + resultAnswer.answers.get(0).answer);
                    ImageSpan imageSpan = new ImageSpan(this,R.drawable.wincrm_ic_qa_sugestion);
                    ss.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    v.setText(ss);
                    setText(R.id.qa_answer_time, resultAnswer.answers.get(0).answerCreated);
                } else {
                    v.setText(R.string.qa_no_answer);
                    setText(R.id.qa_answer_time, "");
                }

                setViewVisibility(R.id.hasAnswerLayout, View.VISIBLE);
                setViewVisibility(R.id.noAnswerLayout, View.GONE);

            }

            adapter.setItems(resultAnswer.relates);
        }
    }

    /**
     * An item whose title equals searchText exactly (case-sensitive) becomes item, and its answer
     * becomes the only entry in answers, with an empty answer time. Every other item goes to
     * relates. Each match clears answers, so the last match wins. For example, searching "A" over
     * items A, B, A leaves item as the third entry and relates as just B.
     */
    private void changeSearchResult(Result379 r) {
        resultAnswer = new Result379ViewAnswer();
        resultAnswer.success = r.success;
        item = null;

        if (!UtilsCollections.isEmpty(r.items)) {
            resultAnswer.relates.clear();
            for (Item379 it : r.items) {
                if (TextUtils.equals(searchText, it.title)) {
                    item = it;
                    Result379ViewAnswer.Answer379 answer = new Result379ViewAnswer.Answer379();
                    answer.answer = item.answer;
                    answer.answerCreated = "";
                    resultAnswer.created = item.created;

                    resultAnswer.answers.clear();
                    resultAnswer.answers.add(answer);
                } else {
                    resultAnswer.relates.add(it);
                }
            }
        }

        showData();
        showAnswer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A missing extra becomes an empty string so that trim and the search field are safe.
        // Empty text later makes doSearch return without sending a request.
        searchText = getIntent().getStringExtra("text");
        if(searchText == null) {
            searchText = "";
        }
        searchText = searchText.trim();

        setContentView(R.layout.wincrm_acvt_qa2_search_page_new_layout);
        setText(R.id.qa_search_text, searchText);
        setOnClickListener(R.id.qa_search_btn, searchBtnClickListener);
        initTitle();
        listView = findViewById(R.id.qa_list_relates);
        View v = getLayoutInflater().inflate(R.layout.wincrm_wgt_qa2_answer_header_layout, null);
        // The answer block lives in a non-selectable list header, so tapping it fires no item
        // click. The ListView wraps the adapter, which is why the click listener asks
        // parent.getAdapter() for rows rather than using adapter directly.
        listView.addHeaderView(v, null, false);
        adapter = new RelateAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        setPageInfo("FC_C200_SEARCH", null, null, getString(R.string.qa_search_answer));

        // Shows the empty state first, so the page has content while the initial search runs.
        showData();
        doSearch();
    }

    /**
     * Back navigates through NaviEngine.doJumpBack. A right button appears only when the stored QA
     * resource has exactly one right object. It is labelled with that object's center title,
     * without the name fallback that QAConst.getTitleRightbtn applies.
     */
    private void initTitle() {
        TitleBarView titleBar = findViewById(R.id.title_bar);

        titleBar.setTitle(getString(R.string.qa_search_answer));
        titleBar.setBackTitle("");
        titleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviEngine.doJumpBack(QASearchActivity.this);
            }
        });

        ResourceObject resobj = (ResourceObject)TempData.get(QAConst.INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                final ResourceObject obj = rojbs.get(0);
                titleBar.setRightBtnVisiable(View.VISIBLE);
                titleBar.setRightBtnTitle(obj.getTitle().getCenterTitle());
                titleBar.setRightBtnListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QAConst.toNewQuestion(QASearchActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Blank text returns immediately. Otherwise the method shows a progress dialog, records a stat
     * click event with the text, and sends the query with the current user's id, or null when
     * there is no user info.
     */
    private void doSearch() {
        WinLog.t("SearchText: ", searchText);
        if(TextUtils.isEmpty(searchText) || TextUtils.isEmpty(searchText.trim())) {
            return;
        }

        showProgressDialog();
        WinStatUtils.AddClickEvent(this, "FC_C200_SEARCH_SUBMIT", searchText.trim());

        IWinUserInfo usr = WinUserManagerHelper.getUserManager(this).getUserInfo();
        final WinProtocol379 p = new WinProtocol379(usr != null ? usr.getId() : null);
        p.searchQuestion(searchText.trim());
        // Dialog dismissal and result rendering are posted through ForeTask.onFore. The toasts in
        // the -1 and default branches are shown directly from the callback.
        p.setCallback(new WinProtocolBase.onResultCallback() {
            @Override
            public void onProtocolResult(int type, Response response, final String message) {
                new ForeTask() {
                    @Override
                    public void onFore() {
                        hideProgressDialog();
                    }
                }.start();
                // Code 0 means the request completed, but the payload can still report success
                // false; that shows a toast with the server message when one is present. -1 shows
                // the no-network toast. Any other code shows the ErrorInfoConstants message if one
                // exists, and nothing otherwise.
                switch (response.mError) {
                    case 0:
                        final Result379 r = p.getResult();
                        new ForeTask() {
                            @Override
                            public void onFore() {
                                if (r.success) {
                                    changeSearchResult(r);
                                } else {
                                    if (!TextUtils.isEmpty(message)) {
                                        WinToast.show(QASearchActivity.this, getString(R.string.qa_get_answer_fail_reason, message));
                                    } else {
                                        WinToast.show(QASearchActivity.this, R.string.qa_get_answer_fail);
                                    }
                                }
                            }
                        }.start();
                        break;
                    case -1:
                        WinToast.show(QASearchActivity.this, R.string.load_acvt_no_nw);
                        break;
                    default:
                        String msg = ErrorInfoConstants.getErrMsg(response.mError);
                        if (!TextUtils.isEmpty(msg)) {
                            WinToast.show(QASearchActivity.this, msg);
                        }
                        break;
                }
            }
        });
        p.sendRequest(true);
    }

    /**
     * Passes the tapped item to the detail screen through TempData under "qa.answer.show" instead
     * of through the Intent, using the copy produced by UtilsObject.deepCopy.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TempData.put("qa.answer.show", UtilsObject.deepCopy((Item379) parent.getAdapter().getItem(position)));
            Intent i = new Intent(QASearchActivity.this, FCC110ViewAnswerActivity.class);

            NaviEngine.doJumpForward(QASearchActivity.this, i);
        }
    };

    /**
     * Re-reads and trims the box text on each tap, so a search can be repeated or changed without
     * leaving the screen.
     */
    private View.OnClickListener searchBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EditText ed = findViewById(R.id.qa_search_text);
            searchText = ed.getText().toString().trim();
            doSearch();
        }
    };

    /**
     * Renders each related Item379 as a row showing only its title, reusing convertView when the
     * list supplies one.
     */
    private class RelateAdapter extends SimpleBaseAdapter<Item379> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wincrm_item_qa2_relate_list_layout, null);
            }

            Item379 item = getItem(position);
            TextView title = (TextView) convertView.findViewById(R.id.qa_relate_title);
            title.setText(item.title);

            return convertView;
        }

    }
}
