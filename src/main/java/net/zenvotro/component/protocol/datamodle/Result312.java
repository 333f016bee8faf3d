/*
 * Holds a contract list and a type in JsonColumn-annotated fields; success carries no annotation.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class Result312
{
    @JsonColumn
    public ArrayList<HealthContract> contractlist;

    @JsonColumn
    public String type;

    public boolean success;

}
