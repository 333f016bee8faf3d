/*
 * Registers action type 315 with priority 50 and reports every such action as handled without
 * doing anything else.
 */
package net.zenvotro.wincrm.frame.action;

import net.zenvotro.winbase.action.ActionProcess;
import net.zenvotro.winbase.parser.model.ActionItemModel;

public class GAction315Process extends ActionProcess{
    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public int getType() {
        return 315;
    }

    @Override
    public boolean processAction(int type, ActionItemModel action, Object parameter) {
        return true;
    }
}
