/*
 * Row widget that pairs a gray label with a gray single-line edit field, inflated into itself.
 * Both text setters ignore null or empty strings and leave the previous text in place. setEditable
 * toggles whether the field can take focus, and the remaining methods pass through to the inner
 * EditText.
 */
package net.zenvotro.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PInfoLayout extends RelativeLayout{

    private LayoutInflater mInflater;
    private View mLayout;
    private TextView lable_tv;
    private EditText content_et;
    
    public PInfoLayout(final Context context) {
        super(context);
        initView(context);
    }
    
    /**
     * Behaves like setShow after inflation: a null or empty label or content keeps the layout's
     * default text.
     */
    public PInfoLayout(final Context context, final String lable, final String content){
        super(context);
        initView(context);
        if (!TextUtils.isEmpty(lable)){
            lable_tv.setText(lable);
        }
        if (!TextUtils.isEmpty(content)){
            content_et.setText(content);
        }
    }

    
    public void setShow(final String lable, final String content){
        if (!TextUtils.isEmpty(lable)){
            lable_tv.setText(lable);
        }
        if (!TextUtils.isEmpty(content)){
            content_et.setText(content);
        }
    }
    
    public void setEditable(final boolean editable){
        // Enabling sets both focus flags and requests focus at once, so the field is ready for
        // input. Disabling only turns off focusability.
        if (editable){
            content_et.setFocusableInTouchMode(true);
            content_et.setFocusable(true);
            content_et.requestFocus();
        }else{
            content_et.setFocusable(false);
        }
    }
    
    /**
     * Returns whatever the field currently holds, which is an empty string when nothing was
     * entered or set.
     */
    public String getEditString(){
        return content_et.getText().toString();
    }
    
    public void setEditString(final int resId){
        content_et.setText(resId);
    }
    
    public EditText getEditWidget(){
        return content_et;
    }
    
    public void setEditBackground(final int resId){
        content_et.setBackgroundResource(resId);
    }
    
    public void setEditOnClickListener(final OnClickListener onClickListener) {
        content_et.setOnClickListener(onClickListener);
    }
    
    private void initView(final Context context){
        mInflater = LayoutInflater.from(context);
        // Inflates with this view as root, so the layout's views become children of this
        // RelativeLayout and can be found from the returned view.
        mLayout = mInflater.inflate(R.layout.component_bg_cmmn_info_item, this);
        lable_tv = (TextView)mLayout.findViewById(R.id.item_lable_tv);
        content_et = (EditText)mLayout.findViewById(R.id.item_content_et);
        content_et.setSingleLine();
        lable_tv.setTextColor(Color.GRAY);
        content_et.setTextColor(Color.GRAY);
    }

}
