/*
 * Handles action type 370 with priority 50. It looks up a push-message class by name, invokes its
 * static get370 method by reflection, and returns that Boolean. It logs and returns false when the
 * class or method is missing or the call fails.
 */
package net.zenvotro.wincrm.frame.action;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.model.ActionItemModel;
import net.zenvotro.winbase.winlog.WinLog;

public class G370ActionProcess extends ActionProcess {
    private static final String TAG = G370ActionProcess.class.getSimpleName();

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public int getType() {
        return 370;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {
        WinLog.t();

        boolean ret = false;
        try {
            Class<?> clz = Class.forName("net.zenvotro.component.pushmessagemanager.PushMsgClickTraceManager");
            Method method = clz.getMethod("get370");
            // The null receiver works because get370 is looked up as a static, no-argument method.
            // The result is unboxed to a boolean.
            ret = (Boolean) method.invoke(null);
        } catch (ClassNotFoundException e) {
            WinLog.e(e);
        } catch (NoSuchMethodException e) {
            WinLog.e(e);
        } catch (IllegalArgumentException e) {
            WinLog.e(e);
        } catch (IllegalAccessException e) {
            WinLog.e(e);
        } catch (InvocationTargetException e) {
            WinLog.e(e);
        }

        return ret;
    }
}
