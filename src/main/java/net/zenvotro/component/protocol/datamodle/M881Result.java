/*
 * Response carrying an optional list of M881Records, which may be null. success is not a mapped
 * column and starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.json.JsonModel;

public class M881Result extends JsonModel{
    private static final long serialVersionUID = -2702776677412473731L;
    public boolean success = false;
    @JsonColumn
    public String type;
    @JsonColumn(opt = true)
    public ArrayList<M881Records> records;
}
