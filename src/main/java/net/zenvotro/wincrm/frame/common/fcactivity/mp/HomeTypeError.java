/*
 * A row binder that binds nothing: creator, startViewCreator and the carousel and destroy hooks
 * are all empty, so the row only gets the base class's setup and click handling.
 */
package net.zenvotro.wincrm.frame.common.fcactivity.mp;

import android.view.View;

import java.util.List;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.winbase.datasrc.entity.Data399Item;

public class HomeTypeError extends HomeTypeBase {

    public HomeTypeError(ResourceDownloaderBaseActivity activity, View convertView) {
        super(activity, convertView);
    }

    @Override
    public void creator(View convertView) {
    }

    @Override
    public void startViewCreator(List<Data399Item> list) {

    }

    @Override
    public void startCarousel() {

    }

    @Override
    public void stopCarousel() {

    }

    @Override
    public void destory() {

    }

}
