/*
 * Declares an empty type with no fields or methods.
 */
package net.zenvotro.component.protocol.datamodle;

public class PostAddress {
}
