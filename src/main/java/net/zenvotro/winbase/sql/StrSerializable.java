/*
 * Contract for types that turn themselves into a plain string and restore their state from one.
 */
package net.zenvotro.winbase.sql;

public interface StrSerializable {
    String toStr();

    void fromStr(String str);

}
