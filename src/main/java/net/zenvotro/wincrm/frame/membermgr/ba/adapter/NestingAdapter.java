/*
 * Shows a list of groups, each a title above a nested list of customers. Every group is a
 * SparseArray holding a title under KEY_TIME and a customer list under KEY_CUSTOMERLISTS. The
 * outer getView fills the title and gives the group's inner ListView a fresh NestingChildAdapter
 * built from that list. Each child row shows a customer's name plus either their tags or their
 * return-visit remark, chosen by the shared mDefaultTag flag. Tapping a child row hands that
 * Customer to the listener set through setOnItemListener.
 */
package net.zenvotro.wincrm.frame.membermgr.ba.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import net.zenvotro.component.protocol.datamodle.Customer;
import net.zenvotro.wincrm.R;

public class NestingAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * true 标签 false 生日
	 */
	private boolean mDefaultTag = true;
	/**
	 * Set through setOnItemListener; the click handler in getView calls it directly, so it has to
	 * be in place before any child row is tapped.
	 */
	private ItemOnClickListener mItemListener;
	
//	构造map的时候,一个要传递的是日期key 一个是顾客列表
	public static final int KEY_TIME = 6440;
	/**
	 * Integer keys into each group's SparseArray: KEY_TIME maps to the CharSequence title and
	 * KEY_CUSTOMERLISTS to a List of Customer, and getView casts both values to these types.
	 */
	public static final int KEY_CUSTOMERLISTS = 6456;

	
	
	/**
	 * Held by reference with one SparseArray per outer row; getCount and getItem read it directly.
	 */
	private List<SparseArray<Object>> mPlists;
	public NestingAdapter(Context ct ,List<SparseArray<Object>> plists){
		mInflater = LayoutInflater.from(ct);
		mPlists = plists;
	}

//	isBir true 标签 false 生日
	public NestingAdapter(Context ct ,List<SparseArray<Object>> plists , boolean isBir){
		this(ct,plists);
		// Passing false switches every child row from tags to return-visit remarks.
		mDefaultTag = isBir;
	}
	
	@Override
	public int getCount() {
		return mPlists.size();
	}

	@Override
	public SparseArray<Object> getItem(int position) {
		return mPlists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_nesting_parent_layout,null);
			holder.parent_title = (TextView) convertView.findViewById(R.id.parent_title);
			holder.parent_lv = (ListView) convertView.findViewById(R.id.parent_lv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The title value is cast to CharSequence, so KEY_TIME must hold text.
		holder.parent_title.setText((CharSequence) getItem(position).get(KEY_TIME));
//		通过map取出顾客集合
		final NestingChildAdapter adapter = new NestingChildAdapter(getItem(position).get(KEY_CUSTOMERLISTS));
		holder.parent_lv.setAdapter(adapter);
//		点击进入用户信息
		holder.parent_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Here position is the child row index within this group's list, shadowing the
				// outer position, and it picks the Customer from the child adapter.
				mItemListener.onItemClick(adapter.getItem(position));
			}
		});
		return convertView;
	}
	
	class NestingChildAdapter extends BaseAdapter{

		
		private List<Customer> mLists;
		
		
		public NestingChildAdapter(Object obj) {
			// Unchecked cast: the group's KEY_CUSTOMERLISTS value must be a List of Customer, and
			// getCount needs it to be non-null.
			mLists = (List<Customer>) obj;
		}

		@Override
		public int getCount() {
			return mLists.size();
		}

		@Override
		public Customer getItem(int position) {
			return mLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.wincrm_item_mmbr_ba_nesting_child_layout,null);
				holder.key = (TextView) convertView.findViewById(R.id.child_key);
				holder.value = (TextView) convertView.findViewById(R.id.child_value);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
//			用户名
			holder.key.setText(getItem(position).getName() != null ? getItem(position).getName():"");
//			tag生日标签区分
			if(mDefaultTag){
//				标签用顿号拼接
				if(getItem(position).getTags() != null){
					// Joins tags as "(tag1、tag2)" by appending 、 after each tag and then dropping
					// the last character; for example, tags A and B give "(A、B、" and then "(A、B)".
					StringBuilder sb = new StringBuilder("(");
					for(String s : getItem(position).getTags()){
						sb.append(s+"、");
					}
					String result = sb.deleteCharAt(sb.length() - 1)+")";
					holder.value.setText(result);
				}else{
					// A null tag list shows the placeholder "( - )".
					holder.value.setText("( - )");
				}
			}else{
//				回访备注
				if(getItem(position).getReturn_visit() != null){
					// The remark is shown in parentheses; a null remark, like a null return visit
					// below, falls back to "( - )".
					holder.value.setText(getItem(position).getReturn_visit().getRemark() != null ? "("+getItem(position).getReturn_visit().getRemark()+")":"( - )");
				}else{
					holder.value.setText("( - )");
				}
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView key;
			TextView value;
		}
		
	}

	
	
	/**
	 * Holder for outer rows, stored as the row view's tag so recycled views skip the findViewById
	 * lookups.
	 */
	static class ViewHolder{
		TextView parent_title;
		ListView parent_lv;
	}
	
	
	public interface ItemOnClickListener{
		public void onItemClick(Customer cus);
	}
	
	public void setOnItemListener(ItemOnClickListener listener){
		mItemListener = listener;
	}
}
