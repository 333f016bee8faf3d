package net.zenvotro.wincrm.frame.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;

import java.util.Collections;

import net.zenvotro.AppTestBase;
import net.zenvotro.component.common.MainTabActivity;
import net.zenvotro.component.common.tabmanager.TabWidget;
import net.zenvotro.config.WinConfig;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.frame.membermgr.activity.FC_2200_MemberInfo;
import net.zenvotro.wincrm.frame.membermgr.sign.LoginActivity;
import net.zenvotro.wincrm.frame.notification.AlertActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: the launcher loads the navi and the menu tree from the stand-in server and the
 * assets, then opens the login or the main tab screen; logout comes back to it. The first test is
 * also README's start command: it draws the login and main screens into the build's screens folder.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartFragmentActivityTest extends AppTestBase {

    @Test
    public void coldStart_loginWithTheServersAccount_reachesTheMainTabs() throws Exception {
        Intent login = launch(null);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        LoginActivity screen = open(LoginActivity.class, login);
        snapshot(screen, "1-login");
        type(screen, R.id.login_id, USER);
        type(screen, R.id.login_pwd, "wrong");
        click(screen, R.id.login_btn);
        // the error table is loaded at the app's start: the first error reads right
        waitFor(() -> dialogText().contains("Wrong user name or password"));
        assertEquals(null, nextScreen(screen));

        type(screen, R.id.login_pwd, PWD);
        click(screen, R.id.login_btn);
        Intent main = waitForScreen(screen);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        snapshot(open(MainTabActivity.class, main), "2-main");
    }

    @Test
    public void startWhenSignedIn_opensTheMainTabs_andLogoutComesBack() throws Exception {
        launch(null);
        signIn(USER, PWD);
        Intent main = launch(null);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());

        MainTabActivity tabs = open(MainTabActivity.class, main);
        WinConfig.handleLogout(tabs);
        assertEquals(StartFragmentActivity.class.getName(), nextScreen(tabs));
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void startWithATreecode_opensThatPage() throws Exception {
        launch(null);
        signIn(USER, PWD);

        StartFragmentActivity start = open(StartFragmentActivity.class,
                new Intent(app, StartFragmentActivity.class).putExtra("key_treecode", "wincrm_member_info"));
        waitFor(() -> FC_2200_MemberInfo.class.getName().equals(nextScreen(start)));
    }

    @Test
    public void startWithATabsTreecode_opensThatTab_onlyThatStart() throws Exception {
        launch(null);
        signIn(USER, PWD);
        // the system reports the launcher screen in front
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, StartFragmentActivity.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
        MainTabActivity mall = open(launch(new Intent().putExtra("key_treecode", "wincrm_mall")));
        waitFor(() -> mall.getCurrentPageIdx() == 2);

        // the member goes back to the home tab; the next start opens there
        ((TabWidget) mall.findViewById(R.id.tabwidget)).getChildTabBar().get(0).getView().performClick();
        MainTabActivity next = open(launch(null));
        waitFor(() -> !next.getTabManager().getTabs().isEmpty());
        assertEquals(0, next.getCurrentPageIdx());
    }

    @Test
    public void startWithAChatPageTypeButNoChatScreen_opensOnlyTheMainTabs() throws Exception {
        launch(null);
        signIn(USER, PWD);

        Intent chat = new Intent().putExtra("key_page_type", 100).putExtra("key_chat_classname", FC_2200_MemberInfo.class.getName());
        assertEquals(MainTabActivity.class.getName(), launch(chat).getComponent().getClassName());
        chat.removeExtra("key_chat_classname");
        assertEquals(MainTabActivity.class.getName(), launch(chat).getComponent().getClassName());
    }

    @Test
    public void notificationExtras_openTheirScreenOverTheMainTabs() throws Exception {
        launch(null);
        signIn(USER, PWD);

        Intent push = new Intent().putExtra("key_msg", "Your order has shipped");
        StartFragmentActivity start = open(StartFragmentActivity.class,
                new Intent(app, StartFragmentActivity.class).putExtras(push));
        ShadowLooper.idleMainLooper();
        Intent alert = shadowOf(start).getNextStartedActivity(); // the latest first
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("Your order has shipped", alert.getStringExtra(AlertActivity.EXTRA_MSG));
        assertEquals(MainTabActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
