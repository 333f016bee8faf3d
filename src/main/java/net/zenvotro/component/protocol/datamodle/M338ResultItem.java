/*
 * Entry holding one invite_tel string, null until it is assigned.
 */
package net.zenvotro.component.protocol.datamodle;

public class M338ResultItem{
	public String invite_tel;
}
