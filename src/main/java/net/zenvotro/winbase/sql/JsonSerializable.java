/*
 * Contract for types that write themselves to a JSON string and rebuild their state from one.
 */
package net.zenvotro.winbase.sql;

public interface JsonSerializable {
    String toJson();

    void fromJson(String json);
}
