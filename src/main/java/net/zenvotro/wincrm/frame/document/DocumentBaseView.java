/*
 * Abstract base for one form row: a LinearLayout that wraps an item of type T, whose subclasses
 * inflate their layout and read, write, clear and check the row's answer. The constructor runs the
 * subclass initView first, then applies the item's click action, background colour and padding,
 * but only when T is a DocumentFormItem.
 */
package net.zenvotro.wincrm.frame.document;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import net.zenvotro.component.naviengine.NaviTreecodeJump;
import net.zenvotro.winbase.utils.UtilsScreen;

import org.json.JSONObject;

public abstract  class DocumentBaseView<T> extends LinearLayout{

    protected LayoutInflater mInflater;
    protected View mLayoutView;
    protected T mObj;

    protected abstract void initView();
    protected abstract JSONObject getValue();
    protected abstract boolean isRequired();
    protected abstract void clearValue();
    protected abstract String getQuestionLable();
    protected abstract void setValue(JSONObject js);

    protected Activity mOwnerActivity;

    protected int mVerPadding = 10;
    private int mHorPadding = 20;

    /**
     * initView runs inside this constructor, before any subclass field initializers, so a subclass
     * field given an initializer would be reset after initView fills it.
     */
    public DocumentBaseView(Activity context,T obj) {
        super(context);
        mObj = obj;
        initView();
        initDocument(context);
    }

    /**
     * Returns -1 for an item that is not a DocumentFormItem, so no type code in callers' switches
     * matches it.
     */
    public int getDocumentType() {
        return mObj instanceof DocumentFormItem ? ((DocumentFormItem)mObj).getType() : -1;
    }

    private void initDocument(Activity activity){
        mOwnerActivity = activity;
        if(mObj instanceof DocumentFormItem){
            final DocumentFormItem tmpDocument = (DocumentFormItem) mObj;
            final String actionCode = tmpDocument.getActionCode();
            // A click jump is attached only when the item has a non-empty action code.
            if (!TextUtils.isEmpty(actionCode)) {
                this.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NaviTreecodeJump.jumpByTreecode(mOwnerActivity, actionCode);
                    }
                });
            }
            int bg = tmpDocument.getBgColor();
            // Background and padding need the layout that initView set; they are skipped while
            // mLayoutView is null.
            if(mLayoutView != null) {
                mLayoutView.setBackgroundColor(bg);
                int horpadding = UtilsScreen.dip2pix(getContext(), mHorPadding);
                int verpadding = UtilsScreen.dip2pix(getContext(), mVerPadding);
                // Padding is in dp, 20 horizontal and 10 vertical, converted to pixels: type 1
                // rows get the vertical space on top, type 4 rows get no padding, and every other
                // type gets it below.
                switch(tmpDocument.getType()){
                    case 1:
                        setPadding(horpadding, verpadding, horpadding, 0);
                        break;
                    case 4:
                        break;
                    default:
                        setPadding(horpadding, 0, horpadding, verpadding);
                        break;
                }

            }
        }
    }
}
