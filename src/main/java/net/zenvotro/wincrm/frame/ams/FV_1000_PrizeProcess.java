/*
 * Shows the child resources of mResObj as a step list whose per-row state survives restarts. Each
 * state is kept in the "states" SharedPreferences under the row's tree code, and the furthest
 * reached index is kept under "maxCount". onCreate restores that index into mCurrent and the
 * adapter. Later, onResourceDownloadSuccess and mDownloadFinishReceiver mark rows as 2 when
 * downloads exist, restore stored states through setStateToList, and mark the mCurrent row as 1. A
 * click on a row (except row 0) turns states other than 1 into 3 and persists it. Only rows with a
 * non-zero state, plus row 0, navigate.
 */
package net.zenvotro.wincrm.frame.ams;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.InfoMessageModel;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1000_PrizeProcess extends ResourceDownloaderBaseFVViewv implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = FV_1000_PrizeProcess.class.getSimpleName();
    private List<InfoMessageModel> prizeStates;
    private DownloadDBOperator mDownloadDBOperator;
    private PrizeProAdapter mPrizeAdapter;
    private SharedPreferences preferences;
    private ListView listView;
    private View view;
    /**
     * Index of the row marked as current. It starts from the stored maxCount and is moved by a
     * download broadcast for a row with no stored state yet.
     */
    private int mCurrent = 0 ;    //正在进行的活动
    /**
     * Furthest index mCurrent has reached. It only ever grows and is persisted under "maxCount".
     */
    private int maxCount = 0;
    private SharedPreferences.Editor editor;
    private Activity mActivity;
    private ImageView newToTop;
    private ImageView newToCurren;
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mActivity = activity;
        findAndSetView();
        mTitleBarView = (TitleBarView)view.findViewById(R.id.title_bar);
        prizeStates = getListFromResObj(mResObj);
        // The adapter is built while mCurrent is still 0. The stored value is pushed into it
        // through setmCurrentItem a few lines below.
        mPrizeAdapter = new PrizeProAdapter(activity,prizeStates,getScreenWidth(),mCurrent);
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(activity);
        // Every call that reads or writes row state needs this preferences object and its editor,
        // so they must exist before the first download callback.
        preferences =  activity.getSharedPreferences("states", Context.MODE_PRIVATE);
        listView.setAdapter(mPrizeAdapter);
        listView.setOnItemClickListener(this);
        editor = preferences.edit();
        registerDownloadFinishReceiver();
        maxCount = preferences.getInt("maxCount", 0);
        mCurrent = maxCount;
        mPrizeAdapter.setmCurrentItem(maxCount);
    }

    private void findAndSetView() {
        view = mInflater.inflate(R.layout.component_acvt_cmmn_fv_1000_list_layout, null);
        view.setBackgroundResource(R.drawable.wincrm_bg_ams_prize);
        listView = (ListView)view.findViewById(R.id.list);
        newToCurren = (ImageView) view.findViewById(R.id.newToCurren);
        newToTop = (ImageView) view.findViewById(R.id.newToTop);
        ViewGroup.LayoutParams cParams = newToCurren.getLayoutParams();
        // Both shortcut buttons are squares one fifth of the screen width. For example, a
        // 1080-pixel-wide screen gives 216 by 216.
        cParams.width = getScreenWidth()/5;
        cParams.height = getScreenWidth()/5;
        newToCurren.setLayoutParams(cParams);
        ViewGroup.LayoutParams tParams = newToTop.getLayoutParams();
        tParams.width = getScreenWidth()/5;
        tParams.height = getScreenWidth()/5;
        newToTop.setLayoutParams(tParams);
        newToCurren.setVisibility(View.VISIBLE);
        newToTop.setVisibility(View.VISIBLE);

        newToCurren.setOnClickListener(this);
        newToTop.setOnClickListener(this);
    }

    private void registerDownloadFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadConstants.getNewsFilterAction());
        mActivity.registerReceiver(mDownloadFinishReceiver, intentFilter);
    }

    @Override
    public void updateCurrentView(){
        if (mPrizeAdapter != null){
            mPrizeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onResourceDownloadSuccess(){
        // The order matters here. saveStateFromDb may store state 2, setStateToList then restores
        // every stored non-zero state (so a stored 3 survives), and only after that is the current
        // row marked 1.
        loadAllChildsActionImage();
        prizeStates = getListFromResObj(mResObj);
        mPrizeAdapter.setDataSource(prizeStates);
        saveStateFromDb();
        setStateToList();
        // Row 0 and an index outside the rebuilt list are never marked current.
        if(mCurrent != 0 && mCurrent < prizeStates.size())
            prizeStates.get(mCurrent).setState(1);
        mPrizeAdapter.notifyDataSetChanged();
        hideProgressDialog();
    }
    @Override
    public View getLayoutView() {
        return view;
    }

    @Override
    protected void onLoadJobComplete(int resultcode)
    {
        WinLog.t();
        // The base class handles the result first, then the list is redrawn.
        super.onLoadJobComplete(resultcode);
        mPrizeAdapter.notifyDataSetChanged();
        WinLog.t();
    }

    /**
     * Same construction as the live list, but without a schedule time. Children that fail to load
     * are logged and skipped.
     */
    private List<InfoMessageModel> getListFromResObj(ResourceObject obj) {
        List<InfoMessageModel> list = new ArrayList<InfoMessageModel>();
        if(obj != null){
            for(int i = 0; i < obj.getAllChilds().size(); i++){
                InfoMessageModel state = new InfoMessageModel();
                String tc = obj.getChild(i);
                try {
                    ResourceObject ro = ResourceObject.get(tc);
                    state.setResObj(ro);
                    String filter = ro.getResData().getFilter();
                    if(filter != null && filter.length() > 2){
                        filter = filter.substring(2,filter.length()-2);
                    }
                    String treeCode = ro.getResData().getTreeCode();
                    if(treeCode != null)
                        state.setTreeCode(treeCode);
                    state.setFilter(filter);
                    state.setState(0);
                    list.add(state);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }

            }

        }
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String tc = mResObj.getChild(position);
        try {
            ResourceObject resObj = ResourceObject.get(tc);

            // Row 0 always navigates. Any other row navigates only when its state is non-zero, and
            // a row still in state 0 ignores the click.
            if(position == 0){
                NaviEngine engine = new NaviEngine(mResObj, resObj, mActivity);
                engine.doAction();
            }else if(prizeStates.get(position).getState() != 0){
                // A state other than 1, for example 2, becomes 3 both in memory and in the
                // preferences. The current row keeps state 1.
                if(prizeStates.get(position).getState() != 1){
                    prizeStates.get(position).setState(3);
                    editor.putInt(prizeStates.get(position).getTreeCode(), 3);
                    editor.commit();
                    mPrizeAdapter.notifyDataSetChanged();
                }
                NaviEngine engine = new NaviEngine(mResObj, resObj, mActivity);
                engine.doAction();
            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    private void saveStateFromDb(){
        for(int i = 0; i< prizeStates.size(); i++){
            InfoMessageModel state = prizeStates.get(i);
            String mFilter = state.getFilter();
            String treeCode = state.getTreeCode();
            // The stored state is read first, so a row already saved as 3 is not reset to 2 by a
            // matching download.
            int temp = preferences.getInt(treeCode, 0);
            if(!TextUtils.isEmpty(mFilter)){
                String order = null;
                if(mResObj != null && mResObj.getResData() != null) {
                     order = mResObj.getResData().getSapCode();
                }

                Cursor c = mDownloadDBOperator.getDownloadByTag(mFilter, false, null, null, order);
                if(c != null){
                    try{
                        if(c.getCount() != 0 && temp != 3){
                            state.setState(2);
                            editor.putInt(treeCode, 2);
                            editor.commit();
                        }
                    }catch(Exception e){
                        WinLog.e(e);
                    }finally{
                        // The cursor is closed even if reading its count throws.
                        c.close();
                    }

                }
            }
        }
        if(mCurrent > 0){
            listView.setSelection(mCurrent -1);
        }
        // The second call overrides the first whenever mCurrent is above 1, leaving the current
        // row two positions below the top. For example, mCurrent 5 selects row 3 and mCurrent 1
        // selects row 0.
        if(mCurrent -1 > 0){
            listView.setSelection(mCurrent -2);
        }
    }

    /**
     * Copies every non-zero stored state onto its row. Rows whose tree code has no stored value
     * keep their in-memory state.
     */
    private void setStateToList(){
        for(InfoMessageModel state :prizeStates){
            int temp = preferences.getInt(state.getTreeCode(), 0);
            if(temp != 0)
                state.setState(preferences.getInt(state.getTreeCode(), 0));
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreate.
        mActivity.unregisterReceiver(mDownloadFinishReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver mDownloadFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try{
                if(DownloadConstants.getNewsFilterAction().equals(action)){
                    String tagString = intent.getStringExtra("tags");
                    if(!TextUtils.isEmpty(tagString)){
                        // Tags arrive separated by '|', escaped because split takes a regex. Each
                        // tag is matched against every row's filter.
                        String[] needTag = tagString.split("\\|");
                        for(String tag : needTag){
                            for(int i = 0; i < prizeStates.size() ; i++ ){
                               InfoMessageModel ps = prizeStates.get(i);
                               if(tag.equals(ps.getFilter())){
                                   int temp = preferences.getInt(ps.getTreeCode(), 0);
                                   // Only a row with no stored state yet moves mCurrent. For an
                                   // already-stored row, mCurrent stays put and the old current
                                   // row is marked 1 again below.
                                   if(temp == 0){
                                       mCurrent = i;
                                       if(maxCount < mCurrent){
                                         maxCount = mCurrent;
                                         editor.putInt("maxCount", maxCount);
                                         editor.commit();
                                         mPrizeAdapter.setmCurrentItem(maxCount);
                                       }
                                   }
                                   editor.putInt(ps.getTreeCode(), 2);
                                   editor.commit();
                                   // After the matched row is stored as 2, the full sequence is
                                   // rerun so the in-memory list agrees with the preferences
                                   // before mCurrent is marked 1.
                                   saveStateFromDb();
                                   setStateToList();
                                   prizeStates.get(mCurrent).setState(1);
                                   mPrizeAdapter.notifyDataSetChanged();

                               }
                            }
                        }
                    }
                }
            }catch(Exception e){
                // Any failure while handling the broadcast is logged, and the receiver keeps
                // running.
                WinLog.e(e);
            }

        }
    };
    @Override
    public void onClick(View v) {

        switch(v.getId()){
        case R.id.newToCurren:
            // Uses the same scroll rule as the end of saveStateFromDb, so the current row lands
            // two positions below the top.
            if(mCurrent > 0){
                listView.setSelection(mCurrent -1);
            }
            if(mCurrent -1 > 0){
                listView.setSelection(mCurrent -2);
            }
            break;
        case R.id.newToTop:
            if(prizeStates.size() != 0){
                listView.setSelection(0);
            }
            break;
        default:
            break;
        }
    }
}
