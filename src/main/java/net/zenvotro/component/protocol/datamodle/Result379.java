/*
 * Serializable holder for a typed page of Item379 entries. totalRecord maps to the JSON key
 * totalRecrd and defaults to 0, and items starts as an empty list.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;

public class Result379 implements Serializable
{

    private static final long serialVersionUID = 1L;
    public boolean success = false;

    @JsonColumn
    public String type;

    @JsonColumn(opt = true, value = "totalRecrd")
    public int totalRecord = 0;

    @JsonColumn
    public ArrayList<Item379> items = new ArrayList<Item379>();
}
