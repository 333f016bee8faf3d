/*
 * Shows a one-level menu built from the child resource objects of the downloaded resource, and
 * runs the tapped item's action against a key passed in through the intent. onCreate reads that
 * key and its type, and leaves the screen when either is missing or the type is not 393 or 398.
 * Once the resource has downloaded, onResourceDownloadSuccess applies colours, starts loading the
 * item images and attaches MenuAdapter, which looks up each child by tree code. onItemClick looks
 * up the same child and routes by action type and key type to a tree-code jump, FC_9003MenuHelper,
 * a contact intent or NaviEngine. onDestroy releases the helper.
 */
package net.zenvotro.wincrm.frame.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import net.zenvotro.component.common.FC_9003MenuHelper;
import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.component.libadapter.wincontact.ContactAttribute;
import net.zenvotro.component.libadapter.wincontact.ContactInfo;
import net.zenvotro.component.libadapter.wincontact.ContactMimeType;
import net.zenvotro.component.libadapter.wincontact.WinContactHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.component.resmgr.image.ResourceImageHelper;
import net.zenvotro.component.resmgr.object.ResourceObjAction;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.db.NotExistInDBException;
import net.zenvotro.winbase.winlog.WinLog;
import net.zenvotro.wincrm.R;

import org.json.JSONException;

