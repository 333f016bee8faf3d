/*
 * Wraps a caller-supplied data list in a RecyclerView adapter that can add one optional header
 * view at the top and one optional footer view at the bottom. The header shifts adapter positions.
 * getItemCount adds one slot for each extra view, and getItemViewType marks the first and last
 * slots. onBindViewHolder skips those slots and maps the rest back to list indexes before calling
 * the subclass's bind method. Click and long-click handlers are attached on every bind and forward
 * the holder's current layout position to the listeners set on the adapter.
 */
package net.zenvotro.wingui.winlistview.winrecycleview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用的RecycleView的Adapter
 */
public abstract class BaseRecyclerAdapter<VH extends BaseRecyclerAdapter.BaseRecyclerViewHolder, D> extends RecyclerView.Adapter<VH> {
	/**
	 * Kept by reference, not copied, so the caller's later changes to the list show after a notify
	 * call.
	 */
	private List<D> mDataList;
	private View mHeaderView, mFooterView;
	/**
	 * TYPE_NORMAL is the type returned for every slot that is not the header or footer.
	 */
	private static final int TYPE_HEADER = 0;
	private static final int TYPE_FOOTER = 1;
	private static final int TYPE_NORMAL = 2;
	private OnItemClickListener mListener;
	private OnItemLongClickListener mLongListener;

	public BaseRecyclerAdapter(List<D> dataList) {
		this.mDataList = dataList;
	}

	public List<D> getDataList() {
		return mDataList;
	}

	public View getHeaderView() {
		return mHeaderView;
	}

	public void setHeaderView(View headerView) {
		this.mHeaderView = headerView;
		// The header always occupies adapter position 0.
		notifyItemInserted(0);
	}

	public View getFooterView() {
		return mFooterView;
	}

	public void setFooterView(View footerView) {
		this.mFooterView = footerView;
		// getItemCount already counts the new footer, so its last index is the footer's slot.
		notifyItemInserted(getItemCount() - 1);
	}

	@Override
	public VH onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseRecyclerViewHolder holder;
		// Header and footer holders wrap the stored views directly; every other view type is built
		// by the subclass's createViewHolder.
		if (mHeaderView != null && viewType == TYPE_HEADER) {
			holder = new BaseRecyclerViewHolder(mHeaderView);
		} else if (mFooterView != null && viewType == TYPE_FOOTER) {
			holder = new BaseRecyclerViewHolder(mFooterView);
		} else {
			holder = createViewHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
		}
		return (VH) holder;
	}

	@Override
	public void onBindViewHolder(final VH holder, int position) {
		holder.itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The position is read when the click happens and includes the header offset,
					// so with a header the first data row reports 1.
					mListener.onItemClick(v, holder.getLayoutPosition(),
							getItemId(holder.getLayoutPosition()));
				}
			}
		});
		holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (mLongListener != null) {
					return mLongListener.onItemLongClick(view, holder.getLayoutPosition(),
							getItemId(holder.getLayoutPosition()));
				}
				// With no long-click listener it returns false, so the event is not consumed.
				return false;
			}
		});

		// Header and footer rows still receive click handlers above, but they get no data binding.
		if (getItemViewType(position) == TYPE_HEADER || getItemViewType(position) == TYPE_FOOTER) {
			return;
		}
		// Example: with a header, adapter position 3 binds mDataList.get(2) and passes 2 to the
		// subclass.
		if (mHeaderView != null) {
			onBindViewHolder(holder, position - 1, mDataList.get(position - 1));
		} else {
			onBindViewHolder(holder, position, mDataList.get(position));
		}
	}


	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener l) {
		this.mLongListener = l;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = TYPE_NORMAL;
		if (mHeaderView != null || mFooterView != null) {
			// The header is checked first, so with an empty list and both views present, position
			// 0 is the header and position 1 is the footer.
			if (mHeaderView != null && position == 0) {
				viewType = TYPE_HEADER;
			} else if (mFooterView != null && position == getItemCount() - 1) {
				viewType = TYPE_FOOTER;
			}
		}
		return viewType;
	}

	@Override
	public int getItemCount() {
		// Example: 5 items with both a header and a footer gives a count of 7.
		if (mHeaderView == null && mFooterView == null) {
			return mDataList.size();
		} else if (mHeaderView == null && mFooterView != null) {
			return mDataList.size() + 1;
		} else if (mHeaderView != null && mFooterView == null) {
			return mDataList.size() + 1;
		} else {
			return mDataList.size() + 2;
		}
	}

	public abstract VH createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(BaseRecyclerViewHolder holder, int position, D data);

	public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
		public BaseRecyclerViewHolder(View itemView) {
			super(itemView);

			if (itemView == mHeaderView) {

			} else if (itemView == mFooterView) {

			} else {

			}
		}

		/**
		 * The generic return type lets callers assign the view without a cast; a mismatched target
		 * type fails with ClassCastException at the call site.
		 */
		protected <K extends View> K findView(int id) {
			return (K) this.itemView.findViewById(id);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(View view, int position, long id);
	}

}
