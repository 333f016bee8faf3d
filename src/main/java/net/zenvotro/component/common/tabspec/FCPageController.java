/*
 * A concrete FCNormalViewController whose onCreate only delegates, so it adds no behaviour of its
 * own.
 */
package net.zenvotro.component.common.tabspec;

import android.app.Activity;
import android.os.Bundle;

/**
 * 代表FC/FV禁用原生的界面
 */
public class FCPageController extends FCNormalViewController{

    @Override
    public void onCreate(Activity mActivity, Bundle args) {
        super.onCreate(mActivity, args);
    }

}
