/*
 * Keeps one process-wide in-memory store, reached through getInstance, for a customer list, for
 * per-customer tags, remarks and return visits keyed by customer id, and for a list of schedule
 * items. The schedule list is mirrored in mAllResertDatas, a list of per-date groups each held in
 * a SparseArray with the date under SCHE_KEY_CODE and that date's items under SCHE_VALUE_CODE.
 * Every method that changes the schedule list rebuilds those groups with resetAllDatas, and most
 * then recompute the fully checked dates with resertParentClickState. Accessors that read
 * mBaScheduleDatas directly expect an add method to have created it first.
 */
package net.zenvotro.component.protocol.datamodle;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.zenvotro.winbase.utils.UtilsDate;
import net.zenvotro.winbase.winlog.WinLog;

public class DataCache {

    private static DataCache sDataCache;
    
    private List<Customer> customers = null;
    /**
     * Per-customer side tables keyed by customer id; setCustomer refreshes tags and remarks for
     * the ids in the new list but never removes entries for other ids.
     */
    private HashMap<String, Customer.ReturnVisit> mReturnVisit = new HashMap<String, Customer.ReturnVisit>();
    private HashMap<String, List<String>> mMmbrTags = new HashMap<String, List<String>>();
    private HashMap<String, String> mMmbrRemarks = new HashMap<String, String>();
    private BainfoModel mBainfo;
    private long mAccessMsgBoxTime = 0;
    private List<BaSchedule> mBaScheduleDatas;
    private List<SparseArray<Object>> mAllResertDatas;// 第一个参数为key(头)，第二个为所有分组数据
    /**
     * Reused list filled by getAllCheckedBaSchedules and consumed by delAllCheckedBaSchedules.
     */
    private List<BaSchedule> mCheckedSches;
    /**
     * Dates whose group counts as fully checked; created on first add.
     */
    private List<String> mClickPatentItemDates;

    public static final int SCHE_KEY_CODE = 0X2013;// 父索引
    public static final int SCHE_VALUE_CODE = 0X2014;// 子项数据列表

    private DataCache() {
    }

    public static DataCache getInstance() {
        
        if (sDataCache == null) {
            sDataCache = new DataCache();
        }
        return sDataCache;
    }

    public boolean isHasCustomersCache() {
        
        if (this.customers != null && this.customers.size() >= 1) {
            return true;
        }
        return false;
    }

