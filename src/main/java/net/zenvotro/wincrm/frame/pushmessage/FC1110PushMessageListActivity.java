/*
 * Shows a list of action items read from the local database and opens a web page for items that
 * point at an http URL. onCreate wires the ListView to MsgAdapter, an empty view and the click
 * listener, then loads rows through queryData. onResume runs queryData again, so the list is
 * reloaded each time the screen returns to the front, right after onCreate included. queryData
 * keeps only the first row for each action id, in newest-first order, and hands that list to the
 * adapter.
 */
package net.zenvotro.wincrm.frame.pushmessage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincordova.WinCordovaHelper;
import net.zenvotro.winbase.db.BaseDBOperator;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.utils.UtilsHttp;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.preorder.SimpleBaseAdapter;

public class FC1110PushMessageListActivity extends ResourceDownloaderBaseActivity {

    private ListView listView;
    private MsgAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Reads the item through the view's adapter, so the position maps onto the
            // deduplicated list held by MsgAdapter and not onto the raw query result.
            ActionItemModel item = (ActionItemModel) parent.getAdapter().getItem(position);
            openItem(item);
        }
    };

    private void openItem(ActionItemModel item) {
        WinLog.t("click message: ", item.mPageType, item.mPage);
        // Only page type "0" opens anything, and only when its page is an http URL; any other
        // type, or a non-http page, is logged and ignored.
        if ("0".equals(item.mPageType)) {
            String url = item.mPage;
            if (UtilsHttp.isHttp(url)) {
                WinCordovaHelper.startWebContentActivity(this, url, getString(R.string.lookup_msg));
            }
        }

    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.wincrm_acvt_pm_main_layout);
        
        listView = (ListView) findViewById(R.id.pmListView);
        adapter = new MsgAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.emptyView));
        listView.setOnItemClickListener(itemClickListener);
        
        queryData();
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	queryData();
    }
    
    private void queryData() {
        BaseDBOperator operator = BaseDBOperator.getInstance(this);
        
        String selections = "type IN" 
        +"(?," 
        +"?," 
        +"?," 
        +"?," 
        +"?," 
        +"?)";
        String[] params = new String[]{
            "503"
        };
        // Newest first, so the loop below keeps the row with the latest timestamp for each action
        // id.
        String orderBy = "timestamp desc";
        
        List<ActionItemModel> datas = operator.getActionItemModels(
                selections, params, null, null, orderBy, 0);
        List<ActionItemModel> msgModels = new ArrayList<ActionItemModel>(datas.size());
        // Tracks the action ids already kept; for example, rows A(t=9), B(t=8), A(t=7) become
        // A(t=9), B(t=8).
        Set<String> ids = new HashSet<String>(datas.size());
        for (ActionItemModel item : datas) {
            if (!ids.contains(item.mActionId)) {
                msgModels.add(item);
                ids.add(item.mActionId);
            }
        }
        adapter.setItems(msgModels);
        
        WinLog.t("messages....");
        // Logs every fetched row, duplicates included, not only the ones shown.
        for (ActionItemModel item : datas) {
            WinLog.t(item.mPageType, item.mPage);
        }
        
    }

    private class MsgAdapter extends SimpleBaseAdapter<ActionItemModel> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.wincrm_item_pm_list_layout, null);
            }
            ActionItemModel item = getItem(position);
            TextView v = (TextView) convertView.findViewById(R.id.text);
            // Concatenating with an empty string turns a null message into the text "null" instead
            // of throwing.
            v.setText(""+ item.mMsg);
            return convertView;
        }
    }

    @Override
    public void updateCurrentView() {
    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Only dismisses the progress dialog; the list is filled from the database in onCreate and
        // onResume.
        hideProgressDialog();
    }

}
