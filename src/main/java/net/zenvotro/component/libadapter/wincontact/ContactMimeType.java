/*
 * Two kinds of contact detail: phone numbers and email addresses.
 */
package net.zenvotro.component.libadapter.wincontact;

public enum ContactMimeType {
    PHONE, EMAIL,
}
