/*
 * Mutable key/value string pair with public fields; the no-argument constructor leaves both null.
 */
package net.zenvotro.winbase.sql;

public class RowItem {
    public RowItem() {}

    public RowItem(String key ,String value) { this.key = key; this.value = value; }

    public String key;

    public String value;
}