    public Customer getCustomerById(String customerid) {
        
        if (customers != null) {
            for (Customer item : customers) {
                if (customerid.equals(item.getCustomer_id())) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<Customer> getCustomer() {
        
        return this.customers;
    }

    /**
     * Replaces the list and copies each customer's tags and remarks into the id maps; a null list
     * clears only the customer list and leaves the maps as they were.
     */
    public void setCustomer(List<Customer> customerList) {
        
        this.customers = customerList;
        if (customerList != null) {
            addAllMmbrTag(customerList);
            addAllMmbrRemark(customerList);
        }
    }

    public Customer.ReturnVisit getReturnVisit(String id) {
        
        return this.mReturnVisit.get(id);
    }

    public void addReturnVisit(String id, Customer.ReturnVisit returnVisit) {
        
        this.mReturnVisit.put(id, returnVisit);
    }

    public List<String> getMmbrTag(String id) {
        
        return this.mMmbrTags.get(id);
    }

    public void addMmbrTag(String id, List<String> tags) {
        
        this.mMmbrTags.put(id, tags);
    }

    public void addAllMmbrTag(List<Customer> customers) {
        
        for (Customer item : customers) {
            this.mMmbrTags.put(item.getCustomer_id(), item.getTags());
        }
    }

    public String getMmbrRemark(String id) {
        
        return this.mMmbrRemarks.get(id);
    }

    public void addMmbrRemark(String id, String remark) {
        
        this.mMmbrRemarks.put(id, remark);
    }

    /**
     * 保存个人备注信息
     * 
     * @param list 会员列表
     */
    public void addAllMmbrRemark(List<Customer> list) {
        for (Customer item : list) {
            this.mMmbrRemarks.put(item.getCustomer_id(), item.getRemark());
        }
    }

    public BainfoModel getBainfo() {
        
        return this.mBainfo;
    }

    public void setBainfo(BainfoModel info) {
        
        this.mBainfo = info;
    }
    
    public long getAccessMsgBoxTime() {
        
        return this.mAccessMsgBoxTime;
    }
    
    public void setAccessMsgBoxTime(long time) {
        
        this.mAccessMsgBoxTime = time;
    }

    /**
     * 获取排班内容
     */
    public List<BaSchedule> getAllBaScheduleDatas() {
        
        return (mBaScheduleDatas == null || mBaScheduleDatas.size() <= 0) ? null
                : mBaScheduleDatas;
    }

    /**
     * 更新
     */
    public void addAllBaScheduleDatas(List<BaSchedule> baScheduleDatas) {
        
        // Creates the cache on first use, then merges the incoming list, rebuilds the per-date
        // groups and refreshes the parent click dates; this order matters because both later steps
        // read the merged cache.
        if (mBaScheduleDatas == null) {
            mBaScheduleDatas = new ArrayList<BaSchedule>();
        }
        filteSerDatas(baScheduleDatas);
        resetAllDatas(mBaScheduleDatas);
        resertParentClickState();
    }

    /**
     * 过滤重复数据,并保证排班缓存相对应的状态值也相对应
     */
    private void filteSerDatas(List<BaSchedule> serDatas) {
        
        // An empty cache takes every incoming item, duplicates included. Otherwise the cache is
        // replaced by the incoming list without duplicates, and an item equal to one already
        // cached is swapped for the cached object so its checked state survives; cached items
        // absent from the incoming list are dropped. Example: cache [A(checked), B] with incoming
        // [A, C, A] gives [A(checked), C].
        if (mBaScheduleDatas.size() <= 0) {
            mBaScheduleDatas.addAll(serDatas);
        } else {
            List<BaSchedule> interimDatas = new ArrayList<BaSchedule>();
            for (BaSchedule item : serDatas) {
                if (!interimDatas.contains(item)) {
                    if (mBaScheduleDatas.contains(item)) {
                        interimDatas.add(getCacheBaScheById(item));// 在缓存中存在
                    } else {
                        interimDatas.add(item);
                    }
                }
            }
            mBaScheduleDatas.clear();
            mBaScheduleDatas.addAll(interimDatas);
        }
    }
    
    /**
     * 修正父节点的点击状态
     */
    private void resertParentClickState() {
        
        // A fully checked group adds its date to mClickPatentItemDates, while any other group
        // whose date is listed there is queued and removed after the loop; dates with no group at
        // all are left alone. It reads mAllResertDatas, so resetAllDatas must run first.
        List<String> waitDelelement = new ArrayList<String>();
        for (SparseArray<Object> array : mAllResertDatas) {
            String date = (String) array.get(SCHE_KEY_CODE);
            if (isCheckedWithDate(date)) {
                addClickPatentItemDates(date);
            } else if (mClickPatentItemDates != null
                    && mClickPatentItemDates.contains(date)
                    && !waitDelelement.contains(date)) {
                waitDelelement.add(date);
            }
        }
        if (waitDelelement.size() > 0) {
            mClickPatentItemDates.removeAll(waitDelelement);
        }
    }

    /**
     * 删除排班中某个排班项
     * 
     * @param SchID
     */
    public void delBaScheduleItem(String SchID) {
        
        // Does nothing for a null or empty ID; otherwise removes at most one item, the last whose
        // schedule ID matches ignoring case, then rebuilds groups and click dates.
        if (!TextUtils.isEmpty(SchID)) {
            BaSchedule waitDelBasche = null;
            for (BaSchedule item : mBaScheduleDatas) {
                if (SchID.equalsIgnoreCase(item.getScheduleID())) {
                    waitDelBasche = item;
                }
            }
            mBaScheduleDatas.remove(waitDelBasche);
            resetAllDatas(mBaScheduleDatas);
            resertParentClickState();
        }
    }

    public void addBaScheduleItems(List<BaSchedule> lists) {
        
        if (this.mBaScheduleDatas == null) {
            this.mBaScheduleDatas = new ArrayList<BaSchedule>();
        }
        // Appends only items not already present by equals, so a second call with the same list
        // adds nothing.
        for (BaSchedule item : lists) {
            if (!this.mBaScheduleDatas.contains(item)) {
                this.mBaScheduleDatas.add(item);
            }
        }
        resetAllDatas(this.mBaScheduleDatas);
        resertParentClickState();
    }

    /**
     * 更新所有数据源
     */
    public void updateBaScheduleItems(String date, List<BaSchedule> lists) {
        
        // Replaces one date's items: every cached item whose date matches ignoring case is
        // removed, then the new items are added through addBaScheduleItems, which already rebuilds
        // groups and click dates. A null date or list makes the call a no-op.
        if (date != null && lists != null) {
            List<BaSchedule> waitDelBaSches = new ArrayList<BaSchedule>();
            for (BaSchedule item : mBaScheduleDatas) {
                if (date.equalsIgnoreCase(item.getDate())
                        && !waitDelBaSches.contains(item)) {
                    waitDelBaSches.add(item);
                }
            }
            mBaScheduleDatas.removeAll(waitDelBaSches);
            addBaScheduleItems(lists);
            resetAllDatas(mBaScheduleDatas);
            // 判断父节点的点击状态
            resertParentClickState();
        }
    }

    public List<SparseArray<Object>> getResertDatas() {

        return mAllResertDatas;
    }

    /**
     * 更新排版数据
     */
    private void resetAllDatas(List<BaSchedule> baSches) {
        
        // Rebuilds the groups from scratch on each call; an empty or null input leaves an empty
        // group list, never a null one.
        if (this.mAllResertDatas == null) {
            this.mAllResertDatas = new ArrayList<SparseArray<Object>>();
        }
        this.mAllResertDatas.clear();

        if (baSches != null && baSches.size() > 0) {
            // Collects each distinct date once, in first-seen order, and the list returned by
            // MemberBiz.filterLists sets the group order; items are then bucketed by date ignoring
            // case. Example: item dates d2, d1, d2 give two groups, each holding its items in
            // cache order.
            List<String> timeLists = new ArrayList<String>();
            for (BaSchedule item : baSches) {
                String dealtime = item.getDate();
                if (!timeLists.contains(dealtime)) {
                    timeLists.add(dealtime);
                }
            }
            List<String> sortTimeLists = MemberBiz.getInstance().filterLists(
                    timeLists, true, true);
            if (sortTimeLists != null) {
                for (String item : sortTimeLists) {
                    ArrayList<BaSchedule> splitBaSche = new ArrayList<BaSchedule>();
                    for (BaSchedule baitem : baSches) {
                        if (baitem.getDate().equalsIgnoreCase(item)) {
                            splitBaSche.add(baitem);
                        }
                    }
                    SparseArray<Object> spay = new SparseArray<Object>();
                    spay.put(SCHE_KEY_CODE, item);
                    spay.put(SCHE_VALUE_CODE, splitBaSche);

                    this.mAllResertDatas.add(spay);
                }
            }
        }
    }

    /**
     * 通过日期查找相对应的索引位置
     * 
     * @param dateTime
     * @return
     */
    public int getPositionByDate(String dateTime) {
        
        // Returns the index of the first group whose date equals dateTime ignoring case, or -1
        // when none matches or the groups were never built.
        if (this.mAllResertDatas != null) {
            int length = this.mAllResertDatas.size();
            for (int i = 0; i < length; i++) {
                if (dateTime.equalsIgnoreCase((String) this.mAllResertDatas.get(
                        i).get(SCHE_KEY_CODE))) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    /**
     * 通过日期查找相对应的索引位置,如果当天日期被删除，则定位到下一个时间段
     */
    public int getCurPositionByDate() {
    	
    	// Picks the first group whose parsed date plus 86,400,000 ms (one day) is not earlier than
    	// now; if all are earlier the last index is returned, and with no groups -1. Example:
    	// group 0 parsed a day and a half before now sums to half a day ago and is skipped, group
    	// 1 parsed a few hours ago sums into the future, so 1 is returned.
    	long now = System.currentTimeMillis();
    	if (this.mAllResertDatas != null) {
    		
            int length = this.mAllResertDatas.size();
            for (int i = 0; i < length; i++) {
            	long c = UtilsDate.getLongFromyyyyMMdd((String) this.mAllResertDatas.get(i)
                        .get(SCHE_KEY_CODE)) + 1000 * 60 * 60 * 24;
            	
            	if (c >= now) {
                    return i;
                }
            	
            }
            if (length > 0) {
            	return length - 1;
            }
        }
        return -1;
    }

    /**
     * 通过索引位置获取排班项数据
     * 
     * @param postion
     * @return
     */
    public  SparseArray<Object> getOneResertDataByPosition(int postion) {
        
        // Returns null for an unbuilt or empty group list and for any index outside 0 to size
        // minus one.
        return (mAllResertDatas == null || mAllResertDatas.size() <= 0 || postion >= mAllResertDatas
                .size()) ? null : (postion >= 0) ? mAllResertDatas.get(postion)
                : null;
    }
    
    public void resertSortedDatas(LinkedList<SparseArray<Object>> sortedDatas) {
        // Rewrites the caller's list in place: each entry is swapped for the current group with
        // the same date, entries whose date has no group are dropped, and the caller's order is
        // kept.
        List<SparseArray<Object>> mInterimDatas = new ArrayList<SparseArray<Object>>();
        for(SparseArray<Object> array : sortedDatas) {
            int postion = getPositionByDate((String) array.get(SCHE_KEY_CODE));
            if(postion >= 0) {
                mInterimDatas.add(mAllResertDatas.get(postion));
            }
        }
        sortedDatas.clear();
        sortedDatas.addAll(mInterimDatas);
    }

    /**
     * 改变排班CheckBox状态
     * 
     * @param datas
     * @param state
     */
    public void updateScheCheckState(List<BaSchedule> datas, boolean state) {
        
        // Changes only items that are in datas, deletable and without a reserve ID, so reserved or
        // locked items keep their state; groups are rebuilt but parent click dates are not
        // recomputed here.
        int length = mBaScheduleDatas.size();
        for (int i = 0; i < length; i++) {
            BaSchedule item = mBaScheduleDatas.get(i);
            if (datas.contains(item) && item.isAbleDel()
                    && TextUtils.isEmpty(item.getReserveID())) {// 全选或全不选
                item.setChecked(state);
                mBaScheduleDatas.set(i, item);
            }
        }
        resetAllDatas(mBaScheduleDatas);
    }

    /**
     * 改变排班CheckBox状态
     * 
     * @param ScheId
     * @param state
     */
    public void updateScheCheckState(String ScheId, boolean state) {
        
        int length = mBaScheduleDatas.size();
        for (int i = 0; i < length; i++) {
            BaSchedule item = mBaScheduleDatas.get(i);
            // Unlike the list overload, every item with a matching ID is changed, whatever its
            // deletable or reserve state.
            if (ScheId.equalsIgnoreCase(item.getScheduleID())) {
                item.setChecked(state);
                mBaScheduleDatas.set(i, item);
            }
        }
        resetAllDatas(mBaScheduleDatas);
    }

    /**
     * 获取所有的已选排班数据
     */
    public List<BaSchedule> getAllCheckedBaSchedules() {
        
        // Refills the same list object on every call, so a list returned earlier changes with
        // later calls; null is returned when the schedule cache is absent or empty.
        if (mBaScheduleDatas != null && mBaScheduleDatas.size() > 0) {
            if (this.mCheckedSches == null) {
                this.mCheckedSches = new ArrayList<BaSchedule>();
            }
            this.mCheckedSches.clear();
            for (BaSchedule item : mBaScheduleDatas) {
                if (item.isChecked() && !this.mCheckedSches.contains(item)) {
                    this.mCheckedSches.add(item);
                }
            }
            return this.mCheckedSches;
        } else {
            return null;
        }
    }
    
    /**
     * Works on the list built by the last getAllCheckedBaSchedules call, so that call must come
     * first. Items whose ID is in noDelitems get delflag "1", are unchecked in the cache and leave
     * the checked list; every remaining checked item is removed from the cache. Example: checked
     * A, B, C with noDelitems [B] removes A and C and keeps B unchecked.
     */
    public void delAllCheckedBaSchedules(List<String> noDelitems) {
        if (mCheckedSches != null && mCheckedSches.size() > 0) {
            List<BaSchedule> noDelBaSches = new ArrayList<BaSchedule>();
            if (noDelitems != null && noDelitems.size() > 0) {
                for (String nodel_item : noDelitems) {
                    for (BaSchedule basche_item : mBaScheduleDatas) {
                        if (nodel_item.equalsIgnoreCase(basche_item
                                .getScheduleID())) {
                            basche_item.setDelflag("1");
                            basche_item.setChecked(false);
                        }
                    }
                    for (BaSchedule check_item : mCheckedSches) {
                        if (nodel_item.equalsIgnoreCase(check_item
                                .getScheduleID())
                                && !noDelBaSches.contains(check_item)) {
                            noDelBaSches.add(check_item);
                        }
                    }
                }
                mCheckedSches.removeAll(noDelBaSches);
            }

            List<BaSchedule> waitDelBaSches = new ArrayList<BaSchedule>();
            for (BaSchedule item : mCheckedSches) {
                if (!waitDelBaSches.contains(item)) {
                    waitDelBaSches.add(item);
                }
            }
            mBaScheduleDatas.removeAll(waitDelBaSches);

            resetAllDatas(mBaScheduleDatas);
            resertParentClickState();
        }
    }

    /**
     * 通过BaSchedule获取缓存中相对应的BaSchedule
     * 
     * @param baSche
     * @return
     */
    private BaSchedule getCacheBaScheById(BaSchedule baSche) {
        
        // Matches by equals and returns the cached object itself, or null.
        if (baSche != null && mBaScheduleDatas != null) {
            for (BaSchedule item : mBaScheduleDatas) {
                if (item.equals(baSche)) {
                    return item;
                }
            }
        }
        return null;
    }

    public List<String> getClickPatentItemDates() {
    	
    	return mClickPatentItemDates;
    }
    
    /**
     * 添加已点击父节点的日期
     * 
     * @param clickDate
     */
    public void addClickPatentItemDates(String clickDate) {
        
        if (mClickPatentItemDates == null) {
            mClickPatentItemDates = new ArrayList<String>();
        }
        if (!mClickPatentItemDates.contains(clickDate)) {
            mClickPatentItemDates.add(clickDate);
        }
    }

    /**
     * 删除某个记录
     * 
     * @param clickDate
     */
    public void removeClickPatentItemDates(String clickDate) {
        
        if (mClickPatentItemDates != null) {
            mClickPatentItemDates.remove(clickDate);
        }
    }

    /**
     * 通过时间判断父节点是否需要被选中
     * 
     * @param date
     * @return
     */
    public boolean isCheckedWithDate(String date) {
        
        // True only when the date's group has at least one selectable item (deletable, no reserve
        // ID) and every selectable item is checked; an unknown date gives index -1, whose lookup
        // throws, is logged and yields false. Example: A selectable and checked plus B reserved
        // gives true; A unchecked, or only B, gives false.
        try {
            List<BaSchedule> datas = (List<BaSchedule>) mAllResertDatas.get(
                    getPositionByDate(date)).get(SCHE_VALUE_CODE);
            if (isAllNoAbleChecked(datas)) {
                return false;
            } else {
                for (BaSchedule item : datas) {
                    if (item.isAbleDel()
                            && TextUtils.isEmpty(item.getReserveID())
                            && !item.isChecked()) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            WinLog.e(e);
        }
        return false;
    }

    /**
     * 如果该父节点下，只有所有子项都不能删除才不需要勾选
     * 
     * @param datas
     * @return
     */
    private boolean isAllNoAbleChecked(List<BaSchedule> datas) {
        
        for (BaSchedule item : datas) {
            if (item.isAbleDel() && TextUtils.isEmpty(item.getReserveID())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 通过时间判断父节点是否能被点击
     * 
     * @param date
     * @return
     */
    public boolean isAbleParentClick(String date) {
        
        // True as soon as one item in the date's group is deletable and has no reserve ID. If the
        // lookup throws, for example for an unknown date giving index -1, the error is logged and
        // true is returned.
        boolean isDis = false;
        try {
            List<BaSchedule> datas = (List<BaSchedule>) mAllResertDatas.get(
                    getPositionByDate(date)).get(SCHE_VALUE_CODE);
            for (BaSchedule item : datas) {
                // 其中有任何一个可以删除的就可以点击
                if (item.isAbleDel() && TextUtils.isEmpty(item.getReserveID())) {
                    isDis = true;
                    break;
                }
            }
        } catch (Exception e) {
            WinLog.e(e);
            isDis = true;
        }
        return isDis;
    }
}
