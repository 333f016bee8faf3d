/*
 * Holds two public strings, to and share, with no behaviour.
 */
package net.zenvotro.wincrm.frame.document;

public class QaAction {
    public String to;
    public String share;
}
