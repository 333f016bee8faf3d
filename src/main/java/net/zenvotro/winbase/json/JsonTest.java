/*
 * Declares an empty public class with no fields or methods.
 */
package net.zenvotro.winbase.json;

public class JsonTest {

}
