/*
 * Fetches a list of activity feedback entries for the signed-in user's business license and shows
 * them in a list, one row per entry. onCreate inflates the layout, shows a progress dialog and
 * calls loadData. The protocol callback hides the dialog. On success it stores the entries in
 * mFeedbacks and attaches an InnerAdapter built from that list. On failure it shows a toast
 * instead. Tapping a row opens the result screen for the entry at that position. Rows are styled
 * in a repeating cycle of four by position.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseFVViewv;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.protocol.datamodle.M361ResponseItem;
import net.zenvotro.component.protocol.p3xx.WinProtocol361;
import net.zenvotro.component.resmgr.CommAdapter;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsTask;
import net.zenvotro.wincrm.R;

/**
 * TAG : M361ResponseItem
 * @remark      活动反馈
 */
public class FC_AcvtFeedbackView extends ResourceDownloaderBaseFVViewv implements AdapterView.OnItemClickListener,AdapterView.OnItemSelectedListener{

    private ListView mListView;
    private View mTotalView;
    private InnerAdapter mAdapter;
    /**
     * Null until a request succeeds; the adapter is built from this same reference, so a click
     * position indexes the list the rows were drawn from.
     */
    private ArrayList<M361ResponseItem> mFeedbacks;

    @Override
    public void onCreate(Activity activity, Bundle args) {
        super.onCreate(activity, args);

        // Inflated without a parent; getLayoutView hands this root to the hosting frame.
        mTotalView = mInflater.inflate(R.layout.wincrm_acvt_sales_feedback_layout, null);

        mTitleBarView = (TitleBarView) mTotalView.findViewById(R.id.title_bar);
        mListView = (ListView) mTotalView.findViewById(R.id.listLV);
        // The empty view stays visible until an adapter with at least one entry is attached,
        // including while the request is pending or after it fails.
        mListView.setEmptyView(mTotalView.findViewById(R.id.empty));
        mListView.setOnItemClickListener(this);
        // Shown before the request is sent; the result callback hides it first on every outcome.
        this.showProgressDialog();
        loadData();
    }
    private void loadData(){
        // The business license string from the user info is the only input to the request.
        final String bl = WinUserManagerHelper.getUserManager(WinBase.getApplication()).getUserInfo()
                .getString("businessLicense");
        final WinProtocol361 protocol361 = new WinProtocol361(bl);
        protocol361.setCallback(new WinProtocolBase.onResultCallback() {

            @Override
            public void onProtocolResult(int type, Response response, final String message) {
                FC_AcvtFeedbackView.this.hideProgressDialog();
                // Error code 0 means success and -1 shows the no-network message; any other code
                // is turned into text by ErrorInfoConstants.getErrMsg.
                if (response.mError == 0) {
                    // Assigned before the Runnable is queued, so onItemClick and the new adapter
                    // read the same list.
                    mFeedbacks = protocol361.getResult().feedbacks;
                    // Adapter creation and setAdapter go through UtilsTask.fore rather than
                    // running directly inside the protocol callback.
                    UtilsTask.fore(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter = new InnerAdapter(mFeedbacks);
                            mListView.setAdapter(mAdapter);
                        }
                    });
                } else if (response.mError == -1) {
                    // no network
                    WinToast.show(mActivity,
                            R.string.load_acvt_no_nw);
                } else {
                    String msg = ErrorInfoConstants.getErrMsg(response.mError);
                    WinToast.show(mActivity, msg);
                }
            }
        });
        protocol361.sendRequest(true);
    }
    @Override
    public void updateCurrentView() {

    }

    @Override
    protected void onResourceDownloadSuccess() {
        // Resource downloads also end by hiding the progress dialog.
        this.hideProgressDialog();
        return;

    }

    @Override
    public View getLayoutView() {
        return mTotalView;
    }

    /**
     * Binds each M361ResponseItem to a row that shows its name, its status text and a
     * position-based icon, arrow and colour.
     */
    private class InnerAdapter extends CommAdapter<M361ResponseItem>{

        public InnerAdapter(List<M361ResponseItem> objects) {
            super(objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // vHolder is a single adapter field, not a local. It must point at the current row's
            // holder before setDateToHolder runs, because that method reads only this field.
            vHolder = null;
            View v;
            // A recycled row brings back the holder stored in its tag. A new row gets a fresh
            // holder first, because setTagToView fills whatever vHolder refers to.
            if (null != convertView) {
                v = convertView;
                vHolder = (ViewHolder) v.getTag();
            }
            else {
                vHolder = new ViewHolder();
                v = setTagToView();
            }

            setDateToHolder(position);
            return v;
        }
        private View setTagToView(){
            View view = mInflater.inflate(R.layout.
                    wincrm_item_sales_acvt_feedback_layout, null);

            vHolder.acvt_nameTV = (TextView)view.findViewById(R.id.acvt_name_titleTV);
            vHolder.statusTV = (TextView)view.findViewById(R.id.statusTV);
            vHolder.arrowsIV = (ImageView)view.findViewById(R.id.arrowsIV);

            // Storing the holder as the tag lets later getView calls reuse the looked-up child
            // views.
            view.setTag(vHolder);
            return view;
        }
        private void setDateToHolder(int position){
            // The style cycles every four rows. For example, position 6 gives 6 % 4 = 2, so it
            // takes arrow2 and status2. The text colour is the same in all four cases.
            switch (position%4) {
                case 0:
                    vHolder.statusTV.setTextColor(mActivity.getResources().getColor(R.color.bg_button));
                    vHolder.arrowsIV.setImageResource(R.drawable.wincrm_ic_acvt_feed_arrow0);
                    Drawable drawableBlue = mActivity.getResources().getDrawable(R.drawable.wincrm_ic_acvt_feed_status0);
                    // setCompoundDrawables draws a drawable using its own bounds, so the bounds
                    // are set to its minimum size first; without them the status icon would not
                    // show.
                    drawableBlue.setBounds(0, 0, drawableBlue.getMinimumWidth(), drawableBlue.getMinimumHeight());
                    vHolder.statusTV.setCompoundDrawables(drawableBlue, null, null, null);
                    break;
                case 1:
                    vHolder.statusTV.setTextColor(mActivity.getResources().getColor(R.color.bg_button));
                    vHolder.arrowsIV.setImageResource(R.drawable.wincrm_ic_acvt_feed_arrow1);
                    Drawable drawableOrange = mActivity.getResources().getDrawable(R.drawable.wincrm_ic_acvt_feed_status1);
                    drawableOrange.setBounds(0, 0, drawableOrange.getMinimumWidth(), drawableOrange.getMinimumHeight());
                    vHolder.statusTV.setCompoundDrawables(drawableOrange, null, null, null);
                    break;
                case 2:
                    vHolder.statusTV.setTextColor(mActivity.getResources().getColor(R.color.bg_button));
                    vHolder.arrowsIV.setImageResource(R.drawable.wincrm_ic_acvt_feed_arrow2);
                    Drawable drawablePurple = mActivity.getResources().getDrawable(R.drawable.wincrm_ic_acvt_feed_status2);
                    drawablePurple.setBounds(0, 0, drawablePurple.getMinimumWidth(), drawablePurple.getMinimumHeight());
                    vHolder.statusTV.setCompoundDrawables(drawablePurple, null, null, null);
                    break;
                case 3:
                    vHolder.statusTV.setTextColor(mActivity.getResources().getColor(R.color.bg_button));
                    vHolder.arrowsIV.setImageResource(R.drawable.wincrm_ic_acvt_feed_arrow3);
                    Drawable drawablePalm = mActivity.getResources().getDrawable(R.drawable.wincrm_ic_acvt_feed_status3);
                    drawablePalm.setBounds(0, 0, drawablePalm.getMinimumWidth(), drawablePalm.getMinimumHeight());
                    vHolder.statusTV.setCompoundDrawables(drawablePalm, null, null, null);
                    break;
            }


            // Both texts come from the item at the same position that picked the style above.
            vHolder.acvt_nameTV.setText((mObjects.get(position)).activename);
            vHolder.statusTV.setText(getStatusString(mObjects.get(position).activestate));

        }
        class ViewHolder{
            private TextView acvt_nameTV;//反馈标题
            private TextView statusTV;//状态
            private ImageView arrowsIV;//箭头图片

        }
        private  ViewHolder vHolder;
    }

    /**
     * Maps the state codes "0", "1" and "2" to their strings. Any other value falls back to the
     * unknown-state string, and so does null, because the comparisons call equals on the literal.
     */
    public static String getStatusString(String activestate){
        String str = WinBase.getApplication().getString(R.string.acvt_feed_unkonw);
        if("0".equals(activestate)){
            str = WinBase.getApplication().getString(R.string.acvt_feed_0);
        }
        else if("1".equals(activestate)){
            str = WinBase.getApplication().getString(R.string.acvt_feed_1);
        }
        else if("2".equals(activestate)){
            str = WinBase.getApplication().getString(R.string.acvt_feed_2);
        }
        return str;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Looks up the entry by the clicked position in the list the adapter was built from, then
        // sends it under the extra key "item".
        M361ResponseItem item = mFeedbacks.get(position);
        Intent intent = new Intent(mActivity, FC_AcvtFeedbackResultActivity.class);
        intent.putExtra("item", item);
        NaviEngine.doJumpForward(mActivity, intent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // Uses the same four-row cycle as the adapter for the background colour. For example,
        // position 5 gives 5 % 4 = 1, which is the second feedback colour.
        switch (position%4) {
            case 0:
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.acvt_feedback_1_txt_color));
                break;
            case 1:
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.acvt_feedback_2_txt_color));
                break;
            case 2:
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.acvt_feedback_3_txt_color));
                break;
            case 3:
                view.setBackgroundColor(mActivity.getResources().getColor(R.color.acvt_feedback_4_txt_color));
                break;
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
