package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager adapter over a copy of the items it is given; subclasses build each page in
 * instantiateItem. A data change rebuilds every page.
 */
public abstract class SimpleBasePagerAdapter<T> extends PagerAdapter {
	/**
	 * A copy: later changes to the caller's list do not show until setItems is called again.
	 */
	private final List<T> mItems = new ArrayList<T>();

	/**
	 * Shows the given items in place of the current ones (none for null).
	 */
	public void setItems(List<T> items) {
		mItems.clear();
		if (items != null) {
			mItems.addAll(items);
		}
		notifyDataSetChanged();
	}

	/**
	 * @return the item of the page, or null when there is no such page
	 */
	public T getItem(int position) {
		return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	/**
	 * container must be the ViewPager, and object the page view that instantiateItem added to it.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem must return the page view itself, since pages are matched by identity.
		return view == object;
	}

	/**
	 * Every page is dropped and built again on notifyDataSetChanged.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
