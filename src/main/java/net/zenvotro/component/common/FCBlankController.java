/*
 * After the base onCreate runs, it creates an FVDefaultBlank view, using the same activity and
 * bundle, only when the inherited ifvView is still null.
 */
package net.zenvotro.component.common;

import android.app.Activity;
import android.os.Bundle;

import net.zenvotro.component.common.tabspec.FCNormalViewController;

public class FCBlankController extends FCNormalViewController
{

    @Override
    public void onCreate(Activity mActivity, Bundle bundle)
    {
        super.onCreate(mActivity, bundle);
        if (this.ifvView == null)
        {
          this.ifvView = new FVDefaultBlank();
          this.ifvView.onCreate(mActivity, bundle);
        }
     
      }
}
