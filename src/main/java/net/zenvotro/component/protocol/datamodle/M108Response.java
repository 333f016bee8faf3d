/*
 * Declares an empty response type with no fields or methods of its own.
 */
package net.zenvotro.component.protocol.datamodle;

public class M108Response {
}
