/*
 * Handles action type 303 at priority 50 by doing nothing, and returns false for every such
 * action.
 */
package net.zenvotro.wincrm.frame.action;

import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.model.ActionItemModel;

public class Action303Process extends ActionProcess {

    @Override
    public int getType() {

        return 303;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {

        return false;
    }

    @Override
    public int getPriority() {

        return 50;
    }
}
