/*
 * Drives an expandable list of sales areas in which each group has exactly one child row, a flow
 * layout that holds that area's sub-regions. setDates installs the top-level list and the
 * "|"-separated ids of regions already chosen, and forgets any loaded sub-regions. requestRegion
 * asks the server for one area's children. On success they are parsed, those whose id is among the
 * chosen ones are marked, and they are cached by group position and attached to the group item
 * before the list refreshes so getChildView fills the flow layout. Taps on a region toggle its
 * selection through chocieBrand.
 */
package brilarex.net.zenvotro.wincrm.frame.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.libadapter.winusermanager.IWinUserInfo;
import net.zenvotro.component.libadapter.winusermanager.WinUserManagerHelper;
import net.zenvotro.component.protocol.p2xx.WinProtocol211;
import net.zenvotro.component.protocol.p2xx.modle.M211Response;
import net.zenvotro.component.protocol.p2xx.modle.RegionItemInfo;
import net.zenvotro.component.widget.FlowLayout;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.protocol.datemodel.ErrorInfoConstants;
import net.zenvotro.winbase.utils.UtilsCollections;
import net.zenvotro.winbase.utils.UtilsThread;

import org.json.JSONObject;

import brilarex.net.zenvotro.wincrm.R;
import brilarex.net.zenvotro.wincrm.frame.view.RegionItemView;

public class RegionExLvAdapter extends BaseExpandableListAdapter  implements RegionItemView.IRegionChoiceListner {

    private Context mContext;
    /**
     * Top-level areas. This must be set through setDates before the list asks for groups, because
     * getGroupCount and getGroupView read it without a null check.
     */
    private M211Response mRegionGroupList;
    private ItemHolder itemHolder;
    /**
     * Sub-region lists keyed by group position; a group with no entry shows an empty flow layout.
     */
    private final SparseArray<List<RegionItemInfo>> mSubRegions = new SparseArray<List<RegionItemInfo>>();
    /**
     * The last view returned by RegionItemView.showRegionCategory, which gets this adapter as its
     * choice listener.
     */
    private RegionItemView mRegionItemView;
    /**
     * Ids of regions already chosen, separated by "|", used to pre-mark sub-regions as they
     * arrive.
     */
    private String mSelectRegion;
    
    public RegionExLvAdapter(Context context) {
        this.mContext = context;
    }
    
