/*
 * Holds an optional forwardURL and an optional list of M202ResultItem, both marked JsonColumn with
 * opt = true for the JsonModel base class.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M202Result extends JsonModel{

    private static final long serialVersionUID = 1L;

    @JsonColumn(opt = true)
    public String forwardURL;

    @JsonColumn(opt = true)
    public ArrayList<M202ResultItem> list;
}
