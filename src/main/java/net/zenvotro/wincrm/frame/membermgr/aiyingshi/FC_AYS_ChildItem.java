/*
 * Builds one reusable row view for a child, showing name, gender and birthday, plus an edit
 * button. The button records a click event and opens FC_AYS_AddChildActivity in edit mode for this
 * child. The caller creates the item with an activity and a child, then adds getView() to its own
 * layout.
 */
package net.zenvotro.wincrm.frame.membermgr.aiyingshi;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.zenvotro.component.libadapter.winusermanager.UserInfoWithChilds;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.winbase.stat.WinStatUtils;
import net.zenvotro.wincrm.R;

public class FC_AYS_ChildItem implements View.OnClickListener{

	private UserInfoWithChilds.Child mChild;
	private View mView;
	private TextView mNameView;
	private TextView mBirthView;
	private TextView mGenderView;
	private Activity mContext;
	
	public FC_AYS_ChildItem(Activity context, UserInfoWithChilds.Child c) {
		mContext = context;
		mChild = c;
		init();
	}
	
	private void init() {
		// Inflated with no parent, so the caller decides where the row is attached.
		mView = LayoutInflater.from(mContext).inflate(R.layout.wincrm_item_ays_child_layout, null);
		mNameView = (TextView) mView.findViewById(R.id.item_ays_child_name_v);
		mBirthView  = (TextView) mView.findViewById(R.id.item_ays_child_brith_v);
		mGenderView  = (TextView) mView.findViewById(R.id.item_ays_child_gender_v);
		mView.findViewById(R.id.item_ays_child_edit_btn).setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		if (mChild != null) {
			mNameView.setText(mChild.getName());
			
			// Any gender other than "1", null included, is shown as female; this differs from the
			// edit page, which leaves both buttons unchecked.
			if ("1".equals(mChild.getGender())) {
				mGenderView.setText(R.string.calender_baby_gender_male);
			} else {
				mGenderView.setText(R.string.calender_baby_gender_female);
			}
			String birth = mChild.getBirthday();
			// Only a value longer than 10 characters is cut down to its first 10, the same
			// trimming the edit page uses.
			if(!TextUtils.isEmpty(birth) && birth.length() > 10) {
				birth = birth.substring(0, 10);
			}
			mBirthView.setText(mContext.getString(R.string.calender_baby_birthday) + birth);
		}
	}

	public View getView() {
		return mView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.item_ays_child_edit_btn) {

            WinStatUtils.AddClickEvent(mContext, "FC_PERSONAL_INFO_EDIT_BABY_INFO",
            		mContext.getString(R.string.fc_personal_info_edit_baby_info));

			Intent intent = new Intent(mContext, FC_AYS_AddChildActivity.class);
			// Passing the Child under EXTRA_CHILD_INFO is what puts the edit page in edit mode;
			// doJumpForward requests no result back.
			intent.putExtra(FC_AYS_AddChildActivity.EXTRA_CHILD_INFO, mChild);
			NaviEngine.doJumpForward(mContext, intent);
		}
	}

}
