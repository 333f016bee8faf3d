/*
 * Interface for objects that are given a decor view to use.
 */
package net.zenvotro.component.naviengine;

import android.view.View;

public interface NaviDecorView {

    public void setDecorView(View view);

}
