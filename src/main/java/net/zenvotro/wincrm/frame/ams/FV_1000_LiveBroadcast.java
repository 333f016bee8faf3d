/*
 * Shows the child resources of mResObj as a scrolling list and marks the row whose scheduled time
 * has most recently passed as the current one. onCreate builds the view and fills prizeStates
 * through getListFromResObj, then registers mReceiver. On each minute tick the receiver recomputes
 * mCurrentPoint through getCurrentPosition. A news-download broadcast whose tag matches an entry's
 * filter sets isHavingPic, as does a non-empty download query in saveStateFromDb.
 * LiveBroadaseAdapter reads prizeStates, mCurrentPoint and isHavingPic in every getView to choose
 * each row's background. onDestroy unregisters the receiver that onCreate registered.
 */
package net.zenvotro.wincrm.frame.ams;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.zenvotro.component.common.InfoMessageModel;
import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObjData;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.download.DownloadConstants;
import net.zenvotro.winbase.download.DownloadDBOperator;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FV_1000_LiveBroadcast extends ResourceDownloaderBaseFVViewv implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private static final String TAG = FV_1000_LiveBroadcast.class.getSimpleName();
    private Activity mActivity;
    private View view;
    private ImageView newToTop;
    private ImageView newToCurren;
    private List<InfoMessageModel> prizeStates;
    private LiveBroadaseAdapter mAdapter;
    private DownloadDBOperator mDownloadDBOperator;
    /**
     * Index of the current row. It stays -1 until getCurrentPosition finds an entry whose time is
     * in the past, so no row compares equal to it before then.
     */
    private int mCurrentPoint = -1;
    private ListView listView;
    /**
     * Becomes true once any entry's filter matches a download record or a broadcast tag. Nothing
     * in this class sets it back to false.
     */
    private boolean isHavingPic = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        mActivity = activity;
        findAndSetData();
        // Registered after findAndSetData, so prizeStates and mAdapter already exist when the
        // first broadcast arrives.
        registerTimeChangeReceiver();

    }

    private void findAndSetData() {
        // Obtained first because saveStateFromDb, the last step here, queries it.
        mDownloadDBOperator = DownloadDBOperator.getDownloadDBOperator(mActivity);
        view = mInflater.inflate(R.layout.component_acvt_cmmn_fv_1000_list_layout, null);
        mTitleBarView = (TitleBarView) view.findViewById(R.id.title_bar);
        view.setBackgroundResource(R.drawable.wincrm_bg_ams_prize);
        newToCurren = (ImageView) view.findViewById(R.id.newToCurren);
        newToTop = (ImageView) view.findViewById(R.id.newToTop);
        newToCurren.setImageResource(R.drawable.wincrm_ic_ams_audia_tonow);
        newToTop.setImageResource(R.drawable.wincrm_ic_ams_audia_totop);
        newToCurren.setVisibility(View.VISIBLE);
        newToTop.setVisibility(View.VISIBLE);
        newToCurren.setOnClickListener(this);
        newToTop.setOnClickListener(this);
        listView = (ListView) view.findViewById(R.id.list);
        mAdapter = new LiveBroadaseAdapter();
        // Must be filled before saveStateFromDb, which loops over this list. Until it is set, the
        // adapter's getCount returns 0 for a null list.
        prizeStates = getListFromResObj(mResObj);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Runs after mAdapter exists, because a matching download calls notifyDataSetChanged on
        // it.
        saveStateFromDb();

    }

    private void registerTimeChangeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // The system sends this broadcast once a minute, so the current row advances without user
        // action.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(DownloadConstants.getNewsFilterAction());
        mActivity.registerReceiver(mReceiver, intentFilter);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                getCurrentPosition();
            }
            if(DownloadConstants.getNewsFilterAction().equals(action)){
                String tagString = intent.getStringExtra("tags");
                // The extra holds tags separated by '|'. split takes a regex, so the pipe is
                // escaped. For example, "a|b" yields "a" and "b", and each is compared with every
                // entry's filter.
                judgeIsHavingPicByTag(tagString);
            }
        }
        private void judgeIsHavingPicByTag(String tagString) {
            if(!TextUtils.isEmpty(tagString)){
                String[] needTag = tagString.split("\\|");
                for(String tag : needTag){
                    for(int i = 0; i < prizeStates.size() ; i++ ){
                        InfoMessageModel ps = prizeStates.get(i);
                        if(tag.equals(ps.getFilter())){
                            isHavingPic = true;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };
    /**
     * Builds one InfoMessageModel per readable child of obj, carrying its resource, tree code,
     * trimmed filter and parsed time, with state 0. A null obj gives an empty list.
     */
    private List<InfoMessageModel> getListFromResObj(ResourceObject obj) {
        List<InfoMessageModel> list = new ArrayList<InfoMessageModel>();
        if(obj != null){
            for(int i = 0; i < obj.getAllChilds().size(); i++){
                InfoMessageModel state = new InfoMessageModel();
                try {
                    ResourceObject ro = ResourceObject.get(obj.getChild(i));
                    state.setResObj(ro);
                    String filter = ro.getResData().getFilter();
                    // Drops two characters from each end. A six-character filter keeps its middle
                    // two, and a four-character one becomes empty.
                    if(filter != null && filter.length() > 2){
                        filter = filter.substring(2,filter.length()-2);
                    }
                    String treeCode = ro.getResData().getTreeCode();
                    if(treeCode != null)
                        state.setTreeCode(treeCode);
                    state.setFilter(filter);
                    // The SAP code field is read as the entry's schedule time, in the pattern used
                    // by formatDateFromString.
                    String time = ro.getResData().getSapCode();
                    Date temp = formatDateFromString(time);
                    // When the text is empty or does not parse, setTime is not called and the
                    // model keeps whatever time it already had.
                    if(temp != null)
                    state.setTime(temp.getTime());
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        mActivity.unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public View getLayoutView() {
        return view;
    }

    @Override
    public void updateCurrentView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        // The list is rebuilt from the freshly downloaded resource before the current row and
        // download flags are recomputed against it.
        prizeStates = getListFromResObj(mResObj);
        if(prizeStates != null && prizeStates.size() != 0){
           getCurrentPosition();
        }
        saveStateFromDb();
        mAdapter.notifyDataSetChanged();
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {

        switch(v.getId()){
        case R.id.newToCurren:
            // Scrolls to the current row only after getCurrentPosition has set it, that is, when
            // it is 0 or more.
            if(mCurrentPoint >= 0 && prizeStates.size() != 0){
                listView.setSelection(mCurrentPoint);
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

    @SuppressLint("SimpleDateFormat")
    private Date formatDateFromString(String str){

        try{
          if(!TextUtils.isEmpty(str)){
            // Expects a date and time written as eight digits, a space, then hours and minutes.
            // Empty input and parse failures both return null.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm");
            return sdf.parse(str);
          }
        }catch(ParseException e){
            WinLog.e(e);
        }
        return null;
    }

    /**
     * Walks the whole list and leaves mCurrentPoint on the highest index whose time is before now.
     * For example, with times 9:00, 10:00 and 11:00 and a current time of 10:30, it ends at 1. If
     * no time has passed, mCurrentPoint keeps its old value.
     */
    private void getCurrentPosition(){

        long currt_time = System.currentTimeMillis();
        for(int i = 0; i< prizeStates.size(); i++){
           InfoMessageModel state = prizeStates.get(i);
           long tem = state.getTime();
           // The inequality avoids refreshing the list when the index would not change.
           if(tem < currt_time && mCurrentPoint != i){
               mCurrentPoint = i;
               mAdapter.notifyDataSetChanged();
           }

        }

    }

    private class LiveBroadaseAdapter extends BaseAdapter
    {
        private ViewHolder viewHolder;
        /**
         * Loaded once per adapter from the app's assets and applied to each newly inflated time
         * label.
         */
        private Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts" + "/" + "AovelSans.ttf");// 字体

        public LiveBroadaseAdapter(){

        }

        @Override
        public int getCount() {
            return prizeStates != null ? prizeStates.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if(prizeStates != null && prizeStates.size() != 0){
                return  prizeStates.get(position);
                }else{
                    return null;
                }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View v;
            viewHolder = null;
            // A recycled view is reused only if it holds time_textview, which means it came from
            // setDataToViewHolder and carries a ViewHolder tag. Otherwise a new row is inflated.
            if (convertView == null || convertView.findViewById(R.id.time_textview) == null) {
                v = setDataToViewHolder(position);
            } else {
                v = convertView;
                viewHolder = (ViewHolder) v.getTag();
            }
            ResourceObjData obj =  prizeStates.get(position).getResObj().getResData();
            viewHolder.time_textview.setText(obj.getDesc().trim());
            viewHolder.time_textview.setPadding(20, 0, 0, 0);
            viewHolder.content_textview.setText(obj.getLongDesc().trim());
            viewHolder.content_textview.setPadding(10,20,0,0);
            viewHolder.time_textview.setVisibility(View.VISIBLE);
            // The background checks run in order and each later match overrides an earlier one.
            // Row 0 always wins, then the current row, then the isHavingPic row at index 4, then
            // the before/after shading, then state 1.
            if(prizeStates.get(position).getState() == 1){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_audi_pic);
            }
            if(position <mCurrentPoint){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_audi_dark_gray);
            }
            if(position > mCurrentPoint){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_audi_light_gray);
            }
            if(isHavingPic && position == 4){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_mmbr_audia_have);
            }
            if(position == mCurrentPoint){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_bg_ams_audi_red);
            }
            if(position == 0){
                viewHolder.prize_bg.setBackgroundResource(R.drawable.wincrm_know_about_audia3);
            }

            return v;
        }

        /**
         * Inflates one row, looks up its three views once and stores them in a ViewHolder tag, so
         * recycled rows skip findViewById.
         */
        private View setDataToViewHolder(final int position) {
            viewHolder  = new ViewHolder();
            View view = mInflater.inflate(R.layout.wincrm_wgt_ams_prize_list_layout, null);
            viewHolder.time_textview = (TextView) view.findViewById(R.id.time_textview);
            viewHolder.time_textview.setTypeface(typeface);
            viewHolder.time_textview.getPaint().setFakeBoldText(true);
            viewHolder.content_textview = (TextView) view.findViewById(R.id.content_textview);
            viewHolder.prize_bg = (RelativeLayout) view.findViewById(R.id.prize_bg);
            view.setTag(viewHolder);
            return view;
        }

        class ViewHolder {

            private TextView time_textview;
            private TextView content_textview;
            private RelativeLayout prize_bg;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The clicked position is used directly as a child index of mResObj. It lines up with
        // prizeStates only while getListFromResObj skipped no child.
        String tc = mResObj.getChild(position);
        try {
            ResourceObject resObj = ResourceObject.get(tc);
                NaviEngine engine = new NaviEngine(mResObj, resObj, mActivity);
                engine.doAction();
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * Queries the download database once for each entry that has a filter. Any non-empty result
     * sets isHavingPic and refreshes the list.
     */
    private void saveStateFromDb(){
        for(int i = 0; i< prizeStates.size(); i++){
            InfoMessageModel state = prizeStates.get(i);
            String mFilter = state.getFilter();
            if(!TextUtils.isEmpty(mFilter)){
                String order = null;
                if(mResObj != null && mResObj.getResData() != null) {
                     // The parent resource's SAP code is passed to the query as its order
                     // argument.
                     order = mResObj.getResData().getSapCode();
                }

                Cursor c = mDownloadDBOperator.getDownloadByTag(mFilter, false, null, null, order);
                if(c != null){
                    if(c.getCount() != 0){
                        isHavingPic = true;
                        mAdapter.notifyDataSetChanged();
                    }
                    // Each non-null cursor is closed right after its count is read.
                    c.close();
                }
            }
        }
    }
}
