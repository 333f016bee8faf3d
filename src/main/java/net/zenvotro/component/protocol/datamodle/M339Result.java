/*
 * Holds record items in a list that the constructor creates empty.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

public class M339Result{
	public ArrayList<M339ResultItem> records;
	
	public M339Result(){
		records = new ArrayList<M339ResultItem>();
	}
	
}
