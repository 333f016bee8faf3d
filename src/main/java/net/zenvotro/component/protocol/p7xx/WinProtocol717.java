/*
 * Reuses WinProtocol701's request building with the fixed constructor arguments 1 and 1, changing
 * only the protocol ID to 717.
 */
package net.zenvotro.component.protocol.p7xx;

import android.content.Context;

import net.zenvotro.component.protocol.p7xx.model.M701Request;

public class WinProtocol717 extends WinProtocol701
{
     
    //===============================================================================
    //                    公开方法实现
    //===============================================================================

    public WinProtocol717(Context context, M701Request model) {
        super(context, model, 1, 1);
        // Assigned after the super call, so it replaces any ID the parent constructor stored.
        PROTOCOL_ID = 717;
    }
}
