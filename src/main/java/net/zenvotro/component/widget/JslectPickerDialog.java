/*
 * Builds a titled dialog that lists the given strings, each row with a check box, and hands the
 * user's choice to an OnChannelPickerDialog listener. The inner adapter decides which box is
 * ticked from two values: the preselected mChannel and the shared mSelectedItem. Each row's
 * check-box listener writes back into mSelectedItem. Pressing the submit button then inspects that
 * value to show a prompt, dismiss silently, or dismiss and call onOk. Callers read the chosen
 * string through getSelectedItem.
 */
package net.zenvotro.component.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.zenvotro.widget.WinToast;

public   class JslectPickerDialog  extends Dialog implements android.view.View.OnClickListener  {
  private Context mContext;
  private ArrayList<String>data;
  private TextView mTvTitle;
  private ListView mChannelList;
  private ChannelListAdapter mChannelListAdapter;
  /**
   * Tapping a row does not change the selection; only the row's check box does. This listener
   * merely rebinds the rows.
   */
  AdapterView.OnItemClickListener mChannelListOnItemClick = new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view,
              int position, long id) {
      	mChannelListAdapter.notifyDataSetChanged();
      }
  };

  private LayoutInflater mInflater;
  private OnChannelPickerDialog mListener;
  /**
   * Stays null until a check box is toggled. Unchecking a box sets it to the empty string rather
   * than back to null, so null means "never touched".
   */
  private String mSelectedItem;
  private String mtitle;
  private Button mButton;
  private String type;
  /**
   * The value shown as ticked before the user touches anything. An empty string also makes submit
   * without a choice show a prompt instead of closing.
   */
  private String mChannel;
  /**
   * The context must be an Activity, because initView casts it to post adapter creation on the UI
   * thread. Any other Context fails with a ClassCastException.
   */
  public JslectPickerDialog(Context context,String title,ArrayList<String>items,String mtype,String channel) {
      super(context,R.style.dialog);
      mInflater = getLayoutInflater();
      mContext = context;
      data=items;
      mtitle=title;
      type=mtype;
      mChannel=channel;
      setContentView(R.layout.component_slect_dialog_layout);
      initView();
  }

  private void initView(){
      mChannelList = (ListView)findViewById(R.id.channellist);
      mTvTitle = (TextView)findViewById(R.id.title);

      mButton=(Button)findViewById(R.id.btn_submit);
      mButton.setOnClickListener(this);

      mChannelList.setOnItemClickListener(mChannelListOnItemClick);

      ((Activity)mContext).runOnUiThread(new Runnable() {

          @Override
          public void run() {
              // Creates the adapter once and refreshes it on any later run, so the list binds to
              // the shared data list only once.
              if(null == mChannelListAdapter) {
                  mChannelListAdapter = new ChannelListAdapter();
                  mChannelList.setAdapter(mChannelListAdapter);
              } else {
                  mChannelListAdapter.notifyDataSetChanged();
              }
          }
      });
  }

  @Override
public void onClick(View view) {
      // Three outcomes. With null and an empty mChannel, a toast asks for a choice and the dialog
      // stays open. With null and any other mChannel, the dialog closes without onOk. With any
      // non-null value, including the empty string left by unchecking, the dialog closes and onOk
      // fires.
      if ( mSelectedItem == null ) {
    	  if("".equals(mChannel)){
    		  WinToast.show(mContext, "请选择选项!");
    	  }else{
    		  dismiss();
    		  
    	  }
          
      } else {
          dismiss();

          if ( mListener != null ) {
        	  mListener.onOk();
          }
      }
  }

  public void setOnChannelSelectListener(OnChannelPickerDialog listener) {
      mListener = listener;
  }

  public String getSelectedItem() {
      return mSelectedItem;
  }

  /**
   * The listener's onBack runs after the framework's own back handling. The dialog is then
   * dismissed again explicitly.
   */
  @Override
public void onBackPressed() {
	super.onBackPressed();
	
	if(mListener != null){
		mListener.onBack();
	}
	
	dismiss();
}

private class ChannelListAdapter extends BaseAdapter {
      @Override
      public int getCount() {
          return data.size();
      }

      @Override
      public Object getItem(int position) {
          return data.get(position);
      }

      @Override
      public long getItemId(int position) {
          return position;
      }

      @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if(null == convertView) {
                convertView = mInflater.inflate(R.layout.component_pick_item_layout, null);
                holder = new ViewHolder();
                holder.channel = (TextView)convertView.findViewById(R.id.name);
                holder.btn = (CheckBox)convertView.findViewById(R.id.icons);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.channel.setText(data.get(position));
            // The old listener is removed before setChecked. Otherwise the programmatic check on a
            // recycled view would fire the callback and overwrite mSelectedItem.
            holder.btn.setOnCheckedChangeListener(null);
            // Both type branches bind the same way: match against mChannel until the user has
            // chosen, then against mSelectedItem.
            if(type.equals("0")){
            	if(null == mSelectedItem){
            		holder.btn.setChecked(TextUtils.equals(mChannel,data.get(position)));
            	}else{
            		holder.btn.setChecked(TextUtils.equals(data.get(position),mSelectedItem));
            	}
            }else{
            	if(null == mSelectedItem){
            		holder.btn.setChecked(TextUtils.equals(mChannel,data.get(position)));
            	}else{
            		holder.btn.setChecked(TextUtils.equals(data.get(position),mSelectedItem));
            	}
            }
            
            holder.btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton view, boolean checked) {
                	// For type "0", every toggle rebinds all rows. Boxes that no longer match the
                	// new mSelectedItem get unchecked, so only one box appears ticked.
                	if(type.equals("0")){
                		 if (checked) {
                         	mSelectedItem = data.get(position);
                         	mChannelListAdapter.notifyDataSetChanged();
                         } else {
                        	 mSelectedItem ="";
                        	 mChannelListAdapter.notifyDataSetChanged();
                         }
                	}else{
                		 // For other types the list is not rebound. Earlier ticked rows stay
                		 // visibly checked while mSelectedItem holds only the last one toggled.
                		 if (checked) {
                         	mSelectedItem = data.get(position);
                         } else {
                        	 mSelectedItem ="";
                         }
                	}
                   
                }
            });
            return convertView;
      }

      class ViewHolder{
          TextView channel;
          CheckBox btn;
      }
  }

  public interface OnChannelPickerDialog {
      void onOk();
      void onBack();
      void onCancel();
  }
}
