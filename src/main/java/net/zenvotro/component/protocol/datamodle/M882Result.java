/*
 * Response whose optional stores list holds M882Records. success is set outside the JSON mapping
 * and starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M882Result extends JsonModel {
    private static final long serialVersionUID = -270145615512473731L;
    public boolean success = false;
    @JsonColumn
    public String type;
    @JsonColumn(opt = true)
    public ArrayList<M882Records> stores;
}
