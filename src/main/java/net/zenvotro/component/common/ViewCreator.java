/*
 * Builds list item views for the children of one resource object, driven by that object's
 * parameter list of text ("T") and image ("I") elements, and keeps a red "news" dot on the items
 * of children that contain push messages. The constructor picks those children and registers a
 * local broadcast receiver; new-message and message-list-opened broadcasts, item clicks and resume
 * then refresh the dots. Views are tracked by adapter position in two maps: weak references for
 * the dot updates, and holders (VH) that asynchronous image results are matched against by file
 * name. onDestroyViewCreator must be called to clear the holders and unregister the receiver.
 */
package net.zenvotro.component.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.zenvotro.component.R;
import net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager;
import net.zenvotro.component.resmgr.image.ResourceImageHelper.ResourceImageType;
import net.zenvotro.component.resmgr.object.ResourceObjBase;
import net.zenvotro.component.resmgr.object.ResourceObjParameter;
import net.zenvotro.component.resmgr.object.ResourceObjParameter.ParaElement;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.utils.UtilsFile;
import net.zenvotro.winbase.utils.UtilsThread;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;

/**
 * create screen by FV
 */
public class ViewCreator {     
    
    public final static String TAG = ViewCreator.class.getSimpleName();
    
    /**
     * Passed to setTextSize(float), so it is read in scaled pixels.
     */
    private static final int TXT_SIZE = 20;
    
    /**
     * Raw pixel padding applied to all four sides of each generated text view.
     */
    private static final int TXTPADDING = 20;
    
    /**
     * Parent resource; list position n shows the child whose tree code is mResObj.getChild(n).
     */
    protected ResourceObject mResObj;
    
    /**
     * Pixel width used to size loaded images and shared out between parameter elements in
     * getLoadImageWidth.
     */
    private int mScreenWidth;
    
    /**
     * Tree codes of the direct children that qualify for a push-message red dot; filled once in
     * the constructor.
     */
    private ArrayList<String> mSpringPushmsgList = new ArrayList<String>();
    
    /**
     * Position to item view, held weakly so views the list discards can still be collected;
     * entries may therefore resolve to null.
     */
    protected SparseArray<WeakReference<View>> mViewMap = new SparseArray<WeakReference<View>>();
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            
            // The two actions are checked separately, so each broadcast runs at most its own
            // handler.
            if (intent != null 
                    && TextUtils.equals(intent.getAction(), "NEW_MSG_COMMING")) {
                onNewPushMsgIncome();
            }
            