    public void setDates(M211Response regiongrouplist,String selectRegion) {
        mRegionGroupList = regiongrouplist;
        // Cached sub-regions are keyed by the old group positions, so they are dropped when the
        // groups change.
        mSubRegions.clear();
        this.mSelectRegion = selectRegion;
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getGroupCount() {
        return mRegionGroupList.salesAreaList.size();
    }

    @Override
    public int getChildrenCount(int groupposition) {
        // Each group has one child: the flow layout that lays out all of its sub-regions.
        return 1;
    }

    @Override
    public Object getGroup(int groupposition) {
        return mRegionGroupList.salesAreaList.get(groupposition);
    }

    @Override
    public Object getChild(int groupposition, int childposition) {
        return 1;
    }

    @Override
    public long getGroupId(int groupposition) {
        return groupposition;
    }

    @Override
    public long getChildId(int groupposition, int childposition) {
        return childposition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.region_expendlist_group,
                    null);
            groupHolder = new GroupHolder();
            groupHolder.mTxt = (TextView)convertView.findViewById(R.id.region_group_tv);
            groupHolder.mImg = (ImageView)convertView.findViewById(R.id.region_group_iv);
            groupHolder.mImgIcon = (ImageView)convertView.findViewById(R.id.region_group_tv_icon);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder)convertView.getTag();
        }
        // Collapsed groups show the down arrow and hide the icon; expanded ones show the up arrow
        // and the icon.
        if (!isExpanded) {
            groupHolder.mImg.setBackgroundResource(R.drawable.ic_mmbr_arrow_down);
            groupHolder.mImgIcon.setVisibility(View.GONE);
        } else {
            groupHolder.mImg.setBackgroundResource(R.drawable.ic_mmbr_arrow_up);
            groupHolder.mImgIcon.setVisibility(View.VISIBLE);
        }
        groupHolder.mTxt.setText(mRegionGroupList.salesAreaList.get(groupPosition).areaName);
        // The area item is stored as the text view's tag so code holding the view can get the item
        // back.
        groupHolder.mTxt.setTag(mRegionGroupList.salesAreaList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            // itemHolder is a field and ends up holding whichever child view was bound last.
            itemHolder = new ItemHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.region_expendlist_item,
                    null);
            itemHolder.mFlowLayout = (FlowLayout)convertView.findViewById(R.id.flowlayout);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder)convertView.getTag();
        }
        // Until requestRegion succeeds for this group there is no entry, and the flow layout is
        // emptied so a recycled row shows no stale regions.
        List<RegionItemInfo> subRegions = mSubRegions.get(groupPosition);
        if (subRegions != null) {
            // Passes reload and removeView as true, so the region views are rebuilt from the
            // cached list on every bind.
            setRegionChoiceListner(itemHolder.mFlowLayout, subRegions, true, true);
        } else {
            itemHolder.mFlowLayout.removeAllViews();
        }
        return convertView;
    }

    /**
     * Sends a WinProtocol211 request for the children of mparentareaid on behalf of the logged-in
     * user; pos is the group position the answer will be stored under.
     */
    public void requestRegion(final String mparentareaid, int pos){
        IWinUserInfo userInfo = WinUserManagerHelper
                .getUserManager(mContext).getUserInfo();
        WinProtocol211 winRegion = new WinProtocol211(mContext, userInfo.getId(), mparentareaid);
        winRegion.setCallback(new RegionItemCallback(pos));
        winRegion.sendRequest(true); 
    }
    
    /**
     * Routes a reply: error code 0 hands the content and the stored position to requestSuccess,
     * and any other code shows the matching error message as a toast.
     */
    class RegionItemCallback implements WinProtocolBase.onResultCallback{
        private int mPos;
        public RegionItemCallback(int position) {
            this.mPos = position;
        }
        @Override
        public void onProtocolResult(int type, Response response, String message) {
            if(response.mError == 0){
                requestSuccess(response.mContent,mPos);
            }else{
                WinToast.show(mContext,ErrorInfoConstants.getErrMsg(response.mError));
            }
        }
    }
    
    /**
     * Parses the "results" member of the reply into a new M211Response, then finishes on the main
     * thread because it changes the adapter's state and the list. Parse failures are caught and
     * printed, which leaves the group without sub-regions.
     */
    private void requestSuccess(String content, final int pos) {
        final M211Response mRegionItemList = new M211Response();
        try {
            JSONObject jb = new JSONObject(content);
            Json.from(jb.get("results").toString(), mRegionItemList);
            UtilsThread.runOnMainThread(new Runnable() {
                
                @Override
                public void run() {
                    if (mRegionItemList.salesAreaList != null) {
                        // mark the previously selected regions ("|"-separated ids)
                        if(!TextUtils.isEmpty(RegionExLvAdapter.this.mSelectRegion)){
                            // The pipe is escaped because split takes a regex. For example,
                            // "12|34" gives the ids "12" and "34", and any incoming region with
                            // either areaId is marked selected.
                            String[] ids = RegionExLvAdapter.this.mSelectRegion.split("\\|");
                            for (int i = 0; i < mRegionItemList.salesAreaList.size(); i++) {
                                for(String id : ids){
                                    if(mRegionItemList.salesAreaList.get(i).areaId.equals(id)){
                                        mRegionItemList.salesAreaList.get(i).mIsRegionSelected = true;
                                        mRegionItemList.salesAreaList.set(i,mRegionItemList.salesAreaList.get(i));
                                    }   
                                }
                            }
                        }
                        // Keeps the new regions for the group at pos and rebinds its child row.
                        mSubRegions.put(pos, mRegionItemList.salesAreaList);
                        // Refreshing makes the list call getChildView again, which now finds the
                        // cached list for pos.
                        notifyDataSetChanged();
                        if (mRegionGroupList != null) {
                            List<RegionItemInfo> salesAreaList =mRegionGroupList.salesAreaList;
                            if (!UtilsCollections.isEmpty(salesAreaList)) {
                                // Also attaches the sub-regions to the group item at pos, so
                                // callers of getmRegionGroupList see them.
                                salesAreaList.get(pos).setRegionItemInfos(mRegionItemList.salesAreaList);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    
    class GroupHolder {
        public ImageView mImgIcon;
        public TextView mTxt;
        public ImageView mImg;
    }

    class ItemHolder {
        public FlowLayout mFlowLayout;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void chocieBrand(boolean addBrand, RegionItemInfo brand, View view) {
        // Flips the region's own flag and restyles the tapped view: selected regions get the
        // region_info_colo colour and the select background, the others get C10 and the noselect
        // background.
        brand.mIsRegionSelected = !brand.mIsRegionSelected;
        TextView mregiontxview = (TextView)view;
        if (brand.mIsRegionSelected) {
            mregiontxview.setTextColor(mContext.getResources().getColor(R.color.region_info_colo));
            mregiontxview.setBackgroundResource(R.drawable.region_item_select);
        } else {
            mregiontxview.setTextColor(mContext.getResources().getColor(R.color.C10));
            mregiontxview.setBackgroundResource(R.drawable.region_item_noselect);
        }
    }
    
    private void setRegionChoiceListner(FlowLayout fLayout, List<RegionItemInfo> brands,
            boolean reload, boolean removeView) {
        // A new region view is built for the layout only when reload is true; otherwise the last
        // one is kept and only re-registered.
        if(reload){
            mRegionItemView = RegionItemView.getInstance().showRegionCategory(fLayout,
                    brands, removeView);
        }
        if(mRegionItemView != null){
            mRegionItemView.setRegionChoiceListner(this);
        }
    }
    
    public List<RegionItemInfo> getmRegionGroupList(){
        // Returns null until setDates has supplied a list.
        return mRegionGroupList != null ? mRegionGroupList.salesAreaList : null;
    }
}
