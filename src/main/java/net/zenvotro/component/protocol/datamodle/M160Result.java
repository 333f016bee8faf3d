/*
 * Holds one page of M160ResultItem records; unlike M157Result, each annotated field uses plain
 * JsonColumn without opt, and the two counts have no explicit initializer.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M160Result extends JsonModel{

    private static final long serialVersionUID = 1L;

    @JsonColumn
    public String curpage;

    @JsonColumn
    public ArrayList<M160ResultItem> items;

    @JsonColumn
    public int totalpage;

    @JsonColumn
    public int totalcount;

    public boolean success = false;
}