            if (intent != null 
                    && TextUtils.equals(intent.getAction(), "MSG_ACTIVITY_OPENED")) {
                onPushMsgListViewed();
            }
        }
    };
    
    public ViewCreator(ResourceObject resObj, int screenWidth) {
        
        // Tree code is logged on entry and exit of the constructor only when a resource is given.
        if (resObj != null) {
            WinLog.t(resObj.getTreeCode());
        }
        
        mResObj = resObj;
        mScreenWidth = screenWidth;
        IntentFilter filter = new IntentFilter();
        filter.addAction("NEW_MSG_COMMING");
        filter.addAction("MSG_ACTIVITY_OPENED");
        // Registered against the application context, so it outlives any single screen until
        // onDestroyViewCreator unregisters it.
        LocalBroadcastManager.getInstance(WinBase.getApplication())
                    .registerReceiver(mReceiver, filter);
        
        mSpringPushmsgList.clear();
        
        // With a null resource, no children are tracked and every red-dot routine has nothing to
        // update.
        if (mResObj != null) {
            int size = mResObj.getChildCount();
            
            for (int i = 0; i < size; i++) {
                String tc = mResObj.getChild(i);
                try {
                    ResourceObject ro = ResourceObject.get(tc);
                    // Only children whose offspring contain FC_1120 are tracked; each is also
                    // registered with the click-trace manager so it can report whether its dot
                    // should show.
                    if (ro != null && ro.isOffspringContains_FC_1120()) {
                        PushMsgClickTraceManager.addtreeCode(ro.getTreeCode());
                        mSpringPushmsgList.add(ro.getTreeCode());
                    }
                } catch (NotExistInDBException e) {
                    // A child that is missing from the database or has bad JSON is logged and
                    // skipped; the remaining children are still checked.
                    WinLog.e(e);
                } catch (JSONException e) {
                    WinLog.e(e);
                }
            }         
        }
        if (resObj != null) {
            WinLog.t(resObj.getTreeCode());
        }
    }
    
    /**
     * Runs when the message list was opened: hides the dot on every tracked child regardless of
     * its trace state.
     */
    protected void onPushMsgListViewed() {
        
        WinLog.t();
       
        
        for (String treecode : mSpringPushmsgList) {
            setPushMsgRedDot(treecode, false);
        }
        
        WinLog.t();
    }
    
    /**
     * Finds the item view whose position maps to treecode and shows or hides its news_icon. The
     * child position is read from the SparseArray key, so gaps between stored positions do not
     * change which child is compared.
     */
    private void setPushMsgRedDot(String treecode, boolean b) {
        
        WinLog.t();
        
        int position = 0;
        
        int size = mViewMap.size();
        
        // Walks the map by index; valueAt(position) and keyAt(position) share that index, so the
        // key is the list position whose child is compared.
        while (position < size) {
            WeakReference<View> wv = mViewMap.valueAt(position);
            View v = wv.get();
            if (v == null) {
                position ++;
                continue;
            }
            
            // A null resource can match nothing, so every entry is skipped and no dot changes.
            if (mResObj == null
                        || !TextUtils.equals(mResObj.getChild(mViewMap.keyAt(position)), treecode)) {
                position ++;
                continue;
                
            }
            
            final View dot = v.findViewById(R.id.news_icon);
            
            WinLog.t(treecode, position+"", b ? "show" : "hide");


            if(null != dot){               
            	dot.setVisibility(b ? View.VISIBLE : View.GONE);
            }
            // Stops at the first live view for this tree code; any other view of the same position
            // keeps its dot.
            break;
        }
        
        WinLog.t();
    }

    private void onNewPushMsgIncome() {
        
        WinLog.t();
        
        // Only the first tracked child has its ancestors registered with the trace manager; the
        // refresh below then covers every tracked child.
        if (mSpringPushmsgList.size() > 0 ) {
            
            String tr = mSpringPushmsgList.get(0);
            
            ArrayList<String> ancentors = getAncestors(tr);
            
            for (String tc : ancentors) {
                PushMsgClickTraceManager.addtreeCode(tc);
            }
        }
        
        for (String treecode : mSpringPushmsgList) {
            setPushMsgRedDot(treecode, 
                    PushMsgClickTraceManager.isShowRedDot(treecode));
        }
        
        WinLog.t();
    }

    /**
     * Returns the parent chain up to but not including the root, nearest first; for C whose parent
     * is B, whose parent A sits under the root, the result is [B, A].
     */
    private ArrayList<String> getAncestors(String treecode) {
        
        WinLog.t(treecode);
        
        ArrayList<String> ret = new ArrayList<String>();
        
        try {
            ResourceObject ro = ResourceObject.get(treecode);
            
            // Recursion stops when the parent is the root; a lookup failure at any level ends the
            // chain there and keeps the ancestors already gathered above it.
            if (!TextUtils.equals(ro.getParentTreeCode(), ResourceObjBase.getRootTreeCode())) {
                ret.add(ro.getParentTreeCode());
                ret.addAll(getAncestors(ro.getParentTreeCode()));
            }
        } catch (JSONException e) {
            WinLog.e(e);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        }
        
        WinLog.t(treecode);
        
        return ret;
    }

    /**
     * Re-reads the trace manager for each tracked child so dots match state that may have changed
     * while the screen was paused.
     */
    public void onResume4PushMsg() {
        
        WinLog.t();
        
        for (String treecode : mSpringPushmsgList) {
            setPushMsgRedDot(treecode, 
                    PushMsgClickTraceManager.isShowRedDot(treecode));
        }
        
    }    

    /**
     * create view
     * @param inflater
     * @param position
     * @return view
     */
    public View createView(Context context, String fvcode, LayoutInflater inflater,
            int position, Bitmap bmp) {
        // Stays null for unsupported FV codes, for a missing parameter list, and for an element
        // without type or data.
        View view = null;

        // unsupported FV code: no view is created
        if (!(fvcode.equals("FV_1000")
                || fvcode.equals("FV_5000")
                || fvcode.equals("FV_1002")
                || fvcode.equals("FV_1003")
                || fvcode.equals("FV_1X03")
                || fvcode.equals("FV_1W00")            
                || fvcode.equals("FV_1005")
                || fvcode.equals("FV_1007")
                )) {
            WinLog.t();
            return view;           
        } else {
            WinLog.t();
        }
        
        // Both stay null when there is no resource or no parameter object, which leads to a null
        // view below.
        ArrayList<ParaElement> parameters = null;
        ResourceObjParameter resObjParam = null;
        boolean contentloaded = false;
        
        if (mResObj != null) {
            resObjParam = mResObj.getParam();
        }
        
        if (resObjParam != null) {
            parameters 
                = resObjParam.mParameters;
        }
        
        WinLog.t();
        if (parameters != null) {
            WinLog.t();
            
            // Inflated without a parent, so the layout's root layout parameters are not applied
            // here.
            view 
                    = inflater.inflate(
                            R.layout.component_item_cmmn_1000_layout, null);
            
            WinLog.t();
            
            LinearLayout container 
                    = (LinearLayout)view.findViewById(R.id.container);
            
            WinLog.t();     
            
            // Elements are added to the container in parameter order, which fillViewByData relies
            // on when it maps child i back to parameter i.
            for (int i = 0; i < parameters.size(); i++) {    
                WinLog.t();
                
                ParaElement elem
                        = parameters.get(i);
                
                String type = elem.getType();
                String data = elem.getData();
                
                // One incomplete element discards the whole item: the partly built view is dropped
                // and nothing is stored in mViewMap.
                if (type == null || data == null) {
                    return null;
                }
    
                if (type.equals("T")) {
                    WinLog.t();
                    // START follows layout direction, unlike the LEFT used in createViewex; the
                    // two differ only in right-to-left layouts.
                    container.setGravity(Gravity.START);
                    LinearLayout.LayoutParams LP_TXT 
                            = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv = new TextView(context);
                    // May set null text when the data key is unknown or the child cannot be loaded
                    // (see getDataValue).
                    tv.setText(getDataValue(data, position));
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setTextSize(TXT_SIZE);
                    tv.setPadding(TXTPADDING, TXTPADDING, TXTPADDING, TXTPADDING);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    container.addView(tv, LP_TXT);
                    contentloaded = true;
                    WinLog.t();
                }
                
                if (type.equals("I")) {
                    WinLog.t();
                    LinearLayout.LayoutParams LP_IMG 
                            = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView iv = new ImageView(context);
                    
                    WinLog.t();
                    // Tags the image with the child's tree code for this position.
                    iv.setTag(mResObj.getChild(position));
                    WinLog.t();
                    
                    // Without a bitmap the image view is still added empty, and it does not count
                    // as loaded content.
                    if (bmp != null) {
                        iv.setImageBitmap(bmp);
                        LP_IMG.weight = mScreenWidth;
                        // Keeps the bitmap's aspect ratio at full width; multiplying first avoids
                        // integer truncation, e.g. width 1080 and a 400x300 bitmap give
                        // 1080*300/400 = 810.
                        LP_IMG.height = mScreenWidth * bmp.getHeight() / bmp.getWidth();
                        contentloaded = true;
                    }
                    container.addView(iv, LP_IMG);
                    
                    WinLog.t();
                }
            }
            
            // The dot is only evaluated when at least one text or loaded image was placed;
            // otherwise it keeps the layout's default visibility.
            if (contentloaded) {
                
                if (mResObj != null) {
                    
                    if (mResObj.getChild(position) != null) {
                        WinLog.t();                        
                        String treecode = mResObj.getChild(position);
                        
                        if (mSpringPushmsgList.contains(treecode)) {
                            boolean b = PushMsgClickTraceManager.isShowRedDot(treecode);
                            WinLog.t(treecode, position+"", b ? "show" : "hide");
                            View dot = view.findViewById(R.id.news_icon);
                            
                            if(null != dot){           
                                dot.setVisibility(b ? View.VISIBLE : View.GONE);
                            }
                            
                        }
                        WinLog.t();                        
                    } 
                }                
            } 
            
            // Stored even for supported codes with no loaded content, so later dot updates can
            // reach this view.
            mViewMap.put(position, new WeakReference<View>(view));
            WinLog.t(position+"");
        }        
        
        return view;
    }
    
    /**
     * fill child view per datas when children loaded
     * @param view
     * @param adapter
     * @param position
     */
    public void fillViewByData(View view, ResourceBaseAdapter adapter, 
            int position, Bitmap bmp) {
        
        WinLog.t(position+"");
        
        // Expects a view built by createView or createViewex, whose container children line up
        // with the parameter list.
        LinearLayout container 
                = (LinearLayout)view.findViewById(R.id.container);
        
        WinLog.t(position+"");
        
        ArrayList<ParaElement> parameters = null;
        
        ResourceObjParameter resObjParam = null;
        
        if (mResObj != null) {
           resObjParam = mResObj.getParam();
        }
        
        if (resObjParam != null) {
            parameters 
                = resObjParam.mParameters;
        }
        
        WinLog.t();
        
        // Without parameters the view is left untouched and is not recorded in mViewMap.
        if (parameters == null) {
            WinLog.t(TAG, "do not config para field!!! error!!!");
            return;            
        }
        
        boolean contentloaded = false;
        
        // Child i is assumed to come from parameter i; a container with more children than
        // parameters would run past the list.
        for (int i = 0; i < container.getChildCount(); i++) {
            WinLog.t();
            View v = container.getChildAt(i);
            ParaElement elem
                    = parameters.get(i);
            
            String type = elem.getType();
            String data = elem.getData();
            
            // A text element's child is cast directly, so it must be the TextView created for it.
            if (type.equals("T")) {
                TextView tv = (TextView)v;
                tv.setText(getDataValue(data, position));
                contentloaded = true;
            }
            
            if (type.equals("I") && v instanceof ImageView) {
                ImageView iv = (ImageView)v;
                
                WinLog.t();
                if (bmp != null) {
                    WinLog.t();
                    contentloaded = true;
                    iv.setImageBitmap(bmp);
                    // Removing and re-adding at index i swaps in the scaled layout parameters
                    // while keeping the child order.
                    container.removeViewAt(i);
                    
                    LinearLayout.LayoutParams LP_IMG 
                            = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                     LP_IMG.weight = mScreenWidth;
                     LP_IMG.height = (mScreenWidth * bmp.getHeight()) / bmp.getWidth();
                    
                    container.addView(iv, i, LP_IMG);
                } else {
                    WinLog.t();
                    // Clears the bitmap left from an earlier position when this item has none yet.
                    iv.setImageBitmap(null);
                }
            }
        }
        
        // Hidden first because a reused view may still show the dot of the item it displayed
        // before; it is shown again only if this position qualifies.
        View dot = view.findViewById(R.id.news_icon);
        
        if(null != dot){           
            dot.setVisibility(View.GONE);
        }
        
        if (contentloaded) {
            
            if (mResObj != null) {
                
                if (mResObj.getChild(position) != null) {                    
                    String treeCode = mResObj.getChild(position);
                    
                    if (mSpringPushmsgList.contains(treeCode)) {
                        boolean b = PushMsgClickTraceManager.isShowRedDot(treeCode);
                        WinLog.t(treeCode, position+"", b ? "show" : "hide");
                        if(null != dot){  
                            dot.setVisibility(b ? View.VISIBLE : View.GONE);
                        }
                    }
                }                
            }
        }
        WinLog.t(position+"");
        
        // Replaces any earlier entry for this position, so the dot routines reach the view now
        // showing it.
        mViewMap.put(position, new WeakReference<View>(view));
    }
  
    /**
     * get datavalue per resourcecenter
     * @param data
     * @param position
     * @return this the data used for text view
     */
    public String getDataValue(String data, int position) {
        
        WinLog.t();
        // The child for this list position; its resource data supplies the text.
        String tc = mResObj.getChild(position);
        
        String value = null;
        
        try {
            ResourceObject child = ResourceObject.get(tc);
            // Only "resname", "resdesc" and "guide" are recognised; any other key leaves the value
            // null.
            if (data.equals("resname")) {
                value = child.getResData().getName();
            } else if (data.equals("resdesc")) {
                value = child.getResData().getDesc();              
            } else if (data.equals("guide")) {
                value = child.getResData().getGuide();
            }
        } catch (NotExistInDBException e) {
            WinLog.e(e);
        } catch (JSONException e) {
            WinLog.e(e);
        }
        
        WinLog.t();
        // Null for an unknown key or when the child cannot be read from the database or parsed.
        return value;
    }
    
    /**
     * get image width
     * @return this method used for get picture width
     */
    public int getLoadImageWidth() {
        // Splits the screen width evenly across parameter elements, e.g. 1080 pixels and three
        // elements give 360; with no elements the full width is used.
        WinLog.t();
        
        ArrayList<ParaElement> parameters = null;
        
        ResourceObjParameter resObjParam= mResObj.getParam();
        if (resObjParam != null) {
            parameters 
                = resObjParam.mParameters;
        }
        
        WinLog.t();
        
        if (parameters != null && parameters.size() != 0) {
            WinLog.t();
            return (mScreenWidth / parameters.size());
        } else {
            return mScreenWidth;
        }
    }
    
    /**
     * get image type
     * @return the type of image to load for the children
     */
    public ResourceImageType getLoadImageType() {
        // The first image element with a recognised data key decides the type; text elements are
        // passed over.
        WinLog.t();
        
        ArrayList<ParaElement> parameters = null;
        
        ResourceObjParameter resObjParam= mResObj.getParam();
        if (resObjParam != null) {
            parameters 
                = resObjParam.mParameters;
        }
        
        WinLog.t();
        
        if (parameters != null && parameters.size() != 0) {

            for (int i = 0; i < parameters.size(); i++) {
                
                ParaElement elem
                        = parameters.get(i);
                
                String type = elem.getType();
                String data = elem.getData();
                
                if (type.equals("I")) {
                    if (data.equals("resurl")) {
                        return ResourceImageType.res;
                    } else if (data.equals("ressuburl")) {
                        return ResourceImageType.ressub;
                    }
                }
            }
            
            WinLog.t();
            // Parameters exist but none is an image with "resurl" or "ressuburl".
            return ResourceImageType.notype;
        } else {
            WinLog.t();
            // With no parameter list the main resource image is assumed.
            return ResourceImageType.res;
        }
    }
    
    /**
     * Only logs; the receiver is released in onDestroyViewCreator.
     */
    public void onDestroy4PushMsg() {
        
        WinLog.t();
        
    }        
    
    public void onDestroyViewCreator() {
        
        // Drops all holders so late image results find nothing to update.
        vmap.clear();
        
        LocalBroadcastManager.getInstance(WinBase.getApplication())
                        .unregisterReceiver(mReceiver);
        
    }

    /**
     * @param position
     */
    public void onItemClick4PushMsg(int position) {
        // Records the click with the trace manager and then hides the dot at once, without waiting
        // for a refresh.
        WinLog.t();
        if (mResObj != null) {
           if (mResObj.getChild(position) != null) {
               PushMsgClickTraceManager.treeCodeClicked(mResObj.getChild(position));
               setPushMsgRedDot(mResObj.getChild(position), false);
           } 
        }
        WinLog.t();
    }

    public void onLoadImageComplete(int resultcode, final String imageUri, 
            final Bitmap loadedImage) {
        
        WinLog.t();
        
        // Results may arrive on any thread, so matching and view changes are posted to the main
        // thread.
        UtilsThread.runOnMainThread(new Runnable() {
            
            @Override
            public void run() {
                
                for (int i = 0; i < vmap.size(); i++) {
                    
                    int position = vmap.keyAt(i);
                    
                    VH h = vmap.valueAt(i);
                    
                    // Only file names are compared, so URIs that differ in path but end in the
                    // same file name count as a match.
                    String suri = UtilsFile.getFileName(h.uri);
                    String duri = UtilsFile.getFileName(imageUri);
                    
                    if (!TextUtils.equals(suri, duri)) {
                        continue;
                    }
                    
                    // A failed load or an empty name clears the image; the loop goes on, so every
                    // matching holder is cleared.
                    if (TextUtils.isEmpty(suri) || loadedImage == null) {
                        h.iv.setImageDrawable(null);
                    } else {
                        h.iv.setImageBitmap(loadedImage);

                        // A successful image can change the item's dot, refreshed here the same
                        // way as in createView.
                        if (mResObj != null) {

                            if (mResObj.getChild(position) != null) {
                                WinLog.t();
                                String treecode = mResObj.getChild(position);

                                if (mSpringPushmsgList.contains(treecode)) {
                                    boolean b = PushMsgClickTraceManager.isShowRedDot(treecode);
                                    WinLog.t(treecode, position+"", b ? "show" : "hide");
                                    View dot = h.v.findViewById(R.id.news_icon);

                                    if(null != dot){           
                                        dot.setVisibility(b ? View.VISIBLE : View.GONE);
                                    }
                                }
                                WinLog.t();
                            } 
                        }                        
                        // A successful result updates only the first matching holder in map order.
                        break;
                    }
                }
            }
        });
        
        WinLog.t();
    }
    
    /**
     * Holder for one createViewex item: the root view, its text and image views, and the image URI
     * requested for it.
     */
    public static class VH{
        View v;
        TextView tv;
        ImageView iv;
        String uri;
    }

    /**
     * Position to holder, filled by createViewex and read by onLoadImageComplete and getView.
     */
    private SparseArray<VH> vmap = new SparseArray<VH>();   
    
    /**
     * Same layout rules as createView but without an FV code check, with images requested through
     * the given view and filled in later by onLoadImageComplete.
     */
    public View createViewex(Context context, LayoutInflater inflater,
            int position, ResourceDownloaderBaseFVViewv view) {
        WinLog.t();
        
        ArrayList<ParaElement> parameters = null;
        ResourceObjParameter resObjParam = null;
        boolean contentloaded = false;
        
        if (mResObj != null) {
            resObjParam = mResObj.getParam();
        }
        
        if (resObjParam != null) {
            parameters 
                = resObjParam.mParameters;
        }
        
        WinLog.t();
        if (parameters != null) {
            WinLog.t();
            
            VH h = new VH();
            
            View v 
                    = inflater.inflate(
                            R.layout.component_item_cmmn_1000_layout, null);
            h.v = v;
            WinLog.t();
            
            LinearLayout container 
                    = (LinearLayout)v.findViewById(R.id.container);
            
            WinLog.t();     
            
            // Registered before the elements are built, so a null return below still leaves this
            // holder in the map.
            vmap.put(position, h);            
            
            for (int i = 0; i < parameters.size(); i++) {    
                WinLog.t();
                
                ParaElement elem
                        = parameters.get(i);
                
                String type = elem.getType();
                String data = elem.getData();
                
                // Any incomplete element returns null and discards the inflated view.
                if (type == null || data == null) {
                    return null;
                }
    
                if (type.equals("T")) {
                    WinLog.t();
                    container.setGravity(Gravity.LEFT);
                    LinearLayout.LayoutParams LP_TXT 
                            = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT, 
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView tv = new TextView(context);
                    tv.setText(getDataValue(data, position));
                    tv.setTextColor(context.getResources().getColor(R.color.black));
                    tv.setTextSize(TXT_SIZE);
                    tv.setPadding(TXTPADDING, TXTPADDING, TXTPADDING, TXTPADDING);
                    tv.setGravity(Gravity.CENTER_VERTICAL);
                    container.addView(tv, LP_TXT);
                    contentloaded = true;
                    // With several text elements the holder keeps only the last one.
                    h.tv = tv;
                    WinLog.t();
                }
                
                if (type.equals("I")) {
                    WinLog.t();
                    LinearLayout.LayoutParams LP_IMG 
                            = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView iv = new ImageView(context);
                    
                    WinLog.t();
                    iv.setTag(mResObj.getChild(position));
                    WinLog.t();
                                                            
                    // The returned URI is what onLoadImageComplete matches the loaded image
                    // against by file name.
                    h.uri = view.loadChildImage(position);
                    
                    h.iv = iv;                    
                    // Starts empty so a reused image does not show until its own result arrives.
                    h.iv.setImageDrawable(null);
                    container.addView(iv, LP_IMG);
                    
                    WinLog.t();
                }
            }
            
            // Only text elements set this flag here, so an item with images only never evaluates
            // its dot.
            if (contentloaded) {
                
                if (mResObj != null) {                    
                    if (mResObj.getChild(position) != null) {
                        WinLog.t();                        
                        String treecode = mResObj.getChild(position);
                        
                        if (mSpringPushmsgList.contains(treecode)) {
                            boolean b = PushMsgClickTraceManager.isShowRedDot(treecode);
                            WinLog.t(treecode, position+"", b ? "show" : "hide");
                            View dot = v.findViewById(R.id.news_icon);
                            if(null != dot){           
                                dot.setVisibility(b ? View.VISIBLE : View.GONE);
                            }
                        }
                        WinLog.t();                        
                    } 
                }                
            } 
            
            // Also tracked weakly so broadcasts and clicks can update this item's dot.
            mViewMap.put(position, new WeakReference<View>(v));
            WinLog.t(position+"");
            
            return v;
        }
        
        return null;
    }

    /**
     * Returns the root view built by createViewex for this position, or null if none is held.
     */
    public View getView(int p) {
        VH vh = vmap.get(p);
        return vh != null ? vh.v : null;
    }
}