public class FC_9003Menu extends ResourceDownloaderBaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = FC_9003Menu.class.getSimpleName();
    
    private ListView mListView;
    
    private MenuAdapter mAdapter;
    
    /**
     * Text colour for menu rows; it is set in onResourceDownloadSuccess before the adapter exists,
     * so every row view inflated later picks it up.
     */
    private int mTitleColor = 0;
    
    /**
     * Tree code of the object the menu acts on: handed to FC_9003MenuHelper and NaviTreecodeJump,
     * and looked up with ResourceObject.get by the contact and default branches.
     */
    private String mKey;
    
    /**
     * Becomes -1 when the extra is absent; onCreate only accepts 393 or 398, and onItemClick uses
     * it to decide which actions apply.
     */
    private int mKeyType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_cmmn_fc_9003_layout);
        mListView = (ListView)findViewById(R.id.acvt_fc_9003_listview);
        mListView.setOnItemClickListener(this);
        // All parameters come in a nested bundle under "bundledata"; a missing bundle, an empty
        // key or any other key type navigates back.
        Bundle bundle = getIntent().getBundleExtra("bundledata");
        if (bundle == null) {
            NaviEngine.doJumpBack(this);
        } else {
            mKey = bundle.getString("intent_key_key");
            if (TextUtils.isEmpty(mKey)) {
                NaviEngine.doJumpBack(this);
            } else {
                mKeyType = bundle.getInt("intent_key_key_type", -1);
                if (mKeyType != 393 && mKeyType != 398) {
                    NaviEngine.doJumpBack(this);
                }
            }
        }
    }
    
    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to mResObj's children in the same order MenuAdapter uses, so a row and the
        // child looked up here match.
        String tc = mResObj.getChild(position);
        ResourceObject obj;
        // If the child cannot be loaded, the error is logged and the method returns before
        // finish(), so the menu stays open.
        try {
            obj = ResourceObject.get(tc);
        } catch (NotExistInDBException e) {
            WinLog.e(e);
            return;
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        }
        // For non-execute actions the else branch runs NaviEngine on the object for mKey, not on
        // the tapped item.
        if (obj.getAction().getType() == ResourceObjAction.ActionType.execute) {
            ResourceObjAction.ActionExecuteType exeType = obj.getAction().getExecuteType();
            // Each execute type only acts for certain key types; for example, delete with key type
            // 393 matches no branch, yet the activity still finishes below.
            switch (exeType) {
            case open:
                if (mKeyType == 393) {
                    new NaviTreecodeJump(this).doJumpAndFinish(this, mKey);
                } else {
                    do398(exeType);
                }
                break;
            case delete:
            case save:
                if (mKeyType == 398) {
                    do398(exeType);
                }
                break;
            case dial:
            case sendMessage:
            case saveContact:
                // Dial, message and save-contact need both key type 393 and an item whose FC code
                // is "FC_CONTACT".
                if (mKeyType == 393 && "FC_CONTACT".equals(obj.getFCCode())) {
                    doContact(exeType);
                }
                break;
            case saveCalendar:
                if (mKeyType == 393) {
                    FC_9003MenuHelper.getInstance().onMenuPressed(mKey, exeType);
                }
                break;
            case deleteFile:
                if (mKeyType == 398) {
                    do398(exeType);
                }
                break;
            // Any other execute type falls back to NaviEngine on mKey's object; lookup failures
            // are only logged.
            default:
                try {
                    new NaviEngine(null, ResourceObject.get(mKey), this).doAction();
                } catch (JSONException e) {
                    WinLog.e(e);
                } catch (NotExistInDBException e) {
                    WinLog.e(e);
                }
                break;
            }
        } else {
            try {
                new NaviEngine(null, ResourceObject.get(mKey), this).doAction();
            } catch (JSONException e) {
                WinLog.e(e);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            }
        }
        // Reached whether or not a branch acted, so the menu closes after every successfully
        // loaded tap.
        finish();
    }

    /**
     * Passes the key and the execute type unchanged to the shared helper singleton.
     */
    private void do398(ResourceObjAction.ActionExecuteType exeType) {
        FC_9003MenuHelper.getInstance().onMenuPressed(mKey, exeType);
    }
    
    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseActivity#updateCurrentView()
     */
    @Override
    public void updateCurrentView() {
        
    }

    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseActivity#onLoadJobComplete(int)
     */
    @Override
    protected void onLoadJobComplete(int resultcode) {
        // Called when an image-loading job ends; redrawing lets getView find bitmaps that were not
        // ready earlier.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the helper singleton before the base class tears down.
        FC_9003MenuHelper.getInstance().release();
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see net.zenvotro.component.common.ResourceDownloaderBaseActivity#onResourceDownloadSuccess()
     */
    @Override
    protected void onResourceDownloadSuccess() {
        // Defaults come first: black title text and the background and divider colours from
        // resources; server values below override them.
        hideProgressDialog();
        // 页面标题颜色
        mTitleColor = Color.BLACK;
        // Item背景色
        int bgColr = getResources().getColor(R.color.fc_9003_list_bg);
        // Item分界线颜色
        int dividerColor = getResources().getColor(R.color.fc_9003_list_divider);
        // Color.parseColor throws on malformed input; the catch logs it, and any colours not yet
        // parsed keep their defaults. For example, a bad background string leaves both the title
        // and divider colours at their defaults.
        try {
            // Item背景色
            String bgRGB = mResObj.getResData().getBgColor();
            if (!TextUtils.isEmpty(bgRGB)){
                bgColr = Color.parseColor(bgRGB);
            }
            // 页面标题颜色
            String titleRGB = mResObj.getResData().getTitleColor();
            if (!TextUtils.isEmpty(titleRGB)){
                mTitleColor = Color.parseColor(titleRGB);
            }
            // Item分界线颜色
            String dividerRGB = mResObj.getResData().getTitleBtnColor();
            if (!TextUtils.isEmpty(dividerRGB)){
                dividerColor = Color.parseColor(dividerRGB);
            }
        } catch (Exception e) {
        	WinLog.e(e);
        }
        // Item背景色
        mListView.setBackgroundColor(bgColr);
        // Item分界线颜色
        mListView.setDivider(new ColorDrawable(dividerColor));
        // A one-pixel divider height is needed, because a new divider drawable carries no height
        // of its own.
        mListView.setDividerHeight(1);
        
        // With no children there is nothing to show, so the screen navigates back instead of
        // showing an empty list.
        if (mResObj == null || mResObj.getChildCount() == 0) {
            NaviEngine.doJumpBack(this);
        } else {
            // 菜单项图片
            getResourceImageLoader().loadAllChildsActionImage(mResObj, null, null);
            mAdapter = new MenuAdapter();
            mListView.setAdapter(mAdapter);
        }
        
    }

    /**
     * 生成单选图片
     * 
     * @param norDrawable : 正常状态
     * 
     * @param prsDrawable : 按下状态
     * 
     * @return DrawableSelector
     */
    private Drawable getDrawableSelector(Drawable norDrawable, Drawable prsDrawable) {
        // StateListDrawable uses the first matching state set, so the pressed entry goes first,
        // and the negated attribute matches every non-pressed state.
        StateListDrawable statelistDrawable = new StateListDrawable();
        int pressed = android.R.attr.state_pressed;
        statelistDrawable.addState(new int[] { pressed }, prsDrawable);
        statelistDrawable.addState(new int[] { -pressed }, norDrawable);
        return statelistDrawable;
    }
    
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count equals mResObj's child count, so mResObj must be set before the adapter is
            // attached.
            return mResObj.getChildCount();
        }

        @Override
        public ResourceObject getItem(int position) {
            // Returns null when the lookup fails; getView then leaves that row's text and icon as
            // they are.
            String tc = mResObj.getChild(position);
            try {
                return ResourceObject.get(tc);
            } catch (NotExistInDBException e) {
                WinLog.e(e);
            } catch (JSONException e) {
                WinLog.e(e);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since rows have no other stable identifier here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated only when no view is recycled, and the holder caches the child
            // views; the text colour is applied only at inflate time.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.wincrm_item_cmmn_fc_9003, null);
                holder = new ViewHolder();
                holder.iconView = (ImageView)convertView.findViewById(R.id.item_fc_9003_imageview);
                holder.textView = (TextView)convertView.findViewById(R.id.item_fc_9003_textview);
                holder.textView.setTextColor(mTitleColor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            ResourceObject obj = getItem(position);
            if (obj != null) {
                holder.textView.setText(obj.getAction().getName());
                BitmapDrawable norDrawable = null;
                Bitmap norBitmap = getLoadedBitmap(obj, ResourceImageHelper.ResourceImageType.action_normal);
                if (norBitmap != null) {
                    // The density is set before wrapping, so BitmapDrawable scales the image
                    // relative to that density instead of the bitmap's own.
                    norBitmap.setDensity(240);
                    norDrawable = new BitmapDrawable(getResources(), norBitmap);
                }
                BitmapDrawable prsDrawable = null;
                Bitmap prsBitmap = getLoadedBitmap(obj, ResourceImageHelper.ResourceImageType.action_pressed);
                if (prsBitmap != null) {
                    prsBitmap.setDensity(240);
                    prsDrawable = new BitmapDrawable(getResources(), prsBitmap);
                }
                // The icon is shown only when both the normal and the pressed bitmaps are loaded;
                // if either is missing, the icon is hidden.
                if (norDrawable != null && prsDrawable != null) {
                    holder.iconView.setImageDrawable(getDrawableSelector(norDrawable, prsDrawable));
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {
                    holder.iconView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }
        
    }
    
    /**
     * Caches a row's icon and text views on the row view's tag so that they are not looked up
     * again on reuse.
     */
    static class ViewHolder{
        public ImageView iconView;
        public TextView textView;
    }
    
    /**
     * Acts on the object for mKey, not on the tapped item; a failed lookup logs the error and does
     * nothing.
     */
    private void doContact(ResourceObjAction.ActionExecuteType exeType) {
        ResourceObject resobj;
        try {
            resobj = ResourceObject.get(mKey);
        } catch (JSONException e) {
            WinLog.e(e);
            return;
        } catch (NotExistInDBException e) {
            WinLog.e(e);
            return;
        }
        // The SAP code of the key's resource data is used as the phone number for all three
        // contact actions.
        String phone = resobj.getResData().getSapCode();
        switch (exeType) {
        case dial:
            Uri uri = Uri.parse("tel:" + phone);
            // ACTION_CALL places the call directly rather than opening the dialer, which requires
            // the CALL_PHONE permission.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            NaviEngine.doJumpForward(this, intent);
            break;
        case sendMessage:
            // The smsto: scheme opens a new message addressed to the number.
            uri = Uri.parse("smsto:" + phone);
            intent = new Intent(Intent.ACTION_SENDTO, uri);
            NaviEngine.doJumpForward(this, intent);
            break;
        case saveContact:
            // Saves a contact with the resource name as nickname and a single phone attribute
            // holding the number.
            ContactInfo contact = new ContactInfo();
            contact.setNickName(resobj.getResData().getName());
            ContactAttribute phoneAttri = new ContactAttribute();
            phoneAttri.setAttriType(ContactMimeType.PHONE);
            phoneAttri.setType(2);
            phoneAttri.setValue(phone);
            contact.addAttri(phoneAttri);
            WinContactHelper.saveContact(this, contact);
            break;
        default:
            break;
        }
    }
    
}
