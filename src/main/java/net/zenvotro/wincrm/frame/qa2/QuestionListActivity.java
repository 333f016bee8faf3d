/*
 * Shows a list of questions, either the user's own or the popular ones as chosen by the subclass
 * through isMine(), and always draws the list from the local QaDb cache. onCreate shows the cached
 * rows at once. A pull-to-refresh or a finished resource download calls requestData, which sends a
 * WinProtocol379 request; that protocol stores fresh rows in QaDb, and on success the callback
 * here reloads the list from the cache. Typing in the search box filters the cached titles
 * locally. The search button and item taps open other screens and pass the resource object along
 * through TempData.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.Item379;
import net.zenvotro.component.protocol.datamodle.Result379;
import net.zenvotro.component.widget.xlistview.XListView4Chat;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.TempData;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.property.WinProperty;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.task.ForeTask;
import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.utils.UtilsObject;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.preorder.SimpleBaseAdapter;

public abstract class QuestionListActivity extends ResourceDownloaderBaseActivity {

    protected XListView4Chat listView;

    protected QuestionAdapter adapter = new QuestionAdapter();
    /**
     * Set to this in onCreate; doSearch and the item click start navigation from it or from its
     * parent.
     */
    private ResourceDownloaderBaseActivity mContext;

    /**
     * Read from the launch intent in onCreate and exposed to subclasses only through isEmbed().
     */
    private boolean embed = false;
    protected boolean isEmbed() {
        return embed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Only the exact string "1" turns voting on; any other value or a missing parameter keeps
        // the searchable layout. The voting layout has no search bar, which is why initSearch is
        // skipped below.
        boolean enable_vote = "1".equals(WinProperty.getInstance().getParameter("ENABLE_QA2_VOTE"));
        if (!enable_vote) {
            setContentView(R.layout.wincrm_acvt_qa2_question_list_layout);
        } else {
            setContentView(R.layout.wincrm_acvt_qa2_question_list_without_search_layout);
        }
        mContext = this;

        // The launching intent must carry a "bundledata" bundle; the flag defaults to false when
        // that bundle lacks the "embed" key.
        embed = getIntent().getBundleExtra("bundledata").getBoolean("embed", false);
        WinLog.t("embed ? ", "" + embed);
        listView = (XListView4Chat) findViewById(R.id.questionList);
        // Only pull-to-refresh is offered; paging is off, which matches the empty onLoadMore.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(mXListViewListener);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(itemClickListener);
        
        if (!enable_vote) {
            initSearch();
        }

        // Shows whatever QaDb already holds before any network request; fresh data is fetched only
        // after the resource download finishes or the user pulls to refresh.
        showData();
    }

    private List<Item379> getItemsFromDb() {
        List<Item379> cachedItems = isMine() ? QaDb.Mine.selectAll() : QaDb.Hot.selectAll();
        return cachedItems;
    }

    private void showData() {
        filter(null);
    }
    
    /**
     * Matching is a case-sensitive substring test on the title, and it keeps the cached order; for
     * example, "pay" matches "How to pay" but not "Payment".
     */
    private List<Item379> filter(List<Item379> items, String s) {
        List<Item379> filterItems = new ArrayList<Item379>();
        for (Item379 item : items) {
            if (item.title.contains(s)) {
                filterItems.add(item);
            }
        }
        return filterItems;
    }

    private void filter(String s) {
        // Null and blank input both mean no filter, so showData() and a cleared search box show
        // the full cached list; "  tax " is trimmed to "tax" before matching.
        s = (s == null) ? "" : s;
        s = s.trim();
        
        // Each call rereads the whole table from QaDb, so every keystroke queries the cache again.
        List<Item379> items = getItemsFromDb();
        if (!TextUtils.isEmpty(s)) {
            items = filter(items, s);
        }
        
        adapter.setItems(items);
    }

    private void initSearch() {
        TextView v = (TextView) findViewById(R.id.qa_search_btn);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        
        edSearch = (EditText) findViewById(R.id.qa_search_text);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit without any network request.
                filter(s.toString());
            }
        });
    }


    private EditText edSearch;

    /**
     * Reads the box by id, trims the text and hands it to QASearchActivity, which runs the server
     * search.
     */
    private void doSearch() {
        TextView st = (TextView) findViewById(R.id.qa_search_text);
        String text = st.getText().toString().trim();
        
        Activity parentActvity = mContext;
        if (mContext.mDectorView) {
            parentActvity = mContext.getParent();
        }
        
        // Copies the resource object that onResourceDownloadSuccess stored under the tree-code key
        // into the shared "qa_resourceobj" key; if that entry does not exist yet, the shared key
        // is left as it was.
        if (mResObj != null && TempData.get(mResObj.getTreeCode() + "qa_resourceobj") != null) {
            TempData.putUnique("qa_resourceobj", TempData.get(mResObj.getTreeCode() + "qa_resourceobj"));
        }
        
        Intent i = new Intent(parentActvity, QASearchActivity.class);
        i.putExtra("text", text);
        
        NaviEngine.doJumpForward(parentActvity, i);
    }

    /**
     * Pull-to-refresh sends a fresh network request; the list is redrawn only when that request
     * succeeds.
     */
    private XListView4Chat.IXListViewListener mXListViewListener = new XListView4Chat.IXListViewListener() {
        @Override
        public void onRefresh() {
            requestData();
        }

        @Override
        public void onLoadMore() {
        }
    };

    protected class QuestionAdapter extends SimpleBaseAdapter<Item379> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(QuestionListActivity.this).inflate(R.layout.wincrm_item_qa2_list_layout, null);
            }
            
            Item379 item = adapter.getItem(position);
            TextView tv = (TextView) convertView.findViewById(R.id.qa_title);

            // A non-empty like value is appended in brackets; for example, the title "Refunds"
            // with like "12" shows "Refunds (12)".
            if (item.like != null && item.like.length() > 0) {
                tv.setText(item.title + " (" + item.like + ")");
            } else {
                tv.setText(item.title);
            }
            
            // Only the mine list shows whether each question has an answer; on the hot list the
            // status view is hidden.
            if (QuestionListActivity.this.isMine()) {
                TextView status = (TextView) convertView.findViewById(R.id.qa_status);
                if (item.hasAnswer()) {
                    status.setTextColor(QAConst.answeredColor);
                    status.setText(R.string.qa_have_answer);
                } else {
                    status.setTextColor(QAConst.noanswerColor);
                    status.setText(R.string.qa_not_answer);
                }
                convertView.findViewById(R.id.qa_status).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.qa_status).setVisibility(View.GONE);
            }

            // Rows alternate colours: positions 0, 2 and 4 are white, and 1, 3 and 5 use
            // QAConst.evenColor. Both branches set a colour because convertView may be a recycled
            // row.
            if (position % 2 == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else {
                convertView.setBackgroundColor(QAConst.evenColor);
            }

            return convertView;
        }
    }

    /**
     * Chooses the data source everywhere in this class: QaDb.Mine and the myQuestion request when
     * true, QaDb.Hot and the hotQuestion request otherwise.
     */
    abstract protected boolean isMine();

    @Override
    public void updateCurrentView() {
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a progress dialog that request379 hides once any result arrives, whether it succeeded
     * or failed.
     */
    private void requestData() {
        showProgressDialog();
        if (isMine()) {
            requestMine();
        } else {
            requestHot();
        }
    }

    /**
     * A tap opens the answer screen only once the resource object exists; before that, taps do
     * nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (getResourceObj() != null) {
                if(TempData.get(mResObj.getTreeCode() + "qa_resourceobj") != null){
                    TempData.putUnique("qa_resourceobj", TempData.get(mResObj.getTreeCode() + "qa_resourceobj"));
                }
                
                // The tapped Item379 reaches FCC110ViewAnswerActivity through TempData under
                // "qa.answer.show", after passing through UtilsObject.deepCopy.
                TempData.put("qa.answer.show", UtilsObject.deepCopy((Item379) parent.getAdapter()
                    .getItem(position)));
                
                Activity parentActvity = mContext;
                if (mContext.mDectorView) {
                    parentActvity = mContext.getParent();
                }
                
                Intent i = new Intent(parentActvity, FCC110ViewAnswerActivity.class);
                
                NaviEngine.doJumpForward(parentActvity, i);
            }
        }
    };

    private void request379(final WinProtocol379 p) {
	    // One handler covers every outcome of p; it is attached before the request is sent.
	    p.setCallback(new WinProtocolBase.onResultCallback() {
	    	
	        @Override
	        public void onProtocolResult(int type, Response response, String message) {
	        	
		    	// Runs first for every outcome, so the dialog and the refresh header are cleared
		    	// even on errors.
		    	new ForeTask() {
		    	    public void onFore() {
		    	        QuestionListActivity.this.hideProgressDialog();
		    	        QuestionListActivity.this.listView.stopRefresh();
		    	    }
		    	}.start();
		    	// An mError of -1 shows the load_acvt_no_nw message, 0 means a server reply, and
		    	// any other code is shown with its ErrorInfoConstants text when that text is
		    	// non-empty.
		    	switch (response.mError) {
					case -1:
					    WinToast.show(QuestionListActivity.this, R.string.load_acvt_no_nw);	
			            break;
			            
					case 0:
		                    // getResult does not throw here, because requestMine and requestHot
		                    // set only myQuestion or hotQuestion.
		                    Result379 result = p.getResult();
		                    // success is set by WinProtocol379.onJsonResult, which after a good
		                    // parse also replaces the matching QaDb table, so showData redraws
		                    // from that table. A false success leaves the current list in place
		                    // without any message.
		                    if (result.success) {
		                        new ForeTask() {
		                            public void onFore() {
		                                QuestionListActivity.this.hideProgressDialog();
		                                QuestionListActivity.this.listView.stopRefresh();
		                                QuestionListActivity.this.listView.setRefreshTime(UtilsDate.getyyyyMMddHHmm(System.currentTimeMillis()));
		                                QuestionListActivity.this.showData();
		                            }
		                        }.start();
		                    }
		                    break;
		                    
		                default:
			            	String msg = ErrorInfoConstants.getErrMsg(response.mError);
			                if (!TextUtils.isEmpty(msg)) {
			                	WinToast.show(QuestionListActivity.this, msg);
			                }
			            	break;
	            }
	        }
	    });
	    p.sendRequest(true);
    }

    private void requestMine() {
        // Mine requests send the current user's id, which mineQuestion adds as userId.
        final WinProtocol379 p = new WinProtocol379(WinUserManagerHelper.getUserManager(this).getUserInfo().getId());
        p.mineQuestion();
        request379(p);
    }

    private void requestHot() {
        IWinUserInfo usr = WinUserManagerHelper.getUserManager(this).getUserInfo();
        // Hot requests also run without a signed-in user; the id is then null, and hotQuestion
        // never sends it anyway.
        final WinProtocol379 p = new WinProtocol379(usr != null ? usr.getId() : null);
        p.hotQuestion();
        request379(p);
    }

    @Override
    protected void onDestroy() {
        // Drops the per-tree resource object stored by onResourceDownloadSuccess; the shared
        // "qa_resourceobj" copy made from it stays in TempData.
        TempData.remove(mResObj.getTreeCode() + "qa_resourceobj");
        super.onDestroy();
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Stores the resource object under a key prefixed by the tree code, which doSearch and the
        // item click later copy to the shared key, and then starts the first network load with its
        // own progress dialog.
        TempData.put(mResObj.getTreeCode() + "qa_resourceobj", this.getResourceObj());
        hideProgressDialog();
        requestData();
    }

}
