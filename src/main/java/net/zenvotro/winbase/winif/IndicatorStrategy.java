/*
 * Implementations return a View through one no-argument factory method.
 */
package net.zenvotro.winbase.winif;

import android.view.View;

/*
 *	策略接口，用于创建指示器视图，如ViewPager中的PageControl
 *
 */
public interface IndicatorStrategy {
	
	public View createIndicatorView();
}
