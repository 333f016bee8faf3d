/*
 * Holds friend entries in a list that the constructor creates empty.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;

public class M338Result{
	
	public ArrayList<M338ResultItem> friends;
	
	public M338Result(){
		friends = new ArrayList<M338ResultItem>();
	}
}
