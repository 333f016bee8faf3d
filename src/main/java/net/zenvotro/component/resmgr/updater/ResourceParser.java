/*
 * Declares an empty public class with no fields or methods.
 */
package net.zenvotro.component.resmgr.updater;

public class ResourceParser {

}
