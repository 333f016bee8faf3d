/*
 * A bottom popup menu that adds three full-width buttons in code (gallery, take photo, cancel) to
 * an inflated vertical layout. A click dismisses the popup and reports a position to the listener:
 * 0, 1 or 3. If no listener is set, clicks neither dismiss the popup nor report anything. The
 * getters expose the layout and buttons so callers can restyle them.
 */
package net.zenvotro.wincrm.frame.membermgr;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.zenvotro.wincrm.R;

public class BottomMenuWindow extends PopupWindow implements View.OnClickListener{
	private Button view_btn1;
	private Button view_btn2;
	private Button view_btn3;
	private LinearLayout layout_2;
	private checkMenuListener listener;
	
	public BottomMenuWindow(Context context) {
		super();
		LayoutInflater inflater = LayoutInflater.from(context);
		layout_2 = (LinearLayout) inflater.inflate(R.layout.wincrm_wgt_bottommenuwindow_layout, null);
		layout_2.setOrientation(LinearLayout.VERTICAL);
		layout_2.setPadding(20, 20, 20, 20);
		// One LayoutParams object is passed to all three addView calls, and setMargins is called
		// on it between them.
		LinearLayout.LayoutParams LP_TXT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT); 
        view_btn1 = new Button(context);
        view_btn1.setText(context.getString(R.string.ams_photo_from_gallery));
        view_btn1.setTextSize(20);
        view_btn1.setPadding(20, 0, 20, 0);
        view_btn1.setGravity(Gravity.CENTER);
        view_btn1.setOnClickListener(this);
        layout_2.addView(view_btn1, LP_TXT);
        
        view_btn2 = new Button(context);
        view_btn2.setText(context.getString(R.string.take_photo));
        view_btn2.setTextSize(20);
        view_btn2.setPadding(20, 0, 20, 0);
        view_btn2.setGravity(Gravity.CENTER);
        view_btn2.setOnClickListener(this);
        LP_TXT.setMargins(0, 10, 0, 0);
        layout_2.addView(view_btn2,LP_TXT);
        
        view_btn3 = new Button(context);
        view_btn3.setText(context.getString(R.string.cancel));
        view_btn3.setTextSize(20);
        view_btn3.setPadding(20, 0, 20, 0);
        view_btn3.setGravity(Gravity.CENTER);
        view_btn3.setOnClickListener(this);
        LP_TXT.setMargins(0, 30, 0, 0);
        layout_2.addView(view_btn3,LP_TXT);
        
		
		
		this.setContentView(layout_2);
        // Width matches the parent and height wraps the buttons, but the caller still decides
        // where the window is shown.
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
	}
	
	
	
	
	public checkMenuListener getListener() {
		return listener;
	}


	public void setListener(checkMenuListener listener) {
		this.listener = listener;
	}




	/**
	 * Receives 0 for the gallery button, 1 for take photo and 3 for cancel.
	 */
	public interface checkMenuListener {
		void checkPosition(int position);
	}




	@Override
	public void onClick(View v) {
		if(listener!=null){
			// dismiss runs before the callback, so the listener always sees the window already
			// closed.
			dismiss();
			if (v == view_btn1) {
				listener.checkPosition(0);
			}else if (v == view_btn2) {
				listener.checkPosition(1);
			} else if (v == view_btn3) {
				listener.checkPosition(3);
			}
		}
	}




	public LinearLayout getLayout() {
		return layout_2;
	}




	public Button getView_btn1() {
		return view_btn1;
	}




	public Button getView_btn2() {
		return view_btn2;
	}




	public Button getView_btn3() {
		return view_btn3;
	}
}
