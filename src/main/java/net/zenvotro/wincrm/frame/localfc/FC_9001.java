/*
 * Opens ShareListActivity to share either a screenshot or text from the resource object. A jump
 * value of FC_SNAPSHOT saves the title bar view to print_screen.png in the default image directory
 * and passes that path. Any other jump, null included, passes the resource's desc as sharecontent.
 */
package net.zenvotro.wincrm.frame.localfc;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import net.zenvotro.component.libadapter.winlocalfc.WinLocalFCHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.proguard.WinUnProguard;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.contentshare.webcontent.ShareListActivity;

public class FC_9001 extends WinUnProguard implements WinLocalFCHelper.LocalFCExecutor {

    @Override
    public boolean execute(Activity acvt, ResourceObject ro) {
        Intent intent = new Intent(acvt, ShareListActivity.class);
        // isRequest392 is false and sharetype is content in both branches.
        intent.putExtra("isRequest392", false);
        intent.putExtra("sharetype", "content");
        String jump = ro.getResData().getJump();
        // Putting the constant first in equals keeps a null jump from throwing.
        if("FC_SNAPSHOT".equals(jump)){
            TitleBarView title = (TitleBarView)acvt.findViewById(R.id.title_bar);
            TitleBarView.save(acvt, title, getPrintScreenFile());
            intent.putExtra("imgPath", DirConstants.DEFAULT_IMG_DIR + "print_screen.png");
        }else{
            intent.putExtra("sharecontent", ro.getResData().getDesc());
        }
        NaviEngine.doJumpForward(acvt, intent);
        return true;
    }

    private File getPrintScreenFile() {
        return new File(DirConstants.DEFAULT_IMG_DIR, "print_screen.png");
    }
}
